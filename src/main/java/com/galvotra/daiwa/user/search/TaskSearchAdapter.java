/*
 * Binds task search results to list rows, and switches every row between a browse mode and a
 * selection mode held in the inherited isOperateMode flag. In browse mode, tapping a row opens the
 * task detail screen and tapping the avatar opens the family screen. A long press selects the row
 * and turns selection mode on. In selection mode, taps toggle the row's check box, and its
 * listener adds or removes the item's id from the shared selection through addSelectId and
 * deleteSelectId.
 */
package com.galvotra.daiwa.user.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.plan.TaskCollectionDetailActivity;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.TimeStampUtils;

public class TaskSearchAdapter extends BaseSearchAdapter<TaskSearchAdapter.ViewHolder, BabyTaskListByNameGroup.NameGroupTask> {

    public TaskSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public void onStop() {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's root params are resolved against it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_collection_item, parent, false);
        return new TaskSearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskSearchAdapter.ViewHolder holder, int position) {
        final BabyTaskListByNameGroup.NameGroupTask collectionData = dataList.get(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a long press made outside selection mode is consumed; in selection mode it
                // returns false and leaves the event unhandled.
                if (!isOperateMode) {
                    addSelectId(collectionData.getId());
                    setOperateMode(true);
                    // The pressed row is already selected here, so a list of exactly one item
                    // counts as fully selected; with three rows, only one of three is checked and
                    // the not-all callback is used.
                    if (dataList.size() == 1) {
                        showOperateOptionsListener.allDateChecked();
                    } else {
                        showOperateOptionsListener.unAllDateChecked();
                    }
                    return true;
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOperateMode) {
                    // Toggling the box fires the change listener set below, which keeps the
                    // selected ids in step with the check mark.
                    holder.selectFlag.setChecked(!holder.selectFlag.isChecked());
                } else {
                    Intent intent = new Intent(mContext, TaskCollectionDetailActivity.class);
                    intent.putExtra("tId", collectionData.getTId());
                    // babyId arrives as a string and must hold a number, or parseLong throws
                    // NumberFormatException.
                    intent.putExtra("babyId", Long.parseLong(collectionData.getBabyId()));
                    intent.putExtra("type", collectionData.getType());
                    mContext.startActivity(intent);
                }

            }
        });
        if (isOperateMode) {
            holder.babyAvatar.setClickable(false);
        } else {
            // setOnClickListener also makes the avatar clickable again, undoing the
            // setClickable(false) applied while this holder was bound in selection mode.
            holder.babyAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FamilyActivity.startFamilyActivity(mContext, Long.parseLong(collectionData.getBabyId()), 0);
                }
            });
        }
        // Clearing the listener first stops setChecked below from firing a recycled holder's old
        // listener, which would add or remove the id of the item it showed before.
        holder.selectFlag.setOnCheckedChangeListener(null);
        if (isOperateMode) {
            holder.selectFlag.setVisibility(View.VISIBLE);
            // A null selection set shows every row unchecked.
            if (selectIds != null && selectIds.contains(collectionData.getId())) {
                holder.selectFlag.setChecked(true);
            } else {
                holder.selectFlag.setChecked(false);
            }
        } else {
            holder.selectFlag.setVisibility(View.GONE);
        }
        holder.selectFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addSelectId(collectionData.getId());
                } else {
                    deleteSelectId(collectionData.getId());
                }
            }
        });
        GlideAttach.loadCircleTransForm(mContext, holder.babyAvatar, collectionData.getBabyAvatar(), R.mipmap.img_user_default_avatar);
        holder.babyNick.setText(collectionData.getBabyNick());
        // createTime is shown as year-month-day only, with no time of day.
        holder.time.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", collectionData.getCreateTime()));
        holder.taskTitle.setText(collectionData.getName());
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public long getId(BabyTaskListByNameGroup.NameGroupTask nameGroupTask) {
        // Ids are held as strings; a non-numeric id makes parseLong throw.
        return Long.parseLong(nameGroupTask.getId());
    }

    /**
     * Finds the row's child views once per inflated layout, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView babyAvatar;
        private TextView babyNick;
        private TextView time;
        private TextView taskTitle;
        private CheckBox selectFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            babyAvatar = itemView.findViewById(R.id.baby_avatar);
            babyNick = itemView.findViewById(R.id.baby_nick);
            time = itemView.findViewById(R.id.time);
            taskTitle = itemView.findViewById(R.id.task_title);
            selectFlag = itemView.findViewById(R.id.select_flag);
        }
    }

}
