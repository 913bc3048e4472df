/*
 * Tests the carrier picker and the commit on DataSubmitActivity, opened with a phone number and a
 * DataSubmitInfo extra holding saved driver data. The Steps helpers tap views, wait on the looper
 * and find the top fragment of a given class. One test pages through the carrier search, including
 * a load-more that fails during system maintenance, and checks that only one carrier can be
 * chosen. Another commits previously saved carriers and reads them back from the API, and the last
 * recreates the activity while picker sheets are open.
 */
package com.zennomex.loginupdatelibrary.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zennomex.activity.DataSubmitActivity;
import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.request_monitor.SystemMaintenanceManager;
import com.zennomex.baselibrary.rxbus.FaceRecognizeEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.net.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import static com.zennomex.loginupdatelibrary.register.Steps.await;
import static com.zennomex.loginupdatelibrary.register.Steps.click;
import static com.zennomex.loginupdatelibrary.register.Steps.later;
import static com.zennomex.loginupdatelibrary.register.Steps.pick;
import static com.zennomex.loginupdatelibrary.register.Steps.tapRow;
import static com.zennomex.loginupdatelibrary.register.Steps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Carrier search with paging and the one-carrier limit, on the edit page a web page opens. */
@RunWith(RobolectricTestRunner.class)
public class CarrierSelectTest {

    /** A driver's saved data, with every photo, on the edit page a web page opens. */
    private static ActivityController<DataSubmitActivity> editPage(String phone, DataSubmitInfo.Servprov... carriers) {
        // Every photo path points at files/none.png on the test server, so each photo field of the
        // saved data is filled.
        String url = TestHippiusApplication.server.baseUrl() + "files/none.png";
        DataSubmitInfo info = new DataSubmitInfo();
        info.setName("李四");
        info.setIdNumber("11010519491231002X");
        info.setDrivingType("B1");
        info.setIdCardFrontFilePath(url);
        info.setIdCardBackFilePath(url);
        info.setDrivingLicenceFrontFilePath(url);
        info.setDrivingLicenceBackFilePath(url);
        // Carriers are set only when some are passed, leaving the list unset otherwise.
        if (carriers.length > 0) info.setServprovList(new ArrayList<>(Arrays.asList(carriers)));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DataSubmitActivity.class)
                .putExtra("phone", phone).putExtra("dataSubmitInfo", info);
        return Robolectric.buildActivity(DataSubmitActivity.class, intent).setup();
    }

    /** Human driver "no", next step and the face: the commit hands RESULT_OK back to the web page. */
    private static void commit(DataSubmitActivity activity, DataSubmitAFragment data) throws Exception {
        click(data.rltHumanDriver);
        pick(1);
        // After the human-driver choice the next step button must be enabled.
        assertTrue(data.tvNextStep.isEnabled());
        click(data.tvNextStep);
        // Posting a FaceRecognizeEvent with Base64 image data completes the face step; the commit
        // must then finish the activity with RESULT_OK.
        RxBus.get().post(new FaceRecognizeEvent(Base64.getEncoder().encodeToString("face".getBytes("UTF-8"))));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void carriersPageOnOnlyOneIsPickedAndTheEditPageReturnsOk() throws Exception {
        ActivityController<DataSubmitActivity> controller = editPage("13700000003");
        DataSubmitActivity activity = controller.get();
        DataSubmitAFragment data = top(activity, DataSubmitAFragment.class);
        assertEquals("李四", data.etName.getText().toString());

        click(data.rltAssociatedCarrier);
        CarrierSelectAFragment search = top(activity, CarrierSelectAFragment.class);
        click(search.tvSearch);
        RecyclerView rows = Steps.sheetList(activity, R.id.rcv_carriers);
        // first page: 10 carriers, one row per business unit
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        // Gives the list a fixed 480 by 800 layout so scrollBy has real bounds to move within.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // a failed load-more asks for the same page the next time
        TestHippiusApplication.server.setSystemMaintenance(true);
        try {
            rows.scrollBy(0, 100000);
            // With maintenance on, the load-more fails, and page must still read 1.
            await(() -> search.page == 1);
        } finally {
            TestHippiusApplication.server.setSystemMaintenance(false);
            // Sets the manager's showSystemMaintenanceDialog field back to false after the
            // failure, alongside switching maintenance off on the server.
            ReflectionHelpers.setField(SystemMaintenanceManager.getInstance(), "showSystemMaintenanceDialog", false);
        }
        // Scrolling back a little and then to the end asks for the next page again; 40 rows mean
        // page 2 arrived and page reads 2.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        await(() -> rows.getAdapter().getItemCount() == 40);
        assertEquals(2, search.page);

        View ok = rows.getRootView().findViewById(R.id.tv_ok);
        // OK stays hidden until a carrier is checked; a second check is refused with a toast and
        // its box stays unchecked.
        assertEquals(View.GONE, ok.getVisibility());
        tapRow(rows, 0);
        assertEquals(View.VISIBLE, ok.getVisibility());
        tapRow(rows, 1);
        assertEquals("最多只能选择1个承运商", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_name)).isChecked());
        click(ok);
        later();
        top(activity, DataSubmitAFragment.class);
        // The first row's carrier must now show on the data page as the associated carrier.
        assertEquals("(北方货运公司第1车队)北方货运公司", data.tvAssociatedCarrier.getText().toString());

        commit(activity, data);
        controller.destroy();
    }

    @Test
    public void savedCarriersAreCommittedWhenNotPickedAgain() throws Exception {
        DataSubmitInfo.Servprov saved = new DataSubmitInfo.Servprov();
        saved.setServprovGid(2);
        saved.setServprovName("东方货运公司");
        ActivityController<DataSubmitActivity> controller = editPage("13700000004", saved);
        DataSubmitActivity activity = controller.get();
        DataSubmitAFragment data = top(activity, DataSubmitAFragment.class);
        assertEquals("东方货运公司", data.tvAssociatedCarrier.getText().toString());
        commit(activity, data);
        // Reads the submitted data back from the server by phone: the saved carrier with gid 2
        // must have been committed even though the picker was never opened.
        DataSubmitInfo stored = RetrofitClient.getInstance().getService(ApiService.class).checkDriverInfoSubmit("13700000004").blockingFirst().body();
        assertEquals(2, stored.getServprovList().get(0).getServprovGid());
        controller.destroy();
    }

    @Test
    public void pickerDialogsCloseWhenThePageIsRecreated() {
        ActivityController<DataSubmitActivity> controller = editPage("13700000005");
        // Opens the transport-mode sheet and then recreates the activity; the fragment tagged "1"
        // must be gone from the new activity.
        click(top(controller.get(), DataSubmitAFragment.class).rltTransMode);
        Steps.sheetList(controller.get(), R.id.rcv_trans_modes);
        DataSubmitActivity activity = controller.recreate().get();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("1") == null);

        click(top(activity, DataSubmitAFragment.class).rltAssociatedCarrier);
        click(top(activity, CarrierSelectAFragment.class).tvSearch);
        // The same check with the carrier sheet open over the search screen.
        Steps.sheetList(activity, R.id.rcv_carriers);
        DataSubmitActivity again = controller.recreate().get();
        await(() -> again.getSupportFragmentManager().findFragmentByTag("1") == null);
        controller.destroy();
    }
}
