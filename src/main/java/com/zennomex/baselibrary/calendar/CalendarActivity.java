/*
 * Shows a date picker whose selectable days can be limited to a list of year-month-day strings.
 * startActivity packs that list and a single-select flag into the Intent, and onBindView reads
 * them back before handing this activity to the DayPickerView as its controller. The picker then
 * asks isEnableSelect about each day and reports taps to onDayOfMonthSelected. In single-select
 * mode the tapped day is returned to the caller as a string and the screen closes.
 */
package com.zennomex.baselibrary.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarActivity extends BaseActivity implements DatePickerController {
    @BindView(R2.id.day_picker_view)
    DayPickerView dayPickerView;
    private ArrayList<String> ableList;
    private boolean singleSelect;
    private static String EXTRA_ABLE_LIST = "extra_able_list";
    private static String EXTRA_SINGLE_SELECT = "extra_single_select";

    /**
     * Started for a result, so the caller receives the picked date in onActivityResult under
     * requestCode.
     */
    public static void startActivity(Activity activity, ArrayList<String> ableList, boolean singleSelect, int requestCode) {
        Intent intent = new Intent(activity, CalendarActivity.class);
        intent.putExtra(EXTRA_ABLE_LIST,ableList);
        intent.putExtra(EXTRA_SINGLE_SELECT,singleSelect);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_calendar;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

        // Runs before setController so that ableList and singleSelect are already filled when the
        // picker calls back into this activity.
        readIntent(getIntent());
        dayPickerView.setController(this);
    }

    private void readIntent(Intent intent){
        ableList = intent.getStringArrayListExtra(EXTRA_ABLE_LIST);
        singleSelect = intent.getBooleanExtra(EXTRA_SINGLE_SELECT,false);
    }

    @Override
    public int getMinYear() {
        // Together with getMaxYear this gives a three-year window centred on the current year.
        return Calendar.getInstance().get(Calendar.YEAR)-1;
    }

    @Override
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR)+1;
    }

    @Override
    public boolean isEnableSelect(int year, int month, int day) {
        // The month arrives zero-based while the list strings use one-based months, so a day in
        // month 0 is compared against a list month of 1.
        month++;
        // A null list, meaning no extra was passed, enables every day.
        if (ableList==null)
            return true;
        for (String date:ableList){
            String[] split = date.split("-");
            // Each entry must have three numeric dash-separated parts; because the parts are
            // compared as numbers, zero-padded and unpadded entries match alike.
            if (year == Integer.valueOf(split[0]) && month==Integer.valueOf(split[1]) && day==Integer.valueOf(split[2]))
                return true;
        }
        return false;
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        if (singleSelect){
            Intent intent = new Intent();
            // The result is year-month-day with a one-based month and no zero padding, stored
            // under Intent.EXTRA_RETURN_RESULT; without singleSelect a tap returns nothing.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT,year+"-"+(month+1)+"-"+day);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }


}
