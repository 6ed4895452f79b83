/*
 * Hosts a three-page ViewPager under a sliding tab strip, with a search button and a release
 * button in the title bar. onViewCreated builds the three child fragments and one shared
 * ShareDialogV2, and the pager adapter then writes back whichever instances the child
 * FragmentManager actually attaches. The search button picks a search screen and its extras from
 * the current tab and from FindFragment2's position. The release button opens a type-selection
 * dialog, and a video chosen later arrives through onActivityResult to start the release screen.
 * Share callbacks report on the id most recently recorded from EventBus key 109.
 */
package com.galvotra.daiwa.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.NoScrollViewPager;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.newsFeed.RecommentFeedFragment;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeActivity;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeSelectTypeDialog;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.SearchActivity;
import com.galvotra.daiwa.videoSelector.MediaInfo;
import com.galvotra.lite.view.SearchLiteActivity;
import com.galvotra.lite.view.fragment.LiteFragment;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.support.share.ShareCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class FindFragmentMain extends BaseFragment implements View.OnClickListener, ShareCallback {
    private static final String LOG_TAG = "FindFragmentMain";

    /**
     * Children for pages 0, 1 and 2. instantiateItem overwrites these with the attached instances,
     * so joinOrNo, msgRefresh and refreshData reach the fragments actually on screen.
     */
    FindFragment2 findFragment2;
    RecommentFeedFragment recommentFeedFragment;
    LiteFragment liteFragment;

    private NoScrollViewPager newsFeedViewPager;
    private SlidingTabLayout newsFeedTabLayout;

    private ImageView news_feed_title_search;
    private ImageView news_feed_title_release;
    private boolean isJoin;
    private String familyAvatar;
    private String familyNick;
    private boolean isAlbum;  //标识该页面是否是亲友圈相册
    private int role;  //标识用户身份
    private boolean isHaveReleaseNewsFeedAuth;  //成员是否有发布动态的权限
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;

    private int page;
    /**
     * Same value as Activity.RESULT_OK; compared against resultCode in onActivityResult.
     */
    private static final int RESULT_OK = -1;
    private ShareDialogV2 shareDialog;
    /**
     * Set by EventBus key 109 and read by shareClick and shareSuccess; it stays 0 until the first
     * such event arrives.
     */
    private long shareId;
    /**
     * Kept across clicks. onClick sets it for tabs 0 and 2 before launching SearchActivity, while
     * tab 1 opens another screen and leaves it unchanged.
     */
    private String searchType = "photo_album";  //右上角搜索默认查询相册

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the inherited rootView so that onViewCreated can look up child views through
        // it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_find_main, container, false);
        return rootView;
    }

    /**
     * 记录待分享动态的id
     *
     * @param message
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // Only key 109 is handled here. The value is cast to long, so the sender must put a Long
        // under "shareId".
        switch (message.getKey()) {
            case 109:
                shareId = (long) message.get("shareId");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so events keep arriving while the
        // fragment is hidden, until it is destroyed.
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtils.register(this);
        newsFeedTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.news_feed_tab_layout);
        newsFeedViewPager = (NoScrollViewPager) rootView.findViewById(R.id.news_feed_view_pager);
        news_feed_title_search = (ImageView) rootView.findViewById(R.id.news_feed_title_search);
        news_feed_title_search.setOnClickListener(this);
        news_feed_title_release = (ImageView) rootView.findViewById(R.id.news_feed_title_release);
        news_feed_title_release.setOnClickListener(this);

        // One dialog per view, with this fragment as its ShareCallback. It is given to the
        // recommend fragment here and again in instantiateItem.
        shareDialog = new ShareDialogV2(getActivity(), this);
        // Built with every flag false and every number, string and object argument empty. A
        // restored instance may replace it in instantiateItem.
        recommentFeedFragment = RecommentFeedFragment.buildNewsFeedFragment(false, false, false,  false, false, false, false, 0, 0, "", "", null, null,0, false);
        recommentFeedFragment.setShareDialog(shareDialog);
        findFragment2 = new FindFragment2();
        liteFragment = new LiteFragment();
        // Titles are in position order, matching getItem. An offscreen limit of 2 with three pages
        // keeps all three alive once created, so switching tabs destroys none of them.
        newsFeedViewPager.setAdapter(new NewsFeedPageAdapter(getChildFragmentManager()
                , new String[]{"亲友圈", "直播", "推荐"}));
        newsFeedViewPager.setCurrentItem(0);
        newsFeedViewPager.setOffscreenPageLimit(2);
        newsFeedTabLayout.setViewPager(newsFeedViewPager);
        // The nickname is the relation remark when it is non-empty, otherwise the baby nickname.
        // Any exception in this chain hides the release button, but the null check below sets
        // visibility again, so the final state depends only on whether family info is null.
        try {
            familyAvatar = UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();
            if (TextUtils.isEmpty(UserInfoUtils.getCurrentFamilyInfo().getRelation().getRemark())){
                familyNick = UserInfoUtils.getCurrentFamilyInfo().getBaby().getBabyNick();
            }else {
                familyNick = UserInfoUtils.getCurrentFamilyInfo().getRelation().getRemark();
            }
        } catch (Exception e) {
            news_feed_title_release.setVisibility(View.INVISIBLE);
        }
        if (UserInfoUtils.getCurrentFamilyInfo() == null) {
            news_feed_title_release.setVisibility(View.INVISIBLE);
        } else {
            news_feed_title_release.setVisibility(View.VISIBLE);
        }

        //初始化选择类型的对话框
        releaseFirstTimeSelectTypeDialog = new ReleaseFirstTimeSelectTypeDialog(getActivity(), 0, "", "", false, role);
    }

    /**
     * Forwards to page 0, then reapplies the rule from onViewCreated: the release button is
     * visible only when current family info exists. The null checks allow calls before the view is
     * built.
     */
    public void joinOrNo() {
        if (findFragment2 != null) {
            findFragment2.joinOrNo();
        }
        if (UserInfoUtils.getCurrentFamilyInfo() == null) {
            if (news_feed_title_release != null) {
                news_feed_title_release.setVisibility(View.INVISIBLE);
            }
        } else {
            if (news_feed_title_release != null) {
                news_feed_title_release.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2344 with RESULT_OK is handled, and it expects a MediaInfo under
        // "mediaInfo"; every other combination is ignored.
        if (requestCode == 2344) {
            if (resultCode == RESULT_OK) {
                MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("mediaInfo");
                if (mediaInfo != null) {
                    XLog.i(LOG_TAG, "选中视频：" + mediaInfo.filePath);
                    // Duration is divided by 1000 and file size by 1024 using integer division,
                    // e.g. duration 15300 gives 15 and a 2,621,440-byte file gives 2560.
                    // File.length() returns 0 when the file is missing.
                    FirstResult.Video video = new FirstResult.Video(mediaInfo.filePath
                            , mediaInfo.thumbnailPath
                            , mediaInfo.thumbnailUri
                            , mediaInfo.id
                            , mediaInfo.type
                            , mediaInfo.duration / 1000
                            , mediaInfo.width
                            , mediaInfo.height
                            , (int) (new File(mediaInfo.filePath).length() / 1024)
                            , "");
                    // Opens the release screen directly with this video, without going through the
                    // type dialog.
                    ReleaseFirstTimeActivity.startReleaseFirstTimeActivity(getActivity()
                            , 0, "", ""
                            , video
                            , true
                            , false
                            , role);

                } else {
                    XLog.e(LOG_TAG, "mediaInfo 为空！");
                }
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        final Intent intent;
        switch (v.getId()) {
            case R.id.news_feed_title_search:
                // Tabs 0 and 2 set searchType and fall through to SearchActivity. Tab 1 opens
                // SearchLiteActivity with index 2, and its break leaves the switch, so the
                // SearchActivity launch and analytics below are skipped.
                if(newsFeedTabLayout.getCurrentTab() == 0) {
                    searchType = "photo_album";
                }else if(newsFeedTabLayout.getCurrentTab() == 1){
                    intent = new Intent(getActivity(), SearchLiteActivity.class);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                    break;
                }else if(newsFeedTabLayout.getCurrentTab() == 2) {
                    searchType = "family_recomm";
                }
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("collectionFlag", searchType);
                intent.putExtra("babyId", 0);
                // FindFragment2's position turns on at most one of four flags: 1 gives isLikeType,
                // 2 isLikeFriend, 3 important, 4 featured. Any other position sends all four as
                // false. The position is read even when tab 2 is showing.
                intent.putExtra("featured", findFragment2.getCurrentPosition()==4);
                intent.putExtra("important", findFragment2.getCurrentPosition()==3);
                intent.putExtra("isLikeType", findFragment2.getCurrentPosition()==1);
                intent.putExtra("isLikeFriend", findFragment2.getCurrentPosition()==2);
                intent.putExtra("isAlbum", isAlbum);
                // True only when isAlbum is set and the pager is on page 0 or 1.
                intent.putExtra("isAlbumLatest", isAlbum && (newsFeedViewPager.getCurrentItem() == 0 || newsFeedViewPager.getCurrentItem() == 1));
                intent.putExtra("isJoin", isJoin);
                intent.putExtra("role", role);
                intent.putExtra("isHaveReleaseNewsFeedAuth",isHaveReleaseNewsFeedAuth);
                startActivity(intent);
                // The analytics event name depends only on isAlbum, not on the tab.
                if (isAlbum) {
                    UmengUtils.onEvent("family_record_search");
                } else {
                    UmengUtils.onEvent("news_feed_search");
                }
                break;
            //跳转到发亲友圈选择页面
            case R.id.news_feed_title_release:
                // Without current family info only a toast appears. With it, the dialog opens only
                // when RoleUtils allows role with the permission flag, but the analytics event is
                // sent either way.
                if (UserInfoUtils.getCurrentFamilyInfo() != null) {
                    if(RoleUtils.isHaveReleaseNewsFeedAuth(role, isHaveReleaseNewsFeedAuth)){
                        // The dialog is told it was opened from this fragment before it is shown.
                        releaseFirstTimeSelectTypeDialog.setFromFragment(true, this);
                        releaseFirstTimeSelectTypeDialog.show();
                    }
                    if (isAlbum) {
                        UmengUtils.onEvent("family_record_add");
                    } else {
                        UmengUtils.onEvent("news_feed_add");
                    }
                } else {
                    PromptUtils.showToast("请选择家");
                }
                break;
        }
    }

    /**
     * Forwarded to FindFragment2 only.
     */
    public void msgRefresh() {
        if (findFragment2 != null) {
            findFragment2.msgRefresh();
        }
    }

    /**
     * Refreshes only the visible tab: tab 0 reloads FindFragment2, tab 2 pulls the recommend feed,
     * and tab 1 does nothing.
     */
    public void refreshData() {
        if (newsFeedTabLayout.getCurrentTab() == 0) {
            if (findFragment2 != null) {
                findFragment2.refreshData();
            }
        } else if (newsFeedTabLayout.getCurrentTab() == 2) {
            if (recommentFeedFragment != null) {
                recommentFeedFragment.pullRefreshData();
            }
        }
    }

    @Override
    public void shareClick(int shareType) {
        // Reports the share of shareId with the chosen type when it is picked, before its outcome
        // is known.
        NewsFeedUtils.shareFirstCallback(shareId, shareType);
    }

    @Override
    public void shareSuccess(int shareType) {
        // Only the recommend fragment's share count is updated, whichever tab the share started
        // from.
        if (recommentFeedFragment != null){
            recommentFeedFragment.addShareCnt(shareId, shareType);
        }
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding releases every player held by JCVideoPlayerStandard, so playback stops when
        // another screen covers this one.
        if (hidden) {
            JCVideoPlayerStandard.releaseAllVideos();
        }
    }

    /**
     * Serves the outer fragment's three fields; getCount fixes the positions at 0 to 2.
     */
    class NewsFeedPageAdapter extends FragmentPagerAdapter {
        private String[] tabs;

        public NewsFeedPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getPageTitle indexes this array by position, so it needs at least three entries.
         */
        public NewsFeedPageAdapter(FragmentManager fm, String[] tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is already in
            // the FragmentManager. Positions outside 0 to 2 return null.
            switch (position) {
                case 0:
                    return findFragment2;
                case 1:
                    return liteFragment;
                case 2:
                    return recommentFeedFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment the FragmentManager restored after recreation or the
            // one from getItem. Writing it back keeps the outer fields, and the recommend page's
            // share dialog, tied to the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    findFragment2 = (FindFragment2) fragment;
                    break;
                case 1:
                    liteFragment = (LiteFragment) fragment;
                    break;
                case 2:
                    recommentFeedFragment = (RecommentFeedFragment) fragment;
                    recommentFeedFragment.setShareDialog(shareDialog);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
