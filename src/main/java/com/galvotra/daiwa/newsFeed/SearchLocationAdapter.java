/*
 * Shows place search results in a RecyclerView and hands the tapped result to a listener. Callers
 * append pages with addDataList and empty the list with clearData, and both redraw the whole list.
 * Each bound row shows the title, shows the address only when it is non-empty, and never shows the
 * choose flag.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;

import dk.zenvenix.net.http.TencentLocationSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists place search results; a tap reports the place to the listener.
 */
public class SearchLocationAdapter extends BaseRecyclerAdapter<SearchLocationAdapter.ViewHolder> {

    /**
     * Results in the order they were added; a row position indexes straight into this list.
     */
    private final List<TencentLocationSearchResult.Data> dataList = new ArrayList<>();
    private final OnSearchLocationItemClickListenr listener;

    public SearchLocationAdapter(Context mContext, OnSearchLocationItemClickListenr listener) {
        super(mContext);
        this.listener = listener;
    }

    /**
     * Appends after the existing rows; a null list adds nothing, but the list is still redrawn.
     */
    public void addDataList(List<TencentLocationSearchResult.Data> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler below reports the result that was bound to this row.
        final TencentLocationSearchResult.Data data = dataList.get(position);
        holder.locationName.setText(data.getTitle());
        // Visibility is set in both branches because holders are reused, so a row with no address
        // would otherwise keep the state left by an earlier row.
        if (TextUtils.isEmpty(data.getAddress())) {
            holder.locationDescribe.setVisibility(View.GONE);
        } else {
            holder.locationDescribe.setVisibility(View.VISIBLE);
            holder.locationDescribe.setText(data.getAddress());
        }
        // Search rows never show the selection mark.
        holder.chooseFlag.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and then taps do nothing.
                if (listener != null) {
                    listener.searchLocationItemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView locationName;
        private final TextView locationDescribe;
        private final View chooseFlag;

        ViewHolder(View itemView) {
            super(itemView);
            locationName = itemView.findViewById(R.id.location_item_name);
            locationDescribe = itemView.findViewById(R.id.location_item_describe);
            chooseFlag = itemView.findViewById(R.id.choose_flag);
        }
    }

    public interface OnSearchLocationItemClickListenr {
        void searchLocationItemClick(TencentLocationSearchResult.Data data);
    }
}
