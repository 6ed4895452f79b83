/*
 * Lists family members with avatar and nickname. Tapping one opens FamilyRecordActivity with the
 * current user id, the member's id as babyId and its baby name as familyTitle. beanList is what is
 * shown and allList is the full set. searchRecord narrows beanList by name prefix, while setList
 * replaces both, so a new list also becomes the base for later searches.
 */
package com.galvotra.lite.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvotra.custom.CircleCornerImageView;
import com.galvotra.daiwa.lib.net.result.FamilyRecordListEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.R;
import com.galvotra.lite.view.FamilyRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class FamilyRecordListAdapter extends RecyclerView.Adapter<FamilyRecordListAdapter.MyViewHolder> {

    private Activity activity;
    private List<FamilyRecordListEntity.DataBean> beanList;
    private List<FamilyRecordListEntity.DataBean> searchList;
    /**
     * The full set that searches filter; only the constructor and setList change it.
     */
    private List<FamilyRecordListEntity.DataBean> allList;

    public FamilyRecordListAdapter(Activity activity, List<FamilyRecordListEntity.DataBean> beanList) {
        this.activity = activity;
        this.beanList = beanList;
        this.allList = beanList;

    }

    public List<FamilyRecordListEntity.DataBean> getList() {
        return beanList;
    }

    /**
     * Any active filter is dropped, because both fields now point at the new list.
     */
    public void setList(List<FamilyRecordListEntity.DataBean> list) {
        beanList = list;
        allList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.family_record_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Glide.with(activity).load(beanList.get(position).getAvatar()).into(holder.avatar);
        holder.nick.setText(beanList.get(position).getBabyNick());
        // The captured position is looked up in beanList when tapped; notifyDataSetChanged after
        // each list change rebinds rows so position and list stay in step.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FamilyRecordActivity.class);
                intent.putExtra("userId", BaseUserInfoUtils.getUserId());
                intent.putExtra("babyId", beanList.get(position).get_id());
                intent.putExtra("familyTitle", beanList.get(position).getBabyName());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Filters the full list last given to the constructor or setList, so each search starts from
     * every row. The prefix match is case-sensitive, and an empty string keeps every row.
     */
    public void searchRecord(String str) {
        searchList = new ArrayList<>();
        for (FamilyRecordListEntity.DataBean bean : allList) {
            if (bean.getBabyName().startsWith(str)) {
                searchList.add(bean);
            }
        }
        // beanList now refers to the filtered copy while allList is untouched, so getList returns
        // only the matches until setList is called.
        beanList = searchList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleCornerImageView avatar;
        TextView nick;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleCornerImageView) itemView.findViewById(R.id.family_record_item_header);
            nick = (TextView) itemView.findViewById(R.id.family_record_item_nick);
        }
    }
}
