/*
 * Opens LandingActivity with a message id and an optional link, as a tapped push does, and checks
 * which screen it starts and with which extras. Whether the app counts as running decides between
 * opening the target directly and going through IntroActivity.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.common.util.PMSUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A tapped push (PushNotiReceiver's intent) lands on the right screen. */
public class LandingActivityTest extends AppHarness {

    /** Opens LandingActivity as PushNotiReceiver does and returns the screen it started. */
    private Intent land(String url, String msgId) {
        // The message id travels as "msgID", and a null url leaves the intent without data.
        Intent i = new Intent(app, LandingActivity.class).putExtra("msgID", msgId);
        if (url != null) i.setData(Uri.parse(url));
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, i).setup().get();
        // The landing screen finishes itself right after starting the next one.
        assertTrue(landing.isFinishing());
        return shadowOf(landing).getNextStartedActivity();
    }

    private void assertScreen(Class<?> screen, Intent started) {
        assertEquals(new ComponentName(app, screen), started.getComponent());
    }

    @Test
    public void httpLinkReportsReadAndOpensMainWithTheLink() {
        // A one-element array lets the lambda store the result code.
        String[] code = {null};
        new DeviceCert(app).request((c, r) -> code[0] = c);
        assertTrue(until(() -> code[0] != null));
        // The device is registered and licensed first, so the read report can reach the push
        // server.
        PMSUtil.setLicenseFlag(app, "A");
        ElandApplication.get().setAppRuning(true);

        Intent main = land("http://m-shop.mall.example/goods/1", "M7");

        assertScreen(MainActivity.class, main);
        // Web links go to Main as landing type 2, with the link as info and history kept.
        assertEquals(2, main.getIntExtra("landing_type", 0));
        assertEquals("http://m-shop.mall.example/goods/1", main.getStringExtra("landing_info"));
        assertTrue(main.getBooleanExtra("landing_history", false));
        // The read report names the message id as a quoted JSON string.
        assertTrue(until(() -> push.received("readMsg.m").stream().anyMatch(r -> r.params.toString().contains("\"M7\""))));
    }

    @Test
    public void otherLinksRouteByScheme() {
        ElandApplication.get().setAppRuning(true);

        Intent alarm = land("belrivel://InAppMsg", "M8");
        // The in-app message scheme opens the shopping alarm list as type 1, with the message id
        // as info.
        assertScreen(ShoppingAlarmActivity.class, alarm);
        assertEquals(1, alarm.getIntExtra("landing_type", 0));
        assertEquals("M8", alarm.getStringExtra("landing_info"));

        Intent kakao = land(app.getString(R.string.kakao_scheme) + "://kakaolink?http://m-shop.mall.example/event", "");
        assertScreen(MainActivity.class, kakao);
        assertEquals(2, kakao.getIntExtra("landing_type", 0));
        // Everything after the '?' of the kakao link becomes the web link to open.
        assertEquals("http://m-shop.mall.example/event", kakao.getStringExtra("landing_info"));
        assertTrue(kakao.getBooleanExtra("landing_kakao", false));

        Intent other = land("belrivel://other", "");
        assertScreen(MainActivity.class, other);
        // An unknown path still opens Main, but with no landing extras.
        assertFalse(other.hasExtra("landing_type"));

        // With no link at all, nothing is started while the app runs.
        assertNull(land(null, ""));

        ElandApplication.get().setAppRuning(false);
        Intent intro = land("http://m-shop.mall.example/goods/2", "");
        // When the app is not running every tap goes through the intro, which gets the link to
        // pass on.
        assertScreen(IntroActivity.class, intro);
        assertEquals("http://m-shop.mall.example/goods/2", intro.getStringExtra("landing_info"));
        assertScreen(IntroActivity.class, land(null, ""));
    }
}
