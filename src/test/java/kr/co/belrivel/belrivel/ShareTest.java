package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** The goods page's share link sends the goods image to Instagram. */
public class ShareTest extends AppHarness {
    private static final String INSTAGRAM = "com.instagram.android";
    private MainActivity main;

    @Before
    public void forgetEarlierTests() throws Exception {
        // Request counts are checked per test, so requests from earlier tests are dropped.
        shop.requests.clear();
        // FileProvider keeps the roots it found in a static map; each test's phone has other directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it before the map is cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void share(String image) {
        // Storage permissions are granted up front, so the download is not held back by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The image URL is URL-encoded in UTF-8, so its colon and slashes stay inside the single
        // imgUrl query value.
        shadowOf(main.mBinding.webview).getWebViewClient().shouldOverrideUrlLoading(main.mBinding.webview,
                "elandbridge://share?imgUrl=" + URLEncoder.encode(image, StandardCharsets.UTF_8));
    }

    /**
     * Registers a launcher activity for Instagram's package. Its presence is what the app checks
     * when deciding to share or to send the user to the market.
     */
    private void installInstagram() throws Exception {
        ComponentName launcher = new ComponentName(INSTAGRAM, INSTAGRAM + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void goodsImageIsSharedToInstagram() throws Exception {
        installInstagram();
        share(shop.url() + "/images/goods_1000123.jpg");
        // The chooser starts only after the image has been downloaded, so the start is waited for.
        assertTrue(until(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(INSTAGRAM, send.getPackage());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The cache file name is fixed, so each share overwrites the same file.
        assertEquals("content://kr.co.belrivel.shoopen.provider/cache/.eland_temp.jpg", image.toString());
        byte[] jpeg = Files.readAllBytes(new File(app.getCacheDir(), ".eland_temp.jpg").toPath());
        // The first two bytes are the JPEG start-of-image marker, so real image bytes were
        // written.
        assertEquals((byte) 0xFF, jpeg[0]); // a JPEG file
        assertEquals((byte) 0xD8, jpeg[1]);
        // The image is fetched exactly once.
        assertEquals(1, shop.requests("/images/goods_1000123.jpg").size());
    }

    @Test
    public void withoutInstagramOrImageNothingIsShared() throws Exception {
        share(shop.url() + "/images/goods_1000123.jpg");
        // Without Instagram, the market page opens straight away and the image is never requested.
        assertEquals("market://details?id=" + INSTAGRAM, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(shop.requests("/images/goods_1000123.jpg").isEmpty());

        installInstagram();
        // This download fails, so an error dialog must show and no chooser may start.
        share(shop.url() + "/images/goods_0.jpg");
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.err_image_download), ((TextView) error.findViewById(R.id.txtDlgMsg)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
