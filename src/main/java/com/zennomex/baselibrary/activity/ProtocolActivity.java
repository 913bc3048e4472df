/*
 * Shows the privacy policy in the shared image-dialog layout and reports the user's choice as the
 * activity result to the fragment that started it.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.R;

/**
 * The privacy policy: Agree answers RESULT_OK, Disagree or back RESULT_CANCELED.
 */
public class ProtocolActivity extends AppCompatActivity {
    private static final String EXTRA_TYPE = "type";

    public static void startActivityForResult(Fragment fragment, int type, int requestCode) {
        // The result comes back to the fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(new Intent(fragment.requireContext(), ProtocolActivity.class).putExtra(EXTRA_TYPE, type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_image);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.base_protocol_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.base_protocol_content);
        TextView no = findViewById(R.id.tv_cancel), yes = findViewById(R.id.tv_ok);
        no.setText(R.string.base_disagree);
        yes.setText(R.string.base_agree);
        no.setOnClickListener(v -> finish());
        yes.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        // This is the default result, so back or Disagree, which only finish, report
        // RESULT_CANCELED. Agree replaces it with RESULT_OK before finishing.
        setResult(RESULT_CANCELED);
    }
}
