/*
 * Finishes one image upload. The loading overlay is hidden on every outcome. A successful HTTP
 * status tells the page about the upload through a belrivel.app.downImgViewNew call carrying the
 * server path, file name and key. Any other status, an exception while handling the response, or a
 * transport failure shows a retry dialog, whose listener re-runs uploadImage with the stored file
 * and authority, without asking for new authority.
 */
package kr.co.belrivel.belrivel;

import android.view.View;

import java.io.File;

import kr.co.belrivel.belrivel.common.DialogUtil;
import kr.co.belrivel.belrivel.data.ResUploadAuthority;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UploadResponseCallback implements Callback<ResponseBody> {
    final MainActivity activity;
    final String filePath;
    final String fileName;
    final String fileKey;
    final File file;
    final String uploadType;
    final ResUploadAuthority authority;

    UploadResponseCallback(MainActivity activity, String filePath, String fileName, String fileKey, File file, String uploadType, ResUploadAuthority authority) {
        this.activity = activity;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileKey = fileKey;
        this.file = file;
        this.uploadType = uploadType;
        this.authority = authority;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Hidden before any branch runs, so the overlay is cleared whichever way the response is
        // handled.
        activity.mBinding.loading.rlPageLoading.setVisibility(View.GONE);
        try {
            if (response != null && response.isSuccessful()) {
                // Each argument goes through js, so a quote or % in a name cannot end the string
                // literal or be URL-decoded into other characters.
                activity.mBinding.webview.loadUrl("javascript:belrivel.app.downImgViewNew(" + js(filePath) + "," + js(fileName) + "," + js(fileKey) + ")");
            } else {
                DialogUtil.showConfirmDialog(activity,
                        R.string.err_network_data,
                        new UploadResponseErrorRetryListener(this),
                        "",
                        R.string.btn_retry,
                        R.string.alert_dialog_cancel);
            }
        } catch (Exception e) {
            DialogUtil.showConfirmDialog(activity,
                    R.string.err_network_data,
                    new UploadResponseParseRetryListener(this), "",
                    R.string.btn_retry,
                    R.string.alert_dialog_cancel);
        }
    }

    /** A script string literal; % is escaped too, as a javascript: URL is decoded before it runs. */
    private static String js(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.mBinding.loading.rlPageLoading.setVisibility(View.GONE);
        DialogUtil.showConfirmDialog(activity,
                R.string.err_network_data,
                new UploadFailRetryListener(this), "",
                R.string.btn_retry,
                R.string.alert_dialog_cancel);
    }
}
