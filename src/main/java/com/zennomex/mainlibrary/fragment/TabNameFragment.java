package com.zennomex.mainlibrary.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The page of a tab whose module is not part of this app: it shows the tab's name.
 */
@Route(path = "/home/tabpage")
public class TabNameFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.setText(getArguments().getString("name"));
        return textView;
    }
}
