/*
 * Binds a list of task comments to rows that show the text, the time, and edit and delete buttons.
 * The list holder passes the list in through `setTaskComments` and then updates it in place
 * through `changeItem` and `addItem`. Deletion removes the description row (id 0) locally and
 * clears it on the server, or removes a comment only after the server confirms. Edit buttons start
 * `TaskCommentActivity` from the hosting activity with `CHANGE_COMMENT_REQUEST_CODE`, so results
 * return to that activity rather than here. `isCollection` hides both buttons on every row.
 */
package com.galvotra.daiwa.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务评论适配器
 */
public class TaskContentsAdapter extends BaseRecyclerAdapter<TaskContentsAdapter.ViewHolder> {
    private static final String LOG_TAG = TaskContentsAdapter.class.getSimpleName();
    /**
     * Two spaces separate the date from the time in the displayed creation time.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd  HH:mm";
    /**
     * Null until `setTaskComments` is called. `getItemCount`, `changeItem`, `addItem` and
     * `getTaskComments` check for this; `deleteComment` and `bind` do not.
     */
    private List<TaskCommentsResult.TaskComment> taskComments;
    private final int type;
    private final long taskCreateUser;
    private boolean isHome;
    private final long tId;
    private final long zeroTime;
    private int planRole;
    private int status;
    private boolean isCollection;
    private int role;
    private long familyId;

    public TaskContentsAdapter(Context context, int role, long familyId, int type, long taskCreateUser, boolean isHome, long tId, long zeroTime, int planRole, int status, boolean isCollection) {
        super(context);

        this.type = type;
        this.taskCreateUser = taskCreateUser;
        this.isHome = isHome;
        this.tId = tId;
        this.zeroTime = zeroTime;
        this.planRole = planRole;
        this.status = status;
        this.isCollection = isCollection;
        this.role = role;
        this.familyId = familyId;
    }

    public void setTaskComments(List<TaskCommentsResult.TaskComment> taskComments)
    {
        // The list is kept by reference, so later add, set and remove calls also change the
        // caller's list.
        this.taskComments = taskComments;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list holding only items with a nonzero id, which leaves out the locally built
     * description row.
     */
    public ArrayList<TaskCommentsResult.TaskComment> getTaskComments() {
        ArrayList<TaskCommentsResult.TaskComment> taskCommentsList = new ArrayList<>();
        if (taskComments != null)
        {
            for(TaskCommentsResult.TaskComment taskComment : taskComments)
            {
                if(taskComment.getId() != 0)
                {
                    taskCommentsList.add(taskComment);
                }
            }
        }
        return taskCommentsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_task_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if(taskComments != null)
        {
            return taskComments.size();
        }
        return 0;
    }

    public void changeItem(TaskCommentsResult.TaskComment taskComment, int position)
    {
        // Positions at or beyond the list size are ignored.
        if(taskComments != null && taskComments.size() > position)
        {
            taskComments.set(position, taskComment);
            notifyItemChanged(position);
        }
    }

    public void addItem(TaskCommentsResult.TaskComment taskComment)
    {
        // Items added before the list is set are dropped.
        if(taskComments != null)
        {
            taskComments.add(taskComment);
            notifyItemInserted(taskComments.size() - 1);
        }
    }

    /**
     * `position` is the index captured when the row was bound.
     */
    private void deleteComment(long tCid, final int position)
    {
        if(tCid == 0)   //删除内容
        {
            // The following rows are rebound because their click listeners captured their old
            // positions. For example, removing row 1 of 4 rebinds rows 1 and 2 of the remaining 3.
            notifyItemRemoved(position);
            taskComments.remove(position);

            if (!taskComments.isEmpty()) {
                notifyItemRangeChanged(position, taskComments.size() - position);
            }

            // The description is cleared on the server with an empty string, and event 98 sets
            // `TaskContentActivity.content` to "" so the description is not returned on exit.
            PlanUtils.updateTaskDesc(UserInfoUtils.getAccessToken(), familyId, tId, zeroTime, type, "");
            EventBusUtils.post(98, "");
        }
        else
        {
            TasksApi.deleteComment(UserInfoUtils.getAccessToken(), tCid).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                    // A comment leaves the list only after the server confirms the deletion; on
                    // failure the row stays and the message is shown.
                    notifyItemRemoved(position);
                    taskComments.remove(position);

                    if (!taskComments.isEmpty()) {
                        notifyItemRangeChanged(position, taskComments.size() - position);
                    }
                }

                @Override
                public void onRequestFail(BaseResult result) {
                    PromptUtils.showToast(result.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView content;
        private TextView createTime;
        private Button delete;
        private Button edit;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.task_comment_content);
            createTime = (TextView) itemView.findViewById(R.id.task_comment_create_time);
            delete = (Button) itemView.findViewById(R.id.task_comment_delete);
            edit = (Button) itemView.findViewById(R.id.task_comment_edit);
        }

        public void bind(final int position)
        {
            // Skips binding a position that is no longer inside the list.
            if(taskComments.size() > position)
            {
                final TaskCommentsResult.TaskComment taskComment = taskComments.get(position);


                // Edit is hidden in collection mode, or when the user is not a guardian, is not
                // the comment's creator, and the comment either has a creator or the user did not
                // create the task. For example, when the task creator views the description row,
                // whose creator is 0, edit stays visible.
                if(isCollection || (!RoleUtils.isGuardian(role) && (taskComment.getCreateUser() != 0 || UserInfoUtils.getUserId() != taskCreateUser) && (UserInfoUtils.getUserId() != taskComment.getCreateUser())))
                {
                    edit.setVisibility(View.INVISIBLE);
                }
                else
                {
                    edit.setVisibility(View.VISIBLE);
                }
                // Delete is shown only for items whose delete flag is 1, and never in collection
                // mode.
                if(isCollection || taskComment.getDelete() != 1)
                {
                    delete.setVisibility(View.INVISIBLE);
                }
                else
                {
                    delete.setVisibility(View.VISIBLE);
                }

                content.setText(taskComment.getContent());
                CustomURLSpan.setURLSpan(0, content);
                CustomPhoneNumberSpan.setPhoneNumberSpan(0, content);

                createTime.setText(TimeStampUtils.timeStampToString(TIME_PATTERN, taskComment.getCreateTime()));

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment and position are captured at bind time, and deletion runs
                        // only on the dialog's confirm button.
                        PromptUtils.showPromptDialog(mContext, R.string.sure_you_want_to_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.confirm) {
                                    deleteComment(taskComment.getId(), position);
                                }
                            }
                        });
                    }
                });

                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TaskCommentActivity.class);
                        intent.putExtra("content", taskComment.getContent());
                        intent.putExtra("position", position);
                        intent.putExtra("tId", taskComment.gettId());
                        intent.putExtra("groupId", taskComment.getGroupId());
                        intent.putExtra("zeroTime", zeroTime);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("role", role);
                        intent.putExtra("type", type);
                        // A row with id 0 is the description, so it opens in content mode with its
                        // creation time; other rows pass their id as `tCid` so the save edits that
                        // comment.
                        if(taskComment.getId() == 0)
                        {
                            intent.putExtra("isContent", true);
                            intent.putExtra("isHome", isHome);
                            intent.putExtra("taskCreateTime", taskComment.getCreateTime());
                        }
                        else
                        {
                            intent.putExtra("tCid", taskComment.getId());
                        }
                        ((Activity) mContext).startActivityForResult(intent, TaskContentActivity.CHANGE_COMMENT_REQUEST_CODE);
                    }
                });
            }
        }
    }
}
