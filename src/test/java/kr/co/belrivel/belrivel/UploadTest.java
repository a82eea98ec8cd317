/*
 * Drives MainActivity's comment-image flow end to end under Robolectric. A bridge link opens the
 * attach dialog, and choosing the gallery starts a chooser. The picked file comes back as the
 * activity result, and the tests then check what ShopServer stored and requested, and the script
 * the web view loaded last. The three cases are a granted permission with a small image, an image
 * one byte over 5 MB, and a stopped server followed by retry. Each test builds its own activity
 * through attach(), but the server lists are shared, so they are cleared before every test.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.Servers;
import standin.ShopServer;

/** A comment image from the site's attach link, through the upload authority and upload, back to the page. */
public class UploadTest extends AppHarness {
    /**
     * The permission the activity asks for before opening the gallery. Tests either grant it up
     * front or grant it after the request has been seen.
     */
    private static final String GALLERY = Manifest.permission.READ_EXTERNAL_STORAGE;
    private MainActivity main;

    @Before
    public void forgetEarlierRequests() {
        // shop comes from the harness and outlives a test, so records left by an earlier test
        // could otherwise satisfy the isEmpty and get(0) checks below.
        shop.requests.clear();
        shop.uploads.clear();
    }

    private String loaded() {
        return shadowOf(main.mBinding.webview).getLastLoadedUrl();
    }

    /** Follows the page's attach link and picks the gallery in the attach dialog. */
    private void attach() {
        // attach() sets main, so it must run before picked() or loaded(), which both read it.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(main.mBinding.webview).getWebViewClient().shouldOverrideUrlLoading(main.mBinding.webview,
                "elandbridge://commentimageupload?upload_divi_cd=comment");
        // Item 0 of the latest alert dialog is taken as the gallery choice. The permission request
        // or the chooser follows from this click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    private void picked(File image) {
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Answers the chooser with RESULT_OK and the file's URI as data, as a gallery app would.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private File image(String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Byte i holds i cast to a byte, so the values run 0 to 127, then -128 to -1, and repeat.
        // The content is fixed, so a truncated or reordered upload fails assertArrayEquals.
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++)
            bytes[i] = (byte) i;
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The page is told the path of the one file the server stored, with its name and key. */
    private void assertPageToldOfUpload(File image) throws Exception {
        // Both the upload and the page call are asynchronous, so this waits for both before get(0)
        // and loaded() are read.
        assertTrue(until(() -> !shop.uploads.isEmpty() && loaded().startsWith("javascript:")));
        ShopServer.Upload upload = shop.uploads.get(0);
        assertArrayEquals(Files.readAllBytes(image.toPath()), upload.bytes);
        // Each argument is JSON-quoted. The third is the second slash-separated segment of the
        // server's key, so "a/b/c" gives "b".
        assertEquals("javascript:belrivel.app.downImgViewNew(" + JSONObject.quote(upload.filePath) + "," + JSONObject.quote(image.getName())
                + "," + JSONObject.quote(upload.key.split("/")[1]) + ")", loaded());
    }

    @Test
    public void pickedImageIsUploadedAndPageToldItsPath() throws Exception {
        // The apostrophe must reach both the quoted script argument and the orgFileNm parameter
        // unchanged.
        File photo = image("kim's photo.jpg", 3000); // the name goes to the page's script as it is
        attach();
        // the first time the phone asks for the storage permission, and the person grants it
        assertEquals(GALLERY, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(GALLERY);
        // The grant is delivered by calling onRequestPermissionsResult directly with request code
        // 101, the code the activity is expected to handle.
        main.onRequestPermissionsResult(101, new String[]{GALLERY}, new int[]{PackageManager.PERMISSION_GRANTED});
        picked(photo);

        assertPageToldOfUpload(photo);
        ShopServer.Request authority = shop.requests("/app/getUploadAuthority.action").get(0);
        assertEquals("kim's photo.jpg", authority.params.get("orgFileNm"));
        assertEquals("comment", authority.params.get("upload_divi_cd"));
    }

    @Test
    public void imageOver5MBIsRefused() throws Exception {
        shadowOf(app).grantPermissions(GALLERY);
        attach();
        // 5 * 1024 * 1024 + 1 = 5,242,881 bytes, one past 5 MiB, so the size check must refuse
        // right at the boundary.
        picked(image("big.jpg", 5 * 1024 * 1024 + 1));
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals(app.getString(R.string.err_image_size_above_5m),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal must come before any request for upload authority.
        assertTrue(shop.requests("/app/getUploadAuthority.action").isEmpty());
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        shadowOf(app).grantPermissions(GALLERY);
        File photo = image("photo.png", 2000);
        // Stopping the server before attach makes the first upload attempt fail and show the
        // network error dialog.
        shop.stop();
        attach();
        picked(photo);
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.err_network_data), ((TextView) error.findViewById(R.id.txtDlgMsg)).getText().toString());

        // the server is back; the person taps retry (ConfirmDialog's labels are swapped on purpose)
        shop = new ShopServer().start();
        Servers.pointApp(app, shop, null);
        // The label is checked before the click, so a layout that moves retry to the other button
        // fails here rather than at the upload wait.
        TextView retry = error.findViewById(R.id.btnDlgNeg);
        assertEquals(app.getString(R.string.btn_retry), retry.getText().toString());
        retry.performClick();
        assertPageToldOfUpload(photo);
    }
}
