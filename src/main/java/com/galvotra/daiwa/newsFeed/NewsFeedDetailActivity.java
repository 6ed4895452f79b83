/*
 * Shows one post with a media header, a praise strip and paged comments, and lets the user reply
 * with text, images or voice. Static starters either fetch the post or build a local one, then
 * pass it as an extra. onCreate renders it through requestNewsFeedDetailSucceed, which creates the
 * header builder once and re-renders it on later loads, and through requestCommendSuccess, which
 * fills the comment adapter. Upload, comment and praise results arrive as event-bus messages keyed
 * by integers and are applied to firstTimeInfo, the state the activity, header builder and edit
 * dialog share. changeBottomStatus switches the composer between text, emoji and recording modes.
 */
package com.galvotra.daiwa.newsFeed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.MapActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.family.invite.ApplyFamilyActivity;
import com.galvotra.daiwa.lib.audioRecord.AudioRecorder;
import com.galvotra.daiwa.lib.audioRecord.OnAudioProcessFinishListener;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
import com.galvotra.daiwa.lib.net.result.FirstCommentsResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PermissionsUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.AdvancedCountdownTimer;
import me.iwf.photopicker.PhotoPicker;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.lib.widget.view.SquareImageView;
import com.galvotra.daiwa.lib.widget.view.expressionWidget.EmojiUtils;
import com.galvotra.daiwa.lib.widget.view.expressionWidget.ExpressionPanel;
import com.galvotra.daiwa.setting.FeedbackActivity;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.share.ShareInfoManager;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.UploadUtils;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadUtils;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.PublimitDBHelp;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;
import com.galvotra.daiwa.user.search.PhotoAlbumDateSearchResultActivity;
import com.galvotra.filepickerlib.filepicker.PickerManager;
import com.galvotra.filepickerlib.filepicker.file.CommonWebViewActivity;
import com.galvotra.filepickerlib.filepicker.model.FileType;
import com.galvotra.filepickerlib.filepicker.web.tencentx5.X5WebViewActivity;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.Request;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.InputMethodUtils;
import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import fm.jiecao.jcvideoplayer_lib.DwJCPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 大喇叭详情页面
 */
public class NewsFeedDetailActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener,
        ListViewAudioController.AudioStatusChangeListener, NewsFeedCommentAdapter.LoadMoreCommentListener,
        OnAudioProcessFinishListener, View.OnTouchListener, View.OnFocusChangeListener,
        CommentImgAdapter.OnImageDeleteAllListener, ShareCallback, CustomFooterViewCallBack {

    /**
     * Tag for the XLog lines written by the countdown timer and by changeBottomStatus.
     */
    private static final String LOG_TAG = "NewsFeedDetailActivity";

    /**
     * Comment page number, starting at 1. onRefresh resets it to 1 and onLoadMore increments it.
     * requestFail steps it back by one when a later page fails, so the next load-more asks for
     * that same page again.
     */
    private int page = 1;
    /**
     * Pending image-upload requests for the comment being sent. They are kept so that the wait
     * dialog's close button can cancel each one. The list is cleared at the start of every image
     * send, so it only ever holds the current send's uploads.
     */
    private List<Request> commentUploadList = new ArrayList<>();
    /**
     * Edit and more-actions dialog opened by the title-bar right button. It is rebuilt on every
     * successful detail load so its flags (top, featured, role, status) match the latest data.
     */
    private FirstTimeCompileDialog compileDialog;
    /**
     * Created on the first successful load and reused afterwards. The header layout it picks at
     * that moment stays for the life of the activity.
     */
    private NewsFeedDetailHeaderBuilder newsFeedDetailHeaderBuilder;
    /**
     * The current post, its comments and its praise list. It is replaced on each successful load
     * and changed in place by the bus handlers, the header builder and the featured, top and
     * collection actions.
     */
    private BabyFirstInfoResult.Data firstTimeInfo;
    private NewsFeedCommentAdapter adapter;
    private ViewGroup headerView;
    private AudioRecorder audioRecorder;
    private AudioCountdownTimer countdownTimer;

    /**
     * Error kinds for showFakeLayout, valued 1 and 2. errorCode remembers which one is on screen
     * so the error button either retries (ERROR_NET) or leaves (ERROR_DELETE).
     */
    private static final int ERROR_NET = 1;
    /**
     * Number of comment images whose upload has finished. Key 26 compares it with the adapter's
     * item count to decide when every image is up and the comment itself can be posted.
     */
    private int uploadingSize;
    private static final int ERROR_DELETE = ERROR_NET + 1;
    private int errorCode;
    /**
     * Refreshed from the header's height on each global layout pass of the header view.
     */
    private int headHeight;
    /**
     * Created on the first share and reused. Its content is refreshed on every open by
     * showShareDialog.
     */
    private ShareDialogV2 shareDialog;
    /**
     * 底部状态：默认
     */
    private static final int BOTTOM_DEFAULT_STATUS = 0;
    /**
     * 底部状态：表情
     */
    private static final int BOTTOM_EMOJI_STATUS = BOTTOM_DEFAULT_STATUS + 1;
    /**
     * 底部状态：语音
     */
    private static final int BOTTOM_RECORD_STATUS = BOTTOM_EMOJI_STATUS + 1;
    /**
     * Request code for the record-audio permission. The same value 233 is also the photo-picker
     * request code in onActivityResult and the message code in soundChangeHandler. Each use is
     * matched only in its own callback, so the three do not collide.
     */
    private static final int PERMS_REQUEST_CODE = 233;
    /**
     * Holds one of the three BOTTOM_* modes. It is changed only through changeBottomStatus, so the
     * panel visibilities always match the stored mode.
     */
    private int bottomStatus = BOTTOM_DEFAULT_STATUS;
    /**
     * Longest voice comment: 5 × 60 × 1000 = 300000 ms, which is five minutes. AudioCountdownTimer
     * stops the recorder when this runs out.
     */
    private static final long MAX_AUDIO_LENGTH = 5 * 60 * 1000;
    /**
     * False from the moment a recording is released until its processing ends or the too-short
     * hint clears. While it is false, onTouch consumes every touch without acting.
     */
    private boolean recordCanTouch = true;
    /**
     * Cap on images per comment. The picker is only asked for the slots still free.
     */
    private static final int MAX_COMMENT_PIC_NUMBER = 9;
    private boolean isCollection;
    private boolean isChoiceness;
    private boolean isImportant;
    private boolean isJoin;
    private boolean isFollow;
    /**
     * Set while the finger is dragged outside the record button. onAudioProcessFinish then deletes
     * the file instead of uploading it and clears the flag again.
     */
    private boolean isCancel = false;
    private long familyId;
    private long userId;

    /**
     * 回复评论时对应评论的id和昵称，直接评论时都为null
     */
    private Long cId;
    private String cNick;
    private XRecyclerView commendListView;
    private LinearLayoutManager layoutManager;
    private EditText comment;
    private ListViewAudioController audioController;
    private View fakeLayout;
    private TextView errorHint;
    private Button errorBtn;
    private Button recordAudio;
    private ImageView recorder;
    private CommentImgAdapter commentImgAdapter;
    private ExpressionPanel emojiView;
    private View recordHintView;
    private TextView recordHintText;
    private View recording;
    private ImageView recordReturn;
    private ImageView recordSoundImg;
    /**
     * Post id taken from the intent. Reloads, comment paging, report, sync, featured, top and
     * collection all use it. getFId() instead reads the id from the loaded data, and that id
     * differs for collection entries.
     */
    private long fId;
    private View commentSendMoreBtn;
    private RadioGroup commentSendMore;
    private RadioButton sendMoreKeyBord;
    private RadioButton sendMoreEmoji;
    private ImageView sendMorePic;
    private RecyclerView sendMorePicList;
    private boolean isAlbumLatest;
    private boolean isPersonal;
    private boolean isSearch;
    private long collectionId;
    private LinearLayout join_family;
    private TextView tv_family_join;
    /**
     * Role passed in by the caller, forwarded to the editor and to keyword search. The loaded post
     * carries its own role, and that role is what decides commenting and the menu.
     */
    private int role;

    /**
     * 使用本地大喇叭数据启动详情页面
     *
     * @param context
     * @param familyId
     * @param userId
     * @param comment
     * @param data
     */
    public static void startNewsFeedDetailActivityLocal(Context context, long familyId, long userId, long fId, boolean comment, boolean isChoiceness, boolean isImportant, boolean isSearch, boolean isAlbumLatest, boolean isPersonal, int role, FirstResult.Data data) {
        // Wraps caller-held post data in a detail object with empty comment and praise lists. This
        // lets onCreate call getComment().getList() and read the praise list without a network
        // round trip.
        BabyFirstInfoResult.Data firstInfoData = new BabyFirstInfoResult.Data();
        BabyFirstInfoResult.Comment comment1 = new BabyFirstInfoResult.Comment();
        List<FirstCommentsResult.Data> list = new ArrayList<>();
        comment1.setmList(list);
        firstInfoData.setmComment(comment1);
        List<BabyFirstInfoResult.Praise> listPraise = new ArrayList<>();
        firstInfoData.setmPraiseList(listPraise);
        // Writes the caller's role into the data. Any positive role counts as following (isFollow
        // 1), which later hides the join-family button in the header.
        data.setRole(role);
        data.setIsFollow(role > 0 ? 1 : 0);
        firstInfoData.setmFirst(data);

        // These extras mirror those of startNewsFeedDetailActivity, so onCreate reads both
        // launches the same way. The detail object travels as a Serializable extra.
        Intent intent = new Intent(context, NewsFeedDetailActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("userId", userId);
        intent.putExtra("fId", fId);
        intent.putExtra("comment", comment);
        intent.putExtra("isChoiceness", isChoiceness);
        intent.putExtra("isImportant", isImportant);
        intent.putExtra("isSearch", isSearch);
        intent.putExtra("isAlbumLatest", isAlbumLatest);
        intent.putExtra("isPersonal", isPersonal);
        intent.putExtra("firstTimeInfo", firstInfoData);
        intent.putExtra("role", role);
        context.startActivity(intent);
    }

    /**
     * 启动大喇叭详情页面
     *
     * @param context
     * @param familyId
     * @param userId
     * @param comment  是否发表评论
     */
    public static void startNewsFeedDetailActivity(final Context context, final long familyId, final long userId, final long fId, final boolean comment, final boolean isChoiceness, final boolean isImportant, final boolean isSearch, final boolean isAlbumLatest,
                                                   final boolean isPersonal, final int role) {
        // Fetches the post as a raw JSON body instead of a typed result. That way the body text
        // can be searched for the follow field before Gson parses it.
        FirstApi.firstInfoJson(UserInfoUtils.getAccessToken(), fId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = new String(response.body().bytes());
                    // The follow button is offered only when the response mentions isFollowUser at
                    // all, and then only if the author is not the signed-in user.
                    boolean isSwitch = json.contains("isFollowUser");
                    BabyFirstInfoResult result = new Gson().fromJson(json, BabyFirstInfoResult.class);
                    boolean isVisibilityFollow = false;
                    if (isSwitch)
                        isVisibilityFollow = !(result.getData().getFirst().getUserId() == UserInfoUtils.getUserId());

                    // Code 0 is success and opens the page with the loaded data. Any other code
                    // shows the server message instead, and the page stays closed.
                    if (result.getCode() == 0) {
                        result.getData().getFirst().setVisibilityFollow(isVisibilityFollow);
                        if (context == null)
                            return;
                        Intent intent = new Intent(context, NewsFeedDetailActivity.class);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("userId", userId);
                        intent.putExtra("fId", fId);
                        intent.putExtra("comment", comment);
                        intent.putExtra("isChoiceness", isChoiceness);
                        intent.putExtra("isImportant", isImportant);
                        intent.putExtra("isSearch", isSearch);
                        intent.putExtra("isAlbumLatest", isAlbumLatest);
                        intent.putExtra("isPersonal", isPersonal);
                        intent.putExtra("firstTimeInfo", result.getData());
                        intent.putExtra("role", role);
                        context.startActivity(intent);
                    } else {
                        PromptUtils.showToast(result.getMsg());
                        // For code 70002, the local failed-upload, temp and queued-upload records
                        // for this id are also purged, so nothing local keeps pointing at it.
                        if (result.getCode() == 70002) {
                            FirstAsyncUploadHelp.getInstance().deleteFailedData(fId);
                            FirstAsyncUploadHelp.getInstance().deleteTempData(fId);
                            AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, fId);
                        }
                    }
                } catch (Throwable throwable) {
                    // Parse or body-read exceptions are only printed, and the page does not open.
                    // onFailure below does nothing either, so a network failure leaves no visible
                    // trace.
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 启动收藏大喇叭
     *
     * @param context
     * @param collectionId
     */
    public static void startCollectionNewsFeedDetailActivity(final Context context, final long familyId, final long fId, final long collectionId) {
        // Collection entries are loaded by collection id. On success the activity opens with
        // isCollection set and the loaded data; on failure only the server message is shown.
        FavoritesApi.getFriend(UserInfoUtils.getAccessToken(), collectionId)
                .enqueue(new RequestCallback<BabyFirstInfoResult>() {
                    @Override
                    public void onRequestSucceed(BabyFirstInfoResult result) {
                        if (context == null)
                            return;

                        Intent intent = new Intent(context, NewsFeedDetailActivity.class);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("fId", fId);
                        intent.putExtra("collectionId", collectionId);
                        intent.putExtra("isCollection", true);
                        intent.putExtra("firstTimeInfo", result.getData());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onRequestFail(BabyFirstInfoResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed_detail);
        EventBusUtils.register(this);

        // Missing extras fall back to 0 or false. Collection launches set only familyId, fId,
        // collectionId and isCollection, so userId, role and the other flags keep their defaults
        // there.
        familyId = getIntent().getLongExtra("familyId", 0);
        userId = getIntent().getLongExtra("userId", 0);
        fId = getIntent().getLongExtra("fId", 0);
        collectionId = getIntent().getLongExtra("collectionId", 0);
        isChoiceness = getIntent().getBooleanExtra("isChoiceness", false);
        isImportant = getIntent().getBooleanExtra("isImportant", false);
        isCollection = getIntent().getBooleanExtra("isCollection", false);
        // None of the starters above put isJoin, so it reads false for launches made through them.
        isJoin = getIntent().getBooleanExtra("isJoin", false);
        isSearch = getIntent().getBooleanExtra("isSearch", false);
        isAlbumLatest = getIntent().getBooleanExtra("isAlbumLatest", false);
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        role = getIntent().getIntExtra("role", 0);

        // The recorder reports sound levels to soundChangeHandler and hands the finished file to
        // this activity's onAudioProcessFinish.
        audioRecorder = new AudioRecorder(this);
        audioRecorder.setOnAudioSoundChangeHandler(soundChangeHandler);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // One controller serves both the header clip (slot -2) and the comment rows. Status and
        // progress come back through audioStatusChange and audioProgressChange.
        audioController = new ListViewAudioController(this, this);
        //重置标题栏
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_news_feed_more);
        findViewById(R.id.id_right_btn).setOnClickListener(this);

        recorder = (ImageView) findViewById(R.id.recorder);
        comment = (EditText) findViewById(R.id.comment);
        comment.setOnFocusChangeListener(this);
        comment.setOnClickListener(this);
        recordAudio = (Button) findViewById(R.id.record_audio);
        emojiView = (ExpressionPanel) findViewById(R.id.emoji_view);
        emojiView.setExpressionData(EmojiUtils.EMOJIS);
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
        sendMorePic = (ImageView) findViewById(R.id.comment_more_pic);
        sendMoreEmoji = (RadioButton) findViewById(R.id.comment_more_emoji);
        sendMorePicList = (RecyclerView) findViewById(R.id.comment_img_list);
        commentImgAdapter = new CommentImgAdapter(this, this);
        // Horizontal strip of the picked comment images. Stacking from the end keeps the newest
        // picks in view.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager1.setStackFromEnd(true);
        sendMorePicList.setLayoutManager(layoutManager1);
        sendMorePicList.setAdapter(commentImgAdapter);
        commentSendMoreBtn.setOnClickListener(this);
        sendMoreKeyBord.setOnClickListener(this);
        sendMorePic.setOnClickListener(this);
        sendMoreEmoji.setOnClickListener(this);
        commendListView = (XRecyclerView) findViewById(R.id.news_feed_comment_list);

        layoutManager = new LinearLayoutManager(this);
        commendListView.setLayoutManager(layoutManager);
        adapter = new NewsFeedCommentAdapter(this, this, audioController, isCollection);
        commendListView.setAdapter(adapter);
        commendListView.setLoadingListener(this);
        // The list's own load-more is turned off. Further comment pages are requested through the
        // adapter's loadMoreComment callback instead.
        commendListView.setLoadingMoreEnabled(false);
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorHint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
        // Touches on the area laid over the list go to onTouch, which closes the keyboard and the
        // extra panels.
        findViewById(R.id.comment_fake_view).setOnTouchListener(this);
        countdownTimer = new AudioCountdownTimer();

        // Every starter in this class puts this extra, and the lines below read it without a null
        // check.
        firstTimeInfo = (BabyFirstInfoResult.Data) getIntent().getSerializableExtra("firstTimeInfo");
        // Collection entries are marked as collected before rendering, so the edit dialog and the
        // exit event report them that way. Apart from that, both branches render the same.
        if (isCollection) {
            firstTimeInfo.getFirst().setCollection(1);
            requestNewsFeedDetailSucceed(firstTimeInfo);
            requestCommendSuccess(firstTimeInfo.getComment().getList());
        } else {
            requestNewsFeedDetailSucceed(firstTimeInfo);
            requestCommendSuccess(firstTimeInfo.getComment().getList());
        }

        setMenu(R.id.id_right_btn, View.VISIBLE);

        // Pull-to-refresh is off for status 1 data. The delete handler treats status 1 as local
        // data with no server copy, so there is nothing to reload.
        if (firstTimeInfo.getFirst().getStatus() == 1)
            commendListView.setPullRefreshEnabled(false);
        else
            commendListView.setPullRefreshEnabled(true);

        //申请录音权限
        RecorderUtils.isPermission(this, PERMS_REQUEST_CODE);
    }

    /**
     * For status 1 data the view is shown whatever visibility is asked for. Otherwise the
     * requested visibility is applied.
     */
    private void setMenu(int viewId, int defaultvisibility) {
        if (firstTimeInfo.getFirst().getStatus() == 1) {
            findViewById(viewId).setVisibility(View.VISIBLE);
        } else {
            findViewById(viewId).setVisibility(defaultvisibility);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops any audio and releases every video player, including the header
        // video that started by itself.
        audioController.onStop();
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the countdown here means no bus message or timer finish can
        // reach this activity after teardown.
        EventBusUtils.unRegister(this);
        if (countdownTimer != null)
            countdownTimer.cancel();
        countdownTimer = null;
        audioController.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 is the request code passed to PhotoPicker.start below. Picked paths are appended to
        // the strip. The voice button stays hidden while images are pending, and onImageDeleteAll
        // brings it back.
        if (requestCode == 233 && resultCode == RESULT_OK) {//单选或者多选的返回
            sendMorePicList.setVisibility(View.VISIBLE);
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            commentImgAdapter.addImage(selectedPhotos);
            recorder.setVisibility(View.GONE);
            sendMorePicList.scrollToPosition(commentImgAdapter.getItemCount() - 1);
        } else if (requestCode == 10103 || requestCode == 10104) {
            QQApi qqApi = (QQApi) SupportFactory.getApi(2, this);
            Tencent.onActivityResultData(requestCode, resultCode, data, qqApi.getShareListener());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The record button is re-enabled whenever this request returns, whatever the grant
        // result. onTouch checks the permission again on every press and disables the button if it
        // is still missing.
        if (requestCode == PERMS_REQUEST_CODE) {
            recordAudio.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                exit();
                break;
            case R.id.id_right_btn:
                if (firstTimeInfo != null) {
                    // The dialog is shown with the current featured, top and collected flags, so
                    // its labels match the post.
                    compileDialog.show(firstTimeInfo.getFirst().getChoiceness(), firstTimeInfo.getFirst().getOrder(), firstTimeInfo.getFirst().getCollection());
                }
                break;
            case R.id.error_btn:
                // errorCode, set by showFakeLayout, decides whether the button retries the load or
                // leaves the page.
                if (errorCode == ERROR_NET) {
                    onRefresh();
                } else {
                    exit();
                }
                break;
            case R.id.recorder:
                // The recorder button toggles between voice mode and text mode. Going back to text
                // focuses the box, checks the keyboard tab and forces the keyboard open.
                if (bottomStatus == BOTTOM_RECORD_STATUS) {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                    comment.requestFocus();
                    comment.requestFocusFromTouch();
                    sendMoreKeyBord.setChecked(true);
                    inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                } else
                    changeBottomStatus(BOTTOM_RECORD_STATUS);
                break;
            case R.id.more:
                // Ignored in emoji mode. In any other mode it returns to text input with the
                // keyboard shown.
                if (bottomStatus == BOTTOM_EMOJI_STATUS)
                    return;
                changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                sendMoreKeyBord.setChecked(true);
                comment.requestFocus();
                comment.requestFocusFromTouch();
                inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                break;
            // Closing the wait dialog cancels every queued comment image upload and re-enables
            // sending. uploadingSize is reset at the start of the next send.
            case R.id.close_wait_dialog:
                //关闭等待窗，取消发送评论以及评论的图片上传任务
                for (Request request : commentUploadList) {
                    request.cancel();
                }
                findViewById(R.id.send_comment).setEnabled(true);
                break;
            case R.id.send_comment:
                if (firstTimeInfo == null)
                    return;
                // Users with black == 1 get a toast and cannot send.
                if (firstTimeInfo.getFirst().getBlack() == 1) {
                    PromptUtils.showToast("您已被管理员加入黑名单！");
                    return;
                }
                // A comment needs either non-blank text or at least one picked image.
                if (TextUtils.isEmpty(comment.getText().toString().trim()) && SystemUtils.isListEmpty(commentImgAdapter.getImages())) {
                    PromptUtils.showToast(R.string.please_input_comment_content);
                    return;
                }
                // Send stays disabled until key 54 or 55 arrives or the wait dialog is closed.
                // This keeps repeated taps from starting a second send.
                findViewById(R.id.send_comment).setEnabled(false);
                StringBuilder commentString = new StringBuilder(comment.getText().toString());
                CustomURLSpan.setURLContent(commentString);
                if (!SystemUtils.isListEmpty(commentImgAdapter.getImages())) {
                    // With images, only the uploads start here; the comment itself is posted from
                    // key 26 once every image has finished. Each upload carries its list index as
                    // a string so its result can be matched back. For example, the third image
                    // sends "2".
                    uploadingSize = 0;
                    commentUploadList.clear();
                    PromptUtils.showNewWaitDialog(this, getString(R.string.uploading_index, uploadingSize, commentImgAdapter.getItemCount()), false, false, this);
                    for (FirstResult.Image image : commentImgAdapter.getImages()) {
                        Request request = UploadUtils.uploadFirstCommentImage(getFId(), UserInfoUtils.getUserId(), new File(image.getUrl()), String.valueOf(commentImgAdapter.getImages().indexOf(image)));
                        commentUploadList.add(request);
                    }
                } else {
                    // Text-only comments are posted at once with type 1. cId and cNick are null
                    // for a direct comment, or were set by key 51 for a reply.
                    NewsFeedUtils.firstTimeComment(getFId(), cId, 1, null, commentString.toString(), null, null, cNick);
                }
                break;
            case R.id.first_time_redact:
                // The editor takes over and this page closes straight away.
                ReleaseFirstTimeActivity.startEditFirstTimeActivity(this, firstTimeInfo.getFirst(), true, role);
                NewsFeedDetailActivity.this.finish();
                UmengUtils.onEvent("news_feed_detail_update");
                break;
            case R.id.first_time_collection:
                setCollection();
                UmengUtils.onEvent("news_feed_detail_collection");
                break;
            case R.id.first_time_featured:
                setFeatured();
                UmengUtils.onEvent("news_feed_detail_choiceness");
                break;
            case R.id.first_time_set_top:
                setTop();
                UmengUtils.onEvent("news_feed_detail_import");
                break;
            case R.id.first_time_delete:
                PromptUtils.showPromptDialog(this, getString(R.string.sure_you_want_to_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.cancel:
                                PromptUtils.dismissPromptDialog();
                                break;
                            case R.id.confirm:
                                long fId;
                                // Status 1 data is removed only locally: the async upload records,
                                // the temp files, one step of the publish counter and any matching
                                // failed upload. Key 56 then tells other screens, and this page
                                // finishes.
                                if (firstTimeInfo.getFirst().getStatus() == 1) {
                                    //本地草稿内容
                                    //1.删异步数据库存储的数据
                                    AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, firstTimeInfo.getFirst().get_id());
                                    //2.删除缓存文件夹中相关缓存数据
                                    FirstAsyncUploadHelp.getInstance().deleteTempData(firstTimeInfo.getFirst().get_id());
                                    //3.更新发表数
                                    String key = "" + firstTimeInfo.getFirst().getBabyId() + firstTimeInfo.getFirst().getUserId();
                                    // The counter key is the decimal babyId followed by the
                                    // decimal userId. For example, babyId 12 and userId 34 give
                                    // "1234". The stored count is lowered by one.
                                    PublimitDBHelp.updateCount(key, PublimitDBHelp.getCountById(key) - 1);
                                    //4.删除failedData
                                    if (firstTimeInfo.getFirst().getStatus() == 1 && firstTimeInfo.getFirst().getEditId() != 0)
                                        fId = firstTimeInfo.getFirst().getEditId();
                                    else
                                        fId = getFId();
                                    // An edited draft is tracked under its editId and a fresh one
                                    // under its own id. Only a failed-upload record with exactly
                                    // that id is cleared.
                                    if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && FirstAsyncUploadHelp.getInstance().getFailedData().get_id() == fId)
                                        FirstAsyncUploadHelp.getInstance().deleteFailedData();
                                    PromptUtils.dismissPromptDialog();
                                    PromptUtils.showToast(R.string.delete_first_time_success);
                                    EventBusUtils.build(56).put("firstTimeId", firstTimeInfo.getFirst().get_id())
                                            .put("isFeatured", firstTimeInfo.getFirst().getChoiceness() == 1)
                                            .put("isImportant", firstTimeInfo.getFirst().getOrder() == 1)
                                            .post();
                                    UmengUtils.onEvent("news_feed_detail_delete");
                                    finish();
                                    return;
                                }
                                // Server posts are deleted through NewsFeedUtils, then the local
                                // caches are cleared under the same editId-or-id key. This branch
                                // does not finish the page; it closes when key 47 or 56 arrives.
                                NewsFeedUtils.deleteFirstTime(getFId(), firstTimeInfo.getFirst().getChoiceness(), firstTimeInfo.getFirst().getStatus(), firstTimeInfo.getFirst().getEditId(), firstTimeInfo.getFirst().getOrder());
                                //1.删除缓存文件夹中相关缓存数据
                                if (firstTimeInfo.getFirst().getStatus() == 1 && firstTimeInfo.getFirst().getEditId() != 0)
                                    fId = firstTimeInfo.getFirst().getEditId();
                                else
                                    fId = getFId();
                                FirstAsyncUploadHelp.getInstance().deleteTempData(fId);
                                //2.删异步数据库存储的数据
                                AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, fId);
                                //3.删除failedData
                                if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && FirstAsyncUploadHelp.getInstance().getFailedData().get_id() == fId)
                                    FirstAsyncUploadHelp.getInstance().deleteFailedData();
                                PromptUtils.dismissPromptDialog();
                                UmengUtils.onEvent("news_feed_detail_delete");
                                break;
                        }
                    }
                });
                break;
            case R.id.first_time_report:
                //举报
                Intent intent = new Intent(this, FeedbackActivity.class);
                // The report screen receives the intent's fId, not getFId().
                intent.putExtra("fId", fId);
                startActivity(intent);
                break;
            case R.id.first_time_sync:
                if (firstTimeInfo == null)
                    return;
                intent = new Intent(this, NewsFeedSyncActivity.class);
                intent.putExtra("familyId", familyId);
                intent.putExtra("newsFeedId", fId);
                startActivity(intent);
                break;
            case R.id.first_time_share:
                showShareDialog();
                UmengUtils.onEvent("news_feed_detail_share");
                break;
            case R.id.comment_more_keybord:
                changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                comment.requestFocus();
                comment.requestFocusFromTouch();
                inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.comment_more_pic:
                // Picking stops at nine images, and the picker is asked only for the rest. For
                // example, 3 already chosen allows 6 more.
                if (commentImgAdapter.getItemCount() >= MAX_COMMENT_PIC_NUMBER) {
                    PromptUtils.showToast(R.string.add_pic_max_9);
                    return;
                }
                // The keyboard is hidden and the picker opened only when the permission check
                // returns true.
                if (PermissionsUtils.checkSelfPermissionAndRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    InputMethodUtils.hideSoftInput(this);
                    commentSendMore.clearCheck();
                    comment.clearFocus();
                    PhotoPicker.builder()
                            .setPhotoCount(MAX_COMMENT_PIC_NUMBER - commentImgAdapter.getItemCount())
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(NewsFeedDetailActivity.this, 233);
                }
                break;
            case R.id.comment_more_emoji:
                if (bottomStatus == BOTTOM_EMOJI_STATUS)
                    return;
                changeBottomStatus(BOTTOM_EMOJI_STATUS);
                break;
            case R.id.comment:
                // Tapping the text box leaves emoji or record mode and returns to text input.
                if (bottomStatus != BOTTOM_DEFAULT_STATUS)
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit(), so list screens still receive the sync event that a plain
        // finish would skip.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 54:
                // Key 54 carries the newly posted comment. The composer is reset (text, hint,
                // images, reply target, upload count), the comment is added to the adapter and the
                // header count raised by one. Then, after 100 ms, the list scrolls so that
                // position 2 sits at the top.
                findViewById(R.id.send_comment).setEnabled(true);
                InputMethodUtils.hideSoftInput(this);
                if (bottomStatus != BOTTOM_RECORD_STATUS)
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                commentSendMore.clearCheck();
                commentSendMore.setVisibility(View.GONE);
                comment.clearFocus();
                comment.setText("");
                comment.setHint(getString(R.string.comment_default_hint));
                commentImgAdapter.clear();
                recorder.setVisibility(View.VISIBLE);
                uploadingSize = 0;
                cId = null;
                cNick = null;
                adapter.addComment((FirstCommentsResult.Data) message.getMessage());
                firstTimeInfo.getFirst().setCommentCnt(firstTimeInfo.getFirst().getCommentCnt() + 1);
                newsFeedDetailHeaderBuilder.setCommentTitleStatus();
                audioController.onStop();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟滚动到评论列表开头
                        layoutManager.scrollToPositionWithOffset(2, 0);
                    }
                }, 100);
                PromptUtils.dismissNewWaitDialog();
                break;
            case 55:
                // Key 55 is a failed comment post. Sending is re-enabled and the server message
                // shown; the composer keeps its text and images for another try.
                findViewById(R.id.send_comment).setEnabled(true);
                BaseResult result = (BaseResult) message.getMessage();
                PromptUtils.showToast(result.getMsg());
                PromptUtils.dismissNewWaitDialog();
                break;
            case 47:
                NewsFeedDetailActivity.this.finish();
                break;
            case 56:
                NewsFeedDetailActivity.this.finish();
                break;
            case 59:
                // Key 59 adds a praise. It goes to the front of the list, which is created if
                // absent; the count rises and the post is marked praised (1).
                BabyFirstInfoResult.Praise praise = (BabyFirstInfoResult.Praise) message.get("praiseResult");
                if (firstTimeInfo.getPraiseList() == null) {
                    List<BabyFirstInfoResult.Praise> list = new ArrayList<>();
                    list.add(praise);
                    firstTimeInfo.setmPraiseList(list);
                } else
                    firstTimeInfo.getPraiseList().add(0, praise);
                firstTimeInfo.getFirst().setPraiseCnt(firstTimeInfo.getFirst().getPraiseCnt() + 1);
                firstTimeInfo.getFirst().setPraised(1);
                newsFeedDetailHeaderBuilder.setZanStatus();
                break;
            case 58:
                // Key 58 removes the first praise whose user id matches. The count then drops by
                // one and the post is marked unpraised (-1), even when no entry matched.
                BabyFirstInfoResult.Praise praise1 = (BabyFirstInfoResult.Praise) message.get("praiseResult");
                if (firstTimeInfo.getPraiseList() != null) {
                    for (BabyFirstInfoResult.Praise item : firstTimeInfo.getPraiseList()) {
                        if (praise1.getUserId() == item.getUserId()) {
                            firstTimeInfo.getPraiseList().remove(item);
                            break;
                        }
                    }
                }
                firstTimeInfo.getFirst().setPraiseCnt(firstTimeInfo.getFirst().getPraiseCnt() - 1);
                firstTimeInfo.getFirst().setPraised(-1);
                newsFeedDetailHeaderBuilder.setZanStatus();
                break;
            case 52:
                // Key 52 hides the title-bar menu, except for status 1 data, where setMenu keeps
                // it visible.
                setMenu(R.id.id_right_btn, View.INVISIBLE);
                break;
            case 108:
                // Key 108 lowers the comment count only when the id is this post's. The count
                // never goes below zero; for example, 0 − 1 stays 0.
                long id = (long) message.get("fId");
                if (id == firstTimeInfo.getFirst().get_id()) {
                    int size = firstTimeInfo.getFirst().getCommentCnt() - 1;
                    firstTimeInfo.getFirst().setCommentCnt(size < 0 ? 0 : size);
                    newsFeedDetailHeaderBuilder.setCommentTitleStatus();
                }
                break;
            case 51: {
                // Key 51 picks the reply target. With a name and a non-zero cId, the comment
                // becomes a reply. With a name but cId 0, only the hint changes. With no name, it
                // reverts to a direct comment. In every case the box is focused and the keyboard
                // forced open.
                long fId1 = (long) message.get("fId");
                long cId = (long) message.get("cId");
                String name = (String) message.get("userNick");
                if (!TextUtils.isEmpty(name)) {
                    if (cId == 0) {
                        this.cId = null;
                        this.cNick = null;
                    } else {
                        this.cId = cId;
                        this.cNick = name;
                    }
                    comment.setHint(getString(R.string.comment_comment, name));
                } else {
                    this.cId = null;
                    this.cNick = null;
                    comment.setHint(getString(R.string.comment_default_hint));
                }
                comment.setFocusable(true);
                comment.requestFocus();
                changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                comment.requestFocus();
                comment.requestFocusFromTouch();
                inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                break;
            }
            case 26:
                // Key 26 is one finished comment image upload. Its message holds the index sent
                // from send_comment, used to swap that image's local path for its network path.
                UploadUtils.UpdateResultModel model = (UploadUtils.UpdateResultModel) message.getMessage();
                int position = Integer.parseInt(model.getMessage());
                commentImgAdapter.changePath(position, model.getNetPath());
                uploadingSize += 1;
                // When the count reaches the image total, the comment is posted with type 3 and
                // the image JSON. Otherwise the dialog shows the next index; for example, 1 of 3
                // done shows 2 of 3.
                if (uploadingSize == commentImgAdapter.getItemCount()) {
                    PromptUtils.showNewWaitDialog(this, getString(R.string.be_publish), false, false, this);
                    StringBuilder commentString = new StringBuilder(comment.getText().toString());
                    CustomURLSpan.setURLContent(commentString);
                    String submitImgJson = getSubmitImgJson();
                    NewsFeedUtils.firstTimeComment(getFId(), cId, 3, submitImgJson, commentString.toString(), null, null, cNick);
                } else {
                    PromptUtils.showNewWaitDialog(this, getString(R.string.uploading_index, uploadingSize + 1, commentImgAdapter.getItemCount()), false, false, this);
                }
                break;
            case 28:
                // Key 28 is a finished voice upload. Only a foreground instance with loaded data
                // posts it, as a type 2 comment with the network path and the duration in seconds
                // parsed from the message.
                if (firstTimeInfo == null || firstTimeInfo.getFirst() == null)
                    return;
                if (!ActivityManager.getInstance().isCurrentActivity(this))
                    return;
                model = (UploadUtils.UpdateResultModel) message.getMessage();
                NewsFeedUtils.firstTimeComment(getFId(), cId, 2, null, null, model.getNetPath(), Integer.parseInt(model.getMessage()), cNick);
                break;
        }
    }

    /**
     * 退出页面时发出事件通知，同步评论数、收藏和置顶状态
     */
    private void exit() {
        // The keyboard is hidden before finishing. The key 57 event uses getFId, so a collection
        // entry reports the id of the underlying post.
        InputMethodUtils.hideSoftInput(this);
        finish();
        if (firstTimeInfo != null) {
            EventBusUtils.build(57)
                    .put("fId", getFId())
                    .put("commentCount", firstTimeInfo.getFirst().getCommentCnt())
                    .put("isCollection", firstTimeInfo.getFirst().getCollection() == 1)
                    .put("isOrder", firstTimeInfo.getFirst().getOrder() == 1)
                    .post();
        }
    }

    @Override
    public void onAudioProcessFinish(final String path) {
        // Called by the recorder when the file is ready; all UI work is moved to the main thread.
        // Unless the recording was cancelled, the file's length is measured with a MediaPlayer
        // before upload.
        if (!isCancel) {
            runOnUiThread(new Runnable() {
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
                        // Under one second counts as too short, as does any failure opening or
                        // preparing the file. Both cases go to recordTooShort, which deletes the
                        // file.
                        if (duration < 1000) {
                            recordTooShort(path);
                        } else {
                            recordHintView.setVisibility(View.GONE);
                            recordHintViewDefault();
                            recordCanTouch = true;
                            //时长四舍五入到秒
                            if (duration % 1000 > 500)
                                duration += 1000;
                            // Only remainders over 500 ms round up. For example, 2600 ms becomes
                            // 3600 and uploads as 3 s, while 2500 ms stays 2500 and uploads as 2
                            // s.
                            UploadUtils.uploadFirstAudio(getFId(), new File(path), duration / 1000);
                        }
                    } catch (Exception e) {
                        recordTooShort(path);
                    }
                }
            });
        } else {
            // A cancelled recording is deleted and the controls reset without any upload.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取实体大喇叭（相册或者精华集）的id
     *
     * @return
     */
    private long getFId() {
        // Collection entries keep the post id in fId, while regular posts use _id.
        if (isCollection)
            return firstTimeInfo.getFirst().getfId();
        else
            return firstTimeInfo.getFirst().get_id();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the whole detail. Its response also carries the first comment page, so
        // no separate comment request is made.
        page = 1;
        refreshDetail();
    }

    @Override
    public void onLoadMore() {
        // Comment pages hold 20 items. If the request fails, requestFail rolls page back.
        page++;
        getCommentList();
    }

    @Override
    public void loadMoreComment() {
        onLoadMore();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the text box checks the keyboard tab and returns to text mode.
        if (v.getId() == R.id.comment && hasFocus) {
            sendMoreKeyBord.setChecked(true);
            changeBottomStatus(BOTTOM_DEFAULT_STATUS);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a recording is being finished, every touch on the record button and the fake view
        // is consumed without action.
        if (!recordCanTouch)
            return true;
        switch (v.getId()) {
            case R.id.record_audio:
                // Permission is checked on every touch. Without it the button is disabled until
                // onRequestPermissionsResult enables it again.
                if (RecorderUtils.isPermission(this, PERMS_REQUEST_CODE)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The pressed state and the hint appear only if the recorder actually
                            // started.
                            if (startRecord()) {
                                recordAudio.setPressed(true);
                                recordAudio.setText(R.string.loosen_to_finish);
                                recordHintView.setVisibility(View.VISIBLE);
                                isCancel = false;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //获取控件坐标，用于判断触点是否在按钮内
                            int[] location = new int[2];
                            recordAudio.getLocationOnScreen(location);

                            // Raw screen coordinates are compared with the button's on-screen box.
                            // Inside keeps recording; outside arms cancel and turns the hint red.
                            if (event.getRawX() > location[0] && event.getRawX() < location[0] + recordAudio.getWidth()
                                    && event.getRawY() > location[1] && event.getRawY() < location[1] + recordAudio.getHeight()) {
                                recording.setVisibility(View.VISIBLE);
                                recordReturn.setVisibility(View.GONE);
                                recordHintText.setText(R.string.slide_up_to_cancel);
                                recordHintText.setBackgroundColor(Color.TRANSPARENT);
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
                        case MotionEvent.ACTION_UP:
                            // Touch is locked on release. onAudioProcessFinish or recordTooShort
                            // unlocks it once the file has been handled.
                            if (audioRecorder.isRecording()) {
                                recordCanTouch = false;
                                stopRecord();
                            }
                            break;
                    }
                } else {
                    recordAudio.setEnabled(false);
                }
                // Record touches are consumed, so the button's own touch handling does not run for
                // them.
                return true;
            case R.id.comment_fake_view:
                // A touch outside the composer closes the keyboard and the extra row. If emoji
                // mode or the extra row was open, it returns to text mode and, with an empty box,
                // drops the reply target and its hint.
                InputMethodUtils.hideSoftInput(this);
                commentSendMore.clearCheck();
                comment.clearFocus();
                if ((bottomStatus == BOTTOM_RECORD_STATUS || bottomStatus == BOTTOM_DEFAULT_STATUS) && commentSendMore.getVisibility() != View.VISIBLE) {

                } else {
                    changeBottomStatus(BOTTOM_DEFAULT_STATUS);
                    if (TextUtils.isEmpty(comment.getText())) {
                        cId = null;
                        cNick = null;
                        comment.setHint(getString(R.string.comment_default_hint));
                    }
                }
                commentSendMore.setVisibility(View.GONE);
                break;
        }
        // Returning false lets the touched view handle the event as well.
        return false;
    }

    @Override
    public void audioStatusChange(int position) {
        // -2 is the slot this class uses for the header clip; any other position refers to a
        // comment row in the adapter.
        if (position == -2) {
            newsFeedDetailHeaderBuilder.setAudioStatus();
        } else {
            adapter.changeAudioStatus(position);
        }
    }

    @Override
    public void audioProgressChange(int position, int progress) {
        if (position == -2) {
            // Header progress is stored on the post, where setAudioStatus, which rereads
            // firstTimeInfo, picks it up.
            firstTimeInfo.getFirst().setSeekTo(progress);
            newsFeedDetailHeaderBuilder.setAudioStatus();
        } else {
            adapter.changeAudioProgress(progress, position);
        }
    }

    @Override
    public void onImageDeleteAll() {
        // The voice button comes back once no comment images remain.
        recorder.setVisibility(View.VISIBLE);
    }

    @Override
    public void shareClick(int shareMap) {
        // Reports the chosen share channel for the post, using the collection-aware id.
        if (firstTimeInfo != null)
            NewsFeedUtils.shareFirstCallback(getFId(), shareMap);
    }

    @Override
    public void shareSuccess(int shareMap) {
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int shareMap) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int shareMap) {
        PromptUtils.showToast(R.string.share_cancel);
    }

    /**
     * Receives sound levels from the recorder as message code 233 with the level in arg1. Levels
     * map in steps of 1000 to seven images; for example, 2500 selects the third. A level of 7000
     * or more leaves the previous image in place.
     */
    Handler soundChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 233) {
                int db = msg.arg1;
                if (db < 1000)
                    recordSoundImg.setImageResource(R.drawable.img_sound_1);
                else if (db < 2000)
                    recordSoundImg.setImageResource(R.drawable.img_sound_2);
                else if (db < 3000)
                    recordSoundImg.setImageResource(R.drawable.img_sound_3);
                else if (db < 4000)
                    recordSoundImg.setImageResource(R.drawable.img_sound_4);
                else if (db < 5000)
                    recordSoundImg.setImageResource(R.drawable.img_sound_5);
                else if (db < 6000)
                    recordSoundImg.setImageResource(R.drawable.img_sound_6);
                else if (db < 7000)
                    recordSoundImg.setImageResource(R.drawable.img_sound_7);
            }
        }
    };

    /**
     * Five-minute limit on one recording, ticking once a second. When it runs out it stops the
     * recorder, which then calls onAudioProcessFinish just as after a normal release.
     */
    class AudioCountdownTimer extends AdvancedCountdownTimer {

        public AudioCountdownTimer() {
            super(MAX_AUDIO_LENGTH, 1000);
        }

        @Override
        public void onTick(long l, int percent) {

        }

        @Override
        public void onFinish() {
            XLog.i(LOG_TAG, "计时器结束");
            stopRecord();
        }

        @Override
        public void onCancel() {
            XLog.i(LOG_TAG, "计时器取消");
        }
    }

    /**
     * Owns the list header. It picks and inflates the layout once, wires the views, and renders
     * the post into them through headerDataShow. Its setters read the activity's firstTimeInfo,
     * adapter and flags as well as its own newsFeed reference.
     */
    class NewsFeedDetailHeaderBuilder implements View.OnClickListener,
            SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {

        private View bottomView;
        private TextView dateView;
        private ImageView featuredFlagView;
        private ImageView importantFlagView;
        private ImageView familyAvatar;
        private TextView familyNick;
        private TextView createInfoFamilyCreateTime;
        private ImageView createInfoUserAvatar;
        private TextView createInfoUserNick;
        private TextView createInfoCreateTime;
        private TextView locationText;
        private View operateView;
        private TextView type;
        private TextView title;
        private TextView content;
        private TextView contentAll;
        private View audioView;
        private ImageView audioControl;
        private ProgressBar audioProgressBar;
        private SeekBar seekBar;
        private TextView audioCurrentTime;
        private TextView audioDuration;
        private DwJCPlayer videoCover;
        private TextView videoDuration;
        private SquareImageView singleImage;
        private RecyclerView recyclerView;
        private NewsFeedGridImageHelp gridImageHelp;
        private ImageView zanImg;
        private TextView zanText;
        private View zanListLayout;
        private RecyclerView zanList;
        private NewsFeedDetailZanAdapter zanAdapter;
        private TextView noZanText;
        private TextView commentSize;
        private TextView commentTitleText;
        private View commentBanOperation;
        private CheckBox commentBanCheckBox;
        private FirstResult.Data newsFeed;
        private FirstResult.Video videoObj;
        private View llLink;
        private TextView tvLink;
        private View llFile;
        private TextView tvFileName;
        private ImageView ivFileImg;
        private ImageView ivFollow;

        public NewsFeedDetailHeaderBuilder(FirstResult.Data newsFeed) {
            this.newsFeed = newsFeed;
            // videoObj is parsed from the post's video field. When it is null or has no URL, the
            // post is laid out as an image or text post.
            videoObj = FirstResult.buildVideoObj(newsFeed.getVideo());
            // The layout is chosen on the first build only: the video layout if the video has a
            // URL, otherwise the no-image, one-image or several-image layout. Later reloads reuse
            // it even if the media changed.
            if (headerView == null) {
                if (videoObj == null || TextUtils.isEmpty(videoObj.getUrl())) {
                    if (SystemUtils.isMapEmpty(newsFeed.getImages())) {
                        headerView = (ViewGroup) LayoutInflater.from(NewsFeedDetailActivity.this).inflate(R.layout.layout_news_feed_item_no_image, commendListView, false);
                    } else if (newsFeed.getImages().size() == 1) {
                        headerView = (ViewGroup) LayoutInflater.from(NewsFeedDetailActivity.this).inflate(R.layout.layout_news_feed_item_one_image, commendListView, false);
                    } else {
                        headerView = (ViewGroup) LayoutInflater.from(NewsFeedDetailActivity.this).inflate(R.layout.layout_news_feed_item_multi_image, commendListView, false);
                    }
                } else {
                    headerView = (ViewGroup) LayoutInflater.from(NewsFeedDetailActivity.this).inflate(R.layout.layout_news_dtail_header_video, commendListView, false);
                }
                // Lets the header's children, such as the selectable title and body, take focus
                // before the header itself.
                headerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                commendListView.addHeaderView(headerView);
            }

            join_family = (LinearLayout) headerView.findViewById(R.id.join_family);
            tv_family_join = (TextView) headerView.findViewById(R.id.tv_family_join);
            // Join-family stays hidden for collection entries and when isFollow is 1. Only the
            // visible case gets the click handler.
            if (isCollection) {
                joinFamilyButton(join_family, View.GONE);
            } else if (firstTimeInfo.getFirst().getIsFollow() == 1) {
                joinFamilyButton(join_family, View.GONE);
            } else {
                joinFamilyButton(join_family, View.VISIBLE);
                join_family.setOnClickListener(this);
            }
            ViewTreeObserver vto = headerView.getViewTreeObserver();
            // headHeight is refreshed on every layout pass of the header.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 获取高度
                    headHeight = headerView.getHeight();
                }
            });

            // If a layout has no follow icon, the lookup returns null and the exception thrown
            // here is caught, leaving follow unavailable.
            try {
                final long userId = newsFeed.getUserId();
                ivFollow = (ImageView) headerView.findViewById(R.id.iv_follow);
                ivFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unfollowing asks for confirmation first; following happens on the first
                        // tap.
                        if (isFollow) {
                            PromptUtils.showPromptDialog(NewsFeedDetailActivity.this, getResources().getString(R.string.are_you_sure_unfollow), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.confirm) {
                                        unFollowUser(userId);
                                    }
                                }
                            });
                        } else {
                            followUser(userId);
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }

            bottomView = headerView.findViewById(R.id.news_feed_operate_bottom);
            dateView = (TextView) headerView.findViewById(R.id.news_feed_date);
            featuredFlagView = (ImageView) headerView.findViewById(R.id.news_feed_featured_flag);
            importantFlagView = (ImageView) headerView.findViewById(R.id.news_feed_important_flag);
            familyAvatar = (ImageView) headerView.findViewById(R.id.news_feed_family_avatar);
            familyAvatar.setOnClickListener(this);
            familyNick = (TextView) headerView.findViewById(R.id.news_feed_family_nick);
            headerView.findViewById(R.id.news_feed_create_info_create_user_info).setOnClickListener(this);
            createInfoFamilyCreateTime = (TextView) headerView.findViewById(R.id.news_feed_create_info_family_create_time);
            createInfoUserAvatar = (ImageView) headerView.findViewById(R.id.news_feed_create_info_create_user_avatar);
            createInfoUserNick = (TextView) headerView.findViewById(R.id.news_feed_create_info_create_user_nick);
            createInfoCreateTime = (TextView) headerView.findViewById(R.id.news_feed_create_info_create_time);
            locationText = (TextView) headerView.findViewById(R.id.news_feed_location_text);
            locationText.setOnClickListener(this);
            operateView = headerView.findViewById(R.id.news_feed_operate);
            type = (TextView) headerView.findViewById(R.id.news_feed_type_text);
            type.setOnClickListener(this);
            title = (TextView) headerView.findViewById(R.id.news_feed_text_title);
            content = (TextView) headerView.findViewById(R.id.news_feed_text_content);
            contentAll = (TextView) headerView.findViewById(R.id.news_feed_text_content_all);
            contentAll.setText(R.string.all_text);
            contentAll.setOnClickListener(this);
            audioView = headerView.findViewById(R.id.news_feed_audio);

            //链接，附件
            llLink = headerView.findViewById(R.id.ll_link);
            tvLink = (TextView) headerView.findViewById(R.id.tv_link);
            llLink.setOnClickListener(this);
            tvFileName = (TextView) headerView.findViewById(R.id.tv_file_name);
            llFile = headerView.findViewById(R.id.ll_file);
            ivFileImg = (ImageView) headerView.findViewById(R.id.iv_file_icon);
            llFile.setOnClickListener(this);

            audioControl = (ImageView) headerView.findViewById(R.id.news_feed_audio_operate);
            audioControl.setOnClickListener(this);
            audioProgressBar = (ProgressBar) headerView.findViewById(R.id.news_feed_audio_progress);
            audioProgressBar.setOnClickListener(this);
            seekBar = (SeekBar) headerView.findViewById(R.id.news_feed_audio_seek_bar);
            seekBar.setOnSeekBarChangeListener(this);
            audioCurrentTime = (TextView) headerView.findViewById(R.id.news_feed_audio_current_time);
            audioDuration = (TextView) headerView.findViewById(R.id.news_feed_audio_content_time);
            videoCover = (DwJCPlayer) headerView.findViewById(R.id.news_feed_video_cover);
            videoDuration = (TextView) headerView.findViewById(R.id.news_feed_video_duration);
            // videoCover, singleImage and recyclerView exist only in their own layouts, so each is
            // null-checked. The thumbnail and the surface both open the full video screen.
            if (videoCover != null) {
                videoCover.thumbImageView.setOnClickListener(this);//点击封面图打开视频
                videoCover.findViewById(R.id.surface_container).setOnClickListener(this);

            }
            singleImage = (SquareImageView) headerView.findViewById(R.id.news_feed_single_image_content);
            if (singleImage != null)
                singleImage.setOnClickListener(this);
            recyclerView = (RecyclerView) headerView.findViewById(R.id.news_feed_multi_image_list);
            if (recyclerView != null)
                gridImageHelp = new NewsFeedGridImageHelp(recyclerView);
            // The praise area is hidden for collection entries and for status 1 data.
            if (isCollection)
                headerView.findViewById(R.id.news_feed_zan).setVisibility(View.GONE);
            else {
                if (firstTimeInfo.getFirst().getStatus() == 1) {
                    headerView.findViewById(R.id.news_feed_zan).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.news_feed_zan).setVisibility(View.VISIBLE);
                }
            }
            headerView.findViewById(R.id.news_feed_detail_zan).setOnClickListener(this);
            zanImg = (ImageView) headerView.findViewById(R.id.news_feed_detail_zan_img);
            zanText = (TextView) headerView.findViewById(R.id.news_feed_detail_zan_text);
            zanListLayout = headerView.findViewById(R.id.news_feed_detail_zan_list_layout);
            zanListLayout.setOnClickListener(this);
            zanList = (RecyclerView) headerView.findViewById(R.id.news_feed_detail_zan_list);
            noZanText = (TextView) headerView.findViewById(R.id.news_feed_detail_no_zan);
            noZanText.setOnClickListener(this);
            commentSize = (TextView) headerView.findViewById(R.id.news_feed_comment_size);
            commentTitleText = (TextView) headerView.findViewById(R.id.news_feed_comment_title_text);
            commentBanOperation = headerView.findViewById(R.id.comment_ban_operation);
            commentBanOperation.setOnClickListener(this);
            commentBanCheckBox = (CheckBox) headerView.findViewById(R.id.img_comment_ban);
            // The ban check box only shows state; taps go to commentBanOperation, which reads it.
            commentBanCheckBox.setClickable(false);


            if (firstTimeInfo.getFirst().getStatus() == 1) {
                headerView.findViewById(R.id.news_feed_comment_title).setVisibility(View.GONE);
            } else {
                headerView.findViewById(R.id.news_feed_comment_title).setVisibility(View.VISIBLE);
            }

            headerDataShow(newsFeed);
        }

        /**
         * Re-renders every part from the given data. Everything after the follow block sits in one
         * try, so an exception in one setter skips all the setters after it.
         */
        public void headerDataShow(FirstResult.Data data) {
            this.newsFeed = data;
            setBottomViewStatus();
            setDateViewStatus();
            setFlagViewStatus();
            setFamilyInfoStatus();
            setCreateInfoStatus();


            try {
                if (ivFollow != null) {
                    if (newsFeed.isVisibilityFollow()) {//根据新闻的作者是否为自己的UID来判断是否显示关注
                        this.ivFollow.setVisibility(View.VISIBLE);
                        if (newsFeed.isFollowUser())//判断新闻的作者是否已经关注
                            setFollowd();
                        else
                            setUnFollowd();
                    } else {
                        this.ivFollow.setVisibility(View.GONE);
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                //显示链接，附件
                if (newsFeed.getLinks() != null && !TextUtils.isEmpty(newsFeed.getLinks().getUrl())) {
                    // The link row keeps the URL as its tag for the click handler, while the row
                    // itself shows the link's name.
                    llLink.setVisibility(View.VISIBLE);
                    tvLink.setText(newsFeed.getLinks().getName());
                    llLink.setTag(newsFeed.getLinks().getUrl());
                } else {
                    llLink.setVisibility(View.GONE);
                }

                // A file shows its name, and an icon looked up by URL in the picker's type table.
                // When the type is unknown, the default picker icon is used.
                FirstResult.FileBean fileBean = newsFeed.getFile();
                if (fileBean != null && !TextUtils.isEmpty(fileBean.getUrl())) {
                    llFile.setVisibility(View.VISIBLE);
                    llFile.setTag(fileBean);
                    tvFileName.setText(fileBean.getName());
                    FileType fileType = com.galvotra.filepickerlib.filepicker.util.FileUtils.getFileTypeNoFolder(PickerManager.getInstance().mFileTypes, fileBean.getUrl());
                    if (fileType == null) {
                        ivFileImg.setImageResource(R.mipmap.file_picker_def);
                    } else {
                        ivFileImg.setImageResource(fileType.getIconStyle());
                    }
                } else {
                    llFile.setVisibility(View.GONE);
                }

                //大喇叭设置了位置后显示位置
                try {
                    // The location shows only when it has a non-empty address and a type other
                    // than 9.
                    if (newsFeed.getLocation() != null && !TextUtils.isEmpty(newsFeed.getLocation().getAddr()) && newsFeed.getLocation().getType() != 9) {
                        locationText.setText(newsFeed.getLocation().getName());
                        locationText.setVisibility(View.VISIBLE);
                    } else {
                        locationText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setOperateButtonStatus();
                setTextTitleStatus();
                setTextContentStatus();
                setAudioStatus();
                setVideoStatus();
                setSingleImage();
                setGridImage();
                setZanStatus();
                setCommentTitleStatus();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public void setNewsFeed(FirstResult.Data newsFeed) {
            this.newsFeed = newsFeed;
        }

        private void setBottomViewStatus() {
            bottomView.setVisibility(View.VISIBLE);
        }

        private void setDateViewStatus() {
            dateView.setVisibility(View.GONE);
        }

        private void setFlagViewStatus() {
            // order 1 shows the top flag. choiceness 1 shows the featured flag; otherwise the flag
            // is INVISIBLE and still takes its space, unless keywords exist, in which case it
            // becomes GONE.
            if (newsFeed.getOrder() == 1) {
                importantFlagView.setVisibility(View.VISIBLE);
            } else {
                importantFlagView.setVisibility(View.GONE);
            }

            if (newsFeed.getChoiceness() == 1) {
                featuredFlagView.setVisibility(View.VISIBLE);
            } else {
                featuredFlagView.setVisibility(View.INVISIBLE);
            }
            if (!SystemUtils.isListEmpty(newsFeed.getKeywords()) && View.INVISIBLE == featuredFlagView.getVisibility()) {
                featuredFlagView.setVisibility(View.GONE);
            }
        }

        private void setFamilyInfoStatus() {
            // The family avatar and nick slots show the post author's avatar and nick.
            GlideAttach.loadRoundTransForm(NewsFeedDetailActivity.this, familyAvatar, newsFeed.getUserAvatar(), R.mipmap.img_user_default_avatar, 3);
            familyNick.setText(newsFeed.getUserNick());
        }

        private void setCreateInfoStatus() {
            createInfoUserAvatar.setVisibility(View.GONE);
            createInfoFamilyCreateTime.setVisibility(View.GONE);
            createInfoCreateTime.setVisibility(View.VISIBLE);
            // The time shown is the post's update time, not its creation time.
            createInfoCreateTime.setText(TimeStampUtils.timestamp2OverTimeString(newsFeed.getUpdateTime()));
            createInfoUserNick.setText(getString(R.string.news_feed_create_by_home, newsFeed.getBabyNick()));
        }

        /**
         * 设置操作按钮
         */
        private void setOperateButtonStatus() {
            operateView.setVisibility(View.GONE);
        }

        private void setTextTitleStatus() {
            // The type label shows only the first keyword, and is hidden when there are none.
            if (SystemUtils.isListEmpty(newsFeed.getKeywords())) {
                type.setVisibility(View.GONE);
            } else {
                type.setVisibility(View.VISIBLE);
                type.setText(((FamilyKeyword) newsFeed.getKeywords().get(0)).getName());
            }
            if (TextUtils.isEmpty(newsFeed.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(newsFeed.getTitle());
                title.setVisibility(View.VISIBLE);

                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 空点击事件，配合可选中文本
                    }
                });
                title.setTextIsSelectable(true);
            }

        }

        private void setTextContentStatus() {
            int length;
            if (TextUtils.isEmpty(newsFeed.getContent())) {
                content.setVisibility(View.GONE);
                contentAll.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setTextIsSelectable(true);
                // Text is cut at 200 chars when there are no images, or 100 with images. If the
                // two chars around the cut form an emoji, the cut moves one further so the pair
                // stays whole; for example, 101 chars are shown.
                if (SystemUtils.isMapEmpty(newsFeed.getImages())) {
                    length = 200;
                } else {
                    length = 100;
                }

                if (newsFeed.getContent().length() > length) {
                    if (StringUtils.isEmoji(newsFeed.getContent().substring(length - 1, length + 1))) {
                        length += 1;
                    }
                }
                // Longer text gets the expand toggle, whose state lives in isContentExpanded and
                // so survives re-renders. For example, a 150-char text with images shows 100 chars
                // and the full-text label.
                if (newsFeed.getContent().length() > length) {
                    contentAll.setVisibility(View.VISIBLE);
                    if (newsFeed.isContentExpanded()) {
                        content.setText(newsFeed.getContent());
                        contentAll.setText(R.string.collapse);
                    } else {
                        content.setText(newsFeed.getContent().substring(0, length));
                        contentAll.setText(R.string.all_text);
                    }
                } else {
                    contentAll.setVisibility(View.GONE);
                    content.setText(newsFeed.getContent());
                }

                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 空点击事件，配合可选中文本
                    }
                });
                content.setTextIsSelectable(true);
                content.setClickable(true);
                content.setFocusable(true);
                content.setFocusableInTouchMode(true);
                // The body takes focus after becoming selectable and clickable.
                content.requestFocus();
                CustomPhoneNumberSpan.setPhoneNumberSpan(0, content);
            }

        }

        public void setAudioStatus() {
            // Rereads the post from firstTimeInfo, so seek positions stored by audioProgressChange
            // are shown.
            newsFeed = firstTimeInfo.getFirst();
            if (TextUtils.isEmpty(newsFeed.getAudio())) {
                audioView.setVisibility(View.GONE);
            } else {
                audioView.setVisibility(View.VISIBLE);
                // aTime is in seconds, while the seek bar and labels work in milliseconds. For
                // example, 30 s gives a max of 30000.
                audioDuration.setText(RecorderUtils.getTimeString(newsFeed.getaTime() * 1000));
                seekBar.setMax(newsFeed.getaTime() * 1000);
                seekBar.setProgress(newsFeed.getSeekTo());
                audioCurrentTime.setText(RecorderUtils.getTimeString(newsFeed.getSeekTo()));
                // While the header clip is loading, a progress spinner replaces the play button.
                if (audioController.isLoadingItem(-2)) {
                    audioControl.setVisibility(View.GONE);
                    audioProgressBar.setVisibility(View.VISIBLE);
                } else {
                    audioControl.setVisibility(View.VISIBLE);
                    audioProgressBar.setVisibility(View.GONE);
                }
                if (audioController.isPlayingItem(-2)) {
                    audioControl.setImageResource(R.mipmap.img_audio_play);
                } else {
                    audioControl.setImageResource(R.mipmap.img_audio_pause);
                }
            }
        }

        public void setVideoStatus() {
            if (videoCover != null && videoDuration != null && videoObj != null) {
                // Missing dimensions default to 500, and the rate is width over height. For
                // example, 0 × 1000 gives 500/1000 = 0.5, and 0 × 0 gives 1.
                double w = new Double(videoObj.getW() == 0 ? 500 : videoObj.getW());
                double h = new Double(videoObj.getH() == 0 ? 500 : videoObj.getH());
                double rate = w / h;
                videoCover.setRate(rate);
                videoCover.setBackgroundColor(Color.parseColor("#eeeeee"));
                String realUrl = videoObj.getUrl();
                // URLs that StringUtils.isUrl accepts are swapped for the proxy URL from
                // DWApplication; anything else plays unchanged.
                if (StringUtils.isUrl(realUrl)) {
                    realUrl = DWApplication.getProxy(NewsFeedDetailActivity.this.getApplicationContext()).getProxyUrl(realUrl);
                }

                videoCover.setUp(realUrl, 0, "");
                videoCover.video_duration.setText(RecorderUtils.getTimeString(videoObj.getT() * 1000));
                GlideAttach.loadDefaultTransForm(NewsFeedDetailActivity.this, videoCover.thumbImageView, videoObj.getImg(), R.mipmap.img_user_default_avatar);
                // The start button is clicked one second after setup.
                videoCover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //自动播放视频
                        videoCover.startButton.performClick();
                    }
                }, 1000);
                videoDuration.setText(RecorderUtils.getTimeString(videoObj.getT() * 1000));
                // Video posts hide the audio row.
                audioView.setVisibility(View.GONE);
            }
        }

        public void setRole(int role) {
            newsFeed.setRole(role);
        }

        private void setZanStatus() {
            // praised 1 shows the filled icon; any other value shows the plain one.
            zanImg.setImageResource(newsFeed.getPraised() == 1 ? R.mipmap.img_feed_back_operate_zan_already : R.mipmap.img_feed_back_operate_zan);
            zanText.setText(getString(R.string.news_feed_zan_count, newsFeed.getPraiseCnt()));

            // With no praise, the empty hint is shown. Otherwise a horizontal list that cannot
            // scroll appears; its adapter is created once and refilled from firstTimeInfo's praise
            // list.
            if (newsFeed.getPraiseCnt() == 0) {
                zanListLayout.setVisibility(View.GONE);
                noZanText.setVisibility(View.VISIBLE);
            } else {
                zanListLayout.setVisibility(View.VISIBLE);
                noZanText.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(NewsFeedDetailActivity.this, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                zanList.setLayoutManager(layoutManager);
                if (zanAdapter == null) {
                    zanAdapter = new NewsFeedDetailZanAdapter(NewsFeedDetailActivity.this, familyId);
                    zanList.setAdapter(zanAdapter);
                }
                zanAdapter.setPraiseList(firstTimeInfo.getPraiseList());
            }
        }


        private void setCommentTitleStatus() {

            // The ban toggle shows when setTalk is 1, outside collections.
            if (firstTimeInfo.getFirst().getSetTalk() == 1 && !isCollection)
                commentBanOperation.setVisibility(View.VISIBLE);
            else
                commentBanOperation.setVisibility(View.GONE);


            commentSize.setText("" + newsFeed.getCommentCnt());


            // talk 0 is ban mode. Guardians and the author still comment and see the all-comments
            // title; everyone else sees the ban title and no composer. The blocks below override
            // both cases, so their order matters.
            if (newsFeed.getTalk() == 0) {

                //禁止评论模式下，管理者和发起人仍可以评论
                if (RoleUtils.isGuardian(newsFeed.getRole()) || newsFeed.getUserId() == UserInfoUtils.getUserId()) {
                    commentTitleText.setText(R.string.all_comment);
                    findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                    adapter.setCommentBan(false);
                } else {
                    commentTitleText.setText(R.string.comment_ban_model);
                    findViewById(R.id.comment_layout).setVisibility(View.GONE);
                    adapter.setCommentBan(true);
                }
                commentBanCheckBox.setChecked(true);
            } else {

                commentBanCheckBox.setChecked(false);
                commentTitleText.setText(R.string.all_comment);
                findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                adapter.setCommentBan(false);
            }

            // Collections and blacklisted users never get the composer, whatever the ban mode.
            if (isCollection) {
                commentTitleText.setText(R.string.all_comment);
                findViewById(R.id.comment_layout).setVisibility(View.GONE);
                adapter.setCommentBan(true);
            }
            if (newsFeed.getBlack() == 1) {
                findViewById(R.id.comment_layout).setVisibility(View.GONE);
                adapter.setCommentBan(true);
            }
        }

        private void setSingleImage() {
            if (singleImage != null) {
                // Uses the image stored under key 0, with the same default of 500 for missing
                // sizes as the video.
                FirstResult.Image image = (FirstResult.Image) newsFeed.getImages().get(0);
                double w = new Double(image.getW() == 0 ? 500 : image.getW());
                double h = new Double(image.getH() == 0 ? 500 : image.getH());
                double rate = w / h;
                singleImage.setRate(rate);
                GlideAttach.loadDefaultTransForm(NewsFeedDetailActivity.this, singleImage, image.getUrl(), R.mipmap.img_user_default_avatar);
            }
        }

        private void setGridImage() {
            if (gridImageHelp != null) {
                ArrayList<ReleaseFirstTimeActivity.FirstTimeImgResult> list = new ArrayList<>();
                // One grid entry per image, in key-set order. Thumbnails use the URL as is for
                // status 1 data or for sizes from 0 to 500; size -1 or above 500 gets a fixed
                // suffix.
                for (Object key : newsFeed.getImages().keySet()) {
                    FirstResult.Image image1 = (FirstResult.Image) newsFeed.getImages().get(key);
                    ReleaseFirstTimeActivity.FirstTimeImgResult result = new ReleaseFirstTimeActivity.FirstTimeImgResult();
                    result.setImgUrl(image1.getUrl());
                    result.setH(image1.getH());
                    result.setW(image1.getW());
                    if (newsFeed.getStatus() == 1) {
                        result.setThumbnailUrl(image1.getUrl());
                    } else if (image1.getSize() == -1 || image1.getSize() > 500) {
                        result.setThumbnailUrl(image1.getUrl() + "!dw3");
                    } else {
                        result.setThumbnailUrl(image1.getUrl());
                    }
                    list.add(result);

                }
                gridImageHelp.setImageUrlList(list);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.join_family:
                    // invite 1 joins at once. On success the new role is stored, the page
                    // re-rendered and the join button removed; a true inviteUser flag in the extra
                    // also posts key 170 with the family id. Any other value opens the apply
                    // screen.
                    if (firstTimeInfo.getFirst().getInvite() == 1) {//直接加入家庭
                        RelationApi.onKeyFollow(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<FamilyInfoResult>() {
                            @Override
                            public void onRequestSucceed(FamilyInfoResult result) {
                                PromptUtils.showToast(R.string.already_join);
                                setMenu(R.id.id_right_btn, View.VISIBLE);
                                firstTimeInfo.getFirst().setRole(result.getData().getRelation().getRole());
                                requestNewsFeedDetailSucceed(firstTimeInfo);
                                newsFeedDetailHeaderBuilder.setRole(result.getData().getRelation().getRole());
                                newsFeedDetailHeaderBuilder.setCommentTitleStatus();
                                newsFeedDetailHeaderBuilder.setZanStatus();
                                join_family.setOnClickListener(null);
                                joinFamilyButton(join_family, View.GONE);
                                String inviteUser = JsonUtils.toJsonString(result.getExtra());
                                try {
                                    JSONObject object = new JSONObject(inviteUser);
                                    if (object.has("inviteUser") && object.getBoolean("inviteUser")) {
                                        EventBusUtils.build(170).put("familyId", familyId).post();
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onRequestFail(FamilyInfoResult result) {
                                PromptUtils.dismissWaitDialog();
                                PromptUtils.showToast(result.getMsg());
                            }

                            @Override
                            public void onRequestCancel() {

                            }
                        });
                    } else {//跳转申请加入家庭界面
                        ApplyFamilyActivity.startApplyFamilyActivity(NewsFeedDetailActivity.this, UserInfoUtils.getUserId(), familyId);
                    }
                    break;
                case R.id.news_feed_type_text:
                    // Keyword search is skipped when already inside a search or a collection.
                    if (isSearch || isCollection)
                        return;
                    Intent intent = new Intent(NewsFeedDetailActivity.this, PhotoAlbumDateSearchResultActivity.class);
                    intent.putExtra("featured", isChoiceness);
                    intent.putExtra("important", isImportant);
                    intent.putExtra("familyId", newsFeed.getBabyId());
                    intent.putExtra("userId", userId);
                    intent.putExtra("keyword", (Serializable) newsFeed.getKeywords().get(0));
                    intent.putExtra("isTypeSearch", true);
                    intent.putExtra("isAlbum", !isPersonal);
                    intent.putExtra("isJoin", isJoin);
                    // Personal timelines never open as album-latest.
                    intent.putExtra("isAlbumLatest", isPersonal ? false : isAlbumLatest);
                    intent.putExtra("role", NewsFeedDetailActivity.this.role);
                    intent.putExtra("isPersonal", isPersonal);
                    intent.putExtra("isHaveReleaseNewsFeedAuth", newsFeed.isClosePubFirst());
                    NewsFeedDetailActivity.this.startActivity(intent);
                    break;
                case R.id.news_feed_create_info_create_user_info:
                    // 进入家庭界面
                    FamilyActivity.startFamilyActivity(NewsFeedDetailActivity.this, newsFeed.getBabyId(), isJoin ? 1 : 0);
                    UmengUtils.onEvent("news_feed_detail_family_introduction");
                    break;
                case R.id.news_feed_audio_operate:
                    // The header clip plays in slot -2, starting from its saved position.
                    audioController.operateClick(-2, newsFeed.getAudio(), newsFeed.getSeekTo());
                    break;
                case R.id.news_feed_audio_progress:
                    audioController.stopLoading();
                    break;

                case R.id.ll_link:
                    Object link = v.getTag();
                    if (link != null) {
                        String s = link.toString();
                        if (!s.startsWith("http")) {
                            s = "http://" + s;
                        }
                        X5WebViewActivity.loadUrl(NewsFeedDetailActivity.this, s, "");
                    }
                    break;
                case R.id.ll_file:
                    Object fileTag = v.getTag();
                    if (fileTag != null) {
                        FirstResult.FileBean file = (FirstResult.FileBean) fileTag;
                        startActivity(new Intent(NewsFeedDetailActivity.this, CommonWebViewActivity.class)
                                .putExtra("url", file.getUrl())
                                .putExtra("isOpenFile", true)
                                .putExtra("name", file.getName()));
                    }
                    break;
                case R.id.news_feed_video_cover:
                case R.id.thumb:
                case R.id.surface_container://播放视频
                    VideoActivity.startVideoActivity(NewsFeedDetailActivity.this, "", videoObj.getUrl());
                    break;
                case R.id.news_feed_text_content_all:
                    newsFeed.setContentExpanded(!newsFeed.isContentExpanded());
                    setTextContentStatus();
                    break;
                case R.id.news_feed_single_image_content:
                    ArrayList<Integer> list = new ArrayList<>();
                    // A single image more than five times taller than wide, for example 600 ×
                    // 4000, is passed with index 0 in the list given to the viewer.
                    if (((FirstResult.Image) newsFeed.getImages().get(0)).getW() != 0 && ((FirstResult.Image) newsFeed.getImages().get(0)).getH() != 0 && (((FirstResult.Image) newsFeed.getImages().get(0)).getH() / ((FirstResult.Image) newsFeed.getImages().get(0)).getW()) > 5)
                        list.add(0);
                    LookImageActivity.startLookImageActivity(NewsFeedDetailActivity.this, 0, list, ((FirstResult.Image) newsFeed.getImages().get(0)).getUrl());
                    break;
                case R.id.news_feed_detail_zan:
                case R.id.news_feed_detail_no_zan:
                    if (newsFeed.getPraised() == 1)
                        UmengUtils.onEvent("news_feed_detail_cancel_zan");
                    else
                        UmengUtils.onEvent("news_feed_detail_zan");
                    // The request value is 0 when praised is anything but -1, and 1 otherwise:
                    // praised 1 sends 0, praised -1 sends 1. Local counts change only when key 58
                    // or 59 arrives.
                    NewsFeedUtils.firstTimeZan(fId, newsFeed.getUserId(), newsFeed.getPraised() != -1 ? 0 : 1);
                    break;
                case R.id.news_feed_detail_zan_list_layout:
                    intent = new Intent(NewsFeedDetailActivity.this, NewsFeedZanListActivity.class);
                    // The praise-list screen gets the collection-aware id.
                    intent.putExtra("fId", isCollection ? newsFeed.getfId() : newsFeed.get_id());
                    NewsFeedDetailActivity.this.startActivity(intent);
                    UmengUtils.onEvent("news_feed_detail_zan_list");
                    break;
                case R.id.news_feed_family_avatar:
                    UserIntroductionActivity.openUserIntroduction(NewsFeedDetailActivity.this, newsFeed.getUserId(), newsFeed.getBabyId());
                    UmengUtils.onEvent("news_feed_detail_user_introduction");
                    break;
                case R.id.news_feed_location_text:
                    // Only location type 1 opens the map, using the first two loc values and the
                    // location name.
                    if (newsFeed.getLocation().getType() == 1) {
                        MapActivity.startMapActivity(NewsFeedDetailActivity.this, (double) newsFeed.getLocation().getLoc().get(0), (double) newsFeed.getLocation().getLoc().get(1), newsFeed.getLocation().getName());
                    }
                    break;
                case R.id.comment_ban_operation:
                    // Checked means ban mode (talk 0), so a tap flips it. Checked gives talk 1 and
                    // commentBan(id, false), since 1 ^ 1 = 0; unchecked gives talk 0 and true.
                    int isTalk = commentBanCheckBox.isChecked() ? 1 : 0;
                    newsFeed.setTalk(isTalk);
                    setCommentTitleStatus();
                    NewsFeedUtils.commentBan(getFId(), (isTalk ^ 1) != 0);
                    break;

            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // During a drag, pending message 1 is removed while the header clip plays, and only
            // the stored position and time label move. The player seeks when the finger is lifted.
            if (fromUser) {
                if (audioController.hasMessages(1) && audioController.isPlayingItem(-2))
                    audioController.removeMessages(1);
                newsFeed.setSeekTo(progress);
                audioCurrentTime.setText(RecorderUtils.getTimeString(newsFeed.getSeekTo()));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (audioController.isPlayingItem(-2))
                audioController.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            audioController.seek(-2, newsFeed.getSeekTo(), newsFeed.getAudio());
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
        }

        /**
         * isFollow is read by the icon's click handler to choose between follow and unfollow.
         */
        private void setFollowd() {
            isFollow = true;
            ivFollow.setImageResource(R.mipmap.like_checked);
        }

        private void setUnFollowd() {
            isFollow = false;
            ivFollow.setImageResource(R.mipmap.lick_unchecked);
        }

        private void followUser(final long userId) {
            // On success the icon updates and key 340 is posted with "add" and the user id.
            // Failures only show the server message.
            FavoritesApi.followUser(UserInfoUtils.getAccessToken(), familyId, userId).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                    setFollowd();
                    PromptUtils.showToast("关注成功！");
                    EventBusUtils.build(340).put("updata", "add").put("user", userId).post();
                }

                @Override
                public void onRequestFail(BaseResult result) {

                    try {
                        PromptUtils.showToast(result.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onRequestCancel() {

                }
            });
        }

        private void unFollowUser(final long userId) {
            // Mirror of followUser: on success the icon shows unfollowed and key 340 is posted
            // with "remov".
            FavoritesApi.unFollowUser(UserInfoUtils.getAccessToken(), familyId, userId).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                    setUnFollowd();
                    PromptUtils.showToast("取消成功！");
                    EventBusUtils.build(340).put("updata", "remov").put("user", userId).post();
                }

                @Override
                public void onRequestFail(BaseResult result) {
                    try {
                        PromptUtils.showToast(result.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }

    }

    private void joinFamilyButton(View view, int s) {
        view.setVisibility(s);
    }

    private void refreshDetail() {
        // Collections reload by collectionId and stay marked as collected. Other posts reload as
        // raw JSON with the same follow check as startNewsFeedDetailActivity; any failure ends the
        // refresh and shows the network error layout.
        if (isCollection) {
            FavoritesApi.getFriend(UserInfoUtils.getAccessToken(), collectionId)
                    .enqueue(new RequestCallback<BabyFirstInfoResult>() {
                        @Override
                        public void onRequestSucceed(BabyFirstInfoResult result) {
                            result.getData().getFirst().setCollection(1);
                            requestNewsFeedDetailSucceed(result.getData());
                            requestCommendSuccess(result.getData().getComment().getList());
                        }

                        @Override
                        public void onRequestFail(BabyFirstInfoResult result) {
                            requestFail(result.getCode());
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
        } else {
            FirstApi.firstInfoJson(UserInfoUtils.getAccessToken(), fId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String json = new String(response.body().bytes());
                        boolean isSwitch = json.contains("isFollowUser");
                        BabyFirstInfoResult result = new Gson().fromJson(json, BabyFirstInfoResult.class);
                        boolean isVisibilityFollow = false;
                        if (isSwitch)
                            isVisibilityFollow = !(result.getData().getFirst().getUserId() == UserInfoUtils.getUserId());
                        if (result.getCode() == 0) {
                            result.getData().getFirst().setVisibilityFollow(isVisibilityFollow);
                            requestNewsFeedDetailSucceed(result.getData());
                            requestCommendSuccess(result.getData().getComment().getList());
                        } else {
                            PromptUtils.showToast(result.getMsg());
                            // A non-zero code shows the message and goes through requestFail, so
                            // 70002 shows the deleted-state layout.
                            requestFail(result.getCode());
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        commendListView.refreshComplete();
                        showFakeLayout(ERROR_NET);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    commendListView.refreshComplete();
                    showFakeLayout(ERROR_NET);
                }
            });
        }
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // Loads pages of 20 by the intent's fId. Success and failure feed the same handlers a
        // refresh uses.
        FirstApi.comments(UserInfoUtils.getAccessToken(), fId, page, 20)
                .enqueue(new RequestCallback<FirstCommentsResult>() {
                    @Override
                    public void onRequestSucceed(FirstCommentsResult result) {
                        requestCommendSuccess(result.getData());
                    }

                    @Override
                    public void onRequestFail(FirstCommentsResult result) {
                        requestFail(result.getCode());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 大喇叭详情获取成功后，根据返回的对象设置界面
     *
     * @param firstTimeInfo
     */
    private void requestNewsFeedDetailSucceed(BabyFirstInfoResult.Data firstTimeInfo) {
        // The new data is stored before anything reads it. The edit dialog is rebuilt each time so
        // its flags match that data.
        this.firstTimeInfo = firstTimeInfo;
        // The second argument is true when the post is top or featured.
        compileDialog = new FirstTimeCompileDialog(NewsFeedDetailActivity.this, firstTimeInfo.getFirst().getOrder() > 0 | firstTimeInfo.getFirst().getChoiceness() > 0, isCollection, this.firstTimeInfo.getFirst().getUserId(), this.firstTimeInfo.getFirst().getRole(), this.firstTimeInfo.getFirst().isClosePubFirst(), this.firstTimeInfo.getFirst().getStatus()
                , this.firstTimeInfo.getFirst().getOrder(), this.firstTimeInfo.getFirst().getChoiceness(), this, firstTimeInfo);
        dismissFakeLayout();
        if (newsFeedDetailHeaderBuilder == null)
            newsFeedDetailHeaderBuilder = new NewsFeedDetailHeaderBuilder(firstTimeInfo.getFirst());
        else
            newsFeedDetailHeaderBuilder.headerDataShow(firstTimeInfo.getFirst());

        adapter.setRole(firstTimeInfo.getFirst().getRole());
        // Role 0 outside collections hides the menu (unless status 1), removes the composer and
        // bans comments in the adapter. Status 1 data also loses the composer.
        if (firstTimeInfo.getFirst().getRole() == 0 && !isCollection) {
            setMenu(R.id.id_right_btn, View.INVISIBLE);
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
            adapter.setCommentBan(true);
        }
        if (this.firstTimeInfo.getFirst().getStatus() == 1) {
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
            adapter.setCommentBan(true);
        }
        // The comment extra is cleared on first use, so later refreshes do not reopen the
        // keyboard. Nothing happens if this user cannot comment: talk 0, not a guardian and not
        // the author.
        if (getIntent().getBooleanExtra("comment", false)) {
            //需要直接评论时，延迟让评论框获取焦点并弹出键盘
            getIntent().putExtra("comment", false);
            if (this.firstTimeInfo.getFirst().getTalk() == 0 && !RoleUtils.isGuardian(this.firstTimeInfo.getFirst().getRole()) && this.firstTimeInfo.getFirst().getUserId() != UserInfoUtils.getUserId())
                return;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //评论框获取焦点并弹出键盘
                    comment.requestFocus();
                    inputMethodManager.showSoftInput(comment, InputMethodManager.SHOW_FORCED);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }, 100);
        }
    }

    /**
     * 评论刷新成功
     *
     * @param dataList 返回的评论列表
     */
    private void requestCommendSuccess(List<FirstCommentsResult.Data> dataList) {
        commendListView.loadMoreComplete();
        commendListView.refreshComplete();
        // A full page of 20 means more may follow. An empty or null list turns load-more off.
        boolean needLoadMore = SystemUtils.isListEmpty(dataList) ? false : dataList.size() >= 20;
        // Page 1 replaces the whole list; later pages are appended.
        if (page == 1) {
            adapter.setCommentList(dataList, needLoadMore);
        } else {
            adapter.addCommentList(dataList, needLoadMore);
        }
    }

    /**
     * 刷新失败
     */
    private void requestFail(int code) {
        commendListView.refreshComplete();
        commendListView.loadMoreComplete();
        // 70002 shows the deleted layout. A failed first page shows the network error. A later
        // page rolls back; for example, page 3 failing returns to 2, so the next load-more asks
        // for 3 again.
        if (code == 70002) {
            showFakeLayout(ERROR_DELETE);
        } else {
            if (page == 1) {
                showFakeLayout(ERROR_NET);
            } else {
                page--;
            }
        }
    }

    private void showFakeLayout(int code) {
        // Hides the list behind the error layout. dismissFakeLayout reverses this on the next good
        // load.
        errorCode = code;
        fakeLayout.setVisibility(View.VISIBLE);
        commendListView.setVisibility(View.GONE);
        switch (code) {
            case ERROR_NET:
                errorHint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
                break;
            case ERROR_DELETE:
                errorHint.setText(R.string.error_delete);
                errorBtn.setText(R.string.go_back);
                break;
        }
    }

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        commendListView.setVisibility(View.VISIBLE);
    }

    /**
     * 录制时间过短逻辑
     *
     * @param path
     */
    private void recordTooShort(final String path) {
        // Shows the warning hint for one second and deletes the file. Then the default hint is
        // restored and touch unlocked.
        recordHintView.setVisibility(View.VISIBLE);
        recording.setVisibility(View.GONE);
        recordReturn.setVisibility(View.VISIBLE);
        recordReturn.setImageResource(R.mipmap.img_plaint);
        recordHintText.setText(R.string.min_record_time);
        recordHintText.setBackgroundColor(Color.TRANSPARENT);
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

    private void recordHintViewDefault() {
        // Returns the record button and the hint to their idle look.
        recordAudio.setText(R.string.touch_to_talk);
        recording.setVisibility(View.VISIBLE);
        recordReturn.setVisibility(View.GONE);
        recordHintText.setBackgroundColor(Color.TRANSPARENT);
        recordHintText.setText(R.string.slide_up_to_cancel);
        recordAudio.setPressed(false);
    }

    private void changeBottomStatus(int status) {
        bottomStatus = status;
        XLog.e(LOG_TAG, "改变底部布局状态------" + bottomStatus);
        // Default shows the text box, extra row and image strip, with no emoji panel or record
        // button. Emoji mode is the same plus the panel, with the keyboard hidden. Record mode
        // shows only the record button, closes the keyboard and switches the icon to the keyboard
        // one.
        switch (status) {
            case BOTTOM_DEFAULT_STATUS:
                emojiView.setVisibility(View.GONE);
                recordAudio.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                commentSendMore.setVisibility(View.VISIBLE);
                sendMorePicList.setVisibility(View.VISIBLE);
                recorder.setImageResource(R.drawable.xml_first_time_comment_record);
                break;
            case BOTTOM_EMOJI_STATUS:
                emojiView.setVisibility(View.VISIBLE);
                recordAudio.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                InputMethodUtils.hideSoftInput(this);
                commentSendMore.setVisibility(View.VISIBLE);
                sendMorePicList.setVisibility(View.VISIBLE);
                recorder.setImageResource(R.drawable.xml_first_time_comment_record);
                break;
            case BOTTOM_RECORD_STATUS:
                emojiView.setVisibility(View.GONE);
                recordAudio.setVisibility(View.VISIBLE);
                comment.setVisibility(View.GONE);
                commentSendMore.setVisibility(View.GONE);
                sendMorePicList.setVisibility(View.GONE);
                InputMethodUtils.hideSoftInput(this);
                recorder.setImageResource(R.drawable.xml_first_time_comment_keybroad);
                break;
        }
    }

    /**
     * 开始录制语音评论
     */
    private boolean startRecord() {
        try {
            // The countdown starts only when the recorder starts. If the file cannot be opened,
            // false is returned and no UI changes.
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
     * 结束录制语音评论
     */
    private void stopRecord() {
        // After the recorder stops, onAudioProcessFinish follows. Cancelling the timer keeps it
        // from calling stopRecord a second time.
        audioRecorder.stop();
        countdownTimer.cancel();
    }

    /**
     * 获取提交评论附带的图片地址
     *
     * @return
     */
    private String getSubmitImgJson() {
        // By this point key 26 has swapped in the network paths. The images become an
        // integer-keyed map and then JSON, or null if the map is null.
        Map<Integer, FirstResult.Image> map = AsyncUploadUtils.imageObjListToImageMap(commentImgAdapter.getImages());
        if (map != null)
            return JsonUtils.toJsonString(map);
        return null;
    }

    private void showShareDialog() {
        // The share info and the post are refreshed on every open.
        if (shareDialog == null)
            shareDialog = new ShareDialogV2(this, this);
        shareDialog.setShareInfo(ShareInfoManager.getShareFirstShareInfo(this, firstTimeInfo.getFirst(), isCollection));
        shareDialog.setNewsFeed(firstTimeInfo.getFirst());
        shareDialog.setCopy(true);
        shareDialog.show();
    }

    /**
     * 发起人收藏/取消收藏大喇叭
     */
    private void setCollection() {
        // The flag flips and the success toast shows before the request is sent. The fail callback
        // only shows the server message.
        int ret = firstTimeInfo.getFirst().getCollection() == 0 ? 1 : 0;
        firstTimeInfo.getFirst().setCollection(ret);
        if (ret == 1) {
            PromptUtils.showToast(R.string.collection_success);
            FavoritesApi.collectFriend(UserInfoUtils.getAccessToken(), fId).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                }

                @Override
                public void onRequestFail(BaseResult result) {
                    PromptUtils.showToast(result.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else {
            PromptUtils.showToast(R.string.cancel_collection_success);
            // The removal id is the user id followed by fId, in decimal. For example, 12 and 345
            // give 12345.
            long collectId = Long.parseLong("" + UserInfoUtils.getUserId() + fId);
            FavoritesApi.collectDelFriend(UserInfoUtils.getAccessToken(), collectId).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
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

    /**
     * 发起人精华/取消精华大喇叭
     */
    private void setFeatured() {
        // The flag changes only after the server accepts. Then the header flags redraw and key 53
        // tells the other lists.
        final int ret = firstTimeInfo.getFirst().getChoiceness() == 0 ? 1 : 0;
        FirstApi.setChoiceness(UserInfoUtils.getAccessToken(), fId, ret).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                firstTimeInfo.getFirst().setChoiceness(ret);
                newsFeedDetailHeaderBuilder.setNewsFeed(firstTimeInfo.getFirst());
                newsFeedDetailHeaderBuilder.setFlagViewStatus();
                PromptUtils.showToast(ret == 0 ? R.string.cancel_featured_success : R.string.featured_success);
                EventBusUtils.build(53)
                        .put("firstTimeId", fId)
                        .put("familyId", firstTimeInfo.getFirst().getBabyId())
                        .put("isAddFeatured", firstTimeInfo.getFirst().getChoiceness() != 0)
                        .post();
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

    /**
     * 发起人置顶/取消置顶大喇叭
     */
    private void setTop() {
        // Same pattern as setFeatured, but for the top flag, and it posts key 128.
        final int ret = firstTimeInfo.getFirst().getOrder() == 0 ? 1 : 0;
        FirstApi.setOrder(UserInfoUtils.getAccessToken(), fId, ret).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                firstTimeInfo.getFirst().setOrder(ret);
                newsFeedDetailHeaderBuilder.setNewsFeed(firstTimeInfo.getFirst());
                newsFeedDetailHeaderBuilder.setFlagViewStatus();
                PromptUtils.showToast(ret == 0 ? R.string.cancel_set_top_success : R.string.set_top_success);
                EventBusUtils.build(128)
                        .put("firstTimeId", fId)
                        .put("familyId", firstTimeInfo.getFirst().getBabyId())
                        .put("isOrder", ret == 1)
                        .post();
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


    /**
     * These footer callbacks need no action; more comments load through loadMoreComment.
     */
    @Override
    public void onLoadMoreComplete(View view) {

    }

    @Override
    public void onLoadingMore(View view) {

    }

    @Override
    public void onSetNoMore(View view, boolean b) {

    }
}
