/*
 * Connects ThirdBindA0Fragment's views and event handlers in the ButterKnife manner. The
 * constructor finds each required view in the source layout, casts it into the fragment's
 * package-visible field, and attaches a listener that calls the matching annotated method on the
 * fragment. Each view and text watcher is also kept here, so unbind can detach exactly what was
 * attached and clear the fragment's fields. Clicks go through DebouncingOnClickListener, the text
 * fields forward only their after-change event, and the checkbox forwards its new checked state.
 * unbind works once; a second call throws.
 */
package com.zennomex.loginupdatelibrary.bind;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class ThirdBindA0Fragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private ThirdBindA0Fragment target;

    /**
     * Views are held here so unbind can remove their listeners after it has nulled the fragment's
     * own fields.
     */
    private View tvCountryCodeView;
    private View edtAccountView;
    private TextWatcher edtAccountTextWatcher;
    private View edtPasswordView;
    private TextWatcher edtPasswordTextWatcher;
    private View btnLoginView;
    private View ivAccountCancelView;
    private View ivPasswordCancelView;
    private View checkBoxHideShowView;

    @UiThread
    public ThirdBindA0Fragment_ViewBinding(final ThirdBindA0Fragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView fails the same way when the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
        target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        tvCountryCodeView = view;
        // The debouncing listener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtAccount' and method 'onAccountChanged'");
        target.edtAccount = Utils.castView(view, R.id.edt_phone, "field 'edtAccount'", EditText.class);
        edtAccountView = view;
        // Kept in a field so unbind removes this same instance; only afterTextChanged forwards
        // anything, and the other two callbacks do nothing.
        edtAccountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                // Hands the edited text to the fragment, which updates the clear button and the
                // login button.
                target.onAccountChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(edtAccountTextWatcher);
        view = Utils.findRequiredView(source, R.id.edt_password, "field 'edtPassword' and method 'onPasswordChanged'");
        target.edtPassword = Utils.castView(view, R.id.edt_password, "field 'edtPassword'", EditText.class);
        edtPasswordView = view;
        edtPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                // Forwards the password text so the fragment can show or hide its clear icon and
                // visibility toggle.
                target.onPasswordChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(edtPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onBindClick'");
        // The login button is cast as a TextView to match the fragment's field type.
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view to the fragment's bind handler, which validates the
                // input before sending.
                target.onBindClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_account_cancel, "field 'ivAccountCancel' and method 'onEditAccountCancel'");
        target.ivAccountCancel = Utils.castView(view, R.id.iv_account_cancel, "field 'ivAccountCancel'", ImageView.class);
        ivAccountCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditAccountCancel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_password_cancel, "field 'ivPasswordCancel' and method 'onPasswordCancel'");
        target.ivPasswordCancel = Utils.castView(view, R.id.iv_password_cancel, "field 'ivPasswordCancel'", ImageView.class);
        ivPasswordCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPasswordCancel(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow' and method 'onPasswordHideShow'");
        // The hide/show toggle is cast as a CheckBox; its listener is set through CompoundButton.
        target.checkBoxHideShow = Utils.castView(view, R.id.cb_pwd_hide_show, "field 'checkBoxHideShow'", CheckBox.class);
        checkBoxHideShowView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Forwards the new checked state, which the fragment turns into a visible or a
                // hidden password input type.
                target.onPasswordHideShow(p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Local copy, so the field can be cleared before the fragment's views are released.
        ThirdBindA0Fragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCountryCode = null;
        target.edtAccount = null;
        target.edtPassword = null;
        target.btnLogin = null;
        target.ivAccountCancel = null;
        target.ivPasswordCancel = null;
        target.checkBoxHideShow = null;
        // Listeners are detached before the references are dropped, so the views stop calling into
        // the fragment.
        tvCountryCodeView.setOnClickListener(null);
        tvCountryCodeView = null;
        ((TextView) edtAccountView).removeTextChangedListener(edtAccountTextWatcher);
        // The watcher removed just above is the same instance that was added in the constructor.
        edtAccountTextWatcher = null;
        edtAccountView = null;
        ((TextView) edtPasswordView).removeTextChangedListener(edtPasswordTextWatcher);
        edtPasswordTextWatcher = null;
        edtPasswordView = null;
        // Clears the login click listener the same way as the other clickable views.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        ivAccountCancelView.setOnClickListener(null);
        ivAccountCancelView = null;
        ivPasswordCancelView.setOnClickListener(null);
        ivPasswordCancelView = null;
        ((CompoundButton) checkBoxHideShowView).setOnCheckedChangeListener(null);
        // The checked-change listener was cleared above, so the toggle no longer reaches the
        // fragment.
        checkBoxHideShowView = null;
    }
}
