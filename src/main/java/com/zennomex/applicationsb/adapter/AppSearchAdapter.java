/*
 * Binds found applications to rows and colours the first case-insensitive match of the current
 * keyword in each name. It keeps its own copy of the common menu ids. In edit mode each row's
 * operation label reads add or remove from that copy, and a tap on the label flips the id, tells
 * the listener which operation was chosen and rebinds the row. The application list is the
 * caller's, held by reference, so changes to it need a notify call.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Found applications with the keyword coloured in their names. In edit mode each row offers to add
 * the application to the common ones or remove it from them.
 */
public class AppSearchAdapter extends RecyclerView.Adapter<AppSearchAdapter.Holder> {
    /**
     * Passed to onOperationClick and matched by AppCenter when it edits the stored common ids.
     */
    public static final int OPERATION_ADD = 1;
    public static final int OPERATION_REMOVE = 2;
    private final Context context;
    private final ArrayList<Application> apps;
    private final ArrayList<String> commonIds = new ArrayList<>();
    private boolean editAble;
    /**
     * Empty means nothing is highlighted.
     */
    private String keyword = "";
    private OnItemClickListener listener;

    public AppSearchAdapter(Context context, ArrayList<Application> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Copies only the menu ids, so later taps change this copy and not the caller's list.
     */
    public void setCommonApps(ArrayList<Application> commonApps) {
        commonIds.clear();
        for (Application app : commonApps) commonIds.add(app.getMenuId());
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the highlight keyword and rebinds every row; keyword must not be null.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.app_item_search_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Application app = apps.get(position);
        String name = app.getMenuName();
        SpannableString text = new SpannableString(name);
        // Example: keyword "MA" in "Email" lower-cases to "ma", which is found at 1, so characters
        // 1 to 3 are coloured.
        int start = keyword.isEmpty() ? -1 : name.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.global_system_color)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tvName.setText(text);
        // common is captured by the click listener below, so a tap acts on the state shown when
        // the row was bound.
        boolean common = commonIds.contains(app.getMenuId());
        holder.tvOperation.setVisibility(editAble ? View.VISIBLE : View.GONE);
        holder.tvOperation.setText(Utils.getString(common ? R.string.app_remove_common : R.string.app_add_common));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a row that moved since binding reports where it
            // is now.
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
        holder.tvOperation.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Only the local copy of ids changes here; storing the change is left to the listener.
            if (common) commonIds.remove(app.getMenuId());
            else commonIds.add(app.getMenuId());
            if (listener != null) listener.onOperationClick(pos, common ? OPERATION_REMOVE : OPERATION_ADD);
            // Rebinding flips the label and captures the new state for the next tap.
            notifyItemChanged(pos);
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName, tvOperation;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_app_name);
            tvOperation = itemView.findViewById(R.id.tv_operation);
        }
    }
}
