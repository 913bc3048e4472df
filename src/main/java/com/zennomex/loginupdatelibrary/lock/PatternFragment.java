/*
 * Handles one pattern screen chosen by the type argument: setting a lock (first setup or from
 * settings), passing the lock, or, for any other type, clearing it. PatternLockView reports each
 * drawing to onPattern, which compares it with the first drawing or with the pattern stored under
 * key(). leave then either pops back to the caller or opens home and finishes the activity.
 * Setting needs two equal drawings of at least MIN_DOTS dots, and firstPattern holds the first
 * between them.
 */
package com.zennomex.loginupdatelibrary.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginupdatelibrary.R;

/**
 * Pattern lock screen that sets (drawn twice), passes or clears the app lock of the signed-in
 * user. The type argument (Constants.PatternFrgPage) picks which.
 */
public class PatternFragment extends BaseFragment {

    /**
     * Pattern of the user, "sp_pattern_lock" followed by the user id; empty when no lock is set.
     */
    public static final String SP_PATTERN_LOCK = "sp_pattern_lock";
    /**
     * Each dot adds one digit to the pattern string, so string length is the dot count.
     */
    private static final int MIN_DOTS = 4;
    private int type;
    /**
     * Null until a valid first drawing; reset after a mismatch so the user starts over.
     */
    private String firstPattern;
    private TextView tvTip;
    private PatternLockView patternView;

    public static PatternFragment newInstance(int type) {
        PatternFragment fragment = new PatternFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.PatternFrgPage.TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_pattern;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // With no type argument the screen sets a lock.
        type = getArguments().getInt(Constants.PatternFrgPage.TYPE, Constants.PatternFrgPage.TYPE_SET_LOCK);
        tvTip = getView().findViewById(R.id.tv_pattern_tip);
        patternView = getView().findViewById(R.id.pattern_view);
        patternView.setOnPatternListener(this::onPattern);
        TextView tvToggle = getView().findViewById(R.id.tv_toggle_method);
        // Switching to password login is offered only on the unlock screen.
        tvToggle.setVisibility(type == Constants.PatternFrgPage.TYPE_UN_LOCK ? View.VISIBLE : View.GONE);
        tvToggle.setOnClickListener(v -> {
            // Password login replaces this screen, with no saved password.
            startWithPop(FragmentProvider.getInstance().getLoginFragment());
            // LoginA0Fragment fills its password field from this value.
            SPConfig.putString("sp_login_password", "");
        });
        tvTip.setText(isSetting() ? R.string.login_pattern_draw : R.string.login_pattern_draw_current);
    }

    private boolean isSetting() {
        return type == Constants.PatternFrgPage.TYPE_SET_LOCK || type == Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING;
    }

    private static String key() {
        // One pattern per user id; sp_userid is written by afterLogin in BasePasswordSetPresenter.
        return SP_PATTERN_LOCK + SPConfig.getString("sp_userid", "");
    }

    void onPattern(String pattern) {
        // The dots are cleared on every report, whether the drawing is accepted or not.
        patternView.clear();
        if (isSetting()) {
            // Example: "012" has three dots and is rejected, and firstPattern keeps whatever it
            // held.
            if (pattern.length() < MIN_DOTS) {
                tvTip.setText(R.string.login_pattern_too_short);
            } else if (firstPattern == null) {
                firstPattern = pattern;
                tvTip.setText(R.string.login_pattern_again);
            } else if (!firstPattern.equals(pattern)) {
                // Example: first "0124", then "0125": the first drawing is dropped and the next
                // drawing counts as a new first.
                firstPattern = null;
                tvTip.setText(R.string.login_pattern_mismatch);
            } else {
                SPConfig.putString(key(), pattern);
                Toast(Utils.getString(R.string.base_has_done));
                // Setting from settings returns to the caller; first setup goes on to home.
                leave(type == Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING);
            }
        } else if (!pattern.equals(SPConfig.getString(key(), ""))) {
            tvTip.setText(R.string.login_pattern_wrong);
        } else if (type == Constants.PatternFrgPage.TYPE_UN_LOCK) {
            leave(false);
        } else {
            // Clearing stores an empty pattern for this user, then returns to the caller.
            SPConfig.putString(key(), "");
            Toast(Utils.getString(R.string.base_has_done));
            leave(true);
        }
    }

    /**
     * Back to the screen that opened this one, or on to the home page.
     */
    private void leave(boolean back) {
        if (back) {
            pop();
        } else if (getActivity() != null) {
            Utils.openHomePage(getActivity());
            getActivity().finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view: this screen makes no requests.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
