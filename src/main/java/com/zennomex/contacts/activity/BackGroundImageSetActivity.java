/*
 * Fills a card preview from the intent extras for name, company, position and photo URL, and lets
 * the user pick one of the bundled backgrounds. Saving stores the choice locally and on the
 * server, then closes the screen.
 */
package com.zennomex.contacts.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks the business card background from the bundled ones, previewed with the user's name,
 * company and position. Saving keeps the drawable for this user and clears the server card, so the
 * mine page shows the drawable on its next visit.
 */
public class BackGroundImageSetActivity extends BaseActivity {
    /**
     * These are parallel arrays: entry i of WHITE_TEXT gives the text colour for background i.
     * select indexes both with the same value, so the two arrays must keep the same length.
     */
    private static final int[] BACKGROUNDS = {R.drawable.contact_business_card_bg, R.drawable.contact_card_bg_light};
    private static final boolean[] WHITE_TEXT = {false, false};
    /**
     * Index into both arrays; set to 0 by the select(0) call in onBindView.
     */
    private int selected;

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_bg_set;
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
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_company)).setText(getIntent().getStringExtra("company"));
        ((TextView) findViewById(R.id.tv_position)).setText(getIntent().getStringExtra("position"));
        ImageLoadUtils.loadImage(findViewById(R.id.iv_avatar), getIntent().getStringExtra("userPhotoImgUrl"), 0);
        findViewById(R.id.iv_bg_0).setOnClickListener(v -> select(0));
        findViewById(R.id.iv_bg_1).setOnClickListener(v -> select(1));
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
        // Applies the first background so the preview and selected agree before any tap.
        select(0);
    }

    private void select(int index) {
        selected = index;
        ((ImageView) findViewById(R.id.iv_card_bg)).setImageResource(BACKGROUNDS[index]);
        // The name, company and position texts switch between white and black together.
        int color = WHITE_TEXT[index] ? Color.WHITE : Color.BLACK;
        ((TextView) findViewById(R.id.tv_name)).setTextColor(color);
        ((TextView) findViewById(R.id.tv_company)).setTextColor(color);
        ((TextView) findViewById(R.id.tv_position)).setTextColor(color);
    }

    private void save() {
        // The preferences file name starts with the saved user id, so each user on the device
        // keeps a separate choice. bg_url is written empty alongside the drawable id.
        getSharedPreferences(SPConfig.getString("sp_userid", "") + "bg_resource", Context.MODE_PRIVATE).edit()
                .putInt("bg_drawable", BACKGROUNDS[selected]).putString("bg_url", "").apply();
        // The server gets an empty first value and the text colour as white or black. The screen
        // closes only when that call succeeds. An error shows its message and leaves the screen
        // open, with the local choice already saved.
        RetrofitClient.getInstance().getService(ApiService.class).saveCard("", WHITE_TEXT[selected] ? "white" : "black")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(card -> finish(), e -> Toast(e.getMessage()));
    }
}
