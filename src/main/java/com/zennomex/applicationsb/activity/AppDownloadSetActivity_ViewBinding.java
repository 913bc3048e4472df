/*
 * Finds the two required switches in the layout and assigns them to the activity; unbind clears
 * them once and throws on a second call.
 */
package com.zennomex.applicationsb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.widget.SwitchView;

/**
 * Binds AppDownloadSetActivity's two switches.
 */
public class AppDownloadSetActivity_ViewBinding implements Unbinder {
  private AppDownloadSetActivity target;

  public AppDownloadSetActivity_ViewBinding(AppDownloadSetActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a SwitchView.
    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switchWifi'", SwitchView.class);
    target.switchG = Utils.findRequiredViewAsType(source, R.id.switch_g, "field 'switchG'", SwitchView.class);
  }

  @Override
  public void unbind() {
    AppDownloadSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchWifi = null;
    target.switchG = null;
  }
}
