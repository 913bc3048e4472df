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
 * Stand-in for the contacts and messages modules, which this project does not hold: the page of
 * the contact and message tabs shows the tab's name.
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
