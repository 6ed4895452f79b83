/*
 * Shows a list of Tencent location POI results in a RecyclerView and marks the entry that matches
 * a chosen name and address. Callers append results with addDataList and set the chosen entry with
 * setChooseItem, and each of these calls redraws every row. Each ViewHolder keeps the Poi it last
 * bound, and a tap on a row hands that Poi to the listener given to the constructor.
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

import dk.zenvenix.net.http.TencentLocationPOIResult;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationAdapter extends BaseRecyclerAdapter<ChooseLocationAdapter.ViewHolder>{

    /**
     * Null until the first addDataList call, so before then getItemCount reports 0 and getDataList
     * returns null.
     */
    private List<TencentLocationPOIResult.Poi> dataList;
    /**
     * Chosen title and address; the address may stay null, which makes matching use the title
     * alone.
     */
    private String chooseItemName;
    private String chooseItemAddress;
    private OnLocationItemClickListener onLocationItemClickListener;

    public ChooseLocationAdapter(Context mContext, OnLocationItemClickListener locationItemClickListener) {
        super(mContext);
        this.onLocationItemClickListener=locationItemClickListener;
    }

    /**
     * Appends rather than replaces, so repeated calls add up pages of results; the argument must
     * not be null, since ArrayList.addAll rejects null.
     */
    public void addDataList(List<TencentLocationPOIResult.Poi> dataList) {
        if(this.dataList==null) {
            this.dataList=new ArrayList<>();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public List<TencentLocationPOIResult.Poi> getDataList() {
        return dataList;
    }

    /**
     * Redraws all rows so the check mark moves to the entry that now matches.
     */
    public void setChooseItem(String name,String address) {
        this.chooseItemName=name;
        this.chooseItemAddress=address;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        if(dataList!=null) {
            return dataList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView locationName;
        private TextView locationDescribe;
        private View chooseFlag;
        /**
         * Last bound Poi; onClick sends this rather than looking up the position again.
         */
        private TencentLocationPOIResult.Poi data;

        public ViewHolder(View itemView) {
            super(itemView);
            locationName= (TextView) itemView.findViewById(R.id.location_item_name);
            locationDescribe= (TextView) itemView.findViewById(R.id.location_item_describe);
            chooseFlag=itemView.findViewById(R.id.choose_flag);

            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            data=dataList.get(position);
            // With no chosen address a row matches on title alone; with an address, title and
            // address must both match. E.g. chosen ("Park", null) marks every row titled Park,
            // while ("Park", "1 Main St") marks only the row with that title and address; a null
            // chosen name marks nothing.
            if((chooseItemAddress==null&&chooseItemName!=null&&chooseItemName.equals(data.getTitle()))||(chooseItemAddress!=null&&chooseItemName!=null&&chooseItemAddress.equals(data.getAddress())&&chooseItemName.equals(data.getTitle()))) {
                chooseFlag.setVisibility(View.VISIBLE);
            }else {
                chooseFlag.setVisibility(View.GONE);
            }

            locationName.setText(data.getTitle());
            // An empty or null address hides the second line rather than showing it blank.
            if(TextUtils.isEmpty(data.getAddress())) {
                locationDescribe.setVisibility(View.GONE);
            }else {
                locationDescribe.setVisibility(View.VISIBLE);
                locationDescribe.setText(data.getAddress());
            }
        }

        @Override
        public void onClick(View v) {
            if(v==itemView) {
                if(onLocationItemClickListener!=null) {
                    onLocationItemClickListener.onLocationItemClick(data);
                }
            }
        }
    }

    /**
     * Implemented by the caller to receive the Poi of the tapped row.
     */
    public interface OnLocationItemClickListener {
        void onLocationItemClick(TencentLocationPOIResult.Poi data);
    }
}
