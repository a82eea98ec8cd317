/*
 * Tests ShoppingAlarmActivity, which shows a list fragment and a detail fragment, found by tag, in
 * one container. Messages are first added to the push server, and register makes the device known
 * so the list fetch is answered. Rows are then found by title among the RecyclerView's attached
 * children and tapped with real touch events. The tests cover the text, HTML and web detail kinds,
 * links that finish the screen with RESULT_MOVE_URL for Main, landing on one pushed message, an
 * answer slower than the stored-list fallback, recreation over a detail, and the empty and delay
 * notices when the fetch is refused.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drataro.sdk.PMS;
import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.common.util.PMSUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import kr.co.belrivel.belrivel.common.CommonConst;

import standin.PushServer;

/** The shopping-alarm inbox, fed from the push server. */
public class ShoppingAlarmTest extends AppHarness {

    /** Registers the device with the push server and passes the licence check; returns its appUserId. */
    private String register() {
        String[] code = {null};
        // The callback fires for any result code, so the wait ends whether or not registration
        // succeeded.
        new DeviceCert(app).request((c, r) -> code[0] = c);
        assertTrue(until(() -> code[0] != null));
        PMSUtil.setLicenseFlag(app, "A");
        return PMSUtil.getAppUserId(app);
    }

    private ShoppingAlarmActivity open(Intent intent) {
        return Robolectric.buildActivity(ShoppingAlarmActivity.class, intent).setup().get();
    }

    private static View shown(ShoppingAlarmActivity alarm, String tag) {
        // Uses the framework FragmentManager, not the support one. The result is null when no
        // fragment has the tag or its view is not created yet.
        Fragment f = alarm.getFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    private static View rowTitled(ShoppingAlarmActivity alarm, String title) {
        View list = shown(alarm, "listFragment");
        RecyclerView rows = list == null ? null : list.findViewById(R.id.recyclerview);
        // Only attached rows are searched, so a row scrolled out of view is not found. The result
        // is null until the list fragment and its rows exist.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++)
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString()))
                return rows.getChildAt(i);
        return null;
    }

    /**
     * Waits for the list row of this message and taps it with a finger, then for the app to take
     * the read report's answer (the message is marked read), so that no answer is left in flight.
     */
    private void tap(ShoppingAlarmActivity alarm, PushServer.Message m) {
        assertTrue(until(() -> rowTitled(alarm, m.pushTitle) != null));
        View row = rowTitled(alarm, m.pushTitle);
        RecyclerView list = (RecyclerView) row.getParent();
        // Takes the centre of the row. getX and getY are relative to the RecyclerView, which is
        // where the events are dispatched.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN followed 50 ms later by an UP at the same point reads as a tap. This goes through
        // the RecyclerView's touch handling instead of calling the row's listener directly.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(until(() -> "Y".equals(PMS.getInstance(app).selectMsgWhereMsgId(m.msgId).readYn)));
    }

    private static View detail(ShoppingAlarmActivity alarm) {
        assertTrue(until(() -> shown(alarm, "detailFragment") != null));
        return shown(alarm, "detailFragment");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void fetchesListsReportsReadAndShowsText() {
        String me = register();
        // Two messages are added, and the second row is awaited before the first is tapped, so the
        // tap happens on a fully built list.
        PushServer.Message first = push.addMessage(me, "T", "첫 알림", "요약", "본문입니다", "");
        push.addMessage(me, "T", "둘째 알림", "요약2", "둘째 본문", "");

        ShoppingAlarmActivity alarm = open(new Intent(app, ShoppingAlarmActivity.class));

        assertTrue(until(() -> rowTitled(alarm, "둘째 알림") != null));
        tap(alarm, first);
        View detail = detail(alarm);
        // A T message shows its body in the TextView.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvMsg).getVisibility());
        assertEquals("본문입니다", text(detail, R.id.tvMsg));
        // The read report must reach the server with this message's id among its parameters.
        assertTrue(until(() -> push.received("readMsg.m").stream().anyMatch(r -> r.params.toString().contains(first.msgId))));
    }

    @Test
    public void recreatedOverItsDetailCloses() {
        PushServer.Message m = push.addMessage(register(), "T", "회전", "요약", "본문", "");
        ActivityController<ShoppingAlarmActivity> screen = Robolectric.buildActivity(ShoppingAlarmActivity.class, new Intent(app, ShoppingAlarmActivity.class)).setup();
        tap(screen.get(), m);
        // Waiting for the detail first makes sure the recreation happens while the detail is
        // showing.
        detail(screen.get());
        assertTrue(screen.recreate().get().isFinishing()); // the restored detail has no message
    }

    @Test
    public void lateAnswerRefreshesTheOneList() throws Exception {
        push.addMessage(register(), "T", "늦은 알림", "요약", "본문", "");
        // The latch ensures the thread already holds the push server's monitor before the screen
        // opens, so the server's answer is held back until the 6 s sleep ends.
        CountDownLatch held = new CountDownLatch(1);
        new Thread(() -> { // the push server answers after 6 s, past the 5 s fallback to the stored list
            synchronized (push) {
                held.countDown();
                // An interrupt only ends the sleep early, and the monitor is released either way.
                try { Thread.sleep(6000); } catch (InterruptedException e) { }
            }
        }).start();
        held.await();
        ShoppingAlarmActivity alarm = open(new Intent(app, ShoppingAlarmActivity.class));
        assertTrue(until(() -> shown(alarm, "listFragment") != null));
        assertTrue(until(() -> rowTitled(alarm, "늦은 알림") != null));
        // The stored list from the fallback and the refresh from the late answer must end as one
        // fragment view in the container, not two.
        assertEquals(1, ((ViewGroup) alarm.findViewById(R.id.frFragment)).getChildCount());
    }

    @Test
    public void htmlDetailAndBackToList() {
        PushServer.Message html = push.addMessage(register(), "H", "이벤트", "요약", "<p>세일</p>", "");
        ShoppingAlarmActivity alarm = open(new Intent(app, ShoppingAlarmActivity.class));

        tap(alarm, html);
        View detail = detail(alarm);
        // An H message hides the TextView and loads its body into the WebView as data, unchanged.
        assertEquals(View.GONE, detail.findViewById(R.id.tvMsg).getVisibility());
        WebView web = detail.findViewById(R.id.webMsg);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("<p>세일</p>", shadowOf(web).getLastLoadData().data);

        detail.findViewById(R.id.btnBack).performClick();
        assertTrue(until(() -> rowTitled(alarm, "이벤트") != null));
        assertNull(shown(alarm, "detailFragment"));
    }

    @Test
    public void linksGoBackToMain() {
        String me = register();
        // link is a T message whose last field is a URL, and web is an L message whose body is a
        // URL. Tapping link moves Main to its URL, while tapping web first opens its body in the
        // detail WebView.
        PushServer.Message link = push.addMessage(me, "T", "링크", "요약", "", "http://m-shop.mall.example/event/1");
        PushServer.Message web = push.addMessage(me, "L", "웹", "요약", "http://m-shop.mall.example/page", "");
        ShoppingAlarmActivity alarm = open(new Intent(app, ShoppingAlarmActivity.class));

        tap(alarm, web);
        WebView page = detail(alarm).findViewById(R.id.webMsg);
        assertEquals("http://m-shop.mall.example/page", shadowOf(page).getLastLoadedUrl());
        // A navigation inside the detail page is taken from the WebView and handed to Main as the
        // result.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m-shop.mall.example/goods/9");
        assertMovedTo(alarm, "http://m-shop.mall.example/goods/9");

        // The first screen has finished, so a new one is opened for the second message.
        ShoppingAlarmActivity again = open(new Intent(app, ShoppingAlarmActivity.class));
        tap(again, link);
        assertMovedTo(again, "http://m-shop.mall.example/event/1");
    }

    /**
     * Main receives the URL under EXTRA_MOVE_URL in the result intent with RESULT_MOVE_URL, and
     * the alarm screen is already finishing.
     */
    private static void assertMovedTo(ShoppingAlarmActivity alarm, String url) {
        assertTrue(alarm.isFinishing());
        assertEquals(CommonConst.RESULT_MOVE_URL, shadowOf(alarm).getResultCode());
        assertEquals(url, shadowOf(alarm).getResultIntent().getStringExtra(CommonConst.EXTRA_MOVE_URL));
    }

    @Test
    public void pushLandingOpensItsOneMessage() {
        PushServer.Message pushed = push.addMessage(register(), "T", "푸시", "요약", "푸시 본문", "");
        // landing_type 1 makes landing_info a msgId, and that message opens straight into its
        // detail.
        Intent landing = new Intent(app, ShoppingAlarmActivity.class).putExtra("landing_type", 1);

        View detail = detail(open(new Intent(landing).putExtra("landing_info", pushed.msgId)));
        assertEquals("푸시 본문", text(detail, R.id.tvMsg));
        // A landed detail has no list behind it, so its back button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnBack).getVisibility());

        // For an unknown id, the delay dialog shows, and its negative button closes the screen.
        ShoppingAlarmActivity unknown = open(new Intent(landing).putExtra("landing_info", "M-none"));
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(app.getString(R.string.setting_push_delay), text(dialog, R.id.txtDlgMsg));
        dialog.findViewById(R.id.btnDlgNeg).performClick();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void pushLandingWhoseFetchIsRefusedShowsTheDelayDialog() throws Exception {
        PushServer.Message pushed = push.addMessage(null, "T", "푸시", "요약", "푸시 본문", "");
        // register is not called, so the landing's fetch is refused even though the push itself
        // was received and handled.
        receive(push.push(pushed)); // the push is handled before its notification is tapped
        Intent landing = new Intent(app, ShoppingAlarmActivity.class).putExtra("landing_type", 1).putExtra("landing_info", pushed.msgId);

        open(landing);
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(app.getString(R.string.setting_push_delay), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtDlgMsg));
    }

    @Test
    public void refusedFetchShowsTheEmptyNotice() {
        // register is not called, so the list fetch is refused and the empty layout shows its
        // notice in its first child.
        ShoppingAlarmActivity alarm = open(new Intent(app, ShoppingAlarmActivity.class));
        assertTrue(until(() -> shown(alarm, "listFragment") != null));
        ViewGroup empty = shown(alarm, "listFragment").findViewById(R.id.lyNoMsg);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.no_alarm_message), ((TextView) empty.getChildAt(0)).getText().toString());
    }
}
