/*
 * Lists experience search results in a RecyclerView, using the base adapter's shared dataList,
 * selectIds, isOperateMode and showOperateOptionsListener. A long press enters selection mode with
 * the pressed row selected. In that mode a tap toggles the row's checkbox, and the checkbox
 * listener adds or removes the row id in selectIds. Outside selection mode a tap fetches media
 * info and opens the detail screen. deleteSingleCollection removes one row and reports the
 * remaining rows to the listener as full pages of 20 plus a remainder, so the host can realign its
 * paging.
 */
package com.galvotra.daiwa.user.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpDetailActivity;
import com.galvotra.daiwa.lib.net.api2.MediaApi;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.MediaInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.TimeStampUtils;

public class ExperienceSearchAdapter extends BaseSearchAdapter<ExperienceSearchAdapter.ViewHolder, ExperienceResult.Data> {
    public ExperienceSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public ExperienceSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_experience_item, parent, false);
        ExperienceSearchAdapter.ViewHolder holder = new ExperienceSearchAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ExperienceResult.Data collectionData = dataList.get(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the first long press outside selection mode acts. Returning true consumes
                // the press so no click follows; returning false leaves a long press in selection
                // mode unhandled.
                if (!isOperateMode) {
                    addSelectId(collectionData.getId() + "");
                    setOperateMode(true);
                    // With a single row, selecting it selects everything, so the host shows the
                    // all-checked state; otherwise it shows the partial state.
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
                // The click only flips the checkbox; the change listener set further down updates
                // selectIds.
                if (isOperateMode) {
                    holder.selectFlag.setChecked(!holder.selectFlag.isChecked());
                } else {
                    // The lookup uses getmId, not getId, and the whole result travels as the
                    // "mediaInfoResult" extra, so MediaInfoResult must fit an Intent putExtra
                    // overload.
                    MediaApi.mediaInfo(UserInfoUtils.getAccessToken(), collectionData.getmId()).enqueue(new RequestCallback<MediaInfoResult>() {
                        @Override
                        public void onRequestSucceed(MediaInfoResult mediaInfoResult) {
                            Intent intent = new Intent(mContext, ParentingExpDetailActivity.class);
                            intent.putExtra("mediaInfoResult", mediaInfoResult);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onRequestFail(MediaInfoResult mediaInfoResult) {
                            PromptUtils.showToast(mediaInfoResult.getMsg());
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                }
            }
        });
        // Recycled holders still carry the previous row's listener, so it is cleared before
        // restoring the check state; otherwise setChecked would add or delete the id of the row
        // this holder showed last.
        holder.selectFlag.setOnCheckedChangeListener(null);
        if (isOperateMode) {
            holder.selectFlag.setVisibility(View.VISIBLE);
            // Ids are compared as decimal strings, e.g. id 42 matches "42"; a null selectIds
            // leaves the box unchecked.
            if (selectIds != null && selectIds.contains(collectionData.getId() + "")) {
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
                    addSelectId(collectionData.getId() + "");
                } else {
                    deleteSelectId(collectionData.getId() + "");
                }
            }
        });

        // Each view's visibility is set on every bind so that recycled rows never keep another
        // row's state.
        holder.distance.setVisibility(View.VISIBLE);
        GlideAttach.loadVideoTransForm(mContext, holder.videoCover, collectionData.getCover(), R.drawable.img_default_video_cover);
        // An empty or null duration shows a fixed placeholder text instead.
        holder.videoLength.setText(TextUtils.isEmpty(collectionData.getvTime()) ? "未知" : collectionData.getvTime());
        holder.videoTitle.setText(collectionData.getName());
        holder.authFlag.setVisibility(View.VISIBLE);
        holder.provider.setText(mContext.getString(R.string.video_provider, collectionData.getCreateNick()));
        holder.watchNumLayout.setVisibility(View.GONE);
        holder.shareNumLayout.setVisibility(View.GONE);
        holder.collectionDate.setVisibility(View.VISIBLE);
        holder.collectionDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", collectionData.getCreateTime()));
    }

    /**
     * The first row whose getmId equals collectId is removed; the break also ends the for-each,
     * which would otherwise fail after the list was modified.
     */
    public void deleteSingleCollection(long collectId) {
        if (dataList != null) {
            for (ExperienceResult.Data data : dataList
                    ) {
                if (collectId == data.getmId()) {
                    dataList.remove(data);
                    notifyDataSetChanged();
                    if (dataList.isEmpty()) {
                        showOperateOptionsListener.allDataDelete();
                    }
                    // The remaining count is split by the page size of 20: e.g. 45 rows left
                    // reports page 2 and size 5.
                    showOperateOptionsListener.deleteResiduePageAndSize(dataList.size() / 20, dataList.size() % 20);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Row identity is getId, the same value used as the selection key above.
     */
    @Override
    public long getId(ExperienceResult.Data data) {
        return data.getId();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View distance;
        private ImageView videoCover;
        private TextView videoLength;
        private TextView videoTitle;
        private ImageView authFlag;
        private TextView provider;
        private View watchNumLayout;
        private View shareNumLayout;
        private TextView collectionDate;
        private CheckBox selectFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            distance = itemView.findViewById(R.id.collection_distance);
            videoCover = (ImageView) itemView.findViewById(R.id.experience_cover);
            videoLength = (TextView) itemView.findViewById(R.id.video_length);
            videoTitle = (TextView) itemView.findViewById(R.id.experience_name);
            authFlag = (ImageView) itemView.findViewById(R.id.experience_auth);
            provider = (TextView) itemView.findViewById(R.id.experience_provider);
            watchNumLayout = itemView.findViewById(R.id.watch_num);
            shareNumLayout = itemView.findViewById(R.id.share_num);
            collectionDate = (TextView) itemView.findViewById(R.id.collection_date);
            selectFlag = (CheckBox) itemView.findViewById(R.id.select_flag);
        }
    }

    @Override
    public void onStop() {

    }
}
