/*
 * Runs the user's "mine" page: it shows either a left- or right-avatar header and either a list or
 * a card menu, as MineFragmentConfig selects, and forwards theme, unread, download, user and
 * tenant updates only to the visible variant of each pair. onBindView injects iAppsProvider, calls
 * init and then subscribes to RxBus events for theme, unread counts and app versions. The
 * presenter delivers user and tenant data through onUserInfo. Each onSupportVisible pulls the
 * installed-app list from iAppsProvider, recounts updatable apps and requests the business-card
 * background. When that request fails or returns no image, the presenter's stored drawable is used
 * and saved to per-user SharedPreferences.
 */
package com.zennomex.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.rxbus.AppUnReadUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.PointView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.activity.AboutActivity;
import com.zennomex.contacts.activity.BackGroundImageSetActivity;
import com.zennomex.contacts.activity.MineActivity;
import com.zennomex.contacts.activity.MyQRCodeActivity;
import com.zennomex.contacts.activity.PrivacySettingActivity;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.contacts.net.ApiService;
import com.zennomex.contacts.presenter.MineFragmentPresenter;
import com.zennomex.contacts.widget.AvatarLeftView;
import com.zennomex.contacts.widget.AvatarRightView;
import com.zennomex.contacts.widget.IMineAvatarCardEventListener;
import com.zennomex.contacts.widget.IMineStyleEventListener;
import com.zennomex.contacts.widget.MineCardStyleView;
import com.zennomex.contacts.widget.MineFragmentConfig;
import com.zennomex.contacts.widget.MineListStyleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

@Route(path = "/contacts/minefragment")
public class MineFragment extends BaseAppFragment<MineFragmentPresenter, IMineFragment> implements IMineFragment, IMineAvatarCardEventListener, IMineStyleEventListener {
    private static final String TAG = "MineFragment";
    /**
     * Menu ids that onItemClick compares with Application.getMenuId() for items whose menu type is
     * native.
     */
    public static final String NATIVE_ID_ABOUT = "native_id_about";
    private static final String NATIVE_ID_COLLECT = "native_id_collect";
    private static final String NATIVE_ID_SETTING = "native_id_setting";
    /**
     * Page names passed to SettingActivity.startActivity to open one settings page directly,
     * instead of passing a UserInfo.
     */
    private static final String PAGE_NAME_SAFE = "safe";
    private static final String PAGE_NAME_LANGUAGE = "language";
    private static final String NATIVE_ID_APP_MANAGE = "native_id_app_manage";
    /**
     * The layout contains both avatar views and both menu-style views, and init hides one of each
     * pair.
     */
    @BindView(R2.id.iv_businesscard_bg)
    ImageView ivBusinesscardBg;
    @BindView(R2.id.avatar_left_view)
    AvatarLeftView avatarLeftView;
    @BindView(R2.id.avatar_right_view)
    AvatarRightView avatarRightView;
    @BindView(R2.id.rlt_new_versions)
    RelativeLayout rltNewVersions;
    @BindView(R2.id.tv_new_versions)
    TextView tvNewVersions;
    @BindView(R2.id.view_point)
    PointView pointView;
    @BindView(R2.id.list_style_view)
    MineListStyleView listStyleView;
    @BindView(R2.id.card_style_view)
    MineCardStyleView cardStyleView;
    @BindView(R2.id.rl_mine_bg)
    RelativeLayout rlMineBg;
    @BindView(R2.id.status_bar_view)
    View statusBarView;
    /**
     * Set by ARouter.getInstance().inject(this) in onBindView, and every use here checks it for
     * null first.
     */
    @Autowired
    IAppsProvider iAppsProvider;
    /**
     * Stays null until setUserInfo runs, and is passed to SettingActivity and read for
     * BackGroundImageSetActivity extras.
     */
    private UserInfo userInfo;
    /**
     * Holds the three RxBus subscriptions made in onBindView and is cleared in onDestroyView.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The current user id read in init, used as the suffix of the avatar-URL key that setUserInfo
     * writes.
     */
    private String mOwnerId;
    /**
     * The tenant whose getMasterOrganization() is 1, or null before tenants arrive or when none
     * matches; the QR code handlers do nothing while it is null.
     */
    private TenantUserInfo masterTenantUserInfo;
    /**
     * The latest version info from RxBus, passed to the menu view on each onSupportVisible; it is
     * null until the first event arrives.
     */
    private AppVersionResponse appVersionResponse;
    @Override
    protected MineFragmentPresenter createPresenter() {
        return new MineFragmentPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_mine;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Injection must come first so that iAppsProvider is set before anything reads it.
        ARouter.getInstance().inject(this);
        // init chooses the visible variants and sets the listeners before any subscription can
        // deliver an event.
        init();
        compositeDisposable.add(RxBus.get().registerSticky(AppTheme.class, AndroidSchedulers.mainThread(), this::onAppTheme));
        compositeDisposable.add(RxBus.get().registerSticky(AppUnReadUpdateEvent.class, AndroidSchedulers.mainThread(), this::onAppUnReadUpdate));
        compositeDisposable.add(RxBus.get().registerSticky(AppVersionResponse.class, AndroidSchedulers.mainThread(), this::onAppVersionResponse));
        getPresenter().getBgResult();
    }

    private void onAppVersionResponse(AppVersionResponse appVersionResponse) {
        this.appVersionResponse = appVersionResponse;
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    /**
     * When the theme succeeds, the background view is shown and the image is loaded as a GIF when
     * its URL ends in "gif" in any case, so ".../bg.GIF" uses loadGif. A null image leaves the
     * view visible without loading a new one. A failed theme hides the view.
     */
    private void onAppTheme(AppTheme appTheme) {
        //refresh bg
        if (appTheme.isSuccess()) {
            ivBusinesscardBg.setVisibility(View.VISIBLE);
            if (appTheme.getMyImage() != null && appTheme.getMyImage().toLowerCase().endsWith("gif")) {
                ImageLoadUtils.loadGif(ivBusinesscardBg, appTheme.getMyImage(), 0);
            } else if (appTheme.getMyImage() != null) {
                ImageLoadUtils.loadImage(ivBusinesscardBg, appTheme.getMyImage(), 0);
            }
            if (MineFragmentConfig.isAvatarRight()) {
                avatarRightView.onAppThemeRefreshIvAvatarBorder(appTheme);
            } else {
                avatarLeftView.onAppThemeRefreshIvAvatarBorder(appTheme);
            }
        } else {
            ivBusinesscardBg.setVisibility(View.GONE);
        }
    }

    /**
     * An event with null menuUnReadInfos is ignored; otherwise the infos go to whichever menu
     * style is shown.
     */
    private void onAppUnReadUpdate(AppUnReadUpdateEvent appUnReadUpdateEvent) {
        if (appUnReadUpdateEvent.menuUnReadInfos != null) {
            if (MineFragmentConfig.isMinePageStylList()) {
                listStyleView.doAppUnReadUpdate(appUnReadUpdateEvent.menuUnReadInfos);
            } else {
                cardStyleView.doAppUnReadUpdate(appUnReadUpdateEvent.menuUnReadInfos);
            }
        }
    }

    @Override
    protected void refreshUnReadNum() {
        super.refreshUnReadNum();
        // The base refresh always runs, and the provider refresh runs only after injection has
        // supplied a provider.
        if (null != iAppsProvider) {
            iAppsProvider.refreshUnReadNum();
        }
    }

    @OnClick(R2.id.rlt_new_versions)
    public void onDownloadClick() {
        // Opens the same download page, with PAGE_CODE "me", as the native app-manage menu item.
        ARouter.getInstance().build("/apps/downloadactivity").withInt("PAGE_COLOR", R.color.global_system_color).withString("PAGE_CODE", "me").navigation();
    }

    /**
     * Counts updatable apps using the base-class getUpdateAbleNum with a null second argument; a
     * missing provider or app list counts as 0. With 3 updatable apps the bar is shown and the
     * text is formatted with 3; with 0 the bar is hidden, although its text is still set.
     */
    private void setUpdateAbleNum() {
        ArrayList<Application> mineApplications = iAppsProvider == null || iAppsProvider.getMineApplications() == null ? null : iAppsProvider.getMineApplications();
        int updateAbleNum = mineApplications == null ? 0 : getUpdateAbleNum(mineApplications, null);
        if (updateAbleNum > 0) {
            rltNewVersions.setVisibility(View.VISIBLE);
        } else {
            rltNewVersions.setVisibility(View.GONE);
        }
        tvNewVersions.setText(String.format(Utils.getString(R.string.base_num_update_app), updateAbleNum));
    }

    @Override
    public void onDownloadUpdate(AppDownloadEvent event) {
        super.onDownloadUpdate(event);
        // Every download event goes to the visible menu view and restarts pointView, but only
        // statuses 2 and 4 trigger a recount of updatable apps.
        if (MineFragmentConfig.isMinePageStylList()) {
            listStyleView.doDownloadUpdate(event);
        } else {
            cardStyleView.doDownloadUpdate(event);
        }
        if (event.getStatus() == 2 || event.getStatus() == 4) {
            setUpdateAbleNum();
        }
        pointView.start();
    }

    private void init() {
        // Only the visible avatar view gets this fragment as its event listener.
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setVisibility(View.VISIBLE);
            avatarRightView.setEventListener(this);
            avatarLeftView.setVisibility(View.GONE);
        } else {
            avatarRightView.setVisibility(View.GONE);
            avatarLeftView.setVisibility(View.VISIBLE);
            avatarLeftView.setEventListener(this);
        }
        mOwnerId = SPConfig.getString("sp_userid", "");
        // The list style paints the page and status bar with second_bg_color, and the card style
        // uses global_background_color.
        if (MineFragmentConfig.isMinePageStylList()) {
            rlMineBg.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
            statusBarView.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.second_bg_color, false));
            listStyleView.setVisibility(View.VISIBLE);
            listStyleView.setEventListener(this);
            cardStyleView.setVisibility(View.GONE);
        } else {
            rlMineBg.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.global_background_color, false));
            statusBarView.setBackgroundColor(Utils.getColorAttr(getContext(), R.attr.global_background_color, false));
            listStyleView.setVisibility(View.GONE);
            cardStyleView.setVisibility(View.VISIBLE);
            cardStyleView.setEventListener(this);
        }
    }

    @Override
    public void onItemClick(Application application) {
        // The menu type is compared in lower case, so "Native" counts as native. A native item
        // whose id matches none of the four constants does nothing, and non-native items go to the
        // base-class openApplication.
        if ("native".equals(application.getMenuType().toLowerCase())) {
            if (NATIVE_ID_SETTING.equals(application.getMenuId())) {
                SettingActivity.startActivity(this, userInfo);
            } else if (NATIVE_ID_ABOUT.equals(application.getMenuId())) {
                AboutActivity.startActivity(getActivity());
            } else if (NATIVE_ID_COLLECT.equals(application.getMenuId())) {
                ARouter.getInstance().build("/msg/collection").navigation();
            } else if (NATIVE_ID_APP_MANAGE.equals(application.getMenuId())) {
                ARouter.getInstance().build("/apps/downloadactivity").withInt("PAGE_COLOR", R.color.global_system_color).withString("PAGE_CODE", "me").navigation();
            }
        } else {
            openApplication(application);
        }
    }

    @Override
    public void startSafeFragment() {
        SettingActivity.startActivity(this, PAGE_NAME_SAFE);
    }

    @Override
    public void onInformationClick() {
        // Builds an intent for this package's system app-details screen. resolveActivity checks
        // that some activity can handle it, so the tip toast and launch happen only then, and
        // otherwise a different toast is shown.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            Toast(Utils.getString(R.string.base_notice_open_tip));
            startActivity(intent);
        } else {
            Toast(Utils.getString(R.string.base_notice_open_tip2));
        }
    }

    @Override
    public void onPrivacyClick() {
        PrivacySettingActivity.startActivity(getContext());
    }

    @Override
    public void onLanguageChange() {
        SettingActivity.startActivity(this, PAGE_NAME_LANGUAGE);
    }

    @Override
    public void onAboutClick() {
        AboutActivity.startActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        // Runs on every visibility change, so the menu data, the update count and the card
        // background are all refreshed each time the page is shown again.
        super.onSupportVisible();
        ArrayList<Application> mineApplications = iAppsProvider == null || iAppsProvider.getMineApplications() == null ? null : iAppsProvider.getMineApplications();

        if (MineFragmentConfig.isMinePageStylList()) {
            listStyleView.refreshApplicationData(mineApplications, appVersionResponse);
        } else {
            cardStyleView.refreshApplicationData(mineApplications, appVersionResponse);
        }
        setUpdateAbleNum();
        onRefreshBackground();
    }

    @OnClick(R2.id.card_business)
    public void onCardBusinessClick() {
        // Opening the card page needs both the user and the tenant list from the presenter, so
        // clicks before both have loaded are ignored.
        if (getPresenter().getUser() == null || getPresenter().getTenantUserInfos() == null) {
            return;
        }
        MineActivity.startActivity(this, getPresenter().getUser(), getPresenter().getTenantUserInfos());
    }

    @OnClick(R2.id.iv_qrcode)
    void onQRCodeClick(View view) {
        if (masterTenantUserInfo == null) {
            return;
        }
        MyQRCodeActivity.startActivity(getActivity(), masterTenantUserInfo.getTenantId());
    }

    @Override
    public void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        // Each argument is applied on its own, so a null user or a null tenant list leaves the
        // earlier value in place.
        if (userInfo != null) {
            setUserInfo(userInfo);
        }
        if (tenantUserInfos != null) {
            setMasterTenantInfo(tenantUserInfos);
        }
    }

    @Override
    public void onRefreshBackground() {
        // Requests the saved business card on the io scheduler and handles the result on the main
        // thread. The Disposable received in onSubscribe is not kept, so this request is not part
        // of compositeDisposable.
        RetrofitClient.getInstance().getService(ApiService.class).getSaveCard().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BusinessCards>() {
            private String mUrl;

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BusinessCards businessCards) {
                // A null card or an empty image URL falls back to the stored or default drawable,
                // as onError does.
                if (businessCards == null || StringUtils.isEmpty(businessCards.getCardImage())) {
                    showLocalDrawableRes();
                    return;
                }
                mUrl = businessCards.getCardImage();
                // The URL goes to the presenter before the view update, so it is stored even when
                // the fragment is no longer attached to an activity.
                getPresenter().saveBgResultUrl(mUrl);
                if (getActivity() != null) {
                    if (MineFragmentConfig.isAvatarRight()) {
                        avatarRightView.onRefreshCardBgByUrl(mUrl);
                    } else {
                        avatarLeftView.onRefreshCardBgByUrl(mUrl);
                    }
                }
                // Only the exact string "white" selects white text; any other value, including
                // null, gives false.
                boolean white = "white".equals(businessCards.getTextColor());
                if (MineFragmentConfig.isAvatarRight()) {
                    avatarRightView.onRefreshTextColor(white);
                } else {
                    avatarLeftView.onRefreshTextColor(white);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLocalDrawableRes();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This view takes no action for the phone-state and float-permission presenter callbacks.
     */
    @Override
    public void onPhoneStateListenerOn() {

    }

    @Override
    public void onPhoneStateListenerOFF() {

    }

    @Override
    public void requestFloatPermission() {

    }

    @Override
    public void onExternalSysConfig(boolean showCertification, ExternalSysConfig config, String info) {
        // Only the card style shows external-system configuration, so the list style ignores it.
        if (!MineFragmentConfig.isMinePageStylList()) {
            cardStyleView.onExternalSysConfig(showCertification, config, info);
        }
    }

    private void showLocalDrawableRes() {
        // A stored result of -1 means no drawable was kept, so the default card background is
        // used. The text colour is always reset to non-white here.
        int bgResult = getPresenter().getBgResult();
        if (bgResult == -1)
            bgResult = R.drawable.contact_business_card_bg;
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.onRefreshCardBg(bgResult);
            avatarRightView.onRefreshTextColor(false);
        } else {
            avatarLeftView.onRefreshCardBg(bgResult);
            avatarLeftView.onRefreshTextColor(false);
        }
        saveBgResultDrawable(bgResult);
    }

    /**
     * Writes to a preferences file named user id plus "bg_resource", so user id 42 uses
     * "42bg_resource". It stores the drawable and blanks bg_url so the drawable takes over from
     * any earlier URL. Any exception, such as getActivity() returning null, is printed and not
     * thrown.
     */
    private void saveBgResultDrawable(int res) {
        try {
            Log.i(TAG, "saveBgResultDrawable: ///////////////////////" + getActivity());
            SharedPreferences.Editor edit = getActivity().getSharedPreferences(getUserId() + "bg_resource", Activity.MODE_PRIVATE).edit();
            edit.putInt("bg_drawable", res);
            edit.putString("bg_url", "");
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same key as mOwnerId but fresh on each call, rather than using the value init
     * cached.
     */
    private String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }

    @Override
    protected IMineFragment createView() {
        return this;
    }

    /**
     * Updates the visible avatar view and stores the avatar URL under "sp_contact_user_head" plus
     * mOwnerId; userInfo must be non-null, which both callers check.
     */
    private void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setUserInfo(userInfo);
        } else {
            avatarLeftView.setUserInfo(userInfo);
        }
        SPConfig.putString("sp_contact_user_head" + mOwnerId, userInfo.getImageUrl());
    }

    private void setMasterTenantInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
        // Can pass null to the avatar view when no tenant is marked as master.
        masterTenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);
        if (MineFragmentConfig.isAvatarRight()) {
            avatarRightView.setMasterTenantInfo(masterTenantUserInfo);
        } else {
            avatarLeftView.setMasterTenantInfo(masterTenantUserInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns a tenant list and a user, and code 2 returns only a user. Each
        // non-null value goes to the presenter and the views, and a tenant list is also saved in
        // the Hippius config under "tenant_user_info".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<TenantUserInfo> tenantUserInfos = data.getParcelableArrayListExtra("tenant_user_infos");
            UserInfo resultUser = data.getParcelableExtra("userInfo");
            if (tenantUserInfos != null) {
                getPresenter().setTenantUserInfos(tenantUserInfos);
                Hippius.putConfig("tenant_user_info", tenantUserInfos);
                setMasterTenantInfo(tenantUserInfos);
            }
            if (resultUser != null) {
                getPresenter().setUserInfo(resultUser);
                setUserInfo(resultUser);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            UserInfo resultUser = data.getParcelableExtra("userInfo");
            if (resultUser != null) {
                getPresenter().setUserInfo(resultUser);
                setUserInfo(resultUser);
            }
        }

    }

    /**
     * Returns the first tenant with getMasterOrganization() equal to 1, and null for an empty list
     * or when none matches.
     */
    private TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            if (tenantUserInfo.getMasterOrganization() == 1)
                return tenantUserInfo;
        }
        return null;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        // Without an injected provider this returns null for every menu id.
        AppMaintenanceList.MaintenanceInfo maintenanceInfo = null;
        if (iAppsProvider != null) {
            maintenanceInfo = iAppsProvider.getMaintenanceInfoByMenuId(menuId);
        }
        return maintenanceInfo;
    }

    @Override
    public void onDestroyView() {
        // Cancels the RxBus subscriptions before the base class tears down the views they update.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onQRCodeClick() {
        if (masterTenantUserInfo == null) {
            return;
        }
        MyQRCodeActivity.startActivity(getActivity(), masterTenantUserInfo.getTenantId());
    }

    @Override
    public void onEditAvatarBgClick() {
        // Each extra defaults to an empty string while user or tenant data is still missing.
        String userName = "";
        String userPhotoImgUrl = "";
        String company = "";
        String position = "";
        if (masterTenantUserInfo != null) {
            company = masterTenantUserInfo.getTenantName();
            position = masterTenantUserInfo.getMasterPosition();
        }

        if (userInfo != null) {
            userName = userInfo.getNickName();
            userPhotoImgUrl = userInfo.getImageUrl();
        }

        Intent intent = new Intent(getActivity(), BackGroundImageSetActivity.class);
        intent.putExtra("name", userName);
        intent.putExtra("userPhotoImgUrl", userPhotoImgUrl);
        intent.putExtra("company", company);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
