/*
 * Retry button for the dialog shown when handling the upload response throws. It re-runs
 * uploadImage with the same file, type and authority; cancel does nothing.
 */
package kr.co.belrivel.belrivel;

import kr.co.belrivel.belrivel.common.AlertDialogFragment;

class UploadResponseParseRetryListener implements AlertDialogFragment.OnDialogButtonClick {
    final UploadResponseCallback uploadCallback;

    UploadResponseParseRetryListener(UploadResponseCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void doPositiveClick(String tag) {
        uploadCallback.activity.uploadImage(uploadCallback.file, uploadCallback.uploadType, uploadCallback.authority);
    }

    @Override
    public void doNegativeClick(String tag) {

    }
}
