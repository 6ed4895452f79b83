/*
 * Hosts one private conversation, named by the "targetId" query parameter of the launching
 * Intent's data URI, and shows that URI's "title" parameter in a header. onCreate takes one of
 * three paths: a SystemFragment for the special target "fxt:10001"; for a target that is neither a
 * friend nor the current user, blacklisting, message deletion, conversation removal, a toast and
 * finish; otherwise a ChatFragment. A typing-status listener posts codes 1 to 3 to the handler,
 * which switches the header between the title and typing or speaking notices. onActivityResult
 * sends a picked video by uploading its cover and then the file through the SDK uploader, and
 * EventBus events can close the screen or rename the header.
 */
package com.galvotra.daiwa.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.location.LocationHelp;
import com.galvotra.daiwa.location.LocationInfo;
import com.galvotra.daiwa.location.LocationListener;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.message.rongyun.message.VideoMessage;
import com.galvotra.daiwa.upload.UploadUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.friend.FriendUtils;
import com.galvotra.daiwa.videoSelector.MediaInfo;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.storage.sp.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.SystemFragment;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;

public class ChatActivity extends BaseActivity implements View.OnClickListener, LocationListener {
    private static final String LOG_TAG = "ChatActivity";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 0x00EC;
    private static String[] PERMISSIONS_LOCATION = {
            "android.permission.ACCESS_FINE_LOCATION"
    };
    /**
     * Header view, changed by the handler and by event 116, and restored from title on code 1.
     */
    private TextView titleView;
    /**
     * Title from the launch URI, kept so the handler can put it back when typing stops.
     */
    private String title;
    /**
     * Conversation peer id as a string, compared with typing-status targets and with friend ids
     * from events.
     */
    private String targetId;
    /**
     * Latest position from onReceive; 0 until a location arrives.
     */
    private double defaultLatitude;
    private double defaultLongitude;
    /**
     * Set only on the special-target path; otherwise it stays null, which onActivityResult checks
     * before use.
     */
    SystemFragment systemFragment;
    /**
     * Set only on the ordinary path; null on the other two paths.
     */
    private ConversationFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any early finish so onEventMainThread gets events; onDestroy
        // unregisters it.
        EventBusUtils.register(this);

        setContentView(R.layout.activity_chat);

        findViewById(R.id.id_return).setOnClickListener(this);

        Uri data = getIntent().getData();
        // Both parameters are null when the Intent carries no data URI.
        title = data != null ? data.getQueryParameter("title") : null;
        targetId = data != null ? data.getQueryParameter("targetId") : null;
        titleView = (TextView) findViewById(R.id.id_title);
        titleView.setText(title);

        // The literal comparison comes before the Long.parseLong call below, so this id never
        // reaches that parse.
        if (targetId.equals("fxt:10001")) {
            systemFragment = new SystemFragment();
            Uri uri = getIntent().getData();
            if (uri == null) {
                uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter("targetId", targetId)
                        .build();
            }
            systemFragment.setUri(uri);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.conversation_list, systemFragment);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            transaction.commitAllowingStateLoss();
        } else if (!FriendUtils.isFriend(Long.parseLong(targetId)) && !targetId.equals(UserInfoUtils.getUserId() + "")) {
            // These RyUtils calls pass null callbacks, so the toast and finish follow without
            // waiting for their results.
            RyUtils.addToBlacklist(targetId + "", null);
            RyUtils.deleteMessage(Conversation.ConversationType.PRIVATE, targetId + "", null);
            RyUtils.removeConversation(Conversation.ConversationType.PRIVATE, targetId + "", null);
            PromptUtils.showToast(R.string.not_friend_cant_chat);
            finish();
        } else {
            chatFragment = new ChatFragment();
            Uri uri = getIntent().getData();
            if (uri == null) {
                uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter("targetId", targetId)
                        .build();
            }
            chatFragment.setUri(uri);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.conversation_list, chatFragment);
            transaction.commitAllowingStateLoss();
        }


        // Registered statically on RongIMClient; updates for any other conversation are ignored by
        // the check below.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetid, Collection<TypingStatus> typingStatuses) {
                // ChatroomId is only an alias of the incoming target id.
                String ChatroomId = targetid;
                if (ChatroomId.equals(targetId)) {
                    //targetId与当前会话一致时，才需要显示
                    int count = typingStatuses.size();
                    // An empty status collection means typing ended, which restores the title
                    // through code 1.
                    if (count > 0) {
                        Iterator iterator = typingStatuses.iterator();
                        // Only the first status is examined; its content type is compared with the
                        // MessageTag values of TextMessage and VoiceMessage.
                        TypingStatus status = (TypingStatus) iterator.next();
                        String objectName = status.getTypingContentType();

                        Class<? extends MessageContent> messageContent;
                        messageContent = TextMessage.class;
                        MessageTag textTag = messageContent.getAnnotation(MessageTag.class);
                        messageContent = VoiceMessage.class;
                        MessageTag voiceTag = messageContent.getAnnotation(MessageTag.class);
                        // Text typing maps to code 2 and voice to code 3; any other content type
                        // leaves the header unchanged.
                        if (objectName.equals(textTag.value())) {
                            handler.sendEmptyMessage(2);
                        } else if (objectName.equals(voiceTag.value())) {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });


        //申请权限
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        } else {
            LocationHelp.getInstance().startReceiveLocation();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        // If the isFriendsStart flag is set, it is cleared and event 150 is posted before the
        // activity leaves.
        SharedPreferences sp = SPUtils.getSharedPreferences();
        if (sp.getBoolean("isFriendsStart", false)) {
            SPUtils.getEditor().putBoolean("isFriendsStart", false).apply();
            EventBusUtils.build(150).post();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                // Same flag handling as onBackPressed, then the screen closes.
                SharedPreferences sp = SPUtils.getSharedPreferences();
                if (sp.getBoolean("isFriendsStart", false)) {
                    SPUtils.getEditor().putBoolean("isFriendsStart", false).apply();
                    EventBusUtils.build(150).post();
                }
                finish();
                break;
        }
    }

    /**
     * Header changes go through this Handler, bound to the thread that creates the activity; code
     * 1 restores the title, 2 shows the typing notice, 3 the speaking notice, other codes do
     * nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    titleView.setText(title);
                    break;
                case 2:
                    titleView.setText("对方正在输入...");
                    break;
                case 3:
                    titleView.setText("对方正在讲话...");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 returns the selected video as a serialized MediaInfo under "mediaInfo".
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                MediaInfo info = (MediaInfo) data.getSerializableExtra("mediaInfo");
                XLog.i(LOG_TAG, "选中视频：" + info.filePath);
                // File size is sent in KiB, truncated: a 2,100,000-byte file gives 2,100,000 /
                // 1024 = 2050.
                FirstResult.Video video = new FirstResult.Video(
                        info.filePath,
                        info.thumbnailPath,
                        info.thumbnailUri,
                        info.id,
                        info.type,
                        info.duration / 1000,
                        info.width,
                        info.height,
                        (int) (new File(info.filePath).length() / 1024L),
                        ""
                );

                /**
                 * 先上传封面，再上传视频，完成后由SDK发送消息
                 */
                IRongCallback.ISendMediaMessageCallbackWithUploader sendMediaMessageCallback = new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                    @Override
                    public void onAttached(final io.rong.imlib.model.Message message, final IRongCallback.MediaMessageUploader uploader) {
                        // The message is stored as SENDING before any upload starts.
                        message.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENDING);

                        RongIM.getInstance().setMessageSentStatus(message,null);

                        // The uploads start from a posted Runnable rather than directly inside
                        // onAttached.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Here the image URL holds the local cover path; it becomes the
                                // File for the first upload and is replaced by the remote URI on
                                // success.
                                VideoMessage videoMessage = (VideoMessage) message.getContent();
                                long timestamp = System.currentTimeMillis();
                                // Both uploads share one timestamp; the video upload starts only
                                // after the cover succeeds, either failure calls uploader.error,
                                // and only video progress is forwarded.
                                UploadUtils.uploadChatVideo(Long.parseLong(targetId), new File(videoMessage.getImageUrl()), timestamp, new OnUploadChatVideoCallback() {
                                    @Override
                                    public void uploadChatVideoSuccess(Uri uri) {
                                        videoMessage.setImageUrl(uri.toString());
                                        UploadUtils.uploadChatVideo(Long.parseLong(targetId), new File(videoMessage.getLocalPath().getPath()), timestamp, new OnUploadChatVideoCallback() {
                                            @Override
                                            public void uploadChatVideoSuccess(Uri uri) {
                                                // The remote URI is stored as both media URL and
                                                // video URL before it is handed to the uploader.
                                                videoMessage.setMediaUrl(uri);
                                                videoMessage.setVideoUrl(uri.toString());
                                                uploader.success(uri);
                                            }

                                            @Override
                                            public void uploadChatVideoFailed() {
                                                uploader.error();
                                            }

                                            @Override
                                            public void uploadChatVideoProgress(int progress) {
                                                uploader.update(progress);
                                            }
                                        });
                                    }

                                    @Override
                                    public void uploadChatVideoFailed() {
                                        uploader.error();
                                    }

                                    @Override
                                    public void uploadChatVideoProgress(int progress) {

                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onProgress(io.rong.imlib.model.Message message, int progress) {
                        XLog.i("test", "progress:" + progress);
                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        XLog.i("test", "成功");
                        // onSuccess, onError and onCanceled each write their final status back
                        // with setMessageSentStatus so the stored message matches the outcome.
                        message.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENT);
                        RongIM.getInstance().setMessageSentStatus(message,null);
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode code) {
                        XLog.i("test", "失败" + code.toString());
                        message.setSentStatus(io.rong.imlib.model.Message.SentStatus.FAILED);
                        RongIM.getInstance().setMessageSentStatus(message,null);
                    }

                    @Override
                    public void onCanceled(io.rong.imlib.model.Message message) {
                        XLog.i("test", "取消");
                        message.setSentStatus(io.rong.imlib.model.Message.SentStatus.CANCELED);
                        RongIM.getInstance().setMessageSentStatus(message,null);
                    }
                };

                RongIM.getInstance().sendMediaMessage(RyUtils.buildMessage(targetId, Conversation.ConversationType.PRIVATE, VideoMessage.obtain(
                        Uri.parse("file://" + video.getUrl()),
                        video.getT(),
                        video.getW(),
                        video.getH(),
                        video.getImg())), "", "", sendMediaMessageCallback);

            }
        } else if (requestCode == 123) {
            // Request code 123 with RESULT_OK resets the more-actions state of whichever fragment
            // exists.
            if (resultCode == RESULT_OK) {
                if (chatFragment != null) {
                    chatFragment.resetMoreActionState();
                }
                if (systemFragment != null) {
                    systemFragment.resetMoreActionState();
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION:
                // Each result is handled on its own: a denied entry shows a toast and a granted
                // one starts location updates.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        PromptUtils.showToast("获取权限失败");
                    } else {
                        LocationHelp.getInstance().startReceiveLocation();
                    }
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // Event 114 closes the screen when its friendId, cast to long and compared as decimal
            // text, matches this conversation.
            case 114:
                long friendId = (long) message.get("friendId");
                if ((friendId + "").equals(targetId)) {
                    //关闭 chat
                    finish();
                }
                break;
            // Event 116 shows the given remark for the matching friend; the title field is not
            // changed, so a later code 1 puts the old title back.
            case 116:
                long friendId2 = (long) message.get("friendId");
                if ((friendId2 + "").equals(targetId)) {
                    String remark = (String) message.get("remark");
                    TextView title = (TextView) findViewById(R.id.id_title);
                    title.setText(remark);
                }
                break;
        }
    }

    @Override
    public void onReceive(LocationInfo info) {
        defaultLatitude = info.getLatitude();
        defaultLongitude = info.getLongitude();
    }
}
