/*
 * Barcode capture screen with its own layout, whose scanner view must use the
 * zxing_barcode_scanner id, and a goClose handler that finishes the activity.
 */
package kr.co.belrivel.belrivel;

import android.view.View;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public class AnyOrientationCaptureActivity extends CaptureActivity {
    @Override
    protected CompoundBarcodeView initializeContent() {
        setContentView(R.layout.layout_capture);
        return findViewById(R.id.zxing_barcode_scanner);
    }

    public void goClose(View view){
        finish();
    }
}
