/*
 * Binds parenting experience entries to list rows, serving both the browse list and the collection
 * list, with the mode fixed at construction. The fragment feeds rows in through setData and
 * addData. Each row holder remembers its bound position and uses it on click, long click and
 * checkbox changes. In operate mode, taps and checkboxes add or remove string ids in the inherited
 * selection set, and a long click is what enters that mode. A normal tap fetches the entry's media
 * info, opens the detail screen and then raises the cached read count by one, redrawing only that
 * count through a "readCnt" payload.
 */
package com.galvotra.daiwa.experience.parenting;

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
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 育儿经验Adapter.
 */
public class ParentingExpAdapter extends BaseSearchAdapter<ParentingExpAdapter.ViewHolder, ExperienceResult.Data> {
    /**
     * Null until setData or addData runs; setData stores the reference it is given, and addData
     * then appends to that same list.
     */
    private List<ExperienceResult.Data> parentingExpList;

    /**
     * When true, rows show the collection date and spacer; when false, they show the watch and
     * share counts.
     */
    private boolean isCollection;

    public ParentingExpAdapter(Context context, boolean isCollection) {
        super(context);
        this.isCollection = isCollection;
    }

    @Override
    public void onStop() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View videoView = LayoutInflater.from(mContext).inflate(R.layout.layout_experience_item, parent, false);
        return new ViewHolder(videoView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payload the superclass does a full bind. Only the first payload is inspected,
        // and only the string "readCnt" updates the count text; any other payload leaves the row
        // as drawn.
        if (SystemUtils.isListEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object object = payloads.get(0);
            if (object instanceof String && ((String) object).equals("readCnt")) {
                holder.changeReadCnt(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        if (this.parentingExpList != null) {
            return this.parentingExpList.size();
        }
        return 0;
    }

    public void setData(List<ExperienceResult.Data> experienceResults) {
        // The list is replaced, not copied, and every row is redrawn.
        this.parentingExpList = experienceResults;
        notifyDataSetChanged();
    }

    public void addData(List<ExperienceResult.Data> experienceResults) {
        // Null or empty pages are ignored and cause no redraw; otherwise rows are appended, and
        // the list is created first if setData never ran.
        if (experienceResults == null || experienceResults.isEmpty()) {
            return;
        }
        if (this.parentingExpList == null) {
            this.parentingExpList = new ArrayList<>();
        }
        this.parentingExpList.addAll(experienceResults);
        notifyDataSetChanged();
    }

    public void changeReadCnt(int position, int readCnt) {
        // position is a list index here; the notify call shifts it by one and sends the "readCnt"
        // payload so only the count text is rebound. Example: index 2 with count 7 stores 7 and
        // notifies position 3.
        this.parentingExpList.get(position).setReadCnt(readCnt);
        notifyItemChanged(position + 1, "readCnt");
    }

    /**
     * 获取育儿经验详情.
     *
     * @param position position
     * @param parentingExpId parentingExpId
     */
    private void getParentingExpInfo(final int position, long parentingExpId) {
        MediaApi.mediaInfo(UserInfoUtils.getAccessToken(), parentingExpId)
                .enqueue(new RequestCallback<MediaInfoResult>() {
                    @Override
                    public void onRequestSucceed(MediaInfoResult mediaInfoResult) {
                        // The whole media info result is passed as an extra, so its type must be
                        // Serializable or Parcelable.
                        Intent intent = new Intent(mContext,ParentingExpDetailActivity.class);
                        intent.putExtra("mediaInfoResult",mediaInfoResult);
                        mContext.startActivity(intent);
                        // The list may have changed while the request was in flight, so an
                        // out-of-range position skips the count bump. Example: position 5 with
                        // only 3 rows returns here after the screen has opened.
                        if (SystemUtils.isListEmpty(parentingExpList) || parentingExpList.size() <= position) {
                            return;
                        }
                        // The new count is the cached value plus one and is not read back from the
                        // result.
                        changeReadCnt(position, parentingExpList.get(position).getReadCnt() + 1);
                    }

                    @Override
                    public void onRequestFail(MediaInfoResult result) {
                        // On failure only the result's message is shown; no screen opens and the
                        // count stays the same.
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {
                    }
                });
    }

    @Override
    public long getId(ExperienceResult.Data data) {
        return data.getId();
    }

    /**
     * Holds one row's views and listens for its click, long click and checkbox changes. Position
     * is refreshed on every bind, so handlers read the current entry.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
        private View distance;

        private ImageView videoCover;
        private TextView videoLength;
        private TextView videoTitle;
        private ImageView authFlag;
        private TextView provider;
        private TextView watchNum;
        private TextView shareNum;
        private View watchNumLayout;
        private View shareNumLayout;
        private TextView collectionDate;
        private CheckBox selectFlag;

        /**
         * List index from the last bind; every handler reaches its entry through it.
         */
        private int position;

        public ViewHolder(View videoView) {
            super(videoView);

            distance = videoView.findViewById(R.id.collection_distance);

            videoCover = videoView.findViewById(R.id.experience_cover);
            videoLength = videoView.findViewById(R.id.video_length);
            videoTitle = videoView.findViewById(R.id.experience_name);
            authFlag = videoView.findViewById(R.id.experience_auth);
            provider = videoView.findViewById(R.id.experience_provider);

            watchNum = videoView.findViewById(R.id.watch_num_text);
            shareNum = videoView.findViewById(R.id.share_num_text);
            watchNumLayout = videoView.findViewById(R.id.watch_num);
            shareNumLayout = videoView.findViewById(R.id.share_num);

            collectionDate = videoView.findViewById(R.id.collection_date);
            selectFlag = videoView.findViewById(R.id.select_flag);
        }

        public void onBind(int position) {
            this.position = position;

            final ExperienceResult.Data parentingExpData = parentingExpList.get(position);
            GlideAttach.loadVideoTransForm(mContext, videoCover, parentingExpData.getCover(), R.drawable.img_default_video_cover);
            // An empty duration string shows a fixed unknown label instead of being formatted.
            videoLength.setText(TextUtils.isEmpty(parentingExpData.getvTime()) ? "未知" : ParentingExpUtils.getVideoLengthStr(parentingExpData.getvTime()));
            videoTitle.setText(parentingExpData.getName());
            // The auth badge is made visible on every row, with no check on the entry.
            authFlag.setVisibility(View.VISIBLE);
            provider.setText(mContext.getString(R.string.video_provider, parentingExpData.getCreateNick()));

            // Counts are joined to an empty string because setText with an int would be read as a
            // resource id.
            watchNum.setText(parentingExpData.getReadCnt() + "");
            shareNum.setText(parentingExpData.getShareCnt() + "");

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The listener is detached before the checked state is restored, so rebinding a
            // recycled row does not add ids to or remove ids from the selection.
            selectFlag.setOnCheckedChangeListener(null);
            if (isOperateMode) {
                selectFlag.setVisibility(View.VISIBLE);
                // Selection ids are kept as strings, so the numeric id is turned into text to
                // match.
                if (selectIds != null && selectIds.contains(parentingExpData.getId() + "")) {
                    selectFlag.setChecked(true);
                } else {
                    selectFlag.setChecked(false);
                }
            } else {
                selectFlag.setVisibility(View.GONE);
            }
            selectFlag.setOnCheckedChangeListener(this);

            if (isCollection) {
                distance.setVisibility(View.VISIBLE);
                collectionDate.setVisibility(View.VISIBLE);
                watchNumLayout.setVisibility(View.GONE);
                shareNumLayout.setVisibility(View.GONE);
                // In collection mode the date shown is the entry's create time, formatted as
                // year-month-day.
                collectionDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", parentingExpData.getCreateTime()));
            } else {
                distance.setVisibility(View.GONE);
                collectionDate.setVisibility(View.GONE);
                watchNumLayout.setVisibility(View.VISIBLE);
                shareNumLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Rebinds only the watch count from the list after a "readCnt" payload; the rest of the
         * row stays as drawn.
         */
        public void changeReadCnt(int position) {
            this.position = position;

            watchNum.setText(parentingExpList.get(position).getReadCnt() + "");
        }

        @Override
        public void onClick(View v) {
            // The event is logged before the mode check, so selection taps log it too.
            UmengUtils.onEvent("experience_details");
            if (v == itemView) {
                if (isOperateMode) {
                    // Toggling the box reaches onCheckedChanged, which updates the selection set.
                    selectFlag.setChecked(!selectFlag.isChecked());
                } else {
                    getParentingExpInfo(position, parentingExpList.get(position).getId());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The inherited dataList, not parentingExpList, decides here; if it is empty the long
            // click is not consumed.
            if (SystemUtils.isListEmpty(dataList)) {
                return false;
            }
            if (v == itemView) {
                // A long click only acts outside operate mode: it selects the pressed row, turns
                // the mode on and reports all checked when dataList holds one entry, otherwise not
                // all. Inside operate mode the long click is not consumed.
                if (!isOperateMode) {
                    addSelectId(parentingExpList.get(position).getId() + "");
                    setOperateMode(true);
                    if (dataList.size() == 1) {
                        showOperateOptionsListener.allDateChecked();
                    } else {
                        showOperateOptionsListener.unAllDateChecked();
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires for user taps and for the toggle in onClick, but not from onBind, where the
            // listener is cleared while the state is set.
            if (buttonView == selectFlag) {
                if (isChecked) {
                    addSelectId(parentingExpList.get(position).getId() + "");
                } else {
                    deleteSelectId(parentingExpList.get(position).getId() + "");
                }
            }
        }
    }

}
