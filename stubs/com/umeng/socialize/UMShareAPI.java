// Stand-in for Umeng's UMShareAPI: ShareAction hands its content to the system's SMS and mail apps,
// which answer no activity result, so there is nothing to complete here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
