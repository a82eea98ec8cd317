package kr.co.belrivel.belrivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drataro.sdk.PMS;
import com.drataro.sdk.push.FCMPushService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Phone;
import standin.PushServer;
import standin.Servers;
import standin.ShopServer;

/**
 * The tests' phone (see standin.Phone), with the app pointed at the stand-in servers by its
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Started once per test class and shared by all its tests.
     */
    protected static ShopServer shop;
    protected static PushServer push;
    protected Application app;

    @BeforeClass
    public static void startServers() throws Exception {
        shop = new ShopServer().start();
        push = new PushServer().start();
    }

    @AfterClass
    public static void stopServers() {
        shop.stop();
        push.stop();
    }

    @Before
    public void pointApp() {
        app = RuntimeEnvironment.getApplication();
        PMS.clear();
        Phone.prepare(app);
        Servers.pointApp(app, shop, push);
    }

    /** A push arriving through the app's messaging service, handled on the main looper. */
    protected static void receive(RemoteMessage message) {
        // Builds the service through Robolectric so onMessageReceived runs on a created service.
        // The idle then runs what the service posted.
        Robolectric.buildService(FCMPushService.class).create().get().onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, for at most 10 s. */
    protected static boolean until(BooleanSupplier condition) {
        // Deadline of 10000 ms. Each round advances the main looper 100 ms and sleeps 20 ms so
        // background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked after each idle so work that was just posted is seen.
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        // One last check at the deadline.
        return condition.getAsBoolean();
    }
}
