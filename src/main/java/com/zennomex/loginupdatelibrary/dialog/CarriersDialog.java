/*
 * Shows carrier rows in a dialog where the user picks up to a maximum number of them and confirms
 * with an OK button. newInstance keeps the parent fragment and the flattened rows in fields, and
 * keeps the height and the maximum count in the arguments. setView then inflates and binds the
 * layout, reads that maximum and builds the adapter. Each row carries exactly one business unit,
 * so a carrier with several units yields several rows. Scrolling to the end asks the parent
 * fragment to load more, addCarrierInfos appends a further page, and dismissing resets the
 * parent's page to 1.
 */
package com.zennomex.loginupdatelibrary.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.dialog.BaseDialogFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;
import com.zennomex.loginupdatelibrary.adapter.CarriersAdapter;
import com.zennomex.loginupdatelibrary.register.CarrierSelectAFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CarriersDialog extends BaseDialogFragment {

    /**
     * Argument key for the selection limit; readArguments falls back to 1 when it is missing.
     */
    private static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";

    @BindView(R2.id.rcv_carriers)
    RecyclerView rcvCarriers;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tv_ok)
    TextView tvOk;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    /**
     * addCarrierInfos and clearCarrierInfos change this list in place, and it is the same list
     * that init hands to the adapter.
     */
    List<CarrierInfo.Content> mCarrierInfos;
    private CarriersAdapter adapter;
    /**
     * Set only by the private constructor, so it is null after the system recreates the dialog;
     * setView checks that.
     */
    private CarrierSelectAFragment parentFragment;
    private int mMaxSelectNum;
    private OnTvOkClickListener onTvOkClickListener;

    /**
     * Only the system calls this, when it recreates the dialog. The parent and the rows are gone
     * then, so setView closes it at once.
     */
    public CarriersDialog() {
    }

    /**
     * The input is flattened here, and a null list throws NullPointerException in the for-each
     * loop of convertCarrierInfoContent.
     */
    private CarriersDialog(CarrierSelectAFragment parentFragment, List<CarrierInfo.Content> list) {
        this.parentFragment = parentFragment;
        this.mCarrierInfos = convertCarrierInfoContent(list);
    }

    /**
     * The parent and the rows live only in fields and are lost on recreation, while the arguments
     * set here are kept.
     */
    public static CarriersDialog newInstance(CarrierSelectAFragment fragment, List<CarrierInfo.Content> list, int maxSelectNum) {
        CarriersDialog dialog = new CarriersDialog(fragment, list);
        Bundle args = new Bundle();
        args.putFloat("mHeight", 0.65f);
        args.putInt(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View setView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning before init matters, because init calls mCarrierInfos.isEmpty() and that field
        // is null in a recreated dialog.
        if (parentFragment == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.logineipa_dialog_carriers, container, false);
        // Binding must come before init, because init uses rcvCarriers, refreshLayout and
        // emptyView.
        ButterKnife.bind(this, view);
        readArguments(getArguments());
        init();
        return view;
    }

    private void readArguments(Bundle bundle) {
        mMaxSelectNum = bundle.getInt(EXTRA_MAX_SELECT_NUM, 1);
    }

    private void init() {
        // With no rows the empty view replaces the list, but the adapter is still built below so
        // that addCarrierInfos has one to notify.
        if (mCarrierInfos.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        adapter = new CarriersAdapter(getContext(), mCarrierInfos);
        adapter.setMaxSelectNum(mMaxSelectNum);
        adapter.setOnItemClickListener(this::onAdapterItemClick);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rcvCarriers.setLayoutManager(manager);
        rcvCarriers.setAdapter(adapter);
        // requireNonNull throws if the dialog has no context. Pull-to-refresh is turned off, which
        // leaves only the load-more footer.
        refreshLayout.setRefreshFooter(new ClassicsFooter(Objects.requireNonNull(getContext())));
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setEnableRefresh(false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {

        parentFragment.onLoadMore();
    }

    /**
     * The position is not used. OK is shown only while the adapter reports at least one selected
     * carrier, and it is hidden again when the selection becomes empty.
     */
    private void onAdapterItemClick(int position) {
        if (adapter.getSelectedCarrier().size() > 0) {
            tvOk.setVisibility(View.VISIBLE);
        } else {
            tvOk.setVisibility(View.GONE);
        }
    }

    public void addCarrierInfos(List<CarrierInfo.Content> list) {
        // A null or empty page returns early and skips the adapter refresh.
        if (list == null || list.size() == 0) {
            return;
        }
        mCarrierInfos.addAll(convertCarrierInfoContent(list));
        adapter.notifyDataSetChanged();
    }

    /**
     * 将多个businessUnit的承运商，从每个Content里拆分出来
     * @param list originList
     * @return processedList
     */
    private List<CarrierInfo.Content> convertCarrierInfoContent(List<CarrierInfo.Content> list) {
        // Example: input [A with units u1 and u2, B with none, C with u3] gives [A(u1), A(u2),
        // C(u3)]. B is dropped because its unit list is empty, and each output row is a clone of
        // its Content with one current unit set.
        List<CarrierInfo.Content> _list = new ArrayList<>();
        for (CarrierInfo.Content content :
                list) {
            if (content.getBusinessUnitList()==null || content.getBusinessUnitList().size() == 0){
                continue;
            }
            for (CarrierInfo.BusinessUnit bu :
                    content.getBusinessUnitList()) {
                CarrierInfo.Content _content = content.clone();
                _content.setCurrentBusinessUnit(bu);
                _list.add(_content);
            }
        }
        return _list;
    }

    /**
     * Unlike addCarrierInfos, this does not call notifyDataSetChanged on the adapter.
     */
    public void clearCarrierInfos() {
        mCarrierInfos.clear();
    }

    @OnClick(R2.id.tv_ok)
    void onTvOkClick(View view) {
        // With no listener set, tapping OK does nothing; otherwise it passes the adapter's current
        // selection.
        if (onTvOkClickListener != null) {
            onTvOkClickListener.onOkClick(adapter.getSelectedCarrier());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing resets the parent's paging to page 1, so the next opening starts from the
        // first page. A recreated dialog has no parent to reset.
        if (parentFragment != null) {
            parentFragment.page = 1;
        }
    }

    /**
     * Null until setView binds the views, and it stays null for a recreated dialog, which skips
     * binding.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Receives the selected rows when OK is tapped.
     */
    public interface OnTvOkClickListener {
        void onOkClick(List<CarrierInfo.Content> list);
    }

    public void setOnTvOkClickListener(OnTvOkClickListener onTvOkClickListener) {
        this.onTvOkClickListener = onTvOkClickListener;
    }
}
