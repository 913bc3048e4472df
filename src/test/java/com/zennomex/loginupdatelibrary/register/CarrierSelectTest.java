package com.zennomex.loginupdatelibrary.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.zennomex.activity.DataSubmitActivity;
import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.rxbus.FaceRecognizeEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.loginupdatelibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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

/** J4 carrier search with paging and the one-carrier limit, on the edit page a web page opens (J33). */
@RunWith(RobolectricTestRunner.class)
public class CarrierSelectTest {

    @Test
    public void carriersPageOnOnlyOneIsPickedAndTheEditPageReturnsOk() throws Exception {
        String url = TestHippiusApplication.server.baseUrl() + "files/none.png";
        DataSubmitInfo info = new DataSubmitInfo();
        info.setName("李四");
        info.setIdNumber("11010519491231002X");
        info.setDrivingType("B1");
        info.setIdCardFrontFilePath(url);
        info.setIdCardBackFilePath(url);
        info.setDrivingLicenceFrontFilePath(url);
        info.setDrivingLicenceBackFilePath(url);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DataSubmitActivity.class)
                .putExtra("phone", "13700000003").putExtra("dataSubmitInfo", info);
        ActivityController<DataSubmitActivity> controller = Robolectric.buildActivity(DataSubmitActivity.class, intent).setup();
        DataSubmitActivity activity = controller.get();
        DataSubmitAFragment data = top(activity, DataSubmitAFragment.class);
        assertEquals("李四", data.etName.getText().toString());

        click(data.rltAssociatedCarrier);
        CarrierSelectAFragment search = top(activity, CarrierSelectAFragment.class);
        click(search.tvSearch);
        RecyclerView rows = Steps.sheetList(activity, R.id.rcv_carriers);
        // first page: 10 carriers, one row per business unit
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.scrollBy(0, 100000);
        await(() -> rows.getAdapter().getItemCount() == 40);
        assertEquals(2, search.page);

        View ok = rows.getRootView().findViewById(R.id.tv_ok);
        assertEquals(View.GONE, ok.getVisibility());
        tapRow(rows, 0);
        assertEquals(View.VISIBLE, ok.getVisibility());
        tapRow(rows, 1);
        assertEquals("最多只能选择1个承运商", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_name)).isChecked());
        click(ok);
        later();
        top(activity, DataSubmitAFragment.class);
        assertEquals("(北方货运公司第1车队)北方货运公司", data.tvAssociatedCarrier.getText().toString());

        // the rest of the edit page, then the face; the commit hands RESULT_OK back to the web page
        click(data.rltHumanDriver);
        pick(1);
        assertTrue(data.tvNextStep.isEnabled());
        click(data.tvNextStep);
        RxBus.get().post(new FaceRecognizeEvent(Base64.getEncoder().encodeToString("face".getBytes("UTF-8"))));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        controller.destroy();
    }
}
