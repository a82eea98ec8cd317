// The phone that Robolectric stands for, made like a device for the start and the tests: Retrofit
// delivers on the main thread as it does on Dalvik, the device has an id, and the app is signed.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;

public final class Phone {
    private Phone() {
    }

    public static void prepare(Application app) {
        // Retrofit picks its platform from java.vm.name. This must be set before Retrofit first
        // looks up its platform, or callbacks stay off the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package name's bytes give the app a fixed signature, so code that reads it finds
        // one.
        info.signatures = new Signature[]{new Signature(app.getPackageName().getBytes())};
    }
}
