/*
 * Runs fingerprint authentication in one of four modes chosen by the type argument: set lock, set
 * lock from settings, unlock and clear lock. onBindView reads the type, sets up the avatar and the
 * header's right button, and then starts one FingerprintManager scan. That scan's callback shows
 * progress text and, on success, branches by type: it stores a per-user enable flag, clears that
 * flag, or opens the home page. A single CancellationSignal stops the scan on skip and in
 * onDestroy. The header button either skips ahead to pattern setup or opens a sheet for switching
 * to password login.
 */
package com.zennomex.loginupdatelibrary.lock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.Image0Dialog;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class FingerprintFragment extends BaseFragment {

    /**
     * Argument key for the mode; initArguments falls back to TYPE_SET_LOCK when it is missing.
     */
    private static final String TYPE = "type";
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R2.id.tv_fingerprint)
    TextView tvFingerprint;
    @BindView(R2.id.tv_toggle_method)
    TextView tvToggleMethod;
    @BindView(R2.id.tv_pass)
    TextView tvPass;
    /**
     * The type field is compared with these four values throughout the class.
     */
    public static int TYPE_SET_LOCK = Constants.FingerFrgPage.TYPE_SET_LOCK;
    public static int TYPE_UN_LOCK = Constants.FingerFrgPage.TYPE_UN_LOCK;
    public static int TYPE_CLEAR_LOCK = Constants.FingerFrgPage.TYPE_CLEAR_LOCK;
    public static int TYPE_SET_LOCK_FROM_SETTING = Constants.FingerFrgPage.TYPE_SET_LOCK_FROM_SETTING;
    private FingerprintManager.AuthenticationCallback mCallback;
    private FingerprintManager fingerprintManager;
    /**
     * One signal serves the whole life of the fragment: it is passed to authenticate and cancelled
     * in onSkipClick and onDestroy.
     */
    private CancellationSignal signal = new CancellationSignal();
    private int type;
    private BottomSheetListDialog bottomSheetListDialog;
    private String mUserId;
    private String imgHead;
    /**
     * The completion dialog built by showDialog and dismissed by the delayed task in onSetLock.
     */
    private Image0Dialog dialog;

    public static FingerprintFragment newInstance(int type) {
        FingerprintFragment fragment = new FingerprintFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState) {
        // The type has to be read first, because both initView and initFingerprint branch on it.
        initArguments();
        initView();
        initFingerprint();
    }

    protected void onToggleMethod() {
        // Index 0 means password login and index 1 means cancel; onListItemClick acts only on
        // index 0.
        String[] items = new String[]{Utils.getString(R.string.base_login_method_password), Utils.getString(R.string.base_cancel)};
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomSheetListDialog.dismiss();
                onListItemClick(position);
            }
        };

        bottomSheetListDialog = new BottomSheetListDialog(getContext(), items, onItemClickListener);
        bottomSheetListDialog.show();
    }

    public void onSkipClick() {
        // Cancels the running scan so that it does not keep going after the move to pattern setup.
        signal.cancel();
        start(PatternFragment.newInstance(Constants.PatternFrgPage.TYPE_SET_LOCK));
    }

    private void onListItemClick(int position) {
        switch (position) {
            case 0:
                // Replaces this screen with the login fragment and stores an empty string as the
                // saved password.
                startWithPop(FragmentProvider.getInstance().getLoginFragment());
                SPConfig.putString("sp_login_password", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_fingerprint;
    }

    private void initArguments() {
        type = getArguments().getInt(TYPE, TYPE_SET_LOCK);
    }

    private void initView() {
        // The avatar key has the user id appended; for example, user id "42" reads
        // "sp_contact_user_head42".
        mUserId = SPConfig.getString("sp_userid", "");
        imgHead = SPConfig.getString("sp_contact_user_head" + mUserId, "");

        // TYPE_CLEAR_LOCK matches neither branch, so it keeps the layout's default avatar
        // visibility and header text.
        if (type == TYPE_SET_LOCK || type == TYPE_SET_LOCK_FROM_SETTING) {
            imageAvatar.setVisibility(View.GONE);
            headerBar.setTvRightText(R.string.base_skip);
        } else if (type == TYPE_UN_LOCK) {
            imageAvatar.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(imageAvatar, imgHead, "public", R.drawable.base_default_icon);
            headerBar.setTvRightText(R.string.base_toggle_login_method);
        }

        // Runs after the block above, so for settings it shows the avatar again and replaces the
        // skip text with empty text.
        if (type == TYPE_SET_LOCK_FROM_SETTING) {
            imageAvatar.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(imageAvatar, imgHead, "public", R.drawable.base_default_icon);
            headerBar.setTvRightText("");
        }

        headerBar.setTvRightClickListener(v -> {
            // The action depends on the button's current text: the skip text skips, and any other
            // text opens the login method sheet.
            if (Utils.getString(R.string.base_skip).equals(headerBar.getTvRightText().getText())) {
                onSkipClick();
            } else {
                onToggleMethod();
            }
        });
    }

    private void initFingerprint() {
        fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // Without the permission the method returns before creating the callback, so no scan
        // starts.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mCallback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);

                // Shows the platform's hint text, for example when the finger moved too fast.
                tvFingerprint.setText(helpString);
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);

                tvFingerprint.setText(errString);

                // Only the lockout error shows a toast, worded by type. Other errors only update
                // the text.
                if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    if (type == TYPE_UN_LOCK) {
                        Toast(Utils.getString(R.string.base_wrong_fingerprint_other_tip));
                    } else if (type == TYPE_SET_LOCK || type == TYPE_SET_LOCK_FROM_SETTING) {
                        Toast(getString(R.string.base_wrong_fingerprint_try_later));
                    }
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                tvFingerprint.setText(getString(R.string.base_check_fingerprint_success));

                // Every type except TYPE_CLEAR_LOCK then leaves this screen, either after a delay
                // or immediately.
                if (type == TYPE_SET_LOCK || type == TYPE_SET_LOCK_FROM_SETTING) {
                    onSetLock();
                } else if (type == TYPE_CLEAR_LOCK) {
                    onClearLock();
                } else if (type == TYPE_UN_LOCK) {
                    onUnLock();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                // A finger that does not match only updates the text, and the platform keeps the
                // scan running for another attempt.
                tvFingerprint.setText(getString(R.string.base_check_fingerprint_fail));
            }
        };

        // The scan runs with no crypto object and flags 0. The null handler makes the callbacks
        // arrive on the main thread, which lets them update tvFingerprint directly.
        fingerprintManager.authenticate(null, signal, 0, mCallback, null);
    }


    private void showDialog() {
        dialog = new Image0Dialog.Builder()
                .setMainImgRes(R.drawable.logineipa_fingerprint)
                .setSubImgRes(R.drawable.login_base_complete)
                .setMainTitle(Utils.getString(R.string.base_has_done))
                .build(getActivity());
        dialog.show();
    }

    private void onSetLock() {
        showDialog();
        // The flag is stored per user; for example, user id "42" gets the key
        // "sp_fingerprint_lock_enable42".
        SPConfig.putBoolean("sp_fingerprint_lock_enable" + SPConfig.getString("sp_userid", ""), true);

        Handler handler = new Handler(Looper.getMainLooper());
        // After 1000 ms the task closes the dialog. From settings it pops back; otherwise it opens
        // the home page and finishes the activity, provided the fragment is still attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (type == TYPE_SET_LOCK_FROM_SETTING) {
                    pop();
                } else {
                    if (getActivity() != null) {
                        Utils.openHomePage(getActivity());
                        getActivity().finish();
                    }
                }
            }
        }, 1000);

    }

    private void onClearLock() {
        // Only clears the flag: this mode shows no dialog and stays on the screen.
        SPConfig.putBoolean("sp_fingerprint_lock_enable" + SPConfig.getString("sp_userid", ""), false);
    }

    private void onUnLock() {
        if (getActivity() != null) {
            Utils.openHomePage(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the lock-init flag each time the view is destroyed, whatever the outcome of the
        // scan was.
        SPConfig.putBoolean("sp_lock_init", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a scan still in progress once the fragment is gone.
        signal.cancel();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();

        // Zero for both enter and exit means no transition animation for this screen.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen uses no presenter and returns null here, as it does from createView.
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
