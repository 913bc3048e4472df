/*
 * Shows the agreement screen from its layout and closes it when the return image is tapped;
 * startActivity is a plain launcher with no extras.
 */
package com.baidu.idl.face.platform.ui.face_manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.ui.R;

public class FaceHomeAgreementActivity extends AppCompatActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FaceHomeAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView(), since findViewById searches it.
        setContentView(R.layout.activity_face_home_agreement);
        initView();
    }

    private void initView() {
        ImageView agreementReturn = findViewById(R.id.agreement_return);
        agreementReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that launched this one.
                finish();
            }
        });
    }
}
