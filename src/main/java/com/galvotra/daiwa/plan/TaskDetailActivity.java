/*
 * Shows one task fetched from the server and lets the user play its attached audio inline, open
 * its video or images, and share, edit or delete it through an operate dialog. onCreate reads the
 * task id, type, family and role from the intent, wires the views and a single MediaPlayer, then
 * requests the task; the reply is kept in nameGroupTask and rendered by createDataDisplay, and
 * handlers that need it check for null first. Audio playback is a small state machine shared by
 * the click handler, the seek bar, the MediaPlayer callbacks and a polling Handler, with
 * isPreparing and currentProgress as its shared state. Deleting always posts event 87 before
 * finishing; leaving by back or return posts it only when needRefresh is set.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.alarm.AlarmModel;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.plan.ExecuteDateMode;
import com.galvotra.daiwa.lib.plan.ExecuteUserMode;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.CenterImageSpan;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;
import com.galvotra.daiwa.lib.widget.listNineImageGridView.NineGridImageView;
import com.galvotra.daiwa.lib.widget.listNineImageGridView.NineGridImageViewAdapter;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.lib.widget.view.FullyLinearLayoutManager;
import com.galvotra.daiwa.share.ShareDialog;
import com.galvotra.daiwa.share.ShareInfoManager;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the listener for its buttons, for the confirm button of the delete prompt
 * and for the player's completion, prepared, seek-complete and error callbacks.
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
    private static final String LOG_TAG = "TaskDetailActivity";
    private ScrollView scrollView;
    private RecyclerView executors;
    private NineGridImageView detailPics;
    private TaskDetailExecutorAdapter adapter;

    private TextView detailTitle;
    private TextView detailRemark;
    private View videoView;
    private ImageView videoCover;
    private TextView videoDuration;
    private View audioView;
    private ImageView audioControl;
    private ProgressBar audioProgressBar;
    private SeekBar seekBar;
    private TextView audioCurrentTime;
    private TextView audioDuration;

    /**
     * Null until getTaskDetail succeeds; the menu, delete and edit handlers show a wait toast
     * while it is null.
     */
    private BabyTaskListByNameGroup.NameGroupTask nameGroupTask;
    /**
     * Built on the first menu tap, after the task is loaded, because it needs to know whether the
     * current user created the task; the same instance is reused afterwards.
     */
    private TaskDetailOperateDialog operateDialog;
    /**
     * tId and type identify the task in both the fetch and the delete request.
     */
    private long tId;
    private int type;
    private long familyId;
    private int role;
    private boolean closePubTask;
    /**
     * When set, back and return post event 87, and createDataDisplay leaves the executor list
     * empty unless isChangeExecutor is also set.
     */
    private boolean needRefresh;
    private boolean isChangeExecutor;

    /**
     * One player serves the whole activity lifetime; it is reset between plays and released in
     * onDestroy.
     */
    private MediaPlayer audioPlayer;
    /**
     * True while an async prepare or a seek is in flight; the spinner replaces the play button for
     * that time and tapping either one cancels.
     */
    private boolean isPreparing;
    /**
     * Playback position in milliseconds. It is also the resume point: onPrepared seeks to it
     * whenever it is not zero.
     */
    private int currentProgress;
    private HashMap<ExecuteUserMode, ArrayList<ExecuteDateMode>> executeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // Missing extras fall back to 0 or false.
        role = getIntent().getIntExtra("role", 0);
        closePubTask = getIntent().getBooleanExtra("closePubTask", false);
        familyId = getIntent().getLongExtra("familyId", 0);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_btn).setOnClickListener(this);
        findViewById(R.id.id_right_btn).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_news_feed_more);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        detailTitle = (TextView) findViewById(R.id.task_detail_title);
        detailTitle.setTextIsSelectable(true);
        detailRemark = (TextView) findViewById(R.id.task_detail_remark);
        detailRemark.setTextIsSelectable(true);
        videoView = findViewById(R.id.task_detail_video);
        videoCover = (ImageView) findViewById(R.id.task_detail_video_cover);
        videoDuration = (TextView) findViewById(R.id.task_detail_video_duration);
        findViewById(R.id.task_detail_video_play).setOnClickListener(this);
        detailPics = (NineGridImageView) findViewById(R.id.pic_looker);
        executors = (RecyclerView) findViewById(R.id.executors);
        executors.setLayoutManager(new FullyLinearLayoutManager(this));
        executors.addItemDecoration(new CustomItemDecoration(10, -1));
        adapter = new TaskDetailExecutorAdapter(this);
        executors.setAdapter(adapter);

        audioView = findViewById(R.id.audio_display_view);
        audioControl = (ImageView) findViewById(R.id.news_feed_audio_operate);
        audioProgressBar = (ProgressBar) findViewById(R.id.news_feed_audio_progress);
        seekBar = (SeekBar) findViewById(R.id.news_feed_audio_seek_bar);
        audioCurrentTime = (TextView) findViewById(R.id.news_feed_audio_current_time);
        audioDuration = (TextView) findViewById(R.id.news_feed_audio_content_time);
        audioControl.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags cancel polling; the poll itself calls setProgress, which reports
                // fromUser as false, so it must not cancel itself.
                if (handler.hasMessages(1) && fromUser) {
                    handler.removeMessages(1);
                }
                // While stopped, a drag only records the position, and the next play starts there
                // through the seek in onPrepared.
                currentProgress = progress;
                audioCurrentTime.setText(getTimeString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling is paused during the drag so the timer does not pull the thumb back to
                // the playing position.
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a playing track is seeked; the spinner shows until onSeekComplete. Message
                // 1 is sent here as well, but the handler refreshes only while the player reports
                // playing.
                if (audioPlayer.isPlaying()) {
                    isPreparing = true;
                    audioControl.setVisibility(View.GONE);
                    audioProgressBar.setVisibility(View.VISIBLE);
                    audioPlayer.seekTo(currentProgress);
                    handler.sendEmptyMessage(1);
                }
            }
        });

        audioProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the spinner cancels a pending prepare or seek; reset returns the player
                // to the idle state so a later setDataSource is allowed. currentProgress is kept.
                if (isPreparing) {
                    isPreparing = false;
                    audioPlayer.reset();
                    audioControl.setVisibility(View.VISIBLE);
                    audioControl.setImageResource(R.mipmap.img_audio_pause);
                    audioProgressBar.setVisibility(View.GONE);
                }
            }
        });


        // Created once in onCreate and configured for the music stream, with this activity as the
        // listener for all four callbacks.
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer.setOnCompletionListener(TaskDetailActivity.this);
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnSeekCompleteListener(this);
        audioPlayer.setOnErrorListener(this);

        tId = getIntent().getLongExtra("tId", 0);
        type = getIntent().getIntExtra("type", 0);
        needRefresh = getIntent().getBooleanExtra("needRefresh", false);
        isChangeExecutor = getIntent().getBooleanExtra("isChangeExecutor", false);
        // The request is asynchronous, so every view that depends on the task stays in its layout
        // default until createDataDisplay runs.
        getTaskDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops and rewinds playback and restores the idle controls, so coming
        // back always starts from zero.
        audioPlayer.stop();
        audioPlayer.reset();
        handler.removeMessages(1);
        currentProgress = 0;
        isPreparing = false;
        audioControl.setVisibility(View.VISIBLE);
        audioControl.setImageResource(R.mipmap.img_audio_pause);
        audioProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is unusable after release; onStop has already stopped and reset it.
        audioPlayer.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_right_btn:
                // The dialog's buttons send their clicks back to this onClick through the listener
                // passed in.
                if (operateDialog == null) {
                    if (nameGroupTask == null) {
                        PromptUtils.showToast("任务信息未加载，请稍等");
                        return;
                    }
                    operateDialog = new TaskDetailOperateDialog(TaskDetailActivity.this, this, role, closePubTask,
                            UserInfoUtils.getUserId() == nameGroupTask.getCreateUser());
                }
                operateDialog.show();
                break;
            case R.id.id_return:
                if (needRefresh) {
                    // Event 87 tells other screens to reload their task data.
                    EventBusUtils.post(87);
                }
                finish();
                break;
            case R.id.task_detail_operate_delete:
                if (nameGroupTask == null) {
                    PromptUtils.showToast("任务信息未加载，请稍等");
                    return;
                }
                // Guardians may delete only tasks they created; other roles may delete any task.
                // The confirm prompt uses this activity as its listener, so its confirm button
                // leads to deleteTask.
                if (RoleUtils.isGuardian(role) && nameGroupTask.getCreateUser() != UserInfoUtils.getUserId()) {
                    PromptUtils.showToast(getString(R.string.no_power_delete));
                }else {
                    PromptUtils.showPromptDialog(this, getString(R.string.confirm_delete),this);
                    operateDialog.dismiss();
                    UmengUtils.onEvent("plan_detail_delete");
                }
                break;

            case R.id.confirm:
                deleteTask();
                break;
            case R.id.task_detail_operate_editor:
                if (nameGroupTask == null) {
                    PromptUtils.showToast("任务信息未加载，请稍等");
                    return;
                }
                // The editing rule is the reverse of deleting: guardians may edit any task, other
                // roles only their own. Editing opens CustomTaskActivity and closes this screen.
                if (!RoleUtils.isGuardian(role) && nameGroupTask.getCreateUser() != UserInfoUtils.getUserId()) {
                    PromptUtils.showToast(R.string.no_power_delete);
                }else {
                    CustomTaskActivity.startCustomTaskActivity(this, familyId, role, nameGroupTask, executeData);
                    operateDialog.dismiss();
                    finish();
                    UmengUtils.onEvent("plan_detail_update");
                }
                break;
            case R.id.task_detail_operate_share:
                // The share info is built from the familyNick intent extra and the task's start
                // time.
                operateDialog.dismiss();
                ShareDialog shareDialog = new ShareDialog(this, null);
                shareDialog.setShareInfo(ShareInfoManager.getShareTaskShareInfo(this, UserInfoUtils.getUserId(), familyId,
                        getIntent().getStringExtra("familyNick"), nameGroupTask.getSTime()));
                shareDialog.show();
                UmengUtils.onEvent("plan_detail_share");
                break;
            case R.id.task_detail_video_play:
                // Uses the first session's video; this button sits inside the video view, which
                // createDataDisplay shows only when that URL is non-empty.
                VideoActivity.startVideoActivity(this, "", nameGroupTask.getSession().get(0).getmVideoInfo().getUrl());
                break;
            case R.id.news_feed_audio_operate:
                // Three cases: idle starts an async prepare, preparing cancels it, playing stops.
                if (!audioPlayer.isPlaying()) {
                    if (!isPreparing) {
                        try {
                            // Always the first audio URL of the first session, the same one
                            // createDataDisplay checks before showing the audio view.
                            audioPlayer.setDataSource(nameGroupTask.getSession().get(0).getAudio().get(0));
                            audioPlayer.prepareAsync();
                            isPreparing = true;
                            audioControl.setVisibility(View.GONE);
                            audioProgressBar.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A second tap while preparing cancels, just as tapping the spinner does.
                        isPreparing = false;
                        audioPlayer.reset();
                        audioControl.setVisibility(View.VISIBLE);
                        audioProgressBar.setVisibility(View.GONE);
                        audioControl.setImageResource(R.mipmap.img_audio_pause);
                    }
                } else {
                    // Stopping keeps currentProgress at the last polled position, so the next tap
                    // resumes from there through onPrepared; the screen may sleep again.
                    audioPlayer.stop();
                    audioPlayer.reset();
                    audioControl.setImageResource(R.mipmap.img_audio_pause);
                    handler.removeMessages(1);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does what the return button does before the default handling finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needRefresh) {
                EventBusUtils.post(87);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getTaskDetail() {
        // On failure the server message is shown and nameGroupTask stays null, so menu, delete and
        // edit keep showing the wait toast.
        TasksApi.getCustomTask(UserInfoUtils.getAccessToken(),familyId, tId, type)
                .enqueue(new RequestCallback<BabyTaskRemarkResult>() {
                    @Override
                    public void onRequestSucceed(BabyTaskRemarkResult result) {
                        createDataDisplay(result.getData());
                    }

                    @Override
                    public void onRequestFail(BabyTaskRemarkResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    private void deleteTask() {
        // The request sends the task's day-zero time together with its id and type.
        TasksApi.delete(UserInfoUtils.getAccessToken(), familyId, tId, nameGroupTask.getDayZeroTime(), type)
                .enqueue(new RequestCallback<StringResult>() {
                    @Override
                    public void onRequestSucceed(StringResult result) {
                        // After the server delete, any local alarm stored for this user and task
                        // is removed as well.
                        AlarmModel model = AlarmUtils.getInstance(TaskDetailActivity.this).getAlarmData(UserInfoUtils.getUserId(), nameGroupTask.getTId());
                        if (model != null) {
                            AlarmUtils.getInstance(TaskDetailActivity.this).deleteAlarm(model.userId, model.planId);
                        }
                        EventBusUtils.post(87);
                        finish();
                    }

                    @Override
                    public void onRequestFail(StringResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    private void createDataDisplay(BabyTaskListByNameGroup.NameGroupTask task) {
        nameGroupTask = task;
        // The more button is hidden when the status is 1 or the delete flag is 0, and shown
        // otherwise.
        if (nameGroupTask.getStatus() == 1 || nameGroupTask.getDelete() == 0) {
            findViewById(R.id.id_right_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.id_right_btn).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(nameGroupTask.getName())) {
            detailTitle.setVisibility(View.GONE);
        } else {
            detailTitle.setText(nameGroupTask.getName());
        }

        // The remark is hidden only when the description and the comment list are both empty.
        if (TextUtils.isEmpty(nameGroupTask.getDesc()) && SystemUtils.isListEmpty(nameGroupTask.getComments())) {
            detailRemark.setVisibility(View.GONE);
        } else {
            detailRemark.setText(getRemarkString(nameGroupTask.getDesc(), nameGroupTask.getComments()));
            // Links and phone numbers in the remark become clickable spans.
            CustomURLSpan.setURLSpan(0, detailRemark);
            CustomPhoneNumberSpan.setPhoneNumberSpan(0, detailRemark);
        }
        if (nameGroupTask.getSession() != null && !nameGroupTask.getSession().isEmpty() && nameGroupTask.getSession().get(0).getmVideoInfo() != null
                && !TextUtils.isEmpty(nameGroupTask.getSession().get(0).getmVideoInfo().getUrl())) {
            videoView.setVisibility(View.VISIBLE);
            GlideAttach.simpleLoad(this, videoCover, nameGroupTask.getSession().get(0).getmVideoInfo().getImg());
            // The stored length is in seconds; for example 42 becomes 42000 ms for the formatter.
            videoDuration.setText(RecorderUtils.getTimeString(nameGroupTask.getSession().get(0).getmVideoInfo().getT() * 1000));
        } else {
            videoView.setVisibility(View.GONE);
        }
        // instanceof also rejects a null first element before the pictures are read.
        if (nameGroupTask.getSession() != null && !nameGroupTask.getSession().isEmpty() && nameGroupTask.getSession().get(0) instanceof BabyTasksResult.Session) {
            BabyTasksResult.Session pics = nameGroupTask.getSession().get(0);
            if (pics.getPics() != null && !pics.getPics().isEmpty()) {
                detailPics.setAdapter(new TaskDetailNineImageAdapter());
                detailPics.setVisibility(View.VISIBLE);
                detailPics.setSingleImgSize(-1);
                detailPics.setImagesData(pics.getPics());
                // Scrolls toward the bottom once the picture grid appears.
                scrollView.smoothScrollTo(0, scrollView.getMaxScrollAmount());
            }
        }

        // The executor list is filled only when not refreshing, or when an executor change was
        // requested.
        if (!needRefresh || isChangeExecutor) {
            if (nameGroupTask.getExecutors() != null) {
                List<UserMembersResult.Member> origin = new ArrayList<>();
                for (BabyTaskListByNameGroup.Executor executor : nameGroupTask.getExecutors()) {
                    // Only the executor's name is carried over, as the member nickname.
                    UserMembersResult.Member data = new UserMembersResult.Member();
                    data.setNickname(executor.getName());
                    origin.add(data);
                }
                adapter.setDataList(origin);
            }
        }

        // Audio shows only if the first session has a non-empty first audio URL.
        if (nameGroupTask.getSession() == null || nameGroupTask.getSession().isEmpty()
                || nameGroupTask.getSession().get(0).getAudio() == null || nameGroupTask.getSession().get(0).getAudio().isEmpty()
                || TextUtils.isEmpty(nameGroupTask.getSession().get(0).getAudio().get(0))) {
            audioView.setVisibility(View.GONE);
        } else {
            // The length comes in seconds and the seek bar works in milliseconds: 75 gives a
            // maximum of 75000 and the label 01:15.
            audioDuration.setText(getTimeString(nameGroupTask.getSession().get(0).getaTimes().get(0) * 1000));
            seekBar.setMax(nameGroupTask.getSession().get(0).getaTimes().get(0) * 1000);
            audioView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A leading space is added as a placeholder and then covered by a centred image span on
     * character 0, so the icon sits before the text.
     */
    private SpannableString getTitleString(String detail) {
        detail = " " + detail;
        SpannableString string = new SpannableString(detail);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_task_detail_title);
        string.setSpan(new CenterImageSpan(this, bitmap), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Joins the description and the comment texts with blank lines; for example description A with
     * comments B and C gives "A\n\nB\n\nC". If the description is empty, the first comment starts
     * the text.
     */
    private SpannableString getRemarkString(String detail, List<TaskCommentsResult.TaskComment> comments) {
        if (comments != null) {
            for (TaskCommentsResult.TaskComment comment : comments) {
                if (TextUtils.isEmpty(detail))
                    detail = comment.getContent();
                else
                    detail += "\n\n" + comment.getContent();
            }
        }
        return new SpannableString(detail);
    }

    /**
     * Formats time offsets, added to today's midnight, as HH:mm after a label. The first line
     * holds the label and three times; each later line holds four. With five values: label+t0, gap
     * t1, gap t2 and a newline, then t3 with no gap and gap t4. The last value never gets a
     * trailing newline.
     */
    private String getTimesString(List<Long> value) {
        String result = "";
        int index = 0;
        for (Long aLong : value) {
            if (result.length() == 0)
                result += "响铃时间：" + TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin() + aLong);
            else if (index > 0 && (index + 2) % 4 == 0 && index != value.size() - 1) {
                result += "       " + TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin() + aLong) + "\n";
            } else if (index > 0 && (index + 1) % 4 == 0) {
                result += TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin() + aLong);
            } else {
                result += "       " + TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin() + aLong);
            }
            index++;
        }
        return result;
    }

    /**
     * Formats dates as yyyy-MM-dd after a label, with the label and two dates on the first line
     * and three on each later line. With six values: label+d0, gap d1 and a newline, d2 with no
     * gap, gap d3, gap d4 and a newline, then d5 with no gap.
     */
    private String getDatesString(List<Long> value) {
        String result = "";
        int index = 0;
        for (Long aLong : value) {
            if (result.length() == 0)
                result += "响铃日期：" + TimeStampUtils.timeStampToString("yyyy-MM-dd", aLong);
            else if (index > 0 && (index - 1) % 3 == 0 && index != value.size() - 1) {
                result += "       " + TimeStampUtils.timeStampToString("yyyy-MM-dd", aLong) + "\n";
            } else if (index > 0 && (index + 1) % 3 == 0) {
                result += TimeStampUtils.timeStampToString("yyyy-MM-dd", aLong);
            } else {
                result += "       " + TimeStampUtils.timeStampToString("yyyy-MM-dd", aLong);
            }
            index++;
        }
        return result;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.removeMessages(1);
        isPreparing = false;
        audioControl.setVisibility(View.VISIBLE);
        audioProgressBar.setVisibility(View.GONE);
        audioControl.setImageResource(R.mipmap.img_audio_pause);
        currentProgress = 0;
        seekBar.setProgress(currentProgress);
        audioCurrentTime.setText(getTimeString(0));
        mp.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts before any resume seek, and the screen is kept on while the track plays.
        mp.start();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A nonzero position means resuming: the spinner stays until onSeekComplete restarts
        // polling.
        if (currentProgress != 0) {
            audioPlayer.seekTo(currentProgress);
        } else {
            isPreparing = false;
            audioControl.setVisibility(View.VISIBLE);
            audioProgressBar.setVisibility(View.GONE);
            audioControl.setImageResource(R.mipmap.img_audio_play);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Turns milliseconds into mm:ss, padding each part to two digits; minutes are not capped, so
     * 3725000 gives 62:05.
     */
    private String getTimeString(int time) {
        String result;
        int value = time / 1000;
        int minute = value / 60;
        int second = value % 60;
        result = "" + minute;
        result = result.length() < 2 ? "0" + result : result;
        result += ":";
        String secondString = "" + second;
        result += secondString.length() < 2 ? "0" + secondString : secondString;
        return result;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        isPreparing = false;
        audioControl.setVisibility(View.VISIBLE);
        audioProgressBar.setVisibility(View.GONE);
        audioControl.setImageResource(R.mipmap.img_audio_play);
        handler.sendEmptyMessage(1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion afterwards, which resets the player
        // and the controls.
        return false;
    }

    // message 1 refreshes the audio progress every 50 ms while playing
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The chain ends itself: once the player is not playing, no further message is
            // scheduled.
            if (msg.what == 1 && audioPlayer != null && audioPlayer.isPlaying()) {
                currentProgress = audioPlayer.getCurrentPosition();
                seekBar.setProgress(currentProgress);
                audioCurrentTime.setText(getTimeString(currentProgress));
                handler.sendEmptyMessageDelayed(1, 50);
            }
        }
    };

    /**
     * Shows the task's picture URLs in the nine-image grid and opens the image viewer on tap.
     */
    public static class TaskDetailNineImageAdapter extends NineGridImageViewAdapter<String> {

        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            // A fixed suffix is appended to each URL before loading, with the default avatar as
            // placeholder.
            GlideAttach.loadDefaultTransForm(context, imageView, s + "!dw3", R.mipmap.img_user_default_avatar);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> imageInfo) {
            // Opens the viewer at the tapped index with a new list holding all the picture URLs.
            LookImageActivity.startLookImageActivity(context, index, null, new ArrayList<>(imageInfo));
        }
    }
}
