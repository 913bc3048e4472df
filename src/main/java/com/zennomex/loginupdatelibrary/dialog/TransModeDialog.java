/*
 * Shows a list of transport modes in a dialog and reports the item for the tapped row to a
 * listener. newInstance keeps the list in a field and stores a height of 0.5 in the arguments.
 * setView inflates and binds the layout and then builds the adapter from that same list. A dialog
 * the system recreates has no list and closes itself at once.
 */
package com.zennomex.loginupdatelibrary.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.widget.dialog.BaseDialogFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;
import com.zennomex.loginupdatelibrary.adapter.TransModeAdapter;

import java.util.List;

public class TransModeDialog extends BaseDialogFragment {
    @BindView(R2.id.rcv_trans_modes)
    RecyclerView rcvTransMode;
    private TransModeAdapter adapter;
    /**
     * Held only in a field, so it is null after recreation; setView uses that null to close the
     * dialog.
     */
    private List<CarrierInfo.Content> transModes;
    private OnTransModeClickListener onTransModeClickListener;

    /**
     * Only the system calls this, when it recreates the dialog. The list is gone then, so setView
     * closes it at once.
     */
    public TransModeDialog() {
    }

    private TransModeDialog(List<CarrierInfo.Content> transModes) {
        this.transModes = transModes;
    }

    public static TransModeDialog newInstance(List<CarrierInfo.Content> transModes) {
        TransModeDialog dialog = new TransModeDialog(transModes);
        Bundle bundle = new Bundle();
        bundle.putFloat("mHeight", 0.5f);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View setView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning here keeps init from building an adapter over a null list.
        if (transModes == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.logineipa_dialog_transport_model, container, false);
        // Binding must happen before init, because init uses rcvTransMode.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        adapter = new TransModeAdapter(getContext(), transModes);
        adapter.setOnItemClickListener(this::onTransModeItemClick);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rcvTransMode.setLayoutManager(manager);
        rcvTransMode.setAdapter(adapter);
    }

    /**
     * The position is used as an index into transModes, the list the adapter was built from. With
     * no listener set, the tap is ignored.
     */
    private void onTransModeItemClick(int position) {
        if (onTransModeClickListener != null)
        onTransModeClickListener.onTransModeClick(transModes.get(position));
    }

    public void setOnTransModeClickListener(OnTransModeClickListener onTransModeClickListener) {
        this.onTransModeClickListener = onTransModeClickListener;
    }

    /**
     * Receives the transport mode item of the tapped row.
     */
    public interface OnTransModeClickListener {
        void onTransModeClick(CarrierInfo.Content transMode);
    }
}
