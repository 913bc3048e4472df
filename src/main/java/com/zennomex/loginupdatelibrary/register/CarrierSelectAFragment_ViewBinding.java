/*
 * Connects the fragment's fields to the views of its layout and routes taps on the search text to
 * onSearchCarrier; unbind undoes both. The source view must contain all three ids, because the
 * required lookups fail otherwise.
 */
package com.zennomex.loginupdatelibrary.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class CarrierSelectAFragment_ViewBinding implements Unbinder {
  private CarrierSelectAFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view7f0b024b;

  public CarrierSelectAFragment_ViewBinding(final CarrierSelectAFragment target, View source) {
    this.target = target;

    View view;
    target.edtCarrierName = Utils.findRequiredViewAsType(source, R.id.edt_carrier_name, "field 'edtCarrierName'", EditText.class);
    target.edtCarrierNum = Utils.findRequiredViewAsType(source, R.id.edt_carrier_num, "field 'edtCarrierNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onSearchCarrier'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view7f0b024b = view;
    // The debouncing listener drops taps that follow closely on one just handled, so a quick
    // double tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchCarrier(v);
      }
    });
  }

  @Override
  public void unbind() {
    CarrierSelectAFragment target = this.target;
    // Unbind may run only once; a second call fails here before touching the already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCarrierName = null;
    target.edtCarrierNum = null;
    target.tvSearch = null;

    view7f0b024b.setOnClickListener(null);
    view7f0b024b = null;
  }
}
