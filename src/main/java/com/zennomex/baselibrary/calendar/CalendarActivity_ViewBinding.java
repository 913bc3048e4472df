/*
 * ButterKnife binding that sets the activity's dayPickerView from its view tree and clears it
 * again on unbind.
 */
package com.zennomex.baselibrary.calendar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

/**
 * Binds the day picker.
 */
public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    target.dayPickerView = Utils.findRequiredViewAsType(source, R.id.day_picker_view, "field 'dayPickerView'", DayPickerView.class);
  }

  @Override
  public void unbind() {
    CalendarActivity target = this.target;
    // A second unbind throws, as the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayPickerView = null;
  }
}
