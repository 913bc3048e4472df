/*
 * Binds a list of captured HTTP request records into RecyclerView rows. Each row has a summary
 * strip (URL, method, status, cost) and a detail panel (request headers, request body, response)
 * that collapses. Expanded rows are remembered as position strings in showDetailList, so a
 * recycled view gets back the right state when it is bound again. Clicking the summary toggles the
 * panel and updates that list. Long presses on the row, the summary or the response text all go
 * through one helper to an AdapterView.OnItemLongClickListener. The holder also offers a hit test
 * for touches on a response text that can still scroll.
 */
package com.zennomex.baselibrary.request_monitor;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Request info list Adapter
 */
public class RequestListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "RequestListAdapter";
    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context mContext;

    // data
    private ArrayList<RequestData> mData;
    // flag to mark whether to show detail
    private ArrayList<String> showDetailList = new ArrayList<>();
    // when item long click
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    /**
     * Keeps the caller's list by reference, so item count and bindings read it directly.
     */
    public RequestListAdapter(Context context, ArrayList<RequestData> data) {
        mContext = context;
        mData = data;
    }

    /**
     * May be left null; long presses then return false and are not consumed.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_item_request, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RequestData data = mData.get(position);

        MyViewHolder vh = (MyViewHolder) holder;
        vh.tvUrl.setText(data.getUrl());
        vh.tvMethod.setText(data.getMethod());
        // A response code of -1 shows the placeholder text "Status"; any other code is shown as
        // its number, e.g. 200 becomes "200".
        vh.tvStatus.setText(data.getResponseCode() == -1 ? "Status" : data.getResponseCode() + "");

        // cost time, in milliseconds
        vh.tvCostTime.setText(data.getCost() + "ms");
        Map<String, String> requestHeaders = data.getRequestHeaders();
        String headerText = "";
        if (requestHeaders != null) {
            for (String key : requestHeaders.keySet()) {
                String value = requestHeaders.get(key);
                headerText += key + ":" + value + "\n";
            }
        }
        vh.tvRequestHeader.setText(headerText);

        vh.tvRequestBody.setText(data.getRequestBody());

        vh.tvResponse.setText(data.getResponseBody());

        // is show detail
        vh.lytDetail.setVisibility(showDetailList.contains(position + "") ? View.VISIBLE : View.GONE);
        // Visibility and background are both derived from the same membership test, so a rebound
        // row matches what the click toggle last set; the key is the position as a string, e.g. 3
        // becomes "3".
        vh.lytSummary.setBackgroundColor(showDetailList.contains(position + "") ? Color.parseColor("#FFFDFDFD") : Utils.getColor(R.color.white));

        // click to show or hide detail
        vh.lytSummary.setOnClickListener(v -> {
            // The toggle reads the panel's current visibility, which the bind above has already
            // synced with showDetailList.
            if (vh.lytDetail.getVisibility() == View.GONE) {
                vh.lytDetail.setVisibility(View.VISIBLE);
                showDetailList.add(position + "");
                vh.lytSummary.setBackgroundColor(Color.parseColor("#FFFDFDFD"));
            } else {
                vh.lytDetail.setVisibility(View.GONE);
                showDetailList.remove(position + "");
                vh.lytSummary.setBackgroundColor(Utils.getColor(R.color.white));
            }
        });

        // long click notifies the listener
        vh.lytSummary.setOnLongClickListener(v -> {
            // Returning the helper's result lets a handled long press be consumed, so the
            // summary's click toggle does not also fire.
            return onItemLongClick(position);
        });

        vh.itemView.setOnLongClickListener(v -> {
            return onItemLongClick(position);
        });

        // The response text handles its own touches for scrolling, so it gets the same long-press
        // handler too.
        vh.tvResponse.setOnLongClickListener(v -> {
            return onItemLongClick(position);
        });

    }

    /**
     * Only the position is meaningful to the listener; the parent and view are passed as null and
     * the id as 0.
     */
    private boolean onItemLongClick(int position) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(null, null, position, 0);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvUrl;
        TextView tvMethod;
        TextView tvStatus;
        TextView tvCostTime;
        TextView tvRequestHeader;
        TextView tvRequestBody;
        TextView tvResponse;

        LinearLayout lytDetail;
        LinearLayout lytSummary;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUrl = itemView.findViewById(R.id.tv_url);
            tvMethod = itemView.findViewById(R.id.tv_method);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvCostTime = itemView.findViewById(R.id.tv_cost);
            lytSummary = itemView.findViewById(R.id.lyt_summary);
            lytDetail = itemView.findViewById(R.id.lyt_detail);
            tvRequestHeader = itemView.findViewById(R.id.tv_request_header);
            tvRequestBody = itemView.findViewById(R.id.tv_request_body);
            tvResponse = itemView.findViewById(R.id.tv_response);
            // Lets a long response scroll inside its own bounds instead of growing the row.
            tvResponse.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        /**
         * Returns true only if the response text can still scroll in the negated direction (a
         * caller passing 1 asks whether it can scroll up) and the point lies inside its on-screen
         * rectangle.
         */
        public boolean isScrollableResponse(int direction, float x, float y) {
            if (!tvResponse.canScrollVertically(-direction)) {
                return false;
            }
            int[] location = new int[2];
            tvResponse.getLocationOnScreen(location);
            int width = tvResponse.getMeasuredWidth();
            int height = tvResponse.getMeasuredHeight();
            // The bounds are inclusive and come from getLocationOnScreen, so x and y must be raw
            // screen coordinates; e.g. with the view at (0, 400) and 300 px tall, y = 700 still
            // counts as inside.
            return x >= location[0] && x <= location[0] + width && y >= location[1] && y <= location[1] + height;
        }
    }

}
