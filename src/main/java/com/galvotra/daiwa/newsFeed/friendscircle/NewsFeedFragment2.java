/*
 * Shows one scrolling list of family posts in one of several modes: the general feed, a baby album
 * (latest or paged), a personal list, or featured and important subsets, optionally narrowed by
 * date range, word or keywords. The static builders pack the mode flags into the fragment
 * arguments, setContentView copies them into fields, and findViewById builds the list with a
 * single header row that holds the banner, keyword grid, new-message button, upload-retry bar and
 * empty/error layout. lazyLoad, onRefresh, onLoadMore and several bus events call getNewsFeed,
 * which picks an API from the flags and hands the reply to requestSuccess or requestFailed. Those
 * two update the adapter, the page counter and the empty/error layout, and the success callbacks
 * then recompute the min and max sort cursors from the adapter's list. Bus events also edit
 * adapter rows in place (likes, comment counts, featured or important flags, deletions, ids of
 * finished uploads).
 */
package com.galvotra.daiwa.newsFeed.friendscircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.ActivityApi;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.ActiveListResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordListResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.NewsFeedListResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.FullyGridLayoutManager;
import com.galvotra.daiwa.lib.widget.view.GridItemDivider;
import com.galvotra.daiwa.newsFeed.NewsFeedAdapter;
import com.galvotra.daiwa.newsFeed.NewsFeedBannerView;
import com.galvotra.daiwa.newsFeed.NewsFeedKeywordActivity;
import com.galvotra.daiwa.newsFeed.NewsFeedListTitleKeywordsAdapter;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeSelectTypeDialog;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadUtils;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.Task;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserMessageActivity;
import com.galvotra.daiwa.user.search.PhotoAlbumDateSearchResultActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.DisplayUtils;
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
import org.json.JSONObject;

/**
 * 代娃圈列表
 */
public class NewsFeedFragment2 extends FriendsCircleFragment
        implements View.OnClickListener, XRecyclerView.LoadingListener {
    private static final String LOG_TAG = "NewsFeedFragment";
    /**
     * Sort cursor of the newest loaded post, sent as the timestamp for first-page requests (hand
     * 1); recomputed by getMax after each successful response and 0 until the first one.
     */
    protected long max;
    /**
     * Sort cursor of the oldest loaded post, sent for load-more requests (hand 2); for another
     * user's personal list it is taken straight from the server and reset to 0 for a first page.
     */
    protected long min;

    // 1:没有动态, 2:加载失败
    private static final int ERROR_NO_DATA = 1;
    /**
     * Stored into errorCode by showFakeLayout; onClick retries the request only when the code is
     * not ERROR_NO_DATA.
     */
    private static final int ERROR_NET = 2;
    /**
     * Updated on each scroll by MyScrollListener; msgRefresh refreshes automatically only while
     * this is 0 or 1, so a reader scrolled further down is not moved.
     */
    private int firstvisiablePosition = 0;
    private XRecyclerView newsFeedListView;
    private LinearLayoutManager layoutManager;
    private Button newMessage;
    protected NewsFeedAdapter adapter;
    private RecyclerView newsFeedListTitleKeywords;
    /**
     * Keywords from the last successful keyword request; the same list object is handed to the
     * keyword grid adapter.
     */
    List<FamilyKeyword> data;
    private NewsFeedBannerView newsFeedBannerView;
    private View fakeLayout;
    private TextView errorHint;
    private Button errorBtn;
    private View retry;
    /**
     * Error kind last passed to showFakeLayout; it decides whether the error button opens the
     * release dialog or reloads.
     */
    private int errorCode;
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;
    protected ShareDialogV2 shareDialog;
    /**
     * The mode flags below come only from the arguments and together choose which API getNewsFeed
     * calls, what the header shows and which bus events apply.
     */
    private boolean isAlbum;
    private boolean isAlbumLatest;
    private boolean isChoiceness;
    private boolean isImportant;
    private boolean isPersonal;
    private String albumSearchKey;
    private boolean isJoin;
    private boolean isSearch;
    protected Long sTime;   //开始时间，传时间戳
    protected Long eTime;  //结束时间，传时间戳
    private String word;
    private String keywords;
    /**
     * A value of 0 stops every album request and the keyword request before anything is sent.
     */
    private long familyId;
    private long userId;
    private int role;
    private String familyNick;
    private String familyAvatar;
    /**
     * One-based page number used by the paged album and own-personal requests; onLoadMore
     * increments it before sending, requestFailed takes the increment back, and refreshes reset it
     * to 1.
     */
    protected int page = 1;
    protected Gson gson;
    private boolean isHaveReleaseNewsFeedAuth;
    /**
     * Read with getInt, so fragments built without a position get 0; at 0, edited posts are
     * re-sorted and a non-empty first page scrolls the list to the top.
     */
    private int position;
    /**
     * The one header row of the list; the banner, keyword grid, new-message button, retry bar and
     * empty/error views are all looked up inside it rather than in the fragment root.
     */
    private View headerView;

    /**
     * Kept as a field so the same instance that feeds firstvisiablePosition stays reachable.
     */
    MyScrollListener myScrollListener;

    /**
     * Delegates to the overload without a position and then writes the position into the bundle
     * that overload has already set with setArguments.
     */
    public static NewsFeedFragment2 buildNewsFeedFragment(boolean isAlbum, boolean isPersonal,
            boolean isAlbumLatest, boolean isJoin, boolean isChoiceness, boolean isImportant,
            boolean isSearch, long familyId, long userId, String familyNick, String familyAvatar,
            String word, String keywords, int role, boolean isHaveReleaseNewsFeedAuth,
            int position) {
        NewsFeedFragment2 fragment = buildNewsFeedFragment(isAlbum, isPersonal, isAlbumLatest,
                isJoin, isChoiceness, isImportant, isSearch, familyId, userId, familyNick,
                familyAvatar, word, keywords, role, isHaveReleaseNewsFeedAuth);
        fragment.getArguments().putInt("position", position);
        return fragment;
    }

    /**
     * No sTime or eTime entry is written, so setContentView reads both as null, which every check
     * in this class treats as having no date filter.
     */
    public static NewsFeedFragment2 buildNewsFeedFragment(boolean isAlbum, boolean isPersonal,
            boolean isAlbumLatest, boolean isJoin, boolean isChoiceness, boolean isImportant,
            boolean isSearch, long familyId, long userId, String familyNick, String familyAvatar,
            String word, String keywords, int role, boolean isHaveReleaseNewsFeedAuth) {
        NewsFeedFragment2 fragment = new NewsFeedFragment2();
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
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same keys as the general builder plus the date bounds; the bounds are stored as Serializable
     * Long objects so a null bound survives and means no limit on that side, and no position is
     * stored, so it reads as 0.
     */
    public static NewsFeedFragment2 buildDateSearchNewsFeedFragment(Long sTime, Long eTime,
            String word, String keywords, boolean isAlbum, boolean isPersonal, boolean isAlbumLatest,
            boolean isChoiceness, boolean isImportant, boolean isJoin, boolean isSearch,
            long familyId, long userId, String familyNick, String familyAvatar, int role,
            boolean isHaveReleaseNewsFeedAuth) {
        NewsFeedFragment2 fragment = new NewsFeedFragment2();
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
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by unRegister in onDestroy, so bus events can reach this
        // fragment for its whole life between those calls.
        EventBusUtils.register(this);
    }

    /**
     * Copies every argument into fields and returns the layout; findViewById passes these fields
     * to the adapter, and the request methods read them on every load.
     */
    @Override
    protected int setContentView() {
        isAlbum = getArguments().getBoolean("isAlbum");
        isPersonal = getArguments().getBoolean("isPersonal");
        isAlbumLatest = getArguments().getBoolean("isAlbumLatest");
        isChoiceness = getArguments().getBoolean("isChoiceness");
        isImportant = getArguments().getBoolean("isImportant");
        isJoin = getArguments().getBoolean("isJoin");
        isSearch = getArguments().getBoolean("isSearch");
        familyId = getArguments().getLong("familyId");
        userId = getArguments().getLong("userId");
        // Read with get and a cast instead of getLong so an absent bound stays null; getLong would
        // return 0 and look like a real timestamp.
        sTime = (Long) getArguments().get("sTime");
        eTime = (Long) getArguments().get("eTime");
        word = getArguments().getString("word");
        keywords = getArguments().getString("keywords");
        familyNick = getArguments().getString("familyNick");
        familyAvatar = getArguments().getString("familyAvatar");
        role = getArguments().getInt("role");

        position = getArguments().getInt("position");
        isHaveReleaseNewsFeedAuth = getArguments().getBoolean("isHaveReleaseNewsFeedAuth");

        // One Gson instance kept for the fragment's lifetime.
        gson = new Gson();
        return R.layout.fragment_news_feed;
    }

    @Override
    protected void findViewById(View view) {
        // Builds the list, its adapter and the shared header row, and wires the click, loading and
        // scroll listeners.
        newsFeedListView = (XRecyclerView) view.findViewById(R.id.news_feed_list);
        layoutManager = new LinearLayoutManager(getActivity());
        newsFeedListView.setLayoutManager(layoutManager);
        adapter = new NewsFeedAdapter(getActivity(), layoutManager, userId,
                isAlbum, isPersonal, isAlbumLatest, isChoiceness, isImportant, isSearch, isJoin,
                role, isHaveReleaseNewsFeedAuth);


        // The dialog must already have been given through setShareDialog; setShareDialog only
        // updates the fragment's field, so a later call does not reach this adapter.
        adapter.setShareDialog(shareDialog);
        newsFeedListView.setAdapter(adapter);
        bindVideoList(newsFeedListView);
        // Makes the list call onRefresh and onLoadMore on pull-down and on reaching the end.
        newsFeedListView.setLoadingListener(this);
        newsFeedListView.setHasFixedSize(true);

        newsFeedListView.setNestedScrollingEnabled(false);
        // Inflated with the list as parent but not attached, so it gets list layout parameters and
        // is then added once with addHeaderView below.
        headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_news_feed_banner, newsFeedListView, false);
        errorBtn = (Button) headerView.findViewById(R.id.error_btn);
        errorHint = (TextView) headerView.findViewById(com.galvotra.lite.R.id.error_hint);
        fakeLayout = headerView.findViewById(com.galvotra.lite.R.id.fake_layout);
        errorBtn.setOnClickListener(this);
        newMessage = (Button) headerView.findViewById(R.id.new_message);
        retry = headerView.findViewById(R.id.retry_first_time_layout);
        // The retry bar is shown only when a failed upload exists for the family currently
        // selected in the user info and this is the plain latest-album view, not a featured,
        // important or personal one.
        FirstResult.Data failedData = FirstAsyncUploadHelp.getInstance().getFailedData();
        if (failedData != null && failedData.getBabyId() == UserInfoUtils.getCurrentFamilyId()
                && isAlbumLatest && (!isChoiceness)
                && (!isImportant) && (!isPersonal)) {
            retry.setVisibility(View.VISIBLE);
        } else {
            retry.setVisibility(View.GONE);
        }
        newsFeedListView.setFootViewText("加载中...", "");
        headerView.findViewById(R.id.retry_first_time).setOnClickListener(this);
        headerView.findViewById(R.id.cancel_retry_first_time).setOnClickListener(this);
        newMessage.setOnClickListener(this);


        // Tells the adapter a header row precedes the posts before that header is added to the
        // list.
        adapter.setHaveHeader(true);
        newsFeedListView.addHeaderView(headerView);

        myScrollListener = new MyScrollListener();
        newsFeedListView.addOnScrollListener(myScrollListener);
    }

    @Override
    protected void lazyLoad() {
        if (!isAlbum && !isPersonal && sTime == null && eTime == null && word == null
                && keywords == null) {
            getBanner();
        } else if (isAlbum && sTime == null && eTime == null && word == null && keywords == null) {
            getKeyword();
        }
        getNewsFeed(1, max);
    }

    /**
     * Records the first visible adapter position on every scroll so msgRefresh can tell whether
     * the reader is at the top.
     */
    public class MyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstvisiablePosition= layoutManager.findFirstVisibleItemPosition();
        }
    }


    /**
     * Refreshes only when the views exist, a news-feed badge is pending and the list is at or near
     * the top; otherwise the pending posts wait for a manual refresh.
     */
    public void msgRefresh() {
        if (newsFeedListView != null) {
            if (BadgeUtils.isHaveBadgeNewsFeed()) {
                if(firstvisiablePosition<=1){
                    pullRefreshData();
                }

            }
        }
    }

    /**
     * Starts the list's own refresh, which reports back through the LoadingListener registered in
     * findViewById.
     */
    public void pullRefreshData() {
        newsFeedListView.refresh();
    }

    public void setShareDialog(ShareDialogV2 shareDialog) {
        this.shareDialog = shareDialog;
    }

    public void setReleaseFirstTimeSelectTypeDialog(
            ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {
        this.releaseFirstTimeSelectTypeDialog = releaseFirstTimeSelectTypeDialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the adapter without a null check, so it relies on findViewById having run;
        // stopPlayer below is the null-checked version for outside callers.
        adapter.onStop();
    }

    public void stopPlayer() {
        if (null != adapter) {
            adapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before releasing the adapter, pairing with the registration in onCreate.
        EventBusUtils.unRegister(this);
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the error button, the new-message button and the two buttons of the upload-retry
        // bar, all found inside the header row.
        switch (v.getId()) {
            case R.id.error_btn:
                // With an empty list the button offers the release dialog, but only if the role
                // check passes and a dialog was given through setReleaseFirstTimeSelectTypeDialog;
                // after a network error it reloads through onRefresh.
                if (errorCode == ERROR_NO_DATA) {
                    if (RoleUtils
                            .isHaveReleaseNewsFeedAuth(role, isHaveReleaseNewsFeedAuth) &&
                            releaseFirstTimeSelectTypeDialog != null) {
                        releaseFirstTimeSelectTypeDialog.show();
                    }
                } else {
                    onRefresh();
                }
                break;
            //消息
            case R.id.new_message:
                // Acts only in the general feed; it opens the message screen, clears the
                // new-message badge and hides the button.
                if (!isAlbum && !isChoiceness && !isImportant) {
                    Intent intent = new Intent(getActivity(), UserMessageActivity.class);
                    intent.putExtra("isNewMessage", true);
                    startActivity(intent);
                    BadgeUtils.setHaveNewMessage(false);
                    newMessage.setVisibility(View.GONE);
                }

                break;
            //重新发布动态
            case R.id.retry_first_time:
                // Resets the retry count of the failed post's upload group and restarts every task
                // still pending for it; when no pending task list comes back, the failed record is
                // deleted, but only if it still refers to the same id. The bar is hidden in every
                // case.
                FirstResult.Data failedData = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (failedData != null) {
                    AsyncUploadDBHelp
                            .zeroRetryTime(failedData.get_id(), Function.FIRST.getValue());
                    List<Task> unUploadTaskByGroupID = AsyncUploadDBHelp
                            .getUnUploadTaskByGroupID(Function.FIRST, failedData.get_id());
                    if (unUploadTaskByGroupID != null) {
                        for (Task task : unUploadTaskByGroupID) {
                            AsyncUploadUtils.startAsyncUploadTask(task, false);
                        }
                    } else if (FirstAsyncUploadHelp.getInstance().getFailedData() != null
                            && FirstAsyncUploadHelp.getInstance().getFailedData().get_id()
                            == failedData.get_id()) {
                        FirstAsyncUploadHelp.getInstance().deleteFailedData();
                    }
                }
                retry.setVisibility(View.GONE);
                break;
            case R.id.cancel_retry_first_time:
                // Removes the failed post from the list (which may switch to the empty layout),
                // hides the bar and drops the stored failed record.
                FirstResult.Data firstData = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (firstData != null) {
                    deleteFamilyCircle(firstData.get_id());
                }
                retry.setVisibility(View.GONE);
                FirstAsyncUploadHelp.getInstance().deleteFailedData();
                break;
            default:
                break;
        }
    }

    private String getSubmitVideoJson(FirstResult.Data data) {
        if (data.getVideo() != null) {
            return JsonUtils.toJsonString(data.getVideo());
        }

        return null;
    }

    private String getSubmitImgJson(List<FirstResult.Image> imgs) {
        Map<Integer, FirstResult.Image> demo = AsyncUploadUtils.imageObjListToImageMap(imgs);
        if (demo != null) {
            String s = JsonUtils.toJsonString(demo);
            return s;
        }
        return null;
    }

    private void CustomTimeToast(String msg) {

        final Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        //布局位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        //持续时间
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 3000);
    }

    private int getSubmitSign(FirstResult.Data firstBo) {
        if (firstBo.getImages() != null && firstBo.getImages().size() > 0) {
            return 1;
        } else if (!TextUtils.isEmpty(firstBo.getAudio()) && !StringUtils.isUrl(firstBo.getAudio())) {
            return 1;
        } else if (firstBo.getVideo() != null) {
            return 1;
        } else {
            return 0;
        }


    }

    /**
     * Resets paging and reloads the first page from the current max cursor, without touching the
     * banner or keywords.
     */
    public void receiveNewElement() {
        page = 1;
        getNewsFeed(1, max);

    }

    @Deprecated
    public void receiveNewMessage() {
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNewsFeed(1, max);
        if (!isAlbum && !isPersonal && sTime == null && eTime == null && word == null
                && keywords == null) {
            getBanner();
        } else if (isAlbum && sTime == null && eTime == null && word == null && keywords == null) {
            getKeyword();
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        getNewsFeed(2, min);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        int key = message.getKey();
        switch (key) {
            // 上传失败的动态，显示重试
            case 56:
                // Shown only for the general feed; unlike the check in findViewById this does not
                // compare the failed post's family with the current one.
                if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && (!isAlbum)
                        && (!isChoiceness) && (!isImportant) && (!isPersonal)) {
                    retry.setVisibility(View.VISIBLE);
                } else {
                    retry.setVisibility(View.GONE);
                }
                break;
            // 加入或退出家庭
            case 47:
                // Only a leave event matters here: outside album views the left family's id is
                // passed to adapter.closeFamilyNewsFeed.
                boolean isJoinFamily = (boolean) message.get("isJoin");
                if (!isAlbum && !isJoinFamily) {
                    long quitFamilyId = (long) message.get("familyId");
                    adapter.closeFamilyNewsFeed(quitFamilyId);
                }
                break;
            // 编辑动态
            case 62:
                if (adapter != null) {

                    // An incoming post hides a visible empty layout first; with position 0 the
                    // adapter re-sorts the changed post, otherwise it is updated where it stands.
                    boolean isChangeTime = (boolean) message.get("isChangeTime");
                    boolean isEdit = (boolean) message.get("isEdit");
                    FirstResult.Data firstResultData = (FirstResult.Data) message.get("firstData");
                    if (firstResultData != null && fakeLayout.getVisibility() == View.VISIBLE) {
                        dismissFakeLayout();
                    }
                    if (position == 0) {
                        adapter.changeData(firstResultData, isChangeTime, isEdit);
                    } else {
                        adapter.changeDataNoSort(firstResultData, isChangeTime, isEdit);
                    }
                }
                break;
            // 动态上传完成，用真实id替换临时id
            case 167:
                // The row whose id equals the temporary id (the message's creattime) takes the
                // real id and status; only the first match is changed. Views other than latest,
                // important and featured then reload the first page with a 0 cursor.
                FirstResult.Data realData = (FirstResult.Data) message.get("firstData");
                long tempId = (long) message.get("creattime");
                List<FirstResult.Data> data1 = adapter.getNewsFeedList();
                for (int i = 0; i < data1.size(); i++) {
                    if (data1.get(i).get_id() == tempId) {
                        data1.get(i).set_id(realData.get_id());
                        data1.get(i).setStatus(realData.getStatus());
                        break;
                    }
                }
                adapter.setNewsFeedList(data1);
                if ((!isAlbumLatest) && (!isImportant) && (!isChoiceness)) {
                    getNewsFeed(1, 0l);
                }

                break;
            // 精选
            case 53:
                // In the featured view, adding reloads the first page and removing deletes the row
                // when the id is non-zero; in other views only the row's featured flag changes.
                boolean isAddFeatured = (boolean) message.get("isAddFeatured");
                long firstTimeId = (long) message.get("firstTimeId");
                if (isChoiceness) {
                    if (isAddFeatured) {
                        receiveNewElement();
                    } else if (firstTimeId != 0) {
                        deleteFamilyCircle(firstTimeId);
                    }
                } else if (adapter != null) {
                    adapter.changeFeatured(firstTimeId, isAddFeatured);
                }
                break;
            // 重要
            case 128:
                // Same pattern as the featured case: the important view reloads or drops the row,
                // other views only toggle the row's order flag.
                boolean isOrder = (boolean) message.get("isOrder");
                long firstId = (long) message.get("firstTimeId");
                if (isImportant) {
                    if (isOrder) {
                        receiveNewElement();
                    } else if (firstId != 0) {
                        deleteFamilyCircle(firstId);
                    }
                } else if (adapter != null) {
                    adapter.changeOrder(firstId, isOrder);
                }
                break;
            case 129:
                // Outside album views the family id from the message is passed to
                // adapter.closeFamilyNewsFeed.
                if (!isAlbum) {
                    long closeFamilyId = (long) message.get("familyId");
                    adapter.closeFamilyNewsFeed(closeFamilyId);
                }
                break;
            case 130:
                // Outside album views the first page is reloaded from the current max cursor.
                if (!isAlbum) {
                    getNewsFeed(1, max);
                }
                break;
            // 删除动态
            case 173:
                // Applies only to the latest-album view; the first row with a matching id is
                // removed and the list handed back to the adapter.
                if (isAlbumLatest && !isImportant && !isChoiceness) {
                    List<FirstResult.Data> data = adapter.getNewsFeedList();
                    long fid = (long) message.get("id");
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).get_id() == fid) {
                            data.remove(i);
                            break;
                        }
                    }
                    adapter.setNewsFeedList(data);
                }

                break;
            // 评论数变化
            case 57:
                long firstId1 = (long) message.get("fId");
                int commentCnt = (int) message.get("commentCount");
                // A zero post id is ignored.
                if (firstId1 != 0) {
                    if (adapter != null) {
                        adapter.changeCommentCnt(firstId1, commentCnt);
                    }
                }
                break;
            // 点赞
            case 58:
                long firstId2 = (long) message.get("fId");
                if (adapter != null) {
                    // The adapter receives false for this key and true for key 59.
                    adapter.changeZan(firstId2, false);
                }
                break;
            // 取消点赞
            case 59:
                long firstId3 = (long) message.get("fId");
                if (adapter != null) {
                    adapter.changeZan(firstId3, true);
                }
                break;
            case 34:
                // Shows the retry bar in the general feed without checking for a stored failed
                // post.
                if (!isAlbum && !isChoiceness && !isImportant) {
                    retry.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes one post and, if that leaves the adapter list null or empty, shows the no-data
     * layout so the error button can offer to release.
     */
    public void deleteFamilyCircle(long firstId) {
        if (adapter == null) {
            return;
        }
        adapter.deleteData(firstId);
        if (adapter.getNewsFeedList() == null || adapter.getNewsFeedList().isEmpty()) {
            showFakeLayout(ERROR_NO_DATA);
        }
    }

    /**
     * Ignores a zero share count; otherwise the adapter is given only the post id, so the stored
     * count changes the same way whatever non-zero number is passed.
     */
    public void addShareCnt(long fId, int shareNum) {
        if (adapter == null || shareNum == 0) {
            return;
        }
        adapter.addShareCnt(fId);
    }

    /**
     * Sends the request only for an unfiltered, non-personal album of a real family. On success
     * with a non-empty list the keyword section is shown as a three-column grid; an empty list or
     * a failure hides the section.
     */
    private void getKeyword() {
        if (familyId != 0L) {
            if (sTime == null && eTime == null && word == null && !isPersonal && isAlbum
                    && keywords == null) {
                BabyApi.get12Keywords(UserInfoUtils.getAccessToken(), familyId)
                        .enqueue(new RequestCallback<FamilyKeywordListResult>() {
                            @Override
                            public void onRequestSucceed(
                                    FamilyKeywordListResult familyKeywordListResult) {
                                data = familyKeywordListResult.getData();
                                if (!SystemUtils.isListEmpty(data)) {
                                    View titleKeywords = headerView
                                            .findViewById(R.id.news_feed_list_title_keywords);
                                    titleKeywords.setVisibility(View.VISIBLE);
                                    View moreBtn = headerView
                                            .findViewById(R.id.news_feed_list_title_keywords_more);
                                    // The more button opens the full keyword screen with this
                                    // fragment's mode flags, family id and role, asking for search
                                    // and a non-public list.
                                    moreBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(),
                                                    NewsFeedKeywordActivity.class);
                                            intent.putExtra("isChoiceness", isChoiceness);
                                            intent.putExtra("isImportant", isImportant);
                                            intent.putExtra("isAlbum", isAlbum);
                                            intent.putExtra("isJoin", isJoin);
                                            intent.putExtra("isPersonal", isPersonal);
                                            intent.putExtra("isAlbumLatest", isAlbumLatest);
                                            intent.putExtra("role", role);
                                            intent.putExtra("isHaveReleaseNewsFeedAuth",
                                                    isHaveReleaseNewsFeedAuth);
                                            intent.putExtra("familyId", familyId);
                                            intent.putExtra("keywordType",
                                                    NewsFeedKeywordActivity.KEYWORD_24);
                                            intent.putExtra("needSearch", true);
                                            intent.putExtra("isPub", false);
                                            startActivity(intent);
                                        }
                                    });
                                    // The RecyclerView is looked up and given its 8dp divider only
                                    // once, so repeated refreshes do not stack dividers; the
                                    // layout manager and adapter below are replaced on every
                                    // success.
                                    if (newsFeedListTitleKeywords == null) {
                                        newsFeedListTitleKeywords = (RecyclerView) headerView
                                                .findViewById(
                                                        R.id.news_feed_list_title_keywords_list);
                                        newsFeedListTitleKeywords.addItemDecoration(
                                                new GridItemDivider(
                                                        DisplayUtils.dp2px(8),
                                                        DisplayUtils.dp2px(8),
                                                        3));
                                    }
                                    newsFeedListTitleKeywords
                                            .setLayoutManager(new FullyGridLayoutManager(
                                                    getActivity(), 3));
                                    // This local variable shadows the adapter field, so inside
                                    // this callback it means the keyword grid adapter, not the
                                    // post list adapter.
                                    NewsFeedListTitleKeywordsAdapter adapter =
                                            new NewsFeedListTitleKeywordsAdapter(getActivity(),
                                                    familyId, data, isChoiceness,
                                                    isImportant, isAlbum, isJoin, isPersonal,
                                                    isAlbumLatest, role, isHaveReleaseNewsFeedAuth);
                                    newsFeedListTitleKeywords.setAdapter(adapter);
                                } else {
                                    View titleKeywords = headerView
                                            .findViewById(R.id.news_feed_list_title_keywords);
                                    titleKeywords.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onRequestFail(
                                    FamilyKeywordListResult familyKeywordListResult) {
                                PromptUtils.showToast(familyKeywordListResult.getMsg());
                                View titleKeywords = headerView
                                        .findViewById(R.id.news_feed_list_title_keywords);
                                titleKeywords.setVisibility(View.GONE);
                            }

                            @Override
                            public void onRequestCancel() {

                            }
                        });
            }
        }
    }

    /**
     * Hides the banner and stops for filtered, personal or album views; otherwise the banner is
     * made visible and filled from the request's result.
     */
    private void getBanner() {
        if (newsFeedBannerView == null) {
            newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        }
        if (sTime != null || eTime != null || word != null || isPersonal || isAlbum) {
            newsFeedBannerView.setVisibility(View.GONE);
            return;
        }
        newsFeedBannerView.setVisibility(View.VISIBLE);

        if (isAlbum) {
            ActivityApi.activityPhotoList(familyId).enqueue(new RequestCallback<ActiveListResult>() {
                @Override
                public void onRequestSucceed(ActiveListResult activeListResult) {
                    refreshBanner(activeListResult.getData());
                }

                @Override
                public void onRequestFail(ActiveListResult activeListResult) {
                    PromptUtils.showToast(activeListResult.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else {
            // Requests the activity list with 0L; both success and failure are handled, a failure
            // only showing the server message.
            ActivityApi.activityList(0L).enqueue(new RequestCallback<ActiveListResult>() {
                @Override
                public void onRequestSucceed(ActiveListResult activeListResult) {
                    refreshBanner(activeListResult.getData());
                }

                @Override
                public void onRequestFail(ActiveListResult activeListResult) {
                    PromptUtils.showToast(activeListResult.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }

    }

    /**
     * Shows the banner with a non-empty list and hides it for an empty one; then hides the
     * new-message button unless a new-message badge is pending in the general feed.
     */
    private void refreshBanner(List<ActiveListResult.Data> newsFeedBannerInfos) {
        newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        if (!SystemUtils.isListEmpty(newsFeedBannerInfos)) {
            newsFeedBannerView.setBannerResult(newsFeedBannerInfos, false);
            newsFeedBannerView.setVisibility(View.VISIBLE);
        } else if (SystemUtils.isListEmpty(newsFeedBannerInfos)) {
            newsFeedBannerView.setVisibility(View.GONE);
        }
        if (BadgeUtils.isHaveNewMessage() && !isAlbum && !isChoiceness && !isImportant) {
            receiveNewMessage();
        } else {
            newMessage.setVisibility(View.GONE);
        }

    }

    /**
     * For load-more (hand 2) the current max is kept, since the top of the list did not change.
     * Otherwise it takes the first row's sort value, or the first non-zero one further down when
     * the top row has 0; only an empty list falls back to the server's max. Example: sort values
     * [0, 0, 1700, 1650] give 1700.
     */
    public long getMax(int hand, long max) {
        if (hand == 2) {
            return this.max;
        }
        List<FirstResult.Data> newsFeedDatas = adapter.getNewsFeedList();
        if (null != newsFeedDatas && newsFeedDatas.size() > 0) {
            max = newsFeedDatas.get(0).getSortBy();
            if (max == 0L) {
                for (int i = 0; i < newsFeedDatas.size(); i++) {
                    if (newsFeedDatas.get(i).getSortBy() != 0L) {
                        max = newsFeedDatas.get(i).getSortBy();
                        break;
                    }
                }
            }
        }
        return max;
    }

    /**
     * The last row's sort value becomes the load-more cursor; the server's min is used only when
     * the adapter list is null or empty.
     */
    public long getMin(long min) {
        List<FirstResult.Data> newsFeedDatas = adapter.getNewsFeedList();
        if (null != newsFeedDatas && newsFeedDatas.size() > 0) {
            return newsFeedDatas.get(newsFeedDatas.size() - 1).getSortBy();
        }
        return min;
    }

    /**
     * hand 1 loads or reloads the first page and hand 2 appends the next. Featured becomes 1 or 0
     * and important becomes "1" or "" for the APIs. In every success callback requestSuccess runs
     * before getMin and getMax, so the cursors are read from the list it has just updated.
     */
    protected void getNewsFeed(final int hand, final long timeStamp) {
        final int choiceness = isChoiceness ? 1 : 0;
        final String important = isImportant ? "1" : "";
        if (isAlbum) {
            // Latest album views, and any album view while isZhongyaoNew equals 2, use the cursor
            // API with timeStamp and hand; the remaining album views use the paged API with page,
            // 20 per request.
            if (isAlbumLatest && DWApplication.isZhongyaoNew != 2) {
                // Without a family id nothing is sent and neither requestSuccess nor requestFailed
                // runs.
                if (familyId == 0) {
                    return;
                }
                FirstApi.myPhotosTime(UserInfoUtils.getAccessToken(),
                        familyId, choiceness, important, albumSearchKey, sTime, eTime, word,
                        keywords, timeStamp, hand, 20)
                        .enqueue(new RequestCallback<FirstListResult>() {
                            @Override
                            public void onRequestSucceed(FirstListResult familyListResult) {
                                getExtra(familyListResult);
                                requestSuccess(familyListResult.getData(), hand, timeStamp);
                                //获取真实的时间
                                min = getMin(familyListResult.getMin());
                                max = getMax(hand, familyListResult.getMax());
                            }

                            @Override
                            public void onRequestFail(FirstListResult familyListResult) {
                                requestFailed(familyListResult.getMsg(), hand);
                            }

                            @Override
                            public void onRequestCancel() {
                            }
                        });
            } else if (DWApplication.isZhongyaoNew == 2) {
                if (familyId == 0) {
                    return;
                }
                FirstApi.myPhotosTime(UserInfoUtils.getAccessToken(),
                        familyId, choiceness, important, albumSearchKey, sTime, eTime, word,
                        keywords, timeStamp, hand, 20)
                        .enqueue(new RequestCallback<FirstListResult>() {
                            @Override
                            public void onRequestSucceed(FirstListResult familyListResult) {
                                getExtra(familyListResult);
                                requestSuccess(familyListResult.getData(), hand, timeStamp);
                                //获取真实的时间
                                min = getMin(familyListResult.getMin());
                                max = getMax(hand, familyListResult.getMax());
                            }

                            @Override
                            public void onRequestFail(FirstListResult familyListResult) {
                                requestFailed(familyListResult.getMsg(), hand);
                            }

                            @Override
                            public void onRequestCancel() {

                            }
                        });

            } else {
                if (familyId == 0) {
                    return;
                }
                FirstApi.myPhotos(UserInfoUtils.getAccessToken(), choiceness,
                        familyId, albumSearchKey, sTime, eTime, word, keywords, page, 20)
                        .enqueue(new RequestCallback<FirstListResult>() {
                            @Override
                            public void onRequestSucceed(FirstListResult familyListResult) {
                                getExtra(familyListResult);
                                requestSuccess(familyListResult.getData(), hand, timeStamp);
                                min = getMin(familyListResult.getMin());
                                max = getMax(hand, familyListResult.getMax());
                            }

                            @Override
                            public void onRequestFail(FirstListResult familyListResult) {
                                requestFailed(familyListResult.getMsg(), hand);
                            }


                            @Override
                            public void onRequestCancel() {

                            }
                        });
            }
        } else {// 不是宝宝相册
            // Personal lists ask for 50 at a time: the current user's own list is paged by page,
            // another user's list is walked with the server's min cursor.
            if (isPersonal) {
                if (userId == UserInfoUtils.getUserId()) {
                    FirstApi.myListByFamily(UserInfoUtils.getAccessToken(), familyId,
                            important, page, 50, null, keywords,
                            null, null)
                            .enqueue(new RequestCallback<NewsFeedListResult>() {
                                @Override
                                public void onRequestSucceed(
                                        NewsFeedListResult familyListResult) {
                                    requestSuccess(familyListResult.getData(), hand, timeStamp);
                                }

                                @Override
                                public void onRequestFail(NewsFeedListResult familyListResult) {
                                    requestFailed(familyListResult.getMsg(), hand);
                                }

                                @Override
                                public void onRequestCancel() {

                                }
                            });
                } else {
                    // A first page of another user's list restarts from a 0 cursor so it begins at
                    // the newest post.
                    if (hand == 1) {
                        min = 0;
                    }
                    // The family id is sent only when keywords are given; otherwise null is passed
                    // for it.
                    FirstApi.otherList(UserInfoUtils.getAccessToken(), userId,
                            TextUtils.isEmpty(keywords) ? null : Long.valueOf(familyId), min,
                            50, null, keywords, null, null)
                            .enqueue(new RequestCallback<NewsFeedListResult>() {
                                @Override
                                public void onRequestSucceed(
                                        NewsFeedListResult familyListResult) {
                                    // The server's min is stored before requestSuccess, and the
                                    // adapter-based getMin is not used on this path.
                                    min = familyListResult.getMin();
                                    requestSuccess(familyListResult.getData(), hand, timeStamp);
                                }

                                @Override
                                public void onRequestFail(NewsFeedListResult familyListResult) {
                                    requestFailed(familyListResult.getMsg(), hand);
                                }

                                @Override
                                public void onRequestCancel() {

                                }
                            });
                }
            } else {
                // The general, featured and important feeds all go through getLatestRecord, which
                // subclasses can override.
                getLatestRecord(hand, timeStamp, choiceness, important);
            }
        }
    }

    /**
     * Only acts when the host is the album date-search screen: a null extra sets -1; otherwise the
     * extra's text is parsed as JSON and isFollowKeyword true gives 1, false or missing gives 0.
     * Any exception is printed and dropped, leaving the screen's value unchanged.
     */
    private void getExtra(FirstListResult obj) {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof PhotoAlbumDateSearchResultActivity) {
                Object extra = obj.getExtra();
                if (extra == null) {
                    ((PhotoAlbumDateSearchResultActivity) activity).setIsLike(-1);
                    return;
                }
                JSONObject jsonObject = new JSONObject(extra.toString());
                int isLike = jsonObject.optBoolean("isFollowKeyword") ? 1 : 0;
                ((PhotoAlbumDateSearchResultActivity) activity).setIsLike(isLike);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A first page of the non-featured feed clears the news-feed badge and posts bus key 35 before
     * the list is updated.
     */
    protected void getLatestRecord(final int hand, final long timeStamp, final int choiceness,
            String important) {
        FirstApi.firstListV2(UserInfoUtils.getAccessToken(), choiceness, important,
                null, sTime, eTime, timeStamp, hand)
                .enqueue(new RequestCallback<NewsFeedListResult>() {
                    @Override
                    public void onRequestSucceed(NewsFeedListResult familyListResult) {
                        if (hand == 1 && choiceness == 0) {
                            BadgeUtils.clearBadgeNewsFeed();
                            EventBusUtils.post(35);
                        }
                        requestSuccess(familyListResult.getData(), hand, timeStamp);
                        min = getMin(familyListResult.getMin());
                        max = getMax(hand, familyListResult.getMax());
                    }

                    @Override
                    public void onRequestFail(NewsFeedListResult familyListResult) {
                        requestFailed(familyListResult.getMsg(), hand);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * Merges a server page into locally held upload posts, mutating and returning tempList. Server
     * posts with a new id are appended; a server post whose id matches a local one replaces it and
     * moves to the front, and the local copy is deleted once the server's updateTime is at or
     * after its createTime. Example: local [A(id 5)], server [B(id 7), A'(id 5)] gives [A, B],
     * then [B], then [A', B].
     */
    public ArrayList<FirstResult.Data> removeAll(List<FirstResult.Data> serverList,
            ArrayList<FirstResult.Data> tempList) {
        Map<Long, FirstResult.Data> tempDatas = new HashMap<>();
        Map<Long, Integer> tempDatasIndex = new HashMap<>();
        for (FirstResult.Data data : tempList) {
            tempDatas.put(data.get_id(), data);
            tempDatasIndex.put(data.get_id(), tempDatas.size() - 1);
        }
        for (FirstResult.Data firstData : serverList) {
            if (!tempDatas.containsKey(firstData.get_id())) {
                tempList.add(firstData);
                tempDatasIndex.put(firstData.get_id(), serverList.size() - 1);
            } else {
                int index = tempList.indexOf(tempDatas.get(firstData.get_id()));
                int tindex = 0;
                tempList.remove(index);
                tempList.add(tindex, firstData);
                if (firstData.getUpdateTime() >= tempDatas.get(firstData.get_id()).getCreateTime()) {
                    FirstAsyncUploadHelp.getInstance().deleteTempData(firstData.get_id());
                }
            }
        }

        return tempList;
    }

    protected void requestSuccess(List<FirstResult.Data> result, int hand, long timeStamp) {

        // Replies arriving after the views are gone are dropped.
        if (newsFeedListView == null) {
            return;
        }
        // Both indicators are completed whichever kind of request this was.
        newsFeedListView.loadMoreComplete();
        newsFeedListView.refreshComplete();
        ArrayList<FirstResult.Data> newsFeedDatas = new ArrayList<>();
        //宝宝相册，查看最新且没选择重要科学，查看第一页重试
        if (isAlbumLatest && !isImportant && !isChoiceness && hand == 1) {
            // In the latest-album view a first page starts from the family's locally held upload
            // posts and merges the server rows into them, so posts still uploading stay visible.
            adapter.setHaveMore(true);
            List<FirstResult.Data> tempList = FirstAsyncUploadHelp.getInstance()
                    .getTempDataList(familyId);
            newsFeedDatas.addAll(tempList);
            newsFeedDatas = removeAll(result, newsFeedDatas);
        } else {
            newsFeedDatas.addAll(result);
        }
        // A first page or page 1 replaces the list; any other reply is appended.
        if (hand == 1 || page == 1) {
            if (SystemUtils.isListEmpty(newsFeedDatas)) {
                page = 1;
                if (timeStamp == 0 || page == 1) {
                    adapter.setNewsFeedList(new ArrayList<FirstResult.Data>());
                    newsFeedListView.setLoadingMoreEnabled(true);
                    showFakeLayout(ERROR_NO_DATA);
                }
            } else {
                // A non-empty first page hides the empty layout, stops playback in the old rows,
                // swaps in the new list and, for position 0, scrolls to the top.
                dismissFakeLayout();
                adapter.onStop();
                adapter.setNewsFeedList(newsFeedDatas);
                if (position == 0) {
                    newsFeedListView.scrollToPosition(0);
                }
            }
        } else {
            adapter.addNewsFeedList(newsFeedDatas);
        }
        // The end test uses the raw server result, so a page made only of local upload posts still
        // marks the list as having no more.
        if (result == null || result.size() == 0) {
            newsFeedListView.setNoMore(true);
            adapter.setHaveMore(false);
        }
    }

    /**
     * Takes back the page increment made by onLoadMore; a failed first page shows the network
     * error only when the list has nothing to show, so existing posts stay visible, and the server
     * message is always shown as a toast.
     */
    protected void requestFailed(String msg, int hand) {
        if (page != 1) {
            page--;
        }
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
     * Records the error kind for onClick and shows the layout. Featured and important views get
     * their own no-data text and no button. Otherwise personal and filtered views say there is no
     * record, unfiltered views pick the album or feed text, and the release button appears only
     * when joined and either the release flag is false or the role is admin.
     */
    private void showFakeLayout(int error) {
        errorCode = error;
        fakeLayout.setVisibility(View.VISIBLE);
        if (isChoiceness || isImportant) {
            switch (error) {
                case ERROR_NO_DATA:
                    errorHint.setText(
                            !isChoiceness ? R.string.error_no_order_family_circle :
                                    R.string.error_no_featured_family_circle);
                    errorBtn.setVisibility(View.GONE);
                    break;
                case ERROR_NET:
                    errorHint.setText(R.string.error_net);
                    errorBtn.setText(R.string.refresh);
                    errorBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        } else {
            switch (error) {
                case ERROR_NO_DATA:
                    if (isPersonal) {
                        errorHint.setText(R.string.error_no_record);
                        errorBtn.setVisibility(View.GONE);
                    } else if (sTime != null || eTime != null || word != null
                            || keywords != null) {
                        if (!isChoiceness && !isImportant) {
                            errorHint.setText(R.string.error_no_record);
                            errorBtn.setVisibility(View.GONE);
                        } else {
                            errorHint.setText(R.string.error_no_featured_family_circle);
                            errorBtn.setVisibility(View.GONE);
                        }
                    } else {
                        errorHint.setText(isAlbum ? R.string.error_no_family_album_data
                                : R.string.error_no_first_time_data);
                        if (isJoin && (!isHaveReleaseNewsFeedAuth || RoleUtils.isAdmin(role))) {
                            errorBtn.setText(R.string.release);
                            errorBtn.setVisibility(View.VISIBLE);
                        } else {
                            errorBtn.setVisibility(View.GONE);
                        }
                    }
                    break;
                case ERROR_NET:
                    errorHint.setText(R.string.error_net);
                    errorBtn.setText(R.string.refresh);
                    errorBtn.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Hides the empty/error layout and makes sure the list itself is visible.
     */
    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        newsFeedListView.setVisibility(View.VISIBLE);
    }
}
