package kr.co.belrivel.belrivel;

import kr.co.belrivel.belrivel.common.AlertDialogFragment;

class UploadAuthorityRetryAlaCancelListener implements AlertDialogFragment.OnDialogButtonClick {
    final UploadAuthorityCallback uploadCallback;

    UploadAuthorityRetryAlaCancelListener(UploadAuthorityCallback uploadCallback) {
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
