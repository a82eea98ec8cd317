/*
 * Checks MainActivity as a web shell. It covers which URL its WebView loads on start, on landing
 * intents, on tab and menu taps and on results from other screens, how the bottom tab bar follows
 * page and scroll, and how back is handled. Some tests reach Main through IntroActivity's
 * hand-over intent, while others build it directly from a crafted intent. loaded() reads the last
 * URL the shadow WebView was asked to load, and page() plays the client callbacks a page load
 * makes.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drataro.sdk.common.util.PMSUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.time.Duration;

import kr.co.belrivel.belrivel.data.PreferenceManager;

/** The web shell MainActivity. */
public class MainActivityTest extends AppHarness {
    /**
     * The auto-login page that a start and any off-site landing go through.
     */
    private static final String START = "/login/initAppAutoLogin.action";
    private MainActivity main;

    /** Launch as the program does: Intro (consent and notice already given) hands over to Main. */
    private void throughIntro() {
        PreferenceManager.getInstance().setBoolean(app, "launced", true);
        PreferenceManager.getInstance().setBoolean(app, "isPermission", true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(until(() -> shadowOf(intro).peekNextStartedActivity() != null));
        // Main is built from the exact intent the intro started.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
    }

    private String loaded() {
        return shadowOf(main.mBinding.webview).getLastLoadedUrl();
    }

    /** The web view starting and finishing a page, as it reports them to its client. */
    private void page(String url) {
        WebViewClient client = shadowOf(main.mBinding.webview).getWebViewClient();
        // Started and then finished, in the order the WebView reports them to its client; the tab
        // bar's visibility is read after these callbacks.
        client.onPageStarted(main.mBinding.webview, url, null);
        client.onPageFinished(main.mBinding.webview, url);
    }

    private boolean barShown() {
        return main.mBinding.lyBottomTab.getRoot().getVisibility() == View.VISIBLE;
    }

    @Test
    public void loadsStartPageAndRegistersDevice() {
        throughIntro();
        // With no landing extras, Main opens the auto-login page on the shop server.
        assertEquals(shop.url() + START, loaded());
        // Registration with the push server happens in the background, so the test waits for the
        // device under this app user id.
        assertTrue("device registered", until(() -> push.device(PMSUtil.getAppUserId(app)) != null));
    }

    @Test
    public void landingUrlIsOpenedThroughAutoLogin() throws Exception {
        String event = "http://partner.example/event?a=1&b=2";
        Intent intent = new Intent(app, MainActivity.class).putExtra("landing_type", 2).putExtra("landing_info", event);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A link on another site is passed URL-encoded as the url parameter, so its own & and =
        // survive.
        assertEquals(shop.url() + START + "?url=" + URLEncoder.encode(event, "utf-8"), loaded());
        main.onBackPressed(); // back from the landing page goes home
        // Back falls to the home page rather than leaving the app.
        assertEquals(shop.url() + "/main/initMain.action", loaded());

        // a later landing on the mall itself is loaded as it is, one elsewhere again through the auto-login page
        String goods = shop.url() + "/goods/initGoodsDetail.action?goods_no=1000123";
        main.onNewIntent(new Intent(app, MainActivity.class).putExtra("landing_type", 2).putExtra("landing_info", goods));
        // A link already on the shop server is loaded unchanged.
        assertEquals(goods, loaded());
        main.onNewIntent(new Intent(app, MainActivity.class).putExtra("landing_type", 2).putExtra("landing_info", event));
        assertEquals(shop.url() + START + "?url=" + URLEncoder.encode(event, "utf-8"), loaded());

        // a web push link keeps its own query too
        intent.putExtra("landing_type", 3);
        // Type 3, built into a fresh activity, takes the same auto-login route.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(shop.url() + START + "?url=" + URLEncoder.encode(event, "utf-8"), loaded());
    }

    @Test
    public void tabsOpenTheirPages() {
        throughIntro();
        String[][] tabs = {{"first", "/main/initMain.action"}, {"second", "/curation/initCuration.action"},
                {"third", "/goods/initViewCollect.action"}, {"fourth", "/cart/initCart.action"}};
        // Each tab is found by its view tag and must load its own page.
        for (String[] tab : tabs) {
            main.mBinding.lyBottomTab.getRoot().findViewWithTag(tab[0]).performClick();
            assertEquals(tab[0], shop.url() + tab[1], loaded());
        }
        main.mBinding.lyBottomTab.tabFifth.performClick();
        // The fifth tab runs page JavaScript instead of loading a URL.
        assertEquals("javascript:belrivel.shoopen.mypage.link.mypageMain();", loaded());

        View more = main.mBinding.lyBottomExtra.getRoot();
        more.findViewWithTag("notice").performClick();
        assertEquals(shop.url() + "/custcenter/initNoticeList.action", loaded());
        more.findViewWithTag("wish").performClick();
        // The wish list opens only through the page's login check, with the target URL inside the
        // callback.
        assertEquals("javascript:belrivel.isLogin({login : function(){location.href = '" + shop.url()
                + "/mypage/initWishList.action';}});", loaded());
        more.findViewWithTag("setting").performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActvity.class.getName(), settings.getComponent().getClassName());
        // Result code 20002 from the settings screen makes Main open the login page.
        shadowOf(main).receiveResult(settings, 20002, null); // login chosen in the settings
        assertEquals(shop.url() + "/login/initLogin.action", loaded());
        more.findViewWithTag("alim").performClick();
        Intent alarm = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        // Result code 20001 from the alarm list carries the link to open as extra_move_url.
        shadowOf(main).receiveResult(alarm, 20001, new Intent().putExtra("extra_move_url", shop.url() + "/cart/initCart.action"));
        assertEquals(shop.url() + "/cart/initCart.action", loaded()); // a message's link
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tabBarFollowsPageAndScroll() {
        throughIntro();
        page(shop.url() + "/main/initMain.action");
        assertTrue(barShown());
        page(shop.url() + "/login/initLogin.action");
        assertFalse("hidden page", barShown());
        page("http://partner.example/event");
        assertFalse("other site", barShown());

        page(shop.url() + "/main/initMain.action");
        WebView web = main.mBinding.webview;
        Object provider = ReflectionHelpers.getField(web, "mProvider"); // the stand-in web view's page has no height: give it 3000
        // Every call except getContentHeight still reaches the original provider.
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(provider.getClass().getClassLoader(),
                provider.getClass().getInterfaces(), (p, m, a) -> m.getName().equals("getContentHeight") ? 3000 : m.invoke(provider, a)));
        // Well above the bottom, the bar stays visible.
        web.scrollTo(0, 500);
        assertTrue(barShown());
        // Content height times density minus the view height is the last scroll position: 3000 × 2
        // − height.
        web.scrollTo(0, (int) (3000 * app.getResources().getDisplayMetrics().density) - web.getHeight());
        assertFalse("bottom reached", barShown());
        web.scrollTo(0, 300);
        assertTrue("scrolled back up", barShown());
        // Pages may not mix plain HTTP content into secure ones.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void backGoesBackThenAsksTwiceToExit() {
        // Built without the intro, so nothing else is loaded before the back presses.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(main.mBinding.webview).setCanGoBack(true);
        main.onBackPressed();
        // While the WebView has history, back goes back in the page instead of asking to exit.
        assertEquals(1, shadowOf(main.mBinding.webview).getGoBackInvocations());

        shadowOf(main.mBinding.webview).setCanGoBack(false);
        main.onBackPressed();
        // The first press at the root only shows the exit hint.
        assertEquals(app.getString(R.string.guide_back_end), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the second press must come within 2 s
        main.onBackPressed();
        // After the 2 s window, a press counts as a first press again.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A second press inside the window finishes the activity.
        assertTrue(main.isFinishing());
    }
}
