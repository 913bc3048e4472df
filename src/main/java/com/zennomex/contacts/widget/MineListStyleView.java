/*
 * Vertical body that inflates a layout, wires the fixed rows to the event listener and rebuilds
 * the application rows on each refresh. Every application row carries its Application as the view
 * tag, so the later unread and download updates find their rows by menu code or download URL and
 * write into that row's extra text. MineCardStyleView reuses the same wiring with a card layout.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The mine page body as one list: the user's applications, the built-in items (collection, app
 * management, settings) and the fixed rows (safety, language, app information, privacy, about).
 */
public class MineListStyleView extends LinearLayout {
    private final LinearLayout llApps;
    private final TextView tvAboutExtra;
    private IMineStyleEventListener listener;

    public MineListStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.contact_view_mine_list);
    }

    /**
     * Subclasses pass their own layout, which must contain ll_apps and every row id wired below.
     */
    MineListStyleView(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layout, this);
        llApps = findViewById(R.id.ll_apps);
        // These lambdas call the listener without a check because the wrapper built in row runs
        // them only when a listener is set. The text view row returns for "about" is kept for the
        // version text.
        tvAboutExtra = row(R.id.row_about, R.string.contact_about, v -> listener.onAboutClick());
        row(R.id.row_safe, R.string.contact_safe, v -> listener.startSafeFragment());
        row(R.id.row_language, R.string.contact_language, v -> listener.onLanguageChange());
        row(R.id.row_information, R.string.contact_information, v -> listener.onInformationClick());
        row(R.id.row_privacy, R.string.contact_privacy, v -> listener.onPrivacyClick());
    }

    /**
     * Sets the row's title, wraps its click in the listener check and returns the row's extra text
     * view.
     */
    private TextView row(int id, int title, OnClickListener click) {
        View row = findViewById(id);
        ((TextView) row.findViewById(R.id.tv_row_title)).setText(title);
        row.setOnClickListener(v -> {
            if (listener != null) click.onClick(v);
        });
        return row.findViewById(R.id.tv_row_extra);
    }

    public void setEventListener(IMineStyleEventListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the application rows: the user's applications first, then the built-in items. A
     * version response shows the new edition beside "about".
     */
    public void refreshApplicationData(ArrayList<Application> applications, AppVersionResponse appVersionResponse) {
        // Clearing first means a second refresh replaces the rows rather than adding to them.
        llApps.removeAllViews();
        ArrayList<Application> items = new ArrayList<>();
        // A null list leaves only the three built-in items.
        if (applications != null) items.addAll(applications);
        items.add(nativeItem("native_id_collect", R.string.contact_collect));
        items.add(nativeItem("native_id_app_manage", R.string.contact_app_manage));
        items.add(nativeItem("native_id_setting", R.string.contact_setting));
        for (Application app : items) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.contact_item_mine_row, llApps, false);
            // The tag is what extraOf and doDownloadUpdate read back to match rows.
            row.setTag(app);
            ((TextView) row.findViewById(R.id.tv_row_title)).setText(app.getMenuName());
            row.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(app);
            });
            llApps.addView(row);
        }
        // A null response clears the text; with edition "2.1" it shows the new-version string
        // followed by "2.1".
        tvAboutExtra.setText(appVersionResponse == null ? "" : Utils.getString(R.string.contact_new_version) + appVersionResponse.getEdition());
    }

    private Application nativeItem(String menuId, int name) {
        Application app = new Application();
        app.setMenuId(menuId);
        app.setMenuType("native");
        app.setMenuName(Utils.getString(name));
        return app;
    }

    /**
     * Returns the first row whose menu code equals the one given, or null when none matches or the
     * code is null.
     */
    private TextView extraOf(String menuCode) {
        for (int i = 0; i < llApps.getChildCount(); i++) {
            View row = llApps.getChildAt(i);
            if (menuCode != null && menuCode.equals(((Application) row.getTag()).getMenuCode())) {
                return row.findViewById(R.id.tv_row_extra);
            }
        }
        return null;
    }

    /**
     * Shows each application's unread count beside its name.
     */
    public void doAppUnReadUpdate(Map<String, Integer> menuUnReadInfos) {
        // Codes with no matching row are ignored, so the map may hold codes for applications not
        // shown.
        for (Map.Entry<String, Integer> e : menuUnReadInfos.entrySet()) {
            TextView extra = extraOf(e.getKey());
            // A count of 3 shows "3"; zero or a negative count clears the text.
            if (extra != null) extra.setText(e.getValue() > 0 ? String.valueOf(e.getValue()) : "");
        }
    }

    /**
     * Shows the download progress of the application whose package the event names.
     */
    public void doDownloadUpdate(AppDownloadEvent event) {
        // Every row whose menu resource equals the event URL is updated, not just the first.
        for (int i = 0; i < llApps.getChildCount(); i++) {
            View row = llApps.getChildAt(i);
            Application app = (Application) row.getTag();
            if (event.getUrl() != null && event.getUrl().equals(app.getMenuResource())) {
                TextView extra = row.findViewById(R.id.tv_row_extra);
                // Status 0 shows the progress, e.g. 45 becomes "45%"; any other status clears it.
                extra.setText(event.getStatus() == 0 ? event.getProgress() + "%" : "");
            }
        }
    }
}
