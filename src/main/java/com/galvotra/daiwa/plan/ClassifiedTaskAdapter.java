/*
 * Adapts a list of task groups into an expandable RecyclerView: each group row can open to show
 * its media attachments first and then its task rows. Groups come in through invalidate, which
 * filters them in setData and hands the result to ExpandableAdapter. The task-edit methods
 * (deleteData, reTime, changeCollection, updateRemark, setExecutor, stickyPlan) change the model
 * and then refresh rows. One shared MediaPlayer plays audio attachments. Four index fields track
 * which (group, child) pair is loading or playing, with -1 meaning none. The player callbacks
 * audioPrepared, seekComplete, audioCompletion and audioError move that pair from loading to
 * playing and back, and a Handler message with code 1 repaints the seek bar every 300 ms.
 */
package com.galvotra.daiwa.plan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ChildViewHolder;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ExpandableAdapter;
import com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget.ParentViewHolder;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分类任务适配器
 */

public class ClassifiedTaskAdapter extends ExpandableAdapter implements ExpandableAdapter.OnParentExpandCollapseListener{
    /**
     * Group view type; getParentType returns it for every group row, so onCreateParentViewHolder
     * inflates a single layout.
     */
    public static final int BODY = 2;
    private static final String LOG_TAG = "ClassifiedTaskAdapter";
    private Activity activity;
    private List<BabyTaskListByNameGroup.Data> dataList;
    /**
     * Child view types from getChildType: TASK_INFO for media attachments (NameGroupTaskRes) and
     * TASK_OPERATION for any other child.
     */
    public static final int TASK_INFO = 1;
    public static final int TASK_OPERATION = 2;
    /**
     * Group index mapped to the group that was expanded at that index; onParentExpanded adds
     * entries, onParentCollapsed removes them, and invalidate(List, boolean) reads them to restore
     * expansion.
     */
    private Map<Integer,BabyTaskListByNameGroup.Data> expandedLists = new HashMap<>();
    private CustomTaskOperateDialog operateDialog;
    /**
     * Player passed in from outside; every audio row in this adapter shares it, so only one
     * attachment can be loading or playing at a time.
     */
    private MediaPlayer audioPlayer;
    /**
     * playingPosition and playingChildPosition name the row whose audio is playing, and the
     * loading pair names the row still preparing or seeking; -1 in either half means no such row.
     */
    private int playingPosition = -1;
    private int loadingPosition = -1;
    private String playingUrl = "";
    private int playingChildPosition = -1;
    private int loadingChildPosition = -1;
    private long familyId;
    /**
     * The adapter is its own expand/collapse listener so it can keep expandedLists, the indicator
     * icons and the progress timer in step with the user's taps. Data arrives later through
     * invalidate, which is why super gets null.
     */
    public ClassifiedTaskAdapter(Activity activity,long familyId,CustomTaskOperateDialog operateDialog,MediaPlayer audioPlayer) {
        super(null);
        this.activity = activity;
        this.familyId = familyId;
        this.operateDialog = operateDialog;
        this.audioPlayer = audioPlayer;
        addParentExpandCollapseListener(this);
    }
    /**
     * 数据初始化
     * @param objects
     */
    @Override
    public void invalidate(List objects) {
        // setData rebuilds and filters dataList, and only the filtered list reaches the base
        // adapter, so groups with all tasks done never show.
        setData(objects);
        super.invalidate(dataList);
    }
    /**
     * 更新数据
     * @param objects
     */
    public void invalidate(List objects,boolean isNotify) {
        // Same filtering as the one-argument form; when isNotify is true it also tries to keep the
        // groups the user had open across the refresh.
        setData(objects);
        //如果数据更新存在发生变化的Order值则不保持原展开格式
        if (isNotify) {
            // An iterator is used so stale entries can be removed from expandedLists during the
            // loop without a ConcurrentModificationException.
            for (Iterator<Map.Entry<Integer,BabyTaskListByNameGroup.Data>> it = expandedLists.entrySet().iterator(); it.hasNext();) {
                Map.Entry<Integer,BabyTaskListByNameGroup.Data> entry = it.next();
                // An index past the end of the new list cannot be re-expanded, so its entry is
                // dropped. For example, with 4 groups left, an entry for index 5 is removed.
                if (entry.getKey() >= dataList.size()) {
                    it.remove();
                    continue;
                }
                BabyTaskListByNameGroup.Data data = dataList.get(entry.getKey());
                // Expansion is kept only when the group now at that index has the same order as
                // the one that was open there. If the order differs, for example after a pin moved
                // it, the group opens collapsed, but its entry stays in the map.
                if (data.getInfo().getOrder() == entry.getValue().getInfo().getOrder()) {
                    data.setInitiallyExpanded(true);
                }
            }
        }
        super.invalidate(dataList);
    }
    /**
     * A group is kept when its info is null, or when its task list is non-empty and at least one
     * task has a status other than 3. Non-Data objects are skipped, and a null input gives an
     * empty list.
     */
    private void setData(List objects) {
        dataList = new ArrayList<>();
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof BabyTaskListByNameGroup.Data) {
                    BabyTaskListByNameGroup.Data data = (BabyTaskListByNameGroup.Data) object;
                    if (data.getInfo() == null) {
                        dataList.add(data);
                    }
                    // Counts tasks with status 3. With 3 tasks of which 2 have status 3, num is 2
                    // < 3 and the group is kept. With all 3 at status 3 it is dropped.
                    if (data.getTaskList() != null && !data.getTaskList().isEmpty()) {
                        int num = 0;
                        for (BabyTaskListByNameGroup.NameGroupTask task : data.getTaskList()) {
                            if (task.getStatus() == 3) {
                                num++;
                            }
                        }
                        if (num < data.getTaskList().size()) {
                            dataList.add(data);
                        }
                    }
                }
            }
        }
    }
    public List getDataList() {
        return dataList;
    }
    /**
     * 音频预备了
     */
    public void audioPrepared() {
        // Runs only when some row is waiting for preparation. The group's saved seekTo, in
        // milliseconds, decides whether playback must first jump to the position the user chose.
        if (loadingPosition != -1 && loadingChildPosition != -1) {
            int seekTo = dataList.get(loadingPosition).getSeekTo();
            // A non-zero seekTo starts a seek and leaves the row in the loading state;
            // seekComplete later performs the same promotion to playing.
            if (seekTo != 0) {
                audioPlayer.seekTo(seekTo);
            }else{
                playingPosition = loadingPosition;
                playingChildPosition = loadingChildPosition;
                loadingPosition = -1;
                loadingChildPosition = -1;
                // The payload list is delivered whole as a single payload; its first element 0
                // tells onBindViewHolder to repaint only the play and loading controls rather than
                // rebind the row.
                List<Object> payLoads = new ArrayList<>();
                payLoads.add(0);
                notifyItemChanged(getChildAdapterPosition(playingPosition, playingChildPosition),payLoads);
                //判断是否展开
                if (getExpandable(playingPosition)) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }
    /**
     * 播放完成
     */
    public void audioCompletion() {
        // The indices are copied into locals before the fields are cleared, so the row that just
        // finished can still be refreshed afterwards.
        int playingPosition = this.playingPosition;
        int playingChildPosition = this.playingChildPosition;
        handler.removeMessages(1);
        if (playingPosition != -1 && playingChildPosition != -1) {
            this.playingPosition = -1;
            this.playingChildPosition = -1;
            ((BabyTaskListByNameGroup.Data) getParent(playingPosition)).setSeekTo(0);
            notifyChildItemChanged(playingPosition, playingChildPosition);
        }
    }
    /**
     * seekTo完成
     */
    public void seekComplete() {
        // Called once the seek requested in audioPrepared or onStopTrackingTouch is done; it
        // promotes the loading row to playing, the same way audioPrepared does when no seek is
        // needed.
        if (loadingPosition != -1 && loadingChildPosition != -1) {
            playingPosition = loadingPosition;
            playingChildPosition = loadingChildPosition;
            loadingPosition = -1;
            loadingChildPosition = -1;
            List<Object> payLoads = new ArrayList<>();
            payLoads.add(0);
            notifyItemChanged(getChildAdapterPosition(playingPosition, playingChildPosition),payLoads);
            //判断是否展开
            if (getExpandable(playingPosition)) {
                handler.sendEmptyMessage(1);
            }
        }
    }
    /**
     * 播放异常
     */
    public void audioError() {
        // The playing row takes priority over the loading row when choosing which row to repaint
        // with its error state.
        int index = -1;
        int childIndex = -1;
        if (playingPosition != -1 && playingChildPosition != -1) {
            index = playingPosition;
            childIndex = playingChildPosition;
        }else if (loadingPosition != -1 && loadingChildPosition != -1) {
            index = loadingPosition;
            childIndex = loadingChildPosition;
        }
        // Clearing both group indices is enough for bind to show the idle play button, because
        // bind tests only the group indices.
        playingPosition = -1;
        loadingPosition = -1;
        if (index != -1 && childIndex != -1) {
            notifyChildItemChanged(index,childIndex);
            PromptUtils.showToast("播放失败");
        }
    }
    /*
     * 通过消息处理器发送一个消息,更新seekBar状态
     * */
    private Handler handler = new Handler(){
        // Handles message 1, the progress tick. The Handler is created with the adapter, so it
        // runs on the looper of the thread that constructs the adapter.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Sends a payload of [1, current position in ms]; onBindViewHolder passes that
                    // position to changeProgress on the playing row.
                    if (audioPlayer != null && playingPosition != -1) {
                        int progress = audioPlayer.getCurrentPosition();
                        List<Object> payLoads = new ArrayList<>();
                        payLoads.add(1);
                        payLoads.add(progress);
                        notifyItemChanged(getChildAdapterPosition(playingPosition,playingChildPosition),payLoads);
                        if (getExpanded(playingPosition)) {
                            // Reschedules itself only while the playing group is expanded.
                            // onParentExpanded and onParentCollapsed restart and cancel the loop.
                            handler.sendEmptyMessageDelayed(1,300);//每300毫秒发一次消息
                        }
                    }
                    break;
            }
        }
    };
    @Override
    public int getChildType(int parentPosition, int childPosition) {
        // 0 is returned when the group has no children list; onCreateChildViewHolder gives null
        // for that type.
        int type = 0;
        if (getParent(parentPosition).getChildren() != null) {
            if (dataList.get(parentPosition).getChildren().get(childPosition) instanceof BabyTaskListByNameGroup.NameGroupTaskRes) {
                type = TASK_INFO;
            }else{
                type = TASK_OPERATION;
            }
        }
        return type;
    }
    @Override
    public int getParentType(int parentPosition) {
        return BODY;
    }
    /**
     * Ends any loading or playing state in the adapter and repaints the affected row. It does not
     * touch the MediaPlayer itself.
     */
    public void stopPlay() {
        int index = -1;
        int childIndex = -1;
        if (playingPosition != -1 && playingChildPosition != -1) {
            index = playingPosition;
            childIndex = playingChildPosition;
        }else if (loadingPosition != -1 && loadingChildPosition != -1) {
            index = loadingPosition;
            childIndex = loadingChildPosition;
        }
        // All four indices are reset so that no later prepare, seek or completion callback
        // promotes or repaints a stale row.
        playingPosition = -1;
        playingChildPosition = -1;
        loadingPosition = -1;
        loadingChildPosition = -1;
        if (index != -1) {
            notifyChildItemChanged(index,childIndex);
        }
        handler.removeMessages(1);
    }
    /**
     * 完成或删除了任务
     * @param parentPosition
     * @param childPosition
     */
    public void deleteData(int parentPosition, int childPosition) {
        // The child row is removed from the view first. The model update below only marks the task
        // with status 3, so the task stays in getTaskList.
        notifyChildItemRemoved(parentPosition,childPosition);
        // The same guard appears in the other edit methods: the child must be a task (not an
        // attachment) and must belong to this group's task list before it is cast and changed.
        if (getParent(parentPosition).getChildren().get(childPosition) instanceof BabyTaskListByNameGroup.NameGroupTask && dataList.get(parentPosition).getTaskList().contains(getParent(parentPosition).getChildren().get(childPosition))) {
            ((BabyTaskListByNameGroup.NameGroupTask)getParent(parentPosition).getChildren().get(childPosition)).setStatus(3);
        }
        boolean taskComplete = true;
        // The group is complete only when every task has status 3. One task with any other status
        // keeps the group on screen.
        for (BabyTaskListByNameGroup.NameGroupTask task : dataList.get(parentPosition).getTaskList()) {
            if (task.getStatus() != 3) {
                taskComplete = false;
                break;
            }
        }
        // A finished group is taken out of dataList and its row is removed, so later indices shift
        // down by one.
        if (taskComplete) {
            dataList.remove(parentPosition);
            notifyParentItemRemoved(parentPosition);
        }
        // An empty adapter is reported through the event bus with code 70 so listeners outside the
        // adapter can react.
        if (dataList.isEmpty()) {
            EventBusUtils.post(70);
        }
        // A full refresh follows because removals may have shifted group and child indices that
        // bound rows and stored positions still use.
        notifyAllChanged();
    }
    /**
     * 重新设置时间
     * @param millis
     * @param parentPosition
     * @param childPosition
     */
    public void reTime(long millis, int parentPosition, int childPosition) {
        // Stores the new start time in milliseconds; rebinding the row reformats it as HH:mm and
        // rechecks the future-alarm mark.
        if (getParent(parentPosition).getChildren().get(childPosition) instanceof BabyTaskListByNameGroup.NameGroupTask && dataList.get(parentPosition).getTaskList().contains(getParent(parentPosition).getChildren().get(childPosition))) {
            ((BabyTaskListByNameGroup.NameGroupTask)getParent(parentPosition).getChildren().get(childPosition)).setSTime(millis);
        }
        notifyChildItemChanged(parentPosition,childPosition);
    }
    /**
     * Writes the new order into the group and moves it: order 0 sends it to the end, and any other
     * order moves it to the front.
     */
    public void stickyPlan(long familyId,int order,int parentPosition,int childPosition) {
        if (dataList != null) {
            BabyTaskListByNameGroup.Data data = dataList.get(parentPosition);
            data.getInfo().setOrder(order);
            // The group is appended before the original index is removed, so parentPosition still
            // points at the original entry. For example, in [A,B,C] unpinning B gives [A,B,C,B]
            // and then [A,C,B].
            if (order == 0) {
                dataList.add(data);
                dataList.remove(parentPosition);
            }else{
                dataList.remove(parentPosition);
                dataList.add(0,data);
            }
            // Passing dataList back through invalidate runs setData again, which refilters the
            // groups and rebuilds the expandable structure.
            invalidate(dataList);
        }
    }
    /**
     * 任务状态改变
     * @param collection
     * @param parentPosition
     * @param childPosition
     */
    public void changeCollection(int collection, int parentPosition, int childPosition) {
        // Sets the task's collection value and rebinds only that row.
        if (getParent(parentPosition).getChildren().get(childPosition) instanceof BabyTaskListByNameGroup.NameGroupTask && dataList.get(parentPosition).getTaskList().contains(getParent(parentPosition).getChildren().get(childPosition))) {
            ((BabyTaskListByNameGroup.NameGroupTask)getParent(parentPosition).getChildren().get(childPosition)).setCollection(collection);
        }
        notifyChildItemChanged(parentPosition,childPosition);
    }
    /**
     * 更新说明
     */
    public void updateRemark(String remark, List<TaskCommentsResult.TaskComment> comments, int parentPosition, int childPosition) {
        // The comment count comes from the size of the given list, so comments must be non-null
        // when the guard passes.
        if (getParent(parentPosition).getChildren().get(childPosition) instanceof BabyTaskListByNameGroup.NameGroupTask && dataList.get(parentPosition).getTaskList().contains(getParent(parentPosition).getChildren().get(childPosition))) {
            ((BabyTaskListByNameGroup.NameGroupTask)getParent(parentPosition).getChildren().get(childPosition)).setDesc(remark);
            ((BabyTaskListByNameGroup.NameGroupTask)getParent(parentPosition).getChildren().get(childPosition)).setCommentCount(comments.size());
            ((BabyTaskListByNameGroup.NameGroupTask)getParent(parentPosition).getChildren().get(childPosition)).setComments(comments);
        }
        notifyChildItemChanged(parentPosition,childPosition);
    }
    /**
     * 更新执行人列表
     */
    public void setExecutor(ArrayList<BabyTaskListByNameGroup.Executor> executors, int parentPosition, int childPosition) {
        // Replaces the executor list. When bind runs, a non-empty list makes the executor line
        // visible.
        if (getParent(parentPosition).getChildren().get(childPosition) instanceof BabyTaskListByNameGroup.NameGroupTask && dataList.get(parentPosition).getTaskList().contains(getParent(parentPosition).getChildren().get(childPosition))) {
            ((BabyTaskListByNameGroup.NameGroupTask)getParent(parentPosition).getChildren().get(childPosition)).setExecutors(executors);
        }
        notifyChildItemChanged(parentPosition,childPosition);
    }
    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType) {
        // Every group row uses the same layout, because getParentType always returns BODY.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_home_custom_task_item,parent,false);
        return new TaskDataViewHolder(view);
    }
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Child layouts follow getChildType: attachment rows get TaskInfoViewHolder and task rows
        // get TaskOperationViewHolder.
        if (viewType == TASK_INFO) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_task_info_item,parent,false);
            return new TaskInfoViewHolder(view);
        }else if (viewType == TASK_OPERATION) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_task_operate_item,parent,false);
            return new TaskOperationViewHolder(view);
        }else {
            return null;
        }
    }
    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition) {
        // Groups are bound only when the holder is of the expected type and a parent exists at
        // that position.
        if (parentViewHolder instanceof TaskDataViewHolder) {
            if (getParent(parentPosition) != null) {
                ((TaskDataViewHolder)parentViewHolder).bind((BabyTaskListByNameGroup.Data)getParent(parentPosition));
            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind through the base adapter. A non-empty one
        // carries the list built by audioPrepared, seekComplete or the handler.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }else{
            // The first payload is the List<Object> passed to notifyItemChanged, not an element of
            // it.
            List<Object> payLoads = (List<Object>) payloads.get(0);
            int finalIndex;
            // Code 0 refreshes the loading and play controls. Any other code is treated as a
            // progress update whose second element is the position in ms.
            if ((int)payLoads.get(0) == 0) {
                if (holder instanceof TaskInfoViewHolder) {
                    ((TaskInfoViewHolder) holder).changeAudioControl(position);
                }
            }else{
                finalIndex = (int)payLoads.get(1);
                if (holder instanceof TaskInfoViewHolder) {
                    ((TaskInfoViewHolder) holder).changeProgress(playingPosition,finalIndex);
                }
            }
        }
    }
    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition) {
        // The child's class decides which holder cast and bind are used, matching the type chosen
        // in getChildType.
        if (getParent(parentPosition).getChildren().get(childPosition) instanceof BabyTaskListByNameGroup.NameGroupTaskRes) {
            ((TaskInfoViewHolder)childViewHolder).bind((BabyTaskListByNameGroup.NameGroupTaskRes) getParent(parentPosition).getChildren().get(childPosition));
        }else if (getParent(parentPosition).getChildren().get(childPosition) instanceof BabyTaskListByNameGroup.NameGroupTask) {
            ((TaskOperationViewHolder)childViewHolder).bind((BabyTaskListByNameGroup.NameGroupTask) getParent(parentPosition).getChildren().get(childPosition));
        }
    }
    @Override
    public void onParentExpanded(RecyclerView recyclerView, ParentViewHolder parentViewHolder, int parentPosition, boolean isCallback, boolean notifyExpand) {
        try {
            // The expanded group is remembered by index; any failure here is only printed, so the
            // rest of the expand handling still runs.
            BabyTaskListByNameGroup.Data data = (BabyTaskListByNameGroup.Data) getDataList().get(parentPosition);
            expandedLists.put(parentPosition,data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (parentViewHolder instanceof TaskDataViewHolder) {
            // The list scrolls by the vertical gap between the group row and the RecyclerView so
            // the opened group moves to the top. For example, a list at screen y 200 and a row at
            // y 650 scroll by 450.
            int[] recyclerLocation = new int[2];
            recyclerView.getLocationOnScreen(recyclerLocation);
            int[] viewLocation = new int[2];
            parentViewHolder.itemView.getLocationOnScreen(viewLocation);
            recyclerView.smoothScrollBy(0,viewLocation[1] - recyclerLocation[1]);
        }
        // The decoration strip shown under every third collapsed group is hidden while the group
        // is open.
        if (parentViewHolder.getView(R.id.home_custom_task_decoration).getVisibility() == View.VISIBLE) {
            parentViewHolder.getView(R.id.home_custom_task_decoration).setVisibility(View.GONE);
        }
        // Opening a group with a red dot clears the new-task badge for each ID collected in bind.
        // The ID list is then emptied so the badges are not cleared twice.
        if (parentViewHolder.getView(R.id.home_custom_task_red_dot).getVisibility() == View.VISIBLE) {
            parentViewHolder.getView(R.id.home_custom_task_red_dot).setVisibility(View.GONE);
            for (long taskId : ((TaskDataViewHolder)parentViewHolder).getNewTaskIds()) {
                BadgeUtils.removeNewPlan(UserInfoUtils.getUserId(),familyId,taskId);
            }
            ((TaskDataViewHolder)parentViewHolder).getNewTaskIds().clear();
        }
        ImageView indicateImg = (ImageView) parentViewHolder.getView(R.id.home_custom_task_indicate_img);
        // The tag is 1 or 3 when collapsed, as set in bind. Expanding lowers it to 0 (the group
        // has a timer) or 2 (no timer), and 0 chooses the highlighted expanded icon.
        indicateImg.setTag((int)indicateImg.getTag() - 1);
        indicateImg.setImageResource((int)indicateImg.getTag() == 0 ? R.mipmap.img_home_custom_task_indicate_expanded : R.mipmap.img_home_task_indicate_expanded);
        // Restarts the progress ticks if the group being opened holds the playing audio.
        if (playingPosition == parentViewHolder.getParentPosition()) {
            handler.sendEmptyMessage(1);
        }
    }
    @Override
    public void onParentCollapsed(RecyclerView recyclerView, ParentViewHolder parentViewHolder, int parentPosition, boolean isCallback, boolean notifyCollapse) {
        try {
            // Removing an absent key is harmless. Any failure is only printed, so the view updates
            // below still happen.
            expandedLists.remove(parentPosition);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Every third group (positions 2, 5, 8, ...) shows the decoration and hides the separator
        // line. For position 2, (2+1) % 3 is 0.
        if ((parentViewHolder.getParentPosition() + 1) % 3 == 0) {
            parentViewHolder.getView(R.id.home_custom_task_decoration).setVisibility(View.VISIBLE);
            parentViewHolder.getView(R.id.home_custom_task_line).setVisibility(View.GONE);
        }else{
            parentViewHolder.getView(R.id.home_custom_task_decoration).setVisibility(View.GONE);
            parentViewHolder.getView(R.id.home_custom_task_line).setVisibility(View.VISIBLE);
        }
        ImageView indicateImg = (ImageView) parentViewHolder.getView(R.id.home_custom_task_indicate_img);
        // The reverse of the expand step: 0 becomes 1, which picks the highlighted collapsed icon,
        // and 2 becomes 3, which picks the plain one.
        indicateImg.setTag((int)indicateImg.getTag() + 1);
        indicateImg.setImageResource((int)indicateImg.getTag() == 1 ? R.mipmap.img_home_custom_task_indicate : R.mipmap.img_home_task_indicate);
        // The seek bar of a collapsed group is hidden, so its progress ticks are cancelled until
        // it is expanded again.
        if (playingPosition == parentViewHolder.getParentPosition()) {
            XLog.i(LOG_TAG,"playingPosition=" + playingPosition);
            handler.removeMessages(1);
        }
    }
    /**
     * 展开时的动画
     * @param indicate
     * @param isExpand
     */
    private void indicateAnimation(View indicate,boolean isExpand) {
        // Expanding turns the view from 0 to 90 degrees and collapsing turns it from 90 back to 0,
        // over 300 ms.
        float start = 90;
        float end = 0;
        if (isExpand) {
            start = 0;
            end = 90;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicate,View.ROTATION, start, end);
        animator.setDuration(300);
        animator.start();
    }
    /**
     * 生成执行人
     * @param executors
     * @return
     */
    private String createExecutorString(List<BabyTaskListByNameGroup.Executor> executors) {
        // Joins executor names after a label, separated by "、". For example, [A, B, C] gives
        // "执行人：A、B、C", and a null or empty list gives "".
        String executor = "";
        if (executors != null) {
            for (int i = 0; i < executors.size(); i++) {
                if (i == 0) {
                    executor += "执行人：" + executors.get(i).getName();
                }else{
                    executor += "、" + executors.get(i).getName();
                }
            }
        }
        return executor;
    }
    /**
     * 大分类ViewHolder
     */
    class TaskDataViewHolder extends ParentViewHolder {
        /**
         * IDs of tasks flagged as new for this user and family, rebuilt on each bind.
         */
        private List<Long> newTaskIds = new ArrayList<>();
        public TaskDataViewHolder(View itemView) {
            super(itemView);
        }
        public void bind(BabyTaskListByNameGroup.Data data) {
            TextView name = (TextView) getView(R.id.home_custom_task_name);
            name.setText(data.getInfo().getName());

            boolean hasTimer = false;
            for (BabyTaskListByNameGroup.NameGroupTask task : data.getTaskList()) {
                // A group counts as timed when any task has an alarm set for this user and its
                // start time is still in the future. Such groups get a teal name and the
                // highlighted indicator icons.
                if (AlarmUtils.getInstance(activity).existAlarm(UserInfoUtils.getUserId(),task.getTId()) && task.getSTime() > System.currentTimeMillis()) {
                    hasTimer = true;
                    break;
                }
            }
            // Order 1 shows the pinned marker; any other order hides it.
            if (data.getInfo().getOrder() == 1) {
                getView(R.id.home_custom_task_top).setVisibility(View.VISIBLE);
            }else {
                getView(R.id.home_custom_task_top).setVisibility(View.GONE);
            }
            //指示针绘制
            ImageView indicateImg = (ImageView) getView(R.id.home_custom_task_indicate_img);
            // The tag records which of four icon states is showing: 0 or 1 for timed groups and 2
            // or 3 for others, with the even value meaning expanded. onParentExpanded and
            // onParentCollapsed step it by one.
            if (hasTimer) {
                name.setTextColor(Color.parseColor("#4ccccf"));
                if (isExpanded()) {
                    indicateImg.setImageResource(R.mipmap.img_home_custom_task_indicate_expanded);
                    indicateImg.setTag(0);
                }else{
                    indicateImg.setImageResource(R.mipmap.img_home_custom_task_indicate);
                    indicateImg.setTag(1);
                }
            }else{
                name.setTextColor(Color.parseColor("#666666"));
                if (isExpanded()) {
                    indicateImg.setTag(2);
                    indicateImg.setImageResource(R.mipmap.img_home_task_indicate_expanded);
                }else{
                    indicateImg.setTag(3);
                    indicateImg.setImageResource(R.mipmap.img_home_task_indicate);
                }
            }
            View decoration = getView(R.id.home_custom_task_decoration);
            View line = getView(R.id.home_custom_task_line);
            // Uses the same every-third-row rule as onParentCollapsed, so bound rows and collapsed
            // rows match.
            if ((getParentPosition() + 1) % 3 == 0) {
                decoration.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
            }else {
                decoration.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            }
            View redDot = getView(R.id.home_custom_task_red_dot);
            int isNew = 0;
            // IDs of this group's new tasks are kept here until the group is expanded.
            // onParentExpanded clears each ID's badge and then empties the list.
            newTaskIds.clear();
            for (BabyTaskListByNameGroup.NameGroupTask task : data.getTaskList()) {
                if (BadgeUtils.isNewPlan(UserInfoUtils.getUserId(), familyId, task.getTId())) {
                    newTaskIds.add(task.getTId());
                    isNew = 1;
                }
            }
            if (isNew == 1) {
                redDot.setVisibility(View.VISIBLE);
            }else {
                redDot.setVisibility(View.GONE);
            }
        }
        public List<Long> getNewTaskIds() {
            return newTaskIds;
        }
    }
    /**
     * 任务Ops ViewHolder
     */
    public class TaskOperationViewHolder extends ChildViewHolder {
        /**
         * The task bound last. The click listeners read this field, so they act on the holder's
         * current task.
         */
        private BabyTaskListByNameGroup.NameGroupTask nameGroupTasks;
        public TaskOperationViewHolder(View itemView) {
            super(itemView);
        }
        public void bind(BabyTaskListByNameGroup.NameGroupTask nameGroupTask){
            nameGroupTasks = nameGroupTask;
            ImageView flag = (ImageView) getView(R.id.home_custom_task_flag);
            TextView time = (TextView) getView(R.id.home_custom_task_time);
            // The start time is shown as hours and minutes only.
            time.setText(TimeStampUtils.timeStampToString("HH:mm",nameGroupTask.getSTime()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions are read when the click happens, not when the row was bound, so
                    // the dialog gets the row's current indices even after rows above it have
                    // moved.
                    operateDialog.setNameGroupTaskInfo(dataList.get(getParentPosition()).getInfo().getOrder(),nameGroupTasks,getParentPosition(),getChildPosition());
                    operateDialog.show();
                }
            });
            ImageView mark = (ImageView) getView(R.id.home_custom_task_mark);
            TextView remindTime = (TextView) getView(R.id.home_custom_task_remind_time);
            // Status 1 shows the done mark with the finish time. Otherwise a pending future alarm
            // shows the reminder mark. Else no mark and no time are shown.
            if (nameGroupTasks.getStatus() == 1) {
                mark.setImageResource(R.mipmap.img_task_complete_mark);
                remindTime.setText(TimeStampUtils.timeStampToString("HH:mm",nameGroupTasks.getFinishTime()));
            }else if (AlarmUtils.getInstance(activity).existAlarm(UserInfoUtils.getUserId(),nameGroupTasks.getTId()) && nameGroupTasks.getSTime() > System.currentTimeMillis()) {
                mark.setImageResource(R.mipmap.img_asst_operate_notify);
                remindTime.setText("");
            }else{
                mark.setImageResource(0);
                remindTime.setText("");
            }

            LinearLayout commentLayout = (LinearLayout) getView(R.id.home_custom_task_item_comments);
            // Comment views are rebuilt from scratch on each bind, so a recycled row does not keep
            // another task's comments.
            commentLayout.removeAllViews();
            if (nameGroupTask.getComments() != null) {
                for (TaskCommentsResult.TaskComment comment : nameGroupTask.getComments()) {
                    View commentView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_task_comment_item,commentLayout,false);
                    TextView commentTime = (TextView) commentView.findViewById(R.id.home_custom_task_comment_create_time);
                    TextView commentContent = (TextView) commentView.findViewById(R.id.home_custom_task_comment_content);
                    commentContent.setText(comment.getContent());
                    // Links and phone numbers in comment text are turned into clickable spans.
                    CustomURLSpan.setURLSpan(0,commentContent);
                    CustomPhoneNumberSpan.setPhoneNumberSpan(0,commentContent);
                    commentTime.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd  HH:mm",comment.getCreateTime()));
                    commentLayout.addView(commentView);
                    commentContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            operateDialog.setNameGroupTaskInfo(dataList.get(getParentPosition()).getInfo().getOrder(),nameGroupTasks,getParentPosition(),getChildPosition());
                            operateDialog.show();
                        }
                    });
                }
                // When the task has more than 5 comments, a hint row is added after the listed
                // ones.
                if (nameGroupTask.getCommentCount() > 5) {
                    View commentHint = LayoutInflater.from(activity).inflate(R.layout.layout_custom_task_comment_hint_item,commentLayout,false);
                    commentLayout.addView(commentHint);
                }
            }
            View titleView = getView(R.id.home_custom_task_title);
            View titleLine = getView(R.id.home_custom_task_title_line);
            titleView.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
            // Attachment children come first and task children after them. The child whose index
            // equals the attachment count is the first task and gets the section title. With 2
            // attachments, child 2 shows it.
            if (getParent(getParentPosition()) instanceof BabyTaskListByNameGroup.Data) {
                int nameSize = ((BabyTaskListByNameGroup.Data) getParent(getParentPosition())).getTaskResList() == null ? 0 : ((BabyTaskListByNameGroup.Data) getParent(getParentPosition())).getTaskResList().size();
                if (getChildPosition() == nameSize) {
                    titleView.setVisibility(View.VISIBLE);
                    titleLine.setVisibility(View.VISIBLE);
                }
            }
            TextView remark = (TextView) getView(R.id.home_custom_task_item_remark_text);
            remark.setText(nameGroupTask.getDesc());
            CustomURLSpan.setURLSpan(0,remark);
            CustomPhoneNumberSpan.setPhoneNumberSpan(0,remark);
            if (TextUtils.isEmpty(nameGroupTask.getDesc())) {
                remark.setVisibility(View.GONE);
            }else{
                remark.setVisibility(View.VISIBLE);
            }
            LogUtils.d("TAG","--------nameGroupTask.getMselectType()-------"+nameGroupTask.getMselectType());
            TextView executor = (TextView) getView(R.id.home_custom_task_item_exeutor_text);
            // Select type 3 shows a fixed label instead of names. Even then, the line stays hidden
            // unless the executor list is non-empty.
            if(nameGroupTask.getMselectType()!=3){
                executor.setText(createExecutorString(nameGroupTask.getExecutors()));
            }else{
                executor.setText("全部亲友");
            }

            if (nameGroupTask.getExecutors() != null && !nameGroupTask.getExecutors().isEmpty()) {
                executor.setVisibility(View.VISIBLE);
            }else{
                executor.setVisibility(View.GONE);
            }
        }
    }
    class TaskInfoViewHolder extends ChildViewHolder {
        private BabyTaskListByNameGroup.NameGroupTaskRes nameGroupTaskRes;
        public TaskInfoViewHolder(View itemView) {
            super(itemView);
        }
        public void bind(BabyTaskListByNameGroup.NameGroupTaskRes groupTaskRes) {
            // Saved for the seek bar listener, which reads the duration and URL of the row's
            // attachment.
            this.nameGroupTaskRes = groupTaskRes;
            View taskInfo = getView(R.id.home_custom_task_info);
            View taskAudio = getView(R.id.home_custom_task_info_audio);
            TextView taskInsideName = (TextView) getView(R.id.home_task_inside_name);
            ImageView taskInsideIcon = (ImageView) getView(R.id.home_task_inside_icon);
            // Type 1 is an image and type 3 a video; both show the tappable info block. Type 2 is
            // audio and shows the player controls. Any other type leaves visibility unchanged.
            switch (groupTaskRes.getResType()) {
                case 1:
                    taskInfo.setVisibility(View.VISIBLE);
                    taskAudio.setVisibility(View.GONE);
                    taskInsideName.setText(R.string.res_pic);
                    taskInsideIcon.setImageResource(R.mipmap.img_home_task_img);
                    break;
                case 2:
                    taskInfo.setVisibility(View.GONE);
                    taskAudio.setVisibility(View.VISIBLE);
                    taskInsideName.setText(R.string.res_audio);
                    ImageView newsFeedAudioOperate = (ImageView) getView(R.id.news_feed_audio_operate);
                    ProgressBar newsFeedProgress = (ProgressBar) getView(R.id.news_feed_audio_progress);
                    SeekBar newsFeedSeekTo = (SeekBar) getView(R.id.news_feed_audio_seek_bar);
                    TextView newsFeedCurrentTime = (TextView) getView(R.id.news_feed_audio_current_time);
                    TextView newsFeedContentTime = (TextView) getView(R.id.news_feed_audio_content_time);
                    //判断播放控制按钮展示
                    if (loadingPosition == getParentPosition()) {
                        newsFeedAudioOperate.setVisibility(View.GONE);
                        newsFeedProgress.setVisibility(View.VISIBLE);
                    }else{
                        newsFeedAudioOperate.setVisibility(View.VISIBLE);
                        newsFeedProgress.setVisibility(View.GONE);
                    }

                    // While this group plays, the button shows the img_audio_play icon; otherwise
                    // it shows img_audio_pause.
                    if (playingPosition == getParentPosition()) {
                        newsFeedAudioOperate.setImageResource(R.mipmap.img_audio_play);
                    }else{
                        newsFeedAudioOperate.setImageResource(R.mipmap.img_audio_pause);
                    }
                    // Duration is multiplied by 1000 so the bar's range matches the millisecond
                    // positions from MediaPlayer.getCurrentPosition. For example, 15 s gives a
                    // maximum of 15000.
                    newsFeedContentTime.setText(RecorderUtils.getTimeString(nameGroupTaskRes.getDuration() * 1000));
                    newsFeedSeekTo.setMax(nameGroupTaskRes.getDuration() * 1000);
                    // The bar and time text are restored from the group's saved seekTo, so a
                    // collapsed or recycled row shows where playback stopped.
                    newsFeedSeekTo.setProgress(((BabyTaskListByNameGroup.Data) getParent(getParentPosition())).getSeekTo());
                    newsFeedCurrentTime.setText(RecorderUtils.getTimeString(((BabyTaskListByNameGroup.Data) getParent(getParentPosition())).getSeekTo()));
                    //避免onBindViewHolder异常复用
                    newsFeedSeekTo.setOnSeekBarChangeListener(null);
                    newsFeedSeekTo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // A user drag on the playing row stops the progress ticks so they do
                            // not pull the thumb back while it is being dragged.
                            if (handler.hasMessages(1) && fromUser && playingPosition == getParentPosition()) {
                                handler.removeMessages(1);
                            }
                            // User drags and tick updates on the playing row both store the
                            // position as the group's seekTo, which audioPrepared and stopped
                            // playback use later.
                            if (fromUser || playingPosition == getParentPosition()) {
                                ((BabyTaskListByNameGroup.Data) getParent(getParentPosition())).setSeekTo(progress);
                                newsFeedCurrentTime.setText(RecorderUtils.getTimeString(((BabyTaskListByNameGroup.Data) getParent(getParentPosition())).getSeekTo()));
                            }
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            if (playingPosition == getParentPosition()) {
                                handler.removeMessages(1);
                            }
                        }
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Releasing the thumb on a playing row seeks the player and turns the
                            // row back into loading with the spinner showing; seekComplete
                            // promotes it to playing again.
                            if (playingPosition == getParentPosition()) {
                                audioPlayer.seekTo(((BabyTaskListByNameGroup.Data) getParent(getParentPosition())).getSeekTo());
                                playingPosition = -1;
                                playingChildPosition = -1;
                                loadingPosition = getParentPosition();
                                loadingChildPosition = getChildPosition();
                                newsFeedProgress.setVisibility(View.VISIBLE);
                                newsFeedAudioOperate.setVisibility(View.GONE);
                            }else if (loadingPosition == getParentPosition()){
                                try {
                                    audioPlayer.reset();
                                    audioPlayer.setDataSource((String)groupTaskRes.getResUrl());
                                    audioPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    newsFeedProgress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the spinner cancels the pending load: the player is reset
                            // and the loading row goes back to its idle controls.
                            if (loadingPosition != -1 && loadingChildPosition != -1) {
                                audioPlayer.reset();
                                int parentPosition = loadingPosition;
                                int childPosition = loadingChildPosition;
                                loadingPosition = -1;
                                loadingChildPosition = -1;
                                notifyChildItemChanged(parentPosition,childPosition);
                            }
                        }
                    });
                    newsFeedAudioOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While audio plays, the player is stopped and reset to its idle
                            // state, which setDataSource needs. A tap on the row that was playing
                            // only stops it; a tap on another row starts loading that row's audio.
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                                audioPlayer.reset();
                                handler.removeMessages(1);
                                int index = playingPosition;
                                int childIndex = playingChildPosition;
                                if (playingPosition != -1 && playingChildPosition != -1) {
                                    playingPosition = -1;
                                    playingChildPosition = -1;
                                    notifyChildItemChanged(index,childIndex);
                                }
                                // Stopping the row that was playing also clears the keep-screen-on
                                // flag on the window.
                                if (index == getParentPosition() && childIndex == getChildPosition()) {
                                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                }else{
                                    // Loading is asynchronous; the row is marked as loading, and
                                    // audioPrepared or audioError completes or ends the state.
                                    try {
                                        audioPlayer.setDataSource((String)groupTaskRes.getResUrl());
                                        audioPlayer.prepareAsync();
                                        playingUrl = (String)groupTaskRes.getResUrl();
                                        loadingPosition = getParentPosition();
                                        loadingChildPosition = getChildPosition();

                                        notifyChildItemChanged(loadingPosition,loadingChildPosition);
                                        UmengUtils.onEvent("plan_play_audio");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else{
                                try {
                                    // Any load already in progress is abandoned and its row
                                    // repainted before the new source is set, so only one row
                                    // shows the spinner.
                                    if (loadingPosition != -1 && loadingChildPosition != -1) {
                                        audioPlayer.reset();
                                        int parentPosition = loadingPosition;
                                        int childPosition = loadingChildPosition;
                                        loadingPosition = -1;
                                        loadingChildPosition = -1;
                                        notifyChildItemChanged(parentPosition,childPosition);
                                    }
                                    // For audio attachments the resource URL is a String; for
                                    // images it is a list and for videos a FirstResult.Video, as
                                    // the casts here and below assume.
                                    audioPlayer.setDataSource((String)groupTaskRes.getResUrl());
                                    audioPlayer.prepareAsync();
                                    playingUrl = (String)groupTaskRes.getResUrl();
                                    loadingPosition = getParentPosition();
                                    loadingChildPosition = getChildPosition();

                                    notifyChildItemChanged(loadingPosition,loadingChildPosition);
                                    UmengUtils.onEvent("plan_play_audio");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    break;
                case 3:
                    taskInfo.setVisibility(View.VISIBLE);
                    taskAudio.setVisibility(View.GONE);
                    taskInsideName.setText(R.string.res_video);
                    taskInsideIcon.setImageResource(R.mipmap.img_home_task_video);
                    break;
            }
            // The listener is set for every type, but only image (1) and video (3) taps do
            // anything.
            taskInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (groupTaskRes.getResType()) {
                        case 1:
                            // Opens the image viewer at index 0 with the attachment's list of
                            // image URLs.
                            LookImageActivity.startLookImageActivity(activity,0,null,(ArrayList)groupTaskRes.getResUrl());
                            UmengUtils.onEvent("plan_watch_pic");
                            break;
                        case 3:
                            // Opens the video player with the URL taken from the attachment's
                            // Video object.
                            VideoActivity.startVideoActivity(activity,"",((FirstResult.Video)groupTaskRes.getResUrl()).getUrl());
                            break;
                    }
                }
            });
        }
        public void changeProgress(int index,int progress) {
            // Called from onBindViewHolder with the playing group index and the player position in
            // ms. The value is stored on the group so a later bind restores the bar.
            BabyTaskListByNameGroup.Data parent = (BabyTaskListByNameGroup.Data) getParent(index);
            if (parent != null) {
                ((BabyTaskListByNameGroup.Data) getParent(index)).setSeekTo(progress);
            }
            SeekBar newsFeedSeekTo = (SeekBar) getView(R.id.news_feed_audio_seek_bar);
            // Setting the progress in code reaches onProgressChanged with fromUser false; that
            // listener updates seekTo and the time text again only when this group is playing.
            newsFeedSeekTo.setProgress(progress);
            TextView newsFeedCurrentTime = (TextView) getView(R.id.news_feed_audio_current_time);
            newsFeedCurrentTime.setText(RecorderUtils.getTimeString(progress));
        }
        public void changeAudioControl(int position) {
            ProgressBar newsFeedProgress = (ProgressBar) getView(R.id.news_feed_audio_progress);
            ImageView newsFeedAudioOperate = (ImageView) getView(R.id.news_feed_audio_operate);
            // Compares flat adapter positions, so only the exact loading row shows the spinner;
            // bind's check uses only the group index.
            if (getChildAdapterPosition(loadingPosition,loadingChildPosition) == position) {
                newsFeedAudioOperate.setVisibility(View.GONE);
                newsFeedProgress.setVisibility(View.VISIBLE);
            }else{
                newsFeedAudioOperate.setVisibility(View.VISIBLE);
                newsFeedProgress.setVisibility(View.GONE);
            }
            // The playing icon goes only to the row whose flat position matches the playing pair.
            // Every other row gets the paused icon.
            if (getChildAdapterPosition(playingPosition,playingChildPosition) == position) {
                newsFeedAudioOperate.setImageResource(R.mipmap.img_audio_play);
            }else{
                newsFeedAudioOperate.setImageResource(R.mipmap.img_audio_pause);
            }
        }
    }
}
