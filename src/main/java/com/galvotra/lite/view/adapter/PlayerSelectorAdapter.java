/*
 * Lets the user pick at most two speakers from members gathered out of every map entry of a
 * FamilyManagersResult. Choices are kept in sparseBooleanArray keyed by adapter position, and both
 * the CheckBox and the whole row toggle them. getCheckedMembers rebuilds the picked list on each
 * call, and the click handlers use its size to refuse a third pick with a toast.
 */
package com.galvotra.lite.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotra.custom.CircleCornerImageView;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.lite.R;

import dk.zenvenix.glide.GlideAttach;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerSelectorAdapter extends RecyclerView.Adapter<PlayerSelectorAdapter.MyViewHolder> {

    private List<UserMembersResult.Member> members;

    private Activity activity;

    /**
     * Public map from position to checked flag; a key that was never stored reads as false. Every
     * bind stores its position.
     */
    public SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

    /**
     * Leaves members and activity unset.
     */
    public PlayerSelectorAdapter() {
    }

    public PlayerSelectorAdapter(Activity activity, FamilyManagersResult familyManagersResult) {
        this.activity = activity;

        if (members == null) {
            members = new ArrayList<>();
        } else {
            members.clear();
        }

        // Flattens every entry's member list into one list in the map's iteration order, and that
        // order sets each member's position.
        Iterator<Map.Entry<Integer, List<UserMembersResult.Member>>> iterator =
                familyManagersResult.getData().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<UserMembersResult.Member>> entry = iterator.next();

            members.addAll(entry.getValue());
        }

        Log.i("PlayerSelectorAdapter",members.size()+"");
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkIv;
        CircleCornerImageView headerIv;
        TextView nickTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            checkIv = itemView.findViewById(R.id.player_item_check);
            headerIv = itemView.findViewById(R.id.player_item_header);
            nickTv = itemView.findViewById(R.id.player_item_nick);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(activity).inflate(R.layout.player_selector_item, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // A CheckBox flips its own state before onClick runs, so unchecking needs no extra call.
        // Only a refused third pick must force it back to false. Both listeners keep the position
        // captured at this bind.
        holder.checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                } else {
                    // With two members already checked the size is 2, so the new pick is refused.
                    if (getCheckedMembers().size() < 2) {
                        setItemChecked(position, true);
                    } else {
                        holder.checkIv.setChecked(false);
                        Toast.makeText(activity, "最多选择2位主讲人哦", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // A row click does not toggle the CheckBox, so each branch sets it explicitly to match the
        // stored flag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isItemChecked(position)) {
                    setItemChecked(position, false);
                    holder.checkIv.setChecked(false);
                } else {
                    if (getCheckedMembers().size() < 2) {
                        setItemChecked(position, true);
                        holder.checkIv.setChecked(true);
                    } else {
                        holder.checkIv.setChecked(false);
                        Toast.makeText(activity, "最多选择2位主讲人哦", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Every bind records this position in the map, keeping its stored flag, and shows that flag
        // on the CheckBox. The listeners above capture this bind's position.
        sparseBooleanArray.put(position, isItemChecked(position));
        holder.checkIv.setChecked(isItemChecked(position));

        GlideAttach.simpleLoad(activity, holder.headerIv, members.get(position).getHeadImg());
        holder.nickTv.setText(members.get(position).getNickname());

    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * 设置选中
     */
    private void setItemChecked(int postion, boolean ischecked) {
        sparseBooleanArray.put(postion, ischecked);
    }

    /**
     * 判断是否有选中
     */
    private boolean isItemChecked(int postion) {
        // SparseBooleanArray.get returns false for a key never stored.
        return sparseBooleanArray.get(postion);
    }

    private List<UserMembersResult.Member> checkedMembers;

    /**
     * Walks indices from 0 up to the number of stored entries and treats each index both as a key
     * into the map and as a position into members. For example, flags {0:false, 1:true, 2:true}
     * give a size of 3 and return members 1 and 2. A new list is built on every call and also kept
     * in checkedMembers.
     */
    public List<UserMembersResult.Member> getCheckedMembers() {
        checkedMembers = new ArrayList<>();

        for (int i = 0; i < sparseBooleanArray.size(); i++) {

            if (sparseBooleanArray.get(i)) {
                checkedMembers.add(members.get(i));
            }

        }
        Log.i("PlayerSelectorAdapter","checkedMemebers.size:  "+checkedMembers.size());
        return checkedMembers;
    }

}
