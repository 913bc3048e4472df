package com.zennomex.baselibrary.calendar;

/**
 * What a DayPickerView asks its host. Months are 0-based, as in java.util.Calendar.
 */
public interface DatePickerController {

    int getMinYear();

    int getMaxYear();

    boolean isEnableSelect(int year, int month, int day);

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
