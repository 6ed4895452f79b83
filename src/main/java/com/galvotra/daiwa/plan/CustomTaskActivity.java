/*
 * Screen that creates a new custom family task or edits an existing one: title, description,
 * reminder times of day, dates, executors, up to nine images, one recorded audio clip, one video,
 * and a visibility switch. Media upload as soon as they are picked or recorded. Their results come
 * back as bus events that swap local paths for network URLs in pics, the recorder and videoObj.
 * saveCustomTask gathers the fields, sending only the changed ones for an unchanged edit; if an
 * upload is still pending it sets isHolding and waits, and the upload events call it again. On a
 * successful save it rebuilds local alarms from the server reply, posts bus key 87 and finishes.
 */
package com.galvotra.daiwa.plan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.VideoRecorderActivity;
import com.galvotra.daiwa.alarm.AlarmModel;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.audioRecord.OnAudioProcessFinishListener;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.luban.Luban;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.plan.ExecuteDateMode;
import com.galvotra.daiwa.lib.plan.ExecuteUserMode;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.AdvancedCountdownTimer;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;
import com.galvotra.daiwa.lib.widget.ProgressImageView;
import com.galvotra.daiwa.lib.widget.nineImageGridView.GridImageView;
import com.galvotra.daiwa.lib.widget.nineImageGridView.NineImageGridView;
import com.galvotra.daiwa.lib.widget.nineImageGridView.NineImageGridViewAdapter;
import me.iwf.photopicker.PhotoPicker;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.lib.widget.view.FullyLinearLayoutManager;
import com.galvotra.daiwa.upload.UploadUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.videoSelector.MediaInfo;
import com.galvotra.daiwa.view.SwitchButton;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.InputMethodUtils;
import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for clicks, the rename dialog, image deletion, finished recordings,
 * playback completion, the visibility switch and video upload progress, so every callback below
 * runs on this one instance and shares its fields.
 */
public class CustomTaskActivity extends BaseActivity implements View.OnClickListener, UpdatePlanNameDialog.UpdatePlanNameCallback, GridImageView.OnClickDeleteListener<String>, OnAudioProcessFinishListener, MediaPlayer.OnCompletionListener, CompoundButton.OnCheckedChangeListener, OnSubmitTaskVideoProgressCallback {

    private final static String LOG_TAG = "CustomTaskActivity";
    private NineImageGridView<String> taskPics;

    /**
     * Upper limit on images; picSize is checked against it before the picker opens, and the picker
     * is allowed only the remaining room, e.g. 9 - 6 = 3.
     */
    private final static int MAX_PHOTO_SIZE = 9;

    /**
     * Serves both the photo picker result and the record-audio permission request; they do not
     * clash because picker results arrive in onActivityResult and permission replies in
     * onRequestPermissionsResult.
     */
    private final static int PERMS_REQUEST_CODE = 0X0E9;
    private final static int EDIT_CONTENT_REQUEST_CODE = 0X14D;
    private final static int SELECT_DATE_REQUEST_CODE = 0X00A;
    private final static int EXECUTOR_REQUEST_CODE = 0X00B;

    /**
     * Serves both the storage permission request and the SelectExecutorActivity result, told apart
     * the same way: permission replies versus activity results.
     */
    private final static int STORAGE_PERMS_REQUEST_CODE = 234;
    private final static int CAMERA_PERMS_REQUEST_CODE = 235;

    /**
     * Result code for TaskContentActivity; its result is handled exactly like
     * EDIT_CONTENT_REQUEST_CODE.
     */
    private final static int COMMENT_LIST_REQUEST_CODE = 0X1BC;

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * Family the task belongs to; sent with every request, upload and alarm, and read from the
     * intent in onCreate.
     */
    private long familyId;
    private String familyNick;

    private TextView datesView;
    private TextView contentView;
    private SwitchButton permissionSwitch;
    private TextView titleView;
    private UpdatePlanNameDialog updatePlanNameDialog;
    //音频区
    private View audioDisplay;
    private View recordView;
    private TextView recordTime;
    private View recordBlank;
    private ImageView recordOperate;
    private TextView recordOperateText;
    private View recordAgain;
    private View audioPlay;
    private ImageView audioPlayImg;
    private TextView audioPlayText;
    private View audioDelete;
    //视频区
    private ImageView videoCover;
    private View videoDisplay;
    private TextView videoDuration;
    private View videoPlay;
    private View videoDelete;

    private RecyclerView notifyTimeView;
    private CustomNotifyTimeAdapter notifyTimeAdapter;
    private CustomTaskReTimeDialog customTaskReTimeDialog;
    private FullyLinearLayoutManager layoutManager;
    private TextView executeUserText;

    private AudioCountdownTimer countdownTimer;
    private boolean isPlaying;

    /**
     * Number of images in the grid, including ones still compressing or uploading. It rises when
     * photos are picked and falls on delete or failed upload, and it gates the nine-image limit.
     */
    private int picSize = 0;

    /**
     * Day timestamp the screen opened for: the fallback date when nothing else is chosen and the
     * day-zero time sent for new tasks.
     */
    private long defaultTime;
    /**
     * Chosen task dates as day timestamps; saveCustomTask refuses to send when it is null or
     * empty.
     */
    private Long[] selectDates;

    //编辑任务时候需要
    private BabyTaskListByNameGroup.NameGroupTask nameGroupTask;
    /**
     * Compressed copies made by uploadTaskImage; onDestroy deletes every entry.
     */
    private List<String> imageCacheList = new ArrayList<>();
    //仅修改执行人时编辑
    private ArrayList<BabyTaskListByNameGroup.Executor> selectExecutors;

    /**
     * Maps each image's local path to its network URL; an empty value means the upload has not
     * finished. Insertion order is kept, so the comma list sent to the server follows the order
     * images were added. Images already on an edited task map a URL to itself.
     */
    private Map<String, String> pics = new LinkedHashMap<>();

    /**
     * Records, stores and plays the single audio clip; its record status (0 idle, 1 recording, 2
     * recorded, 3 playing) drives the audio buttons and is set by changeAudioStatus.
     */
    private RecorderUtils recorderUtils;

    /**
     * Set when images are added or removed; for an edit with an unchanged schedule, image URLs are
     * sent only when this is true.
     */
    private boolean isChangePic;

    /**
     * True while a save waits for image or video uploads. Upload success events retry
     * saveCustomTask while it is set; failure events clear it and close the wait dialog.
     */
    private boolean isHolding;

    /**
     * Executors per chosen time slot, passed in when editing or returned by
     * ChooseExecutorActivity; a non-empty map counts as executors already chosen.
     */
    private HashMap<ExecuteUserMode, ArrayList<ExecuteDateMode>> executeData;

    //差异化视频
    private FirstResult.Video videoObj;

    /**
     * JSON from ChooseExecutorActivity under 'persionstrjson'; sent as-is with the save and update
     * requests.
     */
    private String timeToUsers;

    private Map<Long, List<Long>> fanhui_persionmaplist = new HashMap<>();

    boolean isRecord = false;

    /**
     * Entry point for a new task; with no 'task' extra, onCreate starts with defaultTime as the
     * only date.
     */
    public static void startCustomTaskActivity(Context context, long familyId, int role, String familyNick, long defaultTime) {
        Intent intent = new Intent(context, CustomTaskActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("role", role);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("defaultTime", defaultTime);
        context.startActivity(intent);
    }

    /**
     * Entry point for editing: the task and its executor map travel as serializable extras, and
     * the task's day-zero time becomes defaultTime.
     */
    public static void startCustomTaskActivity(Context context, long familyId, int role, BabyTaskListByNameGroup.NameGroupTask nameGroupTask, HashMap<ExecuteUserMode, ArrayList<ExecuteDateMode>> executeData) {
        Intent intent = new Intent(context, CustomTaskActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("task", nameGroupTask);
        intent.putExtra("role", role);
        intent.putExtra("executeData", executeData);
        intent.putExtra("defaultTime", nameGroupTask.getDayZeroTime());
        context.startActivity(intent);
    }

    /**
     * Caller's role from the intent, default 0; only forwarded to the content and comment screens,
     * separate from the role the switch sends.
     */
    private int role;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any upload can start, so upload result events reach this screen;
        // onDestroy unregisters.
        EventBusUtils.register(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_custom_task);

        // Falls back to the field's initial value, 0, when the extra is missing.
        familyId = getIntent().getLongExtra("familyId", familyId);
        familyNick = getIntent().getStringExtra("familyNick");
        role = getIntent().getIntExtra("role", 0);
        TextView title = findViewById(R.id.id_title);
        title.setText(getTitle());
        View back = findViewById(R.id.id_return);
        // The back arrow is hidden and a text cancel button takes its place, going through the
        // same exit prompt.
        back.setVisibility(View.GONE);
        findViewById(R.id.id_return_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_return_text)).setText(R.string.cancel);
        findViewById(R.id.id_return_text).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);
        permissionSwitch = findViewById(R.id.permission_switch_button);
        datesView = findViewById(R.id.custom_dates_content);
        contentView = findViewById(R.id.custom_content_content);
        titleView = findViewById(R.id.custom_title_content);
        audioDisplay = findViewById(R.id.audio_display_view);
        audioPlay = findViewById(R.id.audio_play_view);
        audioPlay.setOnClickListener(this);
        audioDelete = findViewById(R.id.audio_delete);
        audioDelete.setOnClickListener(this);
        audioPlayImg = findViewById(R.id.audio_play_img);
        audioPlayText = findViewById(R.id.audio_play_text);
        videoDisplay = findViewById(R.id.video_display_view);
        videoCover = findViewById(R.id.video_display_cover);
        videoDuration = findViewById(R.id.video_display_duration);
        videoPlay = findViewById(R.id.video_display_play);
        videoPlay.setOnClickListener(this);
        videoDelete = findViewById(R.id.video_display_delete);
        videoDelete.setOnClickListener(this);
        findViewById(R.id.custom_permission).setOnClickListener(this);
        findViewById(R.id.custom_title).setOnClickListener(this);
        findViewById(R.id.custom_dates).setOnClickListener(this);
        findViewById(R.id.custom_time).setOnClickListener(this);
        findViewById(R.id.custom_audio).setOnClickListener(this);
        findViewById(R.id.custom_video).setOnClickListener(this);
        findViewById(R.id.custom_content).setOnClickListener(this);
        findViewById(R.id.custom_images).setOnClickListener(this);
        findViewById(R.id.custom_executor).setOnClickListener(this);
        recordView = findViewById(R.id.custom_task_record);
        recordTime = findViewById(R.id.custom_task_record_time);
        recordBlank = findViewById(R.id.custom_task_record_blank);
        recordOperate = findViewById(R.id.custom_task_record_operate);
        recordOperateText = findViewById(R.id.custom_task_record_operate_text);
        recordAgain = findViewById(R.id.custom_task_record_again);
        recordOperate.setOnClickListener(this);
        recordAgain.setOnClickListener(this);
        recordBlank.setOnClickListener(this);
        // Timer and recorder are created before changeAudioStatus(0) below, which uses
        // recorderUtils.
        countdownTimer = new AudioCountdownTimer();
        recorderUtils = new RecorderUtils(this, this);
        taskPics = findViewById(R.id.custom_images_content);
        taskPics.setAdapter(new NineImageAdapter());
        taskPics.setVisibility(View.VISIBLE);
        taskPics.setOnClickDeleteListener(this);
        taskPics.setSingleImgSize(-1);
        notifyTimeView = findViewById(R.id.custom_time_list);
        customTaskReTimeDialog = new CustomTaskReTimeDialog(this);
       // Apart from the initial load in createDisplayData, the time list here is only changed from
       // the handlers for bus events 95 and 96.
       notifyTimeAdapter = new CustomNotifyTimeAdapter(customTaskReTimeDialog, this);
       layoutManager = new FullyLinearLayoutManager(this);
       notifyTimeView.setAdapter(notifyTimeAdapter);
       notifyTimeView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(100);
        notifyTimeView.setItemAnimator(itemAnimator);
        notifyTimeView.addItemDecoration(new CustomItemDecoration(1, Color.parseColor("#f8f8f8")));
        executeUserText = findViewById(R.id.custom_executor_content);
        // Resets the audio area to idle before createDisplayData may load existing audio.
        changeAudioStatus(0);
        // Defaults to the start of today when the intent gives no time.
        defaultTime = getIntent().getLongExtra("defaultTime", TimeStampUtils.getTimeStampTodayBegin());
        // Edit mode fills every field from the task; otherwise the task starts with defaultTime as
        // its only date and no images.
        if (getIntent().getSerializableExtra("task") != null) {
            this.nameGroupTask = (BabyTaskListByNameGroup.NameGroupTask) getIntent().getSerializableExtra("task");
            createDisplayData();
        } else {
            selectDates = new Long[]{defaultTime};
            datesView.setText(createDisplayDatesText());
            taskPics.setImagesData(null);
        }
        // Attached only after createDisplayData, so setting the switch from the loaded task does
        // not fire onCheckedChanged and send a setRole request.
        permissionSwitch.setOnCheckedChangeListener(this);
        // Read last; null for a new task, since that entry point passes no executor map.
        executeData = (HashMap<ExecuteUserMode, ArrayList<ExecuteDateMode>>) getIntent().getSerializableExtra("executeData");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        if (countdownTimer != null) {
            // Calls the timer's onCancel handler directly, which stops a running recording or
            // playback based on the recorder status.
            countdownTimer.onCancel();
        }
        countdownTimer = null;
        recorderUtils.release();
        // Deletes the compressed copies; the picked originals are left alone.
        for (String path : imageCacheList) {
            FileUtils.delete(path);
        }
    }

    /**
     * Display names of the executors last picked in ChooseExecutorActivity; passed back to it so
     * the selection reopens as it was.
     */
    private ArrayList<String> select_persionlist = new ArrayList<>();
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // task comments updated
            case 66:
                if (nameGroupTask != null) {
                    // Keeps the task's comment list current; custom_content uses it to choose
                    // which screen to open.
                    nameGroupTask.setComments((ArrayList) message.getMessage());
                }
                break;
            // photo uploaded
            case 26:
                UploadUtils.UpdateResultModel model = (UploadUtils.UpdateResultModel) message.getMessage();
                // Replaces the empty placeholder with the network URL under the same local-path
                // key.
                pics.put(model.getLocalPath(), model.getNetPath());
                // A waiting save is retried only once every image value is accepted by
                // StringUtils.isUrl; one still-empty entry keeps it waiting.
                if (isHolding) {
                    boolean contain = true;
                    if (!pics.isEmpty()) {
                        for (String localPath : pics.keySet()) {
                            if (pics.get(localPath) == null || pics.get(localPath).isEmpty() || !StringUtils.isUrl(pics.get(localPath))) {
                                contain = false;
                                break;
                            }
                        }
                    }
                    if (contain) {
                        saveCustomTask();
                    }
                }
               break;
            // photo upload failed
            case 27:
                // The failed image leaves the count, the map and the grid, and any waiting save is
                // abandoned rather than sent without it.
                picSize --;
                UploadUtils.UpdateResultModel updateResultModel = (UploadUtils.UpdateResultModel) message.getMessage();
                PromptUtils.showToast(updateResultModel.getMessage());
                pics.remove(updateResultModel.getLocalPath());
                taskPics.deleteImageData(updateResultModel.getLocalPath());
                if (isHolding) {
                    isHolding = false;
                    PromptUtils.dismissWaitDialog();
                }
                break;
            // audio uploaded
            case 28:
                UploadUtils.UpdateResultModel model2 = (UploadUtils.UpdateResultModel) message.getMessage();
                // The recorder now holds the network URL, so saveCustomTask sends that as the
                // audio; the local recording file is deleted.
                recorderUtils.loadAudio(model2.getNetPath());
                FileUtils.delete(new File(model2.getLocalPath()));
                PromptUtils.dismissWaitDialog();
                // Status 2 shows the recorded-clip controls; the record panel closes and the
                // compact audio row appears.
                changeAudioStatus(2);
                recordView.setVisibility(View.GONE);
                audioDisplay.setVisibility(View.VISIBLE);
                break;
            // audio upload failed
            case 29:
                // Resets to idle so the user can record again; the message carries a BaseResult
                // whose text is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtils.dismissWaitDialog();
                        changeAudioStatus(0);
                        PromptUtils.showToast(((BaseResult) message.getMessage()).getMsg());
                    }
                });

                break;
            // notify time added or changed
            case 95:
                // When DWApplication.changeTime is set, the executor label is cleared once and the
                // flag reset.
                if (DWApplication.changeTime) {
                    executeUserText.setText("");
                    DWApplication.changeTime = false;
                }
                CustomTaskReTimeDialog.CustomTaskTimeModel timeModel = (CustomTaskReTimeDialog.CustomTaskTimeModel) message.get("model");
                boolean isAdd = (boolean) message.get("isAdd");
                if (isAdd) {
                    // The new time is applied directly only when no executors exist: for a new
                    // task executeData must be empty; for an edit the task's executors must also
                    // be empty. Otherwise a confirmation prompt runs, and on confirm executeData,
                    // the label and the task's executors are cleared before the time is added.
                    if ((nameGroupTask == null && (executeData == null || executeData.isEmpty())) || (nameGroupTask != null && (nameGroupTask.getExecutors() == null || nameGroupTask.getExecutors().isEmpty()) && (executeData == null || executeData.isEmpty()))) {
                        notifyTimeAdapter.addData(timeModel.getTimestamp());
                    } else {
                        PromptUtils.showPromptDialog(CustomTaskActivity.this, "修改时间将会把已选择的执行人清空，确定修改吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.confirm) {
                                    if (executeData != null) {
                                        executeData.clear();
                                    }
                                    executeUserText.setText("");
                                    if (nameGroupTask != null) {
                                        nameGroupTask.setExecutors(null);
                                    }
                                    notifyTimeAdapter.addData(timeModel.getTimestamp());
                                }
                            }
                        });
                    }
                } else {
                    if ((nameGroupTask == null && (executeData == null || executeData.isEmpty())) || (nameGroupTask != null && (nameGroupTask.getExecutors() == null || nameGroupTask.getExecutors().isEmpty()) && (executeData == null || executeData.isEmpty()))) {
                        // Replaces the entry at the dialog's position with the new time, under the
                        // same executor check as adding.
                        notifyTimeAdapter.changeData(timeModel.getPosition(), timeModel.getTimestamp());
                    } else {
                        PromptUtils.showPromptDialog(CustomTaskActivity.this, "修改时间将会把已选择的执行人清空，确定修改吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.confirm) {
                                    if (executeData != null) {
                                        executeData.clear();
                                    }
                                    executeUserText.setText("");
                                    if (nameGroupTask != null) {
                                        nameGroupTask.setExecutors(null);
                                    }
                                    notifyTimeAdapter.changeData(timeModel.getPosition(), timeModel.getTimestamp());
                                }
                            }
                        });
                    }
                }
                break;
            // notify time removed
            case 96:
                if (DWApplication.changeTime) {
                    executeUserText.setText("");
                    DWApplication.changeTime = false;
                }
                // The message is the adapter position to drop; same executor check and
                // confirmation as for adding.
                int positionDelete = (int) message.getMessage();
                if ((nameGroupTask == null && (executeData == null || executeData.isEmpty())) || (nameGroupTask != null && (nameGroupTask.getExecutors() == null || nameGroupTask.getExecutors().isEmpty()) && (executeData == null || executeData.isEmpty()))) {
                    notifyTimeAdapter.removeData(positionDelete);
                } else {
                    PromptUtils.showPromptDialog(CustomTaskActivity.this, "修改时间将会把已选择的执行人清空，确定修改吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.confirm) {
                                if (executeData != null) {
                                    executeData.clear();
                                }
                                executeUserText.setText("");
                                if (nameGroupTask != null) {
                                    nameGroupTask.setExecutors(null);
                                }
                                notifyTimeAdapter.removeData(positionDelete);
                            }
                        }
                    });
                }
                break;
            // video or cover uploaded
            case 143:
                // A new video starts two uploads, one for the file and one for the cover. Each
                // success carries the local path, and whichever videoObj field still holds that
                // path is swapped for the network URL.
                if (videoObj != null) {
                    String locationUrl = (String) message.get("locationUrl");
                    String url = (String) message.get("netUrl");
                    if (locationUrl.equals(videoObj.getUrl())) {
                       videoObj.setUrl(url);
                    }
                    if (locationUrl.equals(videoObj.getImg())) {
                        videoObj.setImg(url);
                    }
                    // A waiting save resumes once both video fields are URLs and no image entry is
                    // empty; unlike case 26, images here only need to be non-empty.
                    if (isHolding) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean contain = true;
                                if (!pics.isEmpty()) {
                                    for (String localPath : pics.keySet()) {
                                        if (pics.get(localPath) == null || pics.get(localPath).isEmpty()) {
                                            contain = false;
                                            break;
                                        }
                                    }
                                }
                                if (StringUtils.isUrl(videoObj.getUrl()) && StringUtils.isUrl(videoObj.getImg()) && contain) {
                                    saveCustomTask();
                                }
                            }
                        });
                    }
                }
                break;
            // video or cover upload failed
            case 144:
                if (videoObj != null) {
                    String locationUrl = (String) message.get("locationUrl");
                    // A failure for either the file or the cover drops the whole video through the
                    // delete button handler and abandons any waiting save.
                    if (locationUrl.equals(videoObj.getUrl()) || locationUrl.equals(videoObj.getImg())) {
                        PromptUtils.showToast(R.string.upload_video_failed);
                        if (isHolding) {
                            isHolding = false;
                            PromptUtils.dismissWaitDialog();
                        }
                        videoDelete.performClick();
                    }
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked photo adds to picSize first, then is compressed and uploaded, e.g. picSize 2
        // plus 3 photos gives 5 before any upload finishes.
        if (requestCode == PERMS_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");
            picSize = picSize + photos.size();
            for (String photo : photos) {
                uploadTaskImage(photo);
            }
            isChangePic = true;
        } else if (requestCode == SELECT_DATE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The dates extra arrives as an Object array; only Long elements are kept, and
                // anything else is dropped.
                List<Object> temps = Arrays.asList((Object[]) data.getSerializableExtra("dates"));
                List<Long> l = new ArrayList<>();
                if (temps != null) {
                    for (Object o : temps) {
                        if (o instanceof Long) {
                            l.add((Long) o);
                        }
                    }
                }
                selectDates = l.toArray(new Long[l.size()]);
                datesView.setText(createDisplayDatesText());
                // The date screen can ask for executors to be cleared, matching the confirmation
                // done for time changes.
                if (data.getBooleanExtra("clear_execute", false)) {
                    if (executeData != null) {
                        executeData.clear();
                    }
                    executeUserText.setText("");
                    if (nameGroupTask != null) {
                        nameGroupTask.setExecutors(null);
                    }
                }
            }
        } else if (requestCode == EXECUTOR_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Replaces executeData wholesale with the chooser's result.
                executeData = (HashMap<ExecuteUserMode, ArrayList<ExecuteDateMode>>) data.getSerializableExtra("executeData");
                String executeNameText = null;
                if (executeData != null) {
                    for (ExecuteUserMode userMode : executeData.keySet()) {
                        if (TextUtils.isEmpty(executeNameText)) {
                            executeNameText = userMode.getName();
                        } else {
                            executeNameText = executeNameText + "   " + userMode.getName();
                        }
                    }
                }
                select_persionlist = data.getStringArrayListExtra("select_persionlist");
                LogUtils.d("TAG","-------select_persionlist--------"+select_persionlist);
                // The label shows the chosen names, each followed by a space, e.g. [A, B] becomes
                // 'A B '.
                if(!select_persionlist.isEmpty() && select_persionlist != null){
                    StringBuilder data_ = new StringBuilder();
                    for (int i = 0;i < select_persionlist.size();i++)  {
                        data_ .append(select_persionlist.get(i)+" ");
                    }
                    executeUserText.setText(data_.toString());
                } else {
                    executeUserText.setText("");
                }
                // Stored for saveCustomTask, which sends it as the time-to-user mapping.
                timeToUsers = data.getStringExtra("persionstrjson");
            }
        } else if (requestCode == STORAGE_PERMS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Result from SelectExecutorActivity (edit with unchanged schedule): the executor
                // names are joined with three spaces for the label.
                selectExecutors = (ArrayList<BabyTaskListByNameGroup.Executor>) data.getSerializableExtra("selectExecutors");
                String executeNameText = null;
                if (selectExecutors != null) {
                    for (BabyTaskListByNameGroup.Executor executor : selectExecutors) {
                        if (TextUtils.isEmpty(executeNameText)) {
                            executeNameText = executor.getName();
                        } else {
                            executeNameText = executeNameText + "   " + executor.getName();
                        }
                    }
                }
                executeUserText.setText(executeNameText);
            }
        } else if (requestCode == EDIT_CONTENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The returned text replaces the description; both content screens return it under
                // 'content'.
                String content = data.getStringExtra("content");
                contentView.setText(content);
            }
        } else if (requestCode == COMMENT_LIST_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String content = data.getStringExtra("content");
                contentView.setText(content);
            }
        } else if (requestCode == 2344) {
            if (resultCode == RESULT_OK) {
                // Recorded or picked video: duration is stored in seconds (15400 ms gives 15) and
                // size in KB from the file length (2,097,152 bytes gives 2048).
                MediaInfo mMediaInfo = (MediaInfo) data.getSerializableExtra("mediaInfo");
                if (mMediaInfo != null){
                    XLog.i(LOG_TAG,"选中视频：" + mMediaInfo.filePath);
                    videoObj = new FirstResult.Video(mMediaInfo.filePath,mMediaInfo.thumbnailPath,
                            mMediaInfo.thumbnailUri,mMediaInfo.id,mMediaInfo.type,
                            mMediaInfo.duration / 1000,mMediaInfo.width,mMediaInfo.height,
                        (int) (new File(mMediaInfo.filePath).length() / 1024),"");
                    videoDisplay.setVisibility(View.VISIBLE);
                    GlideAttach.simpleLoad(this, videoCover, videoObj.getImg());
                    videoDuration.setText(RecorderUtils.getTimeString(videoObj.getT() * 1000));
                    // The same current timestamp goes to both uploads, and only the video upload
                    // reports progress to this activity; events 143 and 144 later replace or drop
                    // videoObj's local paths.
                    long duration = System.currentTimeMillis();
                    UploadUtils.uploadTaskVideo(familyId,new File(videoObj.getUrl()),duration,CustomTaskActivity.this);
                    UploadUtils.uploadTaskVideo(familyId,new File(videoObj.getImg()),duration,null);
                } else{
                    XLog.e(LOG_TAG,"mediaInfo 为空！");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With the record panel open and the recorder neither recording
        // nor playing, it only closes the panel; while recording or playing it does nothing;
        // otherwise it shows the exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodUtils.hideSoftInput(this);
            if (recordView.getVisibility() == View.VISIBLE && recorderUtils.getRecordStatus() != 3 && recorderUtils.getRecordStatus() != 1) {
                recordView.setVisibility(View.GONE);
            } else {
                if (recorderUtils.getRecordStatus() == 3 || recorderUtils.getRecordStatus() == 1) {
                    return true;
                }
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return_text:
                // exit only shows a prompt, so the aList clearing below runs at once, whether or
                // not the user confirms.
                exit();
                if (DWApplication.getInstance().aList != null) {
                    if (DWApplication.getInstance().aList.size() > 0) {
                        DWApplication.getInstance().clear();
                    }
                }
                break;
            case R.id.id_right_text_btn:
                // saveCustomTask may return early on validation or pending uploads; aList is
                // cleared regardless.
                saveCustomTask();
                if (DWApplication.getInstance().aList != null) {
                    if (DWApplication.getInstance().aList.size() > 0) {
                        DWApplication.getInstance().clear();
                    }
                }
                break;
            case R.id.custom_title:
                // Dialog created on first use and reused; updatePlanName receives the edited name.
                if (updatePlanNameDialog == null) {
                    updatePlanNameDialog = new UpdatePlanNameDialog(this, this);
                }
                updatePlanNameDialog.show(titleView.getText().toString());
                break;
            case R.id.custom_dates:
                Intent intent = new Intent(this, CustomTaskNotifyDateActivity.class);
                intent.putExtra("dates", selectDates);
                intent.putExtra("defaultTime", defaultTime);
                // 'execute' is true when no executors are chosen yet, the same test the time
                // handlers use, so the date screen knows whether a date change touches executors;
                // it can answer with clear_execute.
                intent.putExtra("execute", nameGroupTask == null && (executeData == null || executeData.isEmpty()) || nameGroupTask != null && (nameGroupTask.getExecutors() == null || nameGroupTask.getExecutors().isEmpty()) && (executeData == null || executeData.isEmpty()));
                startActivityForResult(intent, SELECT_DATE_REQUEST_CODE);
                break;
            case R.id.custom_time:
                long time;
                // The dialog opens at a suggested time in milliseconds since midnight. With no
                // times yet it uses the current hour and minute, e.g. 14:35 gives 14*3600000 +
                // 35*60000 = 52,500,000.
                if (SystemUtils.isListEmpty(notifyTimeAdapter.getDataList())) {
                    int[] nowTime = TimeStampUtils.getHourAndMinute(System.currentTimeMillis());
                    time = nowTime[0] * 3600000 + nowTime[1] * 60000;
                } else {
                    // Otherwise it starts from the last listed time. Below 23:00 (82,800,000) it
                    // moves via getNextHourTimestamp, from 23:00 to before 23:50 (85,800,000) via
                    // getNextTenTimestamp, and at 23:50 or later it stays. Both helpers work on
                    // absolute timestamps, so today's start is added and then subtracted.
                    time = notifyTimeAdapter.getDataList().get(notifyTimeAdapter.getDataList().size() - 1);
                    if (time < 23 * 3600000) {
                        time = TimeStampUtils.getNextHourTimestamp(TimeStampUtils.getTimeStampTodayBegin() + time) - TimeStampUtils.getTimeStampTodayBegin();
                    } else if (time >= 23 * 3600000 && time < 23 * 3600000 + 50 * 60000) {
                        time = TimeStampUtils.getNextTenTimestamp(TimeStampUtils.getTimeStampTodayBegin() + time) - TimeStampUtils.getTimeStampTodayBegin();
                    }
                }
                // Position 0 with true marks an add; the current list is handed to the dialog too.
                customTaskReTimeDialog.setTimeAndPosition(time, 0, true);
                customTaskReTimeDialog.setTimeList(notifyTimeAdapter.getDataList());
                customTaskReTimeDialog.show();
                break;
            case R.id.custom_audio:
                // Toggles the record panel; the keyboard is hidden before the panel shows.
                if (recordView.getVisibility() == View.VISIBLE) {
                    recordView.setVisibility(View.GONE);
                } else {
                    InputMethodUtils.hideSoftInput(this);
                    recordView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.custom_video:
                // Recording settings: 3 to 60 seconds, 25 fps, SD quality, 2000 bitrate, hardware
                // H.264, back camera, flash off; the result returns under request code 2344.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA, CAMERA_PERMS_REQUEST_CODE);
                } else {
                    VideoRecorderActivity.startRecordForResult(this, true, 2344, new AliyunSnapVideoParam.Builder()
                            .setResolutionMode(3).setRatioMode(2)
                            .setRecordMode(0).setBeautyLevel(80).setBeautyStatus(false)
                            .setCameraType(CameraType.BACK)
                            .setFlashType(FlashType.OFF).setNeedClip(true)
                            .setMaxDuration(60000).setMinDuration(3000)
                            .setVideoQuality(VideoQuality.SD).setGop(5).setVideoBitrate(2000)
                            .setVideoCodec(VideoCodecs.H264_HARDWARE).setMinVideoDuration(3000)
                            .setMaxVideoDuration(60000).setMinCropDuration(3000)
                            .setFrameRate(25).build());
                }
                break;
            case R.id.custom_content:
            // Editing a task with no description and no comments opens TaskCommentActivity to
            // create content; otherwise TaskContentActivity shows the content and comments. A new
            // task always opens TaskCommentActivity with the current text.
            if (nameGroupTask != null) {
                if (TextUtils.isEmpty(contentView.getText()) && SystemUtils.isListEmpty(nameGroupTask.getComments())) {
                    Intent intent1 = new Intent(this, TaskCommentActivity.class);
                    intent1.putExtra("groupId", nameGroupTask.getGroupId());
                    intent1.putExtra("tId", nameGroupTask.getTId());
                    intent1.putExtra("type", nameGroupTask.getType());
                    intent1.putExtra("needCreate", true);
                    intent1.putExtra("isCustom", true);
                    intent1.putExtra("familyId", familyId);
                    intent1.putExtra("planRole", nameGroupTask.getRole());
                    intent1.putExtra("role", role);
                    startActivityForResult(intent1, EDIT_CONTENT_REQUEST_CODE);
                } else {
                    Intent intent2 = new Intent(this, TaskContentActivity.class);
                    intent2.putExtra("groupId", nameGroupTask.getGroupId());
                    intent2.putExtra("tId", nameGroupTask.getTId());
                    intent2.putExtra("zeroTime", defaultTime);
                    intent2.putExtra("type", nameGroupTask.getType());
                    intent2.putExtra("content", contentView.getText().toString());
                    intent2.putExtra("contentCreateTime", nameGroupTask.getCreateTime());
                    intent2.putExtra("taskCreateUser", nameGroupTask.getCreateUser());
                    intent2.putExtra("familyId", familyId);
                    intent2.putExtra("role", role);
                    intent2.putExtra("planRole", nameGroupTask.getRole());
                    startActivityForResult(intent2, COMMENT_LIST_REQUEST_CODE);
                }
            } else {
                Intent intent1 = new Intent(this, TaskCommentActivity.class);
                intent1.putExtra("content", contentView.getText().toString());
                intent1.putExtra("isContent", true);
                intent1.putExtra("familyId", familyId);
                intent1.putExtra("role", role);
                startActivityForResult(intent1, EDIT_CONTENT_REQUEST_CODE);
            }
                break;
            case R.id.custom_images:
                    // picSize already counts pending uploads, so the limit holds while images are
                    // still uploading; with room left the picker allows MAX_PHOTO_SIZE - picSize
                    // more.
                    if (picSize - MAX_PHOTO_SIZE >= 0) {
                    PromptUtils.showToast(R.string.add_pic_max_9);
                } else {
                    // 检查是否有存储平台的读写功能
                    if (ContextCompat.checkSelfPermission(CustomTaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CustomTaskActivity.this, PERMISSIONS_STORAGE, STORAGE_PERMS_REQUEST_CODE);
                    } else {
                        PhotoPicker.builder()
                            .setPhotoCount(MAX_PHOTO_SIZE - picSize)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                                .start(CustomTaskActivity.this, PERMS_REQUEST_CODE);
                    }
                }
                // The analytics event name depends on whether a task is being created or edited.
                if (nameGroupTask == null) {
                    UmengUtils.onEvent("custom_plan_add_pic");
                } else {
                    UmengUtils.onEvent("custom_plan_update_pic");
                }
                break;
            case R.id.custom_executor:
                // Executors are chosen per time, so at least one time must exist.
                if (SystemUtils.isListEmpty(notifyTimeAdapter.getDataList())) {
                    PromptUtils.showToast(R.string.mush_add_one_time);
                    return;
                }
                // The per-time chooser opens for new tasks, for edits whose times or dates
                // changed, and for tasks whose sign is not 1; otherwise a plain executor list
                // opens, starting from the task's current executors.
                if (nameGroupTask == null || isChangeTimeOrDate() || nameGroupTask.getSign() != 1) {
                    Intent intent1 = new Intent(this, ChooseExecutorActivity.class);
                    intent1.putExtra("familyId", familyId);
                    intent1.putExtra("executeData", executeData);
                    intent1.putExtra("defaultDates", selectDates);
                    intent1.putExtra("defaultTimes", notifyTimeAdapter.getDataList());
                   intent1.putExtra("select_persionlist", select_persionlist);
                    startActivityForResult(intent1, EXECUTOR_REQUEST_CODE);
                } else {
                    if (selectExecutors == null) {
                        selectExecutors = nameGroupTask.getExecutors();
                    }
                    Intent intent1 = new Intent(this, SelectExecutorActivity.class);
                    intent1.putExtra("selectExecutors", selectExecutors);
                    intent1.putExtra("familyId", familyId);
                    startActivityForResult(intent1, STORAGE_PERMS_REQUEST_CODE);
                }
                if (nameGroupTask == null) {
                    UmengUtils.onEvent("custom_plan_add_executor");
                } else {
                    UmengUtils.onEvent("custom_plan_update_executor");
                }
                break;
            case R.id.audio_delete:
            case R.id.custom_task_record_again:
                // Cancelling first stops a running recording or playback through onCancel; status
                // 0 then drops the loaded audio.
                countdownTimer.cancel();
                changeAudioStatus(0);
                break;
            case R.id.video_display_delete:
                // Clearing videoObj removes the video from the next save; an edited task that had
                // one then sends an empty video field.
                videoObj = null;
                videoDisplay.setVisibility(View.GONE);
                break;
            case R.id.video_display_play:
                if (videoObj != null) {
                    VideoActivity.startVideoActivity(this, "", videoObj.getUrl());
                }
                break;
            case R.id.audio_play_view:
            case R.id.custom_task_record_operate:
                // One button steps the recorder: idle starts recording and the timer; recording or
                // playing cancels the timer, whose onCancel stops it; recorded starts playback,
                // and the timer then counts playback time.
                switch (recorderUtils.getRecordStatus()) {
                    // idle
                    case 0:
                        // The permission reply for PERMS_REQUEST_CODE arrives in
                        // onRequestPermissionsResult, which starts recording when granted.
                        if (RecorderUtils.isPermission(this, PERMS_REQUEST_CODE)) {
                            if (recorderUtils.startRecord()) {
                                changeAudioStatus(1);
                                countdownTimer.start();
                            }
                        }
                        break;
                    // recording
                    case 1:
                        countdownTimer.cancel();
                        break;
                    // recorded
                    case 2:
                        recorderUtils.startPlay();
                        changeAudioStatus(3);
                        countdownTimer.start();
                        break;
                    // playing
                    case 3:
                        countdownTimer.cancel();
                        break;
                }
                if (nameGroupTask == null) {
                    UmengUtils.onEvent("custom_plan_add_audio");
                } else {
                    UmengUtils.onEvent("custom_plan_update_audio");
                }
                break;
            case R.id.custom_permission:
                // The whole row toggles the switch; onCheckedChanged then sends the role when
                // editing.
                permissionSwitch.setChecked(!permissionSwitch.isChecked());
                break;
            case R.id.custom_task_record_blank:
                // Tapping outside the panel closes it unless recording or playing.
                if (recorderUtils.getRecordStatus() != 1 &&  recorderUtils.getRecordStatus() != 3) {
                    recordView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reply to the record-audio request: recording starts at once when granted; otherwise a
        // prompt offers to open the app settings.
        if (requestCode == PERMS_REQUEST_CODE) {
            if(RecorderUtils.onRequestPermissionsResult(grantResults)) {
                if (recorderUtils.startRecord()) {
                    changeAudioStatus(1);
                    countdownTimer.start();
                }
            } else {
                PromptUtils.showPromptDialog(this, getString(R.string.get_permission_failed), "重新获取", "果断忽略", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            SystemUtils.openSetting(CustomTaskActivity.this);
                        }
                    }
                });
            }
        } else if (requestCode == STORAGE_PERMS_REQUEST_CODE) {
            // Each result is checked on its own; a granted storage permission opens the picker for
            // a single photo.
            if (grantResults.length > 0) {
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        PromptUtils.showPromptDialog(this, getString(R.string.get_permission_failed), "重新获取", "果断忽略", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.confirm) {
                                    SystemUtils.openSetting(CustomTaskActivity.this);
                                }
                            }
                        });
                    } else {
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setShowGif(true)
                                .setPreviewEnabled(false)
                                .start(CustomTaskActivity.this, PERMS_REQUEST_CODE);
                    }
                }
            }
        }else if (requestCode == CAMERA_PERMS_REQUEST_CODE) {
            // A granted camera permission opens the recorder with the same settings as the
            // custom_video click; a denial shows a toast.
            if (grantResults.length > 0) {
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        PromptUtils.showToast("获取权限失败");
                    } else {
                        VideoRecorderActivity.startRecordForResult(this, true, 2344, new AliyunSnapVideoParam.Builder()
                                .setResolutionMode(3).setRatioMode(2)
                                .setRecordMode(0).setBeautyLevel(80).setBeautyStatus(false)
                                .setCameraType(CameraType.BACK)
                                .setFlashType(FlashType.OFF).setNeedClip(true)
                                .setMaxDuration(60000).setMinDuration(3000)
                                .setVideoQuality(VideoQuality.SD).setGop(5).setVideoBitrate(2000)
                                .setVideoCodec(VideoCodecs.H264_HARDWARE).setMinVideoDuration(3000)
                                .setMaxVideoDuration(60000).setMinCropDuration(3000)
                                .setFrameRate(25).build());
                    }
                }
            }
        }
    }

    @Override
    public void onClickDelete(int position, String path) {
        LogUtils.e(LOG_TAG,"onClickDelete(CustomTaskActivity.java:634)------点击删除"+path);
        picSize--;
        taskPics.deleteImageData(path);
        pics.remove(path);
        isChangePic = true;
    }

    private void exit() {
        // Finishing, aList clearing and the exit analytics event all wait for the confirm button.
        PromptUtils.showPromptDialog(this, getString(R.string.finish_custom_task_prompt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    finish();
                    if (DWApplication.getInstance().aList != null) {
                        if (DWApplication.getInstance().aList.size() > 0) {
                            DWApplication.getInstance().clear();
                        }
                    }
                    if (nameGroupTask == null) {
                        UmengUtils.onEvent("custom_plan_add_exit");
                    } else {
                        UmengUtils.onEvent("custom_plan_update_exit");
                    }
                }
            }
        });
    }

    /**
     * Fills the form from the edited task and disables the title row. Times are copied so the
     * adapter does not edit the task's own list, which isChangeTimeOrDate compares against. The
     * first session and its video info are read without checks, so the task must have both.
     */
    private void createDisplayData() {
        findViewById(R.id.custom_title).setEnabled(false);
        titleView.setText(nameGroupTask.getName());
        contentView.setText(nameGroupTask.getDesc());
        ArrayList<Long> temp = new ArrayList<>(nameGroupTask.getTimes());
        notifyTimeAdapter.setDataList(temp);
        if (nameGroupTask.getDates() != null) {
            // Dates are sorted so isChangeTimeOrDate can compare them by position with the sorted
            // original dates; with none, today is used.
            selectDates = nameGroupTask.getDates().toArray(new Long[0]);
        } else {
            selectDates = new Long[]{TimeStampUtils.getTimeStampTodayBegin()};
        }
        Arrays.sort(selectDates);
        videoObj = nameGroupTask.getSession().get(0).getmVideoInfo();
        // Only a video with a URL is shown.
        if (!TextUtils.isEmpty(videoObj.getUrl())) {
            videoDisplay.setVisibility(View.VISIBLE);
            GlideAttach.simpleLoad(this, videoCover, videoObj.getImg());
            videoDuration.setText(RecorderUtils.getTimeString(videoObj.getT() * 1000));
        }
        datesView.setText(createDisplayDatesText());
        if (nameGroupTask.getSession() != null && !nameGroupTask.getSession().isEmpty() && nameGroupTask.getSession().get(0) instanceof BabyTasksResult.Session) {
            // Existing images count toward the nine-image limit and map to themselves, so they
            // count as uploaded; the grid gets a clone of the list.
            picSize = nameGroupTask.getSession().get(0).getPics().size();
            ArrayList<String> temps = (ArrayList<String>) nameGroupTask.getSession().get(0).getPics();
            taskPics.addImageData((List<String>) temps.clone());
            for (String pic : nameGroupTask.getSession().get(0).getPics()) {
                pics.put(pic, pic);
            }
        }
        // Existing audio is loaded from its first URL and shown as recorded.
        if (nameGroupTask.getSession().get(0).getAudio() != null && !nameGroupTask.getSession().get(0).getAudio().isEmpty()) {
            recorderUtils.loadAudio(nameGroupTask.getSession().get(0).getAudio().get(0));
            changeAudioStatus(2);
            audioDisplay.setVisibility(View.VISIBLE);
        }
        // Roles below 3 show as checked; saving and onCheckedChanged send 2 for checked and 5 for
        // unchecked.
        permissionSwitch.setChecked(nameGroupTask.getRole() < 3);
        // Names joined with three spaces; null when the task has no executors.
        String executeNameText = null;
        if (nameGroupTask.getExecutors() != null) {
            for (BabyTaskListByNameGroup.Executor executor : nameGroupTask.getExecutors()) {
                if (TextUtils.isEmpty(executeNameText)) {
                    executeNameText = executor.getName();
                } else {
                    executeNameText = executeNameText + "   " + executor.getName();
                }
            }
        }
        executeUserText.setText(executeNameText);
    }

    /**
     * Joins the times as plain millisecond numbers with commas, e.g. [28800000, 72000000] gives
     * '28800000,72000000'; an empty list gives ''.
     */
    private String createUploadTimesText() {
        String timesText = "";
        for (long time : notifyTimeAdapter.getDataList()) {
            if (timesText.length() == 0) {
                timesText = timesText + time;
            } else {
                timesText = timesText + "," + time;
            }
        }
        return timesText;
    }

    /**
     * Same comma join for the dates; selectDates must not be null here.
     */
    private String createUploadDatesText() {
        String datesText = "";
        for (long date : selectDates) {
            if (datesText.length() == 0) {
                datesText = datesText + date;
            } else {
                datesText = datesText + "," + date;
            }
        }
        return datesText;
    }

    /**
     * Display form: each date as yyyy-MM-dd, separated by six spaces.
     */
    private String createDisplayDatesText() {
        String datesText = "";
        for (long date : selectDates) {
            if (datesText.length() == 0) {
                datesText = datesText + TimeStampUtils.timeStampToString("yyyy-MM-dd", date);
            } else {
                datesText = datesText + "      " + TimeStampUtils.timeStampToString("yyyy-MM-dd", date);
            }
        }
        return datesText;
    }

    /**
     * Compresses the image, shows it in the grid, adds it to pics with an empty URL, then uploads;
     * event 26 or 27 later reports the result. An empty path is ignored, and an IOException is
     * only logged.
     */
    private void uploadTaskImage(String path) {
        LogUtils.e("test","定制任务上传图片：------------"+path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        try {
            File compressedFile = Luban.with(this).load(file).get();
            XLog.i(LOG_TAG,"压缩后的路径" + compressedFile.getPath());
            // Recorded so onDestroy deletes the compressed copy.
            imageCacheList.add(compressedFile.getPath());
            taskPics.addImageData(compressedFile.getPath());
            pics.put(compressedFile.getPath(),"");
            UploadUtils.uploadTaskImage(compressedFile,null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the schedule differs from the edited task; always true for a new task.
     * Counts must match, times must match in order, and the sorted original dates must match
     * selectDates position by position.
     */
    private boolean isChangeTimeOrDate() {
        boolean isChange = false;
        if (nameGroupTask != null) {
            if (nameGroupTask.getTimes().size() != notifyTimeAdapter.getDataList().size() || nameGroupTask.getDates().size() != selectDates.length) {
                isChange = true;
            } else {
                for (int i = 0; i < nameGroupTask.getTimes().size(); i++ ) {
                    if (nameGroupTask.getTimes().get(i) != notifyTimeAdapter.getDataList().get(i)) {
                        isChange = true;
                        break;
                    }
                }
                if (!isChange) {
                    Long[] oldDates = nameGroupTask.getDates().toArray(new Long[0]);
                    Arrays.sort(oldDates);
                    for (int i = 0; i < oldDates.length; i++ ) {
                        if (!oldDates[i].equals(selectDates[i])) {
                            isChange = true;
                            break;
                        }
                    }
                }
            }
        } else {
            isChange = true;
        }
        return isChange;
    }

    /**
     * Exact match against the comma-split ids, e.g. '12,34' contains '34' but not '3'.
     */
    private static boolean containsId(String ids, String id) {
        return Arrays.asList(ids.split(",")).contains(id);
    }

    /**
     * Validates title, times and dates, then builds the request fields. For an edit, null means
     * unchanged, and an empty string is sent when images, video or audio were removed.
     */
    private void saveCustomTask() {
        if (TextUtils.isEmpty(titleView.getText())) {
            PromptUtils.showToast(R.string.plan_name_not_null);
            return;
        }
        if (notifyTimeAdapter.getDataList() == null || notifyTimeAdapter.getDataList().isEmpty()) {
            PromptUtils.showToast(R.string.please_choose_time);
            return;
        }
        if (selectDates == null || selectDates.length == 0) {
            PromptUtils.showToast(R.string.please_choose_date);
            return;
        }
        String title;
        String content;
        String times;
        String dates;
        String pics;
        String video;
        String audio = "";
        int ad = 0;
        String executors;
        long dzt = defaultTime;
        long tId = 0;
        String timeToUser = null;
        // Computed once; it also decides executor handling and which alarms are rebuilt after the
        // reply.
        boolean isChange = isChangeTimeOrDate();
        if (nameGroupTask != null) {
            tId = nameGroupTask.getTId();
            dzt = nameGroupTask.getDayZeroTime();
        }
        // This branch runs only for an edit with unchanged times and dates and no executeData. It
        // sends just a changed title or description and, if images changed, the image URLs; times
        // and dates stay null.
        if (nameGroupTask != null && !isChange && (nameGroupTask == null || isChange || executeData == null)) {
            if (!titleView.getText().toString().equals(nameGroupTask.getName())) {
                title = titleView.getText().toString();
            } else {
                title = null;
            }
            // The description is sent when exactly one of old and new is empty, or when both are
            // non-empty and differ; otherwise null.
            if ((TextUtils.isEmpty(contentView.getText()) && !TextUtils.isEmpty(nameGroupTask.getDesc())) || (!TextUtils.isEmpty(contentView.getText()) && TextUtils.isEmpty(nameGroupTask.getDesc()))) {
                content = contentView.getText().toString();
            } else if (!TextUtils.isEmpty(contentView.getText()) && !contentView.getText().toString().equals(nameGroupTask.getDesc())) {
                content = contentView.getText().toString();
            } else {
                content = null;
            }
            pics = null;
            times = null;
            dates = null;
            if (isChangePic) {
                if (!this.pics.isEmpty()) {
                    for (String localPath : this.pics.keySet()) {
                        // An image still uploading parks the save: isHolding is set, a wait dialog
                        // shows, and event 26 retries once every upload is done.
                        if (this.pics.get(localPath) == null || this.pics.get(localPath).isEmpty()) {
                            isHolding = true;
                            PromptUtils.showWaitDialog(this, R.string.holding, false, false);
                            return;
                        }
                        if (pics == null || pics.isEmpty()) {
                            pics = this.pics.get(localPath);
                        } else {
                            pics = pics + "," + this.pics.get(localPath);
                        }
                    }
                } else {
                    // Every image removed: an empty list is sent.
                    pics = "";
                }
            }
        } else {
            // New tasks and schedule changes send every field in full, times and dates included.
            pics = null;
            title = titleView.getText().toString();
            content = contentView.getText().toString();
            times = createUploadTimesText();
            dates = createUploadDatesText();
            if (!this.pics.isEmpty()) {
                for (String localPath : this.pics.keySet()) {
                    if (this.pics.get(localPath) == null || this.pics.get(localPath).isEmpty()) {
                        PromptUtils.showToast(R.string.img_not_upload_success);
                        isHolding = true;
                        PromptUtils.showWaitDialog(this, R.string.holding, false, false);
                        return;
                    }
                    if (pics == null || pics.isEmpty()) {
                        pics = this.pics.get(localPath);
                    } else {
                        pics = pics + "," + this.pics.get(localPath);
                    }
                }
            } else {
                pics = "";
            }
        }
        // A new video whose file or cover is not yet a URL also parks the save until event 143.
        if (videoObj != null && !TextUtils.isEmpty(videoObj.getUrl()) && (!StringUtils.isUrl(videoObj.getUrl()) || !StringUtils.isUrl(videoObj.getImg()))) {
            isHolding = true;
            PromptUtils.showWaitDialog(this, R.string.holding, false, false);
            return;
        }
        // Video field for an edited task that had a video: '' when removed, JSON when replaced,
        // null when unchanged. Otherwise JSON for a new video, else null.
        if (nameGroupTask != null && !SystemUtils.isListEmpty(nameGroupTask.getSession()) && nameGroupTask.getSession().get(0).getmVideoInfo() != null && !TextUtils.isEmpty(nameGroupTask.getSession().get(0).getmVideoInfo().getUrl())) {
            if (videoObj == null || TextUtils.isEmpty(videoObj.getUrl())){
                video = "";
            } else if(!videoObj.getUrl().equals(nameGroupTask.getSession().get(0).getmVideoInfo().getUrl())) {
                video = JsonUtils.toJsonString(videoObj);
            } else {
                video = null;
            }
        } else if (videoObj != null && !TextUtils.isEmpty(videoObj.getUrl())) {
            video = JsonUtils.toJsonString(videoObj);
        } else {
            video = null;
        }
        long groupId = 0;
        if (nameGroupTask != null) {
            groupId = nameGroupTask.getGroupId();
        }
        // Audio for a task that had audio: the old URL when unchanged, '' when removed, else the
        // recorder's path. Otherwise the recorder's path, which after upload is the network URL
        // from event 28.
        if (nameGroupTask != null && nameGroupTask.getSession().get(0).getAudio() != null && !nameGroupTask.getSession().get(0).getAudio().isEmpty()) {
            audio = nameGroupTask.getSession().get(0).getAudio().get(0);
            if (!TextUtils.isEmpty(audio) && !audio.equals(recorderUtils.getAudioPath())) {
                if (recorderUtils.getAudioPath() == null) {
                    audio = "";
                } else {
                    audio = recorderUtils.getAudioPath();
                }
            }
        } else {
            audio = recorderUtils.getAudioPath();
        }
        if (!TextUtils.isEmpty(audio)) {
            // Whole seconds plus one, e.g. 4500 ms gives 5, and 4000 ms also gives 5.
            ad = recorderUtils.getDuration() / 1000 + 1;
        }
        // Executor ids are sent only for an edited task with an unchanged schedule and a list from
        // SelectExecutorActivity: '' for none, else comma-separated ids. Otherwise timeToUser
        // takes the chooser's JSON, which the no-change check and alarm branches read.
        if (nameGroupTask == null || isChange || selectExecutors == null) {
            timeToUser = timeToUsers;
            executors = null;
        } else {
            if (selectExecutors.isEmpty()) {
                executors = "";
            } else {
                executors = null;
                for (BabyTaskListByNameGroup.Executor executor : selectExecutors) {
                    if (executors == null) {
                        executors = "" + executor.getId();
                    } else {
                        executors = executors + "," + executor.getId();
                    }
                }
            }
        }
        // Nothing changed, so the screen closes without a request.
        if (title == null && content == null && times == null && dates == null && pics == null && audio == null && executors == null && timeToUser == null && video == null) {
            LogUtils.e("test","未修改数据，不请求服务器");
            finish();
            return;
        }
        // Save is disabled to block a second request; the failure handlers enable it again.
        findViewById(R.id.id_right_text_btn).setEnabled(false);
        int role;
        // Switch on sends role 2, off sends 5.
        if (permissionSwitch.isChecked()) {
            role = 2;
        } else {
            role = 5;
        }
        if (title != null) {
            StringBuilder user = new StringBuilder(title);
            CustomURLSpan.setURLContent(user);
            title = user.toString();
        }
        final String finalSelectExecutors = executors;
        PromptUtils.showWaitDialog(this, R.string.task_commit_ing);
        LogUtils.d("TAG","-------DWApplication.selectType-------"+ DWApplication.selectType);
        // With an empty executor label, the selection type sent is forced to '0'.
        if(executeUserText.getText().equals("")) {
            DWApplication.selectType = "0";
        }
        final boolean finalIsChange1 = isChange;
        final String finalTimeToUser = timeToUser;
        if (nameGroupTask == null) {
            // Save request for a new task; since nameGroupTask is null, only the last alarm branch
            // below applies.
            TasksApi.saveCustomTask(UserInfoUtils.getAccessToken(), familyId, dzt, dates, times, title, content, pics, video, audio, ad, timeToUsers, DWApplication.selectType, role).enqueue(new RequestCallback<BabyTaskRemarkResult>() {
                @Override
                public void onRequestSucceed(BabyTaskRemarkResult data) {
                    PromptUtils.dismissWaitDialog();
                    LogUtils.d("TAG","-------返回的结果集-------"+timeToUsers);
                    // Executor-only change: the current user's alarm for the task is added when
                    // the user is among the chosen ids and deleted otherwise, provided the task's
                    // start time is still ahead.
                    if (nameGroupTask != null && finalSelectExecutors != null && data.getData().getSTime() > System.currentTimeMillis()) {
                        LogUtils.e("test","------修改执行人----");
                        AlarmModel model = new AlarmModel(UserInfoUtils.getUserId(), familyId, data.getData().getTId(), data.getData().getGroupId(), data.getData().getName(), familyNick, data.getData().getSTime(), NotificationUtils.getNotifyId());
                        LogUtils.d("TAG","-------TId-------"+data.getData().getTId());
                        if (containsId(finalSelectExecutors, "" + model.userId)) {
                            AlarmUtils.getInstance(CustomTaskActivity.this).addNotification(model);
                        } else {
                            AlarmUtils.getInstance(CustomTaskActivity.this).deleteAlarm(model.userId, model.planId);
                        }
                    } else if (nameGroupTask != null && finalIsChange1) {
                        LogUtils.e("test","------修改时间----");
                        // Schedule changed: every alarm of the group is removed before the new
                        // ones are built.
                        AlarmUtils.getInstance(CustomTaskActivity.this).deleteGroupAlarm(data.getData().getGroupId());
                        if (finalTimeToUser == null) {
                            // Without a time-to-user mapping, alarms come from every date plus
                            // time. x advances for every pair, past ones included, so it stays
                            // aligned with gettIds; e.g. 2 dates and 3 times give x 0 to 5, and
                            // date 1 with time 2 uses index 1*3+2 = 5. Only future times get an
                            // alarm.
                            int x = 0;
                            List<AlarmModel> alarmList = new ArrayList<>();
                            for (long d : data.getData().getDates()) {
                                for (long t : data.getData().getTimes()) {
                                    long time = d + t;
                                    if (time > System.currentTimeMillis()) {
                                        AlarmModel modelS = new AlarmModel(UserInfoUtils.getUserId(), familyId, data.getData().gettIds().get(x), data.getData().getGroupId(), data.getData().getName(), familyNick, time, NotificationUtils.getNotifyId());
                                        alarmList.add(modelS);
                                    }
                                    x ++;
                                }
                            }
                            AlarmUtils.getInstance(CustomTaskActivity.this).addAlarms(familyId, alarmList);
                        } else if (data.getData() != null && data.getData().getNoTimes() != null) {
                            List<AlarmModel> alarmList = new ArrayList<>();
                            // With a mapping, each noTimes entry becomes one alarm: the key goes
                            // where the task id goes and the value is the alarm time, future
                            // values only.
                            for (long time : data.getData().getNoTimes().keySet()) {
                                if (data.getData().getNoTimes().get(time) > System.currentTimeMillis()) {
                                    AlarmModel modelS = new AlarmModel(UserInfoUtils.getUserId(), familyId, time, data.getData().getGroupId(), data.getData().getName(), familyNick, data.getData().getNoTimes().get(time), NotificationUtils.getNotifyId());
                                    alarmList.add(modelS);
                                }
                            }
                            AlarmUtils.getInstance(CustomTaskActivity.this).addAlarms(familyId, alarmList);
                        }
                    } else if (nameGroupTask == null) {
                        LogUtils.e("test","------添加任务----");
                        if (finalTimeToUser == null) {
                            int x = 0;
                            List<AlarmModel> alarmList = new ArrayList<>();
                            for (long d : data.getData().getDates()) {
                                for (long t : data.getData().getTimes()) {
                                    long time = d + t;
                                    if (time > System.currentTimeMillis()) {
                                        AlarmModel modelS = new AlarmModel(UserInfoUtils.getUserId(), familyId, data.getData().gettIds().get(x), data.getData().getGroupId(), data.getData().getName(), familyNick, time, NotificationUtils.getNotifyId());
                                        alarmList.add(modelS);
                                    }
                                    x ++;
                                }
                            }
                            AlarmUtils.getInstance(CustomTaskActivity.this).addAlarms(familyId, alarmList);
                        } else if (data.getData() != null && data.getData().getNoTimes() != null) {
                            List<AlarmModel> alarmList = new ArrayList<>();
                            for (long time : data.getData().getNoTimes().keySet()) {
                                if (data.getData().getNoTimes().get(time) > System.currentTimeMillis()) {
                                    AlarmModel modelS = new AlarmModel(UserInfoUtils.getUserId(), familyId, time, data.getData().getGroupId(), data.getData().getName(), familyNick, data.getData().getNoTimes().get(time), NotificationUtils.getNotifyId());
                                    alarmList.add(modelS);
                                }
                            }
                            AlarmUtils.getInstance(CustomTaskActivity.this).addAlarms(familyId, alarmList);
                        }
                    }
                    // Bus key 87 is posted before the screen closes.
                    EventBusUtils.post(87);
                    finish();
                }
                @Override
                public void onRequestFail(BabyTaskRemarkResult data) {
                    // Failure clears isHolding, enables save again and shows the server message.
                    PromptUtils.dismissWaitDialog();
                    isHolding = false;
                    findViewById(R.id.id_right_text_btn).setEnabled(true);
                    PromptUtils.showToast(data.getMsg());
                }
                @Override
                public void onRequestCancel() { }
            });
        } else {
            // Update request for an edited task, carrying tId and groupId; the reply handling
            // repeats the save request's alarm cases.
            TasksApi.updateCustomTask(UserInfoUtils.getAccessToken(), familyId, tId, groupId, dzt, dates, times, title, content, pics, video, audio, ad, timeToUsers, executors, DWApplication.selectType, role).enqueue(new RequestCallback<BabyTaskRemarkResult>() {
                @Override
                public void onRequestSucceed(BabyTaskRemarkResult data) {
                    PromptUtils.dismissWaitDialog();
                // For an edit the executor-only and schedule-change branches apply.
                if (nameGroupTask != null && finalSelectExecutors != null && data.getData().getSTime() > System.currentTimeMillis()) {
                    LogUtils.e("test","------修改执行人----");
                    AlarmModel model = new AlarmModel(UserInfoUtils.getUserId(), familyId, data.getData().getTId(), data.getData().getGroupId(), data.getData().getName(), familyNick, data.getData().getSTime(), NotificationUtils.getNotifyId());
                    if (containsId(finalSelectExecutors, "" + model.userId)) {
                        AlarmUtils.getInstance(CustomTaskActivity.this).addNotification(model);
                    } else {
                        AlarmUtils.getInstance(CustomTaskActivity.this).deleteAlarm(model.userId, model.planId);
                    }
                } else if (nameGroupTask != null && finalIsChange1) {
                        LogUtils.e("test","------修改时间----");
                        AlarmUtils.getInstance(CustomTaskActivity.this).deleteGroupAlarm(data.getData().getGroupId());
                        if (finalTimeToUser == null) {
                            int x = 0;
                            List<AlarmModel> alarmList = new ArrayList<>();
                            for (long d : data.getData().getDates()) {
                                for (long t : data.getData().getTimes()) {
                                    long time = d + t;
                                    if (time > System.currentTimeMillis()) {
                                        AlarmModel modelS = new AlarmModel(UserInfoUtils.getUserId(), familyId, data.getData().gettIds().get(x), data.getData().getGroupId(), data.getData().getName(), familyNick, time, NotificationUtils.getNotifyId());
                                        alarmList.add(modelS);
                                    }
                                    x ++;
                                }
                            }
                            AlarmUtils.getInstance(CustomTaskActivity.this).addAlarms(familyId, alarmList);
                        } else  if (data.getData() != null && data.getData().getNoTimes() != null) {
                            List<AlarmModel> alarmList = new ArrayList<>();
                            for (long time : data.getData().getNoTimes().keySet()) {
                                if (data.getData().getNoTimes().get(time) > System.currentTimeMillis()) {
                                    AlarmModel modelS = new AlarmModel(UserInfoUtils.getUserId(), familyId, time, data.getData().getGroupId(), data.getData().getName(), familyNick, data.getData().getNoTimes().get(time), NotificationUtils.getNotifyId());
                                    alarmList.add(modelS);
                                }
                            }
                            AlarmUtils.getInstance(CustomTaskActivity.this).addAlarms(familyId, alarmList);
                        }
                    } else if (nameGroupTask == null) {
                        LogUtils.e("test","------添加任务----");
                        if (finalTimeToUser == null) {
                            int x = 0;
                            List<AlarmModel> alarmList = new ArrayList<>();
                            for (long d : data.getData().getDates()) {
                                for (long t : data.getData().getTimes()) {
                                    long time = d + t;
                                    if (time > System.currentTimeMillis()) {
                                        AlarmModel modelS = new AlarmModel(UserInfoUtils.getUserId(), familyId, data.getData().gettIds().get(x), data.getData().getGroupId(), data.getData().getName(), familyNick, time, NotificationUtils.getNotifyId());
                                        alarmList.add(modelS);
                                    }
                                    x ++;
                                }
                            }
                            AlarmUtils.getInstance(CustomTaskActivity.this).addAlarms(familyId, alarmList);
                        } else if (data.getData() != null && data.getData().getNoTimes() != null) {
                            List<AlarmModel> alarmList = new ArrayList<>();
                            for (long time : data.getData().getNoTimes().keySet()) {
                                if (data.getData().getNoTimes().get(time) > System.currentTimeMillis()) {
                                    AlarmModel modelS = new AlarmModel(UserInfoUtils.getUserId(), familyId, time, data.getData().getGroupId(), data.getData().getName(), familyNick, data.getData().getNoTimes().get(time), NotificationUtils.getNotifyId());
                                    alarmList.add(modelS);
                                }
                            }
                            AlarmUtils.getInstance(CustomTaskActivity.this).addAlarms(familyId, alarmList);
                        }
                    }
                    EventBusUtils.post(87);
                    finish();
                }

                @Override
                public void onRequestFail(BabyTaskRemarkResult data) {
                    // On failure the wait dialog closes and save is enabled again.
                    PromptUtils.dismissWaitDialog();
                    findViewById(R.id.id_right_text_btn).setEnabled(true);
                    PromptUtils.showToast(data.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }
    }

    @Override
    public void onAudioProcessFinish(String audioPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recorderUtils.loadAudio(audioPath);
                // Clips under one second are deleted and the panel resets; longer ones upload, and
                // event 28 or 29 completes the flow.
                if (recorderUtils.getDuration() < 1000) {
                    PromptUtils.showToast(R.string.min_record_time);
                    FileUtils.delete(new File(audioPath));
                    changeAudioStatus(0);
                } else {
                    PromptUtils.showWaitDialog(CustomTaskActivity.this, R.string.uploading);
                    UploadUtils.uploadTaskAudio(new File(audioPath));
                }
            }
        });
    }

    /**
     * One thirty-minute timer ticking each second, shared by recording and playback; it also caps
     * recording length.
     */
    class AudioCountdownTimer extends AdvancedCountdownTimer {

        public AudioCountdownTimer() {
            super(1000 * 60 * 30, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Elapsed time is 1,800,000 minus the remaining time, e.g. 1,795,000 ms remaining
            // shows 5,000 ms in both labels.
            recordTime.setText(RecorderUtils.getTimeString((int) (1000 * 60 * 30 - millisUntilFinished)));
            audioPlayText.setText(RecorderUtils.getTimeString((int) (1000 * 60 * 30 - millisUntilFinished)));
        }

        @Override
        public void onFinish() {
            // At thirty minutes a recording is stopped, and playback returns to recorded.
            switch (recorderUtils.getRecordStatus()) {
                // recording
                case 1:
                    recorderUtils.stopRecord();
                    return;
                // playing
                case 3:
                    changeAudioStatus(2);
                    return;
            }
        }

        @Override
        public void onCancel() {
            // Cancelling stops a recording, or stops playback and returns to recorded.
            switch (recorderUtils.getRecordStatus()) {
                // recording
                case 1:
                    recorderUtils.stopRecord();
                    return;
                // playing
                case 3:
                    changeAudioStatus(2);
                    recorderUtils.stopPlay();
                    return;
            }

        }
    }

    /**
     * Builds JSON mapping each absolute time (a date's zero time plus a selected time of day) to
     * the distinct user ids chosen for it; null when executeData is empty. E.g. zero time
     * 1,000,000 and time 3,600,000 give key 4,600,000.
     */
    private String getTimeToUser() {
        if (executeData == null || executeData.isEmpty()) {
            return null;
        } else {
            Map<Long, ArrayList<Long>> map = new HashMap<>();
            for (ExecuteUserMode mode : executeData.keySet()) {
                for (ExecuteDateMode dateMode : executeData.get(mode)) {
                    for (long time : dateMode.getSelectTime()) {
                        ArrayList<Long> usersId;
                        long t = dateMode.getZeroTime() + time;
                        if (map.keySet().contains(t)) {
                            usersId = map.get(t);
                        } else {
                            usersId = new ArrayList<>();
                        }
                        if (usersId == null) {
                            usersId = new ArrayList<>();
                        }
                        if (!usersId.contains(mode.getId())) {
                            usersId.add(mode.getId());
                        }
                        map.put(t, usersId);
                    }
                }
            }
            return JsonUtils.toJsonString(map);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlaying = false;
        changeAudioStatus(2);
        countdownTimer.cancel();
    }

    // status: 0 idle, 1 recording, 2 recorded, 3 playing
    private void changeAudioStatus(int status) {
        // The recorder status is set first, so onClick and the timer read the new state; the
        // switch then updates the record panel and audio row.
        recorderUtils.setRecordStatus(status);
        switch (status) {
            case 0:
                // Idle drops any loaded audio and hides the audio row.
                isPlaying = false;
                recorderUtils.loadAudio(null);
                recordTime.setText("00:00");
                audioPlayText.setText("00:00");
                recordOperate.setImageResource(R.mipmap.img_record_operate_start);
                recordOperateText.setVisibility(View.VISIBLE);
                recordOperateText.setText(R.string.click_to_start_record);
                recordTime.setTextColor(Color.parseColor("#c8c8c8"));
                recordAgain.setVisibility(View.GONE);
                audioDisplay.setVisibility(View.GONE);
                break;
            case 1:
                recordOperate.setImageResource(R.mipmap.img_first_time_record_operate_finish);
                recordOperateText.setVisibility(View.VISIBLE);
                recordOperateText.setText(R.string.click_to_finish_record);
                recordTime.setTextColor(Color.parseColor("#c8c8c8"));
                recordAgain.setVisibility(View.GONE);
                break;
            case 2:
                isPlaying = false;
                // Recorded shows the clip length in both labels.
                recordTime.setText(RecorderUtils.getTimeString(recorderUtils.getDuration()));
                audioPlayText.setText(RecorderUtils.getTimeString(recorderUtils.getDuration()));
                recordOperate.setImageResource(R.mipmap.img_first_time_record_operate_play);
                recordOperateText.setVisibility(View.INVISIBLE);
                recordTime.setTextColor(Color.parseColor("#74e2f2"));
                recordAgain.setVisibility(View.VISIBLE);
                audioPlayImg.setImageResource(R.mipmap.img_custom_task_audio_stop);
                break;
            case 3:
                // Playing restarts the labels at zero, and the timer counts up from there.
                recordTime.setText("00:00");
                audioPlayText.setText("00:00");
                isPlaying = true;
                recordOperate.setImageResource(R.mipmap.img_first_time_record_operate_stop);
                recordOperateText.setVisibility(View.INVISIBLE);
                recordTime.setTextColor(Color.parseColor("#74e2f2"));
                recordAgain.setVisibility(View.VISIBLE);
                audioPlayImg.setImageResource(R.mipmap.img_custom_task_audio_playing);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only an edited task sends its role at once; a new task sends the switch state with the
        // save request.
        if (nameGroupTask != null) {
            int role;
            if (isChecked) {
                role = 2;
            } else {
                role = 5;
            }
            // The reply is ignored; the switch keeps its new state either way.
            TasksApi.setRole(UserInfoUtils.getAccessToken(), familyId, nameGroupTask.getTId(), role).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult data) {

                }

                @Override
                public void onRequestFail(BaseResult data) {

                }

                @Override
                public void onRequestCancel() {

                }
            });
        }
    }

    @Override
    public void updatePlanName(String name) {
        // The new name is sent only when the task is saved.
        titleView.setText(name);
    }

    /**
     * Video upload progress is not shown.
     */
    @Override
    public void onOnSubmitTaskVideoProgress(int progress) {

    }

    /**
     * Grid adapter: network images load with '!dw3' appended, local ones as they are; an empty
     * path shows the select_photo image.
     */
    public class NineImageAdapter extends NineImageGridViewAdapter<String> {

        @Override
        protected void onDisplayImage(Context context, ProgressImageView imageView, String path, int pos) {
            imageView.getImageView().setDataTag(path);
            if (!TextUtils.isEmpty(path)) {
                    // Paths longer than four characters starting with 'http' count as network
                    // images.
                    if (path.length() > 4 && path.substring(0, 4).equals("http")) {
                        GlideAttach.loadDefaultTransForm(context, imageView.getImageView(), path + "!dw3");
                        return;
                    } else {
                        GlideAttach.simpleLoad(context, imageView.getImageView(), path);
                    }
            } else {
                imageView.goneMask();
                imageView.getImageView().setImageResource(R.mipmap.select_photo);
            }
            LogUtils.e("test","加载图片》》》》"+path);
        }

        @Override
        protected ProgressImageView generateImageView(Context context, boolean isDeletable, GridImageView.OnClickDeleteListener onClickDeleteListener) {
            ProgressImageView imageView = super.generateImageView(context, isDeletable, onClickDeleteListener);
            return imageView;
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // An empty entry is the add cell, handled like the images row; any other tap opens the
            // non-empty images in the viewer at the tapped index.
            if (TextUtils.isEmpty(list.get(index))) {
                if (picSize - MAX_PHOTO_SIZE >= 0) {
                    PromptUtils.showToast(R.string.add_pic_max_9);
                } else {
                    // 检查是否有存储平台的读写功能
                    if (ContextCompat.checkSelfPermission(CustomTaskActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CustomTaskActivity.this, PERMISSIONS_STORAGE, STORAGE_PERMS_REQUEST_CODE);
                    } else {
                        PhotoPicker.builder()
                                .setPhotoCount(MAX_PHOTO_SIZE - picSize)
                                .setShowCamera(true)
                                .setShowGif(true)
                                .setPreviewEnabled(false)
                                .start(CustomTaskActivity.this, PERMS_REQUEST_CODE);
                    }
                }
            } else {
                ArrayList<String> images = new ArrayList<>();
                for (String img : list) {
                    if (!img.isEmpty()) {
                        images.add(img);
                    }
                }
                LookImageActivity.startLookImageActivity(context, index, null, images);
            }
        }

    }
}
