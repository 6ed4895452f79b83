/*
 * Shows a paged feed of posts from the users a family member follows, plus a header holding a
 * banner, an empty or error hint, a new-message button and a bar to retry a failed upload. One of
 * the two factories fills the arguments, onCreateView copies them into fields, and onViewCreated
 * builds the list and header and starts the first load. getNewsFeed asks FirstApi.followFriends
 * for 20 items: how 1 refreshes from the max cursor and how 2 loads more from the min cursor. Both
 * cursors are recomputed from the adapter list after each success. EventBus messages keyed by
 * number patch single items, and follow changes are queued in two id lists that onStart applies.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.ActivityApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.ActiveListResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.FollowUserListResult;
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
import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class NewsFeedFriendFragment extends LikeFragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private static final String LOG_TAG = "NewsFeedFragment";

    /**
     * Stores every flag and id under a fixed key for onCreateView to read back. sTime and eTime
     * are never put, so Bundle.get returns null for them later; that counts as no date filter and
     * lets the banner load. The parameter order differs from buildDateSearchNewsFeedFragment.
     */
    public static NewsFeedFriendFragment buildNewsFeedFragment(boolean isAlbum, boolean isPersonal, boolean isAlbumLatest, boolean isJoin, boolean isChoiceness, boolean isImportant, boolean isSearch, long familyId, long userId, String familyNick, String familyAvatar, String word, String keywords, int role, boolean isHaveReleaseNewsFeedAuth) {
        NewsFeedFriendFragment newsFeedFragment = new NewsFeedFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAlbum", isAlbum);
        bundle.putBoolean("isPersonal", isPersonal);
        bundle.putBoolean("isAlbumLatest", isAlbumLatest);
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
        newsFeedFragment.setArguments(bundle);
        return newsFeedFragment;
    }

    /**
     * Same keys as buildNewsFeedFragment, plus the date range. The two Long values go in with
     * putSerializable so a null bound stays null, and onCreateView reads them back with get and a
     * cast.
     */
    public static NewsFeedFriendFragment buildDateSearchNewsFeedFragment(Long sTime, Long eTime, String word, String keywords, boolean isAlbum, boolean isPersonal, boolean isAlbumLatest, boolean isChoiceness, boolean isImportant, boolean isJoin, boolean isSearch, long familyId, long userId, String familyNick, String familyAvatar, int role, boolean isHaveReleaseNewsFeedAuth) {
        NewsFeedFriendFragment newsFeedFragment = new NewsFeedFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAlbum", isAlbum);
        bundle.putBoolean("isAlbumLatest", isAlbumLatest);
        bundle.putBoolean("isPersonal", isPersonal);
        bundle.putBoolean("isChoiceness", isChoiceness);
        bundle.putBoolean("isImportant", isImportant);
        bundle.putBoolean("isJoin", isJoin);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putLong("familyId", familyId);
        bundle.putLong("userId", userId);
        bundle.putSerializable("sTime", sTime);
        bundle.putSerializable("eTime", eTime);
        bundle.putString("word", word);
        bundle.putString("keywords", keywords);
        bundle.putString("familyNick", familyNick);
        bundle.putString("familyAvatar", familyAvatar);
        bundle.putInt("role", role);
        bundle.putBoolean("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
        newsFeedFragment.setArguments(bundle);
        return newsFeedFragment;
    }

    //用户id
    private long userId;
    //家族id
    private long familyId;
    //昵称
    private String familyNick;
    //头像
    private String familyAvatar;
    //开始时间
    private Long sTime;
    //结束时间
    private Long eTime;
    //搜索关键字
    private String word;
    //标签
    private String keywords;
    //重点
    private boolean isImportant;
    //是否为精选
    private boolean isChoiceness;
    //是否为相册
    private boolean isAlbum;
    //是否为最新相册
    private boolean isAlbumLatest;
    //是否为查看个人家族动态
    private boolean isPersonal;
    /**
     * Read from the arguments and passed to the adapter. It is shadowed by a local of the same
     * name in the key 47 event handler.
     */
    private boolean isJoin;
    private String albumSearchKey;
    //是否进行了搜索
    private boolean isSearch;
    //显示无记录
    private static final int ERROR_NO_DATA = 1;
    //显示网络异常
    private static final int ERROR_NET = 2;
    /**
     * Header row added to the list. It holds the banner, the empty or error layout, the
     * new-message button and the retry bar, so these views scroll with the feed.
     */
    private View headerView;

    /**
     * Last code passed to showFakeLayout. onClick reads it to choose between opening the release
     * dialog and refreshing.
     */
    private int errorCode;
    private View fakeLayout;
    private TextView errorHint;
    private Button errorBtn;
    private Button newMessage;
    private XRecyclerView newsFeedListView;
    private NewsFeedAdapter adapter;
    /**
     * Bar offering to retry or cancel a post whose upload failed.
     */
    private View retry;
    /**
     * Updated on every scroll. msgRefresh uses it to auto-refresh only when the top of the list is
     * in view.
     */
    private int firstvisiablePosition = 0;
    //Newsfeedbanner
    private NewsFeedBannerView newsFeedBannerView;
    private Gson gson;
    /**
     * Must be set through setShareDialog before onViewCreated runs, because the adapter receives
     * it only once, when it is created.
     */
    private ShareDialogV2 shareDialog;
    /**
     * Page counter. onRefresh resets it to 1, onLoadMore increments it, and requestFailed rolls it
     * back. requestSuccess uses it to choose between appending and replacing.
     */
    private int page = 1;
    //角色
    private int role;
    //是否拥有创建new feed的权利
    private boolean isHaveReleaseNewsFeedAuth;
    private LinearLayoutManager layoutManager;
    /**
     * Shown from the error button when the empty feed belongs to a role allowed to post. Nothing
     * happens if it was never set.
     */
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unRegister in onDestroy, so events arrive for the whole
        // fragment lifetime, including while it has no view.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every filter is read before any view is built, because onViewCreated passes these values
        // straight into the adapter and into the banner decision.
        isAlbum = getArguments().getBoolean("isAlbum");
        isPersonal = getArguments().getBoolean("isPersonal");
        isAlbumLatest = getArguments().getBoolean("isAlbumLatest");
        isChoiceness = getArguments().getBoolean("isChoiceness");
        isImportant = getArguments().getBoolean("isImportant");
        isJoin = getArguments().getBoolean("isJoin");
        isSearch = getArguments().getBoolean("isSearch");
        familyId = getArguments().getLong("familyId");
        userId = getArguments().getLong("userId");
        // Bundle.get returns null when the key is absent, so after buildNewsFeedFragment both
        // bounds are null rather than 0.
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

        // The adapter takes the same filter flags so it can render items to match the current
        // view.
        adapter = new NewsFeedAdapter(getActivity(), layoutManager, userId, isAlbum, isPersonal, isAlbumLatest, isChoiceness, isImportant, isSearch, isJoin, role, isHaveReleaseNewsFeedAuth);
        adapter.setShareDialog(shareDialog);
        newsFeedListView.setAdapter(adapter);
        //初始化视频列表
        bindVideoList(newsFeedListView);
        newsFeedListView.setLoadingListener(this);
        // The header is inflated against the list without attaching, then added with addHeaderView
        // once its children are wired.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_feed_banner, newsFeedListView, false);
        errorBtn = (Button) headerView.findViewById(R.id.error_btn);
        errorHint = (TextView) headerView.findViewById(com.galvotra.lite.R.id.error_hint);
        fakeLayout = headerView.findViewById(com.galvotra.lite.R.id.fake_layout);
        errorBtn.setOnClickListener(this);
        newMessage = (Button) headerView.findViewById(R.id.new_message);
        retry = headerView.findViewById(R.id.retry_first_time_layout);
        FirstResult.Data firstResult = FirstAsyncUploadHelp.getInstance().getFailedData();
        // Shows the retry bar only in the plain latest-album view, and only when a failed upload
        // is waiting. Featured, important and personal views keep it hidden.
        if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && isAlbumLatest && !isChoiceness && !isImportant && !isPersonal) {
            retry.setVisibility(View.VISIBLE);

        } else {
            retry.setVisibility(View.GONE);
        }
        newsFeedListView.setFootViewText("加载中...", "");
        headerView.findViewById(R.id.retry_first_time).setOnClickListener(this);
        headerView.findViewById(R.id.cancel_retry_first_time).setOnClickListener(this);
        newMessage.setOnClickListener(this);
        // The adapter is told it has a header before the header is added, so its positions account
        // for the extra row.
        adapter.setHaveHeader(true);
        newsFeedListView.addHeaderView(headerView);
        // The banner is requested only with no album, no personal view and no date, word or
        // keyword filter.
        if (!isAlbum && !isPersonal && sTime == null && eTime == null && word == null && keywords == null) {
            //相册以及个人屏蔽了Banner的接口
            getBanner();
        }

        // First load. max is still 0 at this point, so the first page is requested with cursor 0.
        getNewsFeed(1, max);
        myScrollListener = new MyScrollListener();
        newsFeedListView.addOnScrollListener(myScrollListener);
    }

    /**
     * Top cursor for refreshes, taken from the first nonzero sortBy in the list after each
     * success. See getMax.
     */
    private long max;
    /**
     * Bottom cursor for load-more, taken from the last item's sortBy. See getMin.
     */
    private long min;
    MyScrollListener myScrollListener;

    /**
     * Records the first visible position and broadcasts the scroll direction as event 151. isup is
     * true for dy > 0, false for dy < 0, and nothing is posted when dy is 0.
     */
    public class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstvisiablePosition = layoutManager.findFirstVisibleItemPosition();
            if (dy < 0) {
                EventBusUtils.build(151).put("isup", false).post();
            } else if (dy > 0) {
                EventBusUtils.build(151).put("isup", true).post();
            }
        }
    }

    /**
     * 重新接收消息
     */
    public void msgRefresh() {
        if (newsFeedListView != null && BadgeUtils.isHaveBadgeNewsFeed()) {
            // Refreshes only while the user is at position 0 or 1. This avoids jumping the list
            // when they have scrolled further down.
            if (firstvisiablePosition <= 1) {
                pullRefreshData();
            }
        }
    }

    /**
     * Triggers XRecyclerView's pull-to-refresh. Its listener is this fragment, so the refresh
     * reaches onRefresh.
     */
    public void pullRefreshData() {
        newsFeedListView.refresh();

    }


    @Override
    public void setShareDialog(ShareDialogV2 shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void setReleaseFirstTimeSelectTypeDialog(ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {
        this.releaseFirstTimeSelectTypeDialog = releaseFirstTimeSelectTypeDialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter has no null check here, unlike in stopPlayer, so onStop relies on
        // onViewCreated having created the adapter.
        adapter.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (adapter != null) {
                // Applies follow changes that the key 340 handler queued while the fragment was
                // off screen.
                List<FirstResult.Data> dataList = adapter.getNewsFeedList();

                // Unfollows win over follows. After pruning, both queues are cleared, so a follow
                // queued in the same batch gets no separate handling.
                if (deleteFollowList.size() > 0) {
                    //移除已取消关注用户的动态
                    if (dataList != null && dataList.size() > 0) {
                        // Walks backwards so that removing index i does not shift the items still
                        // to be checked.
                        for (int i = dataList.size()-1; i >=0 ; i--) {
                            if (deleteFollowList.contains(dataList.get(i).getUserId())) {
                                dataList.remove(i);
                            }
                        }
                    }
                    deleteFollowList.clear();
                    updataFollowList.clear();
                    // If pruning emptied the list, a full reload replaces it. Otherwise the pruned
                    // list is redrawn in place.
                    if (dataList.size() == 0) {
                        onRefresh();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else if (updataFollowList.size() > 0) {
                    //列表没有数据则直接刷新数据
                    if (dataList == null || dataList.size() == 0) {
                        onRefresh();
                    } else if (oldFollowFriends.size() == 0 && updataFollowList.size() > 0) {
                        onRefresh();
                    } else if (updataFollowList.size() > 0) {
                        // For newly followed users on a non-empty list, only load-more is
                        // re-enabled, so their posts can appear when paging or refreshing.
                        newsFeedListView.setNoMore(false);
                        adapter.setHaveMore(true);
                    }

                    updataFollowList.clear();
                }
            }
            // Refreshes the followed-users snapshot after the queues are handled. The comparison
            // above therefore uses the previous snapshot.
            getFollowData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void stopPlayer() {
        // Same adapter.onStop as in onStop, with a null guard for calls made before the view
        // exists.
        if (adapter != null) {
            adapter.onStop();
        }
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
     * 跳转关注好友设置
     * @param intent
     */
    @Override
    public void OnRightTextClick(Intent intent) {
        super.OnRightTextClick(intent);
            // Opens the follow settings with request code 1001.
            intent.setClass(this.getActivity(), SettingFollowFriendsActivity.class);
            startActivityForResult(intent, 1001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_first_time:
                // Retry: resets the retry count for the failed post's upload group and restarts
                // each unuploaded task found under its id.
                FirstResult.Data firstResultTempData = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (firstResultTempData != null) {
                    AsyncUploadDBHelp.zeroRetryTime(firstResultTempData.get_id(), Function.FIRST.getValue());
                    List<Task> tasks = AsyncUploadDBHelp.getUnUploadTaskByGroupID(Function.FIRST, firstResultTempData.get_id());
                    if (tasks != null) {
                        for (Task task : tasks) {
                            AsyncUploadUtils.startAsyncUploadTask(task, false);
                        }
                    } else {
                        // With no task list returned, the failed record is dropped, but only if it
                        // is still the same post that was read above.
                        if (FirstAsyncUploadHelp.getInstance().getFailedData() != null) {
                            if (FirstAsyncUploadHelp.getInstance().getFailedData().get_id() == firstResultTempData.get_id()) {
                                FirstAsyncUploadHelp.getInstance().deleteFailedData();
                            }
                        }
                    }
                }
                retry.setVisibility(View.GONE);
                break;
            // Cancel: removes the failed post from the list by id, hides the bar and discards the
            // failed record.
            case R.id.cancel_retry_first_time:
                FirstResult.Data firstResultData = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (firstResultData != null) {
                    deleteFamilyCircle(firstResultData.get_id());
                }
                retry.setVisibility(View.GONE);
                FirstAsyncUploadHelp.getInstance().deleteFailedData();
                break;
            case R.id.error_btn:
                // A no-data error offers the release dialog when the role permits posting. Any
                // other error code reloads the feed.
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
            case R.id.new_message:
                // Ignored in album, featured and important views. Otherwise it opens the messages
                // screen, clears the new-message flag and hides the button.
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
     * 视频json
     *
     * @return
     */
    private String getSubmitVideoJson(FirstResult.Data firstResultTempData) {
        // Returns null when the post has no video. Otherwise it returns the video serialized with
        // JsonUtils.
        if (firstResultTempData.getVideo() == null) {
            return null;
        }
        return JsonUtils.toJsonString(firstResultTempData.getVideo());
    }

    /**
     * 图片json
     *
     * @return
     */
    private String getSubmitImgJson(List<FirstResult.Image> imageList) {
        // The image list is first converted by AsyncUploadUtils into a map keyed by Integer. A
        // null map gives a null JSON string.
        Map<Integer, FirstResult.Image> imageMap = AsyncUploadUtils.imageObjListToImageMap(imageList);
        return imageMap != null ? JsonUtils.toJsonString(imageMap) : null;
    }

    /**
     * Shows a centered long toast and cancels it from a Timer after 3000 ms.
     */
    private void CustomTimeToast(String content) {
        final Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 3000);
    }

    /**
     * Returns 1 when the post has something to upload, else 0. That means a non-empty image list,
     * a non-empty audio value that StringUtils.isUrl rejects, or a video. Example: no images, no
     * video and an audio value that isUrl accepts gives 0.
     */
    private int getSubmitSign(FirstResult.Data firstResultTempData) {
        int submitSign = 0;
        if ((firstResultTempData.getImages() != null && firstResultTempData.getImages().size() > 0) || (!TextUtils.isEmpty(firstResultTempData.getAudio()) && !StringUtils.isUrl(firstResultTempData.getAudio())) || (firstResultTempData.getVideo() != null)) {
            submitSign = 1;
        }
        return submitSign;
    }

    /**
     * 刷新接口数据
     */
    public void receiveNewElement() {
        // Same reload as onRefresh: reset to page 1 and fetch with how 1 from the max cursor.
        page = 1;
        getNewsFeed(1, max);
    }

    @Override
    @Deprecated
    public void receiveNewMessage() {
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNewsFeed(1, max);
    }

    @Override
    public void onLoadMore() {
        // The page is bumped before the request. requestFailed undoes the bump if the request
        // fails.
        page++;
        getNewsFeed(2, min);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventMessage) {
        switch (eventMessage.getKey()) {
            // Key 56: re-checks the retry bar. Unlike the check in onViewCreated, this one does
            // not require isAlbumLatest.
            case 56:
                if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && !isAlbum && !isChoiceness && !isImportant && !isPersonal) {
                    retry.setVisibility(View.VISIBLE);
                } else {
                    retry.setVisibility(View.GONE);
                }
                break;
            case 62:
                // Key 62: applies a created or edited post. If data arrives while the empty layout
                // shows, that layout is hidden first; then the adapter applies it using
                // isChangeTime and isEdit.
                if (isAlbum && isAlbumLatest || !isAlbum && !isChoiceness || !isAlbum && !isImportant) {
                    if (adapter != null) {
                        FirstResult.Data data = (FirstResult.Data) eventMessage.get("firstData");
                        boolean isChangeTime = (boolean) eventMessage.get("isChangeTime");
                        boolean isEdit = (boolean) eventMessage.get("isEdit");
                        if (data != null && fakeLayout.getVisibility() == View.VISIBLE) {
                            dismissFakeLayout();
                        }
                        adapter.changeData(data, isChangeTime, isEdit);
                    }
                    return;
                }
                if (adapter != null) {
                    FirstResult.Data data = (FirstResult.Data) eventMessage.get("firstData");
                    boolean isChangeTime = (boolean) eventMessage.get("isChangeTime");
                    boolean isEdit = (boolean) eventMessage.get("isEdit");
                    if (data != null && fakeLayout.getVisibility() == View.VISIBLE) {
                        dismissFakeLayout();
                    }
                    adapter.changeData(data, isChangeTime, isEdit);
                }
                break;
            case 167: {
                //上传完成后用服务端id替换临时id
                FirstResult.Data firstData = (FirstResult.Data) eventMessage.get("firstData");
                // Key 167: a post shown before its upload finished carries its creation time as a
                // temporary id. Example: an item with _id equal to creattime 5000 takes the server
                // id and status from firstData.
                long createTime = (long) eventMessage.get("creattime");
                List<FirstResult.Data> dataList = adapter.getNewsFeedList();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).get_id() == createTime) {
                        dataList.get(i).set_id(firstData.get_id());
                        dataList.get(i).setStatus(firstData.getStatus());
                        break;
                    }
                }
                // The patched list is set back on the adapter so the row redraws.
                adapter.setNewsFeedList(dataList);
                // Outside the latest, important and featured views, the feed is then reloaded from
                // cursor 0.
                if (!isAlbumLatest && !isImportant && !isChoiceness) {
                    getNewsFeed(1, 0);
                }
                return;
            }
            case 173:
                // Key 173: only the plain latest-album view removes the first item whose id
                // matches.
                if (isAlbumLatest && !isImportant && !isChoiceness) {
                    List<FirstResult.Data> dataList = adapter.getNewsFeedList();
                    long id = (long) eventMessage.get("id");
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).get_id() == id) {
                            dataList.remove(i);
                            break;
                        }
                    }
                    adapter.setNewsFeedList(dataList);
                }
                return;
            // Key 53, featured toggled. In the featured view, adding reloads and removing deletes
            // the post locally when its id is nonzero. Other views only update the item's featured
            // flag.
            case 53:
                boolean isAddFeatured = (boolean) eventMessage.get("isAddFeatured");
                long firstTimeId = (long) eventMessage.get("firstTimeId");
                if (isChoiceness) {
                    if (isAddFeatured) {
                        receiveNewElement();
                    } else {
                        if (firstTimeId != 0) {
                            deleteFamilyCircle(firstTimeId);
                        }
                    }
                } else {
                    if (adapter != null) {
                        adapter.changeFeatured(firstTimeId, isAddFeatured);
                    }
                }
                break;
            // Key 128: same pattern as key 53, using the important view and the adapter's order
            // flag.
            case 128:
                boolean isOrder = (boolean) eventMessage.get("isOrder");
                firstTimeId = (long) eventMessage.get("firstTimeId");
                if (isImportant) {
                    if (isOrder) {
                        receiveNewElement();
                    } else {
                        if (firstTimeId != 0) {
                            deleteFamilyCircle(firstTimeId);
                        }
                    }
                } else {
                    if (adapter != null) {
                        adapter.changeOrder(firstTimeId, isOrder);
                    }
                }

                break;
            // Key 129: outside the album view, removes the given family's posts through
            // adapter.closeFamilyNewsFeed.
            case 129:
                if (!isAlbum) {
                    long familyId = (long) eventMessage.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
                break;
            // Key 130: outside the album view, reloads from the max cursor.
            case 130:
                if (!isAlbum) {
                    getNewsFeed(1, max);
                }
                break;
            case 47:
                // Key 47: the local isJoin comes from the event, not the field. When it is false
                // outside the album view, the family's posts are removed.
                boolean isJoin = (boolean) eventMessage.get("isJoin");
                if (!isAlbum && !isJoin) {
                    long familyId = (long) eventMessage.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
                break;
            // Key 57 sets the new comment count. Keys 58 and 59 call changeZan with false and true
            // for the post fId.
            case 57:
                long itemId = (long) eventMessage.get("fId");
                int commentCount = (int) eventMessage.get("commentCount");
                if (adapter != null) {
                    adapter.changeCommentCnt(itemId, commentCount);
                }
                break;
            case 58: {
                long fId = (long) eventMessage.get("fId");
                if (adapter != null) {
                    adapter.changeZan(fId, false);
                }
                break;
            }
            case 59: {
                long fId = (long) eventMessage.get("fId");
                if (adapter != null) {
                    adapter.changeZan(fId, true);
                }
                break;
            }
            // Key 34: shows the retry bar except in album, featured and important views.
            case 34:
                if (!isAlbum && !isChoiceness && !isImportant) {
                    retry.setVisibility(View.VISIBLE);
                }
                break;
            //follow friends 关注与取消关注消息
            case 340:
                // Key 340: follow and unfollow are queued as opposites, so a user sits in at most
                // one list. onStart applies both lists.
                String updata = null;
                try {
                    updata = (String) eventMessage.get("updata");
                    long user = (long) eventMessage.get("user");
                    if (updata.equals("add")) {
                        //取消删除列表中的数据
                        if (deleteFollowList.contains(user)) {
                            // indexOf returns an int, so remove(int) drops by position. Passing
                            // the Long itself would call remove(Object) instead.
                            deleteFollowList.remove(deleteFollowList.indexOf(user));
                        }
                        //添加更新列表
                        if (!updataFollowList.contains(user)) {
                            updataFollowList.add(user);
                        }
                    } else {
                        //添加删除列表
                        if (!deleteFollowList.contains(user)) {
                            deleteFollowList.add(user);
                        }
                        //删除更新列表
                        if (updataFollowList.contains(user)) {

                            updataFollowList.remove(updataFollowList.indexOf(user));
                        }

                    }
                } catch (Throwable throwable) {
                    // Missing or mistyped event values, such as a null updata, end up here and
                    // leave both queues unchanged.
                    throwable.printStackTrace();
                }
                break;
        }

    }

    /**
     * 删除指定id的动态
     */
    @Override
    public void deleteFamilyCircle(long firstTimeId) {
        // After removing the post, an empty list switches the header to the no-record hint.
        if (adapter != null) {
            adapter.deleteData(firstTimeId);
            if (adapter.getNewsFeedList() == null || adapter.getNewsFeedList().isEmpty()) {
                showFakeLayout(ERROR_NO_DATA);
            }
        }
    }

    /**
     * Followed users from the last successful getFollowData. onStart checks whether it is empty.
     */
    private List<FollowUserListResult.Data> oldFollowFriends = new ArrayList<>();

    private void getFollowData() {
        // Fetches page 1 with 50 entries. Failure or null data keeps the previous snapshot.
        FirstApi.getFllowFriendsList(UserInfoUtils.getAccessToken(), familyId, 1, 50).enqueue(new RequestCallback<FollowUserListResult>() {
            @Override
            public void onRequestSucceed(FollowUserListResult result) {
                if (result.getData() == null) return;
                List<FollowUserListResult.Data> data = result.getData();
                oldFollowFriends.clear();
                oldFollowFriends.addAll(data);
            }

            @Override
            public void onRequestFail(FollowUserListResult result) {

            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * User ids whose posts onStart must prune from the list.
     */
    private List<Long> deleteFollowList = new ArrayList<>();
    /**
     * User ids newly followed since the last onStart.
     */
    private List<Long> updataFollowList = new ArrayList<>();

    @Override
    public void addShareCnt(long entityId, int shareCnt) {
        // Zero counts are ignored. Only the entity id is forwarded; the count itself is not passed
        // to the adapter.
        if (adapter != null && shareCnt != 0) {
            adapter.addShareCnt(entityId);
        }
    }

    private void getBanner() {
        // The banner view is looked up lazily inside the header, on the first call.
        if (newsFeedBannerView == null) {
            newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        }
        // Hidden for date or word searches, the personal view and the album view; in those cases
        // no request is made.
        if (sTime != null || eTime != null || word != null || isPersonal || isAlbum) {
            newsFeedBannerView.setVisibility(View.GONE);
            return;
        }
        newsFeedBannerView.setVisibility(View.VISIBLE);
        if (isAlbum) {
            ActivityApi.activityPhotoList(familyId).enqueue(new RequestCallback<ActiveListResult>() {
                @Override
                public void onRequestSucceed(ActiveListResult result) {
                    List<ActiveListResult.Data> list = result.getData();
                    refreshBanner(list);
                }

                @Override
                public void onRequestFail(ActiveListResult result) {
                    PromptUtils.showToast(result.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else {
            // Loads the general activity list for the banner. On success the list goes to
            // refreshBanner; on failure the server message is shown as a toast.
            ActivityApi.activityList(0).enqueue(new RequestCallback<ActiveListResult>() {
                @Override
                public void onRequestSucceed(ActiveListResult result) {
                    List<ActiveListResult.Data> list = result.getData();
                    refreshBanner(list);
                }

                @Override
                public void onRequestFail(ActiveListResult result) {
                    PromptUtils.showToast(result.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }
    }

    private void refreshBanner(List<ActiveListResult.Data> list) {
        // Shows the banner with the list when it has entries and hides it when it is empty.
        newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        if (!SystemUtils.isListEmpty(list)) {
            newsFeedBannerView.setBannerResult(list, false);
            newsFeedBannerView.setVisibility(View.VISIBLE);
        } else if (SystemUtils.isListEmpty(list)) {
            newsFeedBannerView.setVisibility(View.GONE);
        }
        //在这里刷新消息
        if (BadgeUtils.isHaveNewMessage() && !isAlbum && !isChoiceness && !isImportant) {
            // With the new-message flag set outside album, featured and important views, this
            // calls receiveNewMessage, whose body is empty, so the button keeps its visibility.
            // Otherwise the button is hidden.
            receiveNewMessage();
        } else {
            newMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Computes the next refresh cursor after a success. how 2 keeps the current max, because
     * loading more does not move the top.
     */
    public long getMax(int how, long max) {
        List<FirstResult.Data> datas;
        if (how == 2) {
            return this.max;
        }
        // Otherwise it takes the first item's sortBy, falling through to the first nonzero value
        // below. Example: [0, 0, 870, 850] gives 870. An all-zero list gives 0, and only an empty
        // or null list keeps the server's max.
        datas = adapter.getNewsFeedList();
        if (datas != null && datas.size() > 0) {
            max = datas.get(0).getSortBy();
            if (max == 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getSortBy() != 0) {
                        max = datas.get(i).getSortBy();
                        break;
                    }
                }
            }
        }
        return max;
    }

    /**
     * Load-more cursor: the last item's sortBy. The server's min is used only when the list is
     * null or empty.
     */
    public long getMin(long min) {
        List<FirstResult.Data> datas;
        datas = adapter.getNewsFeedList();
        if (datas != null && datas.size() > 0) {
            min = datas.get(datas.size() - 1).getSortBy();
        }
        return min;
    }

    private void getNewsFeed(final int how, long sortBy) {
        // The callback sees the how and sortBy of this request, and the page size is 20.
        FirstApi.followFriends(UserInfoUtils.getAccessToken(), familyId, sortBy, how, 20).enqueue(new RequestCallback<FirstListResult>() {
            @Override
            public void onRequestSucceed(FirstListResult result) {
                FirstListResult newsFeedResult = result;
                // The list is updated first, so getMin and getMax read the merged adapter list
                // rather than the raw response.
                requestSuccess(newsFeedResult.getData(), how, sortBy);
                min = getMin(newsFeedResult.getMin());
                max = getMax(how, newsFeedResult.getMax());
            }

            @Override
            public void onRequestFail(FirstListResult result) {
                requestFailed(result.getMsg(), how);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Merges the server page (dataList1) into the local unuploaded items (dataList) and returns
     * dataList. Server items with an id not found locally are appended. For an id already present
     * locally, the local entry with that id is removed, the server item is
     * appended, and the temp record for that id is deleted from FirstAsyncUploadHelp so it is not
     * merged again. Example: local [A] plus server [A', B] gives [A', B].
     */
    public static ArrayList<FirstResult.Data> removeAll(List<FirstResult.Data> dataList1, ArrayList<FirstResult.Data> dataList) {
        // listMap indexes the local items by id, so each server item can be matched in one lookup.
        Map<Long, FirstResult.Data> listMap = new HashMap<>();
        Map<Long, Integer> indexMap = new HashMap<>();
        for (FirstResult.Data data : dataList) {
            listMap.put(data.get_id(), data);
            indexMap.put(data.get_id(), listMap.size() - 1);
        }
        for (FirstResult.Data d : dataList1) {
            if (!listMap.containsKey(d.get_id())) {
                dataList.add(d);
                indexMap.put(d.get_id(), dataList1.size() - 1);
            } else {
                // A matched local item is removed by object, and the server copy is appended at
                // the end of dataList.
                dataList.remove(listMap.get(d.get_id()));
                dataList.add(d);
                // Whatever the edit state and times, the temp record for this id is deleted.
                if (listMap.get(d.get_id()).isEdit()) {
                    if (d.getUpdateTime() >= listMap.get(d.get_id()).getCreateTime()) {
                        FirstAsyncUploadHelp.getInstance().deleteTempData(d.get_id());
                    } else {
                        FirstAsyncUploadHelp.getInstance().deleteTempData(d.get_id());
                    }
                } else {
                    FirstAsyncUploadHelp.getInstance().deleteTempData(d.get_id());
                }

            }
        }
        return dataList;
    }

    private void requestSuccess(List<FirstResult.Data> newsFeed, int how, long sortBy) {
        // A response arriving after the list view is gone is ignored.
        if (newsFeedListView == null) {
            return;
        }
        // Both loading indicators are stopped, whichever kind of request this was.
        newsFeedListView.loadMoreComplete();
        newsFeedListView.refreshComplete();

        //只让展示第一页的时候合并
        ArrayList<FirstResult.Data> resultDatas = new ArrayList<>();
        //自己并且是最新相册
        if (isAlbumLatest && !isImportant && !isChoiceness && how == 1) {
            // First page of the plain latest album: pending local posts for this family are merged
            // with the server page, and load-more is re-enabled.
            adapter.setHaveMore(true);
            List<FirstResult.Data> tempDataList = FirstAsyncUploadHelp.getInstance().getTempDataList(familyId);
            resultDatas.addAll(tempDataList);
            resultDatas = removeAll(newsFeed, resultDatas);
        } else {
            // In every other case the server page is used as it is.
            resultDatas.addAll(newsFeed);
        }

        // A load-more of page 2 or later is appended. A refresh, or a page-1 response, replaces
        // the list.
        if (how != 1 && page != 1) {
            adapter.addNewsFeedList(resultDatas);
        } else {
            if (SystemUtils.isListEmpty(resultDatas)) {
                page = 1;
                // With page just reset to 1 this branch always runs. It clears the list, keeps
                // load-more enabled and shows the no-record hint.
                if (sortBy == 0 || page == 1) {
                    adapter.setNewsFeedList(new ArrayList<FirstResult.Data>());
                    newsFeedListView.setLoadingMoreEnabled(true);
                    showFakeLayout(ERROR_NO_DATA);
                }
            } else {
                dismissFakeLayout();
                // The adapter's onStop runs before the new list replaces the old rows.
                adapter.onStop();
                adapter.setNewsFeedList(resultDatas);
                // After a replace, the list scrolls back to the top.
                newsFeedListView.scrollToPosition(0);
            }
        }

        // The no-more state depends on the raw server page. Merged local posts do not keep paging
        // alive.
        if (newsFeed == null || newsFeed.size() == 0) {
            newsFeedListView.setNoMore(true);
            adapter.setHaveMore(false);
        }
    }

    private void requestFailed(String msg, int how) {
        // Undoes onLoadMore's increment. Example: a failed load of page 3 leaves page at 2. Page 1
        // stays 1.
        if (page != 1) {
            page--;
        }
        // A failed refresh shows the network error only when nothing is on screen; existing rows
        // stay visible.
        if (how == 1) {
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

    private void showFakeLayout(int errorCode) {
        // The code is stored for onClick. The layout lives in the header, so it shows above the
        // list rather than replacing it.
        this.errorCode = errorCode;
        fakeLayout.setVisibility(View.VISIBLE);
        // Featured and important views show a network error with a refresh button, or a
        // view-specific empty hint with the button hidden.
        if (isChoiceness || isImportant) {
            switch (errorCode) {
                case ERROR_NET:
                    errorHint.setText(R.string.error_net);
                    errorBtn.setText(R.string.refresh);
                    errorBtn.setVisibility(View.VISIBLE);
                    break;
                case ERROR_NO_DATA:
                    errorHint.setText(isChoiceness ? R.string.error_no_featured_family_circle : R.string.error_no_order_family_circle);
                    errorBtn.setVisibility(View.GONE);
                    break;
            }
        } else {
            switch (errorCode) {
                case ERROR_NET:
                    errorHint.setText(R.string.error_net);
                    errorBtn.setText(R.string.refresh);
                    errorBtn.setVisibility(View.VISIBLE);
                    break;
                case ERROR_NO_DATA:
                    // In these views each no-data path sets the hint to error_no_record and hides
                    // the button.
                    if (isPersonal) {
                        errorHint.setText(R.string.error_no_record);
                        errorBtn.setVisibility(View.GONE);
                    } else {
                        if (sTime != null || eTime != null || word != null || keywords != null) {
                            if (isChoiceness || isImportant) {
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
            }
        }
    }

    private void dismissFakeLayout() {
        // Hides the empty or error hint and makes sure the list itself is visible again.
        fakeLayout.setVisibility(View.GONE);
        newsFeedListView.setVisibility(View.VISIBLE);
    }
}
