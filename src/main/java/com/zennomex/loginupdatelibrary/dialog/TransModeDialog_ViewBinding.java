/*
 * Finds the transport dialog's list view by id and assigns it to the dialog's field, and unbind
 * sets that field back to null. The lookup throws if the id is missing or the view is not a
 * RecyclerView.
 */
package com.zennomex.loginupdatelibrary.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class TransModeDialog_ViewBinding implements Unbinder {
  private TransModeDialog target;

  @UiThread
  public TransModeDialog_ViewBinding(TransModeDialog target, View source) {
    this.target = target;

    target.rcvTransMode = Utils.findRequiredViewAsType(source, R.id.rcv_trans_modes, "field 'rcvTransMode'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransModeDialog target = this.target;
    // Calling unbind a second time throws rather than clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvTransMode = null;
  }
}
