/*
 * Shows a paged list of posts in an XRecyclerView, under one header view that holds a banner, an
 * empty or error placeholder, a new-message button and a retry bar for a failed upload. Loading is
 * lazy: tryLoadData runs the first fetch only when the view exists and the page is visible.
 * getNewsFeed then fetches pages by sort key, and requestSuccess or requestFailed update the
 * adapter and the placeholder. The max and min fields carry the sort bounds between calls: a
 * refresh (hand 1) sends max and a load-more (hand 2) sends min. EventBus messages either mark the
 * data stale, patch single posts in the adapter, or queue keyword ids that setData filters out
 * locally.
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
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class FriendsCircleLikeTypeFragment extends LikeFragment implements View.OnClickListener,
        XRecyclerView.LoadingListener {

    private static final String LOG_TAG = "NewsFeedFragment";
    /**
     * Values stored in errorCode by showFakeLayout. onClick reads them: ERROR_NO_DATA opens the
     * release dialog, and any other code triggers a refresh.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;

    private String albumSearchKey;
    private NewsFeedAdapter adapter;
    private XRecyclerView newsFeedListView;

    private boolean isChoiceness;
    private boolean isAlbum;
    private boolean isPersonal;
    private boolean isAlbumLatest;
    private boolean isImportant;
    private boolean isJoin;
    private boolean isSearch;
    private long userId;

    private long familyId;
    private NewsFeedBannerView newsFeedBannerView;
    private String keywords;
    private Long sTime;
    private Long eTime;
    private String word;
    private LinearLayoutManager layoutManager;
    private int firstvisiablePosition = 0;
    /**
     * One-based page counter. Refresh resets it to 1 and load-more increments it. requestFailed
     * steps it back so that a failed load-more asks for the same page again.
     */
    private int page = 1;

    /**
     * 错误提示
     */
    private TextView errorHint;

    /**
     * 操作按钮
     */
    private Button errorBtn;
    private View fakeLayout;
    private Button newMessage;
    private int errorCode;
    private Gson gson;

    /**
     * Sort-key bounds of the loaded list, rewritten after each successful fetch: max is sent on
     * refresh and min on load-more. Both are 0 until the first success.
     */
    private long max;
    private long min;

    // 从相册进入时传这两个值
    private String familyNick;
    private String familyAvatar;
    private ShareDialogV2 shareDialog;
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;

    private boolean isHaveReleaseNewsFeedAuth;
    private int role;
    MyScrollListener myScrollListener;
    /**
     * Both isViewCreated and isVisibleToUser must be true before tryLoadData fetches anything.
     * isDataLoaded blocks a second full load until an event clears it. needRefrensh and deleteSet
     * drive the local filtering done in setData.
     */
    private boolean isViewCreated;
    private boolean isVisibleToUser;
    private boolean needRefrensh;
    private Set<String> deleteSet = new HashSet<>();
    private boolean isDataLoaded;
    private View headerView;
    private View retry;

    /**
     * Stores the first visible position, then posts event 151 with "isup" true for a downward
     * scroll (dy > 0) and false for an upward one. A scroll with dy == 0 posts nothing.
     */
    public class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstvisiablePosition = layoutManager.findFirstVisibleItemPosition();
            if (dy < 0) {
                EventBusUtils.build(151).put("isup", false).post();
            } else if(dy > 0){
                EventBusUtils.build(151).put("isup", true).post();
            }
        }
    }

    /**
     * Kept empty. refreshBanner calls it when the badge reports new messages, so in that case the
     * newMessage button keeps its current visibility.
     */
    @Override
    @Deprecated
    public void receiveNewMessage() {
    }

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
     * Lazy-load gate, reached from setUserVisibleHint, onActivityCreated and onResume. The first
     * pass with both flags true fetches the banner and the feed. Later passes only refilter
     * through setData while needRefrensh is set. isDataLoaded is set even if the fetch later
     * fails, so a failure is not retried from here. An event that clears the flag causes a full
     * reload on the next resume or visibility change.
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

    private void loadData() {
        // The banner request and the first-page request run independently. The feed uses the
        // current max, which is 0 before any successful fetch.
        getBanner();
        getNewsFeed(1, max);
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events can arrive before the view and the
        // adapter exist, and while the page is hidden.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null; the Bundle is normally the one built by
        // buildNewsFeedFragment. sTime and eTime are read as boxed Long values so that an absent
        // key stays null, and every other method reads null as "no time filter".
        isAlbum = getArguments().getBoolean("isAlbum");
        isPersonal = getArguments().getBoolean("isPersonal");
        isAlbumLatest = getArguments().getBoolean("isAlbumLatest");
        isChoiceness = getArguments().getBoolean("isChoiceness");
        isImportant = getArguments().getBoolean("isImportant");
        isJoin = getArguments().getBoolean("isJoin");
        isSearch = getArguments().getBoolean("isSearch");
        familyId = getArguments().getLong("familyId");
        userId = getArguments().getLong("userId");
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
        // The adapter is built from the mode flags read in onCreateView, so onCreateView must run
        // first. shareDialog is whatever setShareDialog stored before this point, and it may be
        // null.
        adapter = new NewsFeedAdapter(
                getActivity(),
                layoutManager,
                userId,
                isAlbum,
                isPersonal,
                isAlbumLatest,
                isChoiceness,
                isImportant,
                isSearch,
                isJoin,
                role,
                isHaveReleaseNewsFeedAuth);
        adapter.setShareDialog(shareDialog);
        newsFeedListView.setAdapter(adapter);
        bindVideoList(newsFeedListView);

        newsFeedListView.setLoadingListener(this);

        // This single header hosts the banner, the placeholder, the error and new-message buttons
        // and the retry bar. getBanner, refreshBanner and showFakeLayout all look up their views
        // in it, so it must exist before any of them runs.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_feed_banner, newsFeedListView, false);

        errorBtn = (Button) headerView.findViewById(R.id.error_btn);
        // error_hint and fake_layout are resolved through the lite module's R class, not this
        // package's R.
        errorHint = (TextView) headerView.findViewById(com.galvotra.lite.R.id.error_hint);
        fakeLayout = headerView.findViewById(com.galvotra.lite.R.id.fake_layout);
        errorBtn.setOnClickListener(this);
        newMessage = (Button) headerView.findViewById(R.id.new_message);
        retry = headerView.findViewById(R.id.retry_first_time_layout);
        // The retry bar appears only when a failed upload is stored and this is the plain
        // latest-album list: isAlbumLatest set, with choiceness, important and personal all off.
        // Every other case hides it.
        FirstResult.Data failedData = FirstAsyncUploadHelp.getInstance().getFailedData();
        if (failedData != null) {
            if (isAlbumLatest && !isChoiceness && !isImportant && !isPersonal) {
                retry.setVisibility(View.VISIBLE);
            } else {
                retry.setVisibility(View.GONE);
            }
        } else {
            retry.setVisibility(View.GONE);
        }
        newsFeedListView.setFootViewText("加载中...", "");
        headerView.findViewById(R.id.retry_first_time).setOnClickListener(this);
        headerView.findViewById(R.id.cancel_retry_first_time).setOnClickListener(this);
        newMessage.setOnClickListener(this);
        // The adapter is told about the header to match the addHeaderView call below.
        adapter.setHaveHeader(true);
        newsFeedListView.addHeaderView(headerView);
        myScrollListener = new MyScrollListener();
        newsFeedListView.addOnScrollListener(myScrollListener);
    }

    @Override
    public void setShareDialog(ShareDialogV2 shareDialog){
        this.shareDialog = shareDialog;
    }

    @Override
    public void setReleaseFirstTimeSelectTypeDialog(ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {
        this.releaseFirstTimeSelectTypeDialog = releaseFirstTimeSelectTypeDialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    public void stopPlayer() {
        if (adapter != null) {
            adapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate. The adapter is released after
        // that, and only if onViewCreated built it.
        super.onDestroy();
        EventBusUtils.unRegister(this);
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_btn:
                // After a no-data result the button acts as a shortcut to publish, but only when
                // RoleUtils grants the right and a dialog was injected. After a network error it
                // refreshes instead.
                if (errorCode == ERROR_NO_DATA) {
                    if (RoleUtils.isHaveReleaseNewsFeedAuth(role, isHaveReleaseNewsFeedAuth) && releaseFirstTimeSelectTypeDialog != null) {
                        releaseFirstTimeSelectTypeDialog.show();
                    }
                } else {
                    onRefresh();
                }
                break;
            case R.id.new_message:
                // In album, choiceness and important modes the button does nothing. Otherwise it
                // opens the message screen, clears the badge flag and hides itself.
                if (!isAlbum && !isChoiceness && !isImportant) {
                    Intent intent = new Intent(getActivity(), UserMessageActivity.class);
                    intent.putExtra("isNewMessage", true);
                    startActivity(intent);
                    BadgeUtils.setHaveNewMessage(false);
                    newMessage.setVisibility(View.GONE);
                }
                break;
            case R.id.retry_first_time:
                // Retry resets the failed group's retry count, then restarts each task in that
                // group that is not yet uploaded. When the query returns null, nothing is left to
                // upload. The stored failed record is then dropped, but only if it still has the
                // id read at the start.
                FirstResult.Data failedData = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (failedData != null) {
                    AsyncUploadDBHelp.zeroRetryTime(failedData.get_id(), Function.FIRST.getValue());
                    List<Task> tasks = AsyncUploadDBHelp.getUnUploadTaskByGroupID(Function.FIRST, failedData.get_id());
                    if (tasks != null) {
                        for (Task task : tasks) {
                            AsyncUploadUtils.startAsyncUploadTask(task, false);
                        }
                    } else {
                        FirstResult.Data failedData1 = FirstAsyncUploadHelp.getInstance().getFailedData();
                        if (failedData1 != null && failedData1.get_id() == failedData.get_id()) {
                            FirstAsyncUploadHelp.getInstance().deleteFailedData();
                        }
                    }
                }
                // The bar is hidden whether or not anything was retried.
                retry.setVisibility(View.GONE);
                break;
            case R.id.cancel_retry_first_time:
                // Cancel first removes the failed post from the list, which can bring up the
                // no-data placeholder. It then hides the bar and clears the stored failed record.
                FirstResult.Data failedData2 = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (failedData2 != null) {
                    deleteFamilyCircle(failedData2.get_id());
                }
                retry.setVisibility(View.GONE);
                FirstAsyncUploadHelp.getInstance().deleteFailedData();
                break;
        }
    }

    @Override
    public void OnRightTextClick(Intent intent) {
        // The intent prepared by the parent is retargeted to SettingClassificationActivity and
        // started.
        super.OnRightTextClick(intent);
        intent.setClass(getActivity(), SettingClassificationActivity.class);
        startActivity(intent);
    }

    /**
     * Reloads from the first page without the pull-to-refresh animation. Keys 53 and 128 call it
     * when a post joins the choiceness or important list.
     */
    public void receiveNewElement() {
        page = 1;
        getNewsFeed(1, max);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and the error button end here. page returns to 1 and the first page is
        // requested relative to max.
        page = 1;
        getNewsFeed(1, max);
        if (isAlbum || isPersonal || sTime != null || eTime != null || word != null || keywords != null) {
        } else if (isAlbum && sTime == null && eTime == null && word == null) {
        } else if (keywords != null) {
        }

    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, and requestFailed steps it back if the request
        // fails. The request asks for posts after min, the sort key of the last loaded post.
        page = page + 1;
        getNewsFeed(2, min);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 341:
                // Key 341. A non-null types list, or updata equal to "add", clears deleteSet and
                // forces a full reload. Any other updata queues the type id in deleteSet and asks
                // for a local refilter. A bad cast or a null updata throws, and the catch logs it
                // and drops the message.
                try {
                    String updata = (String) message.get("updata");
                    String type = (String) message.get("type");

                    List types = (List) message.get("types");
                    if (types != null) {
                        deleteSet.clear();
                        isDataLoaded = false;
                    } else {
                        // 标签增加
                        if (updata.equals("add")) {
                            deleteSet.clear();
                            isDataLoaded = false;
                        } else {
                            needRefrensh = true;
                            deleteSet.add(type);
                        }

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                break;

            // Keys 62 and 167 only mark the data stale. The reload waits for the next tryLoadData.
            case 62:
                isDataLoaded = false;
                break;
            case 167:
                isDataLoaded = false;
                break;
            case 53:
                // Key 53. Both values are unboxed directly, so both must be present. In the
                // choiceness list an added post reloads from page 1, and a removed post with a
                // non-zero id is taken out locally. Other lists only update that post's featured
                // flag in the adapter.
                boolean isAddFeatured = (boolean) message.get("isAddFeatured");
                long firstTimeId = (long) message.get("firstTimeId");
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
            case 128:
                // Key 128 follows the same pattern as key 53, applied to the important list and
                // the order flag.
                boolean isOrder = (boolean) message.get("isOrder");
                long firstTimeId2 = (long) message.get("firstTimeId");
                if (isImportant) {
                    if (isOrder) {
                        receiveNewElement();
                    } else {
                        if (firstTimeId2 != 0) {
                            deleteFamilyCircle(firstTimeId2);
                        }
                    }
                } else {
                    if (adapter != null) {
                        adapter.changeOrder(firstTimeId2, isOrder);
                    }
                }
                break;
            case 129:
                // Outside album mode, key 129 passes the family id to adapter.closeFamilyNewsFeed.
                if (!isAlbum) {
                    long familyId = (long)message.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
                break;
            case 130:
                // Key 130 refetches relative to max outside album mode, without resetting page.
                if (!isAlbum) {
                    getNewsFeed(1, max);
                }
                break;
            // 点赞增加（刷新）
            case 59:
                long fIdUp = (long) message.get("fId");
                if (adapter != null) {
                    adapter.changeZan(fIdUp, true);
                }
                break;
            // 点赞减少（刷新）
            case 58:
                long fId = (long) message.get("fId");
                if (adapter != null) {
                    adapter.changeZan(fId, false);
                }
                break;
            case 57:
                // Key 57 hands the post id and its new comment count to the adapter.
                long fIdRefreshCommet = (long) message.get("fId");
                int commentCount = (int) message.get("commentCount");
                if (adapter != null) {
                    adapter.changeCommentCnt(fIdRefreshCommet, commentCount);
                }
                break;
            case 47:
                // 退出亲友时候删除亲友通知
                boolean isJoin = (boolean) message.get("isJoin");
                // The local isJoin shadows the field, so the message's value decides. That
                // family's posts are closed only when it is false and the list is not in album
                // mode.
                if (!isAlbum && !isJoin) {
                    long familyId = (long)message.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
                break;
            case 34:
            case 56:
            case 173:
                break;
        }
    }

    @Override
    public void deleteFamilyCircle(long firstTimeId) {
        if (adapter != null) {
            adapter.deleteData(firstTimeId);
            if (adapter.getNewsFeedList() == null || adapter.getNewsFeedList().isEmpty()) {
                showFakeLayout(ERROR_NO_DATA);
            }
        }
    }

    @Override
    public void addShareCnt(long id, int shareCnt) {
        if (adapter != null) {
            if (shareCnt != 0) {
                adapter.addShareCnt(id);
            }
        }
    }

    /**
     * 获取动态列表顶部的 banner
     */
    private void getBanner() {
        if (newsFeedBannerView == null) {
            newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        }
        // The banner shows only on an unfiltered list that is neither personal nor album.
        // Otherwise it is hidden and no banner request is sent.
        if ((sTime != null || eTime != null || word != null || isPersonal || isAlbum)) {
            newsFeedBannerView.setVisibility(View.GONE);
            return;
        } else {
            newsFeedBannerView.setVisibility(View.VISIBLE);
        }
        if (isAlbum) {
            ActivityApi.activityPhotoList(familyId).enqueue(new RequestCallback<ActiveListResult>() {
                @Override
                public void onRequestSucceed(ActiveListResult result) {
                    refreshBanner(result.getData());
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
            // On success the result fills the banner through refreshBanner. A failure only shows
            // the server message as a toast.
            ActivityApi.activityList(0L).enqueue(new RequestCallback<ActiveListResult>() {
                @Override
                public void onRequestSucceed(ActiveListResult result) {
                    refreshBanner(result.getData());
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

    /**
     * A null or empty list hides the banner. The new-message button is hidden unless the badge
     * reports new messages outside album, choiceness and important modes. In that case
     * receiveNewMessage runs and the button is left as it was.
     */
    private void refreshBanner(List<ActiveListResult.Data> list) {
        newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        if (!SystemUtils.isListEmpty(list)) {
            newsFeedBannerView.setBannerResult(list, false);
            newsFeedBannerView.setVisibility(View.VISIBLE);
        } else if (SystemUtils.isListEmpty(list)) {
            newsFeedBannerView.setVisibility(View.GONE);
        }
        if (BadgeUtils.isHaveNewMessage() && !isAlbum && !isChoiceness && !isImportant) {
            receiveNewMessage();
        } else {
            newMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the upper sort bound to keep after a fetch. On load-more (hand 2) the current field
     * is kept, so a later refresh still starts from the newest known key. Otherwise it takes the
     * first post's sortBy, skipping leading zeros. For example, keys [0, 0, 90, 80] give 90. A
     * list of only zeros gives 0, and an empty adapter list falls back to the server's max.
     */
    public long getMax(int hand, long max) {
        // 在上拉加载的时候，max是固定的
        if (hand == 2) {
            return this.max;
        }
        List<FirstResult.Data> newsFeedList = adapter.getNewsFeedList();
        if (newsFeedList != null && newsFeedList.size() > 0) {
            max = newsFeedList.get(0).getSortBy();
            if (max == 0L) {
                for (int i = 0; i < newsFeedList.size(); i++) {
                    if (newsFeedList.get(i).getSortBy() != 0) {
                        max = newsFeedList.get(i).getSortBy();
                        break;
                    }
                }
            }
        }
        return max;
    }

    /**
     * Takes the last loaded post's sortBy as the bound for the next load-more; for example, [90,
     * 80, 70] gives 70. An empty list keeps the server's min. Unlike getMax, this does not skip
     * zero keys.
     */
    public long getMin(long min) {
        List<FirstResult.Data> newsFeedList = adapter.getNewsFeedList();
        if (newsFeedList != null && newsFeedList.size() > 0) {
            min = newsFeedList.get(newsFeedList.size() - 1).getSortBy();
        }
        return min;
    }

    /**
     * Both loading spinners stop first, whatever hand is. On a refresh of the latest-album list,
     * the locally held posts for familyId are placed ahead of the server data. A refresh, or any
     * result while page is 1, replaces the list. Load-more appends. An empty or null server batch
     * ends paging even when local posts were prepended.
     */
    private void requestSuccess(List<FirstResult.Data> data, int hand, long sortBy) {
        if (newsFeedListView != null) {
            newsFeedListView.loadMoreComplete();
            newsFeedListView.refreshComplete();

            ArrayList<FirstResult.Data> newsFeedList = new ArrayList<>();
            if (isAlbumLatest  && !isImportant && !isChoiceness && hand == 1) {
                adapter.setHaveMore(true);
                newsFeedList.addAll(FirstAsyncUploadHelp.getInstance().getTempDataList(familyId));
            }
            if (data != null) {
                newsFeedList.addAll(data);
            }

            if (hand == 1 || page == 1) {
                if (SystemUtils.isListEmpty(newsFeedList)) {
                    page = 1;
                    // page was set to 1 on the line above, so this test holds for every empty
                    // result. The adapter is cleared, load-more stays enabled and the no-data
                    // placeholder appears.
                    if (sortBy == 0L || page == 1) {
                        adapter.setNewsFeedList(new ArrayList<FirstResult.Data>());
                        newsFeedListView.setLoadingMoreEnabled(true);
                        showFakeLayout(ERROR_NO_DATA);
                    }
                } else {
                    dismissFakeLayout();
                    // Playback in the adapter is stopped before the list is swapped, then the view
                    // jumps back to the top.
                    adapter.onStop();
                    adapter.setNewsFeedList(newsFeedList);
                    newsFeedListView.scrollToPosition(0);
                }
            } else {
                adapter.addNewsFeedList(newsFeedList);
            }
            if (null == data || data.size() == 0 ) {
                newsFeedListView.setNoMore(true);
                adapter.setHaveMore(false);
            }
        }
    }

    /**
     * Steps page back so that the next load-more repeats the failed page. For example, page 3
     * failing returns to 2, and the retry asks for 3 again; page 1 stays 1. The network
     * placeholder appears only when a refresh fails with an empty list. A failed refresh over
     * existing posts just shows the toast.
     */
    private void requestFailed(String msg, int hand) {
        if (page != 1) {
            page--;
        }
        if (hand == 1) {
            if (adapter == null ||  adapter.getItemCount() == 0) {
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
     * Stores errorCode for onClick and shows the placeholder inside the header, leaving the list
     * visible. For no-data, choiceness and important lists get their own text; every other list
     * gets error_no_record, and the button is hidden in all of these. A network error in any mode
     * shows error_net with a refresh button.
     */
    private void showFakeLayout(int errorCode) {
        this.errorCode = errorCode;

        fakeLayout.setVisibility(View.VISIBLE);

        if (isChoiceness || isImportant) {
            switch (errorCode) {
                case ERROR_NO_DATA:
                    errorHint.setText(isChoiceness ? R.string.error_no_featured_family_circle : R.string.error_no_order_family_circle);
                    errorBtn.setVisibility(View.GONE);
                    break;
                case ERROR_NET:
                    errorHint.setText(R.string.error_net);
                    errorBtn.setText(R.string.refresh);
                    errorBtn.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (errorCode) {
                case ERROR_NO_DATA:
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
                case ERROR_NET:
                    errorHint.setText(R.string.error_net);
                    errorBtn.setText(R.string.refresh);
                    errorBtn.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void dismissFakeLayout() {
        // Hides the placeholder and shows the list again. requestSuccess calls this before
        // replacing the adapter's list.
        fakeLayout.setVisibility(View.GONE);
        newsFeedListView.setVisibility(View.VISIBLE);
    }

    public static FriendsCircleLikeTypeFragment buildNewsFeedFragment(
            boolean isAlbum,
            boolean isPersonal,
            boolean isAlbumlatest,
            boolean isJoin,
            boolean isChoiceness,
            boolean isImportant,
            boolean isSearch,
            long familyId,
            long userId,
            String familyName,
            String familyAvatar,
            String word,
            String keywords,
            int role,
            boolean isHaveReleaseNewsFeedAuth) {
        // Packs every mode flag and id into the arguments that onCreateView reads back. familyName
        // is stored under "familyNick". sTime and eTime are never put, so they read back as null
        // and no time filter applies.
        FriendsCircleLikeTypeFragment newsFeedFragment = new FriendsCircleLikeTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAlbum", isAlbum);
        bundle.putBoolean("isPersonal", isPersonal);
        bundle.putBoolean("isAlbumLatest", isAlbumlatest);
        bundle.putBoolean("isChoiceness", isChoiceness);
        bundle.putBoolean("isImportant", isImportant);
        bundle.putLong("familyId", familyId);
        bundle.putLong("userId", userId);
        bundle.putString("familyNick", familyName);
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
     * hand 为 1 时刷新，为 2 时加载更多；sortBy 为分页的排序位置
     */
    protected void getNewsFeed(final int hand, final long sortBy) {


        // Asks likeTypeList for 20 posts, sending the token, time filters, sort key and direction.
        // On a successful refresh outside choiceness mode, the feed badge is cleared and event 35
        // is posted. The list is merged before min and max are recomputed, because getMin and
        // getMax read the adapter's updated list. Cancels are ignored.
        FirstApi.likeTypeList(UserInfoUtils.getAccessToken(),
                null, sTime, eTime, sortBy, hand, 20)
                .enqueue(new RequestCallback<NewsFeedListResult>() {
                    final int choiceness = isChoiceness ? 1 : 0;
                    @Override
                    public void onRequestSucceed(NewsFeedListResult result) {
                        if (hand == 1 && choiceness == 0) {
                            BadgeUtils.clearBadgeNewsFeed();
                            EventBusUtils.post(35);
                        }
                        requestSuccess(result.getData(), hand, sortBy);
                        min = getMin(result.getMin());
                        max = getMax(hand, result.getMax());
                    }

                    @Override
                    public void onRequestFail(NewsFeedListResult result) {
                        requestFailed(result.getMsg(), hand);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });

    }


    /**
     * Replaces the contents of second with all of first and returns second. The two must be
     * different lists, or clear() would empty the source before the copy.
     */
    public ArrayList<FirstResult.Data> removeAll(List<FirstResult.Data> first, ArrayList<FirstResult.Data> second)
    {
        second.clear();
        second.addAll(first);
        return second;
    }

    public void pullRefreshData() {
        // Starts the list's refresh through XRecyclerView. This fragment is the registered loading
        // listener.
        newsFeedListView.refresh();
    }

    /**
     * Filters the adapter's own list in place on an io thread. It walks backwards so that each
     * removal leaves the earlier indexes valid. It drops posts whose first keyword id, as a
     * string, is in deleteSet; for example, deleteSet {"7"} removes a post whose keywords start
     * with id 7. Keywords after the first are not checked. On the main thread, an emptied list
     * triggers onRefresh; otherwise the adapter redraws.
     */
    protected void setData() {
        try {

            if (adapter == null) {
                return;
            }
            Observable.just(adapter.getNewsFeedList())
                    .doOnNext(new Consumer<List<FirstResult.Data>>() {
                        @Override
                        public void accept(List<FirstResult.Data> firstDataList) throws Exception {
                            if (firstDataList != null
                                    && firstDataList.size() > 0) {
                                for (int i = firstDataList.size() - 1; i >= 0; i--) {
                                    List<FamilyKeyword> keywords = firstDataList.get(i).getKeywords();
                                    if (keywords != null && keywords.size() > 0) {
                                        String s = keywords.get(0).get_id() + "";
                                        if (deleteSet.contains(s)) {
                                            firstDataList.remove(i);
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<FirstResult.Data>>() {
                        @Override
                        public void accept(List<FirstResult.Data> firstDataList) throws Exception {
                            if (firstDataList.size() == 0) {
                                onRefresh();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
