/*
 * Shows a LiteListEntity.DataBean as one RecyclerView list made of its room entries followed by
 * its list entries, each row with a cover image and a title. getItemCount adds the two sizes, and
 * onBindViewHolder maps an adapter position past the rooms back to a list index. An optional
 * OnItemClickListener, set before rows are bound, receives the combined position of the tapped
 * row.
 */
package com.galvotra.lite.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.galvotra.daiwa.lib.net.result.LiteListEntity;
import com.galvotra.lite.R;

public class LiteListAdapter extends RecyclerView.Adapter<LiteListAdapter.MyViewHolder> {
    private Activity activity;
    private LiteListEntity.DataBean dataBean;
    private OnItemClickListener onItemClickListener;

    public LiteListAdapter(Activity activity, LiteListEntity.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.lite_list_item, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    /**
     * Delegates to the default, so every row uses the single lite_list_item layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {
        int position = i;
        // Room entries come first, followed by the regular list entries
        if(dataBean.getRoom()!=null&&position<dataBean.getRoom().size()){
            // A room row loads its cover only for a non-null entry, sets the title only when one
            // is present, and shows the logo layout.
            if(dataBean.getRoom().get(i)!=null){
                Glide.with(activity).load(dataBean.getRoom().get(i).getCoverUrl()).into(myViewHolder.coverImage);
            }
            if (dataBean.getRoom().get(i).getTitle() != null) {
                myViewHolder.liteDescTv.setText(dataBean.getRoom().get(i).getTitle());
            }
            myViewHolder.linearLayout.setVisibility(View.VISIBLE);
        }
        if(dataBean.getRoom()!=null&&position>=dataBean.getRoom().size()){
            // Example: with 3 rooms, adapter position 4 becomes list index 1; without rooms, the
            // position is used directly as the list index.
            position = i - dataBean.getRoom().size();
        }

        // This test uses the unmapped i, so it selects exactly the rows past the rooms that were
        // remapped above.
        if (dataBean.getRoom() == null || i >= dataBean.getRoom().size()) {
            if (dataBean.getList().get(position) != null) {
                Glide.with(activity).load(dataBean.getList().get(position).getCoverUrl()).into(myViewHolder.coverImage);
            }

            if (dataBean.getList().get(position).getTitle() != null) {
                myViewHolder.liteDescTv.setText(dataBean.getList().get(position).getTitle());
            }
        }



        // The click handler is attached only if a listener is already set when the row is bound;
        // setting one later affects only rows bound after that.
        if(onItemClickListener != null){
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at tap time and passed on unmapped, so the
                    // listener must subtract the room count itself to reach a list entry.
                    int position = myViewHolder.getLayoutPosition();
                    onItemClickListener.onItemClick(myViewHolder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null room list counts as empty; getList must be non-null in both cases.
        if (dataBean.getRoom() != null) {
            return dataBean.getRoom().size() + dataBean.getList().size();
        }
        return dataBean.getList().size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView liteListCV;
        LinearLayout linearLayout;
        ImageView coverImage;
        TextView liteDescTv;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.liteListCV = itemView.findViewById(R.id.lite_list_cardview);
            this.linearLayout = itemView.findViewById(R.id.lite_item_logo);
            this.coverImage = itemView.findViewById(R.id.card_view_image);
            this.liteDescTv = itemView.findViewById(R.id.lite_item_dura);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
