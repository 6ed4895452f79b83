/*
 * Feeds a two-level expandable list where each parent row is a task (BabyTasksResult.Data) and its
 * children are that task's sessions. buildClassifyList splits the source into all, complete and
 * incomplete lists, and setFilterType hands one of them to the base adapter through invalidate.
 * getListData returns that same list, so deleteData, reTime and updateRemark edit the shown data
 * directly. Tapping a row opens the shared operate dialog, and tapping its audio icon drives the
 * shared MediaPlayer, with playingPosition marking the row that shows pause. Expanding or
 * collapsing a row rotates its arrow and toggles a decoration view.
 */
package com.galvotra.daiwa.plan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ChildViewHolder;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ExpandableAdapter;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ParentViewHolder;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimeLineTaskAdapter extends
        ExpandableAdapter<ParentViewHolder, TimeLineTaskAdapter.TimeLineTaskChildViewHolder, BabyTasksResult.Data, BabyTasksResult.Session>
        implements ExpandableAdapter.OnParentExpandCollapseListener {

    /**
     * Restricts setFilterType arguments to the three filter constants below.
     */
    @IntDef({TYPE_COMPLETE, TYPE_INCOMPLETE, TYPE_ALL})
    public @interface TaskFilter {
    }

    /**
     * The single parent view type, returned by getParentType for every row.
     */
    public static final int BODY = 2;

    public static final int TYPE_INCOMPLETE = 0;        //未完成的任务
    public static final int TYPE_COMPLETE = 1;        //完成的任务
    public static final int TYPE_ALL = 2;               //全部的任务

    /**
     * Tasks with status 1. buildClassifyList replaces this list, the two lists below and the set
     * on every call.
     */
    private List<BabyTasksResult.Data> mCompleteList;
    private List<BabyTasksResult.Data> mUnCompletelist;
    private List<BabyTasksResult.Data> mAllList;
    /**
     * Session values of completed type-2 tasks, truncated to int. A parent whose getRId is in this
     * set is bound disabled.
     */
    private Set<Integer> mUnSelectTaskList;
    private Activity activity;
    /**
     * Passed to PlanUtils.completeTask by complete().
     */
    private long familyId;
    /**
     * Defaults to 0, TYPE_INCOMPLETE, until setFilterType is called.
     */
    private int filterType;

    private TimeLineTaskOperateDialog operateDialog;

    private MediaPlayer audioPlayer;

    /**
     * Parent position whose audio icon shows pause, or -1 when there is none.
     */
    private int playingPosition = -1;

    /**
     * Starts the base adapter with null data; buildClassifyList supplies the lists. The adapter
     * registers itself to receive its own expand and collapse callbacks.
     */
    public TimeLineTaskAdapter(Activity activity, long familyId, TimeLineTaskOperateDialog operateDialog, MediaPlayer audioPlayer) {
        super(null);
        this.activity = activity;
        this.familyId = familyId;
        this.operateDialog = operateDialog;
        this.audioPlayer = audioPlayer;
        addParentExpandCollapseListener(this);
    }

    /**
     * Drops status-3 entries, puts status 1 into all and complete, and puts every other status
     * into all and incomplete. For example, statuses [1, 3, 0] give all = [first, third], complete
     * = [first] and incomplete = [third]. A null source leaves every list empty.
     */
    public void buildClassifyList(List<BabyTasksResult.Data> sourceList) {
        mAllList = new ArrayList<>();
        mCompleteList = new ArrayList<>();
        mUnCompletelist = new ArrayList<>();
        mUnSelectTaskList = new HashSet<>();
        if (sourceList != null) {
            for (int i = 0; i < sourceList.size(); i++) {
                // The scan stops at the first element that is not a Data instance, so later
                // elements are not classified.
                if (!(sourceList.get(i) instanceof BabyTasksResult.Data)) {
                    break;
                }
                BabyTasksResult.Data data = sourceList.get(i);
                if (data.getStatus() == 3) continue;
                mAllList.add(data);
                if (data.getStatus() == 1) {
                    mCompleteList.add(data);
                    // For completed type-2 tasks the code expects each session entry to be a boxed
                    // double. Each one is truncated to int, so 12.0 becomes 12, and added to
                    // mUnSelectTaskList.
                    if (data.getType() == 2) {
                        for (Object session : data.getSession()) {
                            double rId = (double) session;
                            mUnSelectTaskList.add((int) rId);
                        }
                    }
                } else {
                    mUnCompletelist.add(data);
                }
            }
        }
        // Reapplies the current filter so the base adapter is pointed at the freshly built list.
        setFilterType(filterType);
    }

    /**
     * Removes the task from the currently filtered list only; the other lists still hold it. If
     * rows remain, all of them are refreshed so they rebind against their shifted positions. If
     * none remain, event key 73 is posted on the event bus.
     */
    public void deleteData(int parentPosition) {
        notifyParentItemRemoved(parentPosition);
        if (getParent(parentPosition) instanceof BabyTasksResult.Data && getListData().contains(getParent(parentPosition))) {
            getListData().remove(getParent(parentPosition));
        }
        if (!getListData().isEmpty()) {
            notifyParentItemRangeChanged(0, getListData().size());
        }
        if (getListData().isEmpty()) {
            EventBusUtils.post(73);
        }
    }

    /**
     * Sets the start time on the shown list's entry and redraws that row without re-sorting. The
     * same Data object is shared with the other lists, so they see the change too.
     */
    public void reTime(long sTime, int position) {
        if (getParent(position) instanceof BabyTasksResult.Data && getListData().contains(getParent(position))) {
            getListData().get(position).setSTime(sTime);
        }
        notifyParentItemChanged(position);
    }

    /**
     * Stores the remark as the task's description on the shared Data object and redraws the row.
     */
    public void updateRemark(String remark, int position) {
        if (getParent(position) instanceof BabyTasksResult.Data && getListData().contains(getParent(position))) {
            getListData().get(position).setDesc(remark);
        }
        notifyParentItemChanged(position);
    }

    /**
     * Maps filterType to its list; any other value falls back to the all list. The result is null
     * until buildClassifyList has run.
     */
    public List<BabyTasksResult.Data> getListData() {
        switch (filterType) {
            case TYPE_INCOMPLETE:
                return mUnCompletelist;
            case TYPE_COMPLETE:
                return mCompleteList;
            case TYPE_ALL:
                return mAllList;
        }
        return mAllList;
    }

    /**
     * Redraws the row that showed pause so its icon returns to play, then clears the marker.
     */
    public void audioCompletion() {
        if (playingPosition != -1) {
            notifyParentItemChanged(playingPosition);
        }
        playingPosition = -1;
    }

    public List<BabyTasksResult.Data> getAllList() {
        return mAllList;
    }

    /**
     * Stores the filter and passes the matching list to the base adapter's invalidate. A value
     * outside the three constants is stored but invalidates nothing.
     */
    public void setFilterType(@TaskFilter int type) {
        filterType = type;
        switch (type) {
            case TYPE_INCOMPLETE:
                invalidate(mUnCompletelist);
                break;
            case TYPE_COMPLETE:
                invalidate(mCompleteList);
                break;
            case TYPE_ALL:
                invalidate(mAllList);
                break;
        }
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int parentType) {
        View parentView = LayoutInflater.from(activity).inflate(R.layout.layout_home_task_outside_item, parent, false);
        return new TimeLineTaskParentViewHolder(parentView);
    }

    @Override
    public TimeLineTaskChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childType) {
        View childView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_task_info_item, parent, false);
        return new TimeLineTaskChildViewHolder(childView);
    }

    /**
     * Only TimeLineTaskParentViewHolder instances with a non-null parent are bound; anything else
     * keeps its previous content.
     */
    @Override
    public void onBindParentViewHolder(ParentViewHolder holder, int parentPosition) {
        if (holder instanceof TimeLineTaskParentViewHolder && getParent(parentPosition) != null) {
            ((TimeLineTaskParentViewHolder) holder).bind(getParent(parentPosition));
        }
    }

    @Override
    public void onBindChildViewHolder(TimeLineTaskChildViewHolder holder, int parentPosition, int childPosition) {
        holder.bind(getChild(parentPosition, childPosition));
    }

    @Override
    public int getParentType(int position) {
        return BODY;
    }

    /**
     * When the last task is expanded, scrolls to its last child. For example, a parent at layout
     * position 9 with 3 children scrolls to position 12. The decoration is hidden and the arrow
     * rotates to 90 degrees.
     */
    @Override
    public void onParentExpanded(RecyclerView recyclerView, ParentViewHolder parentViewHolder, int i, boolean animated, boolean isHeader) {
        if (parentViewHolder instanceof TimeLineTaskParentViewHolder && i == getListData().size() - 1) {
            recyclerView.scrollToPosition(parentViewHolder.getLayoutPosition() + getListData().get(i).getChildren().size());
        }
        parentViewHolder.getView(R.id.home_task_decoration).setVisibility(View.GONE);
        indicateAnimation(parentViewHolder.getView(R.id.home_task_indicate_img), true);
    }

    /**
     * Shows the decoration again and rotates the arrow back to 0 degrees.
     */
    @Override
    public void onParentCollapsed(RecyclerView recyclerView, ParentViewHolder parentViewHolder, int i, boolean animated, boolean isHeader) {
        parentViewHolder.getView(R.id.home_task_decoration).setVisibility(View.VISIBLE);
        indicateAnimation(parentViewHolder.getView(R.id.home_task_indicate_img), false);
    }

    class TaskHeaderViewHolder extends ParentViewHolder {
        public TaskHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds one task row: its enabled state, start time, completion or alarm mark, name, resource
     * icons, audio toggle and expand indicator.
     */
    public class TimeLineTaskParentViewHolder extends ParentViewHolder {

        private View rootView;

        private BabyTasksResult.Data data;

        public TimeLineTaskParentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public void bind(final BabyTasksResult.Data data) {
            this.data = data;
            // Rows whose rId was collected from completed type-2 tasks are disabled.
            if (mUnSelectTaskList.contains(data.getRId())) {
                rootView.setEnabled(false);
            } else {
                rootView.setEnabled(true);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes -1 as the child position because a parent row was tapped.
                    operateDialog.setTaskInfo(data, getParentPosition(), -1);
                    operateDialog.show();
                }
            });
            ImageView homeTaskFlag = getView(R.id.home_task_flag);
            TextView time = getView(R.id.home_task_time);
            time.setText(TimeStampUtils.timeStampToString("HH:mm", data.getSTime()));
            ImageView imgMark = getView(R.id.home_task_mark);
            imgMark.setVisibility(View.VISIBLE);
            TextView remindTime = getView(R.id.home_task_remind_time);
            // A completed task shows the complete mark and its finish time. Otherwise the alarm
            // mark appears only when an alarm exists for this user and task and the start time is
            // still in the future; failing that, no mark is shown.
            if (data.getStatus() == 1) {
                imgMark.setImageResource(R.mipmap.img_task_complete_mark);
                remindTime.setVisibility(View.VISIBLE);
                remindTime.setText(TimeStampUtils.timeStampToString("HH:mm", data.getFinishTime()));
            } else {
                remindTime.setVisibility(View.GONE);
                if (AlarmUtils.getInstance(activity).existAlarm(UserInfoUtils.getUserId(), data.getTId())
                        && data.getSTime() > System.currentTimeMillis()) {
                    imgMark.setImageResource(R.mipmap.img_asst_operate_notify);
                } else {
                    imgMark.setVisibility(View.GONE);
                }
            }
            TextView name = getView(R.id.home_task_name);
            name.setText(data.getName());
            ImageView homePicRes = getView(R.id.home_task_pic_res_img);
            final ImageView homeAudioRes = getView(R.id.home_task_audio_res_img);
            // Picture and audio icons appear only when the task has exactly one session and that
            // session is a Session object; both icons read that session's lists.
            if (data.getSession() != null && !data.getSession().isEmpty() && data.getSession().size() == 1
                    && data.getSession().get(0) instanceof BabyTasksResult.Session) {
                if (((BabyTasksResult.Session) data.getSession().get(0)).getPics() != null
                        && !((BabyTasksResult.Session) data.getSession().get(0)).getPics().isEmpty()) {
                    homePicRes.setVisibility(View.VISIBLE);
                } else {
                    homePicRes.setVisibility(View.GONE);
                }
                if (((BabyTasksResult.Session) data.getSession().get(0)).getAudio() != null
                        && !((BabyTasksResult.Session) data.getSession().get(0)).getAudio().isEmpty()) {
                    // The pause icon marks the row recorded in playingPosition.
                    if (playingPosition == getParentPosition()) {
                        homeAudioRes.setImageResource(R.mipmap.img_home_task_audio_pause);
                    } else {
                        homeAudioRes.setImageResource(R.mipmap.img_home_task_audio_play);
                    }
                    homeAudioRes.setVisibility(View.VISIBLE);
                } else {
                    homeAudioRes.setVisibility(View.GONE);
                }
            } else {
                homePicRes.setVisibility(View.GONE);
                homeAudioRes.setVisibility(View.GONE);
            }
            // The listener is set even when the icon is hidden. It passes the first session's
            // picture list to LookImageActivity.
            homePicRes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LookImageActivity.startLookImageActivity(activity, 0, null,
                            (ArrayList<String>) ((BabyTasksResult.Session) data.getSession().get(0)).getPics());
                }
            });
            homeAudioRes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap while audio plays stops and resets the shared player and drops
                    // the keep-screen-on flag. playingPosition is left unchanged here.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        audioPlayer.reset();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        homeAudioRes.setImageResource(R.mipmap.img_home_task_audio_play);
                    } else {
                        try {
                            // The pause icon is set before loading. The first audio path of the
                            // session is set as the data source and prepared. The previously
                            // marked row is redrawn, and then this row becomes playingPosition.
                            homeAudioRes.setImageResource(R.mipmap.img_home_task_audio_pause);
                            audioPlayer.setDataSource((String) ((BabyTasksResult.Session) data.getSession().get(0)).getAudio().get(0));
                            audioPlayer.prepare();
                            if (playingPosition != -1) {
                                notifyParentItemChanged(playingPosition);
                            }
                            playingPosition = getParentPosition();
                        } catch (IOException e) {
                            // On a load failure the player is reset so it can accept a new data
                            // source, and the icon returns to play.
                            e.printStackTrace();
                            audioPlayer.reset();
                            homeAudioRes.setImageResource(R.mipmap.img_home_task_audio_play);
                        }
                    }
                }
            });
            ImageView indicate = getView(R.id.home_task_indicate_img);
            // Rows with no sessions, a single session, or type 2 are not expandable. The flag is
            // written onto the task object itself.
            if (data.getSession() == null || data.getSession().isEmpty() || data.getSession().size() == 1 || data.getType() == 2) {
                indicate.setVisibility(View.GONE);
                data.isExpandable = false;
            } else {
                indicate.setVisibility(View.VISIBLE);
                data.isExpandable = true;
            }
            // Type-3 tasks use a different indicator image.
            if (data.getType() == 3) {
                indicate.setImageResource(R.mipmap.img_home_custom_task_indicate);
            } else {
                indicate.setImageResource(R.mipmap.img_home_task_indicate);
            }
        }
    }

    /**
     * Shows one session's name. The background alternates by the parent's position parity: parent
     * 0 is white and parent 1 gets the other colour.
     */
    public class TimeLineTaskChildViewHolder extends ChildViewHolder {

        private BabyTasksResult.Session session;

        public TimeLineTaskChildViewHolder(View itemView) {
            super(itemView);
            itemView.setEnabled(true);
            itemView.setClickable(true);
        }

        public void bind(BabyTasksResult.Session session) {
            this.session = session;
            TextView name = getView(R.id.home_task_inside_name);
            name.setText(session.getName());
            if (getParentPosition() % 2 == 0) {
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                itemView.setBackgroundColor(Color.parseColor("#196cd5d9"));
            }
        }
    }

    /**
     * Does nothing for a completed task. Before the start time it shows a toast. Otherwise it
     * shows a loading dialog and sends the completion request with the task's id, type, count type
     * and start time.
     */
    private void complete(BabyTasksResult.Data data) {
        if (data.getStatus() == 1) {
            return;
        }
        if (data.getSTime() > System.currentTimeMillis()) {
            PromptUtils.showToast(R.string.task_time_not_to);
        } else {
            PromptUtils.showWaitDialog(activity, activity.getString(R.string.loading));
            PlanUtils.completeTask(UserInfoUtils.getAccessToken(), familyId, data.getTId(),
                    data.getType(), data.getCountType(), data.getSTime());
        }
    }

    /**
     * Rotates the view over 300 ms, from 0 to 90 degrees on expand and from 90 to 0 on collapse; a
     * null view is ignored.
     */
    private void indicateAnimation(View view, boolean isExpand) {
        if (view == null) {
            return;
        }
        ObjectAnimator objectAnimator = null;
        if (isExpand) {
            objectAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 90f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 90f, 0f);
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }
}
