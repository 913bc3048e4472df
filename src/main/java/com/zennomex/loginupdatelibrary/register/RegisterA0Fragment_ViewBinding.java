/*
 * Binds RegisterA0Fragment's three view fields and two click handlers to a layout in the
 * constructor, and undoes this in unbind. Clicks go through DebouncingOnClickListener, which drops
 * a tap that follows another too closely. The two click views are kept so that unbind can detach
 * their listeners.
 */
package com.zennomex.loginupdatelibrary.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

/**
 * Binds the register screen's fields and its two clicks; unbind() reverses this once.
 */
public class RegisterA0Fragment_ViewBinding implements Unbinder {
  private RegisterA0Fragment target;

  private View viewGetCaptcha;

  private View viewNextStep;

  public RegisterA0Fragment_ViewBinding(final RegisterA0Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or its view has another type, and the
    // quoted name appears in the message.
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtCaptcha = Utils.findRequiredViewAsType(source, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "method 'onGetCaptchaClick'");
    viewGetCaptcha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCaptchaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "method 'onNextStep'");
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterA0Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the null check above.
    this.target = null;

    target.tvCountryCode = null;
    target.edtPhone = null;
    target.edtCaptcha = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the fragment reachable.
    viewGetCaptcha.setOnClickListener(null);
    viewGetCaptcha = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
