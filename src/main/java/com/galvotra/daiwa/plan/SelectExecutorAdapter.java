/*
 * A RecyclerView adapter that lists members with an avatar, nickname and checkbox. Checked state
 * lives on each member object. setExecutors swaps the list, setSelectExecutor derives checks from
 * a selection list, and setAllChecked sets every row. Each of these, and every row tap through
 * changeItemChecked, reports back through OnMemberCheckChangedListener. The listener gets a
 * per-member change and an aggregate state of 0 none, 1 all or 2 some.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;

import dk.zenvenix.glide.GlideAttach;

import java.util.ArrayList;
import java.util.List;

public class SelectExecutorAdapter extends BaseRecyclerAdapter<SelectExecutorAdapter.ViewHolder> {

    /**
     * Receives each member's check change and the aggregate state after updates.
     */
    private OnMemberCheckChangedListener onMemberCheckChangedListener;

    /**
     * Holds the caller's own list reference, so checked flags set here are visible to whoever
     * passed the list in.
     */
    private List<UserMembersResult.Member> executors;

    public SelectExecutorAdapter(Context context, OnMemberCheckChangedListener onMemberCheckChangedListener){
        super(context);

        this.onMemberCheckChangedListener = onMemberCheckChangedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_select_executor_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {


        return executors != null ? executors.size() : 0;
    }

    public void setExecutors(List<UserMembersResult.Member> members){
        executors = members;

        // Starts at 1 and drops to 0 at the first unchecked member. An empty list therefore
        // reports 1.
        int tag = 1;
        for(UserMembersResult.Member member : executors){
            if(!member.isChecked()){
                tag = 0;
                break;
            }
        }
        onMemberCheckChangedListener.onMemberAllCheckChanged(tag);
        notifyDataSetChanged();
    }

    public void setSelectExecutor(ArrayList<BabyTaskListByNameGroup.Executor> selectExecutors){
        // With no list or no selection, checks are left alone and no aggregate is reported, but
        // the rows are still redrawn.
        if(executors != null && selectExecutors != null){
            int tag = 0;
            int total = 0;
            for(UserMembersResult.Member member : executors){
                // Each member is cleared first and then checked only if its user id matches an
                // entry in the selection.
                member.setChecked(false);
                for(BabyTaskListByNameGroup.Executor executor : selectExecutors){
                    if(member.getUserId() == executor.getId()){
                        member.setChecked(true);
                        total += 1;
                    }
                }


                // Evaluated after every member, so the value left after the last one reflects the
                // full count. For example, 5 members with 2 matches gives 2. An empty list leaves
                // the initial 0.
                if(total == executors.size()){
                    tag = 1;
                }else if(total == 0){
                    tag = 0;
                }else{
                    tag = 2;
                }
            }
            onMemberCheckChangedListener.onMemberAllCheckChanged(tag);
        }
        notifyDataSetChanged();
    }


    /**
     * Sets every row and reports each one through onMemberCheckChanged, leaving the aggregate to
     * the listener. Does nothing while no list is set.
     */
    public void setAllChecked(boolean isChecked){
        if(executors != null){
            for(UserMembersResult.Member member : executors){
                member.setChecked(isChecked);
                onMemberCheckChangedListener.onMemberCheckChanged(member.getUserId(), member.getNickname(), isChecked);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Toggles one member, then recounts all checked members to derive the aggregate: all gives 1,
     * none gives 0, otherwise 2. The member change is reported before the aggregate. For example,
     * with 4 members and 3 checked, toggling the fourth on gives 4, so 1.
     */
    private void changeItemChecked(int position){
        UserMembersResult.Member member = executors.get(position);

        boolean isChecked = executors.get(position).isChecked();

        int totalSelected = 0;
        int tag = 2;

        member.setChecked(!isChecked);

        for(UserMembersResult.Member memberNew : executors){
            if(memberNew.isChecked()){
                totalSelected += 1;
            }
        }

        if(totalSelected == executors.size()){
            tag = 1;
        }else if(totalSelected == 0){
            tag = 0;
        }else{
            tag = 2;
        }

        // the list has a header view, so adapter positions are shifted by one
        notifyItemChanged(position + 1);
        onMemberCheckChangedListener.onMemberCheckChanged(executors.get(position).getUserId(), executors.get(position).getNickname(), executors.get(position).isChecked());
        onMemberCheckChangedListener.onMemberAllCheckChanged(tag);
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {
        private ImageView avatar;

        private TextView name;

        private CheckBox checkBox;

        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            avatar = (ImageView) itemView.findViewById(R.id.executor_avatar);

            name = (TextView) itemView.findViewById(R.id.executor_name);

            checkBox = (CheckBox)itemView.findViewById(R.id.executor_check);
        }

        /**
         * The row and the checkbox both toggle through changeItemChecked. The box's displayed
         * state always comes from the member, not from its own click.
         */
        public void bind(final int position){
            UserMembersResult.Member member = executors.get(position);

            GlideAttach.loadCircleTransForm(mContext, avatar, member.getHeadImg(), R.mipmap.img_user_default_avatar);

            name.setText(member.getNickname());

            checkBox.setChecked(member.isChecked());

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     changeItemChecked(position);
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeItemChecked(position);
                }
            });
        }
    }

    public interface OnMemberCheckChangedListener {
        /**
         * Passes the member's user id, its nickname and its new checked state.
         */
        void onMemberCheckChanged(long id, String name, boolean isChecked);

        /**
         * 是否全部选中
         * @param isAll 0为没有选中，1为全部选中，2半选
         */
        void onMemberAllCheckChanged(int isAll);
    }
}
