/*
 * Looks up FingerprintFragment's five views by id under the given root and assigns them to its
 * fields, then sets those fields back to null on unbind.
 */
package com.zennomex.loginupdatelibrary.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.loginupdatelibrary.R;

/**
 * ButterKnife binding for FingerprintFragment's views. unbind() clears the fields, and a second
 * call throws.
 */
public class FingerprintFragment_ViewBinding implements Unbinder {
  private FingerprintFragment target;

  @UiThread
  public FingerprintFragment_ViewBinding(FingerprintFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type; the quoted
    // field name goes into that exception's message.
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.tvFingerprint = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'tvFingerprint'", TextView.class);
    target.tvToggleMethod = Utils.findRequiredViewAsType(source, R.id.tv_toggle_method, "field 'tvToggleMethod'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerprintFragment target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second unbind throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerBar = null;
    target.imageAvatar = null;
    target.tvFingerprint = null;
    target.tvToggleMethod = null;
    target.tvPass = null;
  }
}
