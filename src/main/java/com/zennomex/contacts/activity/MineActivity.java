/*
 * Edits the user's nick name. A fragment starts it for a result with request code 1, and it shows
 * the current name and one line per tenant from the extras. Saving sends the new name to the
 * server and returns the user the server sent back, together with the unchanged tenant list.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.net.ApiService;
import com.zennomex.contacts.R;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's card: the nick name to edit and the tenants. Saving stores the name on the server and
 * hands the user and tenants back for request 1.
 */
public class MineActivity extends BaseActivity {
    private ArrayList<TenantUserInfo> tenantUserInfos;

    /**
     * The fragment reads the result in onActivityResult with request code 1, under the same two
     * extra keys.
     */
    public static void startActivity(Fragment fragment, UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        Intent intent = new Intent(fragment.getActivity(), MineActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putParcelableArrayListExtra("tenant_user_infos", tenantUserInfos);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_mine;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        UserInfo userInfo = getIntent().getParcelableExtra("userInfo");
        // Kept in a field only so it can be passed back in the result.
        tenantUserInfos = getIntent().getParcelableArrayListExtra("tenant_user_infos");
        EditText edtName = findViewById(R.id.edt_nick_name);
        edtName.setText(userInfo.getNickName());
        StringBuilder tenants = new StringBuilder();
        for (TenantUserInfo t : tenantUserInfos) {
            // Each line is the tenant name, a space, and the master position, or nothing in its
            // place when the position is null.
            tenants.append(t.getTenantName()).append(' ').append(t.getMasterPosition() == null ? "" : t.getMasterPosition()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_tenants)).setText(tenants);
        findViewById(R.id.tv_save).setOnClickListener(v -> RetrofitClient.getInstance().getService(ApiService.class)
                .updateUserInfo(edtName.getText().toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // isFailed may be null, and null is treated as success. Only an explicit true
                    // keeps the screen open and shows the server's message.
                    if (user.isFailed() != null && user.isFailed()) {
                        Toast(user.getMessage());
                        return;
                    }
                    // The result carries the user object returned by the server, not the one
                    // passed in.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("userInfo", user).putParcelableArrayListExtra("tenant_user_infos", tenantUserInfos));
                    finish();
                }, e -> Toast(e.getMessage())));
    }
}
