/*
 * Tests barcode search by following the site's bridge link in MainActivity, answering the scanner
 * with a result intent, and checking what the web view loads and what the shop server recorded.
 * openScanner builds Main only on its first call in a test, so one test can scan twice in the same
 * activity. Known barcodes go through the shop's lookup to a goods page. Unknown codes and QR text
 * that is not a link show an error dialog and restart the scanner. QR links load directly without
 * any lookup.
 */
package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.client.android.Intents;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import kr.co.belrivel.belrivel.data.ResBarcode;

/** Barcode search from the site's barcode link, through the scanner to the goods page. */
public class BarcodeTest extends AppHarness {
    private MainActivity main;

    @Before
    public void forgetEarlierRequests() {
        // The shop server is shared by the class, so request counts are cleared for each test.
        shop.requests.clear();
    }

    private String loaded() {
        // The last URL loaded into Main's web view.
        return shadowOf(main.mBinding.webview).getLastLoadedUrl();
    }

    /** Follows the site's barcode link and returns the scanner the app started. */
    private ShadowActivity.IntentForResult openScanner() {
        // Built only once per test; later calls reuse the same Main.
        if (main == null)
            main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(main.mBinding.webview).getWebViewClient().shouldOverrideUrlLoading(main.mBinding.webview, "elandbridge://barcodesearch");
        // The scanner must have been started for a result, so the scan can be answered through
        // receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AnyOrientationCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        return scan;
    }

    private void scanned(ShadowActivity.IntentForResult scan, String contents, String format) {
        // Delivers the scan as RESULT_OK with the contents and format extras used by the zxing
        // scan intents.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, format));
    }

    private Dialog dialog() {
        // Waits until a dialog exists and is showing, then returns it.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scannedBarcodeOpensGoodsPage() {
        scanned(openScanner(), "8801234567893", "EAN_13");
        String goods = shop.url() + "/goods/initGoodsDetail.action?goods_no=1000123";
        // The goods URL comes from the shop server's answer to the lookup.
        assertTrue(until(() -> goods.equals(loaded())));
        // The scanned code is sent to the lookup as barcode_id.
        assertEquals("8801234567893", shop.requests("/app/getBarcodeJson.action").get(0).params.get("barcode_id"));
    }

    @Test
    public void unknownCodeShowsErrorAndScansAgain() {
        scanned(openScanner(), "0000000000000", "EAN_13");
        Dialog error = dialog();
        assertEquals(app.getString(R.string.result_err_barcode), ((TextView) error.findViewById(R.id.txtDlgMsg)).getText().toString());
        error.findViewById(R.id.btnDlgNeg).performClick(); // the OK button (ConfirmDialog's labels are swapped on purpose)
        // Dismissing the error starts the scanner again.
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AnyOrientationCaptureActivity.class.getName(), again.intent.getComponent().getClassName());

        // QR text that is not a link gets the same error without a lookup.
        scanned(again, "not a link", "QR_CODE");
        assertEquals(app.getString(R.string.result_err_barcode), ((TextView) dialog().findViewById(R.id.txtDlgMsg)).getText().toString());
        // One lookup, for the EAN code only.
        assertEquals(1, shop.requests("/app/getBarcodeJson.action").size());
    }

    @Test
    public void lookupAnswerWithItsDataSerializes() throws Exception {
        // Gson fills the nested data, and a Java serialization round trip must keep it.
        ResBarcode res = new Gson().fromJson("{\"code\":200,\"data\":{\"detail_url\":\"/goods/1\"}}", ResBarcode.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(res);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("/goods/1", ((ResBarcode) copy).getDetailUrl());
    }

    @Test
    public void qrLinkOpens() {
        String goods = shop.url() + "/goods/initGoodsDetail.action?goods_no=1000123";
        // A QR link to the shop loads as it is.
        scanned(openScanner(), goods, "QR_CODE");
        assertEquals(goods, loaded());
        // a link elsewhere goes through the auto-login page, as a landing link does
        scanned(openScanner(), "http://partner.example/event?id=7", "QR_CODE");
        // The outside link is percent-encoded into the auto-login page's url parameter.
        assertEquals(shop.url() + "/login/initAppAutoLogin.action?url=http%3A%2F%2Fpartner.example%2Fevent%3Fid%3D7", loaded());
        // No QR link goes through the barcode lookup.
        assertTrue(shop.requests("/app/getBarcodeJson.action").isEmpty());
    }
}
