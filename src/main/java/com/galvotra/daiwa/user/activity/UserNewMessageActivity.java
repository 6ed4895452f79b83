/*
 * Shows the user's message list and lets the user reply to one entry with typed text, emoji or a
 * voice clip recorded while the button is held. The list comes from FirstApi.beAtList, paged by an
 * id cursor taken from the last item of each response. It loads either once as new messages, or
 * with pull-to-refresh and load-more. Reply targets, send results, deletions and refresh requests
 * arrive as EventBus messages keyed by integers in onEventMainThread, which also resets the reply
 * state after a send. The bottom bar switches among text, emoji and recording layouts through
 * changeBottomStatus, while touch events on the record button drive AudioRecorder, a countdown cap
 * and the slide-off cancel gesture.
 */
package com.galvotra.daiwa.user.activity;

import android.app.Activity;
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

import org.greenrobot.eventbus.Subscribe;

public class UserNewMessageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, OnAudioProcessFinishListener, XRecyclerView.LoadingListener {
    private static final String LOG_TAG = "UserMessageActivity";
    /**
     * Page size the list treats as full: a response with fewer than 20 items turns load-more off,
     * while exactly 20 keeps it on.
     */
    private static final int COMMENT_SIZE = 20;
    /**
     * One-based page counter; it is only compared with 1 to decide whether to clear the adapter,
     * and it is stepped back when a later page comes back empty.
     */
    private int page = 1;
    private AudioRecorder audioRecorder;
    private XRecyclerView userMessagesView;
    private ImageView recorder;
    private EditText comment;
    private ExpressionPanel emojiView;

    private Button recordAudio;
    private View recordHintView;
    private TextView recordHintText;
    private ImageView recordSoundImg;
    private View recording;
    private ImageView recordReturn;
    private AudioCountdownTimer countdownTimer;
    /**
     * Recording cap in milliseconds: 300 * 1000 = 300000 ms, or five minutes. When it runs out,
     * AudioCountdownTimer.onFinish stops the recorder.
     */
    private static final long MAX_AUDIO_LENGTH = 300 * 1000L;

    private RadioGroup commentSendMore;
    private RadioButton sendMoreKeyBord;
    private RadioButton sendMoreEmoji;

    private View commentLayout;
    private View commentSendMoreBtn;

    //底部状态
    private static final int BOTTOM_DEFAULT_STATUS = 0;
    /**
     * Bottom bar layouts applied by changeBottomStatus: 0 shows the text field, 1 adds the emoji
     * panel, and 2 swaps the text field for the hold-to-record button.
     */
    private static final int BOTTOM_EMOJI_STATUS = 1;
    private static final int BOTTOM_RECORD_STATUS = 2;

    private UserMessageAdapter adapter;
    /**
     * True when the intent asked for new messages only; the first successful getAllMessage sets it
     * back to false.
     */
    private boolean isNewMessage;
    /**
     * Paging cursor: the _id of the last item of the latest non-empty response, sent as the start
     * point of the next request. onRefresh resets it to null.
     */
    private String minId;
    /**
     * Reply target filled by event 102 and cleared after a successful reply (event 54). selectCId
     * is a nullable Long, so it can hold null when no comment id is set.
     */
    private Long selectCId;
    private String cNick;
    private String messageId;
    private long selectFId;
    /**
     * Set while the finger has slid off the record button during recording. onAudioProcessFinish
     * then deletes the clip instead of uploading it and clears the flag.
     */
    private boolean isCancel = false;
    private int bottomStatus = BOTTOM_DEFAULT_STATUS;
    /**
     * False from the release of the record button until the clip has been checked, so touches on
     * the button are swallowed while the previous recording is still being processed.
     */
    private boolean recordCanTouch = true;

    public final static int SOUND_CHANGE = 0xE9;
    /**
     * Receives SOUND_CHANGE messages from the AudioRecorder (hooked up in onCreate) with the level
     * in arg1, and picks one of seven level images in steps of 1000.
     */
    private Handler soundChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SOUND_CHANGE) {
                int soundLevel = msg.arg1;
                // Example: a level of 2500 fails the first two checks and shows img_sound_3.
                // Levels of 7000 or more match no branch and leave the previous image in place.
                if (soundLevel < 1000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_1);
                } else if (soundLevel < 2000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_2);
                } else if (soundLevel < 3000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_3);
                } else if (soundLevel < 4000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_4);
                } else if (soundLevel < 5000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_5);
                } else if (soundLevel < 6000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_6);
                } else if (soundLevel < 7000) {
                    recordSoundImg.setImageResource(R.drawable.img_sound_7);
                }
            }
        }
    };

    /**
     * Wires the title bar, composer and record views, then chooses the loading mode from the
     * "isNewMessage" extra before attaching the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        EventBusUtils.register(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.clear_all);
        // The recorder reports sound levels through soundChangeHandler. As
        // OnAudioProcessFinishListener, this activity receives the finished file in
        // onAudioProcessFinish.
        audioRecorder = new AudioRecorder(UserNewMessageActivity.this);
        audioRecorder.setOnAudioSoundChangeHandler(soundChangeHandler);
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        userMessagesView = (XRecyclerView) findViewById(R.id.user_message_list);
        userMessagesView.setLoadingListener(this);

        commentLayout = findViewById(R.id.comment_layout);
        findViewById(R.id.comment_fake_view).setOnTouchListener(this);
        recorder = (ImageView) findViewById(R.id.recorder);
        comment = (EditText) findViewById(R.id.comment);
        comment.setOnFocusChangeListener(this);
        comment.setOnClickListener(this);
        recordAudio = (Button) findViewById(R.id.record_audio);
        emojiView = (ExpressionPanel) findViewById(R.id.emoji_view);
        emojiView.setExpressionData(EmojiUtils.EMOJIS);
        // Picks made in the expression panel go into the comment field.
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
        isNewMessage = getIntent().getBooleanExtra("isNewMessage", false);
        adapter.setIsNewMessage(isNewMessage);
        // In new-message mode paging stays off until a getAllMessage call succeeds, which turns
        // both refresh and load-more back on.
        if (isNewMessage) {
            userMessagesView.setPullRefreshEnabled(false);
            userMessagesView.setLoadingMoreEnabled(false);
            getNewMessage();
        } else {
            getAllMessage();
        }
        userMessagesView.setAdapter(adapter);
        // startRecord and stopRecord use this timer without a null check, so it has to exist
        // before the record button can be touched.
        countdownTimer = new AudioCountdownTimer();
        // Asks for the recording permission up front. onRequestPermissionsResult enables the
        // record button again when this request code comes back.
        RecorderUtils.isPermission(this, PERMS_REQUEST_CODE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes the stop on to the adapter; getAllMessage makes the same call when it clears the
        // list for page 1.
        adapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        // Stops a countdown that may still be running, so its onFinish cannot call stopRecord
        // after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
    }

    private static final int PERMS_REQUEST_CODE = 233;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The button is enabled for any answer to this request code. onTouch disables it again if
        // the permission is still missing when the user presses it.
        if (requestCode == PERMS_REQUEST_CODE) {
            recordAudio.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 with a null cursor makes getAllMessage clear the adapter and load
        // from the start.
        page = 1;
        minId = null;
        getAllMessage();
    }

    @Override
    public void onLoadMore() {
        // minId already points past the last loaded item, so the next call fetches the following
        // page; page only keeps the count.
        page++;
        getAllMessage();
    }

    /**
     * 绑定数据
     */
    private void getNewMessage() {
        // Concatenation turns the cursor into a String, so before the first load the text "null"
        // is sent.
        FirstApi.beAtList(UserInfoUtils.getAccessToken(), minId + "").enqueue(new RequestCallback<UserMessageResult>() {
            @Override
            public void onRequestSucceed(UserMessageResult userMessageResult) {
                // Posts key 107 on the event bus once the new messages have arrived.
                EventBusUtils.post(107);
                adapter.setError(false);
                if (!SystemUtils.isListEmpty(userMessageResult.getData())) {
                    // Keeps the last item's id as the cursor; an empty result leaves minId
                    // unchanged.
                    minId = userMessageResult.getData().get(userMessageResult.getData().size() - 1).get_id();
                }
                adapter.setMessages(userMessageResult.getData());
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
        // Serves the first load, refresh and load-more alike; which one it is follows from page
        // and minId as the caller set them.
        FirstApi.beAtList(UserInfoUtils.getAccessToken(), minId).enqueue(new RequestCallback<UserMessageResult>() {
            @Override
            public void onRequestSucceed(UserMessageResult userMessageResult) {
                // Any success leaves new-message mode for good and re-enables the paging gestures
                // that onCreate turned off.
                isNewMessage = false;
                userMessagesView.setPullRefreshEnabled(true);
                userMessagesView.setLoadingMoreEnabled(true);
                adapter.setIsNewMessage(isNewMessage);
                adapter.setError(false);
                userMessagesView.refreshComplete();
                userMessagesView.loadMoreComplete();
                // isNewMessage was set to false just above, so this clears the list whenever page
                // is 1, that is, on the first load and after a refresh.
                if (page == 1 && !isNewMessage) {
                    adapter.clearData();
                    adapter.onStop();
                }
                // Empty page: page is stepped back so the next load-more asks for the same page
                // number, and load-more is turned off. Example: an empty page 3 leaves page at 2.
                if (SystemUtils.isListEmpty(userMessageResult.getData())) {
                    adapter.setIsNewMessage(false);
                    if (page > 1) {
                        --page;
                    }
                    userMessagesView.setLoadingMoreEnabled(false);
                } else if (userMessageResult.getData().size() < COMMENT_SIZE) {
                    adapter.setIsNewMessage(false);
                    userMessagesView.setLoadingMoreEnabled(false);
                } else {
                    userMessagesView.setLoadingMoreEnabled(true);
                }
                if (!SystemUtils.isListEmpty(userMessageResult.getData())) {
                    minId = userMessageResult.getData().get(userMessageResult.getData().size() - 1).get_id();
                }
                adapter.setMessages(userMessageResult.getData());
                // Hides the clear-all button once the adapter holds no messages at all.
                if (SystemUtils.isListEmpty(adapter.getMessages())) {
                    findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFail(UserMessageResult result) {
                // Ends both the refresh and load-more spinners, whichever one started the request.
                // page is not rolled back on failure.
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

    /**
     * Called when a recording has been written to path. The clip is checked and uploaded only if
     * the cancel gesture was not active; otherwise it is deleted and the record UI restored.
     */
    @Override
    public void onAudioProcessFinish(final String path) {
        if (!isCancel) {
            // The work below touches views, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A MediaPlayer is prepared on the file only to read its length in
                        // milliseconds, then released.
                        MediaPlayer mp = new MediaPlayer();
                        File file = new File(path);
                        FileInputStream fis = new FileInputStream(file);
                        mp.reset();
                        mp.setDataSource(fis.getFD());
                        mp.prepare();
                        int duration = mp.getDuration();
                        mp.release();
                        // Clips under one second are rejected. So is any file the player cannot
                        // open, through the catch below.
                        if (duration < 1000) {
                            recordTooShort(path);
                        } else {
                            recordHintView.setVisibility(View.GONE);
                            recordHintViewDefault();
                            recordCanTouch = true;
                            // Rounds to the nearest second, with exactly half rounding down.
                            // Example: 2600 ms becomes 3600 and then 3 s, while 2500 ms stays 2500
                            // and gives 2 s.
                            if (duration % 1000 > 500) {
                                duration = duration + 1000;
                            }
                            // Uploads the clip for the entry in selectFId, with its length in
                            // whole seconds.
                            UploadUtils.uploadFirstAudio(selectFId, new File(path), duration / 1000);
                        }
                    } catch (Exception e) {
                        recordTooShort(path);
                    }
                }
            });
        } else {
            // The cancelled clip is deleted at once, and isCancel is reset so the next recording
            // starts uncancelled.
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
     * Shows the minimum-length warning and deletes the clip. After one second it hides the hint
     * and lets the record button take touches again.
     */
    private void recordTooShort(final String path) {
        recordHintView.setVisibility(View.VISIBLE);
        recording.setVisibility(View.GONE);
        recordReturn.setVisibility(View.VISIBLE);
        recordReturn.setImageResource(R.mipmap.img_plaint);
        recordHintText.setText(R.string.min_record_time);
        recordHintText.setBackgroundColor(0);
        FileUtils.delete(new File(path));
        // recordCanTouch stays false until this delayed reset runs, so no new recording can start
        // while the warning is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recordHintView.setVisibility(View.GONE);
                recordHintViewDefault();
                recordCanTouch = true;
            }
        }, 1000L);
    }

    /**
     * Dispatches bus messages by integer key. Each case casts the payload to the type it expects,
     * so a payload of another type under one of these keys throws ClassCastException.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage busMessage) {
        switch (busMessage.getKey()) {
            // Key 28 carries an UploadUtils.UpdateResultModel. Its net path and its message,
            // parsed as an int, are sent as a comment of type 2 to the current reply target; a
            // typed reply uses type 1.
            case 28:
                UploadUtils.UpdateResultModel updateResultModel = (UploadUtils.UpdateResultModel) busMessage.getMessage();
                NewsFeedUtils.firstTimeComment(selectFId, selectCId, 2, null, null, updateResultModel.getNetPath(), Integer.parseInt(updateResultModel.getMessage()), cNick);
                break;
            // Key 54 ends a successful reply: the send button is re-enabled, the composer is
            // closed and emptied, and the reply target is cleared.
            case 54:
                findViewById(R.id.send_comment).setEnabled(true);
                InputMethodUtils.hideSoftInput(this);
                // Record mode is kept, so after a voice reply the bar stays in record mode.
                if (bottomStatus != BOTTOM_RECORD_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                }
                commentLayout.setVisibility(View.GONE);
                comment.setText("");
                comment.setHint(getString(R.string.comment_default_hint));
                FirstCommentsResult.Data data = (FirstCommentsResult.Data) busMessage.getMessage();
                // The replied comment id from the result sits in selectCId just long enough to
                // tell the adapter which row to update, then it is cleared with the rest of the
                // target.
                selectCId = (long) data.getCid();
                adapter.updateReply(selectCId);
                selectFId = 0L;
                selectCId = null;
                cNick = null;
                messageId = null;
                PromptUtils.showToast(R.string.reply_success);
                PromptUtils.dismissWaitDialog();
                break;
            // Key 55 is a failed send: the button disabled in onClick is enabled again and the
            // server message is shown, but the reply target is kept.
            case 55:
                findViewById(R.id.send_comment).setEnabled(true);
                PromptUtils.showToast(((BaseResult) busMessage.getMessage()).getMsg());
                PromptUtils.dismissWaitDialog();
                break;
            // Key 100 carries an int id: a negative id empties the whole list and hides clear-all,
            // and any other id removes one message.
            case 100:
                int id = (int) busMessage.getMessage();
                if (id < 0) {
                    adapter.clearData();
                    findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
                } else {
                    adapter.deleteMessage(id);
                }
                break;
            // Key 102 chooses a reply target and opens the composer.
            case 102:
                // Draft text is kept only when the same messageId is chosen again. Picking another
                // message, or picking for the first time, clears it.
                if (messageId == null || !messageId.equals(busMessage.get("messageId"))) {
                    comment.setText("");
                }
                selectFId = (Long) busMessage.get("fId");
                selectCId = (Long) busMessage.get("cId");
                cNick = (String) busMessage.get("cNick");
                messageId = (String) busMessage.get("messageId");
                commentLayout.setVisibility(View.VISIBLE);
                changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                // Focus and the keyboard are requested 100 ms after the composer is made visible,
                // rather than in the same pass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        comment.requestFocus();
                        inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                }, 100L);
                break;
            // Key 101 reloads the list from the first page.
            case 101:
                onRefresh();
                break;
        }
    }

    /**
     * Returns the record button and hint panel to the idle "touch to talk" look and hides the
     * cancel image. Callers hide the panel themselves where they need to.
     */
    private void recordHintViewDefault() {
        recordAudio.setText(R.string.touch_to_talk);
        recording.setVisibility(View.VISIBLE);
        recordReturn.setVisibility(View.GONE);
        recordHintText.setBackgroundColor(0);
        recordHintText.setText(R.string.slide_up_to_cancel);
        recordAudio.setPressed(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            // Only the dialog's confirm button acts: it calls UserInfoUtils.deleteMessage with a
            // null id and -1.
            case R.id.id_right_text_btn://清空回复
                PromptUtils.showPromptDialog(this, R.string.sure_you_want_to_clear, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.confirm:
                                UserInfoUtils.deleteMessage(null, -1);
                                break;
                        }
                    }
                });
                break;
            case R.id.send_comment:
                // Empty text is refused before the send button is disabled, so no response is
                // needed to re-enable it.
                if (TextUtils.isEmpty(comment.getText())) {
                    PromptUtils.showToast(R.string.please_input_comment_content);
                    return;
                }
                // The button stays disabled until event 54 or 55 enables it again, so a second tap
                // cannot send twice.
                findViewById(R.id.send_comment).setEnabled(false);
                // The text is copied into a builder that CustomURLSpan.setURLContent works on, and
                // the builder's content is what gets sent.
                StringBuilder builder = new StringBuilder(comment.getText().toString());
                CustomURLSpan.setURLContent(builder);
                NewsFeedUtils.firstTimeComment(selectFId, selectCId, 1, null, builder.toString(), null, null, cNick);
                break;
            // The microphone icon toggles: from record mode it goes back to text with the
            // keyboard, and from any other mode it goes to record mode.
            case R.id.recorder:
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
            // From default or record mode this returns to text entry with the keyboard; in emoji
            // mode the tap does nothing.
            case R.id.more:
                if (bottomStatus != BOTTOM_EMOJI_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                    sendMoreKeyBord.setChecked(true);
                    comment.requestFocus();
                    comment.requestFocusFromTouch();
                    inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                }
                break;
            case R.id.comment_more_keybord:
                changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                comment.requestFocus();
                comment.requestFocusFromTouch();
                inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                break;
            // Switches only when emoji is not already showing, so changeBottomStatus and its
            // keyboard hide are not repeated.
            case R.id.comment_more_emoji:
                if (bottomStatus != BOTTOM_EMOJI_STATUS) {
                    changeBottomStatus(BOTTOM_EMOJI_STATUS);
                }
                break;
            // Tapping the text field leaves emoji or record mode for the default layout.
            case R.id.comment:
                if (bottomStatus != BOTTOM_DEFAULT_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                }
                break;
        }
    }

    /**
     * Set in onCreate and used to force the soft keyboard open for the comment field.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Handles two views. Touching the area outside the composer closes it without consuming the
     * touch. Touches on the record button are always consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // Closing the composer also unchecks the keyboard/emoji radio buttons and, outside
            // default mode, resets the recording hint.
            case R.id.comment_fake_view:
                InputMethodUtils.hideSoftInput(this);
                commentSendMore.clearCheck();
                commentLayout.setVisibility(View.GONE);
                if (bottomStatus != BOTTOM_DEFAULT_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                    recordHintView.setVisibility(View.GONE);
                    recordHintViewDefault();
                }
                break;
            case R.id.record_audio:
                // While the last clip is being processed, the touch is consumed and ignored.
                if (!recordCanTouch) {
                    return true;
                }
                // Permission is checked on every touch. Without it the button is disabled, and
                // only a permission result enables it again.
                if (RecorderUtils.isPermission(this, PERMS_REQUEST_CODE)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The pressed look and the hint appear only when AudioRecorder.start
                            // reports success; otherwise the touch shows nothing.
                            boolean startResult = startRecord();
                            if (startResult) {
                                recordAudio.setPressed(true);
                                recordAudio.setText(R.string.loosen_to_finish);
                                recordHintView.setVisibility(View.VISIBLE);
                                isCancel = false;
                            }
                            break;
                        // Stops only a recording that is actually running, and locks the button
                        // until onAudioProcessFinish or recordTooShort unlocks it.
                        case MotionEvent.ACTION_UP:
                            if (audioRecorder.isRecording()) {
                                recordCanTouch = false;
                                stopRecord();
                            }
                            break;
                        // Tracks whether the finger is still over the button. Leaving it in any
                        // direction arms cancel and shows a red hint; coming back disarms it.
                        case MotionEvent.ACTION_MOVE:
                            int[] location = new int[2];
                            recordAudio.getLocationOnScreen(location);
                            // The raw event coordinates and getLocationOnScreen are both in screen
                            // coordinates, so this is a plain rectangle test with strict edges.
                            if (event.getRawX() > location[0] && event.getRawX() < location[0] + recordAudio.getWidth() && event.getRawY() > location[1] && event.getRawY() < location[1] + recordAudio.getHeight()) {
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
                        default:
                            break;
                    }
                } else {
                    recordAudio.setEnabled(false);
                }
                return true;
        }
        return false;
    }

    /**
     * When the comment field gains focus, the keyboard button is checked and the default layout is
     * applied.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.comment:
                if (hasFocus) {
                    sendMoreKeyBord.setChecked(true);
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                }
                break;
        }
    }

    /**
     * Starts the recorder and, only if that succeeded, the five-minute countdown. A
     * FileNotFoundException from the recorder is printed and reported as false.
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
     * Stops the recorder first, then the timer. The finished file arrives later through
     * onAudioProcessFinish.
     */
    private void stopRecord() {
        audioRecorder.stop();
        countdownTimer.cancel();
    }

    /**
     * Countdown with a 1000 ms tick that serves only as the length cap: when it runs out it stops
     * the recording. Ticks are ignored.
     */
    class AudioCountdownTimer extends AdvancedCountdownTimer {

        public AudioCountdownTimer() {
            super(MAX_AUDIO_LENGTH, 1000);
        }

        @Override
        public void onFinish() {
            XLog.i(LOG_TAG, "计时器结束");
            stopRecord();
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
        }

        @Override
        public void onCancel() {
            XLog.i(LOG_TAG, "计时器取消");
        }
    }

    /**
     * 设置底部的状态
     *
     * @param status
     */
    private void changeBottomStatus(int status) {
        // Stored first, so the click and touch handlers can compare against the current mode.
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
                // Emoji mode hides the keyboard so the panel shows in its place.
                InputMethodUtils.hideSoftInput(this);
                commentSendMore.setVisibility(View.VISIBLE);
                recorder.setImageResource(R.drawable.xml_first_time_comment_record);
                break;
            // Record mode hides the text field and the more-options group and shows the keyboard
            // icon, which the recorder click in onClick uses to switch back.
            case BOTTOM_RECORD_STATUS:
                emojiView.setVisibility(View.GONE);
                recordAudio.setVisibility(View.VISIBLE);
                comment.setVisibility(View.GONE);
                //隐藏发送板块的更多
                commentSendMore.setVisibility(View.GONE);
                InputMethodUtils.hideSoftInput(this);
                recorder.setImageResource(R.drawable.xml_first_time_comment_keybroad);
                break;
        }
    }
}
