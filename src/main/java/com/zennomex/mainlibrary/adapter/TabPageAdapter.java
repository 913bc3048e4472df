/*
 * Pager adapter for the home tabs. The constructor records which config indices are real pages,
 * skipping pop-up tabs, and getItem builds each page by its ARouter route with the tab's name as
 * "name". Tab views are made for every config entry, so a TabLayout index equals a config index,
 * while a pager position counts pages only. Each tab's icon and text colour switch with its
 * selected state.
 */
package com.zennomex.mainlibrary.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.util.ArrayList;

/**
 * One page per tab that is not a pop-up, built from the tab's route. Config indices and pager
 * positions differ when pop-up tabs come first; getPageCurrentIndex maps one to the other.
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    private final HomeActivity activity;
    private final ArrayList<HippiusConfig.Function> functions;
    /**
     * Holds the config indices of page tabs in order. For configs [pop, A, B] this is [1, 2], so
     * pager position 0 shows config index 1.
     */
    private final ArrayList<Integer> pageFunctions = new ArrayList<>();

    public TabPageAdapter(HomeActivity activity, FragmentManager fm, ArrayList<HippiusConfig.Function> functions) {
        super(fm);
        this.activity = activity;
        this.functions = functions;
        for (int i = 0; i < functions.size(); i++) {
            // Only an isPopPage of exactly 1 marks a pop-up; any other value is a page.
            if (functions.get(i).getIsPopPage() != 1) pageFunctions.add(i);
        }
    }

    @Override
    public Fragment getItem(int position) {
        HippiusConfig.Function function = functions.get(pageFunctions.get(position));
        // The result of navigation() is cast to Fragment, so a route to anything else throws
        // ClassCastException here.
        return (Fragment) ARouter.getInstance().build(function.getExtra().getRoutePath())
                .withString("name", function.getName())
                .navigation();
    }

    @Override
    public int getCount() {
        return pageFunctions.size();
    }

    /**
     * Pager position of the tab at configIndex, -1 for a pop-up tab.
     */
    public int getPageCurrentIndex(String configIndex) {
        // configIndex must parse as an integer, or NumberFormatException is thrown. With pages [1,
        // 2], "2" gives 1 and "0" gives -1. indexOf boxes the int and compares by equals, so
        // values match by number.
        return pageFunctions.indexOf(Integer.parseInt(configIndex));
    }

    public View getCustomView(int index) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_item_tab, null);
        ((TextView) view.findViewById(R.id.tv_tab)).setText(functions.get(index).getName());
        setDefaultTheme(view, index);
        return view;
    }

    private void setDefaultTheme(View view, int index) {
        StateListDrawable drawable = new StateListDrawable();
        // Both states get a drawable and a colour, so a tab changes look on selection without any
        // code in a selection listener.
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(activity, activity.getDefaultIcon(index, true)));
        drawable.addState(new int[]{-android.R.attr.state_selected}, ContextCompat.getDrawable(activity, activity.getDefaultIcon(index, false)));
        ((ImageView) view.findViewById(R.id.iv_tab)).setImageDrawable(drawable);
        ((TextView) view.findViewById(R.id.tv_tab)).setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {-android.R.attr.state_selected}},
                new int[]{ContextCompat.getColor(activity, R.color.global_system_color), ContextCompat.getColor(activity, R.color.main_tab_text_normal)}));
    }

    /**
     * Puts the built-in icons and colours back on every tab.
     */
    public void resetAppTheme(TabLayout tabLayout) {
        for (int i = 0; i < functions.size(); i++) {
            // getTabAt(i) expects one custom-view tab per config entry, in config order, as
            // getCustomView builds them.
            setDefaultTheme(tabLayout.getTabAt(i).getCustomView(), i);
        }
    }
}
