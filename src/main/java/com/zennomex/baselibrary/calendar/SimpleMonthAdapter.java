/*
 * Feeds a RecyclerView one item per month, from the controller's first year to its last. Position
 * p maps to year minYear + p / 12 and 0-based month p % 12. Each bind rebuilds the month's day
 * grid and asks the controller whether each day may be picked. Taps go through onDayTapped, which
 * updates the shared selectedDays, redraws all months and calls back the controller.
 */
package com.zennomex.baselibrary.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;

import java.util.Calendar;

/**
 * One row per month: its title and a seven-column grid of days. Days the controller does not
 * enable are grey and cannot be tapped. A tap reports the day; a second tap closes a range.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {
    private final Context context;
    private final DatePickerController controller;
    /**
     * Shared by all months. last stays null while a range has only its start.
     */
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public int getItemCount() {
        // Both years count in full: 2020 to 2022 gives 36 items. A max year below the min gives 0,
        // not a negative count.
        return Math.max(0, (controller.getMaxYear() - controller.getMinYear() + 1) * 12);
    }

    @NonNull
    @Override
    public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout month = new LinearLayout(context);
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 12);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        month.addView(title);
        month.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(month, title, grid);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        // For example, min year 2020 and position 14 give year 2021, month 2, titled "2021-3".
        int year = controller.getMinYear() + position / 12, month = position % 12;
        holder.title.setText(year + "-" + (month + 1));
        // Holders are recycled, so the previous month's cells must be removed first.
        holder.grid.removeAllViews();
        Calendar c = Calendar.getInstance();
        // clear() drops the current time so that only the set year, month and day count.
        c.clear();
        c.set(year, month, 1);
        // Leading empty cells put day 1 under its weekday, Sunday first. A month starting on
        // Wednesday (DAY_OF_WEEK 4) gets 3 blanks.
        int blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Each cell is a seventh of the screen width and three quarters as high.
        int cell = context.getResources().getDisplayMetrics().widthPixels / 7;
        for (int i = 0; i < blanks + days; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            lp.height = cell * 3 / 4;
            holder.grid.addView(tv, lp);
            if (i < blanks) continue;
            int day = i - blanks + 1;
            tv.setText(String.valueOf(day));
            boolean enabled = controller.isEnableSelect(year, month, day);
            tv.setEnabled(enabled);
            boolean selected = isSelected(year, month, day);
            tv.setTextColor(selected ? Color.WHITE : enabled ? Color.BLACK : Color.LTGRAY);
            tv.setBackgroundColor(selected ? context.getResources().getColor(R.color.global_system_color) : Color.TRANSPARENT);
            if (enabled) tv.setOnClickListener(v -> onDayTapped(new CalendarDay(year, month, day)));
        }
    }

    private boolean isSelected(int year, int month, int day) {
        CalendarDay d = new CalendarDay(year, month, day);
        // Only the two ends are marked; days between them draw as unselected.
        return d.equals(selectedDays.getFirst()) || d.equals(selectedDays.getLast());
    }

    void onDayTapped(CalendarDay day) {
        // A start without an end means this tap closes the range; otherwise the tap starts a new
        // one. No ordering is applied, so the end may be earlier than the start.
        if (selectedDays.getFirst() != null && selectedDays.getLast() == null) {
            selectedDays.setLast(day);
            controller.onDateRangeSelected(selectedDays);
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        }
        // Redraws all months, as the old selection may lie in another month.
        notifyDataSetChanged();
        // Every tap, whether start or end, is also reported as a single day.
        controller.onDayOfMonthSelected(day.year, day.month, day.day);
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final GridLayout grid;

        MonthHolder(LinearLayout view, TextView title, GridLayout grid) {
            super(view);
            this.title = title;
            this.grid = grid;
        }
    }

    public static class SelectedDays<K> {
        private K first, last;

        public K getFirst() { return first; }

        public void setFirst(K first) { this.first = first; }

        public K getLast() { return last; }

        public void setLast(K last) { this.last = last; }
    }

    public static class CalendarDay {
        public final int year, month, day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && ((CalendarDay) o).year == year && ((CalendarDay) o).month == month && ((CalendarDay) o).day == day;
        }

        @Override
        public int hashCode() {
            return (year * 12 + month) * 31 + day;
        }
    }
}
