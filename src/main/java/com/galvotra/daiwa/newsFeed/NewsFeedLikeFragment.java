/*
 * Shows one family's paged feed of entries from FirstApi.myLikeType inside an XRecyclerView, with
 * a header that holds a banner, an empty or network-error view, a new-message button and a retry
 * bar for a failed upload. Factory arguments are read in onCreateView. onViewCreated builds the
 * adapter and header, then starts the first page load and the keyword fetch. Refresh and load-more
 * send the max and min cursors, and these are recomputed from the adapter's list after each
 * successful response. Integer-keyed EventBus messages patch the adapter's list in place. Category
 * choices build up in updataTypeSet and are applied to the list by setData on each onResume.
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
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.KeywordResult;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * rootView and bindVideoList come from a superclass. The two interfaces make this fragment the
 * click target for the header buttons and the pull-to-refresh and load-more listener of the list.
 */
public class NewsFeedLikeFragment extends LikeFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    private static final String LOG_TAG = "NewsFeedFragment";

    /**
     * Stored in errorCode by showFakeLayout. A later click on the error button reads it to choose
     * between opening the release dialog (no data) and refreshing (network failure).
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;

    private XRecyclerView newsFeedListView;
    private NewsFeedAdapter adapter;

    /**
     * The tab flags below are copied from the arguments and never change afterwards. Their
     * combinations decide whether the banner, retry bar and new-message button appear and how
     * events and empty results are handled.
     */
    private boolean isAlbum;
    private boolean isPersonal;
    private boolean isAlbumLatest;
    private boolean isChoiceness;
    private boolean isImportant;
    private boolean isJoin;
    private boolean isSearch;
    /**
     * A value of 0 makes getNewsFeed return without sending any request, so the list stays empty.
     */
    private long familyId;
    private long userId;
    private String word;
    private String keywords;
    private String familyNick;
    private String familyAvatar;
    private int role;
    private boolean isHaveReleaseNewsFeedAuth;

    private TextView errorHint;
    private Button errorBtn;
    private Button newMessage;
    private NewsFeedBannerView newsFeedBannerView;
    private View retry;

    private View headerView;

    /**
     * Holds the code of the empty view most recently shown, or 0 if none has been shown yet.
     */
    private int errorCode;

    private View fakeLayout;

    private Gson gson;

    private ShareDialogV2 shareDialog;
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;

    /**
     * Both cursors are overwritten only after a successful response, so a failed request leaves
     * the previous values in place.
     */
    private long min;//加载更多时使用，列表的最小值
    private long max;//刷新时使用，列表的最大值

    private LinearLayoutManager layoutManager;
    private int firstvisiablePosition = 0;//当前可见的第几个

    /**
     * Page counter. It is reset to 1 on refresh, incremented before a load-more request, and
     * decremented by requestFailed unless it is already 1. requestSuccess replaces the list rather
     * than appending while the page is 1.
     */
    private int page = 1;

    MyScrollListener myScrollListener;
    /**
     * These are boxed so that null can mean "no date filter". A null here also decides the banner
     * and the empty-view text.
     */
    private Long sTime;//搜索的开始时间
    private Long eTime;//搜索的结束时间

    private String albumSearchKey;

    //用于记录选中的分类方式
    private Set<String> mSelectedTypeSet = new HashSet<>();
    /**
     * The pending category ids. getTypeData and event 341 update this set, and the next onResume
     * passes it to setData.
     */
    private Set<String> updataTypeSet = new HashSet<>();

    /**
     * The bundle carries no sTime or eTime, so onCreateView reads both as null and the fragment
     * behaves as an unfiltered feed unless word or keywords are set.
     */
    public static NewsFeedLikeFragment buildNewsFeedFragment(boolean isAlbum, boolean isPersonal, boolean isAlbumLatest, boolean isJoin,
                                                         boolean isChoiceness, boolean isImportant, boolean isSearch, long familyId,
                                                         long userId, String familyNick, String familyAvatar, String word, String keywords, int role, boolean isHaveReleaseNewsFeedAuth) {
        NewsFeedLikeFragment fragment = new NewsFeedLikeFragment();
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
        bundle.putString("keywords", keywords);//按照关键字搜索
        bundle.putInt("role", role);
        bundle.putBoolean("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The times are stored with putSerializable because the parameters are boxed Longs. A null
     * Long survives the bundle and comes back as null through get() in onCreateView.
     */
    public static NewsFeedLikeFragment buildDateSearchNewsFeedFragment(Long sTime, Long eTime, String word, String keywords, boolean isAlbum, boolean isPersonal, boolean isAlbumLatest, boolean isChoiceness, boolean isImportant,
                                                                   boolean isJoin, boolean isSearch, long familyId, long userId, String familyNick, String familyAvatar, int role, boolean isHaveReleaseNewsFeedAuth) {
        NewsFeedLikeFragment fragment = new NewsFeedLikeFragment();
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
        // Paired with the unregister call in onDestroy, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every field is read from getArguments(), so the fragment must be created through one of
        // the factories. A fragment created without arguments would throw here.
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
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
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
        // The adapter receives the share dialog held at this moment. A later call to
        // setShareDialog updates only this fragment's field, not the adapter.
        adapter = new NewsFeedAdapter(getActivity(), layoutManager, userId, isAlbum, isPersonal, isAlbumLatest, isChoiceness, isImportant, isSearch, isJoin, role, isHaveReleaseNewsFeedAuth);
        adapter.setShareDialog(shareDialog);
        newsFeedListView.setAdapter(adapter);

        bindVideoList(newsFeedListView);

        newsFeedListView.setLoadingListener(this);

        // Inflated against the list for layout parameters but not attached. It is added as a
        // header further down with addHeaderView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_feed_banner, newsFeedListView, false);
        errorBtn = (Button) headerView.findViewById(R.id.error_btn);
        errorHint = (TextView) headerView.findViewById(com.galvotra.lite.R.id.error_hint);
        fakeLayout = headerView.findViewById(com.galvotra.lite.R.id.fake_layout);
        errorBtn.setOnClickListener(this);

        newMessage = (Button) headerView.findViewById(R.id.new_message);

        retry = headerView.findViewById(R.id.retry_first_time_layout);

        FirstResult.Data failedFirstTime = FirstAsyncUploadHelp.getInstance().getFailedData();
        // The retry bar starts visible only when a failed upload record exists and this is the
        // latest-album tab, excluding the featured, important and personal variants.
        if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && isAlbumLatest && !isChoiceness && !isImportant && !isPersonal) {
            retry.setVisibility(View.VISIBLE);
        } else {
            retry.setVisibility(View.GONE);
        }
        newsFeedListView.setFootViewText("\u52a0\u8f7d\u4e2d...", "");
        headerView.findViewById(R.id.retry_first_time).setOnClickListener(this);
        headerView.findViewById(R.id.cancel_retry_first_time).setOnClickListener(this);

        newMessage.setOnClickListener(this);

        adapter.setHaveHeader(true);
        newsFeedListView.addHeaderView(headerView);

        // The banner is requested only on the plain feed: not album, not personal, and with no
        // date, word or keyword filter.
        if (!isAlbum && !isPersonal && sTime == null && eTime == null && word == null && this.keywords == null) {
            getBanner();
        } else if (isAlbum) {
            if (sTime == null && eTime == null && word == null) {
                if (this.keywords != null) {
                }
            }


        }
        // Initial load with hand 1 (refresh). On first creation max is still 0, which is the
        // cursor value sent for this request.
        getNewsFeed(1, max);
        // Runs alongside the feed request. Its result fills both category sets, so the first
        // setData call finds no difference between them.
        getTypeData();

        myScrollListener = new MyScrollListener();
        newsFeedListView.addOnScrollListener(myScrollListener);
    }

    /**
     * Refreshes only when the feed badge is set and the list is near the top. With the first
     * visible position at 0 or 1 a refresh starts; at 5 nothing happens, so the user's scroll
     * position is not disturbed.
     */
    public void msgRefresh() {
        if (null != newsFeedListView) {
            if (BadgeUtils.isHaveBadgeNewsFeed()) {
                if (firstvisiablePosition <= 1) {//当还在顶部的时候刷新
                    pullRefreshData();
                }
            }

        }


    }

    /**
     * 自动下拉刷新
     */
    public void pullRefreshData() {
        // XRecyclerView's refresh shows its pull-down state and, through the loading listener set
        // in onViewCreated, leads to onRefresh.
        newsFeedListView.refresh();
    }

    /**
     * 分享弹窗
     *
     * @param shareDialog
     */
    @Override
    public void setShareDialog(ShareDialogV2 shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void setReleaseFirstTimeSelectTypeDialog(ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {
        this.releaseFirstTimeSelectTypeDialog = releaseFirstTimeSelectTypeDialog;
    }

    /**
     * 消息
     */
    @Override
    @Deprecated
    public void receiveNewMessage() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwarded so the adapter's items stop along with the fragment. There is no null check
        // here, so this relies on onViewCreated having created the adapter.
        adapter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新获取
        setData(updataTypeSet);
    }

    @Override
    public void stopPlayer() {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_message://消息页面
                // The new-message button has no effect on album, featured and important tabs.
                if (isAlbum || isChoiceness || isImportant) {
                    return;
                }

                Intent intent = new Intent(getActivity(), UserMessageActivity.class);
                intent.putExtra("isNewMessage", true);
                startActivity(intent);

                // The badge flag is cleared and the button hidden after the message page opens, so
                // it does not show again until a new message sets the flag.
                BadgeUtils.setHaveNewMessage(false);
                newMessage.setVisibility(View.GONE);
                break;
            case R.id.error_btn:
                // For an empty feed the button offers to publish, but only when the role check
                // passes and a dialog was supplied. Any other error code, including network
                // failure, reloads the list.
                if (errorCode == ERROR_NO_DATA) {
                    if (RoleUtils.isHaveReleaseNewsFeedAuth(role, isHaveReleaseNewsFeedAuth) && releaseFirstTimeSelectTypeDialog != null) {
                        releaseFirstTimeSelectTypeDialog.show();
                    }
                } else {
                    onRefresh();
                }
                break;

            case R.id.retry_first_time:
                FirstResult.Data failedFirstTimeData = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (failedFirstTimeData != null) {
                    // The retry count for the failed group is reset before the tasks restart, so
                    // the uploader treats them as fresh attempts.
                    AsyncUploadDBHelp.zeroRetryTime(failedFirstTimeData.get_id(), Function.FIRST.getValue());
                    List<Task> taskList = AsyncUploadDBHelp.getUnUploadTaskByGroupID(Function.FIRST, failedFirstTimeData.get_id());
                    if (taskList != null) {
                        for (Task task : taskList) {
                            AsyncUploadUtils.startAsyncUploadTask(task, false);
                        }
                    } else {
                        // When no pending tasks remain, the failed record is deleted only if it
                        // still has the same id, because another failure may have replaced it
                        // since it was read.
                        if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && FirstAsyncUploadHelp.getInstance().getFailedData().get_id() == failedFirstTimeData.get_id()) {
                            FirstAsyncUploadHelp.getInstance().deleteFailedData();
                        }
                    }
                }
                // The bar is hidden whether or not anything was restarted.
                retry.setVisibility(View.GONE);
                break;

            case R.id.cancel_retry_first_time:
                FirstResult.Data failedFirstTime = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (failedFirstTime != null) {
                    // Removes the local entry for the abandoned upload from the list before its
                    // failed record is discarded.
                    deleteFamilyCircle(failedFirstTime.get_id());
                }
                retry.setVisibility(View.GONE);
                FirstAsyncUploadHelp.getInstance().deleteFailedData();
                break;
        }
    }

    @Override
    public void OnRightTextClick(Intent intent) {
        super.OnRightTextClick(intent);
        // The superclass handles the intent first, then its target is redirected to the category
        // settings screen.
        intent.setClass(getActivity(), SettingClassificationActivity.class);
        startActivity(intent);
    }

    /**
     * 获取分类数据
     */
    private void getTypeData() {
        // Collects the ids of keywords whose status is 1. For ids 3 (status 1), 5 (status 0) and 7
        // (status 1) this yields {"3","7"}. Failure and cancellation leave both sets unchanged.
        FirstApi.getKeyword(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<KeywordResult>() {
            @Override
            public void onRequestSucceed(KeywordResult object) {
                List<KeywordResult.Data> list = object.getData();
                Set<String> selectedList = new HashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    KeywordResult.Data data = list.get(i);
                    if (data.getStatus() == 1) {
                        // Ids are kept as strings because setData compares them with string ids
                        // built from each entry's first keyword, and event 341 supplies strings.
                        selectedList.add("" + data.get_id());
                    }
                }

                // Both sets receive the same ids, so no filtering happens on the next onResume
                // unless event 341 changes the pending set first.
                mSelectedTypeSet.addAll(selectedList);
                updataTypeSet.addAll(selectedList);
            }

            @Override
            public void onRequestFail(KeywordResult errorObject) {

            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Applies the pending category set to the list. If nothing is applied yet and the pending set
     * is non-empty, it reloads and adopts the set. If both sets have the same size and the same
     * members, it does nothing. Otherwise it adopts the set and removes entries whose first
     * keyword is no longer selected. Example: applied {"3","7"} and pending {"3","9"} have equal
     * size but differ by "7", so entries tagged 7 are dropped.
     */
    private void setData(Set<String> set) {
        try {
            if (mSelectedTypeSet.size() == 0 && set.size() > 0) {//如果第一进来没有任何标签,刷新获取最新的
                // onRefresh only sends a request, so the set is replaced immediately while the
                // response arrives later.
                onRefresh();
                mSelectedTypeSet.clear();
                mSelectedTypeSet.addAll(set);
                return;
            }
            if (mSelectedTypeSet.size() == set.size()) {//如果不一样长，就不用比对了。
                Set<String> diffSet = new HashSet<>(mSelectedTypeSet);
                diffSet.removeAll(set);
                if (diffSet.size() == 0) {//如果比对过后依旧没有不同的就不走下面流程
                    return;
                }
            }
            mSelectedTypeSet.clear();
            mSelectedTypeSet.addAll(set);

            if (adapter != null) {
                List<FirstResult.Data> newsFeedList = adapter.getNewsFeedList();
                if (newsFeedList != null && newsFeedList.size() > 0) {
                    // Iterates from the end so removing index i does not shift the entries still
                    // to be visited.
                    for (int i = newsFeedList.size() - 1; i >= 0; i--) {
                        FirstResult.Data data = newsFeedList.get(i);
                        List<FamilyKeyword> list = data.getKeywords();
                        // Entries with no keywords are always kept. Only the first keyword decides
                        // whether an entry stays.
                        if (list != null && list.size() > 0) {
                            String cId = "" + list.get(0).get_id();
                            if (!mSelectedTypeSet.contains(cId)) {
                                newsFeedList.remove(i);
                            }
                        }
                    }

                }
                // If filtering emptied the list, it reloads from the server instead of showing an
                // empty list.
                if (newsFeedList.size() == 0) {
                    onRefresh();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the first page with the current max cursor. Used when the featured or important tab
     * gains an entry.
     */
    public void receiveNewElement() {
        page = 1;
        getNewsFeed(1, max);
    }

    @Override
    public void onRefresh() {
        // Resetting page makes requestSuccess replace the list. hand 1 sends max, the largest
        // sortBy currently shown, as the cursor.
        page = 1;
        getNewsFeed(1, max);

        if (isAlbum) {
            if (sTime == null && eTime == null && word == null) {
                if (keywords != null) {
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and requestFailed lowers it again if the request
        // fails. min, the sortBy of the last entry, is the cursor.
        page++;
        getNewsFeed(2, min);
    }

    /**
     * No threadMode is given, so greenrobot calls this on the posting thread. The view calls below
     * therefore rely on events being posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        int key = message.getKey();
        switch (key) {
            // Both branches below do the same work. They hide the empty view when an entry arrives
            // and hand the entry to adapter.changeData. The message must contain isChangeTime and
            // isEdit, because casting a missing value to boolean throws.
            case 62: {//新鲜事数据变更
                if (isAlbum && isAlbumLatest || !isAlbum && !isChoiceness || !isAlbum && !isImportant) {
                    if (adapter != null) {
                        FirstResult.Data firstData = (FirstResult.Data) message.get("firstData");
                        boolean isChangeTime = (boolean) message.get("isChangeTime");
                        boolean isEdit = (boolean) message.get("isEdit");
                        if (firstData != null && fakeLayout.getVisibility() == View.VISIBLE) {
                            dismissFakeLayout();
                        }
                        adapter.changeData(firstData, isChangeTime, isEdit);
                    }
                } else {
                    if (adapter == null) {
                        break;
                    }

                    FirstResult.Data firstData = (FirstResult.Data) message.get("firstData");
                    boolean isChangeTime = (boolean) message.get("isChangeTime");
                    boolean isEdit = (boolean) message.get("isEdit");
                    if (firstData != null && fakeLayout.getVisibility() == View.VISIBLE) {
                        dismissFakeLayout();
                    }
                    adapter.changeData(firstData, isChangeTime, isEdit);
                }
                break;
            }

            // The failed-upload check is repeated here because the record may have been set or
            // cleared since the view was built.
            case 56://根据上传失败的数据显示重试
                if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && !isAlbum && !isChoiceness && !isImportant && !isPersonal) {
                    retry.setVisibility(View.VISIBLE);
                } else {
                    retry.setVisibility(View.GONE);
                }
                break;

            case 57: {//评论数变化
                // The casts unbox, so the poster must put a Long for fId and an Integer for
                // commentCount. Any other type, or a missing value, throws here.
                long fId = (long) message.get("fId");
                int addCommentCnt = (int) message.get("commentCount");

                if (adapter != null) {
                    adapter.changeCommentCnt(fId, addCommentCnt);
                }

                break;
            }

            case 58: {//取消点赞
                long fId = (long) message.get("fId");
                if (adapter != null) {
                    adapter.changeZan(fId, false);
                }
                break;
            }

            case 59: {//点赞
                long fId = (long) message.get("fId");
                if (adapter != null) {
                    adapter.changeZan(fId, true);
                }
                break;
            }

            case 34://显示重试
                if (isAlbum || isChoiceness || isImportant) {
                    break;
                }
                retry.setVisibility(View.VISIBLE);
                break;

            // On the featured tab, an added entry triggers a reload and a removed entry is dropped
            // locally, with id 0 skipped. For example, isAddFeatured false and firstTimeId 42
            // deletes entry 42. Other tabs only update the flag on the matching entry.
            case 53: {//精选变更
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
            }

            // Mirrors the featured case for the important tab. isOrder true reloads, false removes
            // the entry, and other tabs just update the entry's flag.
            case 128: {//重要标记变更
                boolean isOrder = (boolean) message.get("isOrder");
                long firstTimeId = (long) message.get("firstTimeId");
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
            }
            case 130://刷新列表
                if (isAlbum) {
                    break;
                }
                // Album tabs ignore this event. hand 1 makes requestSuccess replace the whole list
                // whatever the page value is.
                getNewsFeed(1, max);
                break;

            case 129: {//关闭该家庭的新鲜事
                if (!isAlbum) {
                    // Removes entries of the given family from non-album feeds. This uses the
                    // adapter without a null check, so it expects the view to have been created
                    // already.
                    long familyId = (long) message.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
                break;
            }

            case 47: {//未加入家庭时关闭该家庭的新鲜事
                // This local isJoin shadows the field, so only the value carried in the message
                // decides whether entries are removed.
                boolean isJoin = (boolean) message.get("isJoin");
                if (!isAlbum && !isJoin) {
                    long familyId = (long) message.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
                break;
            }

            case 167: {//上传成功，用真实的id替换临时id
                // A locally created entry uses its creation time as a temporary id. The loop finds
                // that entry and copies the server's real id and status onto it.
                FirstResult.Data firstData = (FirstResult.Data) message.get("firstData");
                long creatTime = (long) message.get("creattime");
                List<FirstResult.Data> newsFeedList = adapter.getNewsFeedList();
                for (int i = 0; i < newsFeedList.size(); i++) {
                    if (newsFeedList.get(i).get_id() == creatTime) {
                        FirstResult.Data data = newsFeedList.get(i);
                        data.set_id(firstData.get_id());
                        data.setStatus(firstData.getStatus());
                        break;
                    }
                }

                // The same list object is passed back to the adapter so it redraws with the new
                // id.
                adapter.setNewsFeedList(newsFeedList);
                // Latest, important and featured tabs keep the patched list. Other tabs reload
                // from a cursor of 0.
                if (isAlbumLatest || isImportant || isChoiceness) {
                } else {
                    getNewsFeed(1, 0);
                }

                break;
            }

            case 341: {//分类变更
                try {
                    // A types list replaces the pending set. Otherwise "add" inserts the type and
                    // any other value removes it. Nothing reaches the visible list until the next
                    // onResume calls setData. A message with neither types nor updata fails inside
                    // the try and is swallowed by the catch.
                    String updata = (String) message.get("updata");
                    String type = (String) message.get("type");
                    List<String> types = (List<String>) message.get("types");
                    if (types != null) {
                        updataTypeSet.clear();
                        updataTypeSet.addAll(types);

                    } else if (updata.equals("add")) {
                        updataTypeSet.add(type);
                    } else {
                        if (updataTypeSet.contains(type)) {
                            updataTypeSet.remove(type);
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }


            }
            break;
            case 173: {//删除新鲜事
                // Only the latest tab removes the entry locally, and only the first entry with a
                // matching id is removed.
                if (isAlbumLatest && !isImportant && !isChoiceness) {
                    List<FirstResult.Data> newsFeedList = adapter.getNewsFeedList();
                    long firstDataId = (long) message.get("id");
                    for (int i = 0; i < newsFeedList.size(); i++) {
                        if (newsFeedList.get(i).get_id() == firstDataId) {
                            newsFeedList.remove(i);
                            break;
                        }
                    }
                    adapter.setNewsFeedList(newsFeedList);
                }

            }
            break;

        }
    }

    /**
     * Removes the entry from the adapter and switches to the no-data view once the list is empty
     * or null.
     */
    @Override
    public void deleteFamilyCircle(long firstId) {
        //其他删除数据过来，本地也需要处理去除界面信息
        if (adapter != null) {
            adapter.deleteData(firstId);

            if (adapter.getNewsFeedList() == null || adapter.getNewsFeedList().isEmpty()) {
                showFakeLayout(ERROR_NO_DATA);
            }
        }
    }

    @Override
    public void addShareCnt(long itemId, int cnt) {
        // The count is used only to skip zero. The adapter receives just the item id.
        if (adapter != null && cnt != 0) {
            adapter.addShareCnt(itemId);
        }
    }

    /**
     * 获取banner数据
     */
    private void getBanner() {
        // The banner view is looked up once and cached in the field.
        if (newsFeedBannerView == null) {
            newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        }

        // Repeats the caller's filter check so the banner stays hidden on filtered, personal and
        // album views, and returns before any request is sent.
        if (sTime == null && eTime == null && word == null && !isPersonal && !isAlbum) {
            newsFeedBannerView.setVisibility(View.VISIBLE);
        } else {
            newsFeedBannerView.setVisibility(View.GONE);
            return;
        }

        if (isAlbum) {
            // Both requests show the server message as a toast on failure and ignore cancellation.
            ActivityApi.activityPhotoList(familyId).enqueue(new RequestCallback<ActiveListResult>() {
                @Override
                public void onRequestSucceed(ActiveListResult object) {
                    refreshBanner(object.getData());
                }

                @Override
                public void onRequestFail(ActiveListResult errorObject) {
                    PromptUtils.showToast(errorObject.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });

        } else {
            ActivityApi.activityList(0).enqueue(new RequestCallback<ActiveListResult>() {
                @Override
                public void onRequestSucceed(ActiveListResult object) {
                    refreshBanner(object.getData());
                }

                @Override
                public void onRequestFail(ActiveListResult errorObject) {
                    PromptUtils.showToast(errorObject.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });

        }
    }

    /**
     * 刷新banner
     *
     * @param activeInfoList banner的数据
     */
    private void refreshBanner(List<ActiveListResult.Data> activeInfoList) {
        // The banner is shown when the list has items and hidden when it is empty or null.
        newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        if (!SystemUtils.isListEmpty(activeInfoList)) {
            newsFeedBannerView.setBannerResult(activeInfoList, false);
            newsFeedBannerView.setVisibility(View.VISIBLE);
        } else if (SystemUtils.isListEmpty(activeInfoList)) {
            newsFeedBannerView.setVisibility(View.GONE);
        }

        // The new-message handling runs only on non-album, non-featured and non-important tabs
        // with the badge set. Otherwise the button is hidden.
        if (BadgeUtils.isHaveNewMessage() && !isAlbum && !isChoiceness && !isImportant) {
            receiveNewMessage();
        } else {
            newMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 获取RecyclerView最大值
     *
     * @param hand 1 刷新，2 加载更多
     * @param max
     * @return
     */
    public long getMax(int hand, long max) {
        if (hand == 2) {
            return this.max;
        } else {
            List<FirstResult.Data> firstTimes = adapter.getNewsFeedList();
            if (firstTimes != null && firstTimes.size() > 0) {
                max = firstTimes.get(0).getSortBy();
                if (max == 0) {
                    for (int i = 0; i < firstTimes.size(); i++) {
                        if (firstTimes.get(i).getSortBy() != 0) {
                            max = firstTimes.get(i).getSortBy();
                            break;
                        }
                    }
                }
            }
            return max;
        }


    }

    /**
     * 获取RecyclerView最小值
     *
     * @param min
     * @return
     */
    public long getMin(long min) {
        // Returns the last entry's sortBy, or the server value when the list is empty. For sortBy
        // values [150, 120, 90] the result is 90.
        List<FirstResult.Data> firstTimes = adapter.getNewsFeedList();
        if (firstTimes != null && firstTimes.size() > 0) {
            min = firstTimes.get(firstTimes.size() - 1).getSortBy();
        }
        return min;
    }

    /**
     * 获得新鲜事列表
     *
     * @param hand   动作，1 刷新，2 加载更多
     * @param sortBy RecyclerView最大值或最小值
     */
    private void getNewsFeed(int hand, long sortBy) {
        // With no family id there is nothing to query, and the spinners are not stopped either.
        if (familyId == 0) {
            return;
        }

        // Requests 20 entries per page. hand and sortBy are captured by the callback for use in
        // requestSuccess.
        FirstApi.myLikeType(UserInfoUtils.getAccessToken(), familyId, sortBy, hand, 20).enqueue(new RequestCallback<FirstListResult>() {
            @Override
            public void onRequestSucceed(FirstListResult object) {
                // The adapter list must be updated before min and max are computed, because both
                // cursors are read from that updated list.
                requestSuccess(object.getData(), hand, sortBy);
                min = getMin(object.getMin());
                max = getMax(hand, object.getMax());
            }

            @Override
            public void onRequestFail(FirstListResult errorObject) {
                requestFailed(errorObject.getMsg(), hand);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }


    /**
     * Merges server entries into the local upload entries. A local entry with the same id is
     * removed, the server version is appended and its temp record is deleted. New ids are appended
     * as they come. Unmatched local entries end up first, followed by all server entries in server
     * order. For local [A id 5] and server [B id 9, A' id 5] the result is [B, A'].
     */
    public static ArrayList<FirstResult.Data> removeAll(List<FirstResult.Data> firstTimeList, ArrayList<FirstResult.Data> tempDataList) {
        Map<Long, FirstResult.Data> firstResultMap = new HashMap<>();
        Map<Long, Integer> maxIndexMap = new HashMap<>();

        for (FirstResult.Data item : tempDataList) {
            firstResultMap.put(item.get_id(), item);
            maxIndexMap.put(item.get_id(), firstResultMap.size() - 1);
        }

        for (FirstResult.Data newFirstData : firstTimeList) {
            if (firstResultMap.containsKey(newFirstData.get_id())) {
                // Removes the exact instance stored in the map, which came from this list.
                tempDataList.remove(firstResultMap.get(newFirstData.get_id()));
                tempDataList.add(newFirstData);

                if (firstResultMap.get(newFirstData.get_id()).isEdit() && newFirstData.getUpdateTime() >= firstResultMap.get(newFirstData.get_id()).getCreateTime()) {
                    FirstAsyncUploadHelp.getInstance().deleteTempData(newFirstData.get_id());
                } else {
                    FirstAsyncUploadHelp.getInstance().deleteTempData(newFirstData.get_id());
                }
            } else {
                tempDataList.add(newFirstData);
                maxIndexMap.put(newFirstData.get_id(), firstTimeList.size() - 1);
            }
        }

        return tempDataList;
    }

    /**
     * 获得新鲜事列表请求成功
     *
     * @param firstList 新鲜事列表
     * @param hand      动作
     * @param sortBy    RecyclerView最大值或最小值
     */
    private void requestSuccess(List<FirstResult.Data> firstList, int hand, long sortBy) {
        if (newsFeedListView != null) {
            // Both spinners are stopped because the same callback serves refresh and load-more.
            newsFeedListView.loadMoreComplete();
            newsFeedListView.refreshComplete();
            ArrayList<FirstResult.Data> newsFeedListLocaly = new ArrayList<>();
            // Only a refresh on the latest tab mixes in unfinished local uploads and sets the
            // load-more flag back on.
            if (isAlbumLatest && !isImportant && !isChoiceness && hand == 1) {
                adapter.setHaveMore(true);
                newsFeedListLocaly.addAll(FirstAsyncUploadHelp.getInstance().getTempDataList(familyId));
                newsFeedListLocaly = removeAll(firstList, newsFeedListLocaly);
            } else {
                newsFeedListLocaly.addAll(firstList);
            }
            // A refresh, or any response while page is 1, replaces the list. An empty result
            // clears the adapter and shows the no-data view. A non-empty result stops the
            // adapter's items, swaps the list and scrolls to the top.
            if (hand == 1 || page == 1) {
                if (SystemUtils.isListEmpty(newsFeedListLocaly)) {
                    page = 1;
                    if (sortBy == 0 || page == 1) {
                        adapter.setNewsFeedList(new ArrayList<FirstResult.Data>());
                        newsFeedListView.setLoadingMoreEnabled(true);
                        showFakeLayout(ERROR_NO_DATA);
                    }
                } else {
                    dismissFakeLayout();
                    adapter.onStop();
                    adapter.setNewsFeedList(newsFeedListLocaly);
                    newsFeedListView.scrollToPosition(0);
                }
            } else {
                // A later page is appended to the existing list.
                adapter.addNewsFeedList(newsFeedListLocaly);
            }

            // This checks the server list, not the merged one, so a refresh that returns only
            // local entries still turns off further loading.
            if (firstList == null || firstList.size() == 0) {
                newsFeedListView.setNoMore(true);
                adapter.setHaveMore(false);
            }
        }

    }

    private void requestFailed(String msg, int hand) {
        // Undoes the increment made by onLoadMore, so the next attempt asks for the same page
        // again.
        if (page != 1) {
            page--;
        }
        if (hand == 1) {
            // The network-error view appears only for a failed refresh with nothing shown. A
            // failed load-more keeps the current entries.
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
     * 显示空白界面
     *
     * @param error 错误编号
     */
    private void showFakeLayout(int error) {
        // errorCode is stored first so the error button's click handler can act on the view now
        // shown.
        errorCode = error;
        fakeLayout.setVisibility(View.VISIBLE);

        // Featured and important tabs have their own empty texts and hide the button. On every
        // tab, a network error shows a refresh button.
        if (isChoiceness || isImportant) {
            switch (error) {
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
            switch (error) {
                // On the other tabs, every no-data path shows the no-record text and hides the
                // button.
                case ERROR_NO_DATA:
                    if (isPersonal) {
                        errorHint.setText(R.string.error_no_record);
                        errorBtn.setVisibility(View.GONE);
                    } else {
                        if (sTime == null && eTime == null && word == null && keywords == null) {
                            errorHint.setText(R.string.error_no_record);
                            errorBtn.setVisibility(View.GONE);
                        } else {
                            if (isChoiceness || isImportant) {
                                errorHint.setText(R.string.error_no_featured_family_circle);
                                errorBtn.setVisibility(View.GONE);
                            } else {
                                errorHint.setText(R.string.error_no_record);
                                errorBtn.setVisibility(View.GONE);
                            }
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

    /**
     * 隐去空白界面
     */
    private void dismissFakeLayout() {
        // The list itself is also made visible again.
        fakeLayout.setVisibility(View.GONE);
        newsFeedListView.setVisibility(View.VISIBLE);
    }

    /**
     * Tracks the first visible position for msgRefresh and posts event 151 for each scroll step.
     * isup is true when dy is positive and false when it is negative. A zero dy posts nothing.
     */
    public class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstvisiablePosition = layoutManager.findFirstVisibleItemPosition();

            //通知列表滑动方向
            if (dy < 0) {
                EventBusUtils.build(151).put("isup", false).post();
            } else if (dy > 0) {
                EventBusUtils.build(151).put("isup", true).post();
            }
        }
    }

}
