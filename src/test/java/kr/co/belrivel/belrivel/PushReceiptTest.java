/*
 * Sends pushes end to end through the app. PushServer from AppHarness builds each message and
 * turns it into a RemoteMessage, and receive hands that to the app. The tests then check the SDK
 * database, the notifications held by the shadow NotificationManager, and the activities and
 * broadcasts that Robolectric records as started. Whether a popup starts depends on the process
 * list the shadow ActivityManager reports, which appInFront sets. Recorded starts are consumed in
 * order, so each check takes the next one.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.drataro.sdk.PMS;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.db.PMSDB;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import kr.co.belrivel.belrivel.data.PreferenceManager;
import standin.PushServer;

/** A push through FCMPushService and the SDK's PushReceiver to the notification, popup and landing. */
public class PushReceiptTest extends AppHarness {

    @Test
    public void textPushIsStoredNotifiedAndItsPopupLeadsToLanding() throws Exception {
        // Both preference flags are set before MainActivity is built, so its setup reads them as
        // already true. The keys are used as spelled.
        PreferenceManager.getInstance().setBoolean(app, "launced", true);
        PreferenceManager.getInstance().setBoolean(app, "isPermission", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Main's startup registers the device, and it is done once the SDK holds an appUserId. The
        // message below is addressed to that id.
        assertTrue(until(() -> !PMSUtil.getAppUserId(app).isEmpty()));
        // This makes the process look foregrounded, so the push arrives while the app counts as in
        // front.
        appInFront();

        PushServer.Message m = push.addMessage(PMSUtil.getAppUserId(app), "T", "Sale", "Half price today", "Details", "");
        // The push must be stored under its msgId before any notification or popup is checked.
        receive(push.push(m));
        assertNotNull(PMSDB.getInstance(app).selectMsgWhereMsgId(m.msgId));
        // the open Main hears of the push and counts the new message
        assertTrue(until(() -> ElandApplication.get().getNotiCnt() == 1));
        // Only one notification is expected, so index 0 is this push's.
        Notification n = notifications().get(0);
        assertEquals("Sale", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price today", n.extras.getString(Notification.EXTRA_TEXT));

        // The push also started the popup. Its recorded intent is fed back to Robolectric to build
        // the real popup activity.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PushElandPopupActivity.class.getName(), popup.getComponent().getClassName());
        PushElandPopupActivity activity = Robolectric.buildActivity(PushElandPopupActivity.class, popup).setup().get();
        assertEquals("Half price today", ((TextView) activity.findViewById(R.id.pms_txt_msg)).getText().toString());
        activity.findViewById(R.id.btnGoDetail).performClick();
        // the detail broadcast is addressed to the app: an implicit one never reaches a manifest receiver
        assertEquals(app.getPackageName(), last(shadowOf(app).getBroadcastIntents()).getPackage());
        // The popup's detail button and, below, the notification's own content intent must both
        // end at the landing for this message.
        assertLandingFor(m);

        // The popup path already consumed its started activity, so the next recorded start belongs
        // to this PendingIntent.
        n.contentIntent.send();
        assertLandingFor(m);
    }

    @Test
    public void popupShowsOverOtherScreensWhileTheAppIsBehind() throws Exception {
        // Both popup switches are turned on in the SDK first, so the background state alone
        // decides whether the popup starts.
        PMS.getInstance(app).setPopupNoti(true);
        PMS.getInstance(app).setIsPopupActivity(true);
        // the phone lists only the app's own process, and not on top
        receive(push.push(push.addMessage(null, "T", "Sale", "Half price", "", "")));
        assertEquals(PushElandPopupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imagePushShowsThePictureInItsNotification() throws Exception {
        PushServer.Message m = push.addMessage(null, "T", "New in", "Linen shirt", "", "");
        // The image is served by the harness's shop server, so the SDK has to download it before
        // posting. That is why the next check waits for a notification.
        m.notiImg = shop.url() + "/images/goods_1000123.jpg";
        receive(push.push(m));
        assertTrue(until(() -> !notifications().isEmpty()));
        assertNotNull(notifications().get(0).extras.get(Notification.EXTRA_PICTURE));
        // In the picture style, the message body is shown as the summary text.
        assertEquals("Linen shirt", notifications().get(0).extras.getString(Notification.EXTRA_SUMMARY_TEXT));
    }

    @Test
    public void duplicateIncompleteOrForeignPushesShowNothing() throws Exception {
        PushServer.Message m = push.addMessage(null, "T", "Sale", "Half price", "", "");
        // The same message is delivered twice with the shade cleared in between. The second
        // delivery must be dropped as a duplicate, so nothing is posted.
        receive(push.push(m));
        app.getSystemService(NotificationManager.class).cancelAll();
        receive(push.push(m));
        assertTrue(notifications().isEmpty());

        // An empty title makes this push incomplete.
        PushServer.Message untitled = push.addMessage(null, "T", "", "No title", "", "");
        receive(push.push(untitled));
        PushServer.Message foreign = push.addMessage(null, "T", "Other", "From another sender", "", "");
        // The data from pushData is valid, but it comes from a sender id other than the app's.
        receive(new RemoteMessage("999999999999", push.pushData(foreign)));
        assertTrue(notifications().isEmpty());
        // Neither rejected push may reach the SDK database.
        assertNull(PMSDB.getInstance(app).selectMsgWhereMsgId(untitled.msgId));
        assertNull(PMSDB.getInstance(app).selectMsgWhereMsgId(foreign.msgId));
    }

    /**
     * Returns the notifications currently posted, as seen by the shadow NotificationManager.
     */
    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Waits until an activity start is recorded, then consumes it. It must target LandingActivity
     * with the in-app message URI and this message's id under msgID.
     */
    private void assertLandingFor(PushServer.Message m) {
        assertTrue(until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("belrivel://InAppMsg", landing.getDataString());
        assertEquals(m.msgId, landing.getStringExtra("msgID"));
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so it is only called after a broadcast
     * was sent.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The app's process on top, as the phone reports it while the app is in front. */
    private void appInFront() {
        // The process is described by this app's package name and pid, so the SDK can match it to
        // itself.
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // processState is a hidden field with no public setter, so it is written by reflection
        // next to importance.
        ReflectionHelpers.setField(top, "processState", 2);
        // The given list replaces whatever the shadow held, so this process is the only one
        // reported.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(top));
    }
}
