/*
 * Finds the dialog's list, refresh layout, OK text and empty view by id in the inflated layout and
 * assigns them to its fields. It also routes clicks on the OK view to onTvOkClick. unbind clears
 * those fields and the click listener again, and it may run only once per binding.
 */
package com.zennomex.loginupdatelibrary.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.loginupdatelibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CarriersDialog_ViewBinding implements Unbinder {
  private CarriersDialog target;

  private View tvOkView;

  @UiThread
  public CarriersDialog_ViewBinding(CarriersDialog target, View source) {
    this.target = target;

    // The required lookups throw, naming the field, if the id is absent or the view has a
    // different type.
    target.rcvCarriers = Utils.findRequiredViewAsType(source, R.id.rcv_carriers, "field 'rcvCarriers'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onTvOkClick'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    // Kept so that unbind can remove the click listener from this view.
    tvOkView = view;
    // The debouncing listener ignores a click that follows another one too quickly, so a double
    // tap on OK reports only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvOkClick(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarriersDialog target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCarriers = null;
    target.refreshLayout = null;
    target.tvOk = null;
    target.emptyView = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
