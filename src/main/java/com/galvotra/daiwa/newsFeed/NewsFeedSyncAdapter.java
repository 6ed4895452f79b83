/*
 * Lists the user's families in a RecyclerView and lets the user tick up to five of them, keeping
 * the ticked family ids in a list that outlives row recycling. setDataList supplies the rows. Each
 * ViewHolder copies its row's data in onBind and then sets its CheckBox from the id list. Every
 * change to the box, whether from a tap on the row or on the box itself, goes through
 * onCheckedChanged. That method adds or removes the id, rejects a sixth choice with a toast, and
 * tells the optional listener only when the list actually changed, while callers read the result
 * through getCheckedFamilyList.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步动态适配器
 */

public class NewsFeedSyncAdapter extends BaseRecyclerAdapter<NewsFeedSyncAdapter.ViewHolder> {

    /**
     * Null until setDataList is called; getItemCount then reports zero rows.
     */
    private List<MyFamilyListResult.Data> dataList;
    /**
     * Capped at five entries by onCheckedChanged. It is not cleared when setDataList replaces the
     * rows, so ids ticked earlier stay selected after a refresh, even for families no longer
     * shown.
     */
    private List<Long> checkedFamilyList = new ArrayList<>();        // 已选择的家庭列表（存id）

    /**
     * May be null; both call sites check before notifying.
     */
    private NewsFeedSyncAdapterItemCheckedChangedListener newsFeedSyncAdapterItemCheckedChangedListener;

    public NewsFeedSyncAdapter(Context context, NewsFeedSyncAdapterItemCheckedChangedListener newsFeedSyncAdapterItemCheckedChangedListener) {
        super(context);
        this.newsFeedSyncAdapterItemCheckedChangedListener = newsFeedSyncAdapterItemCheckedChangedListener;
    }

    /**
     * Replaces the rows by reference and redraws everything; the selection is left as it is.
     */
    public void setDataList(List<MyFamilyListResult.Data> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller alter the
     * selection the rows show on their next bind.
     */
    public List<Long> getCheckedFamilyList() {
        return checkedFamilyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_family_for_sync_news_feed_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * One row. The same holder is both the click listener and the checked-change listener, and it
     * is rebound to different positions as the list scrolls, so its data field names the family
     * currently shown.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private ImageView familyAvatar;
        private TextView familyNick;
        private ImageView familyRoleImg;
        private TextView familyMemberSize;
        private CheckBox checkBox;                  // 是否被选中
        private MyFamilyListResult.Data data;       // 家庭数据

        public ViewHolder(View itemView) {
            super(itemView);
            familyAvatar = (ImageView) itemView.findViewById(R.id.choose_family_for_sync_news_feed_item_avatar);
            familyNick = (TextView) itemView.findViewById(R.id.choose_family_for_sync_news_feed_item_name);
            familyRoleImg = (ImageView) itemView.findViewById(R.id.choose_family_for_sync_news_feed_item_flag);
            familyMemberSize = (TextView) itemView.findViewById(R.id.choose_family_for_sync_news_feed_item_friend_size);
            checkBox = (CheckBox) itemView.findViewById(R.id.choose_family_for_sync_news_feed_item_check_box);
            // Listeners are attached once here; onBind only swaps the data they read.
            checkBox.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
        }

        private void onBind(int position) {

            // Data must be set before the CheckBox state below, because setChecked fires
            // onCheckedChanged, which reads data to decide which id to add or remove. When a
            // recycled row changes state on rebind, the contains checks there make that call a
            // no-op.
            this.data = dataList.get(position);

            if (checkedFamilyList.contains(data.get_id())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            GlideAttach.loadRoundTransForm(mContext, familyAvatar, data.getAvatar(), R.mipmap.img_user_default_avatar, 3);

            familyNick.setText(TextUtils.isEmpty(data.getRemark()) ? data.getBabyNick() : data.getRemark());

            // A nonzero familyOrder puts a right-hand marker on the name with 8dp of padding. The
            // else branch clears it so a recycled row does not keep the previous family's marker.
            if (data.getFamilyOrder() != null && data.getFamilyOrder() != 0) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.img_family_list_family_top);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                familyNick.setCompoundDrawables(null, null, drawable, null);
                familyNick.setCompoundDrawablePadding(DisplayUtils.dp2px(8));
            } else {
                familyNick.setCompoundDrawables(null, null, null, null);
                familyNick.setCompoundDrawablePadding(0);
            }

            // 1: 监护人，2: 管理员
            if (data.getRole() == 1) {
                familyRoleImg.setVisibility(View.VISIBLE);
                familyRoleImg.setImageResource(R.mipmap.img_guardian);
            } else if (data.getRole() == 2) {
                familyRoleImg.setVisibility(View.VISIBLE);
                familyRoleImg.setImageResource(R.mipmap.img_administrator);
            } else {
                // Any other role value hides the icon so a recycled row shows none.
                familyRoleImg.setVisibility(View.GONE);
            }

            familyMemberSize.setText(mContext.getString(R.string.main_page_family_member_size, data.getFollow()));
        }

        @Override
        public void onClick(View v) {
            if ( v.equals(itemView)) {
                // Toggling the box here routes the tap through onCheckedChanged, so the
                // five-family cap applies to row taps as well.
                checkBox.setChecked(!checkBox.isChecked());

            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // With five ids already held, a new id is refused: the box is unticked again, and
                // that nested callback finds the id absent and does nothing. An id already in the
                // list reaches this branch on rebind and is left alone.
                if (checkedFamilyList.size() >= 5) {
                    if (!checkedFamilyList.contains(data.get_id())) {
                        PromptUtils.showToast(R.string.sync_news_feed_max_family_size_prompt);
                        buttonView.setChecked(false);
                    }
                } else {
                    if (!checkedFamilyList.contains(data.get_id())) {
                        checkedFamilyList.add(data.get_id());

                        if (newsFeedSyncAdapterItemCheckedChangedListener != null) {
                            newsFeedSyncAdapterItemCheckedChangedListener.newsFeedSyncAdapterItemCheckedChanged(true);
                        }
                    }
                }
            } else {
                if (checkedFamilyList.contains(data.get_id())) {
                    // Long.valueOf makes this call List.remove(Object), removing the id by value
                    // instead of treating it as an index.
                    checkedFamilyList.remove(Long.valueOf(data.get_id()));

                    if (newsFeedSyncAdapterItemCheckedChangedListener != null) {
                        newsFeedSyncAdapterItemCheckedChangedListener.newsFeedSyncAdapterItemCheckedChanged(false);
                    }
                }
            }
        }
    }

    /**
     * Called with true after an id is added and false after one is removed; rejected or repeated
     * changes do not call it.
     */
    public interface NewsFeedSyncAdapterItemCheckedChangedListener {
        /**
         * item选中变化时回调
         * @param isAdd 是否是选中操作
         */
        void newsFeedSyncAdapterItemCheckedChanged(boolean isAdd);
    }
}
