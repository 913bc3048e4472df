/*
 * Wires AppSearchActivity to its layout: each required view is found, cast and stored in the
 * activity's fields. The search box gets a text watcher that forwards every completed edit to
 * onSearchChanged, and the delete and cancel views get debounced click handlers. The views
 * carrying listeners are kept here so that unbind can detach them after nulling the fields; unbind
 * works once and throws if called again.
 */
package com.zennomex.applicationsb.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.EmptyView;

/**
 * Binds AppSearchActivity's views, its search text watcher and its two clicks.
 */
public class AppSearchActivity_ViewBinding implements Unbinder {
  private AppSearchActivity target;

  /**
   * Kept, together with the watcher below, so that unbind can remove this exact watcher instance.
   */
  private View viewEdtSearch;

  private TextWatcher viewEdtSearchTextWatcher;

  private View viewTvDelete;

  private View viewTvCancel;

  public AppSearchActivity_ViewBinding(final AppSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onSearchChanged'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    viewEdtSearch = view;
    // Only afterTextChanged forwards; the other two callbacks are empty, so the activity sees the
    // whole text after each change.
    viewEdtSearchTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onSearchChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtSearchTextWatcher);
    target.tvSearchHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_history, "field 'tvSearchHistory'", TextView.class);
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    target.tvHotSearch = Utils.findRequiredViewAsType(source, R.id.tv_hot_search, "field 'tvHotSearch'", TextView.class);
    target.rcvHotHistory = Utils.findRequiredViewAsType(source, R.id.rcv_hot_history, "field 'rcvHotHistory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onHistoryClean'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap clears the history only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClean();
      }
    });
    target.rcvApps = Utils.findRequiredViewAsType(source, R.id.rcv_apps, "field 'rcvApps'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.rltBar = Utils.findRequiredViewAsType(source, R.id.rlt_bar, "field 'rltBar'", RelativeLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    // The cancel view has no field, only a click handler, so it is never cast.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppSearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.tvSearchHistory = null;
    target.rcvSearchHistory = null;
    target.tvHotSearch = null;
    target.rcvHotHistory = null;
    target.tvDelete = null;
    target.rcvApps = null;
    target.emptyView = null;
    target.rltBar = null;
    target.llHistory = null;

    ((TextView) viewEdtSearch).removeTextChangedListener(viewEdtSearchTextWatcher);
    viewEdtSearchTextWatcher = null;
    viewEdtSearch = null;
    // Clearing the click listeners stops later taps from reaching the unbound activity.
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
