package com.zennomex.baselibrary.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * The web page host as the plugins see it: screens they open answer back to it.
 */
public interface IWebViewFragment {

    FragmentActivity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
