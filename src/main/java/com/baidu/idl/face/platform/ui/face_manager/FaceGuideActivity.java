/*
 * Guides the user into face capture and reports the outcome to the caller. The result is preset to
 * the cancel code when the screen is created, and capture only starts once the agreement box is
 * ticked. A successful capture's best image is posted on RxBus as a FaceRecognizeEvent, and then
 * the activity finishes with RESULT_OK.
 */
package com.baidu.idl.face.platform.ui.face_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.baidu.idl.face.platform.ui.FaceCaptureActivity;
import com.baidu.idl.face.platform.ui.R;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.rxbus.FaceRecognizeEvent;
import com.zennomex.baselibrary.rxbus.RxBus;

/**
 * 人脸识别引导页：同意协议后开始采集，采集到的人脸以 Base64 通过 FaceRecognizeEvent 发出。
 */
public class FaceGuideActivity extends AppCompatActivity {

    /**
     * 网页发起人脸识别的请求码，取消时的结果码
     */
    public static final int REQUEST_FACE_RECOGNIZE = 19;
    public static final int RESULT_FACE_CANCEL = 18;
    /**
     * Request code for the capture screen, checked in onActivityResult to tell its result apart
     * from any other.
     */
    private static final int REQUEST_FACE_CAPTURE = 1;

    CheckBox isCheckBox;
    TextView tvFaceAgree;
    Button btnStartGather;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FaceGuideActivity.class));
    }

    /**
     * The web view fragment receives the answer under REQUEST_FACE_RECOGNIZE: RESULT_OK after a
     * capture, RESULT_FACE_CANCEL in every other case.
     */
    public static void startActivityForResult(IWebViewFragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FaceGuideActivity.class), REQUEST_FACE_RECOGNIZE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_guide);
        ButterKnife.bind(this);
        // Set before anything else, so that leaving by back, or a cancelled capture, returns the
        // cancel code; only a successful capture replaces it.
        setResult(RESULT_FACE_CANCEL);
    }

    /**
     * Opens the agreement page; it does not tick the checkbox itself.
     */
    void onFaceAgree(View view) {
        FaceHomeAgreementActivity.startActivity(this);
    }

    void onStartGather(View view) {
        // Capture is refused with a short toast until the agreement box is ticked.
        if (!isCheckBox.isChecked()) {
            Toast.makeText(this, R.string.face_agree_first, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(new Intent(this, FaceCaptureActivity.class), REQUEST_FACE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one without data, leaves this screen open with the cancel result
        // still set, so the user may try again.
        if (requestCode == REQUEST_FACE_CAPTURE && resultCode == RESULT_OK && data != null) {
            // The event is posted before finishing, so its subscribers get the image while the
            // caller itself only sees RESULT_OK.
            RxBus.get().post(new FaceRecognizeEvent(data.getStringExtra(FaceCaptureActivity.EXTRA_BEST_IMAGE)));
            setResult(RESULT_OK);
            finish();
        }
    }
}
