/*
 * Retry button for the dialog shown when the authority response is missing or its code is not
 * "200". Pressing it asks for authority again with the same path and type; cancel does nothing.
 */
package kr.co.belrivel.belrivel;

import kr.co.belrivel.belrivel.common.AlertDialogFragment;

class UploadAuthorityErrorRetryListener implements AlertDialogFragment.OnDialogButtonClick {
    final UploadAuthorityCallback uploadCallback;

    UploadAuthorityErrorRetryListener(UploadAuthorityCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void doPositiveClick(String tag) {
        uploadCallback.activity.requestUploadAuthority(uploadCallback.filePath, uploadCallback.uploadType);
    }

    @Override
    public void doNegativeClick(String tag) {

    }
}
