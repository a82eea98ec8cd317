/*
 * Checks the analytics hits the app sends, read from GoogleAnalytics' record of sent hits and
 * matched by Measurement Protocol keys: &t hit type, &ec category, &ea action, &el label, &cd
 * screen name, &cs and &cn campaign source and name. One test runs Intro into Main, taps a tab and
 * follows the barcode bridge link. The other opens Main from a browsable deep link and checks that
 * the link loads after the first page start. It then checks that returning to Main neither loads
 * nor tracks the link again.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import kr.co.belrivel.belrivel.data.PreferenceManager;

/** Analytics events (app start, tabs, barcode) and the dynamic link on Main's start. */
public class AnalyticsTest extends AppHarness {

    /**
     * Returns the first sent hit whose field equals value, or null. Calling value.equals keeps
     * hits that lack the field from throwing.
     */
    private Map<String, String> hit(String field, String value) {
        for (Map<String, String> h : GoogleAnalytics.getInstance(app).getSentHits())
            if (value.equals(h.get(field)))
                return h;
        return null;
    }

    @Test
    public void appStartTabAndBarcodeEventsAreSent() {
        // Both preference flags are preset true; the test then only waits for Intro to start its
        // next activity.
        PreferenceManager.getInstance().setBoolean(app, "launced", true);
        PreferenceManager.getInstance().setBoolean(app, "isPermission", true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        // until keeps running the main looper, delayed posts included, for up to 10 s.
        assertTrue(until(() -> shadowOf(intro).peekNextStartedActivity() != null));
        Map<String, String> start = hit("&el", "APP 실행");
        assertEquals("event", start.get("&t"));
        assertEquals("슈펜_메인", start.get("&ec"));

        // Main is built from the very intent Intro started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        WebView web = main.findViewById(R.id.webview);
        main.findViewById(R.id.tabThird).performClick();
        assertEquals("홈 메뉴바", hit("&el", "카테고리").get("&ea"));
        // the preload's link for the tab replaced the bundled one
        assertEquals(shop.url() + "/goods/initViewCollect.action", shadowOf(web).getLastLoadedUrl());

        // Calls the web view client directly, as the page would when it follows the bridge link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "elandbridge://barcodesearch");
        assertEquals("검색 검색", hit("&el", "바코드").get("&ea"));
        assertEquals(AnyOrientationCaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dynamicLinkLoadsOnceThePageStartsAndIsTracked() {
        String deepLink = "https://m-shop.mall.example/main/initMain.action?utm_source=kakao&utm_campaign=spring";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the browsable intent checks that the manifest's filter sends the link to
        // MainActivity; setClassName then makes the intent explicit.
        ResolveInfo opens = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(MainActivity.class.getName(), opens.activityInfo.name);
        view.setClassName(opens.activityInfo.packageName, opens.activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view).setup();
        assertTrue(until(() -> hit("&cd", "Dynamic Link") != null));
        Map<String, String> screen = hit("&cd", "Dynamic Link");
        assertEquals("screenview", screen.get("&t"));
        assertEquals("kakao", screen.get("&cs"));
        assertEquals("spring", screen.get("&cn"));

        WebView web = controller.get().findViewById(R.id.webview);
        String startUrl = shadowOf(web).getLastLoadedUrl();
        // Until the first page reports it has started, the last loaded URL is still the start
        // page; this call is what makes the deep link load.
        shadowOf(web).getWebViewClient().onPageStarted(web, startUrl, null);
        assertEquals(deepLink, shadowOf(web).getLastLoadedUrl());

        // back on Main (from Settings, say) the link is not loaded nor tracked again
        web.loadUrl(startUrl);
        // A full stop and restart cycle, as when coming back from another screen.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(startUrl, shadowOf(web).getLastLoadedUrl());
        // Exactly one Dynamic Link screen view across the whole test.
        assertEquals(1, GoogleAnalytics.getInstance(app).getSentHits().stream().filter(h -> "Dynamic Link".equals(h.get("&cd"))).count());
    }
}
