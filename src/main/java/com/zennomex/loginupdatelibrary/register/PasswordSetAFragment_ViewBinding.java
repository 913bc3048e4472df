/*
 * Connects the password fragment to its inflated layout: each field is resolved under source, and
 * a missing or mistyped view throws during construction. After that the fragment's fields and
 * handlers stay live until unbind() clears them, so the fragment must not use these views after
 * unbinding.
 */
package com.zennomex.loginupdatelibrary.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.WarnView;
import com.zennomex.loginupdatelibrary.R;

/**
 * Binds seven view fields, sends register clicks to onRegister, and sends password edits to
 * onPasswordChanged. unbind() reverses all of this once.
 */
public class PasswordSetAFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); the check in unbind() uses this to reject a second call.
   */
  private PasswordSetAFragment target;

  /**
   * Kept only so unbind() can remove the click listener from tvRegister after the fragment's field
   * is nulled.
   */
  private View view2131493068;

  private View view2131493022;

  /**
   * The same instance that is added to the password field, needed because
   * removeTextChangedListener matches by instance.
   */
  private TextWatcher view2131493022TextWatcher;

  public PasswordSetAFragment_ViewBinding(final PasswordSetAFragment target, View source) {
    this.target = target;

    View view;
    target.rltTip = Utils.findRequiredViewAsType(source, R.id.rlt_tip, "field 'rltTip'", RelativeLayout.class);
    target.rltPassword = Utils.findRequiredViewAsType(source, R.id.rlt_password, "field 'rltPassword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onRegister'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    view2131493068 = view;
    // Debounced, so quick repeated taps call onRegister once until the first click has been
    // released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister(p0);
      }
    });
    target.warnView = Utils.findRequiredViewAsType(source, R.id.warn_view, "field 'warnView'", WarnView.class);
    target.tvPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_tip, "field 'tvPasswordTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onPasswordChanged'");
    target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view2131493022 = view;
    // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback declared on
    // onPasswordChanged. The instance is kept so unbind() can remove exactly this watcher.
    view2131493022TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onPasswordChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131493022TextWatcher);
    target.tvCurrentAccount = Utils.findRequiredViewAsType(source, R.id.tv_current_account, "field 'tvCurrentAccount'", TextView.class);
  }

  /**
   * The target is cleared and its fields nulled first; the two listeners are then detached through
   * the views stored here.
   */
  @Override
  public void unbind() {
    PasswordSetAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltTip = null;
    target.rltPassword = null;
    target.tvRegister = null;
    target.warnView = null;
    target.tvPasswordTip = null;
    target.edtPassword = null;
    target.tvCurrentAccount = null;

    view2131493068.setOnClickListener(null);
    view2131493068 = null;
    ((TextView) view2131493022).removeTextChangedListener(view2131493022TextWatcher);
    // Dropped only after the removal above has used it.
    view2131493022TextWatcher = null;
    view2131493022 = null;
  }
}
