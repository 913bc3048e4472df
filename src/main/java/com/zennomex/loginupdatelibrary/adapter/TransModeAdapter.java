/*
 * Lists transport-mode entries by name in a RecyclerView and reports taps to an optional listener
 * by row position. It keeps no selection of its own. The entries use the same carrier content type
 * as the carrier list, and a null list yields zero rows.
 */
package com.zennomex.loginupdatelibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.contact.adpter.OnItemClickListener;
import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.loginupdatelibrary.R;

import java.util.List;

public class TransModeAdapter extends RecyclerView.Adapter<TransModeAdapter.TransModeViewHolder> {

    private List<CarrierInfo.Content> transModes;
    private Context mContext;

    public TransModeAdapter(Context context, List<CarrierInfo.Content> carrierInfo) {
        this.mContext = context;
        this.transModes = carrierInfo;
    }

    @NonNull
    @Override
    public TransModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.logineipa_recyclerview_trans_mode, parent, false);
        return new TransModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransModeViewHolder holder, final int position) {
        // Only the name is shown; the click passes the bound position, so the listener's owner
        // looks up the entry itself.
        holder.tvName.setText(transModes.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return transModes != null ? transModes.size() : 0;
    }

    public class TransModeViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public TransModeViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Optional; taps are ignored while it is unset.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
