/*
 * Bottom-sheet dialog that shows a three-column grid of actions for one planned task and carries
 * out the chosen action. setNameGroupTaskInfo copies the task's fields into this dialog and
 * rebuilds the action list. Each action is included or left out according to completion status,
 * start time, the viewer's role and whether the viewer created the task. Taps reach this dialog as
 * EventBus event 63 carrying an action key. Those taps, together with replies to events 65 and 66,
 * the delete confirmation and the retime picker, call AsstOperateListener using the fields stored
 * last. The constructor registers with EventBus and onDestroy unregisters, so onDestroy must be
 * called when the dialog is no longer used.
 */
package com.galvotra.daiwa.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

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

public class CustomTaskOperateDialog extends BaseDialog implements View.OnClickListener, TaskRetimeDialog.ReTimeCallback {
    private RecyclerView operateList;

    private long familyId;
    private Activity activity;
    private TaskOperateAdapter adapter;
    private AsstOperateListener operateListener;

    /**
     * Copied from the most recent task passed in. Every later action and callback reads these, not
     * the task object.
     */
    private long tId, groupId, sTime, taskCreateTime, taskCreateUser, birthTime;
    private String name, remark;
    private int type, countType, day, status, collection, commentCount, order, parentPosition, childPosition;
    private int role, planRole;
    private long zeroTime;
    private List<TaskOperateMode> taskOperateModes = new ArrayList<>();
    private ArrayList<BabyTaskListByNameGroup.Executor> executors;
    private TaskRetimeDialog retimeDialog;

    public CustomTaskOperateDialog(Activity activity, long familyId, int role, AsstOperateListener operateListener) {
        super(activity, R.layout.dialog_custom_task_operate);
        // From here until onDestroy, this instance receives every event 63, 65 and 66, whether or
        // not the dialog is showing.
        EventBusUtils.register(this);
        this.activity = activity;
        this.role = role;
        this.familyId = familyId;
        this.operateListener = operateListener;
        setGravity(Gravity.BOTTOM);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        operateList = (RecyclerView) findViewById(R.id.custom_task_operate_list);
        operateList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new TaskOperateAdapter(false,getContext());
        operateList.setAdapter(adapter);
    }

    public void onDestroy(){
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getKey()) {
            case 63:

                String key = (String) eventBusMessage.getMessage();
                switch (key) {
                    case "detail":
                        if (operateListener != null) {
                            operateListener.intoTaskDetail(tId, type);
                        }
                        UmengUtils.onEvent("plan_function_project_detail");
                        break;
                    case "remark":
                        // With no remark text and no comments, opens the create screen. Otherwise
                        // opens the content screen with the task's status, creator and creation
                        // time.
                        if(TextUtils.isEmpty(remark)&&commentCount==0){
                            Intent intent = new Intent(getContext(), TaskCommentActivity.class);
                            intent.putExtra("needCreate",true);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("zeroTime", zeroTime);
                            intent.putExtra("tId", tId);
                            intent.putExtra("type", type);
                            intent.putExtra("familyId", familyId);
                            intent.putExtra("role", role);
                            intent.putExtra("planRole", planRole);
                            getContext().startActivity(intent);
                        }else{
                            Intent intent = new Intent(getContext(), TaskContentActivity.class);
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("tId", tId);
                            intent.putExtra("zeroTime", zeroTime);
                            intent.putExtra("type", type);
                            intent.putExtra("role", role);
                            intent.putExtra("planRole", planRole);
                            intent.putExtra("status", status);
                            intent.putExtra("content", remark);
                            intent.putExtra("contentCreateTime", taskCreateTime);
                            intent.putExtra("taskCreateUser", taskCreateUser);
                            intent.putExtra("isHome", true);
                            intent.putExtra("familyId", familyId);
                            getContext().startActivity(intent);
                        }
                        UmengUtils.onEvent("plan_function_project_content");
                        break;
                    case "complete":
                        // Status 1 counts as completed, so tapping complete again calls nothing.
                        if (status != 1 && operateListener != null) {
                            operateListener.completeTask(tId, type, countType, sTime);
                        }
                        UmengUtils.onEvent("plan_function_project_complete");
                        break;
                    case "executor":
                        Intent intent = new Intent(getContext(), SelectExecutorActivity.class);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("selectExecutors", executors);
                        intent.putExtra("isHomeGo",true);
                        activity.startActivity(intent);
                        UmengUtils.onEvent("plan_function_project_change_executor");
                        break;
                    case "reTime":
                        // Created on first use and reused afterwards, always starting at the
                        // task's current start time.
                        if (retimeDialog == null) {
                            retimeDialog = new TaskRetimeDialog(getContext(), this);
                        }
                        retimeDialog.setDefaultTime(sTime);
                        retimeDialog.show();
                        UmengUtils.onEvent("plan_function_project_retime");
                        break;
                    case "notify":
                        if (operateListener != null) {
                            operateListener.addNotify(tId, groupId, name, sTime);
                        }
                        UmengUtils.onEvent("plan_function_project_notify");
                        break;

                    case "top":
                        if (operateListener != null) {
                            // Flips the pin state. For example, order 3 sends 0 and order 0 sends
                            // 1.
                            operateListener.stickyPlan(groupId, sTime, order > 0 ? 0 : 1, parentPosition, childPosition);
                        }
                        UmengUtils.onEvent("plan_function_project_top");
                        break;
                    case "collection":
                        if (operateListener != null) {
                            // Flips the collection state in the same way: a value above 0 sends 0,
                            // otherwise 1.
                            operateListener.changeCollection(tId, collection > 0 ? 0 : 1, parentPosition, childPosition);
                        }
                        UmengUtils.onEvent("plan_function_project_collection");
                        break;
                    case "delete":
                        // The prompt reports back through this dialog's onClick, which deletes
                        // only on confirm.
                        PromptUtils.showPromptDialog(getContext(), getContext().getString(R.string.confirm_delete), this);
                        UmengUtils.onEvent("plan_function_project_delete");
                        break;
                }
                // Any action key closes the dialog, including after starting the delete prompt.
                dismiss();
                break;
            case 65:
                ArrayList<BabyTaskListByNameGroup.Executor> executors = (ArrayList<BabyTaskListByNameGroup.Executor>) eventBusMessage.getMessage();
                // Joins the ids with commas, for example ids 7 and 12 give "7,12". A null or empty
                // list gives null.
                String executorIds = null;
                if (executors != null) {
                    for (BabyTaskListByNameGroup.Executor executor : executors) {
                        if (executorIds == null) {
                            executorIds = executor.getId() + "";
                        } else {
                            executorIds = executorIds + "," + executor.getId();
                        }
                    }
                }
                operateListener.reExecutor(tId, groupId, sTime, executorIds, name, executors, parentPosition, childPosition);
                break;
            case 66:
                List taskComments = (List) eventBusMessage.get("taskComments");
                String content = (String) eventBusMessage.get("content");
                operateListener.addRemark(tId, zeroTime, type,content,taskComments,parentPosition,childPosition);
                break;
        }
    }

    /**
     * Clearing first keeps repeated calls from piling up buttons. The call order below sets the
     * grid order, left to right in rows of three.
     */
    public void setNameGroupTaskInfo(int order, BabyTaskListByNameGroup.NameGroupTask task,int parentPosition,int childPosition) {
        taskOperateModes.clear();
        tId = task.getTId();
        groupId = task.getGroupId();
        name = task.getName();
        type = task.getType();
        planRole = task.getRole();
        countType = task.getCountType();
        day = task.getDay();
        status = task.getStatus();
        collection = task.getCollection();
        remark = task.getDesc();
        sTime = task.getSTime();
        zeroTime = task.getDayZeroTime();
        executors = task.getExecutors();
        taskCreateTime = task.getCreateTime();
        taskCreateUser = task.getCreateUser();
        commentCount = task.getCommentCount();
        this.order = order;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;

        setDetailStatus();
        setRemarkStatus();
        setCompleteStatus();
        setExecutorStatus();
        setRetimeStatus();
        setNotifyStatus();
        setStickyStatus();
        setCollectionStatus();
        setDeleteStatus(task);


        // The adapter receives this dialog's own list object.
        adapter.setTaskOperates(taskOperateModes);
    }

    /**
     * Updates only part of the fields and uses tId as groupId. Status, start time, executors and
     * the action buttons keep their earlier values.
     */
    public void setTaskInfo(BabyTasksResult.Data task,int parentPosition,int childPosition) {
        tId = task.getTId();
        groupId = task.getTId();
        name = task.getName();
        type = task.getType();
        countType = task.getCountType();
        day = task.getDay();
        remark = task.getDesc();
        zeroTime = task.getDayZeroTime();
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
    }

    private void setNotifyStatus() {
        // No reminder action for a completed task or one whose start time has passed.
        if (status == 1 || sTime < System.currentTimeMillis()) return;
        TaskOperateMode operateMode = new TaskOperateMode("notify", R.string.notify, R.drawable.xml_asst_operate_notify, false);
        // Shown as selected when an alarm exists for the current user and this task.
        if (AlarmUtils.getInstance(getContext()).existAlarm(UserInfoUtils.getUserId(), tId)) {
            operateMode.setSelect(true);
        } else {
            operateMode.setSelect(false);
        }
        taskOperateModes.add(operateMode);
    }

    private void setCompleteStatus() {
        // A completed task gets the already-complete variant, built with true as its last
        // argument.
        if (status == 1) {
            TaskOperateMode operateCompleted = new TaskOperateMode("complete", R.string.already_complete, R.drawable.xml_asst_operate_complete, true);
            taskOperateModes.add(operateCompleted);
        } else if (sTime > System.currentTimeMillis() || (!RoleUtils.isGuardian(role) && taskCreateUser != UserInfoUtils.getUserId())) {
            return;
        } else {
            TaskOperateMode operateCompleted = new TaskOperateMode("complete", R.string.complete, R.drawable.xml_asst_operate_complete, false);
            if (AlarmUtils.getInstance(getContext()).existAlarm(UserInfoUtils.getUserId(), tId)) {
                operateCompleted.setSelect(true);
            } else {
                operateCompleted.setSelect(false);
            }
            taskOperateModes.add(operateCompleted);
        }
    }

    private void setRemarkStatus() {
        TaskOperateMode operateRemark;
        // Hidden only when all four hold: the role value is above the plan's, the viewer is not
        // the creator, there are no comments and the remark is empty.
        if (role > planRole && UserInfoUtils.getUserId() != taskCreateUser && commentCount == 0 && TextUtils.isEmpty(remark)) {
            return;
        } else {
             operateRemark = new TaskOperateMode("remark", R.string.add_custom_remark, R.drawable.xml_asst_operate_remark, false);
        }
        taskOperateModes.add(operateRemark);
    }


    private void setRetimeStatus() {
        // Guardians and the creator may change the time.
        if (RoleUtils.isGuardian(role) || UserInfoUtils.getUserId() == taskCreateUser) {
            TaskOperateMode operateReTime = new TaskOperateMode("reTime", R.string.retime, R.drawable.xml_asst_operate_retime, false);
            taskOperateModes.add(operateReTime);
        }
    }

    private void setExecutorStatus() {
        // Only for tasks not yet completed, and only for guardians or the creator.
        if (status != 1 && (RoleUtils.isGuardian(role) || UserInfoUtils.getUserId() == taskCreateUser)) {
            if (status != 1) {
                TaskOperateMode operateExcutor = new TaskOperateMode("executor", R.string.re_executor, R.drawable.xml_asst_operate_executor, false);
                taskOperateModes.add(operateExcutor);
            }
        }
    }

    private void setDetailStatus() {
        // Detail is always the first button.
        TaskOperateMode operateTaskDetail = new TaskOperateMode("detail", R.string.detail, R.drawable.xml_asst_operate_detail, false);
        taskOperateModes.add(operateTaskDetail);
    }

    private void setDeleteStatus(BabyTaskListByNameGroup.NameGroupTask task){
        // Offered only when the task's delete value is 1.
        if(task.getDelete()==1){
            TaskOperateMode operateDeletePlan = new TaskOperateMode("delete", R.string.delete, R.drawable.xml_asst_operate_delete, false);
            taskOperateModes.add(operateDeletePlan);
        }
    }

    private void setStickyStatus(){
        // Admin only. The label set here replaces the one given to the constructor and depends on
        // whether the plan is pinned.
        if(RoleUtils.isAdmin(role)){
            TaskOperateMode stickyTask = new TaskOperateMode("top", R.string.delete,R.mipmap.img_sticky_plan, false);
            stickyTask.setText(order>0?R.string.plan_cancel_top:R.string.plan_set_top);
            taskOperateModes.add(stickyTask);
        }
    }

    private void setCollectionStatus(){
        TaskOperateMode collectionPlan = new TaskOperateMode("collection", R.string.delete,R.mipmap.img_my_collection, false);
        // Always shown. A collection value of 0 offers to collect, any other offers to cancel.
        collectionPlan.setText(collection==0?R.string.collection:R.string.cancel_collection);
        taskOperateModes.add(collectionPlan);
    }

    @Override
    public void onClick(View v) {
        // Clicks from the delete prompt. Only the confirm button deletes, and every button closes
        // this dialog.
        if (v.getId() == R.id.confirm) {
            if (operateListener != null) {
                operateListener.deleteTask(tId, type,zeroTime,parentPosition,childPosition);
            }
        }
        dismiss();
    }

    @Override
    public void reTimeResult(int[] hourMinute) {
        if (operateListener != null) {
            // Builds the new time from sTime and the picked hour and minute.
            long time = TimeStampUtils.getModifyTimestamp(sTime, 0, 0, 0, hourMinute[0], hourMinute[1]);
            boolean isExecutor = false;
            // True when the current user's id is among the executors. For example, executors 5 and
            // 9 with user 9 give true.
            if (executors != null && !executors.isEmpty()) {
                for (BabyTaskListByNameGroup.Executor executor : executors) {
                    if (executor.getId() == UserInfoUtils.getUserId()) {
                        isExecutor = true;
                        break;
                    }
                }
            }
            operateListener.reTimeTask(tId, groupId, name, isExecutor, zeroTime, type, time, parentPosition,childPosition);
        }
    }
}
