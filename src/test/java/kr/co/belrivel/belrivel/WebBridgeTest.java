/*
 * Tests MainActivity's web view client by passing URLs straight to shouldOverrideUrlLoading.
 * Afterwards they check preferences, the bottom tab views, cookies, the clipboard, started
 * intents, the web view's last URL and what the push server recorded. Every test first calls
 * launch(), which builds a fresh activity and must precede any helper that reads main. Push
 * traffic is filtered down to this device's app user id. registered() waits for the licence flag
 * to read expired and then sets it active in place of the licence check. The cases cover login and
 * logout, tab bar and layer bridges, browser, copy and setting links, outside schemes and intent
 * fallbacks, bridges from other hosts, SSL errors, and malformed links.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.PMSUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import kr.co.belrivel.belrivel.data.PreferenceManager;

/** The elandbridge:// links of the site and the other schemes, as the web view's client gets them. */
public class WebBridgeTest extends AppHarness {
    private MainActivity main;

    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** A link followed in the page; true when the app took it over. */
    private boolean link(String url) {
        // Returns the client's own answer; true means the app handled the link and the web view
        // must not load it.
        return shadowOf(main.mBinding.webview).getWebViewClient().shouldOverrideUrlLoading(main.mBinding.webview, url);
    }

    private String loaded() {
        return shadowOf(main.mBinding.webview).getLastLoadedUrl();
    }

    private String pref(String key) {
        // A null default lets tests tell a key never set (null) from one that logout cleared to
        // "".
        return PreferenceManager.getInstance().getString(app, key, null);
    }

    private Intent started() {
        // getNextStartedActivity consumes each intent, so successive calls see successive
        // launches, and null means nothing more was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /** What this phone sent to the push server for the api. */
    private List<JsonObject> sent(String api) {
        // The push server may hold requests from other devices, so only entries whose appUserId
        // matches this app's are kept, mapped to their params.
        String me = PMSUtil.getAppUserId(app);
        return push.received(api).stream().filter(r -> me.equals(r.appUserId)).map(r -> r.params).collect(Collectors.toList());
    }

    /** Registered with the push server; the test then passes the licence check itself. */
    private void registered() {
        // Waits until the flag reads LICENSE_EXPIRED, and only then forces LICENSE_ACTIVITY.
        assertTrue(until(() -> IPMSConsts.LICENSE_EXPIRED.equals(PMSUtil.getLicenseFlag(app))));
        PMSUtil.setLicenseFlag(app, IPMSConsts.LICENSE_ACTIVITY);
    }

    @Test
    public void loginStoresDatesAndAutoLoginIdAndLogsInToPms() {
        launch();
        registered();
        // With autoLogin=Y the login bridge copies auto_lgn_id from this cookie into preferences,
        // as the assertions below and autoLoginWithoutCookiesKeepsNoId show.
        CookieManager.getInstance().setCookie(".mall.example", "auto_lgn_id=kim01"); // set by the login page
        // The yyyyMMdd dates are stored unchanged, and Delivery_count=2, being above zero, shows
        // the delivery badge.
        assertTrue(link("elandbridge://login?login_yn=Y&autoLogin=Y&cust_id=kim01&User_name=Kim&Delivery_count=2"
                + "&wedd_cele_day=20150620&birth_day=19900315"));
        assertEquals("20150620", pref("anniversary_date"));
        assertEquals("19900315", pref("birth_date"));
        assertEquals("kim01", pref("auto_lgn_id"));
        assertEquals(View.VISIBLE, main.mBinding.lyBottomTab.ivNewIcon.getVisibility());
        // Login sends a config request and a login request to the push server. Once the config
        // appears, the login request's custId and the server's device record must both carry the
        // customer id.
        assertTrue(until(() -> !sent(IPMSConsts.API_SET_CONFIG).isEmpty()));
        assertEquals("kim01", sent(IPMSConsts.API_LOGIN_PMS).get(0).get("custId").getAsString());
        assertEquals("kim01", push.device(PMSUtil.getAppUserId(app)).custId);

        // the stored id goes back to the site with every page
        main.mBinding.lyBottomTab.tabFirst.performClick();
        assertTrue(CookieManager.getInstance().getCookie(".mall.example").contains("auto_lgn_id=kim01"));
    }

    @Test
    public void autoLoginWithoutCookiesKeepsNoId() {
        launch();
        // Without a cookie the id is not stored at all (null, not ""), while the birth date still
        // is.
        CookieManager.getInstance().removeAllCookies(null);
        assertTrue(link("elandbridge://login?login_yn=Y&autoLogin=Y&cust_id=kim01&birth_day=19900315"));
        assertEquals("19900315", pref("birth_date"));
        assertNull(pref("auto_lgn_id"));
    }

    @Test
    public void logoutForgetsLoginAndLogsOutOfPms() {
        launch();
        registered();
        // autoLogin=N, so no id is stored. The test waits for the login to reach the push server
        // before logging out.
        link("elandbridge://login?login_yn=Y&autoLogin=N&cust_id=kim01&User_name=Kim");
        assertTrue(until(() -> !sent(IPMSConsts.API_LOGIN_PMS).isEmpty()));
        // birth_date is set directly so that its clearing by logout can be seen.
        PreferenceManager.getInstance().setString(app, "birth_date", "19900315");

        assertTrue(link("elandbridge://logout?Logout_yn=Y&LoginPageYn=N"));
        // Logout writes empty strings rather than removing the keys; the push server's custId is
        // cleared to "" too.
        assertEquals("", pref("birth_date"));
        assertEquals("", pref("auto_lgn_id"));
        assertEquals("LOGOUT", ElandApplication.get().getLoginType());
        assertTrue(shadowOf(main.mBinding.webview).wasClearHistoryCalled());
        assertTrue(until(() -> !sent(IPMSConsts.API_LOGOUT_PMS).isEmpty()));
        assertEquals("", push.device(PMSUtil.getAppUserId(app)).custId);

        // my shopping now asks the page for its logged-out view
        main.mBinding.lyBottomTab.tabFifth.performClick();
        // After logout the fifth tab runs the page's logged-out script instead of loading a page.
        assertEquals("javascript:belrivel.shoopen.mypage.link.mypageNologin();", loaded());
    }

    @Test
    public void tabBarLayerAndBadges() {
        launch();
        // Hosts and paths are matched regardless of case, so TabBar/hide and tabbar/show both act.
        link("elandbridge://TabBar/hide"); // bridge names in any case
        assertEquals(View.GONE, main.mBinding.lyBottomTab.getRoot().getVisibility());
        link("elandbridge://tabbar/show");
        assertEquals(View.VISIBLE, main.mBinding.lyBottomTab.getRoot().getVisibility());

        link("elandbridge://layerinfo/open");
        // Opening a layer turns on built-in zoom, and while the layer is open, back runs the
        // layer's close script instead of navigating back.
        assertTrue(main.mBinding.webview.getSettings().getBuiltInZoomControls());
        main.onBackPressed(); // back closes the open layer
        assertEquals("javascript:belrivel.goods.goodsDetailLayerClose();", loaded());
        // productdetails/close is checked with the product detail page as the current URL; after
        // it, zoom is off.
        main.mBinding.webview.loadUrl(shop.url() + "/goods/initGoodsDetail.action"); // the stand-in web view takes a script for a page
        link("elandbridge://productdetails/close");
        assertFalse(main.mBinding.webview.getSettings().supportZoom());

        // The badge follows Delivery_count: 3 shows it and 0 hides it.
        link("elandbridge://tabbarstatus/delivery?Delivery_count=3");
        assertEquals(View.VISIBLE, main.mBinding.lyBottomTab.ivNewIcon.getVisibility());
        link("elandbridge://tabbarstatus/delivery?Delivery_count=0");
        assertEquals(View.GONE, main.mBinding.lyBottomTab.ivNewIcon.getVisibility());
        // The last path segment of shoopen/cart becomes the cart count text.
        link("elandbridge://shoopen/cart/7");
        assertEquals("7", main.mBinding.lyBottomTab.cartCntIcon.getText().toString());
    }

    @Test
    public void browserCopySettingsAlarmAndRecentGoods() {
        launch();
        // The url parameter is percent-decoded (%3A%2F%2F to ://, %3F to ?, %3D to =) and opened
        // outside the app with ACTION_VIEW.
        assertTrue(link("elandbridge://browser?url=http%3A%2F%2Fpartner.example%2Fevent%3Fa%3D1"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://partner.example/event?a=1", view.getDataString());

        // The decoded URL is put on the clipboard as the first item of the primary clip.
        link("elandbridge://urlcopy?url=http%3A%2F%2Fm.mall.example%2Fgoods%3Fno%3D1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.mall.example/goods?no=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        link("elandbridge://setting");
        assertEquals(SettingActvity.class.getName(), started().getComponent().getClassName());
        link("elandbridge://notiList");
        assertEquals(ShoppingAlarmActivity.class.getName(), started().getComponent().getClassName());
        // The decoded image URL is stored under PREF_KEY_HISTORY_URL.
        link("elandbridge://latelygoods?url=http%3A%2F%2Fimg.mall.example%2Fg1.jpg");
        assertEquals("http://img.mall.example/g1.jpg", pref("PREF_KEY_HISTORY_URL"));
    }

    @Test
    public void otherSchemesOpenOutside() {
        launch();
        // A page of the shop itself gives false, so the web view loads it.
        assertFalse("a page stays in the web view", link(shop.url() + "/main/initMain.action"));

        // market and ispmobile links go to other apps with their URI unchanged.
        assertTrue(link("market://details?id=com.example.pay"));
        assertEquals("market://details?id=com.example.pay", started().getDataString());
        assertTrue(link("ispmobile://TID=1234"));
        assertEquals("ispmobile://TID=1234", started().getDataString());
        assertTrue(link("intent://pay?x=1#Intent;scheme=examplepay;package=com.example.pay;end"));
        Intent pay = started();
        assertEquals("examplepay://pay?x=1", pay.getDataString());
        assertEquals("com.example.pay", pay.getPackage());
        assertTrue(pay.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(pay.getComponent());
    }

    @Test
    public void intentLinkWithoutItsAppFallsBack() {
        launch();
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the store link is made resolvable, so examplepay cannot
        // start.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.pay")), new ResolveInfo()); // the store app
        link("intent://pay#Intent;scheme=examplepay;package=com.example.pay;S.browser_fallback_url=http%3A%2F%2Fpartner.example%2Fpay;end");
        assertEquals("http://partner.example/pay", loaded());
        link("intent://pay#Intent;scheme=examplepay;package=com.example.pay;end");
        assertEquals("market://details?id=com.example.pay", started().getDataString());
    }

    @Test
    public void otherSitesGetNoBridgeAndBadCertificatesNoPage() {
        launch();
        // With a page of another host loaded, bridge links are still consumed (true) but change
        // nothing and start nothing.
        main.mBinding.webview.loadUrl("http://partner.example/event");
        assertTrue(link("elandbridge://tabbar/hide"));
        assertTrue(link("elandbridge://setting"));
        assertEquals(View.VISIBLE, main.mBinding.lyBottomTab.getRoot().getVisibility());
        assertNull(started());

        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowOf(main.mBinding.webview).getWebViewClient().onReceivedSslError(main.mBinding.webview, handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://m-shop.mall.example/"));
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The OK label may sit on either button, so both ids are checked by their text.
        for (int id : new int[]{R.id.btnDlgPos, R.id.btnDlgNeg}) { // the one labelled OK
            TextView button = ShadowDialog.getLatestDialog().findViewById(id);
            if (button.getText().toString().equals(app.getString(R.string.alert_dialog_ok))) button.performClick();
        }
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());
    }

    @Test
    public void malformedLinksAreIgnored() {
        launch();
        String before = loaded();
        // These lack a required path or parameters, or name an unknown bridge. Each must still
        // return true, so the web view never loads the scheme, and none may change the page, start
        // an activity, hide the tab bar or set the cart count.
        for (String url : new String[]{"elandbridge://tabbar", "elandbridge://share", "elandbridge://login",
                "elandbridge://latelygoods", "elandbridge://nosuchbridge/x?y=1"}) {
            assertTrue(url, link(url));
        }
        assertEquals(before, loaded());
        assertNull(started());
        assertEquals(View.VISIBLE, main.mBinding.lyBottomTab.getRoot().getVisibility());
        assertEquals("0", main.mBinding.lyBottomTab.cartCntIcon.getText().toString());
    }
}
