/*
 * Shows the current family's news feed as five pager tabs: latest, followed categories, followed
 * relatives, important and featured. onCreateView registers with the event bus and inflates the
 * layout. onViewCreated reads the current family into fields, builds the five child feeds around
 * one shared share dialog and one shared release dialog, and binds them to the pager and sliding
 * tab bar. Event-bus messages keyed by integers then delete posts, reset the tab, record a share
 * id or show tabs. Share callbacks feed that id back to the feeds. refreshData and msgRefresh act
 * on the tab recorded in currentPosition.
 */
package com.galvotra.daiwa.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoRecorderActivity;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.NoScrollViewPager;
import com.galvotra.daiwa.newsFeed.FriendsCircleLikeFriendsFragment;
import com.galvotra.daiwa.newsFeed.FriendsCircleLikeTypeFragment;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeActivity;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeSelectTypeDialog;
import com.galvotra.daiwa.newsFeed.friendscircle.NewsFeedFragment2;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.SearchActivity;
import com.galvotra.daiwa.videoSelector.MediaInfo;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class FindFragment2 extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, ShareCallback {
    private static final String LOG_TAG = "NewsFeedActivity";
    /**
     * Set to 0 in onViewCreated and passed to every child feed, the release dialog, the video
     * release screen and the search screen.
     */
    private long familyId;
    private String familyAvatar;
    private String familyNick;
    /**
     * Picks between album and news-feed variants of the title, the badge handling and the
     * analytics event names.
     */
    private boolean isAlbum;
    private int role;
    /**
     * Holds the baby's getClosePubFirst flag. Combined with role, it decides whether the release
     * button shows and whether the release dialog opens.
     */
    private boolean isHaveReleaseNewsFeedAuth;
    /**
     * Stays false unless every family lookup in onViewCreated succeeds.
     */
    private boolean isJoin;
    /**
     * Initial pager item. It stays 0 when the family lookup throws.
     */
    private int page;

    private SlidingTabLayout newsFeedTabLayout;
    private NoScrollViewPager newsFeedViewPager;
    private ImageView familyAvatarView;
    private TextView familyNickView;

    private NewsFeedFragment2 newsFeedLatestFragment;
    private NewsFeedFragment2 newsFeedImportantFragment;
    private NewsFeedFragment2 newsFeedChoicenessFragment;
    private ShareDialogV2 shareDialog;
    /**
     * Last id received with event key 109. shareClick uses it, and it is 0 until such a message
     * arrives.
     */
    private long shareId;
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;

    private FriendsCircleLikeTypeFragment newsFeedLikeTypeFragment;
    private FriendsCircleLikeFriendsFragment newsFeedLikeFrendsFragment;

    /**
     * Index into fragmentArrayList order. refreshData and msgRefresh switch on it.
     */
    private int currentPosition = 0;
    /**
     * Order here fixes each tab's position. It must match the title array given to the tab layout
     * and the position checks in onPageSelected, onClick and refreshData.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();

    private TextView tv_nojoin_family;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so events keep arriving while the view is gone
        // but the fragment still exists.
        EventBusUtils.register(this);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_find_2, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UserInfoUtils.getCurrentFamilyInfo();

        // Fields are assigned in order, so an exception partway through keeps the values already
        // set. For example, a null relation at the remark check leaves familyAvatar set but isJoin
        // false and role 0.
        try {
            familyId = 0;
            familyAvatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
            // An empty or null remark falls back to the baby's nickname. For example, remark ""
            // and baby nick "Lili" give familyNick "Lili".
            if (TextUtils.isEmpty(UserInfoUtils.getCurrentFamilyInfo().getRelation().getRemark())) {
                familyNick = UserInfoUtils.getCurrentFamilyInfo().getBaby().getBabyNick();
            } else {
                familyNick = UserInfoUtils.getCurrentFamilyInfo().getRelation().getRemark();
            }
            isAlbum = false;
            role = UserInfoUtils.getCurrentFamilyInfo().getRelation().getRole();
            isHaveReleaseNewsFeedAuth = UserInfoUtils.getCurrentFamilyInfo().getBaby().getClosePubFirst();
            isJoin = true;
            page = 0;
        } catch (Exception e) {
            //未加入家庭时保持默认值
        }

        tv_nojoin_family = (TextView) rootView.findViewById(R.id.tv_nojoin_family);
        rootView.findViewById(R.id.news_feed_return).setOnClickListener(this);

        familyAvatarView = (ImageView) rootView.findViewById(R.id.news_feed_title_family_avatar);
        familyNickView = (TextView) rootView.findViewById(R.id.news_feed_title_family_nick);


        rootView.findViewById(R.id.news_feed_title_release).setOnClickListener(this);
        rootView.findViewById(R.id.news_feed_title_search).setOnClickListener(this);

        // Both title views are hidden, though setTitleFamilyInfo still fills them at the end of
        // this method.
        familyAvatarView.setVisibility(View.GONE);
        familyNickView.setVisibility(View.GONE);

        ((TextView) rootView.findViewById(R.id.news_feed_title)).setText(isAlbum ? R.string.family_album : R.string.news_feed);

        if (!isAlbum) {
            BadgeUtils.clearBadgeNewsFeed();
            EventBusUtils.post(35);
        } else {
            BadgeUtils.removeBadgeFamilyAlbum(familyId);
            EventBusUtils.post(126);
        }

        // The button is hidden when not joined, or when the flag is set and the role is not admin.
        // With isJoin true, flag true and a non-admin role it is GONE. With the flag false it is
        // VISIBLE.
        if (!isJoin || (isHaveReleaseNewsFeedAuth && !RoleUtils.isAdmin(role))) {
            rootView.findViewById(R.id.news_feed_title_release).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.news_feed_title_release).setVisibility(View.VISIBLE);
        }

        // One dialog for all five feeds, with this fragment as the callback, so every share result
        // lands in shareClick and the share* toasts below.
        shareDialog = new ShareDialogV2(getActivity(), this);
        // Built once with the values read above. Later calls to joinOrNo do not rebuild it.
        releaseFirstTimeSelectTypeDialog = new ReleaseFirstTimeSelectTypeDialog(getActivity(), familyId, familyAvatar, familyNick, false, role);

        newsFeedTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.news_feed_tab_layout);
        newsFeedViewPager = (NoScrollViewPager) rootView.findViewById(R.id.news_feed_view_pager);

        //最新
        newsFeedLatestFragment = NewsFeedFragment2.buildNewsFeedFragment(isAlbum, false, true, isJoin, false, false, false, familyId, UserInfoUtils.getUserId(), familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth);
        // The three NewsFeedFragment2 builds differ only in the third, fifth and sixth booleans:
        // latest (true, false, false), featured (false, true, false), important (true, false,
        // true).
        newsFeedLatestFragment.setShareDialog(shareDialog);
        newsFeedLatestFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);


        //精选
        newsFeedChoicenessFragment = NewsFeedFragment2.buildNewsFeedFragment(isAlbum, false, false, isJoin, true, false, false, familyId, UserInfoUtils.getUserId(), familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth);
        newsFeedChoicenessFragment.setShareDialog(shareDialog);
        newsFeedChoicenessFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);

        //重要
        newsFeedImportantFragment = NewsFeedFragment2.buildNewsFeedFragment(isAlbum, false, true, isJoin, false, true, false, familyId, UserInfoUtils.getUserId(), familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth);
        newsFeedImportantFragment.setShareDialog(shareDialog);
        newsFeedImportantFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);


        // Both followed-list fragments are built with the same arguments as the latest feed.
        newsFeedLikeTypeFragment = FriendsCircleLikeTypeFragment.buildNewsFeedFragment(isAlbum, false, true, isJoin, false, false, false, familyId, UserInfoUtils.getUserId(), familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth);
        newsFeedLikeTypeFragment.setShareDialog(shareDialog);
        newsFeedLikeTypeFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);

        newsFeedLikeFrendsFragment = FriendsCircleLikeFriendsFragment.buildNewsFeedFragment(isAlbum, false, true, isJoin, false, false, false, familyId, UserInfoUtils.getUserId(), familyNick, familyAvatar, null, null, role, isHaveReleaseNewsFeedAuth);
        newsFeedLikeFrendsFragment.setShareDialog(shareDialog);
        newsFeedLikeFrendsFragment.setReleaseFirstTimeSelectTypeDialog(releaseFirstTimeSelectTypeDialog);

        // Clearing first keeps the list at five entries if onViewCreated runs again on the same
        // instance.
        fragmentArrayList.clear();
        fragmentArrayList.add(newsFeedLatestFragment);
        fragmentArrayList.add(newsFeedLikeTypeFragment);
        fragmentArrayList.add(newsFeedLikeFrendsFragment);
        fragmentArrayList.add(newsFeedImportantFragment);
        fragmentArrayList.add(newsFeedChoicenessFragment);

        // The child fragment manager ties the five pages to this fragment's lifecycle.
        newsFeedViewPager.setAdapter(new NewsFeedPageAdapter(getChildFragmentManager()));
        newsFeedViewPager.addOnPageChangeListener(this);
        newsFeedViewPager.setCurrentItem(page);
        // A limit equal to the page count (5) keeps every page alive on both sides of the current
        // one, so child references stay valid for refresh and delete calls.
        newsFeedViewPager.setOffscreenPageLimit(fragmentArrayList.size());
        newsFeedTabLayout.setViewPager(newsFeedViewPager, new String[]{"最新","关注的分类","关注的亲友", "重要", "精选"});

        newsFeedTabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {

                // currentPosition changes here and on event 62, and starts at 0. onPageSelected
                // never updates it, so msgRefresh and refreshData follow the last tab tap.
                currentPosition = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // INVISIBLE keeps the tab bar's layout space. joinOrNo later treats INVISIBLE as the
        // not-joined state when deciding whether to refresh.
        if (UserInfoUtils.getCurrentFamilyInfo() == null) {
            //未加入
            newsFeedTabLayout.setVisibility(View.INVISIBLE);
            tv_nojoin_family.setVisibility(View.VISIBLE);
        } else {
            tv_nojoin_family.setVisibility(View.GONE);
            newsFeedTabLayout.setVisibility(View.VISIBLE);
        }


        setTitleFamilyInfo();
    }

    /**
     * Returns the tab recorded by taps and key 62, which may differ from the pager's current item.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These two request codes are handed to the Tencent SDK with the QQ API's share listener,
        // so QQ share results reach that listener.
        if (requestCode == 10103
                || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2, getActivity())).getShareListener());
        } else if (requestCode == 2344) {
            if (resultCode == Activity.RESULT_OK) {
                MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("mediaInfo");
                if (mediaInfo != null) {//拍摄成功后跳转
                    XLog.i(LOG_TAG, "选中视频：" + mediaInfo.filePath);
                    // Duration is divided by 1000 with truncation, so 65400 becomes 65. Size is
                    // file length divided by 1024, so 1572864 bytes gives 1536. A missing file has
                    // length 0.
                    FirstResult.Video video = new FirstResult.Video(
                            mediaInfo.filePath, mediaInfo.thumbnailPath, mediaInfo.thumbnailUri, mediaInfo.id, mediaInfo.type, mediaInfo.duration / 1000, mediaInfo.width, mediaInfo.height, (int) (new File(mediaInfo.filePath).length() / 1024), "");
                    ReleaseFirstTimeActivity.startReleaseFirstTimeActivity(getActivity(), familyId, familyAvatar, familyNick, video, true, false, role);
                } else {
                    XLog.e(LOG_TAG, "mediaInfo 为空！");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each grant result is checked on its own. A denied entry shows a toast, and a granted
        // entry builds the recorder settings and starts recording.
        if (requestCode == 235) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    PromptUtils.showToast("获取权限失败");
                } else {
                    // The recording, video and crop limits all use 5000 for the minimum and 5 * 60
                    // * 1000 = 300000 for the maximum, so the three pairs agree.
                    AliyunSnapVideoParam snapVideoParam = new AliyunSnapVideoParam.Builder()
                            .setResolutionMode(3)
                            .setRatioMode(2)
                            .setRecordMode(0)
                            .setBeautyLevel(80)
                            .setBeautyStatus(false)
                            .setCameraType(CameraType.BACK)
                            .setFlashType(FlashType.OFF)
                            .setNeedClip(true)
                            .setMaxDuration(5 * 60 * 1000)
                            .setMinDuration(5000)
                            .setVideoQuality(VideoQuality.SD)
                            .setGop(5)
                            .setVideoBitrate(2000)
                            .setVideoCodec(VideoCodecs.H264_HARDWARE)
                            .setMinVideoDuration(5 * 1000)
                            .setMaxVideoDuration(5 * 60 * 1000)
                            .setMinCropDuration(5 * 1000)
                            .setFrameRate(25)
                            .setCropMode(VideoDisplayMode.SCALE)
                            .build();
                    // The activity is started with request code 2344, the code onActivityResult
                    // checks for a recorded video.
                    VideoRecorderActivity.startRecordForResult(getActivity(), true, 2344, snapVideoParam);
                }

            }
        }
    }

    /**
     * Does nothing unless the recorded tab is the latest feed (0) and that feed exists.
     */
    public void msgRefresh() {
        if (newsFeedLatestFragment != null && currentPosition == 0) {
            newsFeedLatestFragment.msgRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // Keys with no case here are ignored.
        int key = message.getKey();
        switch (key) {
            case 9://有新消息
                if (!isAlbum) {
                    // receiveNewMessage is posted through the activity's UI thread and only for
                    // the news-feed variant.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newsFeedLatestFragment.receiveNewMessage();
                        }
                    });
                }
                break;
            case 47:
                try {
                    // A missing or non-boolean value throws and is caught here. Only true shows
                    // the tab bar, and false changes nothing.
                    boolean iscancelfamily = (boolean) message.get("iscancelfamily");
                    if (iscancelfamily) {
                        newsFeedTabLayout.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 56:
                // The sender must put all three values. Unboxing a missing one throws, and there
                // is no catch in this case.
                long firstTimeId = (long) message.get("firstTimeId");
                boolean isFeatured = (boolean) message.get("isFeatured");
                boolean isImportant = (boolean) message.get("isImportant");

                // The latest feed always gets the delete. Featured and important get it only when
                // their flags say the post was there. The two followed-list fragments are not
                // called.
                if (newsFeedLatestFragment != null) {
                    newsFeedLatestFragment.deleteFamilyCircle(firstTimeId);
                }

                if (isFeatured) {
                    newsFeedChoicenessFragment.deleteFamilyCircle(firstTimeId);
                }

                if (isImportant) {
                    newsFeedImportantFragment.deleteFamilyCircle(firstTimeId);
                }
                break;
            case 62:
                try {
                    // The null check covers messages arriving before onViewCreated has bound the
                    // tab bar. currentPosition is still reset.
                    if (newsFeedTabLayout != null)
                        newsFeedTabLayout.setCurrentTab(0);
                    currentPosition = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 109:
                // Stored for the next shareClick, which reports the share against this id.
                shareId = (long) message.get("shareId");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_feed_title_release:
                if (isJoin) {
                    // The dialog opens only when RoleUtils allows it, but the analytics event
                    // fires on every click from a joined user.
                    if (RoleUtils.isHaveReleaseNewsFeedAuth(role, isHaveReleaseNewsFeedAuth)) {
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
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("collectionFlag", "photo_album");
                intent.putExtra("babyId", familyId);
                // Pager item 4 sets featured and item 3 sets important. On item 3, featured is
                // false and important is true.
                intent.putExtra("featured", newsFeedViewPager.getCurrentItem() == 4 ? true : false);
                intent.putExtra("important", newsFeedViewPager.getCurrentItem() == 3 ? true : false);
                intent.putExtra("isAlbum", isAlbum);
                // True only in the album variant on pager item 0 or 1. Otherwise it is false.
                intent.putExtra("isAlbumLatest", isAlbum ? (newsFeedViewPager.getCurrentItem() == 0 || newsFeedViewPager.getCurrentItem() == 1) : false);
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
     * Fills the hidden title views. With no family, familyNick and familyAvatar keep their default
     * null.
     */
    private void setTitleFamilyInfo() {
        familyNickView.setText(familyNick);
        GlideAttach.loadCircleTransForm(getContext(), familyAvatarView, familyAvatar);
    }

    @Override
    public void shareClick(int shareType) {
        if (newsFeedChoicenessFragment != null) {
            newsFeedChoicenessFragment.addShareCnt(shareId, shareType);
        }
        if (newsFeedImportantFragment != null) {
            newsFeedImportantFragment.addShareCnt(shareId, shareType);
        }
        if (newsFeedLatestFragment != null) {
            newsFeedLatestFragment.addShareCnt(shareId, shareType);
        }
        NewsFeedUtils.shareFirstCallback(shareId, shareType);

    }

    @Override
    public void shareSuccess(int shareType) {
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int shareType) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int shareType) {
        PromptUtils.showToast(R.string.share_cancel);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Calls stopPlayer on the feed of the page being selected. Positions 3 and 4 send the same
     * choiceness event. Positions 1 and 2 send the history event in both variants.
     */
    @Override
    public void onPageSelected(int position) {
        // Positions 0, 3 and 4 store 1, 2 and 3 in the shared static. Every other position stores
        // 4. currentPosition is not touched here.
        if (position == 0) {
            DWApplication.isZhongyaoNew = 1;
            newsFeedLatestFragment.stopPlayer();
            if (isAlbum) {
                UmengUtils.onEvent("family_record_new_manual");
            } else {
                UmengUtils.onEvent("news_feed_record_new_manual");
            }
        } else if (position == 3) {
            DWApplication.isZhongyaoNew = 2;
            newsFeedImportantFragment.stopPlayer();
            if (isAlbum) {
                UmengUtils.onEvent("family_record_choiceness_manual");
            } else {
                UmengUtils.onEvent("news_feed_record_choiceness_manual");
            }
        } else if (position == 4) {
            DWApplication.isZhongyaoNew = 3;
            newsFeedChoicenessFragment.stopPlayer();
            if (isAlbum) {
                UmengUtils.onEvent("family_record_choiceness_manual");
            } else {
                UmengUtils.onEvent("news_feed_record_choiceness_manual");
            }
        } else {
            DWApplication.isZhongyaoNew = 4;
            UmengUtils.onEvent("family_record_history_manual");
        }


    }

    /**
     * Refreshes only the fragment at currentPosition in list order. Values outside 0 to 4 do
     * nothing.
     */
    public void refreshData() {
        if (currentPosition == 0) {
            if (newsFeedLatestFragment != null) {
                newsFeedLatestFragment.pullRefreshData();
            }
        } else if (currentPosition == 1) {
            if (newsFeedLikeTypeFragment != null) {
                newsFeedLikeTypeFragment.pullRefreshData();
            }
        } else if (currentPosition == 2) {
            if (newsFeedLikeFrendsFragment != null) {
                newsFeedLikeFrendsFragment.pullRefreshData();
            }
        } else if (currentPosition == 3) {
            if (newsFeedImportantFragment != null) {
                newsFeedImportantFragment.pullRefreshData();
            }
        } else if (currentPosition == 4) {

            if (newsFeedChoicenessFragment != null) {
                newsFeedChoicenessFragment.pullRefreshData();
            }
        }
    }

    /**
     * Changes only visibility and refreshes feeds. familyNick, role and isJoin keep the values
     * read in onViewCreated.
     */
    public void joinOrNo() {
        if (UserInfoUtils.getCurrentFamilyInfo() == null) {
            //未加入
            if (tv_nojoin_family != null) {
                tv_nojoin_family.setVisibility(View.VISIBLE);
            }
            if (newsFeedTabLayout != null) {
                newsFeedTabLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            //已加入后刷新
            if (newsFeedTabLayout.getVisibility() == View.INVISIBLE) {
                if (newsFeedLatestFragment != null) {
                    newsFeedLatestFragment.pullRefreshData();
                }
                if (newsFeedImportantFragment != null) {
                    newsFeedImportantFragment.pullRefreshData();
                }
                if (newsFeedChoicenessFragment != null) {
                    newsFeedChoicenessFragment.pullRefreshData();
                }
            }
            if (tv_nojoin_family != null) {
                tv_nojoin_family.setVisibility(View.GONE);
            }
            if (newsFeedTabLayout != null) {
                newsFeedTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An inner class that reads the outer fragmentArrayList. getItem hands back the instances
     * built in onViewCreated rather than creating new ones.
     */
    class NewsFeedPageAdapter extends FragmentPagerAdapter {

        public NewsFeedPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }
    }
}
