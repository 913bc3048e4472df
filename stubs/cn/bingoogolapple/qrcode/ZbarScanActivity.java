// Stand-in for the app's ZBar scan screen: the zxing-core camera scanner; extra "isBoxScan" limits
// it to the one-dimensional barcodes printed on boxes. Returns the text as extra "result".
package cn.bingoogolapple.qrcode;

import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.android.CaptureActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class ZbarScanActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isBoxScan", false)) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.UPC_A));
            reader.setHints(hints);
        }
    }
}
