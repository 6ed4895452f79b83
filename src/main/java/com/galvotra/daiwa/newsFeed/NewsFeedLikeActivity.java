/*
 * Hosts one liked-records fragment for a family, choosing a friend list or a type list from the
 * launch extras, and routes activity-level events into that fragment. onCreate reads the extras,
 * clears a badge and builds the share and release dialogs. It hands both dialogs to the fragment
 * and then attaches it. After that, EventBus messages, share results, activity results and page
 * changes all act on that one fragment. A share click pairs the record id remembered from event
 * key 109 with the id the share callback reports.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.videoSelector.MediaInfo;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class NewsFeedLikeActivity extends BaseActivity implements View.OnClickListener, ShareCallback, ViewPager.OnPageChangeListener {

    private static final String LOG_TAG = "NewsFeedActivity";

    /**
     * first的分享id
     */
    private long shareId;

    private boolean isAlbum;

    private int role;
    private boolean isHaveReleaseNewsFeedAuth;
    private LikeFragment likeFragment;
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;
    private boolean isJoin;

    private long familyId;
    private String familyAvatar;
    private String familyNick;
    private String type;


    /**
     * Each extra key written here must match the key read in onCreate; isAlbum travels under
     * "album".
     */
    public static void startNewsFeedActivity(Context context, long familyId, String familyAvatar, String familyNick, int
            role, boolean isHaveReleaseNewsFeedAuth, boolean isAlbum, int page, boolean isJoin, String type) {

        Intent intent = new Intent(context, NewsFeedLikeActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("familyAvatar", familyAvatar);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("role", role);
        intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
        intent.putExtra("album", isAlbum);
        intent.putExtra("page", page);
        intent.putExtra("isJoin", isJoin);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed_like);
        EventBusUtils.register(this);

        // Missing extras fall back to zero, false or null, except isHaveReleaseNewsFeedAuth, which
        // defaults to true.
        familyId = getIntent().getLongExtra("familyId", 0);
        isAlbum =
                getIntent().getBooleanExtra("album", false);

        familyAvatar = getIntent().getStringExtra("familyAvatar");
        familyNick = getIntent().getStringExtra("familyNick");
        familyNick = getIntent().getStringExtra("familyNick");
        role = getIntent().getIntExtra("role", 0);
        isHaveReleaseNewsFeedAuth = getIntent().getBooleanExtra("isHaveReleaseNewsFeedAuth", true);
        isJoin = getIntent().getBooleanExtra("isJoin", false);
        int page = getIntent().getIntExtra("page", 0);
        type = getIntent().getStringExtra("type");

        findViewById(R.id.id_return).setOnClickListener(this);

        // Opening the screen clears one badge and posts one event key; album mode uses the
        // per-family album badge and key 126 instead of the feed badge and key 35.
        if (!isAlbum) {
            BadgeUtils.clearBadgeNewsFeed();
            EventBusUtils.post(35);
        } else {
            BadgeUtils.removeBadgeFamilyAlbum(familyId);
            EventBusUtils.post(126);
        }


        boolean isAdmin = false;
        if (isJoin && isHaveReleaseNewsFeedAuth) {
            isAdmin = RoleUtils.isAdmin(role);
        }
        TextView titleTv = (TextView) findViewById(R.id.id_title);
        final TextView titleRight = (TextView) findViewById(R.id.id_right_text_btn);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(getString(R.string.setting));
        // The button only packages familyId and role; what happens next is decided by the
        // fragment's OnRightTextClick.
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("familyId", familyId).putExtra("role", role);
                likeFragment.OnRightTextClick(intent);
            }
        });

        // Built before the fragment so this same instance can be handed to it below; the activity
        // is passed for both arguments, and it is both a Context and a ShareCallback.
        shareDialog = new ShareDialogV2(this, this);

        releaseFirstTimeSelectTypeDialog = new ReleaseFirstTimeSelectTypeDialog(this, familyId, familyAvatar, familyNick, true, role);

        // Only the exact value "friend" selects the friend fragment; a null, empty or any other
        // type falls through to the type list.
        if (!TextUtils.isEmpty(type) && type.equals("friend")) {
            titleTv.setText(getString(R.string.my_like_friend_record_list));
            likeFragment = NewsFeedFriendFragment.buildNewsFeedFragment(isAlbum, false, true, isJoin, false, false, false, familyId,
                    UserInfoUtils.getUserId(), familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth
            );
        } else {
            titleTv.setText(getString(R.string.my_like_type_list));
            likeFragment = NewsFeedLikeFragment.buildNewsFeedFragment(isAlbum, false, true, isJoin, false, false, false, familyId,
                    UserInfoUtils.getUserId(), familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth
            );
        }

        // Both dialogs are set before the fragment is added, so they are in place before any of
        // its lifecycle callbacks run.
        likeFragment.setShareDialog(shareDialog);
        likeFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);
        // commitAllowingStateLoss lets the transaction proceed even after state was saved, at the
        // cost of that change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, likeFragment).commitAllowingStateLoss();

        setTitleFamilyInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // likeFragment is assigned in both branches of onCreate, so it is non-null when a restart
        // is forwarded.
        likeFragment.onRestart();
    }

    private void setTitleFamilyInfo() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // messages.
        EventBusUtils.unRegister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103 || requestCode == 10104) {
            // QQ 分享回调
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
        } else if (requestCode == 2344 &&
                resultCode == RESULT_OK) {
            // The 2344 branch runs only on RESULT_OK and reads data without a null check, so such
            // a result must carry an intent with a mediaInfo extra.
            MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("mediaInfo");
            if (mediaInfo != null) {
                XLog.i(LOG_TAG, "选中视频：" + mediaInfo.filePath);
                // Duration is integer-divided by 1000 and file size by 1024, both truncating: a
                // duration of 65400 becomes 65 and a 3,000,000-byte file becomes 2929;
                // File.length() returns 0 for a missing file.
                FirstResult.Video video = new FirstResult.Video(mediaInfo.filePath, mediaInfo.thumbnailPath, mediaInfo.thumbnailUri,
                        mediaInfo.id, mediaInfo.type, mediaInfo.duration / 1000, mediaInfo.width, mediaInfo.height, (int)
                        (new File(mediaInfo.filePath).length() / 1024), "");
                ReleaseFirstTimeActivity.startReleaseFirstTimeActivity(this, familyId, familyAvatar, familyNick, video, true, true, role);
            } else {
                XLog.e(LOG_TAG, "mediaInfo 为空！");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe()
    public void onEventMainThread(EventBusMessage event) {
        switch (event.getKey()) {
            //接受到新的消息
            case 9:
                // Album mode ignores key 9.
                if (!isAlbum)
                    //提示要调到列表头部展示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            likeFragment.receiveNewMessage();
                        }
                    });
                break;
            //第一次自定义时提示
            case 62:
                SharedPreferences sp = SPUtils.getSharedPreferences();
                // The flag defaults to true and is written as false with a synchronous commit
                // before the dialog shows, so the hint appears once for as long as the preference
                // is kept.
                if (sp.getBoolean("first_custom_news_feed", true)) {
                    SPUtils.getEditor().putBoolean("first_custom_news_feed", false).commit();
                    PromptUtils.showNewPromptDialog(this, getString(R.string.first_custom_news_feed_hint),
                            "知道了", null);
                }
                break;
            case 56:
                // These casts unbox, so a key 56 message must carry all three keys with non-null
                // values, or a NullPointerException is thrown before the delete runs.
                long firstTimeId = (long) event.get("firstTimeId");
                boolean isFeatured = (boolean) event.get("isFeatured");
                boolean isImportant = (boolean) event.get("isImportant");

                if (likeFragment != null) {
                    likeFragment.deleteFamilyCircle(firstTimeId);
                }
                break;
            case 47:
                finish();
                break;
            case 109:
                // Remembers the record id used by the next shareClick; until a key 109 message
                // arrives, the field stays 0.
                shareId = (long) event.get("shareId");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_return) {
            finish();
        }
    }

    private ShareDialogV2 shareDialog;

    @Override
    public void shareClick(int shareId) {
        if (likeFragment != null) {
            likeFragment.addShareCnt(this.shareId, shareId);
        }
        NewsFeedUtils.shareFirstCallback(this.shareId, shareId);
    }

    @Override
    public void shareSuccess(int shareId) {
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int shareId) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int shareId) {
        PromptUtils.showToast(R.string.share_cancel);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                DWApplication.isZhongyaoNew = 1;
                likeFragment.stopPlayer();
                if (isAlbum) {
                    UmengUtils.onEvent("family_record_new_manual");
                } else {
                    UmengUtils.onEvent("news_feed_record_new_manual");
                }
                break;
          
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
