/*
 * Shows one task's description and comments in a single list: a description item built locally
 * comes first, followed by the comments fetched from the server. New comments from the add button
 * and edits from the adapter's rows both go to `TaskCommentActivity` with
 * `CHANGE_COMMENT_REQUEST_CODE`, and `onActivityResult` patches what comes back into the adapter.
 * The `content` field tracks the current description text. Results update it, and so does event
 * key 98, which the adapter posts after it deletes the description. On exit, the description and
 * the comments with a nonzero id go back to the opener, either through event 66 (when `isHome`) or
 * through `setResult`.
 */
package com.galvotra.daiwa.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 任务评论列表
 */
public class TaskContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both by the add button here and by the adapter's edit buttons, so one result branch
     * handles new and edited comments.
     */
    public static final int CHANGE_COMMENT_REQUEST_CODE = 233;
    /**
     * Its result branch rebuilds row 0, the description item, from the returned text.
     */
    public static final int CHANGE_CONTENT_REQUEST_CODE = 234;
    private long groupId;
    private long tId;
    /**
     * Current description text; it becomes row 0 of the list when it is non-empty and is returned
     * on exit.
     */
    private String content;
    private RecyclerView taskContent;
    private TaskContentsAdapter adapter;
    private long zeroTime;
    private boolean isHome;
    private long contentCreateTime;
    private int type;
    private int role;
    private long familyId;
    private long taskCreateUser;
    private int planRole;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in `onDestroy`, so `onEventMainThread` receives key 98
        // only while this screen exists.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_task_content);

        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        findViewById(R.id.id_return).setVisibility(View.GONE);
        findViewById(R.id.id_return_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_return_text)).setText(R.string.go_back);
        findViewById(R.id.id_return_text).setOnClickListener(this);
        
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.i_want_to_talk);

        taskContent = (RecyclerView) findViewById(R.id.task_content_list);

        groupId = getIntent().getLongExtra("groupId", 0);
        tId = getIntent().getLongExtra("tId", 0);
        zeroTime = getIntent().getLongExtra("zeroTime", 0);
        type = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");
        contentCreateTime = getIntent().getLongExtra("contentCreateTime", 0);
        taskCreateUser = getIntent().getLongExtra("taskCreateUser", 0);
        isHome = getIntent().getBooleanExtra("isHome", false);
        familyId = getIntent().getLongExtra("familyId", 0);
        role = getIntent().getIntExtra("role", 0);
        planRole = getIntent().getIntExtra("planRole", 0);
        int status = getIntent().getIntExtra("status", 0);

        // The add button is shown when `role` is at most `planRole` (for example, role 1 with
        // planRole 2) or when the current user created the task; otherwise it keeps its layout
        // visibility.
        if(role <= planRole || UserInfoUtils.getUserId() == taskCreateUser)
        {
            findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        }

        adapter = new TaskContentsAdapter(this, role, familyId, type, taskCreateUser, isHome, tId, zeroTime, role, status, false);

        taskContent.setAdapter(adapter);

        // Comments load asynchronously. Until they arrive the adapter holds no list, so it reports
        // 0 items and `addItem` drops anything added.
        getTaskComments(groupId, tId, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CHANGE_COMMENT_REQUEST_CODE)
        {
            if(resultCode == RESULT_OK)
            {
                TaskCommentsResult.TaskComment taskComment = (TaskCommentsResult.TaskComment) data.getSerializableExtra("taskComment");
                // Marked so the adapter shows a delete button on the returned comment, because it
                // shows delete only when this flag is 1.
                taskComment.setDelete(1);

                // A new comment comes back with no position and reads -1, so it is appended; an
                // edit carries its row index and replaces that row.
                int position = data.getIntExtra("position", -1);
                if(position >= 0)
                {
                    adapter.changeItem(taskComment, position);
                }
                else
                {
                    adapter.addItem(taskComment);
                    // Scrolls to the last row; the check avoids scrolling to -1 when the list is
                    // still empty.
                    if(adapter.getItemCount() > 0)
                    {
                        taskContent.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                }

                // Only description saves include "content", so results for comments leave the
                // tracked description unchanged.
                String newContent = data.getStringExtra("content");
                if(newContent != null)
                {
                    this.content = newContent;
                }
            }
        }
        else if(requestCode == CHANGE_CONTENT_REQUEST_CODE)
        {
            if(resultCode == RESULT_OK)
            {
                this.content = data.getStringExtra("content");
                TaskCommentsResult.TaskComment taskComment = new TaskCommentsResult.TaskComment();
                taskComment.setBabyId(familyId);
                taskComment.setContent(content);
                taskComment.setCreateTime(contentCreateTime);
                taskComment.setCreateUser(taskCreateUser);
                taskComment.setGroupId(groupId);
                taskComment.setGroupId(zeroTime);
                taskComment.settId(tId);
                adapter.changeItem(taskComment, 0);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage)
    {
        // Key 98 is posted by the adapter with an empty string after the description is deleted.
        if(eventBusMessage.getKey() == 98)
        {
            this.content = (String) eventBusMessage.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return_text:
                exit();
                break;
            case R.id.id_right_text_btn:
                // No `tCid` or `content` extra is passed, so `TaskCommentActivity` appends a new
                // comment.
                Intent intent = new Intent(TaskContentActivity.this, TaskCommentActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("zeroTime", zeroTime);
                intent.putExtra("tId", tId);
                intent.putExtra("type", type);
                intent.putExtra("isHome", isHome);
                intent.putExtra("familyId", familyId);
                intent.putExtra("role", role);
                startActivityForResult(intent, CHANGE_COMMENT_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit()
    {
        // Here the opener is not waiting on a result, so the data goes out as event 66 instead of
        // through `setResult`.
        if(isHome)
        {
            EventBusUtils.build(66).put("content", content)
                    .put("taskComments", adapter.getTaskComments())
                    .post();
            finish();
        }
        else
        {
            Intent data = new Intent();
            data.putExtra("content", content);
            // `getTaskComments` leaves out rows whose id is 0, so the description travels back
            // only as "content".
            data.putExtra("taskComments", adapter.getTaskComments());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void getTaskComments(final long groupId, final long tId, int type)
    {
        // On success it builds the list with the description first (when it is non-empty) and then
        // the server's comments, and replaces the adapter's data with it.
        TasksApi.comments(UserInfoUtils.getAccessToken(), familyId,  groupId, tId, type).enqueue(new RequestCallback<TaskCommentsResult>() {
            @Override
            public void onRequestSucceed(TaskCommentsResult result) {
                List<TaskCommentsResult.TaskComment> taskComments = new ArrayList<>();
                if(!TextUtils.isEmpty(content))
                {
                    // No id is set on this item, and the adapter treats an id of 0 as the
                    // description row.
                    TaskCommentsResult.TaskComment taskCommentsBean = new TaskCommentsResult.TaskComment();
                    taskCommentsBean.setBabyId(familyId);
                    taskCommentsBean.setContent(content);
                    taskCommentsBean.setCreateTime(contentCreateTime);
                    taskCommentsBean.setGroupId(groupId);
                    taskCommentsBean.settId(tId);
                    taskComments.add(taskCommentsBean);
                }
                // A null result keeps only the description row.
                if(result != null)
                {
                    taskComments.addAll(result.getData());
                }
                adapter.setTaskComments(taskComments);
            }

            @Override
            public void onRequestFail(TaskCommentsResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
}
