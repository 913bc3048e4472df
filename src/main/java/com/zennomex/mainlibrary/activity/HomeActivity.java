package com.zennomex.mainlibrary.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.MyContextWrapper;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.activity.ThirdAuthorizationActivity;
import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.net.cache.ACache;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.TimerRecord;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BadgeView;
import com.zennomex.baselibrary.widget.Image2Dialog;
import com.zennomex.baselibrary.widget.NoScrollViewPager;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.baselibrary.widget.dialog.AssemblyDialogFragment;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.R2;
import com.zennomex.mainlibrary.adapter.TabPageAdapter;
import com.zennomex.mainlibrary.presenter.HomeActivityPresenter;
import com.zennomex.mainlibrary.service.SplashDownloadService;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

@Route(path = "/home/homeactivity")
public class HomeActivity extends BaseAppActivity<HomeActivityPresenter, IHomeActivity> implements IHomeActivity {
    private static final String TAG = "HomeActivity";
    /**
     * Bundle key under which onSaveInstanceState stores currentPageIndex; onBindView reads it
     * back, falling back to homePageIndex.
     */
    private static final String SELECTED_INDEX = "SELECTED_INDEX";

    /**
     * Holds the MasterTenantUpdateEvent subscription made in onBindView; onDestroy clears it so
     * the callback no longer reaches a destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Filled by ARouter.getInstance().inject(this) at the start of onBindView, so it is still null
     * before that call; getMaintenanceInfo and the app-page check in onBindView test it for null.
     */
    @Autowired
    IAppsProvider appsProvider;

    @BindView(R2.id.tb_navigation)
    TabLayout tbNavigation;
    @BindView(R2.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R2.id.card_bg)
    CardView cardBg;

    /**
     * Set in onCreate and cleared by the first onEnterAnimationComplete, so the home-tab handling
     * there runs once per creation.
     */
    boolean createFlag = false;
    /**
     * Tab index of the home function from the config; it stays 0 when no config is stored.
     */
    int homePageIndex = 0;
    /**
     * Tab index (not pager position) last chosen; it is turned into a pager position with
     * tabAdapter.getPageCurrentIndex, which takes the tab index as a string.
     */
    int currentPageIndex = 0;
    /**
     * Stays 0 until tabConfigs is loaded; it bounds the tab loops, the click range check and the
     * pager's offscreen limit.
     */
    private int pageNum;//共多少个tab
    private TabPageAdapter tabAdapter;
    private HippiusConfig hippiusConfig;
    private ArrayList<HippiusConfig.Function> tabConfigs;
    /**
     * Created lazily by the first addTenantChangeListener, so setCurrentTenant and
     * removeTenantChangeListener must tolerate null.
     */
    private ArrayList<IBaseHomeActivity.OnTenantChangeListener> mOnTenantChangeListeners;
    /**
     * Null until the first setCurrentTenant call; while null, new listeners are not called back on
     * registration.
     */
    private String mCurrentTenantId;
    private String mCurrentTenantName;
    /**
     * Appended to the "first_launch" preference key, so the battery prompt is tracked separately
     * for each user id.
     */
    private String mUserId;
    /**
     * The two request codes tell onRequestPermissionsResult which step of the location chain is
     * answering.
     */
    private static final int CODE_REQUEST_LOCATION = 2;
    private static final int CODE_REQUEST_BACKGROUND_LOCATION = 3;


    /**
     * Starts the activity with an explicit intent and no extras, so no pageCode is passed and the
     * page opens on the home tab.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.main_activity_home;
    }

    /**
     * Attached to each new tab's parent view in onBindView, with the tab index stored as the view
     * tag; the tag must be an Integer or the cast in onClick fails.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击tab选中对应页面
            int index = (int) v.getTag();
            // currentPageIndex is updated before the range and pop-up checks, so a pop-up tab
            // click also becomes the index saved on recreation.
            currentPageIndex = index;
            if (index < pageNum) {
                //判断是否弹窗显示
                if (tabConfigs.get(index).getIsPopPage() == 1) {
                    // A pop-up tab only shows a dialog sized by the presenter for that index; tab
                    // selection and the pager position are left as they were.
                    AssemblyDialogFragment.newBuilder()
                            .setHeight(getPresenter().getTabPopHeight(index))
                            .setFunction(tabConfigs.get(index))
                            .setIndex(index)
                            .build()
                            .show(getSupportFragmentManager(), "");
                } else {
                    //不是弹窗页面
                    if (tabAdapter != null) {
                        // A negative position means the tab has no page in the adapter, and the
                        // click then changes nothing.
                        int newIndex = tabAdapter.getPageCurrentIndex(String.valueOf(index));

                        if (newIndex < 0) {
                            return;
                        }

                        // Selection is set by hand on the custom views because clicks are taken
                        // over on the parent view; the selected state drives the StateListDrawable
                        // and ColorStateList built in updatePageTabTheme.
                        for (int i = 0; i < pageNum; i++) {
                            if (index == i) {
                                tbNavigation.getTabAt(i).getCustomView().setSelected(true);
                            } else {
                                tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                            }
                        }
                        viewPager.setCurrentItem(newIndex);
                    }
                }
            }
        }
    };
    /**
     * Set by doUpdateAppIcon when the launcher entry changes; onBackPressedSupport then ends the
     * process after 200 ms.
     */
    private boolean needKillProcess = false;
    /**
     * Last preset icon code recorded by updateAppIcon; it is applied only in onBackPressedSupport
     * through doUpdateAppIcon.
     */
    private String presetIconCode = "";
    /**
     * Launcher entries switched by doUpdateAppIcon; after each switch exactly one of the six is
     * enabled.
     */
    private ComponentName iconDefault;
    private ComponentName iconSet1;
    private ComponentName iconSet5;
    private ComponentName iconSet4;
    private ComponentName iconSet3;
    private ComponentName iconSet2;
    /**
     * Application-level PackageManager used by enableComponent and disableComponent.
     */
    private PackageManager mPm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before checkLocationPermission runs, because startLocationUploadService builds its
        // preference key from this id; an empty id gives the key "first_launch".
        mUserId = SPConfig.getString("sp_userid", "");
        createFlag = true;
        // Each ComponentName pairs this app's package with one launcher entry class name.
        iconDefault = new ComponentName(getBaseContext(),
                "com.zennomex.hippius.activity.SplashActivity");
        iconSet1 = new ComponentName(getBaseContext(),
                "com.zennomex.hippius.activity.icon1");
        iconSet2 = new ComponentName(getBaseContext(),
                "com.zennomex.hippius.activity.icon2");
        iconSet3 = new ComponentName(getBaseContext(),
                "com.zennomex.hippius.activity.icon3");
        iconSet4 = new ComponentName(getBaseContext(),
                "com.zennomex.hippius.activity.icon4");
        iconSet5 = new ComponentName(getBaseContext(),
                "com.zennomex.hippius.activity.icon5");

        mPm = getApplicationContext().getPackageManager();

        // Begins the location chain: foreground permission, then background permission, then the
        // battery prompt or the uploader start.
        checkLocationPermission();
    }


    /**
     * DONT_KILL_APP keeps the process alive when the component state changes; the exit is done
     * later by onBackPressedSupport.
     */
    private void enableComponent(ComponentName componentName) {
        mPm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName componentName) {
        mPm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Delegates to the injected provider and returns null when none was injected.
     */
    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {

        if (appsProvider != null) {
            return appsProvider.getMaintenanceInfoByMenuId(menuId);
        }
        return null;
    }


    /**
     * Listeners hear only of a change of id: for example, a call with the current id "t1" and a
     * new name returns at once, so the new name is neither stored nor sent.
     */
    @Override
    public void setCurrentTenant(String tenantId, String tenantName) {
        //check if need update tenant
        if (mCurrentTenantId != null && mCurrentTenantId.equals(tenantId)) {
            return;
        }

        mCurrentTenantId = tenantId;
        mCurrentTenantName = tenantName;
        if (mOnTenantChangeListeners != null) {
            for (IBaseHomeActivity.OnTenantChangeListener listener :
                    mOnTenantChangeListeners) {
                if (listener != null) {
                    listener.onTenantChange(mCurrentTenantId, mCurrentTenantName);
                }
            }
        }
    }

    /**
     * The list allows duplicates, so a listener added twice is called twice per change; a listener
     * added after a tenant is known gets the current tenant at once.
     */
    @Override
    public void addTenantChangeListener(IBaseHomeActivity.OnTenantChangeListener listener) {
        if (mOnTenantChangeListeners == null) {
            mOnTenantChangeListeners = new ArrayList<>();
        }
        mOnTenantChangeListeners.add(listener);
        if (mCurrentTenantId != null) {
            listener.onTenantChange(mCurrentTenantId, mCurrentTenantName);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so one removal per add is needed.
     */
    @Override
    public void removeTenantChangeListener(IBaseHomeActivity.OnTenantChangeListener listener) {
        if (mOnTenantChangeListeners != null) {
            mOnTenantChangeListeners.remove(listener);
        }
    }


    /**
     * The locale comes from the "sp_lang" preference, defaulting to Utils.getLanguage(); only the
     * exact value "zh_CN" selects simplified Chinese, so "zh_TW" or "en_US" both give English.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context context;
        if ("zh_CN".equals(SPConfig.getString("sp_lang", Utils.getLanguage())))
            context = MyContextWrapper.wrap(newBase, Locale.SIMPLIFIED_CHINESE);
        else
            context = MyContextWrapper.wrap(newBase, Locale.ENGLISH);
        super.attachBaseContext(context);
    }

    /**
     * Order matters here: injection must come before any appsProvider use, and the config must be
     * read before tabs, pager limits and the home index are set.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        //注册
        ARouter.getInstance().inject(this);
        initTabLayout();
        getPresenter().checkAppUpdate();
        // Without this config, tabConfigs stays null, no tabs or adapter are created, and
        // homePageIndex keeps 0.
        hippiusConfig = (HippiusConfig) Hippius.getConfig("hippius_config");
        if (hippiusConfig != null) {
            homePageIndex = hippiusConfig.getFunctionHomePageIndex();
            tabConfigs = hippiusConfig.getFunctions();
        }
        //处理重建数据
        if (savedInstanceState != null) {
            // A restored index wins over the home index; without a saved value the home index is
            // used.
            currentPageIndex = savedInstanceState.getInt(SELECTED_INDEX, homePageIndex);
        } else {
            currentPageIndex = homePageIndex;
        }
        // When tabConfigs is null, pageNum stays 0 and tabAdapter stays null, so onAppTheme later
        // only clears the icon code and the click and intent handlers do nothing.
        if (tabConfigs != null) {
            pageNum = tabConfigs.size();
            tabAdapter = new TabPageAdapter(this, getSupportFragmentManager(), tabConfigs);
            viewPager.setAdapter(tabAdapter);
            //设置底部导航数据
            for (int i = 0; i < pageNum; i++) {
                // A tab that already exists only gets its custom view replaced; only newly created
                // tabs get the index tag and the click listener.
                TabLayout.Tab tab = tbNavigation.getTabAt(i);
                if (tab == null) {
                    tab = tbNavigation.newTab();
                    tab.setCustomView(tabAdapter.getCustomView(i));
                    // The custom view's parent is the tab's own view; a listener there handles
                    // taps instead of the TabLayout's usual selection.
                    View view = (View) tab.getCustomView().getParent();
                    view.setTag(i);
                    view.setOnClickListener(mTabOnClickListener);
                    tbNavigation.addTab(tab);
                } else {
                    tab.setCustomView(tabAdapter.getCustomView(i));
                }
                //默认选中
                if (currentPageIndex == i) {
                    tbNavigation.getTabAt(i).getCustomView().setSelected(true);
                    //判断是否弹出页面
                    if (tabConfigs != null && tabConfigs.size() > currentPageIndex && tabConfigs.get(currentPageIndex).getIsPopPage() != 1) {
                        //不是弹窗页面
                        viewPager.setCurrentItem(tabAdapter.getPageCurrentIndex(String.valueOf(currentPageIndex)));
                    }
                } else {
                    tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                }

            }
        }
        // A null preset asks for the default theme; updateAppTheme passes an explicit preset.
        getPresenter().getAppTheme(null);
        // A single function needs no navigation, so the bar is hidden.
        if (pageNum == 1) {
            tbNavigation.setVisibility(View.GONE);
        }

        // With swiping off, pages change only through the tab handlers; an offscreen limit of
        // pageNum keeps every page's fragment alive.
        viewPager.setScrollAble(false);
        viewPager.setOffscreenPageLimit(pageNum);

        //更新闪屏页数据
        getPresenter().updateSplash();
        getPresenter().getUserInfo();
        getPresenter().getOptions();
        getPresenter().collectUserSurvey();
        // The provider is initialized and refreshed here only when no tab routes to either of the
        // two application fragment paths checked by appPageExist.
        if (appsProvider != null && !appPageExist()) {
            appsProvider.init();
            appsProvider.refresh();
        }
        //master tenant change
        compositeDisposable.add(RxBus.get().register(MasterTenantUpdateEvent.class, AndroidSchedulers.mainThread(), this::onTenantUpdate));
    }

    /**
     * With a fixed bottom bar, the margins and the corner radius of the bar and its card
     * background are zeroed so both sit flush; both the relative start/end and the absolute
     * margins are reset.
     */
    private void initTabLayout() {
        if (GlobalConfigUtils.isBottomTabFix()) {
            RelativeLayout.LayoutParams lpTab = (RelativeLayout.LayoutParams) tbNavigation.getLayoutParams();
            lpTab.setMarginStart(0);
            lpTab.setMarginEnd(0);
            lpTab.setMargins(0, 0, 0, 0);
            tbNavigation.setLayoutParams(lpTab);

            RelativeLayout.LayoutParams lpCardBg = (RelativeLayout.LayoutParams) cardBg.getLayoutParams();
            lpCardBg.setMarginStart(0);
            lpCardBg.setMarginEnd(0);
            lpCardBg.setMargins(0, 0, 0, 0);
            cardBg.setLayoutParams(lpCardBg);

            cardBg.setRadius(0);
        }
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so the index is in the bundle the framework keeps.
        outState.putInt(SELECTED_INDEX, currentPageIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {

        return super.onCreateFragmentAnimator();
    }

    /**
     * Runs its body only once after onCreate, guarded by createFlag. A pop-up home tab, or a null
     * entry for it, opens the dialog only after the enter animation. Otherwise the pager is moved
     * only while it still shows position 0 and the home tab is the selected one, so a restored or
     * deep-linked page is kept.
     */
    @Override
    public void onEnterAnimationComplete() {
        // The dialog for a pop-up home tab is shown only here, after the window's enter animation,
        // so the fragment manager has a visible host.
        super.onEnterAnimationComplete();
        if (!createFlag)
            return;
        createFlag = false;
        // The bound check also keeps this from reading tabConfigs when no config was loaded, since
        // pageNum is then 0.
        if (homePageIndex < pageNum) {
            if (tabConfigs.get(homePageIndex) == null || tabConfigs.get(homePageIndex).getIsPopPage() == 1) {//弹窗
                AssemblyDialogFragment.newBuilder()
                        .setFunction(tabConfigs.get(homePageIndex))
                        .setIndex(homePageIndex)
                        .build()
                        .show(getSupportFragmentManager(), "");
            } else {//不是弹窗
                if (viewPager.getCurrentItem() != 0 || currentPageIndex != homePageIndex)
                    return;
                viewPager.setCurrentItem(tabAdapter.getPageCurrentIndex(String.valueOf(hippiusConfig.getFunctionHomePageIndex())));
            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of the three one-shot entries below is read, acted on and then cleared, so a later
        // resume does not repeat the action.
        LogUtils.e(TAG, "ON RESUME======");
        final JSONObject needOpenApp = (JSONObject) Hippius.getConfig("need_open_app");
        if (needOpenApp != null) {
            // optString defaults keep a missing key from throwing: no menu id gives an empty
            // string, and no push extra gives an empty JSON object.
            String menuId = needOpenApp.optString("menuId", "");
            String pushExtra = needOpenApp.optString("pushExtra", "{}");
            LogUtils.e(TAG, menuId + "====" + pushExtra);
            // The 500 ms delay lets the resumed screen settle first; the runnable captures menuId
            // and pushExtra, so clearing the config entry right after does not affect it.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openApp(menuId, pushExtra);
                }
            }, 500);

        }
        // Cleared even when it was already null, so the entry is consumed only once.
        Hippius.putConfig("need_open_app", null);
        final Uri schemeData = (Uri) Hippius.getConfig("scheme_open_app");
        if (schemeData != null) {
            // Scheme links use the lowercase query keys "menuid", "menucode" and "args"; a missing
            // key gives null.
            String menuId = schemeData.getQueryParameter("menuid");
            String menuCode = schemeData.getQueryParameter("menucode");
            String argsExtra = schemeData.getQueryParameter("args");
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openApp(menuId, menuCode, argsExtra);
                }
            }, 500);
        }
        Hippius.putConfig("scheme_open_app", null);
        Uri thirdPartyUri = (Uri) Hippius.getConfig("scheme_third_party_auth");
        // The third-party authorization screen opens at once, with no delay.
        if(thirdPartyUri != null){
            ThirdAuthorizationActivity.startActivity(this,thirdPartyUri);
        }
        Hippius.putConfig("scheme_third_party_auth",null);
    }


    /**
     * Both coarse and fine location must be granted, as checked by hasPermissions, before the
     * background step; otherwise both are requested under CODE_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (hasPermissions(permissions)) {
            checkBackgroundLocationPermission();
        } else {
            requestPermissions(CODE_REQUEST_LOCATION, permissions);
        }

    }

    /**
     * Background location is a separate permission only from Q on; on older versions the chain
     * goes straight to the uploader.
     */
    private void checkBackgroundLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
            if (hasPermissions(permissions)) {
                startLocationUploadService();
            } else {
                requestPermissions(CODE_REQUEST_BACKGROUND_LOCATION, permissions);
            }
        } else {
            startLocationUploadService();
        }

    }

    /**
     * The battery prompt is shown at most once per user: toIgnoreBattery writes false to the flag,
     * and an app that is already exempt skips the prompt and starts the uploader directly.
     */
    private void startLocationUploadService() {
        if (SPConfig.getBoolean("first_launch" + mUserId, true)) {
            if (!isIgnoreBatteryOptimization()) {
                toIgnoreBattery();
                return;
            }
        }
        startLocationService();
    }

    private void startLocationService() {
        invokeStartLocation();
    }

    /**
     * The uploader is found by class name, so this module builds without it; any lookup or
     * invocation failure is only printed and location upload does not start.
     */
    private void invokeStartLocation() {
        try {
            Class<?> clazz = Class.forName("com.zennomex.service.LocationUploader");
            Method method = clazz.getMethod("getInstance");
            // Method.invoke ignores the receiver for a static method, so the new Object() passed
            // here is unused and the getInstance result becomes the target.
            Object uploader = method.invoke(new Object());
            Method startLocationUpload = clazz.getMethod("startLocationUpload");
            startLocationUpload.invoke(uploader);
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors invokeStartLocation with stopLocationUpload and swallows the same failures, so
     * onDestroy is not interrupted when the class is absent.
     */
    private void invokeStopLocation() {
        try {
            Class<?> clazz = Class.forName("com.zennomex.service.LocationUploader");
            Method method = clazz.getMethod("getInstance");
            Object uploader = method.invoke(new Object());
            Method stopLocationUpload = clazz.getMethod("stopLocationUpload");
            stopLocationUpload.invoke(uploader);
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Below M there is no battery exemption API, so this returns false and the one-time prompt is
     * always shown on a first launch.
     */
    private boolean isIgnoreBatteryOptimization() {
        boolean isIgnore = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnore = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnore;
    }

    private void toIgnoreBattery() {
        // The flag is written before the dialog shows, so closing the app without choosing still
        // counts as having been prompted.
        SPConfig.putBoolean("first_launch" + mUserId, false);
        new TipDialog.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(Utils.getString(R.string.base_location_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_watch_soon))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only shows the location hint toast; the uploader has already been
                        // started below.
                        dialog.dismiss();
                        Toast(Utils.getString(R.string.base_location_hint));
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens the bundled operate page for a result; onActivityResult shows the
                        // location hint when it returns with WebActivity.REQUEST_WEB.
                        WebActivity.startActivityForResult(HomeActivity.this, "file:///android_asset/operate/index.html");
                    }
                })
                .build(this).show();
        // The dialog does not block, so the uploader starts right away whichever button is later
        // pressed.
        startLocationService();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is checked again with hasPermissions instead of reading grantResults; on
        // denial only a toast is shown and the chain stops until the next onCreate.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_REQUEST_LOCATION) {
            if (hasPermissions(permissions)) {
                checkBackgroundLocationPermission();
            } else {
                Toast(Utils.getString(R.string.base_back_location_must_allow));
            }
        } else if (requestCode == CODE_REQUEST_BACKGROUND_LOCATION) {
            if (hasPermissions(permissions)) {
                startLocationUploadService();
            } else {

                Toast(Utils.getString(R.string.base_back_location_must_allow));
            }
        }
    }

    /**
     * Handles a push entry: an empty menuId does nothing, and an id missing from the provider's
     * cache is only logged.
     */
    private void openApp(String menuId, String pushExtra) {
        //打开应用
        if (!StringUtils.isEmpty(menuId)) {
            final Application application = appsProvider.getApplicationFromCacheById(menuId);
            if (application != null) {
                LogUtils.e(TAG, application.getMenuName());
                // The push payload travels on the Application object so openApplication can pass
                // it to the app it opens.
                application.setPushExtra(pushExtra);
                openApplication(application, true);
            } else {
                LogUtils.e(TAG, "APPLICATION ISnull");
            }
        }
    }

    /**
     * menuId takes precedence over menuCode; when neither finds a cached app, menuCode is matched
     * against each function's pageCode to select a tab instead.
     */
    private void openApp(String menuId, String menuCode, String args) {

        LogUtils.e(TAG, menuId + "====" + menuCode + "====" + args);
        Application application = null;
        if (!StringUtils.isEmpty(menuId)) {
            application = appsProvider.getApplicationFromCacheById(menuId);
        } else if (!StringUtils.isEmpty(menuCode)) {
            application = appsProvider.getApplicationFromCacheByCode(menuCode);
        }
        if (application != null) {
            application.setArgsExtra(args);
            openApplication(application, true);
        } else {
            ArrayList<HippiusConfig.Function> functions = hippiusConfig.getFunctions();
            for (int i = 0; i < functions.size(); i++) {
                LogUtils.e(TAG, menuCode + "====" + functions.get(i).getPageCode());
                // For example, menucode "me" matching the pageCode at function index 2 selects tab
                // 2 and moves the pager to getPageCurrentIndex("2"); the first match returns even
                // if that tab has no custom view.
                if (menuCode != null && menuCode.equals(functions.get(i).getPageCode())) {
                    TabLayout.Tab tab = tbNavigation.getTabAt(i);
                    if (tab != null && tab.getCustomView() != null) {
                        tab.select();
                        viewPager.setCurrentItem(tabAdapter.getPageCurrentIndex(String.valueOf(i)));
                    }
                    return;
                }
            }

            LogUtils.e(TAG, "application is null");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Checks each function's extra route path against the two application fragment routes; with no
     * config it reports false, so onBindView initializes the provider itself.
     */
    private boolean appPageExist() {
        if (tabConfigs == null)
            return false;
        for (HippiusConfig.Function function : tabConfigs
                ) {
            if ("/application/appafragment".equals(function.getExtra().getRoutePath())
            || "/application/applicationbfragment".equals(function.getExtra().getRoutePath()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateAppTheme(String preset) {
        getPresenter().getAppTheme(preset);
    }

    /**
     * Only acts when the intent carries a non-empty pageCode and tabs exist. The local
     * pageIndex stays 0 when no tab matches.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The pageCode extra selects a tab by its config pageCode; an intent without it changes
        // nothing.
        String pageCode = intent.getStringExtra("pageCode");
        if (!StringUtils.isEmpty(pageCode) && tabAdapter != null) {
            int pageIndex = 0;
            if (tabConfigs != null && tabConfigs.size() > 0) {
                for (int i = 0; i < tabConfigs.size(); i++) {
                    if (pageCode.equals(tabConfigs.get(i).getPageCode())) {
                        pageIndex = i;
                        // Every match is selected and every other selected view is cleared; with
                        // duplicate page codes the last match sets pageIndex.
                        tbNavigation.getTabAt(pageIndex).getCustomView().setSelected(true);
                    } else if (tbNavigation.getTabAt(i).getCustomView().isSelected()) {
                        tbNavigation.getTabAt(i).getCustomView().setSelected(false);
                    }
                }

            }

            // pageIndex is a tab index, so it is bounded by the tab count before the adapter maps
            // it to a pager position.
            if (pageIndex >= 0 && pageIndex < tbNavigation.getTabCount()) {
                int currentIndex = tabAdapter.getPageCurrentIndex(String.valueOf(pageIndex));
                // The mapped position must be non-negative and below the pager's child view count
                // before the pager is moved.
                if (currentIndex >= 0 && currentIndex < viewPager.getChildCount()) {
                    viewPager.setCurrentItem(currentIndex);
                }
            }
        }
    }

    @Override
    public void onForbidScreenShot(boolean forbidScreenShot) {
        // The choice is stored as "Y" or "N"; FLAG_SECURE stops screenshots and screen recording
        // of this window.
        SPConfig.putString("sp_forbid_screen_shot", forbidScreenShot ? "Y" : "N");
        if (forbidScreenShot) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void onTenantUpdate(MasterTenantUpdateEvent event) {
        // The event's content is not read; any master tenant update re-requests the splash data.
        getPresenter().updateSplash();
    }

    @Override
    public void onForbidDeviceType() {
        showDeviceForbidDialog();
    }

    /**
     * A forced update makes the dialog non-cancelable and labels cancel as exit; a normal update
     * shows no cancel text and can be dismissed.
     */
    @Override
    public void onAppUpdate(AppVersionResponse appVersionResponse, boolean force) {
        String hint = force ? Utils.getString(R.string.base_find_force_version) : Utils.getString(R.string.base_find_new_version);
        new Image2Dialog.Builder().setMainImage(force ? R.drawable.base_force_update_version : R.drawable.base_update_version)
                .setContent(appVersionResponse.getMessage())
                .setTitle(hint + " V" + appVersionResponse.getEdition())
                .setCancelable(!force)
                .setCancelText(force ? Utils.getString(R.string.base_exit_app) : null)
                .setOKText(Utils.getString(R.string.base_update_now))
                .setOnCancelListener((dialog, which) -> {
                    if (!force) {
                        dialog.dismiss();
                    } else {
                        // Cancel on a forced update ends the process, since the app may not be
                        // used without updating.
                        System.exit(0);
                    }
                })
                .setOnOKListener((dialog, which) -> {
                    // On a forced update the dialog stays open after the browser is launched, so
                    // returning to the app still blocks it.
                    if (!force) {
                        dialog.dismiss();
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        String url = appVersionResponse.getUrl();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast(Utils.getString(R.string.base_wrong_download_url));
                    }


                })
                .build(this).show();
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out: it clears the stored
     * access token and ends the process.
     */
    public void showDeviceForbidDialog() {
        new TipDialog.Builder().setContent(Utils.getString(R.string.base_only_specified_device))
                .setOkText(Utils.getString(R.string.base_ok))
                .setCancelable(false)
                .setOnOkClickListener((dialog, which) -> {
                    Hippius.setAccessToken("");
                    dialog.dismiss();
                    System.exit(0);
                })
                .build(this).show();
    }

    /**
     * Without a tab adapter there are no tabs to theme, so only the icon code is cleared. On
     * success the theme is broadcast, icon URLs are cached per page, and each tab is restyled. On
     * failure a failure theme is broadcast and the tabs are reset. Both stay sticky on the bus, so
     * a page made later (the mine page) still gets the last one.
     */
    @Override
    public void onAppTheme(boolean success, AppTheme theme) {
        LogUtils.e(TAG, success + "==" + theme);
        if (tabAdapter == null) {
            updateAppIcon("");
            return;
        }
        if (success) {
            theme.setSuccess(true);
            RxBus.get().postSticky(theme);
            // getPageIndex maps a page code to its tab index; the same pattern repeats for "app",
            // "me" and "message".
            int contactIndex = hippiusConfig.getPageIndex("contact");
            // Icon URLs are cached per page under fixed keys, one for the selected state and one
            // for the unselected state.
            ACache.get(getApplication()).put("contact_select_icon", theme.getContactIcon());
            ACache.get(getApplication()).put("contact_un_select_icon", theme.getUnSelectContactIcon());
            updatePageTabTheme(contactIndex,
                    theme.getContactIcon(),
                    theme.getUnSelectContactIcon(),
                    theme.getSelectContactColor(),
                    theme.getUnSelectContactColor());
            int appIndex = hippiusConfig.getPageIndex("app");
            ACache.get(getApplication()).put("app_select_icon", theme.getMainIcon());
            ACache.get(getApplication()).put("app_un_select_icon", theme.getUnSelectMainIcon());
            updatePageTabTheme(appIndex,
                    theme.getMainIcon(),
                    theme.getUnSelectMainIcon(),
                    theme.getSelectMainColor(),
                    theme.getUnSelectMainColor());
            int meIndex = hippiusConfig.getPageIndex("me");
            ACache.get(getApplication()).put("me_select_icon", theme.getMyIcon());
            ACache.get(getApplication()).put("me_un_select_icon", theme.getUnSelectMyIcon());
            updatePageTabTheme(meIndex,
                    theme.getMyIcon(),
                    theme.getUnSelectMyIcon(),
                    theme.getSelectMyColor(),
                    theme.getUnSelectMyColor());

            int messageIndex = hippiusConfig.getPageIndex("message");
            ACache.get(getApplication()).put("message_select_icon", theme.getMessageIcon());
            ACache.get(getApplication()).put("message_un_select_icon", theme.getUnSelectMessageIcon());
            updatePageTabTheme(messageIndex,
                    theme.getMessageIcon(),
                    theme.getUnSelectMessageIcon(),
                    theme.getSelectMessageColor(),
                    theme.getUnSelectMessageColor());
            // Only records the preset code; the launcher icon is switched later in
            // onBackPressedSupport.
            updateAppIcon(theme.getPresetIconCode());
        } else {
            AppTheme failedTheme = new AppTheme();
            failedTheme.setSuccess(false);
            RxBus.get().postSticky(failedTheme);
            // On failure the adapter restores its own tab styling and the stored icon code is
            // cleared.
            tabAdapter.resetAppTheme(tbNavigation);
            updateAppIcon("");
        }
    }

    /**
     * Stores only; doUpdateAppIcon applies the code at back press so the launcher change is not
     * made while the app is in use.
     */
    private void updateAppIcon(String presetCode) {
        this.presetIconCode = presetCode;
    }

    /**
     * The presenter maps the code to an index, which is compared with the stored "sp_current_icon"
     * (default -1); for example, stored -1 and index 3 disable the default and the other sets,
     * enable set 3, store 3 and mark the process for exit.
     */
    private void doUpdateAppIcon(String code) {
        int index = getPresenter().getIconIndex(code);
        int currentIcon = SPConfig.getInt("sp_current_icon", -1);
        LogUtils.e(TAG, index + "=====" + currentIcon);
        if (index != currentIcon) {
            needKillProcess = true;
            switch (index) {
                case 1:
                    disableComponent(iconDefault);
                    enableComponent(iconSet1);
                    disableComponent(iconSet2);
                    disableComponent(iconSet3);
                    disableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 1);
                    break;
                case 2:
                    disableComponent(iconDefault);
                    disableComponent(iconSet1);
                    enableComponent(iconSet2);
                    disableComponent(iconSet3);
                    disableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 2);
                    break;
                case 3:
                    disableComponent(iconDefault);
                    disableComponent(iconSet1);
                    disableComponent(iconSet2);
                    enableComponent(iconSet3);
                    disableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 3);
                    break;
                case 4:
                    disableComponent(iconDefault);
                    disableComponent(iconSet1);
                    disableComponent(iconSet2);
                    disableComponent(iconSet3);
                    enableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 4);
                    break;
                case 5:
                    disableComponent(iconDefault);
                    disableComponent(iconSet1);
                    disableComponent(iconSet2);
                    disableComponent(iconSet3);
                    disableComponent(iconSet4);
                    enableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", 5);
                    break;
                // Any index outside 1 to 5 selects the default launcher entry and stores -1, the
                // same value used when nothing is stored.
                default:
                    enableComponent(iconDefault);
                    disableComponent(iconSet1);
                    disableComponent(iconSet2);
                    disableComponent(iconSet3);
                    disableComponent(iconSet4);
                    disableComponent(iconSet5);
                    SPConfig.putInt("sp_current_icon", -1);
                    break;
            }

        }
    }

    /**
     * Bundled fallback icons for tab positions 0 to 4; any other position returns 0, which means
     * no drawable.
     */
    public int getDefaultIcon(int position, boolean select) {
        if (position == 0 && select) {
            return R.drawable.main_tab_a_select;
        } else if (position == 0) {
            return R.drawable.main_tab_a_normal;
        } else if (position == 1 && select) {
            return R.drawable.main_tab_b_select;
        } else if (position == 1) {
            return R.drawable.main_tab_b_normal;
        } else if (position == 2 && select) {
            return R.drawable.main_tab_c_select;
        } else if (position == 2) {
            return R.drawable.main_tab_c_normal;
        } else if (position == 3 && select) {
            return R.drawable.main_tab_d_select;
        } else if (position == 3) {
            return R.drawable.main_tab_d_normal;
        } else if (position == 4 && select) {
            return R.drawable.main_tab_e_select;
        } else if (position == 4) {
            return R.drawable.main_tab_e_normal;
        }
        return 0;
    }


    /**
     * The tab must exist at index, or getTabAt returns null; cached bitmaps are used only when
     * both state bitmaps are cached, otherwise both images are loaded from the network with the
     * bundled icons for this position as fallbacks.
     */
    private void updatePageTabTheme(int index, String selectIconUrl, String unSelectIconUrl, String selectColor, String unSelectColor) {

        View customView = tbNavigation.getTabAt(index).getCustomView();
        ImageView imageView = customView.findViewById(R.id.iv_tab);
        TextView textView = customView.findViewById(R.id.tv_tab);
        if (ACache.get(getApplication()).getAsBitmap(selectIconUrl) != null && ACache.get(getApplication()).getAsBitmap(unSelectIconUrl) != null) {
            StateListDrawable drawable = new StateListDrawable();
            // The selected state is added before the unselected state, as in
            // setTextViewColorSelector, so the state matched first wins.
            drawable.addState(new int[]{android.R.attr.state_selected},
                    new BitmapDrawable(Hippius.getApplicationContext().getResources(),
                            ACache.get(getApplication()).getAsBitmap(selectIconUrl)));
            drawable.addState(new int[]{-android.R.attr.state_selected},
                    new BitmapDrawable(Hippius.getApplicationContext().getResources(),
                            ACache.get(getApplication()).getAsBitmap(unSelectIconUrl)));
            imageView.setImageDrawable(drawable);
        } else {
            setNetImageDrawable(imageView, selectIconUrl, getDefaultIcon(index, true), unSelectIconUrl, getDefaultIcon(index, false));
        }

        setTextViewColorSelector(textView, selectColor, unSelectColor);
    }

    /**
     * The loader builds a selector from the two URLs; on error the callback does nothing, so the
     * image view keeps its current drawable.
     */
    private void setNetImageDrawable(ImageView imageView, String selectIconUrl, int defaultSelectIcon, String unSelectIconUrl, int defaultUnSelectIcon) {
        ImageLoadUtils.addSelectorFromNet(selectIconUrl, defaultSelectIcon, unSelectIconUrl, defaultUnSelectIcon, new ResultCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void setTextViewColorSelector(TextView tvText, String selectColor, String unSelectColor) {
        // Color.parseColor throws IllegalArgumentException on a malformed string, for example
        // "red1", and accepts forms such as "#RRGGBB".
        int selectInt = Color.parseColor(selectColor);
        int unSelectInt = Color.parseColor(unSelectColor);
        //创建一个颜色选择器
        ColorStateList stateList;
        //不同状态对应颜色
        int[][] states = new int[2][];
        states[0] = new int[]{
                android.R.attr.state_selected
        };
        states[1] = new int[]{
                -android.R.attr.state_selected
        };
        // Colors match the states by position: selected first, then not-selected.
        int[] color = new int[]{
                selectInt, unSelectInt
        };
        stateList = new ColorStateList(states, color);
        tvText.setTextColor(stateList);
    }

    @Override
    public void onSplashDownload(ArrayList<AdsInfo> ads) {
        // Any failure, for example a null list reaching ads.size(), is swallowed, and no splash
        // download starts.
        try {
            LogUtils.e(TAG, "===" + ads.size() + "===");
            Intent intent = new Intent(this, SplashDownloadService.class);
            intent.putParcelableArrayListExtra("extra_splash", ads);
            startService(intent);
        } catch (Exception e) {

        }

    }

    /**
     * One badge per key, reused so that repeated count updates retarget the same badge; page-code
     * keys and index-string keys share this map.
     */
    private ArrayMap<String, BadgeView> badgeViewMap = new ArrayMap<>();

    private BadgeView getBadgeView(String pageCode) {
        BadgeView badgeView = badgeViewMap.get(pageCode);
        if (badgeView == null) {
            badgeView = new BadgeView(this);
            badgeViewMap.put(pageCode, badgeView);
        }
        return badgeView;
    }

    @Override
    public void setBadgeViewCount(String pageCode, int count) {
        // Without config there are no tabs, so the call is ignored; the badge is anchored to the
        // iv_faker view inside the tab for that page code.
        if (hippiusConfig == null)
            return;
        int index = hippiusConfig.getPageIndex(pageCode);
        ImageView iconView = tbNavigation.getTabAt(index).getCustomView().findViewById(R.id.iv_faker);
        BadgeView badgeView = getBadgeView(pageCode);
        badgeView.setTargetView(iconView);
        badgeView.setBadgeCount(count);
    }

    @Override
    public void setBadgeViewCount(int pageIndex, int count) {
        if (hippiusConfig == null)
            return;
        // The index is checked against the function count, since a tab exists only for each
        // function; its badge is keyed by the index as a string, for example "1".
        if (pageIndex >= hippiusConfig.getFunctions().size())
            return;

        ImageView iconView = tbNavigation.getTabAt(pageIndex).getCustomView().findViewById(R.id.iv_faker);
        BadgeView badgeView = getBadgeView("" + pageIndex);
        badgeView.setTargetView(iconView);
        badgeView.setBadgeCount(count);
    }

    @Override
    public void setTabBarVisible(boolean visible) {
        showTabLayout(visible);
    }

    @Override
    protected HomeActivityPresenter createPresenter() {
        return new HomeActivityPresenter();
    }

    private Animation visibleAnim;
    private Animation goneAnim;
    /**
     * These flags are set by the animation listeners and let showVisibleAnim and showGoneAnim
     * cancel each other's running animation.
     */
    private boolean isVisibleAnimStart = false;
    private boolean isGoneAnimStart = false;

    /**
     * A running hide animation is cancelled first; the show animation starts only when both views
     * are GONE, and one animation instance runs on both views, so its end handler makes both
     * visible.
     */
    private void showVisibleAnim() {
        if (visibleAnim == null) {
            visibleAnim = new AlphaAnimation(0, 1);
            visibleAnim.setDuration(200);
            visibleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isVisibleAnimStart = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isVisibleAnimStart = false;
                    cardBg.setVisibility(View.VISIBLE);
                    tbNavigation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (isGoneAnimStart) {
            goneAnim.cancel();
            goneAnim.reset();
            isGoneAnimStart = false;
        }
        // A show already in progress is not restarted.
        if (isVisibleAnimStart)
            return;
        if (cardBg.getVisibility() == View.GONE && tbNavigation.getVisibility() == View.GONE) {
            cardBg.startAnimation(visibleAnim);
            tbNavigation.startAnimation(visibleAnim);
        }
    }

    /**
     * Mirrors showVisibleAnim: it cancels a running show, ignores a hide already in progress, and
     * fades out only when both views are visible, then sets both to GONE.
     */
    private void showGoneAnim() {
        if (goneAnim == null) {
            goneAnim = new AlphaAnimation(1, 0);
            goneAnim.setDuration(200);
            goneAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isGoneAnimStart = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isGoneAnimStart = false;
                    cardBg.setVisibility(View.GONE);
                    tbNavigation.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (isVisibleAnimStart) {
            visibleAnim.cancel();
            visibleAnim.reset();
            isVisibleAnimStart = false;
        }
        if (isGoneAnimStart)
            return;
        if (cardBg.getVisibility() == View.VISIBLE && tbNavigation.getVisibility() == View.VISIBLE) {
            cardBg.startAnimation(goneAnim);
            tbNavigation.startAnimation(goneAnim);
        }
    }

    /**
     * Cancels and drops both animations on destroy, so their listeners no longer change the views.
     */
    private void clearAnim() {
        if (visibleAnim != null) {
            visibleAnim.cancel();
            visibleAnim = null;
        }
        if (goneAnim != null) {
            goneAnim.cancel();
            goneAnim = null;
        }
    }

    /**
     * With a fixed bottom bar the visibility changes at once; otherwise it fades over 200 ms.
     */
    @Override
    public void showTabLayout(boolean show) {
        if (!GlobalConfigUtils.isBottomTabFix()) {
            if (show) {
                showVisibleAnim();
            } else {
                showGoneAnim();
            }
        }else{
            cardBg.setVisibility(show?View.VISIBLE:View.GONE);
            tbNavigation.setVisibility(show?View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected IHomeActivity createView() {
        return this;
    }

    /**
     * One fragment per request code; a later registration with the same code replaces the earlier
     * one.
     */
    private ArrayMap<Integer, Fragment> requestFragmentMap = new ArrayMap<>();

    @Override
    public void requestResult(int requestCode, Fragment callBack) {
        requestFragmentMap.put(requestCode, callBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registered fragment gets the result once and is then removed from the map.
        Fragment fragment = requestFragmentMap.get(requestCode);
        if (fragment != null) {
            requestFragmentMap.remove(requestCode);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // The operate page's request code always shows the location hint, whether or not a
        // fragment was registered for it.
        if (requestCode == WebActivity.REQUEST_WEB) {
            Toast(Utils.getString(R.string.base_location_hint));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cleared and animations cancelled before the uploader is stopped and
        // super runs.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        clearAnim();
        invokeStopLocation();
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        LogUtils.e(TAG, "onBackPress");
        super.onBackPressedSupport();
        // The icon change is applied after super, and the process exits 200 ms later only if the
        // launcher entry changed, so the new entry takes effect on the next launch.
        doUpdateAppIcon(presetIconCode);
        if (needKillProcess)
            new Handler(getMainLooper()).postDelayed(() -> System.exit(0), 200);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Ends the "_HOME" timing on every focus change, whether focus is gained or lost.
        TimerRecord.endRecord("_HOME");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
