/*
 * Robolectric tests of application search and download settings, signing in first where the server
 * is needed. The helpers open the search activity from the apps tab's search box, lay out a
 * RecyclerView so its view holders exist, and type text then advance the main looper 400 ms for
 * the delayed search. The tests cover hot words, a ten-entry history stored as one string in
 * preferences, the empty view, adding and removing a common application, and the two auto-update
 * switches persisting into a new activity.
 */
package com.zennomex.applicationsb;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.activity.AppDownloadActivity;
import com.zennomex.applicationsb.activity.AppDownloadSetActivity;
import com.zennomex.applicationsb.activity.AppSearchActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static com.zennomex.applicationsb.SignedIn.started;
import com.zennomex.hippius.TestHippiusApplication;

import static com.zennomex.hippius.TestHippiusApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App search from the applications tab, download settings from the download page. */
@RunWith(RobolectricTestRunner.class)
public class AppSearchTest {

    /**
     * The tab's search tap only records a started intent; the activity is then built from that
     * intent.
     */
    private static AppSearchActivity openSearchFromAppsTab() {
        Fragment page = SignedIn.show("/application/applicationbfragment");
        page.requireView().findViewById(R.id.tv_search).performClick();
        Intent intent = started(AppSearchActivity.class);
        return Robolectric.buildActivity(AppSearchActivity.class, intent).setup().get();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measuring with 0 specs (UNSPECIFIED) and laying out in a 480 by 1600 box makes the list
        // create and bind its visible rows; before that findViewHolderForAdapterPosition has
        // nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void type(AppSearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.edt_search)).setText(text);
        // Moves the main looper's clock forward so the delayed search posted by the text change
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void searchWithHotWordsAndHistoryOfTenThenCleared() {
        SignedIn.signIn("13900000071");
        // Ten history entries, each written as key&0&; the activity shows all ten.
        SPConfig.putString("sp_app_search_keys", "k0&0&k1&0&k2&0&k3&0&k4&0&k5&0&k6&0&k7&0&k8&0&k9&0&");
        AppSearchActivity a = openSearchFromAppsTab();
        RecyclerView history = a.findViewById(R.id.rcv_search_history);
        RecyclerView hot = a.findViewById(R.id.rcv_hot_history);
        RecyclerView apps = a.findViewById(R.id.rcv_apps);
        // Hot words come from the server, so the test waits for two rows; the history is read from
        // preferences and is already there.
        await(() -> hot.getAdapter().getItemCount() == 2);
        assertEquals(10, history.getAdapter().getItemCount());

        // a hot word fills the search box; typing hides the history and searches after 400 ms
        row(hot, 1).itemView.performClick();
        assertEquals("加油记录", ((EditText) a.findViewById(R.id.edt_search)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_history).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, apps.getAdapter().getItemCount());
        type(a, "nothing like it");
        assertEquals(0, apps.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());

        // opening a found application puts its name first in the history, which keeps ten
        type(a, "运");
        TextView name = row(apps, 0).itemView.findViewById(R.id.tv_app_name);
        assertEquals("运单", name.getText().toString());
        row(apps, 0).itemView.performClick();
        assertEquals(TestHippiusApplication.server.baseUrl() + "files/web/waybills/index.html", started(WebActivity.class).getStringExtra(WebActivity.EXTRA_URL));
        // Worked case: 运单 enters at the front and k9, the oldest, falls off the end.
        assertEquals("运单&0&k0&0&k1&0&k2&0&k3&0&k4&0&k5&0&k6&0&k7&0&k8&0&", SPConfig.getString("sp_app_search_keys", ""));
        row(apps, 0).itemView.performClick();
        // Opening it again adds no second copy: the string still starts with one 运单 followed by
        // k0, and the count stays ten.
        assertTrue(SPConfig.getString("sp_app_search_keys", "").startsWith("运单&0&k0&0&"));
        assertEquals(10, history.getAdapter().getItemCount());

        // Goes through SignedIn.click, which resets ButterKnife's debounce guard before tapping.
        SignedIn.click(a.findViewById(R.id.tv_delete));
        assertEquals("", SPConfig.getString("sp_app_search_keys", ""));
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.tv_search_history).getVisibility());
    }

    @Test
    public void addAndRemoveCommonApplication() {
        SignedIn.signIn("13900000072");
        // An empty common-apps string starts with no common applications, so the first row offers
        // to add.
        SPConfig.putString("sp_common_apps", "");
        AppSearchActivity a = openSearchFromAppsTab();
        RecyclerView apps = a.findViewById(R.id.rcv_apps);
        type(a, "加油");
        TextView operation = row(apps, 0).itemView.findViewById(R.id.tv_operation);
        assertEquals(a.getString(R.string.app_add_common), operation.getText().toString());
        operation.performClick();
        // Idling the main looper lets the add finish before the common ids are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1002"), AppCenter.getInstance().getCommonMenuIds());
        // Looked up again, as the list may rebind the row after the change.
        operation = row(apps, 0).itemView.findViewById(R.id.tv_operation);
        assertEquals(a.getString(R.string.app_remove_common), operation.getText().toString());
        operation.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppCenter.getInstance().getCommonMenuIds().isEmpty());
    }

    @Test
    public void downloadSettingsSwitchesPersisted() {
        // Set before the activities are built, so the settings page opens with wifi on and mobile
        // off.
        SPConfig.putBoolean("sp_app_auto_update_when_wifi", true);
        SPConfig.putBoolean("sp_app_auto_update_when_g", false);
        AppDownloadActivity manage = Robolectric.buildActivity(AppDownloadActivity.class).setup().get();
        manage.findViewById(R.id.tv_settings).performClick();
        Intent settings = started(AppDownloadSetActivity.class);
        AppDownloadSetActivity a = Robolectric.buildActivity(AppDownloadSetActivity.class, settings).setup().get();
        SwitchView wifi = a.findViewById(R.id.switch_wifi);
        SwitchView g = a.findViewById(R.id.switch_g);
        assertTrue(wifi.isOpened());
        assertFalse(g.isOpened());
        wifi.performClick();
        g.performClick();
        assertFalse(SPConfig.getBoolean("sp_app_auto_update_when_wifi", true));
        assertTrue(SPConfig.getBoolean("sp_app_auto_update_when_g", false));
        // A second activity from the same intent reads the switches back from preferences, showing
        // the taps were stored.
        a = Robolectric.buildActivity(AppDownloadSetActivity.class, settings).setup().get();
        assertFalse(((SwitchView) a.findViewById(R.id.switch_wifi)).isOpened());
        assertTrue(((SwitchView) a.findViewById(R.id.switch_g)).isOpened());
    }
}
