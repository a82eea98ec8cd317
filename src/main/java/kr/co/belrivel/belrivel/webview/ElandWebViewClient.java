/*
 * Routes navigation from the app's WebView. URLs in the app's base scheme act as bridge commands
 * from the loaded pages and become OnWebViewListener calls, preference writes, zoom changes or
 * login/logout requests. intent:, market, antivirus-style and other non-http links are handed to
 * Android activities, and remaining http(s) loads are left to the WebView. The host supplies the
 * listener through setWebViewListener; most listener calls are guarded by a null check. The page
 * lifecycle overrides forward to the listener, persist cookies and cache the domain's cookie
 * string on ElandApplication.
 */
package kr.co.belrivel.belrivel.webview;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.LoginPms;
import com.drataro.sdk.api.request.LogoutPms;
import com.drataro.sdk.api.request.SetConfig;

import java.net.URISyntaxException;
import java.util.List;

import kr.co.belrivel.belrivel.ElandApplication;
import kr.co.belrivel.belrivel.R;
import kr.co.belrivel.belrivel.common.AlertDialogFragment;
import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.DialogUtil;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.NetworkManager;
import kr.co.belrivel.belrivel.common.Util;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.network.HttpUrl;

import org.json.JSONObject;

/**
 * Keeps the ElandWebView it serves so bridge commands can change its zoom settings, plus the
 * listener and a context captured during login.
 */
public class ElandWebViewClient extends WebViewClient {

    /**
     * Callbacks through which the host screen reacts to page lifecycle events and to bridge
     * commands parsed in shouldOverrideUrlLoading.
     */
    public interface OnWebViewListener {
        void onFinish();
        void onPageStarted(String loadUrl);
        void onPageFinished(String loadUrl);
        void networkNotAvailable(String loadUrl);
        /**
         * Receives the raw User_name, Delivery_count and autoLogin query values, any of which may
         * be null.
         */
        void doneLogin(String userName, String deliveryCount, String autoLogin);
        /**
         * True only when LoginPageYn equals Y, ignoring case.
         */
        void doneLogout(boolean loginPageYn);
        void commentImageUpload(String uploadDivCd);
        void goInstagram(String  imgUrl);
        void barcodeSearch();
        void tabbar(boolean flag);
        void notiPop(boolean newYn);
        void chatBotClose();
        void setLayerOpenFlag(boolean flag);
        void showSearchCoachMark();
        /**
         * True when the parsed Delivery_count is above zero.
         */
        void refreshDeliveryStatus(boolean isNewYn);
        void showToast(String message);
        /**
         * Given the last path segment of a shoopen command, parsed as an int.
         */
        void setCart(int cartCount);
        void historyImgUrl(String historyUrl);
        void settingView();
        void notiView();

    }

    private OnWebViewListener webViewListener;
    private ElandWebView webView;

    private Boolean sslHandled = false;
    /**
     * The view is kept so LAYERINFO and PRODUCTDETAILS can toggle its zoom settings and
     * onPageFinished can log them.
     */
    public ElandWebViewClient(ElandWebView elandWebView) {
        this.webView = elandWebView;
    }

    /**
     * Until a listener is set, every null-guarded callback below is skipped.
     */
    public void setWebViewListener(OnWebViewListener listener) {
        webViewListener = listener;
    }

    /**
     * Returns true for every base-scheme URL, handled or not, and for ispmobile: and the
     * intent/market/antivirus links. For ftc.go.kr and other non-http schemes it returns whether
     * an external view started. Otherwise it returns false, letting the WebView load the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        Context context = view.getContext();
        Uri uri = Uri.parse(url);

        String scheme = uri.getScheme();
        // The authority serves as the command name: a URL such as <base scheme>://tabbar/show
        // yields TABBAR after upper-casing.
        String command = uri.getAuthority();

        Logger.d(this, "shouldOverrideUrlLoading url = " + url);
        Logger.d(this, "shouldOverrideUrlLoading scheme = " + scheme);
        Logger.d(this, "shouldOverrideUrlLoading path = " + command);

        // Only URLs in the app's base scheme reach the command dispatch, and all of them are
        // consumed.
        if (scheme.equals(CommonConst.URL_SCHEME_BASE)) {
            // Bridge commands are taken from the mall's own pages only
            String pageHost = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
            // Lower-cases the host and prefixes a dot before the suffix test: page host M.Shop.com
            // becomes .m.shop.com, which is compared against the configured domain and the fixed
            // partner suffix. A page with no URL or host yields an empty string.
            pageHost = pageHost == null ? "" : "." + pageHost.toLowerCase();
            if (!pageHost.endsWith(HttpUrl.getDomain()) && !pageHost.endsWith(".partner-mall.example")) {
                // Commands from other pages are still consumed, so the WebView never tries to load
                // the custom-scheme URL.
                return true;
            }
            // Upper-casing makes the equals checks case-insensitive; the later equalsIgnoreCase
            // branches would match either way.
            command = command.toUpperCase();
            Logger.d(this, "shouldOverrideUrlLoading path = " + command);
            // Login and logout return from inside their own branch; the other commands fall
            // through to the shared return true.
            if (command.equals("LOGIN") || command.equals("LOGOUT")) {
                if (command.equals("LOGIN")) {

                    String result = uri.getQueryParameter("login_yn");

                    // A missing login_yn does nothing. Any value other than Y (ignoring case)
                    // counts as a failed login and clears the stored session data.
                    if (result != null) {
                        if (result.toUpperCase().equals("Y")) {

                            String autoLogin = uri.getQueryParameter("autoLogin");
                            // Auto-login is on only for the exact value Y (case-sensitive).
                            // handleLogin runs even when no listener is set.
                            handleLogin(context , autoLogin != null && autoLogin.equals("Y"), uri.getQueryParameter("cust_id"), uri.getQueryParameter("wedd_cele_day"), uri.getQueryParameter("birth_day"));

                            if (webViewListener!= null) {
                                String userName = uri.getQueryParameter("User_name");
                                String deliveryCount = uri.getQueryParameter("Delivery_count");
                                webViewListener.doneLogin(userName, deliveryCount, autoLogin);

                                // The login type is recorded only when a listener exists, because
                                // this sits inside the listener check.
                                ElandApplication.get().setLoginType("LOGIN");

                            }
                        } else {
                            doLogout(context);
                        }
                    }
                } else if (command.equals("LOGOUT")) {
                    // Logout_yn must equal Y, ignoring case; any other or missing value leaves the
                    // session untouched, though the URL is still consumed.
                    String result = uri.getQueryParameter("Logout_yn");
                    if (result != null && result.toUpperCase().equals("Y")) {
                        // The whole logout, including clearing preferences and the server request,
                        // runs only when a listener is set.
                        if (webViewListener != null) {
                            doLogout(context);
                            String loginPageYn = uri.getQueryParameter("LoginPageYn");
                            boolean isLogin = loginPageYn != null && loginPageYn.equalsIgnoreCase("Y");
                            webViewListener.doneLogout(isLogin);

                            ElandApplication.get().setLoginType("LOGOUT");
                        }
                    }
                }

                return true;

            } else if (command.equals("COMMENTIMAGEUPLOAD")) {
                if (webViewListener != null) {
                    String divCd = uri.getQueryParameter("upload_divi_cd");
                    webViewListener.commentImageUpload(divCd);
                }
            } else if (command.equals("BARCODESEARCH")) {
                if (webViewListener != null) {
                    webViewListener.barcodeSearch();
                }
            } else if(command.equals("TABBAR")) {
                if (webViewListener != null) {
                    // Path segments follow the authority, so tabbar/show gives [show]. Any other
                    // first segment hides the tab bar; with no segments nothing happens.
                    List<String> params = uri.getPathSegments();
                    if (params.size() > 0) {
                        webViewListener.tabbar(params.get(0).equals("show"));
                    }
                }
            } else if(command.equals("LAYERINFO")) {
                if (webViewListener != null) {
                    List<String> params = uri.getPathSegments();
                    if (params.size() > 0) {
                        // Zoom support and built-in controls switch on together only while a layer
                        // is open, and off for any other first segment.
                        webView.getSettings().setSupportZoom(params.get(0).equals("open"));
                        webView.getSettings().setBuiltInZoomControls(params.get(0).equals("open"));
                        webViewListener.setLayerOpenFlag(params.get(0).equals("open"));
                    }
                }
            } else if(command.equals("PRODUCTDETAILS")) {
                if (webViewListener != null) {
                    List<String> params = uri.getPathSegments();
                    if (params.size() > 0) {
                        // Same zoom and layer handling as LAYERINFO, with the resulting settings
                        // logged.
                        webView.getSettings().setSupportZoom(params.get(0).equals("open"));
                        webView.getSettings().setBuiltInZoomControls(params.get(0).equals("open"));
                        webViewListener.setLayerOpenFlag(params.get(0).equals("open"));

                        Logger.d("supportZoom : "+webView.getSettings().supportZoom());
                        Logger.d("getBuiltInZoomControls : "+ webView.getSettings().getBuiltInZoomControls());

                    }
                }
            } else if(command.equals("TABBARSTATUS")) {
                if (webViewListener != null) {
                    List<String> params = uri.getPathSegments();
                    // Needs at least one path segment, although only the Delivery_count query
                    // value is used. Delivery_count=3 reports new deliveries, while a missing,
                    // empty or 0 value reports none. A non-numeric value makes Integer.parseInt
                    // throw NumberFormatException.
                    if (params.size() > 0) {
                        String count = uri.getQueryParameter("Delivery_count");
                        int deliveryCount = 0;
                        if (count != null && count.length() > 0) {
                            deliveryCount = Integer.parseInt(count);
                        }
                        webViewListener.refreshDeliveryStatus(deliveryCount > 0);
                    }
                }
            } else if (command.equals("BROWSER")) {
                String openUrl = uri.getQueryParameter("url");
                // Opens the url parameter in an external activity; the launch result is ignored
                // and the command is consumed either way.
                startViewIntent(context, openUrl);
            } else if (command.equals("SHARE")) {
                if (webViewListener != null) {
                    String imgUrl = uri.getQueryParameter("imgUrl");
                    // Without imgUrl nothing is shared.
                    if( imgUrl != null) {
                        webViewListener.goInstagram(imgUrl);
                    }
                }
            } else if (command.equals("URLCOPY")) {
                String clipUrl = uri.getQueryParameter("url");
                // Copies the url parameter as plain text under an empty label.
                copyToClipboard(context, clipUrl);
            } else if(command.equals("SEARCH")) {
                if (webViewListener != null) {
                    webViewListener.showSearchCoachMark();
                }
            } else if (command.equalsIgnoreCase("shoopen")) {

                if (webViewListener != null) {
                    List<String> params = uri.getPathSegments();
                    // For shoopen/cart/5 the segments are [cart, 5] and the last one, 5, becomes
                    // the cart count. With a single segment, that segment is both the checked
                    // value and the count. A non-integer count throws NumberFormatException.
                    String cnt = uri.getLastPathSegment();

                    if (params.size() > 0) {
                        if (!Util.isNull(params.get(0)) && !Util.isNull(cnt)) {
                            webViewListener.setCart(Integer.parseInt(cnt));
                        }
                    }
                }
            } else if(command.equalsIgnoreCase("setting")) {
                if (webViewListener != null) {
                    webViewListener.settingView();
                }
            } else if(command.equalsIgnoreCase("notiList")) {
                if (webViewListener != null) {
                    webViewListener.notiView();
                }
            } else if(command.equalsIgnoreCase("latelygoods")) {
                String historyUrl = uri.getQueryParameter("url");
                if (historyUrl != null) {
                    // The history url is persisted under PREF_KEY_HISTORY_URL before the listener
                    // receives it.
                    PreferenceManager.getInstance().setString(context, CommonConst.PREF_KEY_HISTORY_URL, historyUrl);
                    webViewListener.historyImgUrl(historyUrl);
                }

            } else if(command.equalsIgnoreCase("notipop")) {
                if (webViewListener != null) {
                    List<String> params = uri.getPathSegments();
                    if (params.size() > 0) {
                        // A first segment of show passes true; anything else passes false.
                        webViewListener.notiPop(params.get(0).equals("show"));
                    }
                }
            } else if(command.equalsIgnoreCase("chatbotClose")) {
                if (webViewListener != null) {
                    webViewListener.chatBotClose();
                }
            }
            return true;
        } else if(url.contains("ftc.go.kr")) {
            return startViewIntent(context, url);
        }
        // Custom URL Schemes
        else if (url.startsWith("ispmobile:")) {
            // ispmobile는 ACTION_VIEW로 실행하고, 실패하면 마켓으로 연결한다.
            boolean intentSupported = startViewIntent(context, url);
            if (!intentSupported) {
                // When no activity handles the ispmobile: URL, the market page of the fixed
                // package is opened instead.
                openMarketPage(context, "kvp.jjy.MispAndroid320");
            }
            return true;
        } else if (url.startsWith("intent:") || url.contains("market://") || url.contains("vguard") || url.contains("droidxantivirus")
                || url.contains("v3mobile") || url.contains(".apk") || url.contains("mvaccine") || url.contains("smartwall://") || url.contains("nidlogin://")
                || url.contains("http://m.ahnlab.com/kr/site/download")) {
            /*
             * INTENT URI TYPE로 구현한 URL에서 마켓정보 획득을 위한 처리 및 스마트폰에 해당앱이 없을시 마켓 연결 하도록 처리
             */
            openIntentUrl(view, url);
            // openIntentUrl does its own fallback, so these URLs are always consumed here.
            return true;
        } else if (!url.startsWith("http")){
            // Schemes can't be matched
            return startViewIntent(context, url);
        }

        Logger.d(this, "shouldOverrideUrlLoading return false");
        // Remaining http and https URLs load inside the WebView.
        return false;
    }


    /**
     * ANDROID INTENT URI TYPE 지원
     *
     * 1) 스마트폰에 해당앱이 있는 경우 해당앱으로 연결
     * 2) 스마트폰에 해당앱이 없는 경우는 fallback URL 또는 MARKET으로 연결
     *
     */

    private void openIntentUrl(WebView view, String url) {

        Context context = view.getContext();
        Intent intent = null;

        //Intent 생성
        try {
            // URI_INTENT_SCHEME parses the intent:...#Intent;...;end form, including the package
            // and extras such as browser_fallback_url used by the fallback. A malformed URL is
            // logged and dropped with no fallback.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e("error", "[error] Bad request uri format : [" + url + "] =" + e.getMessage());
            return;
        }

        // 웹 페이지에서 전달된 Intent는 브라우저에서 열 수 있는 Activity로만 전달한다.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // After adding BROWSABLE, clearing the component and selector makes the system resolve the
        // intent by action, data, category and package only, not by a class named in the page's
        // URL.
        intent.setComponent(null);
        intent.setSelector(null);

        // 앱이 설치되어 있으면 앱을 실행, 없으면 다른 동작 수행
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Before Android 11 the activity can be resolved up front. From Android 11 on, package
            // visibility limits resolveActivity, so the launch is attempted and
            // ActivityNotFoundException triggers the fallback.
            PackageManager manager = context.getPackageManager();
            ResolveInfo info = manager.resolveActivity(intent, 0);
            if (info == null) {

                handleIntentFallback(intent, view);

            } else {
                context.startActivity(intent);
            }
        } else {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                handleIntentFallback(intent, view);
            }
        }

    }

    private void handleIntentFallback(Intent intent, WebView webView) {
        Context context = webView.getContext();
        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
        if (fallbackUrl != null) {
            webView.loadUrl(fallbackUrl);
        } else {
            // Open the Google Play Store
            String packageName = intent.getPackage();
            if (packageName != null) {
                Uri playStoreUri = Uri.parse("market://details?id=" + packageName);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
                context.startActivity(marketIntent);
            }
        }
    }

    /**
     * Returns true once an ACTION_VIEW activity starts and false when startActivity throws, e.g.
     * for a scheme no installed app handles. Callers use the result to choose fallbacks.
     */
    private boolean startViewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
            return true;
        } catch(Exception e) {
            Logger.e(e.getMessage());
            return false;
        }
    }

    /**
     * The launch result is ignored.
     */
    private void openMarketPage(Context context, String pkg) {
        String appUrl = "market://details?id=" + pkg;
        startViewIntent(context, appUrl);
    }

    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Context from the latest handleLogin call, read later by the asynchronous LoginPms callback
     * to build SetConfig; a later login overwrites it.
     */
    private Context context;
    /**
     * With auto-login on, stores the anniversary and birth dates when present and copies the
     * domain's auto_lgn_id cookie value into preferences. In every case it resets the new-message
     * flag. When a customer id is given, it sends LoginPms and then SetConfig on its response.
     */
    private void handleLogin(Context context, boolean autoLogin, String userId, String weddCeleDay, String birthDay) {
        this.context = context;
        Logger.d(this, "setLoginInfo(" + userId + "," + weddCeleDay + "," + birthDay + ")");
        if (autoLogin) {
            if(!Util.isNull(weddCeleDay)) {
                PreferenceManager.getInstance().setString(context, CommonConst.PREF_KEY_ANNIVERSARY_DATE, weddCeleDay);
            }

            if(!Util.isNull(birthDay)) {
                PreferenceManager.getInstance().setString(context, CommonConst.PREF_KEY_BIRTH_DATE, birthDay);
            }

            String cookie = CookieManager.getInstance().getCookie("https://" + HttpUrl.getDomain());
            // For a cookie string a=1; auto_lgn_id=abc, splitting on ; and then = stores abc. A
            // value containing = keeps only the part before it (ab=c stores ab), and when several
            // entries match, the last one wins.
            String [] cookieEntries = cookie == null ? new String[0] : cookie.split(";");
            for(String entry : cookieEntries) {
                Logger.d("AUTO_LOGIN", entry);
                if(entry.contains("auto_lgn_id")) {
                    String []nameAndValue = entry.split("=");
                    if(nameAndValue.length > 1) {
                        PreferenceManager.getInstance().setString(context, CommonConst.PREF_KEY_AUTO_LOGIN_ID, nameAndValue[1]);
                    }
                }
            }
            Logger.d("AUTO_LOGIN_VALUE", PreferenceManager.getInstance().getString(context, CommonConst.PREF_KEY_AUTO_LOGIN_ID, ""));
        }

        PreferenceManager.getInstance().setBoolean(context, CommonConst.PREF_KEY_GET_NEWMSG, false);
        // Read before the request so the callback uses the setting as it was at login; push counts
        // as enabled when the key was never stored.
        final boolean pushSet = PreferenceManager.getInstance().getBoolean(context, "push_set", true);

        if (userId != null) {

            final LoginPms loginPms = new LoginPms(context);
            loginPms.request(userId, null, new APIManager.APICallback() {

                @Override
                public void response(String header, JSONObject response) {
                    SetConfig setConfig = new SetConfig(ElandWebViewClient.this.context);

                    // SetConfig is sent once LoginPms answers, whatever the response holds, and
                    // its third flag mirrors push_set; its own reply is ignored.
                    setConfig.request("Y", "Y", pushSet ? "Y" : "N", new APIManager.APICallback() {
                        @Override
                        public void response(String header, JSONObject jsonObject) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Clears the new-message flag, stored dates and auto-login id, fires LogoutPms with its reply
     * ignored, and marks the application logged out without waiting for the server.
     */
    private void doLogout(Context context) {
        PreferenceManager.getInstance().setBoolean(context, CommonConst.PREF_KEY_GET_NEWMSG, false);
        PreferenceManager.getInstance().setString(context, CommonConst.PREF_KEY_ANNIVERSARY_DATE, "");
        PreferenceManager.getInstance().setString(context, CommonConst.PREF_KEY_BIRTH_DATE, "");
        PreferenceManager.getInstance().setString(context, CommonConst.PREF_KEY_AUTO_LOGIN_ID,"");
        LogoutPms logoutPms = new LogoutPms(context);
        logoutPms.request(new APIManager.APICallback() {
            @Override
            public void response(String header, JSONObject jsonObject) {

            }
        });

        ElandApplication.get().setLoginType("LOGOUT");
    }

    /**
     * Notifies the listener first, then persists cookies so the domain cookie read afterwards
     * reflects the loaded page. It uses flush from Lollipop on and CookieSyncManager before that.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.d("onPageFinished!!! : url = " + url );
        Log.i("pagetrace", "onPageFinished loadUrl = "  + url);
        Logger.d("supportZoom : "+webView.getSettings().supportZoom());
        Logger.d("getBuiltInZoomControls : "+ webView.getSettings().getBuiltInZoomControls());

        if (webViewListener != null) {
            webViewListener.onPageFinished(url);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else{
            CookieSyncManager.getInstance().sync();
        }

        // Only a non-empty cookie string replaces the value cached on the application, so an empty
        // cookie jar leaves the previous string in place.
        String cookie = getCookies(url);
        if (!TextUtils.isEmpty(cookie)) {
            ElandApplication.get().setCookieStr(cookie);
        }
    }

    /**
     * Reads cookies for https plus the configured domain, whatever url is passed, and never
     * returns null: an exception or absent cookie yields an empty string.
     */
    public String getCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = null;
        try {
            cookies = cookieManager.getCookie("https://" + HttpUrl.getDomain());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cookies == null) {
            cookies = "";
        }
        return cookies;
    }

    /**
     * With no network, only networkNotAvailable is sent, and both the superclass call and the
     * listener's onPageStarted are skipped; the load itself is not stopped here.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.d("onPageStarted!!! url = " + url );
        Log.i("pagetrace", "onPageStarted loadUrl = "  + url);

        if (!(NetworkManager.getInstance(view.getContext()).isNetworkAvailable())) {
            if (webViewListener != null) {
                webViewListener.networkNotAvailable(url);
            }
        } else {
            super.onPageStarted(view, url, favicon);
            if (webViewListener != null) {
                webViewListener.onPageStarted(url);
            }
        }
    }

    /**
     * Shows a confirm dialog, and both buttons cancel the handler, so a page with a certificate
     * error never proceeds. The view's context must be a FragmentActivity for the cast.
     */
    @Override
    public void onReceivedSslError(WebView view, @NonNull final SslErrorHandler handler, SslError error) {


        Logger.d("SSL Error MSG : " + error.toString());
        Logger.d("SSL Error Url : " + error.getUrl());



        DialogUtil.showConfirmDialog((FragmentActivity)view.getContext(), R.string.alert_txt_ssl_page, new AlertDialogFragment.OnDialogButtonClick() {
            @Override
            public void doNegativeClick(String tag) {
                ElandWebViewClient.this.sslHandled = false;
                handler.cancel();
            }

            @Override
            public void doPositiveClick(String tag) {
                ElandWebViewClient.this.sslHandled = false;
                handler.cancel();
            }
        }, "",  R.string.alert_dialog_ok, R.string.alert_dialog_cancel);
    }



}
