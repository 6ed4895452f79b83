/*
 * Lets the user type text for a task and save it in one of three ways: as the task's own
 * description (when `isContent` is set), as a new comment (when `tCid` is 0), or as an edit of an
 * existing comment. `onCreate` reads every mode flag and id from the intent extras, and the save
 * button's branch in `onClick` picks the path. Each path either hands its outcome back through
 * `setResult` with the "content", "taskComment" and "position" extras, or, when `needCreate` was
 * passed, opens `TaskContentActivity` instead. Leaving by the back key or the return text first
 * asks for confirmation.
 */
package com.galvotra.daiwa.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.TaskCommentResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;

/**
 * 任务新增或修改评论的页面
 */
public class TaskCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True when the text being edited is the task description rather than a comment; it selects
     * the first branch of the save handler.
     */
    private boolean isContent;
    private long tId;
    /**
     * Id of the comment being edited; the default 0 means a new comment is appended instead.
     */
    private long tCid;
    private int type;

    private EditText commentEdit;
    /**
     * Row index echoed back in the result so the caller can replace that row; it defaults to 0
     * when the extra is absent.
     */
    private int position;
    /**
     * When set, a successful append opens the comment list screen instead of returning a result to
     * the caller.
     */
    private boolean needCreateContentsActivity;
    private long groupId;
    private long zeroTime;
    private boolean isHome;
    /**
     * Kept so the rebuilt description item returned to the list shows its original creation time.
     */
    private long taskCreateTime;
    private int role;
    private long familyId;
    private int planRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_comment);

        role = getIntent().getIntExtra("role", 0);
        planRole = getIntent().getIntExtra("planRole", 0);
        familyId = getIntent().getLongExtra("familyId", 0);

        // Swaps the back icon for a text button that shares the confirm-before-exit handling of
        // the back key.
        findViewById(R.id.id_return).setVisibility(View.GONE);
        findViewById(R.id.id_return_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_return_text)).setText(R.string.go_back);
        findViewById(R.id.id_return_text).setOnClickListener(this);

        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);

        commentEdit = (EditText) findViewById(R.id.task_comment_edit);

        // Prefill for the edit field; it is null when the extra is absent, which is why the cursor
        // step below checks it first.
        String content = getIntent().getStringExtra("content");
        groupId = getIntent().getLongExtra("groupId", 0);
        tId = getIntent().getLongExtra("tId", 0);
        tCid = getIntent().getLongExtra("tCid", 0);
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        needCreateContentsActivity = getIntent().getBooleanExtra("needCreate", false);
        isContent = getIntent().getBooleanExtra("isContent", false);
        zeroTime = getIntent().getLongExtra("zeroTime", 0);
        taskCreateTime = getIntent().getLongExtra("taskCreateTime", 0);
        isHome = getIntent().getBooleanExtra("isHome", false);
        boolean isCustom = getIntent().getBooleanExtra("isCustom", false);
        // `isCustom` only changes the title; it does not affect how the text is saved.
        if(isContent || isCustom)    //修改内容
        {
            ((TextView) findViewById(R.id.id_title)).setText(R.string.add_custom_remark);
        }
        else    //修改评论
        {
            ((TextView) findViewById(R.id.id_title)).setText(R.string.comment_default_hint);
        }

        commentEdit.setText(content);
        if(!TextUtils.isEmpty(content))
        {
            // Places the cursor after the prefilled text; for example, "abc" puts the selection at
            // 3.
            commentEdit.setSelection(content.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the screen stays open until the user confirms
        // in the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            PromptUtils.showPromptDialog(this, R.string.confirm_exit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the dialog's confirm button closes the screen; the typed text is then
                    // discarded.
                    if (v.getId() == R.id.confirm) {
                        finish();
                    }
                }
            });

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return_text:
                PromptUtils.showPromptDialog(this, R.string.confirm_exit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            finish();
                        }
                    }
                });

                break;
            case R.id.id_right_text_btn:
                // Blocks saving empty text; text made only of spaces still passes this check.
                if(TextUtils.isEmpty(commentEdit.getText()))
                {
                    PromptUtils.showToast(R.string.please_input_content);
                    return;
                }

                // A copy is handed to `CustomURLSpan.setURLContent`. Only the description path
                // uses this copy, as the returned comment's content, while the server and the
                // "content" extra get the raw field text.
                StringBuilder sb = new StringBuilder(commentEdit.getText());
                CustomURLSpan.setURLContent(sb);

                // Disabled to stop repeat submissions; only the failure callbacks enable it again,
                // since every success path finishes the activity.
                findViewById(R.id.id_right_text_btn).setEnabled(false);

                if(isContent)
                {
                    // A task id of 0 means there is no task to update, so the text is only handed
                    // back to the caller.
                    if(tId != 0)
                    {
                        // The result is set and the screen closed right after this call, without
                        // waiting on any callback here.
                        PlanUtils.updateTaskDesc(UserInfoUtils.getAccessToken(), familyId, tId, zeroTime, type, commentEdit.getText().toString());

                        Intent data = new Intent();
                        TaskCommentsResult.TaskComment taskComment = new TaskCommentsResult.TaskComment();
                        taskComment.setBabyId(familyId);
                        taskComment.setContent(sb.toString());
                        taskComment.setCreateTime(taskCreateTime);
                        data.putExtra("position", position);
                        taskComment.setGroupId(groupId);
                        taskComment.settId(tId);
                        data.putExtra("taskComment", taskComment);
                        if(isHome)
                        {
                            // Only added when true; a caller reading it with a default of false
                            // sees the same value either way.
                            data.putExtra("isHome", isHome);
                        }
                        data.putExtra("content", commentEdit.getText().toString());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    else
                    {
                        Intent data = new Intent();
                        data.putExtra("content", commentEdit.getText().toString());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                else
                {
                    // Comment id 0 creates a new comment; any other id edits that comment.
                    if(tCid == 0)
                    {
                        appendComment();
                    }
                    else
                    {
                        editComment();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a new comment scoped by family, group, task and type; the save button is already
     * disabled by the caller.
     */
    private void appendComment()
    {
        TasksApi.appendComment(UserInfoUtils.getAccessToken(), familyId, groupId, tId, type, commentEdit.getText().toString()).enqueue(new RequestCallback<TaskCommentResult>() {
            @Override
            public void onRequestSucceed(TaskCommentResult result) {
                if(needCreateContentsActivity)
                {
                    // `isHome` is forced to true so that the list screen reports back through an
                    // event when it exits, because no screen is waiting on a result from it.
                    Intent intent = new Intent(TaskCommentActivity.this, TaskContentActivity.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("tId", tId);
                    intent.putExtra("zeroTime", zeroTime);
                    intent.putExtra("isHome", true);
                    intent.putExtra("type", type);
                    intent.putExtra("role", role);
                    intent.putExtra("planRole", planRole);
                    intent.putExtra("familyId", familyId);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent data = new Intent();
                    // The server's comment is returned without a position, so
                    // `TaskContentActivity` reads -1 and appends it as a new row.
                    data.putExtra("taskComment", result.getData());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

            @Override
            public void onRequestFail(TaskCommentResult result) {
                // Allows another attempt; the typed text is still in the field.
                findViewById(R.id.id_right_text_btn).setEnabled(true);
                PromptUtils.showToast(result.getMsg());
            }

            // A cancelled request leaves the save button disabled and the screen open.
            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Editing needs only the comment id and the new text; the result carries `position` so the
     * caller replaces that row in place.
     */
    private void editComment()
    {
        TasksApi.editComment(UserInfoUtils.getAccessToken(), tCid, commentEdit.getText().toString()).enqueue(new RequestCallback<TaskCommentResult>() {
            @Override
            public void onRequestSucceed(TaskCommentResult result) {
                Intent data = new Intent();
                data.putExtra("taskComment", result.getData());
                data.putExtra("position", position);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onRequestFail(TaskCommentResult result) {
                findViewById(R.id.id_right_text_btn).setEnabled(true);
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
}
