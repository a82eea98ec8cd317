/*
 * Configures a WebView for the app's pages: construction enables JavaScript and DOM storage,
 * installs the custom page and chrome clients, and sets cookie, mixed-content and zoom policy.
 * Every loadUrl first writes app, device, version and auto-login cookies for the shared domain,
 * then loads with an app-kind header. Scroll changes above a minimum gap are reported to the
 * WebMoveListener as bottom-reached or direction events.
 */
package kr.co.belrivel.belrivel.webview;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import kr.co.belrivel.belrivel.BuildConfig;
import kr.co.belrivel.belrivel.ElandApplication;
import kr.co.belrivel.belrivel.common.CommonConst;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.Util;
import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.network.HttpUrl;

public class ElandWebView extends WebView {
    private ElandWebViewClient webViewClient;
    private Context context;
    private WebMoveListener webMoveListener;

    public interface WebMoveListener {
        void onBottomReached();

        void onScrollUp(int current);

        void onScrollDown(int current);
    }

    public ElandWebView(Context context) {
        super(context);
        init(context);
    }

    public ElandWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Turning off the wide viewport and setting the initial scale to 0 returns the view to
     * WebView's default scaling.
     */
    public void clearWeb() {

        this.getSettings().setUseWideViewPort(false);
        this.setInitialScale(0);
    }

    public void  init(Context context) {
        // In a layout editor preview init stops here, leaving the client and the context unset.
        if (isInEditMode()) // Skip when on IDE
            return;

        this.getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDisplayZoomControls(false);
        webViewClient = new ElandWebViewClient(this);
        setWebViewClient(webViewClient);
        setWebChromeClient(new ElandWebChromeClient(context, this));

        // On Lollipop and later, HTTP content on HTTPS pages is blocked and cookies, including
        // third-party ones, are accepted.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A fixed 100 percent text zoom keeps the system font size setting from rescaling page
            // text.
            this.getSettings().setTextZoom(100);
        }
        // loadUrl reads this context, so it works only after init has run.
        this.context = context;
    }

    @Override
    public void loadUrl(String url) {
        Logger.d(this, "WebView loadUrl = " + url);
        Log.i("devtag", "WebView loadUrl = " + url);
        Map<String, String> map = new HashMap<>();
        map.put(CommonConst.HTTP_HEADER_APP_KIND, CommonConst.HTTP_HEADER_APP_KIND_ANDROID);

        CookieManager cm = CookieManager.getInstance();
        cm.setCookie(HttpUrl.getDomain(), "appKind=Android");
        cm.setCookie(HttpUrl.getDomain(), "mall=shoopen");

        String uuidCookie = "UUID="+ Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        cm.setCookie(HttpUrl.getDomain(), uuidCookie);
        String appVer = "appVersion=" + Util.getAppVersion(ElandApplication.get());
        cm.setCookie(HttpUrl.getDomain(), appVer);

        String id = PreferenceManager.getInstance().getString(this.context, CommonConst.PREF_KEY_AUTO_LOGIN_ID, "");
        // The auto-login id is a credential; log only whether it is present
        Logger.d("prefer_auto", id.isEmpty() ? "empty" : "set");
        String autoLgnId = "auto_lgn_id=";

        // A non-empty stored id that matches none of the listed marker values, compared ignoring
        // case, is sent with a fixed suffix appended; otherwise the cookie is written with an
        // empty value.
        if(!id.equalsIgnoreCase("") && !id.equalsIgnoreCase("!!") && !id.equalsIgnoreCase("!!>>!!") &&  !id.equalsIgnoreCase(">>") && !id.equalsIgnoreCase(">>!!"))
            autoLgnId += id + "!!>!!\"";
        else
            autoLgnId += "";
        cm.setCookie(HttpUrl.getDomain(), autoLgnId);
        Logger.d("AutolgnCookieSet", autoLgnId.length() > "auto_lgn_id=".length() ? "set" : "empty");
        // Delegates to the two-argument WebView overload, which this class does not override,
        // adding the app-kind header.
        loadUrl(url, map);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Steps smaller than SCROLL_GAP are ignored, and like the bottom case below, they return
        // before the superclass is notified.
        if(Math.abs(scrollY - oldScrollY) < CommonConst.SCROLL_GAP) {
            return;
        }

        // getContentHeight is in CSS pixels, so it is scaled by density; for example, 1000 CSS px
        // at density 2.0 in a 1600 px tall view gives 400, and any scrollY of 400 or more counts
        // as the bottom.
        int bottomScrollY = (int)Math.floor((this.getContentHeight()*getResources().getDisplayMetrics().density) ) - getHeight();
        if ( bottomScrollY <= scrollY) {
            // The listener is called without a null check, so setWebListener must be called before
            // the page scrolls.
            webMoveListener.onBottomReached();
            return;
        }

        if (scrollY > oldScrollY ) { // 현재 위치가 이전 위치보다 크면 스크롤이 내려가고 있는 것
            webMoveListener.onScrollUp(scrollY);
        } else if (scrollY < oldScrollY) { // 현재 위치가 이전 위치보다 작으면 스크롤이 올라가고 있는 것
            webMoveListener.onScrollDown(scrollY);
        }
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    public void scrollTop() {
        scrollTo(0, 0);
    }

    public void setFinishListener(ElandWebViewClient.OnWebViewListener finishListener) {
        // Forwards to the client created in init, so it needs a view built outside edit mode.
        webViewClient.setWebViewListener(finishListener);
    }

    public void setWebListener(WebMoveListener webMoveListener) {
        this.webMoveListener = webMoveListener;
    }
}
