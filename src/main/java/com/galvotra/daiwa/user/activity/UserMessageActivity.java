/*
 * Shows the user's message list in a pull-to-refresh XRecyclerView and lets the user reply to one
 * message with text, emoji or a held-down voice recording. The list is paged by a cursor: every
 * FirstApi.beAtList call sends minId, and each non-empty response moves minId to its last item's
 * id, while a refresh resets it to "0". Replies are driven by EventBus keys: key 102 opens the
 * input bar and fills the reply target fields, sending text or uploaded audio reads them, and key
 * 54 clears them. Recording goes from touch to AudioRecorder, then onAudioProcessFinish, then
 * upload, then key 28.
 */
package com.galvotra.daiwa.user.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.audioRecord.AudioRecorder;
import com.galvotra.daiwa.lib.audioRecord.OnAudioProcessFinishListener;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FirstCommentsResult;
import com.galvotra.daiwa.lib.net.result.UserMessageResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.AdvancedCountdownTimer;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.lib.widget.view.expressionWidget.EmojiUtils;
import com.galvotra.daiwa.lib.widget.view.expressionWidget.ExpressionPanel;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.upload.UploadUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.adapter.UserMessageAdapter;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.InputMethodUtils;
import dk.zenvenix.utils.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own listener for clicks, for touches on the record button and the dismiss
 * area, for focus on the text field, for the recorder's finish callback and for the list's refresh
 * and load-more gestures, so all shared state lives in the fields below.
 */
public class UserMessageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, View
        .OnFocusChangeListener, OnAudioProcessFinishListener, XRecyclerView.LoadingListener {
    private static final String LOG_TAG = "UserMessageActivity";
    /**
     * Passed to RecorderUtils.isPermission at startup and on every record touch;
     * onRequestPermissionsResult matches on it to re-enable the record button.
     */
    private static final int PERMS_REQUEST_CODE = 0x00E9;
    private XRecyclerView userMessagesView;
    private UserMessageAdapter adapter;
    /**
     * Limits one recording: startRecord starts it only after AudioRecorder started, stopRecord
     * cancels it, and when it expires its onFinish calls stopRecord itself.
     */
    private AudioCountdownTimer countdownTimer;
    // 最大录制时间 5分钟
    private static final long MAX_AUDIO_LENGTH = 300 * 1000;

    /**
     * Set back to 1 on refresh and incremented on load more; the list requests themselves pass
     * minId as their position.
     */
    private int page = 1;
    private static final int COMMENT_SIZE = 20;
    private ImageView recorder;
    private EditText comment;
    private Button recordAudio;
    private ExpressionPanel emojiView;
    private AudioRecorder audioRecorder;
    /**
     * Set while ACTION_MOVE finds the finger outside the record button; onAudioProcessFinish reads
     * it to delete the file instead of uploading it, then sets it back to false.
     */
    private boolean isCancel = false;
    private TextView recordHintText;
    private View recordHintView;
    private ImageView recordReturn;
    private View recording;
    private ImageView recordSoundImg;

    /**
     * Values for bottomStatus, each applied by changeBottomStatus: 0 shows the text field with the
     * keyboard and emoji toggles, 1 adds the emoji panel and hides the soft keyboard, 2 swaps the
     * text field for the hold-to-talk button.
     */
    private static final int BOTTOM_DEFAULT_STATUS = 0;
    private static final int BOTTOM_EMOJI_STATUS = 1;
    private static final int BOTTOM_RECORD_STATUS = 2;

    /**
     * Only messages whose what equals this value change the volume image in soundChangeHandler;
     * arg1 carries the level.
     */
    public static final int SOUND_CHANGE = 0x00E9;
    private int bottomStatus = BOTTOM_DEFAULT_STATUS;
    private InputMethodManager inputMethodManager;
    private RadioButton sendMoreKeyBord;
    private RadioButton sendMoreEmoji;
    private RadioGroup commentSendMore;
    private View commentSendMoreBtn;
    private View commentLayout;
    /**
     * Cleared when the finger lifts off an active recording and set again only once that file is
     * handled (uploaded, rejected as too short after its one-second hint, or deleted as
     * cancelled), so no second recording can start meanwhile.
     */
    private boolean recordCanTouch = true;


    /**
     * Boxed so it can be null: key 102 may carry no cId, and a successful reply resets it to null.
     * Together with selectFId and cNick it names the target of the next text or audio reply.
     */
    private Long selectCId;
    private long selectFId;
    private String cNick;
    private String messageId;


    /**
     * Starts from the intent extra and is overwritten by the server's "isNew" flag; while true,
     * pull-to-refresh and load-more are turned off.
     */
    private boolean isNewMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        // Registration must happen before any event can arrive, because onEventMainThread is the
        // only path that opens the reply bar and finishes a reply; onDestroy unregisters.
        EventBusUtils.register(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.clear_all);
        audioRecorder = new AudioRecorder(this);
        // Gives the recorder a handler for its volume updates; soundChangeHandler turns them into
        // the level image.
        audioRecorder.setOnAudioSoundChangeHandler(soundChangeHandler);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        userMessagesView = (XRecyclerView) findViewById(R.id.user_message_list);
        userMessagesView.setLoadingListener(this);
        commentLayout = findViewById(R.id.comment_layout);
        // An area that closes the reply bar when touched; see the comment_fake_view case in
        // onTouch.
        findViewById(R.id.comment_fake_view).setOnTouchListener(this);
        recorder = (ImageView) findViewById(R.id.recorder);
        comment = (EditText) findViewById(R.id.comment);
        comment.setOnFocusChangeListener(this);
        comment.setOnClickListener(this);
        recordAudio = (Button) findViewById(R.id.record_audio);
        emojiView = (ExpressionPanel) findViewById(R.id.emoji_view);
        emojiView.setExpressionData(EmojiUtils.EMOJIS);
        // The emoji panel gets its set from EmojiUtils.EMOJIS and the text field it writes into.
        emojiView.setShowView(comment);
        recordHintView = findViewById(R.id.audio_hint_view);
        recordHintText = (TextView) findViewById(R.id.audio_hint_text);
        recording = findViewById(R.id.recording);
        recordReturn = (ImageView) findViewById(R.id.record_return);
        recordSoundImg = (ImageView) findViewById(R.id.sound_hint);
        recorder.setOnClickListener(this);
        recordAudio.setOnTouchListener(this);
        findViewById(R.id.send_comment).setOnClickListener(this);
        commentSendMoreBtn = findViewById(R.id.more);
        commentSendMore = (RadioGroup) findViewById(R.id.comment_send_more);
        sendMoreKeyBord = (RadioButton) findViewById(R.id.comment_more_keybord);
        sendMoreEmoji = (RadioButton) findViewById(R.id.comment_more_emoji);
        commentSendMoreBtn.setOnClickListener(this);
        sendMoreKeyBord.setOnClickListener(this);
        sendMoreEmoji.setOnClickListener(this);
        adapter = new UserMessageAdapter(this, userMessagesView);
        isNewMessage = getIntent().getBooleanExtra("isNewMessage",false);
        // The intent flag reaches the adapter before the first load, which may replace it once the
        // server answers.
        adapter.setIsNewMessage(isNewMessage);
            // minId is still "0" here, so the first successful response clears the adapter before
            // filling it.
            getAllMessage();
        userMessagesView.setAdapter(adapter);
        countdownTimer = new AudioCountdownTimer();
        // Asks for the recording permission up front; the answer comes back in
        // onRequestPermissionsResult.
        RecorderUtils.isPermission(this, PERMS_REQUEST_CODE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        // Cancelled here so its onFinish cannot call stopRecord after the page is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMS_REQUEST_CODE) {
            // 录音权限请求返回后重新启用录音按钮
            recordAudio.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
       // Resetting the cursor makes getAllMessage treat the response as the first page and clear
       // the old rows; key 101 also comes through here.
       minId = "0";
       getAllMessage();
    }

    /**
     * Cursor for beAtList: "0" asks for the start, otherwise it holds the _id of the last message
     * loaded. For example, after a page whose last item has id "a9", load more sends "a9". It is
     * left unchanged by empty or failed loads.
     */
    private String minId = "0";

    @Override
    public void onLoadMore() {
        // Repeats the request with the current minId, so the new page continues after the last
        // loaded message.
        page++;
        getAllMessage();
    }

    @Override
    public void onAudioProcessFinish(final String path) {
        // Both branches do their view work through runOnUiThread.
        if (!isCancel) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The MediaPlayer only reads the file's length in milliseconds and is
                        // released right after.
                        MediaPlayer player = new MediaPlayer();
                        File file = new File(path);
                        FileInputStream fis = new FileInputStream(file);
                        player.reset();
                        player.setDataSource(fis.getFD());
                        player.prepare();
                        int time = player.getDuration();
                        player.release();
                        // A clip under one second is rejected by recordTooShort, which also
                        // deletes it; the catch below treats any failure to read the file the same
                        // way.
                        if (time < 1000) {
                            recordTooShort(path);
                        } else {
                            recordHintView.setVisibility(View.GONE);
                            recordHintViewDefault();
                            recordCanTouch = true;
                            // Rounds the length to whole seconds for the upload: 2600 ms becomes
                            // 3600 and then 3 s, 2400 ms gives 2 s, and exactly 2500 ms also gives
                            // 2 s because the test is strictly greater than 500.
                            if (time % 1000 > 500) {
                                time += 1000;
                            }
                            // The upload goes to the post in selectFId; its completion returns as
                            // event key 28, which sends the audio comment.
                            UploadUtils.uploadFirstAudio(selectFId, new File(path), time / 1000);
                        }
                    } catch (Exception e) {
                        recordTooShort(path);
                    }
                }
            });
        } else {
            // A cancelled clip is deleted and isCancel is reset here so the next recording starts
            // as not cancelled.
            FileUtils.delete(new File(path));
            isCancel = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordHintView.setVisibility(View.GONE);
                    recordHintViewDefault();
                    recordCanTouch = true;
                }
            });
        }
    }

    /**
     * Created with the no-argument Handler during construction, so it runs on the main thread and
     * may change views. Levels fall into steps of 1000: 2500 shows img_sound_3, 6999 shows
     * img_sound_7, and 7000 or more leaves the previous image in place.
     */
    private Handler soundChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SOUND_CHANGE) {
                int size = msg.arg1;
                if (size < 1000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_1);
                } else if (size < 2000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_2);
                } else if (size < 3000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_3);
                } else if (size < 4000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_4);
                } else if (size < 5000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_5);
                } else if (size < 6000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_6);
                } else if (size < 7000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_7);
                }
            }
        }
    };

    @Subscribe
    public void onEventMainThread(EventBusMessage busMessage) {
        // Each key comes from another part of the app except 107, which this class posts after a
        // successful load.
        switch (busMessage.getKey()) {
            // 删除消息，位置小于0表示清空全部
            case 100:
                int position = (int) busMessage.getMessage();
                // After a clear-all, the header's clear button is hidden too, because there is
                // nothing left to clear.
                if (position < 0) {
                    adapter.clearData();
                    findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
                } else {
                    adapter.deleteMessage(position);
                }
                break;
            // 刷新消息列表
            case 101:
                onRefresh();
                break;
            // 语音上传完成，发送语音评论
            case 28:
                // Every open page receives this event; only the page in front sends the audio
                // comment, so a post opened from this list does not get it twice.
                if (!ActivityManager.getInstance().isCurrentActivity(this))
                    break;
                // The third argument of firstTimeComment is 2 here and 1 for text at send_comment;
                // the uploaded file's net path and the integer parsed from the upload message fill
                // the slots that the text send leaves null.
                UploadUtils.UpdateResultModel resultModel = (UploadUtils.UpdateResultModel) busMessage.getMessage();
                NewsFeedUtils.firstTimeComment(selectFId, selectCId, 2, null, null, resultModel.getNetPath(), Integer
                        .parseInt(resultModel.getMessage()), cNick);
                break;
            // 回复成功
            case 54:
                // Re-enables the send button that send_comment disabled. Record mode stays as it
                // is so a voice reply keeps its record button.
                findViewById(R.id.send_comment).setEnabled(true);
                InputMethodUtils.hideSoftInput(this);
                if (bottomStatus != BOTTOM_RECORD_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                }
                commentLayout.setVisibility(View.GONE);
                comment.setText("");
                comment.setHint(getString(R.string.comment_default_hint));
                FirstCommentsResult.Data data = (FirstCommentsResult.Data) busMessage.getMessage();
                // The reply's cid is taken from the result so the adapter can mark that message;
                // then every reply target field is cleared, so another reply first needs a new key
                // 102 event.
                selectCId = (long) data.getCid();
                adapter.updateReply(selectCId);
                selectFId = 0;
                selectCId = null;
                cNick = null;
                messageId = null;
                PromptUtils.showToast(R.string.reply_success);
                PromptUtils.dismissWaitDialog();
                break;
            // 回复失败
            case 55:
                // On failure the target fields are kept, so the user can press send again for the
                // same message.
                findViewById(R.id.send_comment).setEnabled(true);
                PromptUtils.showToast(((BaseResult) busMessage.getMessage()).getMsg());
                PromptUtils.dismissWaitDialog();
                break;
            // 打开回复输入框
            case 102:
                // Text already typed is kept only when the bar reopens for the same messageId;
                // switching to another message, or having none stored, empties the field.
                if (messageId == null || !messageId.equals(busMessage.get("messageId"))) {
                    comment.setText("");
                }
                // fId must be present for this cast to a primitive long; cId and cNick may be
                // null.
                selectFId = (long) busMessage.get("fId");
                selectCId = (Long) busMessage.get("cId");
                cNick = (String) busMessage.get("cNick");
                messageId = (String) busMessage.get("messageId");
                commentLayout.setVisibility(View.VISIBLE);
                changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                // Focus and the keyboard are requested 100 ms later, after the visibility change
                // made just above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        comment.requestFocus();
                        inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager
                                .HIDE_IMPLICIT_ONLY);
                    }
                }, 100);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.recorder:
                // The recorder icon toggles: in record mode it goes back to the keyboard with the
                // keyboard option checked, otherwise it opens the hold-to-talk button.
                if (bottomStatus == BOTTOM_RECORD_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                    comment.requestFocus();
                    comment.requestFocusFromTouch();
                    sendMoreKeyBord.setChecked(true);
                    inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                } else {
                    changeBottomStatus(BOTTOM_RECORD_STATUS);
                }
                break;
            case R.id.send_comment:
                // Empty text is refused. Otherwise send stays disabled until key 54 or 55 arrives,
                // so one tap sends one reply.
                if (TextUtils.isEmpty(comment.getText())) {
                    PromptUtils.showToast(R.string.please_input_comment_content);
                    return;
                }
                findViewById(R.id.send_comment).setEnabled(false);
                StringBuilder stringBuilder = new StringBuilder(comment.getText().toString());
                // The text is copied into a StringBuilder and passed through
                // CustomURLSpan.setURLContent before it is sent.
                CustomURLSpan.setURLContent(stringBuilder);
                NewsFeedUtils.firstTimeComment(selectFId, selectCId, 1, null, stringBuilder.toString(), null, null,
                        cNick);
                break;
            case R.id.comment:
                if (bottomStatus != BOTTOM_DEFAULT_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                }
                break;
            case R.id.more:
                // In emoji mode this button does nothing; in the other modes it returns to
                // keyboard input.
                if (bottomStatus != BOTTOM_EMOJI_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                    sendMoreKeyBord.setChecked(true);
                    comment.requestFocus();
                    comment.requestFocusFromTouch();
                    inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.comment_more_emoji:
                if (bottomStatus != BOTTOM_EMOJI_STATUS) {
                    changeBottomStatus(BOTTOM_EMOJI_STATUS);
                }
                break;
            case R.id.comment_more_keybord:
                changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                comment.requestFocus();
                comment.requestFocusFromTouch();
                inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.id_right_text_btn:
                // Only the dialog's confirm button deletes; -1 is passed as the position, the same
                // sign that key 100 treats as clear-all.
                PromptUtils.showPromptDialog(this, R.string.sure_you_want_to_clear, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            UserInfoUtils.deleteMessage(null, -1);
                        }
                    }
                });
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.record_audio:
                // Touches are swallowed while the previous recording is still being handled.
                if (!recordCanTouch) {
                    return true;
                }
                // Checked on every touch; if the permission is missing the button is disabled
                // until onRequestPermissionsResult enables it again.
                if (!RecorderUtils.isPermission(this, PERMS_REQUEST_CODE)) {
                    recordAudio.setEnabled(false);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The pressed look and the hint appear only if the recorder really
                        // started, and isCancel is cleared for the new clip.
                        if (startRecord()) {
                            recordAudio.setPressed(true);
                            recordAudio.setText(R.string.loosen_to_finish);
                            recordHintView.setVisibility(View.VISIBLE);
                            isCancel = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger without an active recording, for example after
                        // startRecord failed, changes nothing.
                        if (audioRecorder.isRecording()) {
                            // 如果状态松手了
                            recordCanTouch = false;
                            stopRecord();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Compares the raw screen point with the button's bounds on screen. With
                        // the button at (100, 800), 300 wide and 120 high, a point at (250, 850)
                        // keeps recording, while (250, 700) switches the hint to cancel and sets
                        // isCancel, so releasing there discards the clip.
                        int[] location = new int[2];
                        recordAudio.getLocationOnScreen(location);
                        if (event.getRawX() > location[0] && event.getRawX() < location[0] + recordAudio.getWidth()
                                && event.getRawY() > location[1] && event.getRawY() < location[1] + recordAudio
                                .getHeight()) {
                            recording.setVisibility(View.VISIBLE);
                            recordReturn.setVisibility(View.GONE);
                            recordHintText.setText(R.string.slide_up_to_cancel);
                            recordHintText.setBackgroundColor(0);
                            isCancel = false;
                        } else {
                            recording.setVisibility(View.GONE);
                            recordReturn.setImageResource(R.drawable.img_return);
                            recordReturn.setVisibility(View.VISIBLE);
                            recordHintText.setText(R.string.loosen_to_cancel);
                            recordHintText.setBackgroundColor(Color.parseColor("#a45354"));
                            isCancel = true;
                        }
                        break;
                }
                // Consumes every event so the button receives the whole gesture, including later
                // moves and the release.
                return true;
            case R.id.comment_fake_view:
                // Touching outside hides the keyboard and the reply bar and returns the bottom bar
                // to keyboard mode; returning false lets the touch go on to the views underneath.
                InputMethodUtils.hideSoftInput(this);
                commentSendMore.clearCheck();
                commentLayout.setVisibility(View.GONE);
                if (bottomStatus != BOTTOM_DEFAULT_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                    recordHintView.setVisibility(View.GONE);
                    recordHintViewDefault();
                }
                break;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus always puts the bar into keyboard mode with the keyboard option checked.
        if (v.getId() == R.id.comment && hasFocus) {
            sendMoreKeyBord.setChecked(true);
            changeBottomStatus(BOTTOM_DEFAULT_STATUS);
        }
    }

    /**
     * Shows the minimum-length warning for one second, deletes the file, then resets the hint and
     * allows recording again.
     */
    private void recordTooShort(final String path) {
        recordHintView.setVisibility(View.VISIBLE);
        recording.setVisibility(View.GONE);
        recordReturn.setVisibility(View.VISIBLE);
        recordReturn.setImageResource(R.mipmap.img_plaint);
        recordHintText.setText(R.string.min_record_time);
        recordHintText.setBackgroundColor(0);
        FileUtils.delete(new File(path));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recordHintView.setVisibility(View.GONE);
                recordHintViewDefault();
                recordCanTouch = true;
            }
        }, 1000);
    }

    /**
     * Puts the hold-to-talk button and the hint back to the state a new recording expects; each
     * recording outcome ends here.
     */
    private void recordHintViewDefault() {
        recordAudio.setText(R.string.touch_to_talk);
        recording.setVisibility(View.VISIBLE);
        recordReturn.setVisibility(View.GONE);
        recordHintText.setBackgroundColor(0);
        recordHintText.setText(R.string.slide_up_to_cancel);
        recordAudio.setPressed(false);
    }

    /**
     * The countdown starts only after AudioRecorder.start reports success; a FileNotFoundException
     * is treated as a failed start.
     */
    private boolean startRecord() {
        try {
            if (audioRecorder.start()) {
                countdownTimer.start();
                return true;
            }
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called both when the finger is lifted and from the countdown's onFinish, so the recorder and
     * the timer always stop together.
     */
    private void stopRecord() {
        audioRecorder.stop();
        countdownTimer.cancel();
    }

    /**
     * 录音倒计时，到时自动停止录音
     */
    class AudioCountdownTimer extends AdvancedCountdownTimer {

        public AudioCountdownTimer() {
            // Runs for MAX_AUDIO_LENGTH, which is 300000 ms, with one tick per 1000 ms; the ticks
            // do nothing.
            super(MAX_AUDIO_LENGTH, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {

        }

        @Override
        public void onFinish() {
            XLog.i(LOG_TAG, "计时器结束");
            // Stops the recording when time runs out, even if the finger is still on the button.
            stopRecord();
        }

        @Override
        public void onCancel() {
            XLog.i(LOG_TAG, "计时器取消");
        }
    }

    private void changeBottomStatus(int status) {
        // The new status is stored first, so click handlers that read bottomStatus see it. Emoji
        // and record modes hide the soft keyboard; the recorder icon shows the keyboard image only
        // in record mode.
        bottomStatus = status;
        XLog.e(LOG_TAG, "改变底部布局状态------" + status);
        switch (status) {
            case BOTTOM_DEFAULT_STATUS:
                emojiView.setVisibility(View.GONE);
                recordAudio.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                commentSendMore.setVisibility(View.VISIBLE);
                recorder.setImageResource(R.drawable.xml_first_time_comment_record);
                break;
            case BOTTOM_EMOJI_STATUS:
                emojiView.setVisibility(View.VISIBLE);
                recordAudio.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                InputMethodUtils.hideSoftInput(this);
                commentSendMore.setVisibility(View.VISIBLE);
                recorder.setImageResource(R.drawable.xml_first_time_comment_record);
                break;
            case BOTTOM_RECORD_STATUS:
                emojiView.setVisibility(View.GONE);
                recordAudio.setVisibility(View.VISIBLE);
                comment.setVisibility(View.GONE);
                commentSendMore.setVisibility(View.GONE);
                InputMethodUtils.hideSoftInput(this);
                recorder.setImageResource(R.drawable.xml_first_time_comment_keybroad);
                break;
        }
    }

    /**
     * 获取新消息
     */
    private void getNewMessage() {
        // Uses the same endpoint and cursor as getAllMessage, but does not clear the adapter or
        // stop the refresh and load-more indicators.
        FirstApi.beAtList(UserInfoUtils.getAccessToken(), "" + minId).enqueue(new RequestCallback<UserMessageResult>() {
            @Override
            public void onRequestSucceed(UserMessageResult result) {
                try {
                    Object object = result.getExtra();
                    if (object instanceof Map) {
                        Boolean isNew = (Boolean) ((Map) object).get("isNew");
                        isNewMessage = isNew;
                        if(isNewMessage){
                            userMessagesView.setPullRefreshEnabled(false);
                            userMessagesView.setLoadingMoreEnabled(false);
                            adapter.setIsNewMessage(isNewMessage);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Key 107 is posted after each successful load, as getAllMessage also does.
                EventBusUtils.post(107);
                adapter.setError(false);
                // The cursor moves only for a non-empty page.
                if (!SystemUtils.isListEmpty(result.getData())) {
                    minId = result.getData().get(result.getData().size() - 1).get_id();
                }
                adapter.setMessages(result.getData());
            }

            @Override
            public void onRequestFail(UserMessageResult result) {
                PromptUtils.showToast(result.getMsg());
                adapter.setError(true);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    private void getAllMessage() {
        // Handles the first page, refresh and load more alike; minId decides whether old rows are
        // cleared.
        FirstApi.beAtList(UserInfoUtils.getAccessToken(), minId).enqueue(new RequestCallback<UserMessageResult>() {
            @Override
            public void onRequestSucceed(UserMessageResult result) {
                // The flag is reset before the server's answer is read. If the extra has no
                // "isNew", unboxing null throws inside the try, so the flag stays false.
                isNewMessage = false;
                adapter.setIsNewMessage(isNewMessage);
                try {
                    Object object = result.getExtra();
                    if (object instanceof Map) {
                        Boolean isNew = (Boolean) ((Map) object).get("isNew");
                        isNewMessage = isNew;
                        if(isNewMessage){
                            userMessagesView.setPullRefreshEnabled(false);
                            userMessagesView.setLoadingMoreEnabled(false);
                            adapter.setIsNewMessage(isNewMessage);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A cursor of "0" means this response is the first page, so the old rows go before
                // the new ones are set; the cursor is only moved further down.
                if(minId.equals("0")){
                    adapter.clearData();
                    adapter.onStop();
                }
                // Refresh and load-more stay off while the server reports new messages.
                userMessagesView.setPullRefreshEnabled(!isNewMessage);
                userMessagesView.setLoadingMoreEnabled(!isNewMessage);
                adapter.setError(false);
                EventBusUtils.post(107);
                // Both indicators are stopped, whichever gesture started the request.
                userMessagesView.refreshComplete();
                userMessagesView.loadMoreComplete();


                // An empty page turns load-more off and leaves the cursor where it was.
                if (SystemUtils.isListEmpty(result.getData())) {
                    userMessagesView.setLoadingMoreEnabled(false);
                } else {
                    minId = result.getData().get(result.getData().size() - 1).get_id();
                }
                adapter.setMessages(result.getData());
                // The clear button is hidden once the adapter holds no messages.
                if (SystemUtils.isListEmpty(adapter.getMessages())) {
                    findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFail(UserMessageResult result) {
                // On failure the indicators stop and minId is unchanged, so the next refresh or
                // load more repeats the same request.
                userMessagesView.refreshComplete();
                userMessagesView.loadMoreComplete();
                adapter.setError(true);
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
}
