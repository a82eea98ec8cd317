/*
 * Checks whether the device has an active Wi-Fi or mobile connection. When it has none, a dialog
 * asks the user to retry or close the app. checkNetworkAvailable reports the outcome only through
 * the OnNetworkListener callbacks, and calls itself again on each retry until a connection is
 * found or the user gives up.
 */
package kr.co.belrivel.belrivel.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 네트웍 Info Manager **/
public class NetworkManager {

    public interface OnNetworkListener {
        void networkAvailable();
        void finishApp();
    }

    private Context context;

    private NetworkManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static NetworkManager getInstance(Context context) {
        return new NetworkManager(context);
    }


    /**
     * 네트워크 체크
     * @return WIFI 또는 모바일 네트워크 연결 여부
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, or a network of any other type, counts as unavailable.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isWIFI = false;
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            isWIFI = true;
        boolean isMobile = false;
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            isMobile = true;

        return isWIFI || isMobile;
    }
    public void checkNetworkAvailable(final OnNetworkListener listener) {
        if (isNetworkAvailable()) {
            listener.networkAvailable();
        } else {
            // The dialog appears only when context is a FragmentActivity; otherwise neither
            // callback is invoked.
            DialogUtil.showNetworkAvailable(context, new AlertDialogFragment.OnDialogButtonClick() {
                @Override
                public void doPositiveClick(String tag) {
                    checkNetworkAvailable(listener);
                }

                @Override
                public void doNegativeClick(String tag) {
                    listener.finishApp();
                }
            });
        }
    }
}
