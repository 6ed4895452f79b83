/*
 * Shows a family's news feed or family album as swipeable tabs of NewsFeedFragment pages, which
 * are built once in onCreate and kept in fields so that the adapter, the event handlers and the
 * share callbacks all reach the same instances. Intent extras set album mode, role, join state and
 * the starting tab, and album mode adds a fourth history tab. The activity owns one share dialog
 * and one release-type dialog and hands both to every fragment. Bus events delete entries, store
 * the id being shared, refresh the latest tab or close the screen, and shareClick later applies
 * that stored id to every tab. A release flow runs from permission result 235 to the recorder and
 * then, through request code 2344, to onActivityResult, which opens ReleaseFirstTimeActivity.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoRecorderActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.SearchActivity;
import com.galvotra.daiwa.videoSelector.MediaInfo;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class NewsFeedActivity extends BaseActivity implements View.OnClickListener, ShareCallback, ViewPager.OnPageChangeListener {

    /**
     * Tag passed to XLog by onActivityResult.
     */
    private static final String LOG_TAG = "NewsFeedActivity";

    /**
     * shareId is written only by bus event 109 and read by shareClick, so that event has to arrive
     * before the user picks a share platform. familyId falls back to 0 when the extra is missing.
     */
    private long shareId, familyId;
    private String familyAvatar, familyNick;
    /**
     * Read once from the intent in onCreate and not changed afterwards.
     */
    private boolean isAlbum, isJoin, isHaveReleaseNewsFeedAuth;
    private int role;

    private ImageView familyAvatarView;
    private TextView familyNickView;
    private TabLayout newsFeedTabLayout;
    private ViewPager newsFeedViewPager;

    /**
     * One fragment per tab. The adapter returns these same objects, so calls made through these
     * fields reach the pages on screen.
     */
    private NewsFeedFragment newsFeedFragment, newsFeedLatestFragment, newsFeedImportantFragment, newsFeedChoicenessFragment;
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;
    private ShareDialogV2 shareDialog;

    /**
     * Stores each argument under the key that onCreate reads. isAlbum goes under "album" and index
     * under "page". The index is the tab to open: 0 latest, 1 important, 2 choiceness, 3 history,
     * and tab 3 exists only when isAlbum is true.
     */
    public static void startNewsFeedActivity(Context context, long familyId, String familyAvatar, String familyNick,
                                             int role, boolean isHaveReleaseNewsFeedAuth, boolean isAlbum, int index, boolean isJoin) {
        Intent intent = new Intent(context, NewsFeedActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("familyAvatar", familyAvatar);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("role", role);
        intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
        intent.putExtra("album", isAlbum);
        intent.putExtra("page", index);
        intent.putExtra("isJoin", isJoin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_feed);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while this activity exists.
        EventBusUtils.register(this);

        familyId = getIntent().getLongExtra("familyId", 0);
        isAlbum = getIntent().getBooleanExtra("album", false);
        familyAvatar = getIntent().getStringExtra("familyAvatar");
        familyNick = getIntent().getStringExtra("familyNick");
        familyNick = getIntent().getStringExtra("familyNick");
        role = getIntent().getIntExtra("role", 0);
        // When this extra is missing it defaults to true, while the other boolean extras default
        // to false.
        isHaveReleaseNewsFeedAuth = getIntent().getBooleanExtra("isHaveReleaseNewsFeedAuth", true);
        isJoin = getIntent().getBooleanExtra("isJoin", false);
        int page = getIntent().getIntExtra("page", 0);

        findViewById(R.id.news_feed_return).setOnClickListener(this);
        familyAvatarView = (ImageView)findViewById(R.id.news_feed_title_family_avatar);
        familyNickView = (TextView)findViewById(R.id.news_feed_title_family_nick);
        findViewById(R.id.news_feed_title_release).setOnClickListener(this);
        findViewById(R.id.news_feed_title_search).setOnClickListener(this);
        // Both views are hidden here, yet setTitleFamilyInfo still fills them at the end of
        // onCreate.
        familyAvatarView.setVisibility(View.GONE);
        familyNickView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.news_feed_title)).setText((isAlbum) ? R.string.family_album : R.string.news_feed);

        // Clears the matching badge and posts a bus event so other screens can update their
        // badges. In album mode only the badge for this familyId is removed.
        if (!isAlbum) {
            BadgeUtils.clearBadgeNewsFeed();
            EventBusUtils.post(35);
        } else {
            BadgeUtils.removeBadgeFamilyAlbum(familyId);
            EventBusUtils.post(126);
        }

        // The release button is shown only to joined users who are admins or whose
        // isHaveReleaseNewsFeedAuth flag is false. onClick checks join state and permission again
        // before it opens the dialog.
        if (isJoin && (!isHaveReleaseNewsFeedAuth || RoleUtils.isAdmin(role))) {
            findViewById(R.id.news_feed_title_release).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.news_feed_title_release).setVisibility(View.GONE);
        }
        // This activity is the ShareCallback, so shareClick and the result toasts run here no
        // matter which tab opened the dialog.
        shareDialog = new ShareDialogV2(this, this);
        releaseFirstTimeSelectTypeDialog = new ReleaseFirstTimeSelectTypeDialog(this,
                familyId, familyAvatar, familyNick, true, role);

        newsFeedTabLayout = (TabLayout) findViewById(R.id.news_feed_tab_layout);
        newsFeedViewPager = (ViewPager) findViewById(R.id.news_feed_view_pager);
        newsFeedTabLayout.setupWithViewPager(newsFeedViewPager);
        // 历史
        newsFeedFragment = NewsFeedFragment.buildNewsFeedFragment(isAlbum, false,
                false, isJoin, false,
                false, false ,familyId,
                UserInfoUtils.getUserId(),
                familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth, 3);
        // The four build calls differ only in their third, fifth and sixth flags and in the
        // trailing int, which the latest tab leaves out. Each fragment gets the same two dialog
        // instances.
        newsFeedFragment.setShareDialog(shareDialog);
        newsFeedFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);

        // 最新发布
        newsFeedLatestFragment = NewsFeedFragment.buildNewsFeedFragment(isAlbum, false,
             true, isJoin, false,
                false, false ,familyId,
                UserInfoUtils.getUserId(),
                familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth);
        newsFeedLatestFragment.setShareDialog(shareDialog);
        newsFeedLatestFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);

        // 精选
        newsFeedChoicenessFragment = NewsFeedFragment.buildNewsFeedFragment(isAlbum, false,
                false, isJoin, true,
                false, false ,familyId,
                UserInfoUtils.getUserId(),
                familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth, 2);
        newsFeedChoicenessFragment.setShareDialog(shareDialog);
        newsFeedChoicenessFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);


        // 重要标记
        newsFeedImportantFragment = NewsFeedFragment.buildNewsFeedFragment(isAlbum, false,
                true, isJoin, false,
                true, false ,familyId,
                UserInfoUtils.getUserId(),
                familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth, 1);

        newsFeedImportantFragment.setShareDialog(shareDialog);

        newsFeedImportantFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);


        // The adapter has to be set before setCurrentItem. ViewPager clamps the index to the page
        // count minus one, so page 3 outside album mode opens tab 2.
        newsFeedViewPager.setAdapter(new NewsFeedPageAdapter(getSupportFragmentManager()));
        newsFeedViewPager.addOnPageChangeListener(this);
        newsFeedViewPager.setCurrentItem(page);
        // There are at most four pages, so a limit of 4 keeps every page alive once it has been
        // created instead of tearing it down when the user swipes away.
        newsFeedViewPager.setOffscreenPageLimit(4);

        setTitleFamilyInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10103:
            case 10104:
                // Results for these two request codes go to the Tencent SDK together with the
                // share listener of the QQ API from SupportFactory, so the QQ share outcome
                // reaches that listener.
                Tencent.onActivityResultData(requestCode,resultCode,data, ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
                break;

            // 2344 is the request code that onRequestPermissionsResult passes to the recorder, so
            // this branch receives the recorded or chosen video.
            case 2344:
                if (resultCode == RESULT_OK) {
                    final MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("mediaInfo");
                    if (null != mediaInfo) {
                        XLog.i(LOG_TAG, "选中视频：" + mediaInfo.filePath);
                        // Duration is turned from milliseconds into seconds and file size from
                        // bytes into kilobytes, and both integer divisions truncate. For example,
                        // 65,400 ms gives 65 and a 1,500,000-byte file gives 1464.
                        FirstResult.Video video = new FirstResult.Video(mediaInfo.filePath, mediaInfo.thumbnailPath, mediaInfo.thumbnailUri,
                                mediaInfo.id, mediaInfo.type, mediaInfo.duration / 1000,
                                mediaInfo.width, mediaInfo.height,
                                (int) ((new File(mediaInfo.filePath)).length() / 1024), "");
                        // Opens the release screen with the video already attached, using the
                        // family data from the intent.
                        ReleaseFirstTimeActivity.startReleaseFirstTimeActivity(this,
                                familyId, familyAvatar, familyNick, video, true, true, role);
                    } else {
                        XLog.e(LOG_TAG, "mediaInfo 为空！");
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 235:
                // An empty array means the request was interrupted, and in that case nothing is
                // shown or started.
                if (grantResults.length > 0) {
                    // All durations are in milliseconds: 5*60*1000 = 300,000 ms (5 minutes) is the
                    // maximum and 5000 ms (5 s) is the minimum for recording, video and cropping.
                    final AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                            .setResolutionMode(3)
                            .setRatioMode(2)
                            .setRecordMode(0)
                            .setBeautyLevel(80)
                            .setBeautyStatus(false)
                            .setCameraType(CameraType.BACK)
                            .setFlashType(FlashType.OFF)
                            .setNeedClip(true)
                            .setMaxDuration(5*60*1000)
                            .setMinDuration(5000)
                            .setVideoQuality(VideoQuality.SD)
                            .setGop(5)
                            .setVideoBitrate(2000)
                            .setVideoCodec(VideoCodecs.H264_HARDWARE)
                            .setMinVideoDuration(5000)
                            .setMaxVideoDuration(5 * 60 * 1000)
                            .setMinCropDuration(5000)
                            .setFrameRate(25)
                            .build();
                    // Each grant result is checked on its own. A denied entry shows a failure
                    // toast, and a granted entry starts the recorder with request code 2344, whose
                    // result comes back to onActivityResult.
                    for (int ret : grantResults) {
                        if (ret != PackageManager.PERMISSION_GRANTED) {
                            PromptUtils.showToast("获取权限失败");
                        } else {
                            VideoRecorderActivity.startRecordForResult(this,
                                    true, 2344,
                                    recordParam);
                        }
                    }
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 56:
                // The casts unbox the values, so the sender must put all three keys, or a
                // NullPointerException follows.
                long id = (long) message.get("firstTimeId");
                boolean isFeatured = (boolean) message.get("isFeatured");
                boolean important = (boolean) message.get("isImportant");
                // The history and latest tabs always drop the entry. The choiceness and important
                // tabs drop it only when the flags say it was listed there.
                if (newsFeedFragment != null) {
                    newsFeedFragment.deleteFamilyCircle(id);
                }
                if (newsFeedLatestFragment != null) {
                    newsFeedLatestFragment.deleteFamilyCircle(id);
                }
                if (isFeatured) {
                    newsFeedChoicenessFragment.deleteFamilyCircle(id);
                }
                if (important) {
                    newsFeedImportantFragment.deleteFamilyCircle(id);
                }
                break;
            case 109:
                // Kept for shareClick, which applies it to every tab after the user picks a
                // platform.
                shareId = (long) message.get("shareId");
                break;
            case 47:
                finish();
                break;
            case 9:
                // Only the news feed refreshes the latest tab here. Album mode ignores this event.
                if (!isAlbum) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newsFeedLatestFragment.receiveNewMessage();
                        }
                    });
                }
                break;
            case 62:

                // Jumps back to the first (latest) tab before the hint is shown.
                if (newsFeedViewPager.getCurrentItem() != 0) {
                    newsFeedViewPager.setCurrentItem(0);
                }

                SharedPreferences preferences = SPUtils.getSharedPreferences();
                // The preference defaults to true, so the hint is shown once per install. commit
                // writes false before the dialog opens, so the hint does not come back even if the
                // dialog is dismissed.
                if (preferences.getBoolean("first_custom_news_feed", true)) {
                    SPUtils.getEditor().putBoolean("first_custom_news_feed", false).commit();
                    PromptUtils.showNewPromptDialog(this, getString(R.string.first_custom_news_feed_hint),
                            "知道了", null);
                }

                break;
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.news_feed_return:
                finish();
                break;
            case R.id.news_feed_title_release:
                // Users who have not joined only get a toast asking them to join first. Joined
                // users always log the analytics event, even when the permission check below keeps
                // the dialog closed.
                if (isJoin) {
                    if (RoleUtils.isHaveReleaseNewsFeedAuth(role, isHaveReleaseNewsFeedAuth)){
                        releaseFirstTimeSelectTypeDialog.show();
                    }

                    if (isAlbum) {
                        UmengUtils.onEvent("family_record_add");
                    } else {
                        UmengUtils.onEvent("news_feed_add");
                    }
                } else {
                    PromptUtils.showToast("请先加入咱家");
                }

                break;
            case R.id.news_feed_title_search:
                // The tab flags follow the adapter's order. For example, tab 1 in album mode sends
                // featured false, important true and isAlbumLatest true, while tab 2 sends
                // featured true and isAlbumLatest false.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("collectionFlag", "photo_album");
                intent.putExtra("babyId", familyId);
                intent.putExtra("featured",  newsFeedViewPager.getCurrentItem() == 2);
                intent.putExtra("important", newsFeedViewPager.getCurrentItem() == 1);
                intent.putExtra("isAlbum", isAlbum);
                intent.putExtra("isAlbumLatest", isAlbum && (newsFeedViewPager.getCurrentItem() == 0 ||
                        newsFeedViewPager.getCurrentItem() == 1));
                intent.putExtra("isJoin", isJoin);
                intent.putExtra("role", role);
                intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
                startActivity(intent);

                if (isAlbum) {
                    UmengUtils.onEvent("family_record_search");
                } else {
                    UmengUtils.onEvent("news_feed_search");
                }
                break;
        }
    }

    /**
     * Fills the title views with the family nick and loads the avatar through Glide with a
     * circular transform.
     */
    private void setTitleFamilyInfo() {
        familyNickView.setText(familyNick);
        GlideAttach.loadCircleTransForm(this, familyAvatarView, familyAvatar);
    }

    @Override
    public void shareClick(int type) {
        // The same shareId and platform type are passed to every tab that exists, so the share
        // count stays in step wherever the entry is listed, and then NewsFeedUtils is notified
        // once.
        if (newsFeedFragment != null) {
            newsFeedFragment.addShareCnt(shareId, type);
        }
        if (newsFeedChoicenessFragment != null) {
            newsFeedChoicenessFragment.addShareCnt(shareId, type);
        }
        if (newsFeedImportantFragment != null) {
            newsFeedImportantFragment.addShareCnt(shareId, type);
        }
        if (newsFeedLatestFragment != null) {
            newsFeedLatestFragment.addShareCnt(shareId, type);
        }
        NewsFeedUtils.shareFirstCallback(shareId, type);
    }

    @Override
    public void shareSuccess(int platform) {
        // The three result callbacks only show a toast. The share count was already updated in
        // shareClick.
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int platform) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int platform) {
        PromptUtils.showToast(R.string.share_cancel);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Records the selected tab in DWApplication.isZhongyaoNew (1 latest, 2 important, 3
        // choiceness, 4 history), calls stopPlayer on that tab's fragment and logs an analytics
        // event that depends on album mode. Positions 1 and 2 log the same event names, and the
        // history branch, reached only in album mode, always logs the album event.
        if (position == 0) {
            // 最新

            DWApplication.isZhongyaoNew = 1;
            newsFeedLatestFragment.stopPlayer();
            if (isAlbum) {
                UmengUtils.onEvent("family_record_new_manual");
            } else {
                UmengUtils.onEvent("news_feed_record_new_manual");
            }
        } else if (position == 1) {
            // 重要
            DWApplication.isZhongyaoNew = 2;
            newsFeedImportantFragment.stopPlayer();
            if (isAlbum) {
                UmengUtils.onEvent("family_record_choiceness_manual");
            } else {
                UmengUtils.onEvent("news_feed_record_choiceness_manual");
            }
        } else if (position == 2) {
            // 精选
            DWApplication.isZhongyaoNew = 3;
            newsFeedChoicenessFragment.stopPlayer();
            if (isAlbum) {
                UmengUtils.onEvent("family_record_choiceness_manual");
            } else {
                UmengUtils.onEvent("news_feed_record_choiceness_manual");
            }
        }
        else {
            // 历史
            DWApplication.isZhongyaoNew = 4;
            newsFeedFragment.stopPlayer();
            UmengUtils.onEvent("family_record_history_manual");
        }

    }

    /**
     * Maps a position to its fragment in the adapter's order. Any value other than 1, 2 or 3
     * returns the latest tab.
     */
    private NewsFeedFragment getCurrentFragment(int position) {
       NewsFeedFragment newsFeedFragment = null;
        if (position == 3) {
            // 历史
            newsFeedFragment = this.newsFeedFragment;
        }
        else if (position == 2) {
            // 精选
            newsFeedFragment = this.newsFeedChoicenessFragment;
        }
        else if (position == 1) {
            // 重要
            newsFeedFragment = this.newsFeedImportantFragment;
        }
        else {
            // 最新
            newsFeedFragment = newsFeedLatestFragment;
        }
        return newsFeedFragment;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the fragments built in onCreate instead of creating new ones. FragmentPagerAdapter
     * calls getItem only when the fragment manager does not already hold a fragment for that
     * position.
     */
    class NewsFeedPageAdapter extends FragmentPagerAdapter {

        public NewsFeedPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // 最新
                    return newsFeedLatestFragment;
                case 1:
                    // 重要
                    return newsFeedImportantFragment;
                case 2:
                    // 精选
                    return newsFeedChoicenessFragment;
                case 3:
                    // 历史
                    return newsFeedFragment;

                default:
                    // An unexpected position falls back to the latest tab, the same fallback that
                    // getPageTitle uses.
                    return newsFeedLatestFragment;
            }
        }

        @Override
        public int getCount() {
            // Album mode shows four tabs including history. The news feed shows only latest,
            // important and choiceness.
            return (isAlbum) ?  4: 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem, so each tab label matches its page.
            switch (position) {
                case 0:
                    return getString(R.string.newest);
                case 1:
                    return getString(R.string.important);
                case 2:
                    return getString(R.string.choiceness);
                case 3:
                    return getString(R.string.history);
                default:
                    return getString(R.string.newest);
            }
        }
    }

}
