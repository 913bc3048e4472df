/*
 * Wires a registration data form to its fragment: the constructor finds each view under the given
 * root, stores it in the fragment's fields, and attaches click or text listeners that forward to
 * the fragment's handler methods. Views that get a listener are also kept in this object's own
 * fields, and unbind() uses them to detach every listener after nulling the fragment's fields. The
 * constructor must run once the layout exists and before the fragment uses its fields, and
 * unbind() may run only once.
 */
package com.zennomex.loginupdatelibrary.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class DataSubmitAFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(); a null value marks the bindings as
   * already released.
   */
  private DataSubmitAFragment target;

  /**
   * This and the other View fields below each hold a view that received a listener, so unbind()
   * can still reach it after the fragment's own field has been nulled.
   */
  private View view2131493029;

  private View view2131493030;

  private View view2131493031;

  private View view2131493032;

  private View view2131493041;

  /**
   * The exact watcher added to view2131493041; removeTextChangedListener matches by instance, so
   * unbind() needs this reference to take it off.
   */
  private TextWatcher view2131493041TextWatcher;

  private View view2131493061;

  private View view2131493067;

  private View view2131493070;

  private View view2131493054;

  /**
   * Each lookup throws IllegalStateException naming the field when the id is absent under source,
   * and castView throws when the view has another type, so a layout missing any of these sixteen
   * views fails here rather than later with a null field.
   */
  public DataSubmitAFragment_ViewBinding(final DataSubmitAFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_id_card_pre, "field 'ivIDCardPre' and method 'onLoadCard'");
    target.ivIDCardPre = Utils.castView(view, R.id.iv_id_card_pre, "field 'ivIDCardPre'", ImageView.class);
    view2131493029 = view;
    // DebouncingOnClickListener ignores further clicks until the click being handled has been
    // released on the main thread, so a fast double tap reaches onLoadCard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four card images call the same onLoadCard and pass the clicked view, which is the
        // only way the handler can tell them apart.
        target.onLoadCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_card_back, "field 'ivIDCardBack' and method 'onLoadCard'");
    target.ivIDCardBack = Utils.castView(view, R.id.iv_id_card_back, "field 'ivIDCardBack'", ImageView.class);
    view2131493030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_driver_license_pre, "field 'ivDriverLicensePre' and method 'onLoadCard'");
    target.ivDriverLicensePre = Utils.castView(view, R.id.iv_driver_license_pre, "field 'ivDriverLicensePre'", ImageView.class);
    view2131493031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_driver_license_back, "field 'ivDriverLicenseBack' and method 'onLoadCard'");
    target.ivDriverLicenseBack = Utils.castView(view, R.id.iv_driver_license_back, "field 'ivDriverLicenseBack'", ImageView.class);
    view2131493032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadCard(p0);
      }
    });
    // Views without a listener are only assigned to the fragment and are not kept here, since
    // unbind() has nothing to detach from them.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_id_card_num, "field 'etIDCardNum' and method 'onIDCardNumChanged'");
    target.etIDCardNum = Utils.castView(view, R.id.et_id_card_num, "field 'etIDCardNum'", EditText.class);
    view2131493041 = view;
    // Only afterTextChanged forwards, and onIDCardNumChanged gets no argument, so it has to read
    // the number from etIDCardNum, assigned just above; it also fires on programmatic setText
    // calls.
    view2131493041TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onIDCardNumChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131493041TextWatcher);
    target.tvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_id_card_error_tip, "field 'tvErrorTip'", TextView.class);
    target.etQuasiDrivingMode = Utils.findRequiredViewAsType(source, R.id.et_quasi_driving_mode, "field 'etQuasiDrivingMode'", EditText.class);
    // The three layouts and the next-step button below each get their own handler, unlike the four
    // card images.
    view = Utils.findRequiredView(source, R.id.rlt_trans_mode, "field 'rltTransMode' and method 'onTransModeClick'");
    target.rltTransMode = Utils.castView(view, R.id.rlt_trans_mode, "field 'rltTransMode'", RelativeLayout.class);
    view2131493061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransModeClick(p0);
      }
    });
    target.tvTransMode = Utils.findRequiredViewAsType(source, R.id.tv_trans_mode, "field 'tvTransMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlt_associated_carrier, "field 'rltAssociatedCarrier' and method 'onAssociatedCarrierClick'");
    target.rltAssociatedCarrier = Utils.castView(view, R.id.rlt_associated_carrier, "field 'rltAssociatedCarrier'", RelativeLayout.class);
    view2131493067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssociatedCarrierClick(p0);
      }
    });
    target.tvAssociatedCarrier = Utils.findRequiredViewAsType(source, R.id.tv_associated_carrier, "field 'tvAssociatedCarrier'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    view2131493070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_human_driver, "field 'rltHumanDriver' and method 'onHumanDriverClick'");
    target.rltHumanDriver = Utils.castView(view, R.id.rlt_human_driver, "field 'rltHumanDriver'", RelativeLayout.class);
    view2131493054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHumanDriverClick(p0);
      }
    });
    target.tvHumanDriver = Utils.findRequiredViewAsType(source, R.id.tv_human_driver, "field 'tvHumanDriver'", TextView.class);
  }

  /**
   * Clears the target before anything else, so a second call hits the null check and throws
   * instead of detaching twice.
   */
  @Override
  public void unbind() {
    DataSubmitAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the fragment that still reads these fields sees null.
    target.ivIDCardPre = null;
    target.ivIDCardBack = null;
    target.ivDriverLicensePre = null;
    target.ivDriverLicenseBack = null;
    target.etName = null;
    target.tvGender = null;
    target.etIDCardNum = null;
    target.tvErrorTip = null;
    target.etQuasiDrivingMode = null;
    target.rltTransMode = null;
    target.tvTransMode = null;
    target.rltAssociatedCarrier = null;
    target.tvAssociatedCarrier = null;
    target.tvNextStep = null;
    target.rltHumanDriver = null;
    target.tvHumanDriver = null;

    // Listeners are detached through the views kept in this object, because the fragment fields
    // were nulled above.
    view2131493029.setOnClickListener(null);
    view2131493029 = null;
    view2131493030.setOnClickListener(null);
    view2131493030 = null;
    view2131493031.setOnClickListener(null);
    view2131493031 = null;
    view2131493032.setOnClickListener(null);
    view2131493032 = null;
    ((TextView) view2131493041).removeTextChangedListener(view2131493041TextWatcher);
    // Dropped only after the line above has used the same instance that was added at bind time.
    view2131493041TextWatcher = null;
    view2131493041 = null;
    view2131493061.setOnClickListener(null);
    view2131493061 = null;
    view2131493067.setOnClickListener(null);
    view2131493067 = null;
    view2131493070.setOnClickListener(null);
    view2131493070 = null;
    view2131493054.setOnClickListener(null);
    view2131493054 = null;
  }
}
