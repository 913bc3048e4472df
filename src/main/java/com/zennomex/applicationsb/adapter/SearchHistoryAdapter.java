/*
 * Shows each word of the caller's list as a tag row and reports taps by adapter position, leaving
 * the listener to look up the word; the list is held by reference, so the caller edits it and
 * notifies.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.callback.OnItemClickListener;

import java.util.ArrayList;

/**
 * Search words as chips; a tap hands the word's position to the listener.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> words;
    /**
     * Optional; without it, taps do nothing.
     */
    private OnItemClickListener listener;

    public SearchHistoryAdapter(Context context, ArrayList<String> words) {
        this.context = context;
        this.words = words;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.app_item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvTag.setText(words.get(position));
        // The position is read at click time, not at bind time, so inserts or removals made since
        // binding still give the current index.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTag;

        Holder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
