/*
 * Binds nearby POIs to rows that show a title, an optional address and a selection flag, and
 * reports row taps to the activity by position. The list is held here but filled and replaced by
 * ChatSelectLocationActivity. setPoiList, called with null to clear, does not redraw, while the
 * addPoiList call that follows it redraws every row.
 */
package com.galvotra.daiwa.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;

import dk.zenvenix.net.http.TencentLocationPOIResult;

import java.util.ArrayList;
import java.util.List;

public class ChatSelectLocationAdapter extends BaseRecyclerAdapter<ChatSelectLocationAdapter.ViewHolder> {
    private List<TencentLocationPOIResult.Poi> poiList;
    /**
     * Index of the row that shows the flag; it starts at 0, the first row.
     */
    private int selectPosition;
    private OnLocationItemClickListener onLocationItemClickListener;

    public ChatSelectLocationAdapter(Context context, OnLocationItemClickListener onLocationItemClickListener) {
        super(context);
        this.onLocationItemClickListener = onLocationItemClickListener;
    }

    public void setPoiList(List<TencentLocationPOIResult.Poi> poiList) {
        this.poiList = poiList;
    }

    public void addPoiList(List<TencentLocationPOIResult.Poi> poiList) {
        // Created lazily so a cleared or never-set list can be appended to.
        if (this.poiList == null) {
            this.poiList = new ArrayList<>();
        }
        // Appends after the existing rows; even an empty argument triggers a full redraw.
        this.poiList.addAll(poiList);
        notifyDataSetChanged();
    }

    public List<TencentLocationPOIResult.Poi> getPoiList() {
        return poiList;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // A full redraw is needed so the flag disappears from the previously selected row.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_select_location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return poiList != null ? poiList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView locationName, locationAddress;
        private View selectFlag;

        /**
         * Position captured at bind time and reported when the row is clicked.
         */
        private int position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            locationName = itemView.findViewById(R.id.chat_select_location_item_location_name);
            locationAddress = itemView.findViewById(R.id.chat_select_location_item_location_address);
            selectFlag = itemView.findViewById(R.id.chat_select_location_item_location_select_flag);

            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            TencentLocationPOIResult.Poi poi = poiList.get(position);

            this.position = position;

            // Only the row equal to selectPosition shows the flag.
            if (position == selectPosition) {
                selectFlag.setVisibility(View.VISIBLE);
            } else {
                selectFlag.setVisibility(View.GONE);
            }
            locationName.setText(poi.getTitle());
            // Row 0 never shows an address, and neither does any POI with an empty address.
            if (!TextUtils.isEmpty(poi.getAddress()) && position != 0) {
                locationAddress.setVisibility(View.VISIBLE);
                locationAddress.setText(poi.getAddress());
            } else {
                locationAddress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                if (onLocationItemClickListener != null) {
                    onLocationItemClickListener.onLocationItemClick(position);
                }
            }
        }
    }

    public interface OnLocationItemClickListener {
        void onLocationItemClick(int position);
    }
}
