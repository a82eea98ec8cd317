/*
 * Checks both routes by which a Firebase token reaches the SDK. In the first, MainActivity's
 * startup fetches the current token from FirebaseMessaging. In the second,
 * FCMPushService.onNewToken passes a new token, and the next DeviceCert registration must carry it
 * to the push server, which records it per appUserId.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.push.FCMPushService;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;

import kr.co.belrivel.belrivel.data.PreferenceManager;

/** The messaging token is kept by the SDK and reaches the push server. */
public class PushTokenTest extends AppHarness {

    @Test
    public void mainKeepsTheMessagingToken() {
        PreferenceManager.getInstance().setBoolean(app, "launced", true);
        PreferenceManager.getInstance().setBoolean(app, "isPermission", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The token task's result is read at once, but the SDK may store the token later, so the
        // comparison below is polled.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(until(() -> token.equals(PMSUtil.getGCMToken(app))));
    }

    @Test
    public void aNewTokenGoesOutWithTheNextRegistration() {
        // Only create is run on the service controller. onNewToken is then called directly, in
        // place of a call from Firebase.
        Robolectric.buildService(FCMPushService.class).create().get().onNewToken("refreshed-token");
        new DeviceCert(app).request(null);
        assertTrue(until(() -> !PMSUtil.getAppUserId(app).isEmpty()));
        // The server's record for this device's appUserId must hold the refreshed token, not the
        // one fetched at startup.
        assertEquals("refreshed-token", push.device(PMSUtil.getAppUserId(app)).pushToken);
    }
}
