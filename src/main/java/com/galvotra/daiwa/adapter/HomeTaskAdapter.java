/*
 * Drives a RecyclerView of a baby's tasks, with an optional header row at position 0 and two row
 * kinds: entries with a non-null title use the vaccine layout, and all others use the normal task
 * layout. buildClassifyList splits the given list into completed and uncompleted lists, collects
 * task ids to shade, then refreshes. The filter type picks which of the three lists getDisplayList
 * returns, and item count, view type and binding all read that same list, shifted by one when a
 * header is set. Binding shows the time, the reminder state and the completion state. The
 * completion listener calls the finish API and, on success, re-splits the lists and may open a
 * growth-record dialog.
 */
package com.galvotra.daiwa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.activity.DetailActivity;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.activity.GrownRecordActivity;
import com.galvotra.daiwa.familyRecord.headCir.AddHeadCirDialog;
import com.galvotra.daiwa.familyRecord.height.AddHeightDialog;
import com.galvotra.daiwa.familyRecord.milkBulk.AddMilkBulkDialog;
import com.galvotra.daiwa.familyRecord.weight.AddWeightDialog;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskResult;
import com.galvotra.daiwa.lib.net.result.TaskFinishResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.notifycation.NotificationHelp;

import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.CacheUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeTaskAdapter extends BaseRecyclerAdapter<HomeTaskAdapter.ViewHolder> {

    private View mHeaderView;

    /**
     * Holds the list passed to buildClassifyList itself, not a copy, or a new empty list when
     * given null. The completion listener changes its items and then re-splits it.
     */
    private List<BabyTaskResult.Data> mAllList;
    /**
     * Rebuilt on every buildClassifyList call from mAllList: status 1 goes to the completed list
     * and any other status to the uncompleted one.
     */
    private List<BabyTaskResult.Data> mCompleteList;
    private List<BabyTaskResult.Data> mUnCompletelist;
    /**
     * Reassigned to the vaccine layout inflated by each onCreateViewHolder call. ViewHolder
     * compares its itemView against this field by identity to decide which views to look up.
     */
    private View mVaccinView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_VACCIN = 2;
    private static final int TASK_COMPLETE_STATUS = 1;
    private static final int TASK_UNCOMPLETE_STATUS = 2;
    /**
     * Set only through buildClassifyList and 0 until a caller passes a day. Values 1 to 3 switch
     * the time column to hours since birth, and the value is sent with each finish request.
     */
    private int day;
    /**
     * Task ids taken from the getNoTask lists of completed vaccine entries. Normal rows whose task
     * id is in this set are disabled and covered by the shade.
     */
    private Set<Integer> mUnSelectTaskList;
    /**
     * Set only by the three-argument buildClassifyList; completing a task is allowed only when it
     * equals 2, so it stays 0 until that overload is used.
     */
    private int flag;

    /**
     * 显示类型
     */
    @IntDef({TYPE_ALL, TYPE_COMPLETE, TYPE_INCOMPLETE})
    public @interface TaskFilter {
    }

    public static final int TYPE_ALL = 0;//全部类型
    public static final int TYPE_COMPLETE = 1;//已完成
    public static final int TYPE_INCOMPLETE = 2;//未完成
    private int filterType = TYPE_ALL;//过滤类型


    /**
     * day is still 0 here, so the hours-since-birth format stays off until buildClassifyList is
     * called with a day. mContext is cast to Activity when a growth dialog opens, so the context
     * needs to be an Activity.
     */
    public HomeTaskAdapter(Context context, List<BabyTaskResult.Data> list) {
        super(context);
        buildClassifyList(list, day);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated on every call and stored before the ViewHolder is built, because the ViewHolder
        // constructor recognises a vaccine row only when its view is this exact instance. For the
        // other view types the fresh vaccine view goes unused.
        mVaccinView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_vaccin_task_item, parent, false);
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_home_task_item, parent, false);

        ViewHolder vh;
        // A header holder reuses the single mHeaderView instance, so the header type must only
        // appear at position 0.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            vh = new ViewHolder(mHeaderView);
        } else if (mVaccinView != null && viewType == TYPE_VACCIN) {
            vh = new ViewHolder(mVaccinView);
        } else {
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Subtracts the header slot; for example, layout position 4 with a header maps to index 3
        // of the filtered list.
        int realPosition = getRealPosition(holder);
        final BabyTaskResult.Data result = getDisplayList().get(realPosition);

        // On days 1 to 3 the time shows the span from the baby's birthday to the task start,
        // formatted into birth_age_hour. On any other day it shows the start time as a clock time.
        if (day == 1 || day == 2 || day == 3) {
            holder.mTime.setText(mContext.getString(R.string.birth_age_hour, TimeStampUtils.timestampDiffString(result.getStartTime(), UserUtils.getCurrentBabyInfo().getBirthDay())));
        } else {
            holder.mTime.setText(TimeStampUtils.timeStampToString("HH:mm", result.getStartTime()));
        }


        if (getItemViewType(position) == TYPE_VACCIN) {
            holder.mType.setImageResource(R.mipmap.img_task_vaccin_icon);

            holder.mName.setText(result.getTitle());
            if (result.getStatus() == TASK_COMPLETE_STATUS) {
                holder.mComplite.setImageResource(R.mipmap.img_home_task_complite);
                holder.mCompliteTime.setText(TimeStampUtils.timeStampToString("HH:mm", result.getFinishTime()));
                holder.mCompliteTime.setTextColor(mContext.getResources().getColor(R.color.home_fragment_task_list_complite_text_color));
                holder.mComplite.setEnabled(false);
            } else {
                holder.mComplite.setEnabled(true);
                holder.mComplite.setImageResource(R.mipmap.img_home_task_uncomplite);
                holder.mCompliteTime.setText(mContext.getString(R.string.home_baby_task_yet_complete));
                holder.mCompliteTime.setTextColor(mContext.getResources().getColor(R.color.home_fragment_task_list_uncomplite_text_color));
                holder.mComplite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else {
            // Disabling the layout and showing the shade marks a task listed by a completed
            // vaccine entry.
            if (mUnSelectTaskList.contains(result.getTaskId())) {
                holder.mTaskLayout.setEnabled(false);
                holder.mTaskShade.setVisibility(View.VISIBLE);
            } else {
                holder.mTaskLayout.setEnabled(true);
                holder.mTaskShade.setVisibility(View.GONE);
            }
            holder.mName.setText(result.getPlanName());
            switch (result.getIdType()) {
                case 1:
                    holder.mType.setImageResource(R.mipmap.img_task_baby_icon);
                    break;
                case 2:
                    holder.mType.setImageResource(R.mipmap.img_task_mom_icon);
                    break;
            }

            // Both buttons pass the task video URL and the plan name; the detail screen also
            // receives the task text.
            holder.mVideoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("video_url", result.getTaskVideo());
                    intent.putExtra("video_title", result.getPlanName());
                    mContext.startActivity(intent);
                }
            });

            holder.mTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("detail", result.getTaskText());
                    intent.putExtra("video_url", result.getTaskVideo());
                    intent.putExtra("video_title", result.getPlanName());
                    mContext.startActivity(intent);
                }
            });

            holder.mClock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reminder can be set only for a task that starts in the future; a past
                    // start only shows a toast.
                    if (result.getStartTime() < System.currentTimeMillis()) {
                        PromptUtils.showToast(R.string.home_task_can_not_remind);
                    } else {
                        NotificationHelp.NotificationResult remindResult = new NotificationHelp.NotificationResult(
                                UserUtils.getCurrentBabyId(), result.get_id(),
                                UserUtils.getUserInfo().getData().get_id() + "", result.getPlanName(), result.getContent(), result.getStartTime(),
                                0, result.getTaskText(), result.getTaskVideo(), result.getPlanName(), false
                        );
                        NotificationHelp.getInstance(mContext).addAlarm(remindResult);
                        // A full refresh makes the clock line below redraw this row with the
                        // selected icon, now that isHaveTaskNotify finds the alarm.
                        notifyDataSetChanged();
                    }

                }
            });
        }

        // Runs for vaccine and normal rows alike. An uncompleted row gets a
        // TaskCompleteClickListener carrying the adapter's current day, which replaces any
        // listener set above.
        holder.mClock.setImageResource(NotificationHelp.getInstance(mContext).isHaveTaskNotify(result.get_id()) ? R.mipmap.img_home_task_item_clock_select : R.mipmap.img_home_task_item_clock_default);
        if (result.getStatus() == TASK_COMPLETE_STATUS) {
            holder.mComplite.setImageResource(R.mipmap.img_home_task_complite);
            holder.mCompliteTime.setText(TimeStampUtils.timeStampToString("HH:mm", result.getFinishTime()));
            holder.mCompliteTime.setTextColor(mContext.getResources().getColor(R.color.home_fragment_task_list_complite_text_color));
            // Completed rows disable the button and show the finish time as HH:mm; no listener is
            // attached here.
            holder.mComplite.setEnabled(false);
        } else {
            holder.mComplite.setEnabled(true);
            holder.mComplite.setImageResource(R.mipmap.img_home_task_uncomplite);
            holder.mCompliteTime.setText(mContext.getString(R.string.home_baby_task_yet_complete));
            holder.mCompliteTime.setTextColor(mContext.getResources().getColor(R.color.home_fragment_task_list_uncomplite_text_color));
            holder.mComplite.setOnClickListener(new TaskCompleteClickListener(result, day));
        }

    }

    /**
     * Completes one task on click. It captures the task, the cached current baby and the day at
     * bind time, so a later buildClassifyList with a new day does not change what an existing
     * listener sends.
     */
    class TaskCompleteClickListener implements View.OnClickListener {

        private BabyTaskResult.Data mData;
        private BabyResult mBabyResult;
        private int day;

        public TaskCompleteClickListener(BabyTaskResult.Data result, int day) {
            this.mData = result;
            // Read once from the object cache under current_baby; complete() reads its id, so the
            // entry has to be present by the time of the click.
            this.mBabyResult = CacheUtils.getObjectCache().get("current_baby", null);
            this.day = day;
        }

        @Override
        public void onClick(View v) {
            //has completed the task
            if (mData.getStatus() == TASK_COMPLETE_STATUS) {
                return;
            } else if (mData.getStatus() == TASK_UNCOMPLETE_STATUS) {
                // Only an uncompleted task with flag 2 reaches the request, and only once its
                // start time has passed. Any other flag shows task_can_complite instead. A status
                // other than 1 or 2 does nothing.
                if (flag == 2) {
                    if (mData.getStartTime() > System.currentTimeMillis()) {
                        PromptUtils.showToast(R.string.task_time_not_to);
                    } else {
                        complete();
                    }
                } else {
                    PromptUtils.showToast(R.string.task_can_complite);
                }
            }
        }

        private void complete() {
            // Sends the access token, the baby id, the captured day, the task id and the plan id.
            BabyApi.requestBabyTaskFinish(UserUtils.getAccessToken(), mBabyResult.get_id() + "", day, mData.get_id(), mData.getPlanId()).execute(new RequestCallback<TaskFinishResult>() {
                @Override
                public void onRequestSuccess(TaskFinishResult dataResult) {
                    // Only a response carrying data updates the task: the task is marked completed
                    // with the server's finish time and mAllList is re-split. That also resets the
                    // adapter's day to this listener's day and refreshes the list.
                    if (dataResult.getData() != null) {
                        mData.setStatus(TASK_COMPLETE_STATUS);
                        mData.setFinishTime(dataResult.getData().getFinishTime());
                        buildClassifyList(mAllList, day);
                    }
                    // The success toast and the growth dialog still follow when the response
                    // carried no data.
                    PromptUtils.showToast(R.string.task_complite_success);
                    // countType 1 to 4 opens AddHeightDialog, AddWeightDialog, AddHeadCirDialog or
                    // AddMilkBulkDialog on the Activity context, each saving through
                    // GrownRecordActivity.recordForCurrentBaby. Any other value opens nothing.
                    switch (mData.getCountType()) {
                        case 1:
                            new AddHeightDialog((Activity) mContext, GrownRecordActivity::recordForCurrentBaby).show();
                            break;
                        case 2:
                            new AddWeightDialog((Activity) mContext, GrownRecordActivity::recordForCurrentBaby).show();
                            break;
                        case 3:
                            new AddHeadCirDialog((Activity) mContext, GrownRecordActivity::recordForCurrentBaby).show();
                            break;
                        case 4:
                            new AddMilkBulkDialog((Activity) mContext, GrownRecordActivity::recordForCurrentBaby).show();
                            break;
                    }
                }

                @Override
                public void onRequestFailure(TaskFinishResult dataResult) {
                    PromptUtils.showToast(R.string.task_complite_falied);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list plus one header slot; for example, five tasks with a header
        // give 6. With no list only the header counts.
        List<BabyTaskResult.Data> list = getDisplayList();
        return list != null
                ? mHeaderView == null
                ? list.size()
                : list.size() + 1
                : mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mHeaderView != null) {
            // Position 0 is the header only when one is set.
            return TYPE_HEADER;
        } else {
            if (getDisplayList() != null) {
                // Shifts past the header, so with a header position 3 reads index 2. A non-null
                // title marks a vaccine entry.
                if (getDisplayList().get(mHeaderView == null ? position : position - 1).getTitle() != null) {
                    return TYPE_VACCIN;
                } else {
                    return TYPE_NORMAL;
                }
            } else {
                return TYPE_NORMAL;
            }
        }

    }

    /**
     * Looks up views according to which inflated view it wraps. The header gets none, the vaccine
     * row gets the six shared views, and a normal row gets those plus the video, text, layout and
     * shade views. Fields that are not looked up stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mType;
        TextView mName;
        ImageView mClock;
        TextView mTime;
        ImageView mComplite;
        TextView mCompliteTime;
        ImageView mVideoBtn;
        ImageView mTextBtn;

        LinearLayout mTaskLayout;
        Button mTaskShade;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            } else if (itemView == mVaccinView) {
                mClock = (ImageView) itemView.findViewById(R.id.home_task_item_clock);
                mTime = (TextView) itemView.findViewById(R.id.home_task_item_time);
                mComplite = (ImageView) itemView.findViewById(R.id.home_task_item_complite);
                mCompliteTime = (TextView) itemView.findViewById(R.id.home_task_item_complite_text);
                mType = (ImageView) itemView.findViewById(R.id.home_task_item_img);
                mName = (TextView) itemView.findViewById(R.id.home_task_item_name);

            } else {
                mClock = (ImageView) itemView.findViewById(R.id.home_task_item_clock);
                mTime = (TextView) itemView.findViewById(R.id.home_task_item_time);
                mType = (ImageView) itemView.findViewById(R.id.home_task_item_img);
                mName = (TextView) itemView.findViewById(R.id.home_task_item_name);
                mComplite = (ImageView) itemView.findViewById(R.id.home_task_item_complite);
                mCompliteTime = (TextView) itemView.findViewById(R.id.home_task_item_complite_text);
                mVideoBtn = (ImageView) itemView.findViewById(R.id.home_task_item_video_icon);
                mTextBtn = (ImageView) itemView.findViewById(R.id.home_task_item_text_icon);

                mTaskLayout = (LinearLayout) itemView.findViewById(R.id.home_task_item);
                mTaskShade = (Button) itemView.findViewById(R.id.home_task_item_shade);
            }
        }
    }

    /**
     * Stores day, rebuilds both status lists and the shaded-id set from scratch, then refreshes.
     * For example, statuses 1, 2, 1 give two completed entries and one uncompleted one. Binding
     * needs the set created here, which the constructor's call provides.
     */
    public void buildClassifyList(List<BabyTaskResult.Data> list, int day) {
        this.day = day;
        if (list == null) {
            mAllList = new ArrayList<>();
        } else {
            mAllList = list;
        }
        mCompleteList = new ArrayList<>();
        mUnCompletelist = new ArrayList<>();
        mUnSelectTaskList = new HashSet<>();

        for (BabyTaskResult.Data data : mAllList) {
            if (data.getStatus() == TASK_COMPLETE_STATUS) {
                mCompleteList.add(data);
                //已经选取过的任务还是要标记出来
                if (data.getTitle() != null) {
                    // Adds each id from a completed vaccine entry's getNoTask list; duplicate ids
                    // collapse in the set.
                    for (int taskId : data.getNoTask()) {
                        mUnSelectTaskList.add(taskId);
                    }
                }
            } else {
                mUnCompletelist.add(data);
            }
        }
        notifyDataSetChanged();
    }

    public void buildClassifyList(List<BabyTaskResult.Data> list, int day, int flag) {
        // Stores flag before delegating, so the refresh triggered by the other overload already
        // sees the new value.
        this.flag = flag;
        buildClassifyList(list, day);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    /**
     * 获取过滤后的List
     */
    public List<BabyTaskResult.Data> getDisplayList() {
        List<BabyTaskResult.Data> list;
        switch (filterType) {
            case TYPE_ALL:
                list = mAllList;
                break;
            case TYPE_COMPLETE:
                list = mCompleteList;
                break;
            case TYPE_INCOMPLETE:
                list = mUnCompletelist;
                break;
            // An unknown filter value falls back to the full list.
            default:
                list = mAllList;
                break;
        }
        return list;
    }

    /**
     * 设置显示的类型
     */
    public void setFilterType(@TaskFilter int filterType) {
        this.filterType = filterType;
        // A full refresh is needed because count, view types and positions all come from the newly
        // chosen list.
        notifyDataSetChanged();
    }


    public
    int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Uses the layout position and removes the header slot when a header is set.
        return mHeaderView == null ? position : position - 1;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports an insert at 0 so existing rows shift down one; every position mapping subtracts
        // one once this field is non-null.
        notifyItemInserted(0);
    }


}
