/*
 * Hosts the data-submission fragment in a full-screen activity. One static launcher starts it
 * plainly and the other through an `IWebViewFragment` so that a result can come back. Both put the
 * phone and a `DataSubmitInfo` into the intent extras. On binding, the activity reads those extras
 * and passes them, renamed, into the fragment's arguments before loading it into the container.
 */
package com.zennomex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.plugin.R;

public class DataSubmitActivity extends BaseActivity{
    /**
     * 0X11 is 17; it is the request code `startActivityForResult` uses, so the caller can match
     * the returned result by it.
     */
    public static final int REQUEST_SUBMIT_DATA_CODE = 0X11;
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_DATA_SUBMIT_INFO = "dataSubmitInfo";
    private DataSubmitInfo dataSubmitInfo ;
    private String phone;

    public static void startActivity(Context context, String phone, DataSubmitInfo dataSubmitInfo){
        Intent intent = new Intent(context,DataSubmitActivity.class);
        intent.putExtra(EXTRA_PHONE,phone);
        intent.putExtra(EXTRA_DATA_SUBMIT_INFO,dataSubmitInfo);
        context.startActivity(intent);
    }

    /**
     * Starts through the fragment rather than the activity, so the fragment issues the request
     * with `REQUEST_SUBMIT_DATA_CODE`.
     */
    public static void startActivityForResult(IWebViewFragment iWebViewFragment, String phone,DataSubmitInfo dataSubmitInfo){
        Intent intent = new Intent(iWebViewFragment.getActivity(),DataSubmitActivity.class);
        intent.putExtra(EXTRA_PHONE,phone);
        intent.putExtra(EXTRA_DATA_SUBMIT_INFO,dataSubmitInfo);
        iWebViewFragment.startActivityForResult(intent,REQUEST_SUBMIT_DATA_CODE);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_data_submit;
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
        // `readIntent` must run first, because `loadFragment` puts `phone` and `dataSubmitInfo`
        // into the fragment's arguments.
        readIntent(getIntent());
        loadFragment();
    }

    private void readIntent(Intent intent){
        phone = intent.getStringExtra(EXTRA_PHONE);
        dataSubmitInfo = (DataSubmitInfo) intent.getSerializableExtra(EXTRA_DATA_SUBMIT_INFO);
        // A missing extra is replaced with a new empty object so the fragment always gets one;
        // `phone` is left null when absent.
        if(dataSubmitInfo==null){
            dataSubmitInfo = new DataSubmitInfo();
        }
    }

    private void loadFragment(){
        BaseFragment baseFragment = FragmentProvider.getInstance().getDataSubmitFragment();
        Bundle bundle = new Bundle();
        // The phone is passed under the key "account", not "phone", and "pageType" is fixed at 1.
        bundle.putString("account",phone);
        bundle.putSerializable("dataSubmitInfo",dataSubmitInfo);
        bundle.putInt("pageType",1);
        baseFragment.setArguments(bundle);
        loadRootFragment(R.id.flt_container,baseFragment);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }
}
