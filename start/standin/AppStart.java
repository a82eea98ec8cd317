// The start (not a test): runs the app in Robolectric, the phone here, against the stand-in shop and
// push servers. It launches the manifest's launcher activity, prints what each screen shows, taps
// what a person taps on first launch (push consent, the permission notice's close) and follows
// each screen the app opens.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.belrivel.belrivel.R;

/**
 * Runs as a JUnit class so that Robolectric's runner sets up the Android environment. main runs it
 * through JUnitCore, prints each failure's trace and exits with 0 on success, 1 otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ShopServer shop = new ShopServer().start();
        PushServer push = new PushServer().start();
        Application app = RuntimeEnvironment.getApplication();
        // Phone.prepare sets the device id, the app signature and the Dalvik vm name before
        // pointApp and before any activity is built.
        Phone.prepare(app);
        Servers.pointApp(app, shop, push);
        System.out.println("shop server " + shop.url() + ", push server " + push.url());

        // The walk starts at the manifest's launcher intent, and each pass takes the next activity
        // the previous screen started. It stops when none was started, or after 4 screens, so
        // screens that start each other cannot loop forever.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screens = 0; intent != null && screens < 4; screens++) {
            // The class comes from the intent's component, and asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(3);
            show(activity);
            // first launch: accept push, close the permission notice
            for (int taps = 0; taps < 3 && tap(activity, app.getString(R.string.btn_approve), R.id.fragmentClose); taps++) {
                settle(3);
                show(activity);
            }
            // The started intent is consumed here, and null ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        shop.stop();
        push.stop();
    }

    /** Lets the app's timers, server answers and the main looper run for a while. */
    private static void settle(int seconds) throws InterruptedException {
        // Runs seconds * 10 steps, each advancing the main looper 100 ms and sleeping 30 ms of
        // real time so other threads can post back. settle(3) gives 3 s of looper time in about
        // 0.9 s of real time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print("screen", activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                    print("dialog", ((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
        // Only the latest toast is printed, and the reset keeps the next screen from printing it
        // again.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("  toast: " + toast);
        ShadowToast.reset();
    }

    private static void print(String what, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("  " + what + ": " + String.join(" | ", texts));
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Web views print their last loaded URL; empty text views are left out and newlines
        // flattened, so each screen prints on one line.
        if (v instanceof WebView) out.add("[web " + shadowOf((WebView) v).getLastLoadedUrl() + "]");
        else if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the first shown button with the given text, or else the view with the given id. */
    private static boolean tap(Activity activity, String text, int id) {
        // Dialog fragments are searched by text first, and only then is the id looked up in the
        // activity's own views.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    View button = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                    if (button != null) {
                        System.out.println("  -> tap \"" + text + "\"");
                        return button.performClick();
                    }
                }
            }
        }
        View view = activity.findViewById(id);
        // Returns false when the view is absent or not shown, which ends the tap loop in start.
        if (view == null || !view.isShown()) return false;
        System.out.println("  -> tap \"" + (view instanceof TextView ? ((TextView) view).getText() : "close") + "\"");
        // performClick's result is returned, and it is true only if the view has a click listener.
        return view.performClick();
    }

    private static View find(View v, String text) {
        // contentEquals compares characters, so a styled label still matches the plain string. The
        // first shown match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
