/*
 * Stand-in for a third-party provider's own sign-in service (its SDK and sign-in page), which is not rebuilt:
 * a dialog asks for the user's account at the provider and answers a ThirdPartInfo for it. The open id follows
 * from the account, so one account always has the same open id; each sign-in gets a new open access token.
 */
package signin;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.zennomex.baselibrary.bean.ThirdPartInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class ThirdPartSignIn {
    private static final String PROVIDER = "stand-in", CHANNEL = "app";

    public interface Callback {
        void onSignIn(ThirdPartInfo info);
    }

    public static void signIn(Context context, Callback callback) {
        EditText account = new EditText(context);
        account.setHint("第三方账号");
        new AlertDialog.Builder(context).setView(account).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = account.getText().toString().trim();
                    if (name.isEmpty()) return;
                    String openId = UUID.nameUUIDFromBytes((PROVIDER + ":" + name).getBytes(StandardCharsets.UTF_8)).toString();
                    callback.onSignIn(new ThirdPartInfo(PROVIDER, CHANNEL, openId, UUID.randomUUID().toString()));
                }).show();
    }
}
