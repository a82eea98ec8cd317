/*
 * Exercises the push SDK end to end against the push server from AppHarness. Messages are built on
 * the server, delivered through FCMPushService's onMessageReceived, and checked in the
 * notification manager, in toasts, in the SDK's database and in the requests the server recorded.
 * Tests that report to the server first call register(), which certifies the device and waits for
 * its license flag. Options are written through PMS or straight into its DB keys, and the server's
 * request log is cleared before each test, so counts and indexes refer to that test alone.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.request.CollectLog;
import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.api.request.GetSignKey;
import com.drataro.sdk.api.request.LoginPms;
import com.drataro.sdk.api.request.LogoutPms;
import com.drataro.sdk.api.request.SetConfig;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.FCMPushService;
import com.drataro.sdk.push.PMSWebViewBridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.PushServer;

/** The push SDK's options, counts and reports as the push server and the phone see them. */
public class PmsSdkTest extends AppHarness {

    @Before
    public void forgetEarlierRequests() {
        // Counts and indexes of received requests below then start at zero for each test.
        push.received.clear();
    }

    @Test
    public void ringVibrateAndPopupOptionsShapeWhatAPushShows() throws Exception {
        PMS pms = PMS.getInstance(app);
        pms.setRingMode(false);
        pms.setVibeMode(false);
        pms.setPopupNoti(true);
        // With popup notifications and noti-or-popup set, the message text shows as a toast rather
        // than a notification.
        pms.setNotiOrPopup(true);
        receive(push.addMessage(null, "T", "Sale", "Half price", "", ""));
        // Ring and vibrate off leave channel "0" without sound or vibration.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("0");
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertEquals("Half price", ShadowToast.getTextOfLatestToast());

        // With popup off, the same kind of push becomes a notification; the toast count stays at
        // the one from before, and no popup activity starts.
        pms.setNotiOrPopup(false);
        pms.setIsPopupActivity(false);
        pms.setPopupNoti(false);
        receive(push.addMessage(null, "T", "Last call", "Ends tonight", "", ""));
        assertEquals("Ends tonight", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ringAndVibrateNeverSetSoundTheChannel() throws Exception {
        PMS.getInstance(app);
        // Empty flags are written straight into the DB, bypassing the setters, and the channel
        // then has a sound and vibrates.
        DataKeyUtil.setDBKey(app, IPMSConsts.DB_RING_FLAG, "");
        DataKeyUtil.setDBKey(app, IPMSConsts.DB_VIBE_FLAG, "");
        receive(push.addMessage(null, "T", "Sale", "Half price", "", ""));
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("0");
        assertNotNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
    }

    @Test
    public void popupSettingsFollowTheLatestScreen() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Each call binds the popup to the activity given, so the later screen is the one kept.
        PMS.getInstance(first).setPopupSetting(true, "Shoopen");
        PMS.getInstance(second).setPopupSetting(true, "Shoopen");
        assertSame(second, PMS.getPopUpInstance().getActivity());
    }

    @Test
    public void oldPhonesOfOneModelWithTheSharedAndroidIdGetIdsOfTheirOwn() {
        // Only the serial differs between the two token creations below, so a different UUID can
        // come only from it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowBuild.setModel("SM-G930S");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M10");
        PhoneState.createDeviceToken(app);
        String first = PMSUtil.getUUID(app);
        // Clearing the UUID makes the next call create a new one instead of keeping the first.
        PMSUtil.setUUID(app, "");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M20");
        PhoneState.createDeviceToken(app);
        assertNotEquals(first, PMSUtil.getUUID(app));
    }

    @Test
    public void readAndClickFromTheMessagePageAreReportedAndClearTheNewCount() throws Exception {
        register();
        // A message addressed to this app user id, with an HTML body holding one link.
        PushServer.Message m = push.addMessage(PMSUtil.getAppUserId(app), "H", "Event", "Open now", "<a href='http://x'>go</a>", "");
        receive(m);
        // Received but not yet read, it counts as one new message.
        assertEquals(1, PMS.getInstance(app).selectNewMsgCnt());

        PMSWebViewBridge bridge = new PMSWebViewBridge(app);
        // A click on link 1 also marks the message read.
        bridge.addRichClick(m.msgId, "1", "H");
        // Once both reports are sent, the new count is zero and the stored click list is empty.
        assertTrue(until(() -> PMS.getInstance(app).selectNewMsgCnt() == 0
                && new Prefs(app).getString(IPMSConsts.PREF_CLICK_LIST).isEmpty()));
        assertEquals(m.msgId, firstEntry(IPMSConsts.API_READ_MSG, 0, "reads").get("msgId").getAsString());
        assertEquals("1", firstEntry(IPMSConsts.API_CLICK_MSG, 0, "clicks").get("linkSeq").getAsString());

        // The second click is sent alone, because the first left the list when it was reported.
        bridge.addRichClick(m.msgId, "2", "H");
        assertTrue(until(() -> push.received(IPMSConsts.API_CLICK_MSG).size() == 2));
        assertEquals(1, push.received(IPMSConsts.API_CLICK_MSG).get(1).params.getAsJsonArray("clicks").size());
        assertEquals("2", firstEntry(IPMSConsts.API_CLICK_MSG, 1, "clicks").get("linkSeq").getAsString());
    }

    @Test
    public void pushTurnedOffInSetConfigKeepsNotificationsAway() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978"); // a phone of its own
        register();
        // The second flag, "N", is the one read back as the notification flag below.
        new SetConfig(app).request("Y", "N", "Y", null);
        assertTrue(until(() -> "N".equals(PMS.getInstance(app).getNotiFlag())));
        // The server holds the same flag as the SDK.
        assertEquals("N", push.device(PMSUtil.getAppUserId(app)).notiFlag);

        PushServer.Message m = push.addMessage(null, "T", "Sale", "Half price", "", "");
        receive(m);
        // The message is still stored, but no notification is posted.
        assertNotNull(PMSDB.getInstance(app).selectMsgWhereMsgId(m.msgId));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void loginKeepsTheCustomerOnTheServerAndOnlyANewCustomerLosesTheMessages() throws Exception {
        register();
        String id = PMSUtil.getAppUserId(app);
        // The SDK's login call, then a wait until the app has stored the customer id.
        new LoginPms(app).request("cust01", null, null);
        assertTrue(until(() -> "cust01".equals(DataKeyUtil.getDBKey(app, "logined_cust_id")))); // the app's answer handled
        assertEquals("cust01", push.device(id).custId);
        receive(push.addMessage("cust01", "T", "For you", "A coupon", "", ""));

        // Logging in again as the same customer keeps the message already received.
        new LoginPms(app).request("cust01", null, null);
        assertTrue(until(() -> push.received(IPMSConsts.API_LOGIN_PMS).size() == 2));
        assertEquals(1, PMS.getInstance(app).selectNewMsgCnt());

        // Logging out clears the customer on the server and the stored messages, so the count
        // drops to zero.
        new LogoutPms(app).request(null);
        assertTrue(until(() -> push.device(id).custId.isEmpty()));
        assertEquals(0, PMS.getInstance(app).selectNewMsgCnt());
    }

    @Test
    public void collectLogSendsEachEarlierDayItsOwnLogsThenDropsThem() throws Exception {
        register();
        // Turns on collecting private logs alongside the API logs.
        DataKeyUtil.setDBKey(app, IPMSConsts.DB_PRIVATE_LOG_FLAG, "Y");
        // "A" marks API logs and "P" private ones, with one of each for each of the two days.
        String twoDaysAgo = day(-2), yesterday = day(-1);
        log(twoDaysAgo, "A", "setConfig");
        log(yesterday, "A", "newMsg");
        log(twoDaysAgo, "P", "home");
        log(yesterday, "P", "cart");
        // Marks the last collection as two days ago, so both earlier days are due.
        DataKeyUtil.setDBKey(app, IPMSConsts.DB_YESTERDAY, twoDaysAgo); // last collected two days ago
        new CollectLog(app).request(twoDaysAgo, null);
        // logCount looks only at "A" logs; both days empty means the reported API logs were
        // deleted.
        assertTrue(until(() -> logCount(twoDaysAgo) + logCount(yesterday) == 0));

        // API logs are grouped by date, each day holding only its own entry.
        JsonObject apiLogs = push.received(IPMSConsts.API_COLLECT_LOG).get(0).params.getAsJsonObject("apiLogs");
        assertEquals(1, apiLogs.getAsJsonArray(twoDaysAgo).size());
        assertEquals("setConfig", apiLogs.getAsJsonArray(twoDaysAgo).get(0).getAsJsonObject().get("api").getAsString());
        assertEquals(1, apiLogs.getAsJsonArray(yesterday).size());
        assertEquals("newMsg", apiLogs.getAsJsonArray(yesterday).get(0).getAsJsonObject().get("api").getAsString());
        JsonObject privateLogs = push.received(IPMSConsts.API_COLLECT_LOG).get(0).params.getAsJsonObject("privateLogs");
        // The private logs of the two days differ only in their text.
        assertEquals(privateLogs.get(twoDaysAgo).toString().replace("home", "cart"), privateLogs.get(yesterday).toString());
        // The last-collected day moves up to today.
        assertEquals(day(0), DataKeyUtil.getDBKey(app, IPMSConsts.DB_YESTERDAY));
    }

    @Test
    public void signKeyFromTheServerIsKept() {
        register();
        new GetSignKey(app).request(null, null);
        // The key is stored once the server answers.
        assertTrue(until(() -> !DataKeyUtil.getDBKey(app, IPMSConsts.DB_SSL_SIGN_KEY).isEmpty()));
        // The request carried the device's app key.
        assertEquals(push.device(PMSUtil.getAppUserId(app)).appKey,
                push.received(IPMSConsts.API_GET_SIGNKEY).get(0).params.get("appKey").getAsString());
    }

    private void register() {
        // Certifies the device, then waits for the license flag that the answer stores.
        new DeviceCert(app).request(null);
        assertTrue(until(() -> !PMSUtil.getLicenseFlag(app).isEmpty()));
        // Sets the license flag to LICENSE_ACTIVITY for the calls that follow.
        PMSUtil.setLicenseFlag(app, IPMSConsts.LICENSE_ACTIVITY);
    }

    private void receive(PushServer.Message m) throws Exception {
        // A fresh service gets the server-built remote message, and idling the main looper runs
        // the work it posted.
        Robolectric.buildService(FCMPushService.class).create().get().onMessageReceived(push.push(m));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private JsonObject firstEntry(String api, int request, String list) {
        JsonArray entries = push.received(api).get(request).params.getAsJsonArray(list);
        // The first entry of the named list in the recorded request at the given index.
        return entries.get(0).getAsJsonObject();
    }

    private void log(String date, String flag, String text) {
        Logs logs = new Logs();
        logs.date = date;
        // A fixed time of day; the date field is what groups the logs by day.
        logs.time = "101500";
        logs.logFlag = flag;
        logs.api = text;
        logs.privateLog = text;
        logs.param = "{}";
        logs.result = "{\"code\":\"000\"}";
        PMSDB.getInstance(app).insertLog(logs);
    }

    private int logCount(String date) {
        // Counts only the "A" logs of that day; try-with-resources closes the cursor.
        try (Cursor c = PMSDB.getInstance(app).selectLog("A", date)) {
            return c.getCount();
        }
    }

    /**
     * Today plus offset days as yyyyMMdd; Calendar rolls over months and years, and Locale.US
     * keeps the digits ASCII.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime());
    }
}
