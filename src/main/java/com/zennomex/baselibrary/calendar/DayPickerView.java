package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * A scrolling list of months, from January of the controller's first year to December of its
 * last, opened at the current month.
 */
public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        setAdapter(new SimpleMonthAdapter(getContext(), controller));
        Calendar now = Calendar.getInstance();
        int position = (now.get(Calendar.YEAR) - controller.getMinYear()) * 12 + now.get(Calendar.MONTH);
        if (position >= 0 && position < getAdapter().getItemCount()) {
            scrollToPosition(position);
        }
    }
}
