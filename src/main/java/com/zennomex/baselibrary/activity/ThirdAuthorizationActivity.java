/*
 * Shows a consent dialog for an incoming link. If the user agrees, it hands control back to the
 * requesting app by opening the link's redirect address. The link arrives as the Uri extra set by
 * startActivity and may be absent.
 */
package com.zennomex.baselibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.baselibrary.R;

/**
 * Asks the signed-in user whether the app that sent the link may sign in with the account. On
 * Agree the link's "redirect_uri" is opened; Cancel just closes.
 */
public class ThirdAuthorizationActivity extends AppCompatActivity {
    private static final String EXTRA_URI = "uri";

    public static void startActivity(Context context, Uri uri) {
        context.startActivity(new Intent(context, ThirdAuthorizationActivity.class).putExtra(EXTRA_URI, uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without the extra, and every later read checks for
        // that.
        Uri uri = getIntent().getParcelableExtra(EXTRA_URI);
        setContentView(R.layout.base_dialog_image);
        String app = uri == null ? null : uri.getQueryParameter("app_name");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.base_third_auth_title);
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.base_third_auth_content, app == null ? (uri == null ? "" : uri.getHost()) : app));
        TextView no = findViewById(R.id.tv_cancel), yes = findViewById(R.id.tv_ok);
        no.setText(R.string.base_cancel);
        yes.setText(R.string.base_agree);
        no.setOnClickListener(v -> finish());
        yes.setOnClickListener(v -> {
            // Read from the same link at click time; without a redirect_uri the activity just
            // closes.
            String redirect = uri == null ? null : uri.getQueryParameter("redirect_uri");
            if (redirect != null) {
                Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect));
                // The redirect is started only when some activity can handle it, which avoids an
                // ActivityNotFoundException for an unknown scheme.
                if (back.resolveActivity(getPackageManager()) != null) {
                    startActivity(back);
                }
            }
            // Finishes in every case, whether or not anything was opened.
            finish();
        });
    }
}
