/*
 * Shows a paged news feed from FirstApi.likeFriendsList, with a banner, an error placeholder, a
 * new-message button and a retry bar for a failed upload, all held in one list header. Loading is
 * lazy: tryLoadData runs from setUserVisibleHint, onActivityCreated and onResume, but fetches only
 * once the view exists and the page is visible. Each fetch goes through getNewsFeed to
 * requestSuccess or requestFailed, which fill the adapter, and afterwards min and max are reread
 * from the adapter as cursors for the next load-more or refresh. EventBus messages adjust the
 * shown items in place or mark the data stale through isDataLoaded, needRefrensh and
 * deleteFollowList, which the next tryLoadData applies.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.ActivityApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.ActiveListResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.NewsFeedListResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadUtils;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.Task;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserMessageActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FriendsCircleLikeFriendsFragment extends LikeFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    private static final String LOG_TAG = "NewsFeedFragment";

    // 空数据错误码
    private static final int ERROR_NO_DATA = 1;
    // 网络错误码
    private static final int ERROR_NET = 2;

    /**
     * Passed to NewsFeedAdapter in onViewCreated; the request in getNewsFeed does not use it.
     */
    private long userId;

    // 家圈id
    private long familyId;
    // 家圈名字
    private String familyNick;
    // 家圈头像
    private String familyAvatar;

    private LinearLayoutManager layoutManager;
    // news feed 列表控件
    private XRecyclerView newsFeedListView;
    // news feed 适配器
    private NewsFeedAdapter adapter;

    private NewsFeedBannerView newsFeedBannerView;

    /**
     * Written on every scroll callback by MyScrollListener; nothing in this class reads it back.
     */
    private int firstvisiablePosition = 0;

    // 是否是事件详情的fragment，false表示为动态详情,true表示事件详情
    private boolean isAlbum;
    // 个人动态
    private boolean isPersonal;
    // 是否展示家圈最新
    private boolean isJoin;
    // true表示最新，默认false
    private boolean isAlbumLatest;
    // 是否是精选的动态
    private boolean isChoiceness;

    private boolean isImportant;


    // 模拟信息的布局
    private View fakeLayout;
    // 模拟信息按钮
    private Button errorBtn;
    // 模拟信息文本
    private TextView errorHint;
    // 当前显示的错误码
    private int errorCode;

    // 近期精彩时间范围
    private Long sTime, eTime;
    // 搜索内容
    private String word;

    private String keywords;
    private String albumSearchKey;


    // 低版本 通知消息按钮
    private Button newMessage;


    private View headerView;
    private View retry;

    private int role;
    private boolean isHaveReleaseNewsFeedAuth;

    /**
     * 页数
     */
    private int page = 1;
    /**
     * Sort id of the last shown item, taken by getMin after each success and sent as the cursor
     * when loading more.
     */
    private long min;
    /**
     * Sort id of the newest shown item, taken by getMax after each refresh and sent as the cursor
     * when refreshing; it starts at 0 for the first load.
     */
    private long max;

    private boolean isSearch;
    // fragment是否初始化view
    private boolean isViewCreated;
    // fragment是否将可见
    private boolean isVisibleToUser;
    // 数据是否加载过
    private boolean isDataLoaded;
    private Gson gson;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        tryLoadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        tryLoadData();
    }

    /**
     * Fetches only when both the view exists and the page is visible, so the first of the three
     * lifecycle calls to see both does the first load. Later calls only apply pending unfollow
     * removals; once isDataLoaded is cleared by an event, the next call reloads fully.
     */
    public void tryLoadData() {
        if (isViewCreated && isVisibleToUser) {
            if (!isDataLoaded) {
                loadData();
            } else {
                if (needRefrensh) {
                    setData();
                }
            }
            isDataLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoadData();
    }

    /**
     * Banner and feed are requested side by side, so they can come back in either order.
     */
    private void loadData() {

        getBanner();
        getNewsFeed(1, max);
    }


    /**
     * isNew is stored under the key isAlbumLatest. sTime and eTime are not put here, so a fragment
     * built this way reads them back as null, which every check in this class treats as having no
     * time filter.
     */
    public static FriendsCircleLikeFriendsFragment buildNewsFeedFragment(boolean isAlbum, boolean isPersonal,
                                                                           boolean isNew, boolean isJoin, boolean isChoiceness, boolean isImportant, boolean isSearch, long familyId, long userId,
                                                                           String familyNick, String familyAvatar, String word,
                                                                           String keywords, int role, boolean isHaveReleaseNewsFeedAuth) {


        FriendsCircleLikeFriendsFragment fragment = new FriendsCircleLikeFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAlbum", isAlbum);
        bundle.putBoolean("isPersonal", isPersonal);
        bundle.putBoolean("isAlbumLatest", isNew);
        bundle.putBoolean("isChoiceness", isChoiceness);
        bundle.putBoolean("isImportant", isImportant);
        bundle.putLong("familyId", familyId);
        bundle.putLong("userId", userId);
        bundle.putString("familyNick", familyNick);
        bundle.putString("familyAvatar", familyAvatar);
        bundle.putBoolean("isJoin", isJoin);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("word", word);
        bundle.putString("keywords", keywords);
        bundle.putInt("role", role);
        bundle.putBoolean("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);


        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getArguments must be non-null here, so the fragment has to be built through
        // buildNewsFeedFragment or given arguments in the same way.
        isAlbum = getArguments().getBoolean("isAlbum");
        isPersonal = getArguments().getBoolean("isPersonal");
        isAlbumLatest = getArguments().getBoolean("isAlbumLatest");
        isChoiceness = getArguments().getBoolean("isChoiceness");
        isImportant = getArguments().getBoolean("isImportant");
        isJoin = getArguments().getBoolean("isJoin");
        isSearch = getArguments().getBoolean("isSearch");
        familyId = getArguments().getLong("familyId");
        userId = getArguments().getLong("userId");
        // Read with get and a cast rather than getLong so that an absent value stays null instead
        // of becoming 0.
        sTime = (Long) getArguments().get("sTime");
        eTime = (Long) getArguments().get("eTime");
        word = getArguments().getString("word");

        keywords = getArguments().getString("keywords");

        familyNick = getArguments().getString("familyNick");
        familyAvatar = getArguments().getString("familyAvatar");
        role = getArguments().getInt("role");
        isHaveReleaseNewsFeedAuth = getArguments().getBoolean("isHaveReleaseNewsFeedAuth");
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_feed, container, false);

        gson = new Gson();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        newsFeedListView = (XRecyclerView) view.findViewById(R.id.news_feed_list);
        layoutManager = new LinearLayoutManager(getActivity());
        newsFeedListView.setLayoutManager(layoutManager);
        // The adapter is created once per view from the flags read in onCreateView and decides per
        // mode how items are drawn.
        adapter = new NewsFeedAdapter(getActivity(), layoutManager, userId, isAlbum, isPersonal, isAlbumLatest, isChoiceness, isImportant, isSearch, isJoin, role, isHaveReleaseNewsFeedAuth);
        adapter.setShareDialog(shareDialog);
        newsFeedListView.setAdapter(adapter);
        bindVideoList(newsFeedListView);
        newsFeedListView.setLoadingListener(this);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_feed_banner, newsFeedListView, false);

        errorBtn = (Button) headerView.findViewById(R.id.error_btn);
        errorHint = (TextView) headerView.findViewById(R.id.error_hint);
        fakeLayout = headerView.findViewById(R.id.fake_layout);
        errorBtn.setOnClickListener(this);
        newMessage = headerView.findViewById(R.id.new_message);

        retry = headerView.findViewById(R.id.retry_first_time_layout);
        FirstResult.Data data = FirstAsyncUploadHelp.getInstance().getFailedData();
        // The retry bar is shown only in the latest view and only when a failed upload is
        // recorded; the featured, pinned and personal views always hide it.
        if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && isAlbumLatest && !isChoiceness && !isImportant && !isPersonal) {
            retry.setVisibility(View.VISIBLE);
        } else {
            retry.setVisibility(View.GONE);
        }

        newsFeedListView.setFootViewText("加载中...", "");

        headerView.findViewById(R.id.retry_first_time).setOnClickListener(this);
        headerView.findViewById(R.id.cancel_retry_first_time).setOnClickListener(this);
        newMessage.setOnClickListener(this);
        // The adapter is told about the header before the header is added to the list.
        adapter.setHaveHeader(true);
        newsFeedListView.addHeaderView(headerView);

        myScrollListener = new MyScrollListener();
        newsFeedListView.addOnScrollListener(myScrollListener);

    }

    private ShareDialogV2 shareDialog;
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;

    @Override
    public void setShareDialog(ShareDialogV2 shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void setReleaseFirstTimeSelectTypeDialog(ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {
        this.releaseFirstTimeSelectTypeDialog = releaseFirstTimeSelectTypeDialog;
    }

    /**
     * Stops adapter playback when the page leaves the screen; stopPlayer does the same on request
     * and also checks for a null adapter.
     */
    @Override
    public void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Set when an unfollow arrives on an already loaded page, so that tryLoadData calls setData
     * instead of doing nothing.
     */
    private boolean needRefrensh;

    /**
     * Removes the posts of every unfollowed user in deleteFollowList from the shown list, then
     * clears the queue. If nothing is left, the feed is reloaded; otherwise the adapter is told to
     * redraw. Any error is printed and swallowed so a resume never crashes here.
     */
    private void setData() {
        try {
            if (adapter != null) {
                List<FirstResult.Data> data = adapter.getNewsFeedList();
                if (deleteFollowList.size() > 0) {
                    if (data != null && data.size() > 0) {
                        // Walks from the end so that a removal never shifts an index still to be
                        // checked. With users [7, 3, 7] and 7 queued, index 2 goes, index 1 stays
                        // and index 0 goes, leaving [3].
                        for (int i = data.size() - 1; i >= 0; i--) {
                            if (deleteFollowList.contains(data.get(i).getUserId())) {
                                data.remove(i);
                            }
                        }

                    }
                    deleteFollowList.clear();
                    if (data.size() == 0) {
                        onRefresh();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


    }

    @Override
    public void stopPlayer() {
        if (adapter != null)
            adapter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtils.unRegister(this);
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    /**
     * Reuses the intent handed in by the parent, retargets it to SettingFollowFriendsActivity and
     * starts it with request code 1001.
     */
    @Override
    public void OnRightTextClick(Intent intent) {
        super.OnRightTextClick(intent);
        intent.setClass(getActivity(), SettingFollowFriendsActivity.class);
        startActivityForResult(intent, 1001);

    }

    /**
     * For error_btn, errorCode records which placeholder showShowFakeLayout last drew: on empty
     * data it opens the publish dialog only for users allowed to publish and only if a dialog was
     * set, and on a network error it refreshes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_btn:
                if (errorCode == ERROR_NO_DATA) {

                    if (RoleUtils.isHaveReleaseNewsFeedAuth(role, isHaveReleaseNewsFeedAuth)) {
                        if (releaseFirstTimeSelectTypeDialog != null) {
                            releaseFirstTimeSelectTypeDialog.show();
                        }
                    }

                } else {
                    onRefresh();
                }
                break;

            case R.id.cancel_retry_first_time:
                // Cancelling removes the failed post from the shown list by its id before the
                // stored failed record is dropped.
                FirstResult.Data data = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (data != null) {
                    deleteFamilyCircle(data.get_id());
                }
                retry.setVisibility(View.GONE);
                FirstAsyncUploadHelp.getInstance().deleteFailedData();
                break;

            case R.id.retry_first_time:
                FirstResult.Data failedData = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (failedData != null) {
                    // Clears the retry count for the failed post and restarts each of its upload
                    // tasks that is not done yet.
                    AsyncUploadDBHelp.zeroRetryTime(failedData.get_id(), Function.FIRST.getValue());
                    List<Task> taskList = AsyncUploadDBHelp.getUnUploadTaskByGroupID(Function.FIRST, failedData.get_id());
                    if (taskList != null) {
                        for (Task task : taskList) {
                            AsyncUploadUtils.startAsyncUploadTask(task, false);
                        }
                    } else {
                        // With no task list, the failed record is dropped, but only if it is still
                        // the same post, since the record may have changed meanwhile.
                        if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && FirstAsyncUploadHelp.getInstance().getFailedData().get_id() == failedData.get_id()) {
                            FirstAsyncUploadHelp.getInstance().deleteFailedData();
                        }
                    }
                }


                retry.setVisibility(View.GONE);
                break;
            case R.id.new_message:
                // The message button acts only in the plain feed; opening it clears the
                // new-message badge and hides the button.
                if (!isAlbum && !isChoiceness && !isImportant) {
                    Intent intent = new Intent(getActivity(), UserMessageActivity.class);
                    intent.putExtra("isNewMessage", true);
                    startActivity(intent);
                    BadgeUtils.setHaveNewMessage(false);
                    newMessage.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Reloads the newest page from the current max cursor without touching the list widget's own
     * refresh state.
     */
    public void receiveNewElement() {
        page = 1;
        getNewsFeed(1, max);
    }

    @Override
    public void onRefresh() {
        // Every refresh starts over at page 1 and asks for items newer than max with hand 1.
        page = 1;
        getNewsFeed(1, max);
        if (isAlbum || isPersonal || sTime != null || eTime != null || word != null || keywords != null) {
            if (isAlbum) {
                if (sTime == null && eTime == null && word == null) {

                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for items older than min with hand 2; on failure requestFailed undoes this
        // increment.
        page++;
        getNewsFeed(2, min);
    }

    /**
     * 自动下拉刷新数据
     */
    public void pullRefreshData() {
        // Runs the list's own pull-to-refresh, which reaches onRefresh through the loading
        // listener set in onViewCreated.
        newsFeedListView.refresh();
    }

    /**
     * User ids unfollowed since the last load whose posts setData should still remove; each id is
     * queued once.
     */
    private List<Long> deleteFollowList = new ArrayList<>();

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // The message's values are read with casts; a missing or wrongly typed value would throw,
        // which only case 340 catches.
        int key = message.getKey();

        switch (key) {
            // 刷新列表
            case 130:
                // Requests the newest page with the current max cursor but leaves page as it is.
                if (!isAlbum) {
                    getNewsFeed(1, max);
                }
                break;
            // 关闭家圈动态
            case 129:
                if (!isAlbum) {
                    long familyId1 = (long) message.get("familyId");
                    if (adapter != null)
                        adapter.closeFamilyNewsFeed(familyId1);
                }

                break;
            // 加入状态变化
            case 47:
                // This local value hides the isJoin field. Posts of a family are removed only when
                // the user has left it.
                boolean isJoin = (boolean) message.get("isJoin");
                if (!isAlbum && !isJoin && adapter != null) {
                    long familyId1 = (long) message.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId1);
                }
                break;

            // 精选状态变化
            case 53:

                boolean isAddFeatured = (boolean) message.get("isAddFeatured");
                long firstTimeId = (long) message.get("firstTimeId");
                // In the featured view, adding a post reloads the first page and removing one
                // deletes it from the list, with an id of 0 ignored; other views only flip the
                // post's flag in place. Case 128 does the same for pinned posts and the pinned
                // view.
                if (isChoiceness) {
                    if (isAddFeatured) {
                        receiveNewElement();
                    } else {
                        if(firstTimeId!=0)
                        deleteFamilyCircle(firstTimeId);
                    }
                }else {
                    if (adapter != null) {
                        adapter.changeFeatured(firstTimeId, isAddFeatured);
                    }
                }
                break;

            // 置顶状态变化
            case 128:
                boolean isOrder = (boolean) message.get("isOrder");
                long firstTimeId1 = (long) message.get("firstTimeId");
                if(isImportant){
                    if(isOrder){
                        receiveNewElement();
                    }else {
                        if(firstTimeId1!=0)
                        deleteFamilyCircle(firstTimeId1);
                    }
                }else {
                    if (adapter != null) {
                        adapter.changeOrder(firstTimeId1, isOrder);
                    }
                }

                break;
            // 评论数变化
            case 57: {
                long fId = (long) message.get("fId");
                int commentCount = (int) message.get("commentCount");
                if (adapter != null)
                    adapter.changeCommentCnt(fId, commentCount);
                break;
            }
            // 点赞
            case 59:
                long feedId = (long) message.get("fId");
                if (adapter != null)
                    adapter.changeZan(feedId, true);

                break;
            // 取消点赞
            case 58:
                long delFeedId = (long) message.get("fId");
                if (adapter != null)
                    adapter.changeZan(delFeedId, false);
                break;
            // Clearing isDataLoaded makes the next tryLoadData fetch everything again; case 167
            // does the same.
            case 62:
                isDataLoaded = false;
                break;
            // 关注状态变化
            case 340:
                try {
                    // Wrapped in try so that a missing or wrongly typed value in the message is
                    // printed instead of crashing the event handler.
                    String updata = (String) message.get("updata");
                    long user = (long) message.get("user");
                    // A follow makes the whole feed reload on the next visible resume and drops
                    // queued removals, since the reload replaces the list anyway.
                    if(updata.equals("add")){
                        isDataLoaded = false;
                        deleteFollowList.clear();
                    }else {
                        // An unfollow queues the user once, so that repeated events for the same
                        // user add nothing.
                        if(!deleteFollowList.contains(user)){
                            deleteFollowList.add(user);
                            needRefrensh = true;
                        }
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            case 167:
                isDataLoaded = false;
                break;

            default:
                break;
        }

    }

    /**
     * Removes one post by id and, if the list is then empty, shows the no-data placeholder.
     */
    @Override
    public void deleteFamilyCircle(long id) {
        if (adapter != null) {
            adapter.deleteData(id);
            if (adapter.getNewsFeedList() == null || adapter.getNewsFeedList().isEmpty()) {
                showFakeLayout(ERROR_NO_DATA);
            }

        }
    }

    /**
     * sc is only checked against zero; its value is not passed to the adapter.
     */
    @Override
    public void addShareCnt(long id, int sc) {

        if (adapter != null) {
            if (sc != 0) {
                adapter.addShareCnt(id);
            }
        }
    }

    @Override
    @Deprecated
    public void receiveNewMessage() {

    }



    /**
     * 获取banner
     */
    private void getBanner() {
        if (newsFeedBannerView == null) {
            newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        }

        // The banner is shown only with no time or word filter and outside the personal and album
        // views; any filter hides it.
        boolean isShowBanner = true;
        if (sTime == null && eTime == null && word == null) {
            if (isPersonal || isAlbum) {
                isShowBanner = false;
            }
        } else {
            isShowBanner = false;
        }

        if (isShowBanner) {

            newsFeedBannerView.setVisibility(View.VISIBLE);

            if (isAlbum) {
                ActivityApi.activityPhotoList(familyId).enqueue(new RequestCallback<ActiveListResult>() {


                    @Override
                    public void onRequestSucceed(ActiveListResult info) {

                        refreshBanner(info.getData());
                    }

                    @Override
                    public void onRequestFail(ActiveListResult info) {
                        PromptUtils.showToast(info.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });

            } else {
                // The banner request passes 0L and fills the banner through refreshBanner on
                // success; a failure only shows the server's message.
                ActivityApi.activityList(0L).enqueue(new RequestCallback<ActiveListResult>() {


                    @Override
                    public void onRequestSucceed(ActiveListResult info) {
                        refreshBanner(info.getData());
                    }

                    @Override
                    public void onRequestFail(ActiveListResult info) {
                        PromptUtils.showToast(info.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
            }
        } else {
            newsFeedBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the banner view up again each time, then shows it with the list or hides it when the
     * list is empty or null.
     */
    private void refreshBanner(List<ActiveListResult.Data> object) {
        newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        if (!SystemUtils.isListEmpty(object)) {
            newsFeedBannerView.setBannerResult(object, false);
            newsFeedBannerView.setVisibility(View.VISIBLE);
        } else if (SystemUtils.isListEmpty(object)) {
            newsFeedBannerView.setVisibility(View.GONE);

        }
        // With no new-message badge, or in album, featured or pinned views, the button is hidden;
        // otherwise it is left as it is, since receiveNewMessage has an empty body.
        if (BadgeUtils.isHaveNewMessage() && !isAlbum && !isChoiceness && !isImportant) {
            receiveNewMessage();
        } else {
            newMessage.setVisibility(View.GONE);
        }
    }

    /**
     * On load-more, max stays as it was. On refresh, the first non-zero sortBy in the current list
     * becomes max: with sortBy values [0, 0, 57, 40] the result is 57, with all zeros it is 0, and
     * with an empty list the server's max in temp is kept.
     */
    public long getMax(int hand, long temp) {
        if (hand == 2) {
            return max;
        } else {
            List<FirstResult.Data> data = adapter.getNewsFeedList();
            if (data != null && data.size() > 0) {
                // 如果当前刷新后最新一条数据排序id不是0则获取当前列表的排序id，
                if (data.get(0).getSortBy() != 0) {
                    temp = data.get(0).getSortBy();
                } else {
                    temp = 0;
                    for (int j = 0; j < data.size(); j++) {
                        // 如果数据排序id为0则获取下一个列表数据排序id不为0的，作为刷新后大id
                        if (data.get(j).getSortBy() != 0) {
                            temp = data.get(j).getSortBy();
                            break;
                        }
                    }
                }
            }
            return temp;
        }
    }

    /**
     * Uses the last item's sortBy, so with a list ending in sortBy 12 the next load-more sends 12;
     * an empty list keeps the server's min passed in.
     */
    public long getMin(long minTemp) {
        List<FirstResult.Data> data = adapter.getNewsFeedList();
        if (data != null && data.size() > 0) {
            minTemp = data.get(data.size() - 1).getSortBy();
        }
        return minTemp;

    }

    /**
     * 获取精彩频道动态列表信息
     * hand: 1 下拉刷新, 2 上拉加载更多
     */
    private void getNewsFeed(final int hand, final long sortId) {

        // Requests 20 items per page, with hand 1 for newer than sortId and 2 for older, and with
        // the optional sTime and eTime range.
        FirstApi.likeFriendsList(UserInfoUtils.getAccessToken(), null, sTime, eTime, sortId, hand, 20).enqueue(new RequestCallback<NewsFeedListResult>() {
            @Override
            public void onRequestSucceed(NewsFeedListResult info) {
                // A refresh outside the featured view clears the news-feed badge and posts event
                // 35.
                boolean isFamilyId = isChoiceness;
                if (hand == 1 && !isFamilyId) {
                    BadgeUtils.clearBadgeNewsFeed();
                    EventBusUtils.post(35);
                }
                requestSuccess(info.getData(), hand, sortId);
                // min and max are read after requestSuccess has updated the adapter, so they come
                // from the new list; swapping these lines would leave them one response behind.
                min = getMin(info.getMin());
                max = getMax(hand, info.getMax());

            }

            @Override
            public void onRequestFail(NewsFeedListResult info) {
                requestFailed(info.getMsg(), hand);

            }

            @Override
            public void onRequestCancel() {

            }
        });

    }

    /**
     * Empties data1 and copies data into it, then returns data1; passing the same list as both
     * arguments leaves it empty, since it is cleared before copying.
     */
    public static ArrayList<FirstResult.Data> removeAll(List<FirstResult.Data> data, ArrayList<FirstResult.Data> data1) {

        data1.clear();
        data1.addAll(data);

        return data1;
    }

    /**
     * 获取精彩频道动态列表信息返回成功
     */
    private void requestSuccess(List<FirstResult.Data> data, int hand, long sortId) {

        if (newsFeedListView != null) {
            newsFeedListView.loadMoreComplete();
            newsFeedListView.refreshComplete();
            ArrayList<FirstResult.Data> datas = new ArrayList<>();
            // On a refresh of the latest view, the locally held posts of this family from
            // FirstAsyncUploadHelp are put ahead of the server's items.
            if (isAlbumLatest && !isImportant && !isChoiceness && hand == 1) {
                adapter.setHaveMore(true);
                datas.addAll(FirstAsyncUploadHelp.getInstance().getTempDataList(familyId));
                datas.addAll(data);

            } else {
                datas.addAll(data);
            }

            // A refresh replaces the list; a non-empty result also hides the placeholder, stops
            // playback and scrolls to the top.
            if (hand == 1 || page == 1) {
                if (!SystemUtils.isListEmpty(datas)) {
                    dismissFakeLayout();
                    adapter.onStop();
                    adapter.setNewsFeedList(datas);
                    newsFeedListView.scrollToPosition(0);

                } else {
                    // An empty refresh clears the list and shows the no-data placeholder in the
                    // header.
                    page = 1;
                    if (sortId == 0 || page == 1) {
                        adapter.setNewsFeedList(new ArrayList<FirstResult.Data>());

                        newsFeedListView.setLoadingMoreEnabled(true);
                        showFakeLayout(ERROR_NO_DATA);

                    }
                }

            } else {
                // A load-more appends after the items already shown.
                adapter.addNewsFeedList(datas);
            }


            // The end of the feed is judged from the server's items alone, so a refresh with no
            // server items but two local ones still shows those two and marks the feed as having
            // no more.
            if (data == null || data.size() == 0) {
                newsFeedListView.setNoMore(true);
                adapter.setHaveMore(false);
            }
        }

    }

    /**
     * 获取精彩频道动态列表信息返回失败
     */
    private void requestFailed(String msg, int hand) {
        // Undoes the page increment of a failed load-more; with page 3 failing, page goes back to
        // 2.
        if (page != 1) {
            page--;
        }
        // A failed refresh shows the network placeholder only when nothing is shown at all, so
        // existing items stay visible.
        if (hand == 1) {
            if (adapter == null || adapter.getItemCount() == 0) {
                showFakeLayout(ERROR_NET);
            }

        }
        if (newsFeedListView != null) {
            newsFeedListView.loadMoreComplete();
            newsFeedListView.refreshComplete();
        }

        PromptUtils.showToast(msg);
    }

    /**
     * 显示错误信息
     */
    private void showFakeLayout(int errorCode) {
        // errorCode is stored first so that a later click on error_btn knows which placeholder is
        // shown.
        this.errorCode = errorCode;
        fakeLayout.setVisibility(View.VISIBLE);
        // In the plain, personal and filtered views, empty data shows the no-record text without a
        // button, and a network error shows a refresh button.
        if (!isChoiceness && !isImportant) {
            switch (errorCode) {
                case ERROR_NO_DATA:

                    if (isPersonal) {
                        errorHint.setText(R.string.error_no_record);
                        errorBtn.setVisibility(View.GONE);
                    } else {
                        if (sTime != null || eTime != null || word != null || keywords != null) {
                            if (this.isChoiceness || isImportant) {
                                errorHint.setText(R.string.error_no_featured_family_circle);
                                errorBtn.setVisibility(View.GONE);
                            } else {
                                errorHint.setText(R.string.error_no_record);
                                errorBtn.setVisibility(View.GONE);
                            }
                        } else {
                            errorHint.setText(R.string.error_no_record);
                            errorBtn.setVisibility(View.GONE);
                        }
                    }
                    break;
                case ERROR_NET:
                    errorHint.setText(R.string.error_net);
                    errorBtn.setText(R.string.refresh);
                    errorBtn.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // In the featured and pinned views, the empty text names which kind of list is empty.
            switch (errorCode) {
                case ERROR_NO_DATA:
                    errorHint.setText(this.isChoiceness ? R.string.error_no_featured_family_circle : R.string.error_no_order_family_circle);

                    errorBtn.setVisibility(View.GONE);
                    break;
                case ERROR_NET:
                    errorHint.setText(R.string.error_net);
                    errorBtn.setText(R.string.refresh);
                    errorBtn.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 隐藏错误信息
     */
    private void dismissFakeLayout() {

        // Hides the placeholder in the header and makes sure the list itself is visible.
        fakeLayout.setVisibility(View.GONE);

        newsFeedListView.setVisibility(View.VISIBLE);

    }

    MyScrollListener myScrollListener;

    /**
     * Records the first visible position and posts event 151 with isup true for dy above 0 and
     * false for dy below 0; a scroll with dy of 0 posts nothing.
     */
    public class MyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstvisiablePosition = layoutManager.findFirstVisibleItemPosition();
            // 通知列表滚动方向
            if (dy < 0) {
                EventBusUtils.build(151).put("isup", false).post();
            } else if (dy > 0) {
                EventBusUtils.build(151).put("isup", true).post();

            }
        }


    }

}
