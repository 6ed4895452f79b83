/*
 * Shows one saved task plan and plays its media. The intent supplies the IDs, and the task is then
 * fetched from the server. Its name, first-session audio, pictures and video fill a list header,
 * and the description plus the server comments fill the list. The task fetch and the comment fetch
 * are chained, so a pull-to-refresh reloads both. One MediaPlayer is shared by the header
 * controls, the MediaPlayer callbacks and a Handler that polls playback; currentProgress and
 * isPreparing are their common state.
 */
package com.galvotra.daiwa.plan;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.listNineImageGridView.NineGridImageView;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TaskCollectionDetailActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

    //获取数据
    private long groupId;
    /**
     * Key of the task being shown. It is read from the intent and reused for the refresh request,
     * the comment request and the delete ID.
     */
    private long tId;
    private long babyId;
    private int type;
    /**
     * Initially taken from the intent, then replaced by the server's description. When not empty,
     * it becomes the first row of the comment list.
     */
    private String content;
    private long createTime;

    //界面展示
    private XRecyclerView taskCollectionDetail;
    //用于添加到头部的 view
    private TextView taskTitle;
    private View videoView;
    private ImageView videoCover;
    private TextView videoDuration;
    private ImageView audioControl;
    private ProgressBar audioProgressBar;
    private SeekBar seekBar;
    private TextView audioCurrentTime;
    private TextView audioDuration;
    private View audioView;
    private NineGridImageView detailPics;
    //适配器
    private TaskContentsAdapter adapter;

    /**
     * Created once in onCreate, reset after each stop, completion or cancelled preparation, and
     * released only in onDestroy.
     */
    private MediaPlayer audioPlayer;
    /**
     * True while prepareAsync or a seek is pending. During that time the spinner replaces the play
     * button, and a tap on the button cancels instead of starting.
     */
    private boolean isPreparing;
    /**
     * Playback position in milliseconds, in the same units as the seek bar. A non-zero value makes
     * the next onPrepared resume there instead of starting at the beginning.
     */
    private int currentProgress;

    private BabyTaskListByNameGroup.NameGroupTask nameGroupTask;

    /**
     * Message 1 drives the progress display. Each run copies the player position to the seek bar
     * and time text and queues itself 50 ms later. The loop ends on its own once the player is no
     * longer playing, or when removeMessages(1) is called.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (audioPlayer != null && audioPlayer.isPlaying()){
                        currentProgress = audioPlayer.getCurrentPosition();
                        seekBar.setProgress(currentProgress);
                        audioCurrentTime.setText(getTimeString(currentProgress));
                        handler.sendEmptyMessageDelayed(1,50);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_task_collection_detail);
        // Listeners are attached once here. All later state changes arrive through the onPrepared,
        // onSeekComplete, onCompletion and onError methods of this activity.
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer.setOnCompletionListener(this);
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnSeekCompleteListener(this);
        audioPlayer.setOnErrorListener(this);


        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        this.findViewById(R.id.id_return).setOnClickListener(this);
        this.findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        this.findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.id_right_text_btn)).setText(R.string.delete);

        taskCollectionDetail = (XRecyclerView) this.findViewById(R.id.task_collection_detail);
        taskCollectionDetail.setLoadingMoreEnabled(false);
        taskCollectionDetail.setLoadingListener(this);
        // The adapter starts empty; getTaskComments later fills it with setTaskComments.
        adapter = new TaskContentsAdapter(this, 0, babyId, 0, 0, false, 0, 0, 0, 0, false);
        taskCollectionDetail.setAdapter(adapter);

        // The header holds the title, audio player, pictures and video. It must be inflated and
        // bound by initHeader before initDatas runs, because the request callbacks write into
        // those views.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_task_collection_detail_header,taskCollectionDetail,false);
        initHeader(view);
        taskCollectionDetail.addHeaderView(view);

        initDatas();

    }

    /**
     * Each missing extra defaults to 0, or to null for content. The task request then runs with
     * whatever babyId, tId and type were read.
     */
    private void initDatas() {
        groupId = getIntent().getLongExtra("groupId",0);
        tId = getIntent().getLongExtra("tId",0);
        babyId = getIntent().getLongExtra("babyId",0);
        type = getIntent().getIntExtra("type",0);
        content = getIntent().getStringExtra("content");
        createTime = getIntent().getLongExtra("createTime",0);
        getTaskDetail(babyId,tId,type);
    }

    @Override
    protected void onStop() {
        super.onStop();
        audioPlayer.stop();
        audioPlayer.reset();
        handler.removeMessages(1);
        currentProgress = 0;
        isPreparing = false;
        audioControl.setVisibility(View.VISIBLE);
        audioProgressBar.setVisibility(View.GONE);
        audioControl.setImageResource(R.mipmap.img_audio_pause);
        seekBar.setProgress(0);
        audioCurrentTime.setText(getTimeString(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlayer.release();
        EventBusUtils.unRegister(this);
    }

    /**
     * Key 93 closes this screen; other keys are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage event){
        switch (event.getKey()){
            case 93:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // The dialog is given this activity as its listener, so its confirm button arrives
                // below as R.id.confirm.
                PromptUtils.showPromptDialog(this,"确定要删除此条收藏计划吗?",this);
                break;
            case R.id.confirm:
                // The delete ID is the user ID and tId written one after the other and parsed back
                // as a long. For example, user 12 and task 345 give 12345. A joined string longer
                // than a long can hold makes parseLong throw NumberFormatException.
                PlanUtils.delCollection(UserInfoUtils.getAccessToken(),Long.parseLong("" + UserInfoUtils.getUserId() + tId));
                break;
            case R.id.task_detail_video_play:
                // Plays the first session's video URL. The button is only visible when
                // createDataDisplay found that URL non-empty.
                VideoActivity.startVideoActivity(this,"",nameGroupTask.getSession().get(0).getmVideoInfo().getUrl());
                break;
        }
    }

    private void initHeader(View header){
        taskTitle = (TextView) header.findViewById(R.id.task_title);
        videoView = header.findViewById(R.id.task_detail_video);
        videoCover = (ImageView) header.findViewById(R.id.task_detail_video_cover);
        videoDuration = (TextView) header.findViewById(R.id.task_detail_video_duration);
        (header.findViewById(R.id.task_detail_video_play)).setOnClickListener(this);
        audioView = header.findViewById(R.id.audio_display_view);
        audioControl = (ImageView) header.findViewById(R.id.news_feed_audio_operate);
        audioProgressBar = (ProgressBar) header.findViewById(R.id.news_feed_audio_progress);
        seekBar = (SeekBar) header.findViewById(R.id.news_feed_audio_seek_bar);
        audioCurrentTime = (TextView) header.findViewById(R.id.news_feed_audio_current_time);
        audioDuration = (TextView) header.findViewById(R.id.news_feed_audio_content_time);
        // The button has three cases. When idle, it loads the first session's first audio URL and
        // prepares it asynchronously. While preparing, it cancels with reset. While playing, it
        // stops and resets. currentProgress is kept after a stop, so the next play resumes from
        // the same point.
        audioControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!audioPlayer.isPlaying()){
                    if (!isPreparing){
                        try {
                            // setDataSource needs the player in its idle state. Every stop path
                            // therefore calls reset before a new tap can reach this line.
                            audioPlayer.setDataSource(nameGroupTask.getSession().get(0).getAudio().get(0));
                            audioPlayer.prepareAsync();
                            isPreparing = true;
                            audioControl.setVisibility(View.GONE);
                            audioProgressBar.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        isPreparing = false;
                        audioPlayer.reset();
                        audioControl.setVisibility(View.VISIBLE);
                        audioProgressBar.setVisibility(View.GONE);
                        audioControl.setImageResource(R.mipmap.img_audio_pause);
                    }
                }else {
                    audioPlayer.stop();
                    audioPlayer.reset();
                    audioControl.setImageResource(R.mipmap.img_audio_pause);
                    handler.removeMessages(1);
                    // Removes the keep-screen-on flag that onPrepared set when playback began.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ends the polling loop as soon as the user drags, so the Handler cannot overwrite
                // the thumb position.
                if (handler.hasMessages(1) && fromUser){
                    handler.removeMessages(1);
                }
                // This also fires for the Handler's own setProgress calls, so currentProgress
                // always holds the latest shown position.
                currentProgress = progress;
                audioCurrentTime.setText(getTimeString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek is issued only during playback. When stopped, the dragged position stays
                // in currentProgress and onPrepared seeks to it on the next play.
                if (audioPlayer.isPlaying()){
                    // Shows the spinner until onSeekComplete restores the play button.
                    isPreparing = true;
                    audioControl.setVisibility(View.GONE);
                    audioProgressBar.setVisibility(View.VISIBLE);
                    audioPlayer.seekTo(currentProgress);
                    handler.sendEmptyMessage(1);
                }
            }
        });
        detailPics = (NineGridImageView) header.findViewById(R.id.pic_looker);

    }

    private void getTaskDetail(long babyId, final long tId, final int type) {
        // On success, the server values of groupId, description and create time replace the intent
        // values before the comment request is chained. That request also ends the refresh
        // spinner; on failure the spinner is ended here instead.
        TasksApi.getCustomTask(UserInfoUtils.getAccessToken(),babyId,tId,type).enqueue(new RequestCallback<BabyTaskRemarkResult>() {
            @Override
            public void onRequestSucceed(BabyTaskRemarkResult data) {
                createDataDisplay(data.getData());
                groupId = data.getData().getGroupId();
                content = data.getData().getDesc();
                createTime = data.getData().getCreateTime();
                getTaskComments(groupId,tId,type,content,createTime);
            }

            @Override
            public void onRequestFail(BabyTaskRemarkResult data) {
                taskCollectionDetail.refreshComplete();
                PromptUtils.showToast(data.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    private void getTaskComments(final long groupId, final long tId, int type, final String content, final long createTime) {
        TasksApi.comments(UserInfoUtils.getAccessToken(),babyId,groupId,tId,type).enqueue(new RequestCallback<TaskCommentsResult>() {
            @Override
            public void onRequestSucceed(TaskCommentsResult data) {
                taskCollectionDetail.refreshComplete();
                // Builds the list shown below the header. A synthetic comment made from the
                // description goes first, followed by the server comments in their returned order.
                // With an empty description and a null result, the adapter receives an empty list.
                List<TaskCommentsResult.TaskComment> taskCommentses = new ArrayList<TaskCommentsResult.TaskComment>();
                if (!TextUtils.isEmpty(content)){
                    TaskCommentsResult.TaskComment taskComment = new TaskCommentsResult.TaskComment();
                    taskComment.setBabyId(babyId);
                    taskComment.setContent(content);
                    taskComment.setCreateTime(createTime);
                    taskComment.setGroupId(groupId);
                    taskComment.settId(tId);
                    taskCommentses.add(taskComment);
                }
                if(null != data){
                    taskCommentses.addAll(data.getData());
                }
                adapter.setTaskComments(taskCommentses);
            }

            @Override
            public void onRequestFail(TaskCommentsResult data) {
                taskCollectionDetail.refreshComplete();
                PromptUtils.showToast(data.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    @Override
    public void onRefresh() {
        getTaskDetail(babyId,tId,type);
    }
    /**
     * Loading more is turned off in onCreate, so this is never needed.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Stores the task so the audio button and video button can read its first session later.
     */
    private void createDataDisplay(BabyTaskListByNameGroup.NameGroupTask nameGroupTask){
        this.nameGroupTask = nameGroupTask;
        taskTitle.setText(nameGroupTask.getName());
        // Audio is shown only if the first session exists and its first audio URL is not empty.
        // Its length comes from aTimes[0] in seconds. For example, 75 becomes 75000 ms, which sets
        // the seek bar maximum to 75000 and shows "01:15".
        if(null != nameGroupTask.getSession() && !nameGroupTask.getSession().isEmpty() && null != nameGroupTask.getSession().get(0).getAudio() && !nameGroupTask.getSession().get(0).getAudio().isEmpty() && !TextUtils.isEmpty(nameGroupTask.getSession().get(0).getAudio().get(0))){
            audioDuration.setText(getTimeString(nameGroupTask.getSession().get(0).getaTimes().get(0) * 1000));
            seekBar.setMax(nameGroupTask.getSession().get(0).getaTimes().get(0) * 1000);
            audioView.setVisibility(View.VISIBLE);
        }else {
            audioView.setVisibility(View.GONE);
        }
        // The picture grid is made visible only when the first session has pictures. It is never
        // hidden here.
        if(null != nameGroupTask.getSession() && !nameGroupTask.getSession().isEmpty() && nameGroupTask.getSession().get(0) instanceof BabyTasksResult.Session) {
            BabyTasksResult.Session session = nameGroupTask.getSession().get(0);
            if (null != session.getPics() && !session.getPics().isEmpty()) {
                detailPics.setAdapter(new TaskDetailActivity.TaskDetailNineImageAdapter());
                detailPics.setVisibility(View.VISIBLE);
                detailPics.setSingleImgSize(-1);
                detailPics.setImagesData(session.getPics());
            }
        }
        if(null != nameGroupTask.getSession() && !nameGroupTask.getSession().isEmpty() && null != nameGroupTask.getSession().get(0).getmVideoInfo() && !TextUtils.isEmpty(nameGroupTask.getSession().get(0).getmVideoInfo().getUrl())){
            videoView.setVisibility(View.VISIBLE);
            GlideAttach.simpleLoad(this,videoCover,nameGroupTask.getSession().get(0).getmVideoInfo().getImg());
            // The video length also arrives in seconds and is converted to milliseconds for
            // RecorderUtils.getTimeString.
            videoDuration.setText(RecorderUtils.getTimeString(nameGroupTask.getSession().get(0).getmVideoInfo().getT() * 1000));
        }else {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at the end of the track and also after an error, because onError returns false. It
     * returns the player to idle with reset and sets the position back to 0, so the next tap
     * starts from the beginning.
     */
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


    /**
     * Playback starts first. With a saved position, the spinner stays until onSeekComplete;
     * otherwise the play button and the polling loop return at once.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Keeps the screen awake while audio plays. Stop and completion clear the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (currentProgress != 0){
            audioPlayer.seekTo(currentProgress);
        }else {
            isPreparing = false;
            audioControl.setVisibility(View.VISIBLE);
            audioProgressBar.setVisibility(View.GONE);
            audioControl.setImageResource(R.mipmap.img_audio_play);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Ends both the resume-after-prepare seek and the user's drag-seek while playing. It clears
     * isPreparing and restarts the polling loop.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        isPreparing = false;
        audioControl.setVisibility(View.VISIBLE);
        audioProgressBar.setVisibility(View.GONE);
        audioControl.setImageResource(R.mipmap.img_audio_play);
        handler.sendEmptyMessage(1);
    }

    /**
     * Returning false makes MediaPlayer call onCompletion, which resets the header and the player.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Formats milliseconds as mm:ss, dropping the leftover milliseconds. Minutes are not limited
     * to two digits: 500 gives "00:00", 75000 gives "01:15", and 3725000 gives "62:05".
     */
    private String getTimeString(int time) {
        int total = time / 1000;
        int min = total / 60;
        int second = total % 60;
        String minStr = min + "";
        String secondStr = second + "";
        if (minStr.length() < 2){
            minStr = "0" + minStr;
        }
        if (secondStr.length() < 2){
            secondStr = "0" + secondStr;
        }
        return minStr + ":" + secondStr;
    }
}
