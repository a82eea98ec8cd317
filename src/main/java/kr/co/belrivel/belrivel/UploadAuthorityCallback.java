/*
 * Handles the upload-authority response for one picked image. It holds the activity, file, type
 * and path, so the next step or a retry can run from them. A body with code "200" and data present
 * moves on to MainActivity.uploadImage. A null body, missing fields or another code, an exception
 * while handling the response, or a transport failure hides the loading overlay and shows a retry
 * dialog, whose listener calls requestUploadAuthority again.
 */
package kr.co.belrivel.belrivel;

import android.view.View;

import java.io.File;

import kr.co.belrivel.belrivel.common.DialogUtil;
import kr.co.belrivel.belrivel.data.ResUploadAuthority;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UploadAuthorityCallback implements Callback<ResUploadAuthority> {
    final MainActivity activity;
    final File file;
    final String uploadType;
    final String filePath;

    UploadAuthorityCallback(MainActivity activity, File file, String uploadType, String filePath) {
        this.activity = activity;
        this.file = file;
        this.uploadType = uploadType;
        this.filePath = filePath;
    }

    @Override
    public void onResponse(Call<ResUploadAuthority> call, Response<ResUploadAuthority> response) {
        try {
            ResUploadAuthority body = response.body();
            // The code is compared as the string "200", so a body such as code "500", or one with
            // no data block, goes to the retry dialog.
            if(body == null || body.mCode == null || body.mData == null || !body.mCode.equals("200")){
                activity.mBinding.loading.rlPageLoading.setVisibility(View.GONE);
                DialogUtil.showConfirmDialog(activity,
                        R.string.err_network_data,
                        new UploadAuthorityErrorRetryListener(this),
                        "",
                        R.string.btn_retry,
                        R.string.alert_dialog_cancel);
            }else{
                activity.uploadImage(file, uploadType, body);
            }
        } catch (Exception e) {
            activity.mBinding.loading.rlPageLoading.setVisibility(View.GONE);
            DialogUtil.showConfirmDialog(activity, R.string.err_network_data,
                    new UploadAuthorityParseRetryListener(this),
                    "",
                    R.string.btn_retry,
                    R.string.alert_dialog_cancel);
        }
    }

    @Override
    public void onFailure(Call<ResUploadAuthority> call, Throwable t) {
        activity.mBinding.loading.rlPageLoading.setVisibility(View.GONE);
        DialogUtil.showConfirmDialog(activity,
                R.string.err_network_data,
                new UploadAuthorityFailRetryListener(this),
                "",
                R.string.btn_retry,
                R.string.alert_dialog_cancel);
    }
}
