/*
 * Bottom dialog that lists the actions allowed on one task and turns the chosen one into calls on
 * an AsstOperateListener. The adapter calls setTaskInfo before show; setTaskInfo copies the task's
 * fields and rebuilds the action grid from status, start time and the user's role or authorship. A
 * chosen action arrives as an event bus message with key 64 carrying its name. Delete goes through
 * a confirm prompt answered in onClick, and reTime opens a TaskRetimeDialog that answers through
 * reTimeResult. The dialog registers on the bus when built and unregisters in onDestroy.
 */
package com.galvotra.daiwa.plan;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TimeLineTaskOperateDialog extends BaseDialog implements View.OnClickListener, UpdatePlanRemarkDialog.UpdatePlanRemarkCallback
        , TaskRetimeDialog.ReTimeCallback {

    private Activity activity;
    private RecyclerView operateList;
    private TextView noOperateCanUse;
    private TaskOperateAdapter adapter;
    private List<TaskOperateMode> taskOperateModes = new ArrayList<>();
    private AsstOperateListener operateListener;
    /**
     * Viewer's role, given at construction. Guardians get the complete, reTime and delete actions
     * whatever the task's creator.
     */
    private int role;

    private TaskRetimeDialog retimeDialog;

    /**
     * Copied from the last task given to setTaskInfo and read later by the event and callback
     * handlers.
     */
    private long tId;
    private long groupId;
    private String name;
    private int type;
    private int countType;
    private int day;
    private int order;
    private int collection;
    private String remark;
    private long sTime;
    private int commentCount;
    private long zeroTime;
    private ArrayList<BabyTaskListByNameGroup.Executor> executors;
    private int planRole;
    /**
     * Handed back to the listener to locate the row; the adapter passes -1 as childPosition for
     * parent rows.
     */
    private int parentPosition;
    private int childPosition;
    private long taskCreateTime;
    private int status;
    private long taskCreateUser;

    /**
     * Registers with the event bus right away, so onDestroy is needed to unregister. The action
     * grid shows three actions per row.
     */
    public TimeLineTaskOperateDialog(Context context, int role, AsstOperateListener operateListener) {
        super(context, R.layout.dialog_custom_task_operate);
        EventBusUtils.register(this);
        this.activity = activity;
        this.operateListener = operateListener;
        this.role = role;
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        operateList = (RecyclerView) findViewById(R.id.custom_task_operate_list);
        noOperateCanUse = (TextView) findViewById(R.id.no_operate_can_use);
        operateList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        adapter = new TaskOperateAdapter(true, getContext());
        operateList.setAdapter(adapter);
    }

    public void onDestroy() {
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        // Only key 64 is handled; its message string matches one of the action names created
        // below. Every handled message ends by dismissing this dialog, including delete, whose
        // confirm prompt still reports to onClick.
        if (eventBusMessage.getKey() == 64) {
            String key = (String) eventBusMessage.getMessage();
            switch (key) {
                case "complete":
                    // Complete is forwarded only for tasks that are not already complete.
                    if (status != 1 && operateListener != null) {
                        operateListener.completeTask(tId, type, countType, sTime);
                    }
                    UmengUtils.onEvent("plan_function_time_complete");
                    break;
                case "notify":
                    if (operateListener != null) {
                        operateListener.addNotify(tId, groupId, name, sTime);
                    }
                    UmengUtils.onEvent("plan_function_time_notify");
                    break;
                case "delete":
                    PromptUtils.showPromptDialog(getContext(), getContext().getString(R.string.confirm_delete), this);
                    UmengUtils.onEvent("plan_function_time_delete");
                    break;
                case "reTime":
                    // The retime dialog is built once and reused, preset each time to the task's
                    // current start time.
                    if (retimeDialog == null) {
                        retimeDialog = new TaskRetimeDialog(getContext(), this);
                    }
                    retimeDialog.setDefaultTime(sTime);
                    retimeDialog.show();
                    UmengUtils.onEvent("plan_function_time_retime");
                    break;
            }
            dismiss();
        }
    }

    /**
     * Fields are assigned first because the action setters read tId and taskCreateUser. Actions
     * are then added in a fixed order: notify, complete, reTime, delete. If none qualify, the
     * no-operation text replaces the grid.
     */
    public void setTaskInfo(BabyTasksResult.Data data, int parentPosition, int childPosition) {
        taskOperateModes.clear();
        tId = data.getTId();
        groupId = data.getGroupId();
        name = data.getName();
        type = data.getType();
        countType = data.getCountType();
        day = data.getDay();
        remark = data.getDesc();
        sTime = data.getSTime();
        zeroTime = data.getDayZeroTime();
        executors = data.getExecutors();
        planRole = data.getRole();
        status = data.getStatus();
        taskCreateUser = data.getCreateUser();
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        setNotifyStatus(data.getStatus(), data.getSTime());
        setCompleteStatus(data.getStatus(), data.getSTime());
        setRetimeStatus();
        setDeleteStatus();
        if (taskOperateModes.isEmpty()) {
            noOperateCanUse.setVisibility(View.VISIBLE);
            operateList.setVisibility(View.GONE);
        } else {
            noOperateCanUse.setVisibility(View.GONE);
            operateList.setVisibility(View.VISIBLE);
            adapter.setTaskOperates(taskOperateModes);
        }
    }

    /**
     * Required by the implemented callback interface; does nothing.
     */
    @Override
    public void updatePlanName(String planName) {

    }

    /**
     * Notify is offered for unfinished tasks whose start time is now or later, and is preselected
     * when an alarm already exists.
     */
    private void setNotifyStatus(int status, long sTime) {
        if (status != 1 && sTime >= System.currentTimeMillis()) {
            TaskOperateMode notify = new TaskOperateMode("notify", R.string.notify,
                    R.drawable.xml_asst_operate_notify, false);
            if (AlarmUtils.getInstance(getContext()).existAlarm(UserInfoUtils.getUserId(), tId)) {
                notify.setSelect(true);
            } else {
                notify.setSelect(false);
            }
            taskOperateModes.add(notify);
        }
    }

    /**
     * A completed task gets a selected "already complete" action. An unfinished task past its
     * start time gets complete only for a guardian or the task's creator. A future task gets none.
     */
    private void setCompleteStatus(int status, long sTime) {
        if (status == 1) {
            TaskOperateMode complete = new TaskOperateMode("complete", R.string.already_complete,
                    R.drawable.xml_asst_operate_complete, true);
            taskOperateModes.add(complete);
        } else if (sTime <= System.currentTimeMillis()) {
            if (RoleUtils.isGuardian(role) || taskCreateUser == UserInfoUtils.getUserId()) {
                TaskOperateMode complete = new TaskOperateMode("complete", R.string.complete,
                        R.drawable.xml_asst_operate_complete, false);
                if (AlarmUtils.getInstance(getContext()).existAlarm(UserInfoUtils.getUserId(), tId)) {
                    complete.setSelect(true);
                } else {
                    complete.setSelect(false);
                }
                taskOperateModes.add(complete);
            }
        }
    }

    /**
     * Offered only to guardians and the task's creator.
     */
    private void setRetimeStatus() {
        if (RoleUtils.isGuardian(role) || UserInfoUtils.getUserId() == taskCreateUser) {
            TaskOperateMode retime = new TaskOperateMode("reTime", R.string.retime,
                    R.drawable.xml_asst_operate_retime, false);
            taskOperateModes.add(retime);
        }
    }

    /**
     * Offered only to guardians and the task's creator.
     */
    private void setDeleteStatus() {
        if (RoleUtils.isGuardian(role) || taskCreateUser == UserInfoUtils.getUserId()) {
            TaskOperateMode delete = new TaskOperateMode("delete", R.string.delete,
                    R.drawable.xml_asst_operate_delete, false);
            taskOperateModes.add(delete);
        }
    }

    /**
     * Receives clicks from the delete confirmation prompt. Only the confirm button deletes, and
     * every click dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            if (operateListener != null) {
                operateListener.deleteTask(tId, type, zeroTime, parentPosition, childPosition);
            }
        }
        dismiss();
    }

    /**
     * Builds the new timestamp from sTime and the picked time[0] and time[1] through
     * getModifyTimestamp. isExecutor is true only when the current user's id appears among the
     * task's executors; a null or empty list gives false.
     */
    @Override
    public void reTimeResult(int[] time) {
        if (operateListener != null) {
            long rTime = TimeStampUtils.getModifyTimestamp(sTime, 0, 0, 0, time[0], time[1]);
            boolean isExecutor;
            if (executors == null || executors.isEmpty()) {
                isExecutor = false;
            } else {
                isExecutor = false;
                for (BabyTaskListByNameGroup.Executor executor : executors) {
                    if (executor.getId() == UserInfoUtils.getUserId()) {
                        isExecutor = true;
                        break;
                    }
                }
            }
            operateListener.reTimeTask(tId, groupId, name, isExecutor, zeroTime, type, rTime, parentPosition, childPosition);
        }
    }
}
