/*
 * Shows the signed-in user's own comments as a paged, pull-to-refresh list and lets them reply
 * from a bottom bar with text, emoji or a voice clip made by holding a button. getAllMessage
 * fetches pages of COMMENT_SIZE from UserApi.myComment, using page and minId as the cursor;
 * onRefresh, onLoadMore and EventBus keys 100 and 101 drive or change the list. The bottom bar
 * moves between default, emoji and record states only through changeBottomStatus. A voice reply
 * passes from onTouch (start and stop) to onAudioProcessFinish, which checks the clip's length and
 * uploads it, and then to EventBus key 28, which posts the uploaded clip as a comment. isCancel,
 * recordCanTouch and the shared AudioCountdownTimer tie these steps together.
 */
package com.galvotra.daiwa.user.activity;

import android.content.Intent;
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
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.MyCommentResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.AdvancedCountdownTimer;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.lib.widget.view.expressionWidget.EmojiUtils;
import com.galvotra.daiwa.lib.widget.view.expressionWidget.ExpressionPanel;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.upload.UploadUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.adapter.UserCommetAdapter;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.InputMethodUtils;
import dk.zenvenix.utils.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.Subscribe;

public class UserCommentActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener,
        OnAudioProcessFinishListener, XRecyclerView.LoadingListener {
    /**
     * Tag for XLog entries from this screen and from its countdown timer.
     */
    private static final String LOG_TAG = "UserMessageActivity";

    /**
     * Longest recording allowed, 5 minutes (300,000 ms); AudioCountdownTimer counts this down and
     * stops the recording when it runs out.
     */
    private static final long MAX_AUDIO_LENGTH = 5 * 60 * 1000;

    private static final int PERMS_REQUEST_CODE = 0x00E9;

    /**
     * Used both as the permission request code passed to RecorderUtils.isPermission, which
     * onRequestPermissionsResult matches, and as the Message.what that soundChangeHandler reacts
     * to.
     */
    public static final int SOUND_CHANGE = 0x00E9;

    /**
     * 默认状态
     */
    private static final int BOTTOM_DEFAULT_STATUS = 0;

    /**
     * 表情状态
     */
    private static final int BOTTOM_EMOJI_STATUS = 1;

    /**
     * 录音状态
     */
    private static final int BOTTOM_RECORD_STATUS = 2;

    /**
     * Page size sent to myComment; a page that returns fewer items than this turns off load-more.
     */
    private static final int COMMENT_SIZE = 20;

    /**
     * Page number starting at 1: onRefresh resets it, onLoadMore increments it, and getAllMessage
     * steps it back when a later page comes back empty.
     */
    private int page = 1;

    /**
     * _id of the last item received, sent with each request as a cursor; reset to 0 on refresh.
     */
    private long minId;

    /**
     * True while the finger has been dragged off the record button; onAudioProcessFinish then
     * deletes the clip instead of uploading it, and resets this to false.
     */
    private boolean isCancel = false;

    /**
     * Current bottom bar state, one of the BOTTOM_ constants; written only by changeBottomStatus.
     */
    private int bottomStatus = BOTTOM_DEFAULT_STATUS;

    private XRecyclerView userMessagesView;

    private UserCommetAdapter adapter;

    private View commentLayout;

    private View commentSendMoreBtn;

    private Button recordAudio;

    private View recordHintView;

    private RadioButton sendMoreEmoji;

    private RadioButton sendMoreKeyBord;

    private RadioGroup commentSendMore;

    private View recording;

    private ImageView recordReturn;

    private TextView recordHintText;

    private ImageView recordSoundImg;

    private ExpressionPanel emojiView;

    private EditText comment;

    private ImageView recorder;

    private AudioRecorder audioRecorder;

    private AudioCountdownTimer countdownTimer;

    private InputMethodManager inputMethodManager;

    /**
     * Cleared when lifting the finger stops a recording, and set again only once that clip has
     * been uploaded, rejected as too short or discarded, so a new press is ignored while the last
     * clip is still being handled.
     */
    private boolean recordCanTouch = true;

    private String messageId;

    private String cNick;

    /**
     * Post id passed to NewsFeedUtils.firstTimeComment for both text and voice replies and to
     * UploadUtils.uploadFirstAudio; selectCId and cNick go with it to firstTimeComment, and
     * selectCId is boxed, so it can be null.
     */
    private long selectFId;

    private Long selectCId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        // Registered before the first request so that delete, reload and upload events sent from
        // now on reach onEventMainThread; onDestroy unregisters.
        EventBusUtils.register(this);
        (((TextView) findViewById(R.id.id_title))).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        ImageView rightBtn = (ImageView) findViewById(R.id.id_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        rightBtn.setImageResource(R.mipmap.search_black);
        audioRecorder = new AudioRecorder(this);
        // soundChangeHandler is a field initializer, so it already exists here; the recorder posts
        // level updates to it that switch the sound image.
        audioRecorder.setOnAudioSoundChangeHandler(soundChangeHandler);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        userMessagesView = (XRecyclerView) findViewById(R.id.user_message_list);
        userMessagesView.setLoadingListener(this);
        commentLayout = findViewById(R.id.comment_layout);

        // Touching the fake view behind the comment bar closes the keyboard and the bar; see
        // onTouch.
        findViewById(R.id.comment_fake_view).setOnTouchListener(this);
        recorder = (ImageView) findViewById(R.id.recorder);
        comment = (EditText) findViewById(R.id.comment);
        comment.setOnFocusChangeListener(this);
        comment.setOnClickListener(this);
        recordAudio = (Button) findViewById(R.id.record_audio);
        emojiView = (ExpressionPanel) findViewById(R.id.emoji_view);
        emojiView.setExpressionData(EmojiUtils.EMOJIS);
        // Points the emoji panel at the comment field so the emoji chosen go into that text.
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

        // The adapter is created before getAllMessage because the request callback writes into it;
        // the request is asynchronous, so attaching the adapter afterwards still happens before
        // the result arrives.
        adapter = new UserCommetAdapter(this, userMessagesView);
        getAllMessage();
        userMessagesView.setAdapter(adapter);
        countdownTimer = new AudioCountdownTimer();
        // Checks or asks for recording permission with request code SOUND_CHANGE; the answer is
        // handled in onRequestPermissionsResult.
        RecorderUtils.isPermission(this, SOUND_CHANGE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps its onFinish from calling stopRecord after the screen is
        // gone.
        EventBusUtils.unRegister(this);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Re-enables the record button when the SOUND_CHANGE request returns, whatever the
            // grant results; onTouch disables it again if RecorderUtils still reports no
            // permission.
            case SOUND_CHANGE: {
                recordAudio.setEnabled(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clearing minId with page makes the next request start again from the newest comment.
        page = 1;
        minId = 0;
        getAllMessage();
    }

    @Override
    public void onLoadMore() {
        page++;
        getAllMessage();
    }

    /**
     * Receives the finished clip's path and hands all view work to the UI thread. A clip is
     * measured by preparing a MediaPlayer on it; under 1000 ms, or any error while reading it,
     * goes to recordTooShort, which deletes the file. Otherwise the length is rounded to whole
     * seconds before upload: 2600 ms has remainder 600 > 500, so it becomes 3600 and uploads as 3
     * s, while 2500 ms stays 2500 and uploads as 2 s.
     */
    @Override
    public void onAudioProcessFinish(final String path) {
        if (!isCancel)
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        File file = new File(path);
                        FileInputStream fis = new FileInputStream(file);
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(fis.getFD());
                        mediaPlayer.prepare();
                        int duration = mediaPlayer.getDuration();
                        mediaPlayer.release();
                        if (duration < 1000) {
                            recordTooShort(path);
                        } else {
                            recordHintView.setVisibility(View.GONE);
                            recordHintViewDefault();
                            recordCanTouch = true;
                            if (duration % 1000 > 500) {
                                duration += 1000;
                            }
                            UploadUtils.uploadFirstAudio(selectFId, new File(path), duration / 1000);
                        }
                    } catch (Exception e) {
                        recordTooShort(path);
                    }
                }
            });
        else {
            // A cancelled clip is deleted without being measured, and isCancel is reset so the
            // next recording starts uncancelled.
            FileUtils.delete(new File(path));
            isCancel = false;
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordHintView.setVisibility(View.GONE);
                    recordHintViewDefault();
                    recordCanTouch = true;
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        // Key 100 carries a list position (negative clears the whole list and hides the right text
        // button), key 101 reloads with the current page and minId, and key 28 carries the upload
        // result for a voice clip.
        int key = eventBusMessage.getKey();
        switch (key) {
            case 100:
                int position = (int) eventBusMessage.getMessage();
                if (position < 0) {
                    adapter.clearData();
                    findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
                } else {
                    adapter.deleteMessage(position);
                }
                break;
            case 101:
                getAllMessage();
                break;
            case 28: {
                // Every open page receives this event; only the page in front sends the audio
                // comment, so a post opened from this list does not get it twice.
                if (!ActivityManager.getInstance().isCurrentActivity(this))
                    break;
                // The result's message is parsed with Integer.parseInt, so it must hold an integer
                // string; the call passes 2 and the uploaded file's net path where the text call
                // in onClick passes 1 and the text.
                UploadUtils.UpdateResultModel result = (UploadUtils.UpdateResultModel) eventBusMessage.getMessage();
                NewsFeedUtils.firstTimeComment(selectFId, selectCId, 2, null, null, result.getNetPath(), Integer.parseInt(result.getMessage()), cNick);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recorder:
                // The recorder icon works as a toggle: from record state it returns to the text
                // field with the keyboard shown, from any other state it opens the hold-to-talk
                // button.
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
            case R.id.comment:
                if (bottomStatus != BOTTOM_DEFAULT_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                }
                break;
            case R.id.send_comment:
                if (TextUtils.isEmpty(comment.getText())) {
                    PromptUtils.showToast(R.string.please_input_comment_content);
                    break;
                } else {
                    // The send button is disabled before the request so a second tap cannot send
                    // the same comment twice.
                    findViewById(R.id.send_comment).setEnabled(false);
                    StringBuilder stringBuilder = new StringBuilder(comment.getText().toString());
                    // setURLContent changes the builder's content in place; the changed text is
                    // what gets sent.
                    CustomURLSpan.setURLContent(stringBuilder);
                    NewsFeedUtils.firstTimeComment(selectFId, selectCId, 1, null, stringBuilder.toString(), null, null, cNick);
                }
                break;
            case R.id.more:
                // In emoji state this tap does nothing; from the other states it goes back to the
                // text field with the keyboard.
                if (bottomStatus != BOTTOM_EMOJI_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                    sendMoreKeyBord.setChecked(true);
                    comment.requestFocus();
                    comment.requestFocusFromTouch();
                    inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.id_return:
                finish();
                break;
            case R.id.comment_more_keybord:
                changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                comment.requestFocus();
                comment.requestFocusFromTouch();
                inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.comment_more_emoji:
                if (bottomStatus != BOTTOM_EMOJI_STATUS) {
                    changeBottomStatus(BOTTOM_EMOJI_STATUS);
                }
                break;
            case R.id.id_right_btn:
                startActivity(new Intent(getApplicationContext(), SearchUserCommentActivity.class));
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.record_audio:
                // Returning true consumes every event on the record button so it keeps getting
                // MOVE and UP; while the previous clip is still being handled the touch is
                // swallowed with no effect.
                if (!recordCanTouch) {
                    return true;
                }
                if (RecorderUtils.isPermission(this, SOUND_CHANGE)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The pressed look and hint appear only if the recorder and timer
                            // really started.
                            if (startRecord()) {
                                recordAudio.setPressed(true);
                                recordAudio.setText(R.string.loosen_to_finish);
                                recordHintView.setVisibility(View.VISIBLE);
                                isCancel = false;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Stopping leads to onAudioProcessFinish, which uploads or deletes the
                            // clip according to isCancel at that moment.
                            if (audioRecorder.isRecording()) {
                                recordCanTouch = false;
                                stopRecord();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Hit test in raw screen coordinates against the button's on-screen
                            // bounds: with the button at (100, 800) and size 200 x 120, a finger
                            // at rawY 700 lies above it, so the hint turns to cancel and isCancel
                            // is set; moving back inside clears it.
                            int[] l = new int[2];
                            recordAudio.getLocationOnScreen(l);
                            if (event.getRawX() > l[0] && event.getRawX() < l[0] + recordAudio.getWidth()
                                    && event.getRawY() > l[1] && event.getRawY() < l[1] + recordAudio.getHeight()) {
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
                } else {
                    recordAudio.setEnabled(false);
                }
                return true;
            case R.id.comment_fake_view:
                // Closing the keyboard, clearing the radio choice and hiding the comment bar;
                // returning false lets the touch carry on to the views below.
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
        switch (v.getId()) {
            case R.id.comment:
                // Focusing the text field always brings back default state with the keyboard radio
                // checked, closing the emoji panel or record button.
                if (hasFocus) {
                    sendMoreKeyBord.setChecked(true);
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                }
                break;
        }
    }

    /**
     * Shows the minimum-length warning and deletes the clip at once, then after 1000 ms restores
     * the idle hint and allows a new press.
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
     * Puts the record button and hint overlay back to their idle look; used after every outcome of
     * a recording.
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
     * The timer is started only when the recorder started; a FileNotFoundException gives false, so
     * ACTION_DOWN shows no recording UI.
     */
    private boolean startRecord() {
        try {
            if (audioRecorder.start()) {
                countdownTimer.start();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reached both when the finger is lifted and when AudioCountdownTimer reaches the 5-minute
     * limit.
     */
    private void stopRecord() {
        audioRecorder.stop();
        countdownTimer.cancel();
    }

    /**
     * The only place bottomStatus changes. It sets which of the emoji panel, hold-to-talk button,
     * text field and radio group are visible and swaps the recorder icon; the emoji and record
     * states also hide the keyboard.
     */
    private void changeBottomStatus(int status) {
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
     * Requests one page from myComment with the current minId and page.
     */
    private void getAllMessage() {
        UserApi.myComment(UserInfoUtils.getAccessToken(), minId, page, COMMENT_SIZE, null).enqueue(new RequestCallback<MyCommentResult>() {
            @Override
            public void onRequestSucceed(MyCommentResult response) {
                // Pull-to-refresh and load-more are turned back on and both spinners stopped
                // before the data is looked at.
                userMessagesView.setPullRefreshEnabled(true);
                userMessagesView.setLoadingMoreEnabled(true);
                adapter.setError(false);
                userMessagesView.refreshComplete();
                userMessagesView.loadMoreComplete();
                // Page 1 replaces the list, so old items are cleared first.
                if (page == 1) {
                    adapter.clearData();
                    adapter.onStop();
                }
                if (SystemUtils.isListEmpty(response.getData())) {
                    // An empty later page steps page back so the next load-more asks for the same
                    // page again instead of skipping one.
                    if (page > 1) {
                        page--;
                    }
                    userMessagesView.setLoadingMoreEnabled(false);
                } else {
                    // Only a full page keeps load-more on: 20 items leave it on, 13 turn it off.
                    if (response.getData().size() < COMMENT_SIZE) {
                        userMessagesView.setLoadingMoreEnabled(false);
                    } else {
                        userMessagesView.setLoadingMoreEnabled(true);
                    }
                }
                if (!SystemUtils.isListEmpty(response.getData())) {
                    // The next request continues after the last item of this page.
                    minId = response.getData().get(response.getData().size() - 1).get_id();
                }
                adapter.setMessages(response.getData());
            }

            @Override
            public void onRequestFail(MyCommentResult response) {
                // On failure the spinners stop and the adapter shows its error state; page and
                // minId are left as they were.
                userMessagesView.refreshComplete();
                userMessagesView.loadMoreComplete();
                adapter.setError(true);
                PromptUtils.showToast(response.getMsg());
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

    /**
     * Maps the level in arg1 to one of seven sound images in bands of 1000, so 2500 shows
     * img_sound_2; a level of 7000 or more leaves the current image in place.
     */
    private Handler soundChangeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SOUND_CHANGE) {
                int voice = msg.arg1;

                if (voice < 1000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_1);
                } else if (voice < 2000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_2);
                } else if (voice < 3000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_3);
                } else if (voice < 4000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_4);
                } else if (voice < 5000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_5);
                } else if (voice < 6000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_6);
                } else if (voice < 7000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_7);
                }
            }
        }
    };

    /**
     * Counts down MAX_AUDIO_LENGTH in 1 s ticks, started by startRecord and cancelled by
     * stopRecord and onDestroy; onTick has nothing to do.
     */
    class AudioCountdownTimer extends AdvancedCountdownTimer {

        public AudioCountdownTimer() {
            super(MAX_AUDIO_LENGTH, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
        }

        @Override
        public void onFinish() {
            XLog.i(LOG_TAG, "计时器结束");
            // Reaching the limit stops the recording just as lifting the finger would.
            stopRecord();
        }

        @Override
        public void onCancel() {
            XLog.i(LOG_TAG, "计时器取消");
        }
    }
}
