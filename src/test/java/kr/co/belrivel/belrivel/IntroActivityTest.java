/*
 * Drives IntroActivity under Robolectric against the shop server from AppHarness and checks which
 * dialog, fragment or next screen each launch reaches. Preference flags written before launch()
 * decide whether the push question and the permission notice appear. The shop server's version,
 * update flag and mall code steer the update prompt and the preload, and stored dates pick the
 * banner. Dialogs are found by fragment tag once they show, and started() consumes the next
 * started intent, so each test reads the next screen only once.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import okhttp3.ResponseBody;
import retrofit2.Response;

import kr.co.belrivel.belrivel.data.PreferenceManager;
import kr.co.belrivel.belrivel.network.HttpUrl;
import standin.ShopServer;

/** The launcher screen, its push consent, permission notice, update prompt and anniversary banner. */
public class IntroActivityTest extends AppHarness {
    /**
     * One day in milliseconds, used to date an anniversary 30 days back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Puts the shop server back to the installed version, no update and mall 40, so the next test
     * starts with no update prompt and the normal preload.
     */
    @After
    public void resetServer() {
        shop.setAppVersion(BuildConfig.VERSION_NAME);
        shop.setAppUpdate("N");
        shop.setMallCode("40");
    }

    /** Starts the launcher activity as the launcher does. */
    private IntroActivity launch() {
        // Uses the package's own launch intent rather than a bare one, so the activity sees the
        // intent a home-screen start gives.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
    }

    /**
     * "launced" (as stored) marks the push question as answered and "isPermission" marks the
     * notice as seen; with both true a launch goes on to the version check and Main.
     */
    private void skipConsentAndNotice() {
        PreferenceManager.getInstance().setBoolean(app, "launced", true);
        PreferenceManager.getInstance().setBoolean(app, "isPermission", true);
    }

    /** The ConfirmDialog button of the dialog shown under tag, once it shows. */
    private static TextView button(IntroActivity intro, String tag, int id) {
        // The dialog shows asynchronously, so the test waits for its tag before reaching into its
        // view tree; the tag also serves as the failure message.
        assertTrue(tag, until(() -> intro.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return ((DialogFragment) intro.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    private static String started(IntroActivity intro) {
        Intent next = shadowOf(intro).getNextStartedActivity();
        // Explicit intents report their class name, and implicit ones such as the store link
        // report their data URI; getNextStartedActivity removes the intent, so a second call
        // returns the following one or null.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void firstLaunchAcceptsPushShowsNoticeAndLeadsToMain() {
        HttpUrl.getInstance().setHttp("HTTP://"); // the preload's protocol for the QA slot replaces it
        // Only requests recorded after this index belong to this launch.
        int seen = shop.requests.size();
        IntroActivity intro = launch();
        TextView accept = button(intro, "Push", R.id.btnDlgNeg); // the code swaps the two buttons on purpose
        assertEquals(app.getString(R.string.btn_approve), accept.getText().toString());
        accept.performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.app_name) + " 푸시 알림 수신에 동의"));
        assertTrue(PreferenceManager.getInstance().getBoolean(app, "push_set", false));
        // The permission notice is a framework fragment, hence getFragmentManager rather than the
        // support manager used for dialogs.
        assertTrue(until(() -> intro.getFragmentManager().findFragmentByTag("FragmentPermission") != null));
        List<String> asked = new ArrayList<>();
        for (ShopServer.Request r : shop.requests.subList(seen, shop.requests.size()))
            asked.add(r.path + "?" + new TreeMap<>(r.params));
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList("/app/initAppStartJson.action?{app_cd=10, mall_cd=40}",
                "/api/common/splashListJson.action?{disp_mall_no=0000053}")));
        // The value is lowercase although upper case was set above, which shows the preload's
        // answer was applied.
        assertEquals("http://", HttpUrl.getInstance().getHttp());
        // Nothing is started while the notice is open.
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Closing the notice opens Main, finishes the intro and records the notice as seen.
        intro.findViewById(R.id.fragmentClose).performClick();
        assertEquals(MainActivity.class.getName(), started(intro));
        assertTrue(intro.isFinishing());
        assertTrue(PreferenceManager.getInstance().getBoolean(app, "isPermission", false));
    }

    @Test
    public void declinedPushWithNoticeSeenGoesStraightToMain() {
        // The notice already counts as seen, so declining leads directly to Main.
        PreferenceManager.getInstance().setBoolean(app, "isPermission", true);
        IntroActivity intro = launch();
        TextView decline = button(intro, "Push", R.id.btnDlgPos);
        assertEquals(app.getString(R.string.btn_not_approve), decline.getText().toString());
        decline.performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("거부"));
        assertFalse(PreferenceManager.getInstance().getBoolean(app, "push_set", true));
        // Main is started after asynchronous work; peek leaves the intent in place for started()
        // to consume.
        assertTrue(until(() -> shadowOf(intro).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), started(intro));
        // No notice fragment was added on this path.
        assertNull(intro.getFragmentManager().findFragmentByTag("FragmentPermission"));
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        skipConsentAndNotice();
        shop.setAppVersion("1.6.5");
        shop.setAppUpdate("S"); // neither forced ("Y") nor none ("N", which IntroActivity takes as no prompt)
        IntroActivity intro = launch();
        // For an optional update the positive button means later.
        TextView later = button(intro, "update", R.id.btnDlgPos);
        assertEquals(app.getString(R.string.alert_txt_update),
                ((TextView) later.getRootView().findViewById(R.id.txtDlgMsg)).getText().toString());
        assertEquals(app.getString(R.string.alert_btn_later), later.getText().toString());
        later.performClick();

        assertTrue(until(() -> shadowOf(intro).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), started(intro));
    }

    @Test
    public void forcedUpdateOffersTheStoreOrCloses() {
        skipConsentAndNotice();
        shop.setAppVersion("1.6.5");
        shop.setAppUpdate("Y");
        IntroActivity intro = launch();
        // For a forced update the positive button closes the app and the negative one opens the
        // store.
        TextView close = button(intro, "Force_update", R.id.btnDlgPos);
        assertEquals(app.getString(R.string.alert_txt_force_update),
                ((TextView) close.getRootView().findViewById(R.id.txtDlgMsg)).getText().toString());
        assertEquals(app.getString(R.string.alert_btn_close), close.getText().toString());
        close.performClick();
        // Closing finishes the intro without starting anything.
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());

        // The first activity has finished, so a fresh launch shows the dialog again to reach the
        // store button.
        IntroActivity again = launch();
        button(again, "Force_update", R.id.btnDlgNeg).performClick();
        // The store intent is implicit, so started() returns its market URI naming the package.
        assertEquals("market://details?id=kr.co.belrivel.shoopen", started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void serverVersionsAreComparedAsNumbers() {
        skipConsentAndNotice();
        shop.setAppUpdate("Y");
        shop.setAppVersion("1.6.3");
        // With 1.6.3 on the server no prompt appears even though the update is forced, and Main
        // opens.
        IntroActivity older = launch();
        assertTrue(until(() -> shadowOf(older).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), started(older));
        assertNull(older.getSupportFragmentManager().findFragmentByTag("Force_update"));

        // As text "1.10.0" sorts before "1.6.5", but segment by segment as numbers it comes after;
        // the forced prompt showing here proves a numeric comparison.
        shop.setAppVersion("1.10.0");
        IntroActivity newer = launch();
        button(newer, "Force_update", R.id.btnDlgPos);
        // The forced prompt holds back the hand-over to Main.
        assertNull(shadowOf(newer).getNextStartedActivity());
    }

    @Test
    public void refusedPreloadStillGoesOn() {
        skipConsentAndNotice();
        shop.setMallCode("41"); // the preload answers code 404
        // A refused preload does not stop the launch, and Main still opens.
        IntroActivity intro = launch();
        assertTrue(until(() -> shadowOf(intro).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), started(intro));
    }

    @Test
    public void unreadableSplashListAfterTheStartupStepOpensMainOnce() {
        PreferenceManager.getInstance().setBoolean(app, "isPermission", true);
        IntroActivity intro = launch(); // first launch: nothing is asked before the push question
        intro.messageHandler.sendEmptyMessage(0); // the startup step is done
        // Feeds the splash callback directly, with no call object and a body that is an empty JSON
        // object holding no list.
        intro.splashCallback.onResponse(null, Response.success(ResponseBody.create(null, "{}")));
        // Runs what the handler and the callback posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started(intro));
        // Both completions together must not start Main a second time.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void shopServerDownStillReachesTheNotice() throws Exception {
        PreferenceManager.getInstance().setBoolean(app, "launced", true);
        // With the shop server stopped every request fails; the finally block restarts it so later
        // tests can reach it.
        shop.stop();
        try {
            IntroActivity intro = launch();
            // Even so, the launch reaches the permission notice.
            assertTrue(until(() -> intro.getFragmentManager().findFragmentByTag("FragmentPermission") != null));
        } finally {
            shop.start();
        }
    }

    @Test
    public void anniversaryTodayShowsTheWeddingBanner() {
        // The quoted year fixes 2010 while month and day are today's, so only the month and day
        // can make the date match.
        PreferenceManager.getInstance().setString(app, "anniversary_date", new SimpleDateFormat("'2010'MMdd").format(new Date()));
        IntroActivity intro = launch();
        View banner = intro.findViewById(R.id.layout_intro_ann);
        assertTrue(until(() -> banner.getVisibility() == View.VISIBLE));
        // The brand logo is hidden while the banner shows.
        assertEquals(View.GONE, intro.findViewById(R.id.ivIntroBrandLogo).getVisibility());
        // The image is compared by the resource id it was created from.
        assertTrue(until(() -> annLogo(intro) == R.drawable.wedding));
    }

    @Test
    public void birthdayTodayShowsTheBirthdayBanner() {
        // A 1990 birth date on today's month and day picks the birthday image.
        PreferenceManager.getInstance().setString(app, "birth_date", new SimpleDateFormat("'1990'MMdd").format(new Date()));
        IntroActivity intro = launch();
        assertTrue(until(() -> intro.findViewById(R.id.layout_intro_ann).getVisibility() == View.VISIBLE));
        assertEquals(R.drawable.birthday, annLogo(intro));
    }

    @Test
    public void pastOrUnreadableDatesShowNoBanner() {
        // Thirty days back, the month and day cannot be today's.
        PreferenceManager.getInstance().setString(app, "anniversary_date", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 30 * DAY)));
        // A birth date that cannot be read as a date.
        PreferenceManager.getInstance().setString(app, "birth_date", "someday");
        IntroActivity intro = launch();
        // The unreadable birth date is cleared to an empty string; waiting for that ensures the
        // dates were checked before the banner is asserted.
        assertTrue(until(() -> PreferenceManager.getInstance().getString(app, "birth_date", null).isEmpty()));
        assertEquals(View.GONE, intro.findViewById(R.id.layout_intro_ann).getVisibility());
    }

    private static int annLogo(IntroActivity intro) {
        // Reads the drawable resource id Robolectric recorded when the image was set.
        return shadowOf(((ImageView) intro.findViewById(R.id.ivAnnLogo)).getDrawable()).getCreatedFromResId();
    }
}
