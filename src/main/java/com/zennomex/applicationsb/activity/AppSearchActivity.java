/*
 * Search screen over the applications held by `AppCenter`. It shows a search history of up to ten
 * entries, kept in `SPConfig` as one string joined by "&0&", and hot-search tags filled by an
 * `AppListener` callback. Each text change hides or shows the history and restarts a 400 ms
 * delayed search whose results fill `mSearchApps`. Tapping a result records its name in the
 * history and opens it. In edit mode, add and remove actions post an `UpdateCommonAppEvent` on
 * `RxBus`. The listener is registered after `init` and removed in `onDestroy`.
 */
package com.zennomex.applicationsb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.R2;
import com.zennomex.applicationsb.adapter.AppSearchAdapter;
import com.zennomex.applicationsb.adapter.SearchHistoryAdapter;
import com.zennomex.applicationsb.callback.AppListener;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UpdateCommonAppEvent;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AppSearchActivity extends BaseAppActivity {
    public static String EXTRA_EDITABLE = "editAble";
    public static String EXTRA_COMMON_APPLIST = "commonAppList";
    public static String EXTRA_FROM_AREA = "fromArea";

    @BindView(R2.id.edt_search)
    EditText edtSearch;
    @BindView(R2.id.tv_search_history)
    TextView tvSearchHistory;
    @BindView(R2.id.rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R2.id.tv_hot_search)
    TextView tvHotSearch;
    @BindView(R2.id.rcv_hot_history)
    RecyclerView rcvHotHistory;
    @BindView(R2.id.tv_delete)
    TextView tvDelete;
    @BindView(R2.id.rcv_apps)
    RecyclerView rcvApps;
    @BindView(R2.id.emptyView)
    EmptyView emptyView;
    @BindView(R2.id.rlt_bar)
    RelativeLayout rltBar;
    @BindView(R2.id.ll_history)
    LinearLayout llHistory;

    /**
     * `tags` is the history list given to `searchHistoryAdapter`, and `hotTags` is given to
     * `hotSearchAdapter`; after changing either list the code calls `notifyDataSetChanged`.
     */
    private ArrayList<String> hotTags = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Click positions from `mSearchAdapter` index into this list, which the search runnable clears
     * and refills.
     */
    private ArrayList<Application> mSearchApps = new ArrayList<>();
    private ArrayList<Application> mCommonApps = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter,hotSearchAdapter;
    private AppSearchAdapter mSearchAdapter;
    private boolean editAble;
    private boolean fromArea;
    private Handler mHandler;

    public static void startActivity(Activity activity){
        // Defaults to not editable, no common apps and no area filter.
        startActivity(activity,false,null,false);
    }

    public static void startActivity(Activity activity, boolean editAble, ArrayList<Application> commonApps,boolean fromArea) {
        Intent intent = new Intent(activity,AppSearchActivity.class);
        intent.putExtra(EXTRA_EDITABLE,editAble);
        intent.putExtra(EXTRA_FROM_AREA,fromArea);
        intent.putParcelableArrayListExtra(EXTRA_COMMON_APPLIST,commonApps);
        activity.startActivity(intent);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
        // Registered after `init`, because the callback notifies `hotSearchAdapter`, which `init`
        // creates.
        AppCenter.getInstance().addAppListener(appListener);
        startAnimator();
    }

    @Override
    protected int getPageColor() {
        return R.color.global_system_color;
    }

    @Override
    protected Object setLayout() {
        return R.layout.app_activity_app_search;
    }

    private void init(){
        readIntent(getIntent());
        mHandler = new Handler();
        // History is loaded before its adapter is built; with no saved entries the history header,
        // list and delete button are hidden.
        tags.addAll(getHistorySearch());
        /**搜索历史记录**/
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvSearchHistory.setLayoutManager(flexboxLayoutManager);
        searchHistoryAdapter = new SearchHistoryAdapter(this,tags);
        searchHistoryAdapter.setOnItemClickListener(onItemClickListener);
        rcvSearchHistory.setAdapter(searchHistoryAdapter);
        if(tags.size()==0)setSearchHistoryViewVisible(false);
        /**热门搜索**/
        FlexboxLayoutManager hotLayoutManager = new FlexboxLayoutManager(this);
        hotLayoutManager.setFlexDirection(FlexDirection.ROW);
        hotLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvHotHistory.setLayoutManager(hotLayoutManager);
        hotSearchAdapter = new SearchHistoryAdapter(this,hotTags);
        hotSearchAdapter.setOnItemClickListener(onHotItemClickListener);
        rcvHotHistory.setAdapter(hotSearchAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mSearchAdapter = new AppSearchAdapter(this,mSearchApps);
        // Common apps are passed on only in edit mode and only when the extra was supplied.
        if (editAble&&mCommonApps!=null){
            mSearchAdapter.setCommonApps(mCommonApps);
        }
        mSearchAdapter.setEditAble(editAble);
        rcvApps.setLayoutManager(layoutManager);
        rcvApps.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(onAppItemClickListener);
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()){
            emptyView.setSrc(com.zennomex.baselibrary.R.drawable.base_no_search_result_style1);
        }
    }

    private void readIntent(Intent intent){
        editAble = intent.getBooleanExtra(EXTRA_EDITABLE,false);
        // Null when launched through the one-argument `startActivity`, which passes no list.
        mCommonApps = intent.getParcelableArrayListExtra(EXTRA_COMMON_APPLIST);
        fromArea = intent.getBooleanExtra(EXTRA_FROM_AREA,false);
    }

    private void startAnimator(){
        // Slides the search bar and the history block to a zero offset over 300 ms.
        rltBar.animate().translationX(0).setDuration(300).start();
        llHistory.animate().translationY(0).setDuration(300).start();
    }

    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSearchChanged(Editable editable){
        // Any text hides the history block; clearing the text shows it again only when history or
        // hot tags exist.
        if(editable.toString().length()>0){
            llHistory.setVisibility(View.GONE);
        }else {
            if (tags.size()>0||hotTags.size()>0){
                llHistory.setVisibility(View.VISIBLE);
                setSearchHistoryViewVisible(true);
            }

        }
        // Debounce: each change cancels the pending search and schedules a new one. Typing "m"
        // then "a" quickly runs one search for "ma", 400 ms after the last key.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable,400);

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String searchString = edtSearch.getText().toString();
            mSearchApps.clear();
            // With empty text the results stay cleared and the empty view is hidden.
            if (searchString!=null&&searchString.length()>0){
                ArrayList<Application> searchedApps = AppCenter.getInstance().search(searchString);
                // The area filter removes entries from the returned list in place, before they are
                // copied into `mSearchApps`.
                if (fromArea)filterForAreaApplications(searchedApps);
                mSearchApps.addAll(searchedApps);
                // The empty view appears only when a non-empty query finds nothing.
                emptyView.setVisibility(mSearchApps.size()>0?View.GONE:View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            mSearchAdapter.notifyDataSetChanged(searchString);
        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Setting the text fires `onSearchChanged`, which runs the search; the cursor is
            // placed at the end.
            edtSearch.setText(tags.get(position));
            edtSearch.setSelection(tags.get(position).length());
        }
    };

    private OnItemClickListener onHotItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            edtSearch.setText(hotTags.get(position));
            edtSearch.setSelection(hotTags.get(position).length());
        }
    };

    @OnClick(R2.id.tv_cancel)
    public void onCancelClick(View view){
        onBackPressed();
    }

    private void setSearchHistoryViewVisible(boolean visible){
        // With no history entries the section stays hidden, whatever the argument.
        if(tags.size()==0)visible = false;
        tvSearchHistory.setVisibility(visible?View.VISIBLE:View.GONE);
        rcvSearchHistory.setVisibility(visible?View.VISIBLE:View.GONE);
        tvDelete.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @OnClick(R2.id.tv_delete)
    public void onHistoryClean(){
        clearHistorySearch();
        setSearchHistoryViewVisible(false);
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return AppCenter.getInstance().getMaintenanceInfoByMenuId(menuId);
    }

    private OnItemClickListener onAppItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            hintKeyBoard(edtSearch);
            // The name is recorded before the app is opened, so it moves to the front of the
            // history.
            putHistorySearch(mSearchApps.get(position).getMenuName());
            openApplication(mSearchApps.get(position),true);
        }

        @Override
        public void onOperationClick(int position, int operation) {
            // Both operations post the app's menu id, the operation and `fromArea`; any other
            // operation value is ignored.
            if (operation == AppSearchAdapter.OPERATION_ADD){
                Application application = mSearchApps.get(position);
                if (application==null)return;
                UpdateCommonAppEvent updateCommonAppEvent = new UpdateCommonAppEvent(application.getMenuId(),AppSearchAdapter.OPERATION_ADD,fromArea);
                RxBus.get().post(updateCommonAppEvent);
            }else if (operation == AppSearchAdapter.OPERATION_REMOVE){
                Application application = mSearchApps.get(position);
                if (application==null)return;
                UpdateCommonAppEvent updateCommonAppEvent = new UpdateCommonAppEvent(application.getMenuId(),AppSearchAdapter.OPERATION_REMOVE,fromArea);
                RxBus.get().post(updateCommonAppEvent);
            }
        }
    };

    private void filterForAreaApplications(ArrayList<Application> apps){
       for(Iterator<Application> iterator = apps.iterator();iterator.hasNext();){
           // Keeps only apps whose area flag equals "1"; a null flag is removed as well.
           if(!"1".equals(iterator.next().getAreaMenuFlag()))iterator.remove();
      }
    }

    private void putHistorySearch(String item){
        // Empty names are never stored.
        if(StringUtils.isEmpty(item))return;
        //先判断有无，有则先移除
        for(String s :tags){
            if(item.equals(s)){
                tags.remove(s);
                break;
            }
        }
        // Newest first, capped at ten: adding to a full list of ten makes eleven, and the oldest
        // entry is dropped.
        tags.add(0,item);
        if(tags.size()>10){
            tags.remove(tags.size()-1);
        }
        searchHistoryAdapter.notifyDataSetChanged();
        // Serialized with a trailing separator, so ["a","b"] is saved as "a&0&b&0&".
        String saveStr = "";
        for (String s : tags) {
            saveStr += s + "&0&";
        }
        SPConfig.putString("sp_app_search_keys",saveStr);
    }

    private ArrayList<String> getHistorySearch(){
        ArrayList<String> items = new ArrayList<>();
        String searchStr = SPConfig.getString("sp_app_search_keys","");


        String[] strings;
        // `split` drops trailing empty parts, so "a&0&b&0&" gives ["a","b"]. An empty string gives
        // [""], which the length check excludes.
        strings = searchStr.split("&0&");
        if(strings.length>0&&strings[0].length()>0){
            Collections.addAll(items, strings);
        }
        return items;
    }

    private void clearHistorySearch(){
        tags.clear();
        // Clears both the in-memory list and the saved string.
        SPConfig.putString("sp_app_search_keys","");
        searchHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCenter.getInstance().removeAppListener(appListener);
    }

    private AppListener appListener = new AppListener() {
        @Override
        public void onHotApplications(ArrayList<Application> applications) {
            if (applications!=null){
                // Names are appended to any existing hot tags, and the adapter is notified once
                // per name. The hot-search label is hidden only when the list is still empty
                // afterwards.
                for (Application application:applications){
                    hotTags.add(application.getMenuName());
                    hotSearchAdapter.notifyDataSetChanged();
                }
                if (hotTags.size()==0)tvHotSearch.setVisibility(View.GONE);
            }
        }
    };

    private void hintKeyBoard(final View v){
        try {
            // Skips views with no context, and any exception from the input method call is printed
            // and ignored.
            if(v==null||v.getContext()==null)return;
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) return;
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
