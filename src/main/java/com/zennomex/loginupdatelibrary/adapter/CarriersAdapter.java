/*
 * Shows carrier entries in a RecyclerView, each with a checkbox, and tracks which ones are chosen.
 * Selection is kept in two places: selectedMap holds the checked state under a text key built from
 * the carrier id and business unit id, and selectedCarrier holds the chosen entries in click order
 * and is what getSelectedCarrier returns. A click toggles the key, updates the list, and undoes
 * itself with a toast when the list would grow past maxSelectNum, which is 1 unless
 * setMaxSelectNum is called. A null list shows no rows.
 */
package com.zennomex.loginupdatelibrary.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.contact.adpter.OnItemClickListener;
import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.loginupdatelibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarriersAdapter extends RecyclerView.Adapter<CarriersAdapter.CarrierViewHolder> {

    private List<CarrierInfo.Content> carrierInfos;
    private Context mContext;
    /**
     * Checked state per key; a key that is absent counts as unchecked, so recycled rows read their
     * state from here and not from the view.
     */
    private Map<String, Boolean> selectedMap = new ArrayMap<>();
    /**
     * Chosen entries in click order; getSelectedCarrier returns this same list.
     */
    private List<CarrierInfo.Content> selectedCarrier = new ArrayList<>();
    private int maxSelectNum = 1;//默认只能选择一个

    public CarriersAdapter(Context context, List<CarrierInfo.Content> carrierInfo) {
        this.mContext = context;
        this.carrierInfos = carrierInfo;
    }

    @NonNull
    @Override
    public CarrierViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.logineipa_recyclerview_carriers, parent, false);
        return new CarrierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarrierViewHolder holder, final int position) {
        final CarrierInfo.Content carrierInfo = carrierInfos.get(position);
        holder.tvName.setText(carrierInfo.getName());
        final String id;
        if (carrierInfo.getCurrentBusinessUnit() != null) {
            holder.tvUnit.setText(carrierInfo.getCurrentBusinessUnit().getName());
            // The key joins the carrier id and the business unit id as text, e.g. carrier 12 with
            // unit 3 gives "12-3".
            id = carrierInfo.getId() + "-" + carrierInfo.getCurrentBusinessUnit().getId();
        } else {
            // Without a business unit, the key is the carrier id alone, e.g. "12".
            holder.tvUnit.setText("null");
            id = String.valueOf(carrierInfo.getId());
        }
        // A key that was never clicked maps to null and is shown as unchecked.
        holder.cbName.setChecked(selectedMap.get(id) == null ? false : selectedMap.get(id));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click on a key stores true; later clicks flip the stored value.
                if (selectedMap.get(id) == null) {
                    selectedMap.put(id, true);
                } else {
                    selectedMap.put(id, !selectedMap.get(id));
                }
                if (selectedMap.get(id)) {
                    selectedCarrier.add(carrierInfo);
                } else if (selectedCarrier.contains(carrierInfo)){
                    selectedCarrier.remove(carrierInfo);
                }

                // With maxSelectNum 1 and one carrier already chosen, clicking a second carrier
                // makes the size 2, which is greater than 1. The entry is removed again, its key
                // is reset to false, and the method returns before the row is refreshed or the
                // listener is told.
                if (selectedCarrier.size() > maxSelectNum) {
                    Toast.makeText(mContext, "最多只能选择" + maxSelectNum + "个承运商", Toast.LENGTH_SHORT).show();
                    selectedCarrier.remove(carrierInfo);
                    selectedMap.put(id, false);
                    return;
                } else {
                    holder.cbName.setChecked(selectedMap.get(id));
                }
                // Rebinds the row so it reads its new state from selectedMap; the listener then
                // receives the bound position.
                notifyItemChanged(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public List<CarrierInfo.Content> getSelectedCarrier() {
        return selectedCarrier;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return carrierInfos != null ? carrierInfos.size() : 0;
    }

    public class CarrierViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvUnit;
        public CheckBox cbName;

        public CarrierViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            cbName = itemView.findViewById(R.id.cb_name);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 可选择最大数量
     */
    public void setMaxSelectNum(int maxSelectNum) {
        // Only later clicks check this value; selections already above a lowered limit stay as
        // they are.
        this.maxSelectNum = maxSelectNum;
    }
}
