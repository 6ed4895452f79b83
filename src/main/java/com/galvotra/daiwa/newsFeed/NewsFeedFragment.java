/*
 * Shows a paged list of family posts in an XRecyclerView, topped by a header that holds a banner,
 * a keyword grid, a new-message button, an upload-retry bar and an empty-or-error placeholder. The
 * static builders pack the view mode flags into the arguments, setContentView reads them back into
 * fields, and findViewById builds the adapter and header from those fields. getNewsFeed uses the
 * flags to pick a FirstApi endpoint; a success goes to requestSuccess and a failure to
 * requestFailed, which replace or append adapter data, move the page, min and max cursors and
 * toggle the placeholder, while cancellations are ignored. Event-bus messages, received from
 * onCreate until onDestroy, patch single items or start reloads.
 */
package com.galvotra.daiwa.newsFeed;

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
import com.galvotra.daiwa.newsFeed.friendscircle.FriendsCircleFragment;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadUtils;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.Task;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserMessageActivity;
import com.galvotra.daiwa.user.activity.UserRecordActivity;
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
 * Fragment whose mode (own feed, album, latest album, personal, featured, important, search or
 * date range) is fixed by its arguments. It also handles the header buttons and the list's
 * pull-to-refresh and load-more callbacks.
 */
public class NewsFeedFragment extends FriendsCircleFragment implements View.OnClickListener,
        XRecyclerView.LoadingListener {
    private static final String LOG_TAG = NewsFeedFragment.class.getSimpleName();
    /**
     * Upper sortBy cursor, passed as sortBy on each refresh (checkData, onRefresh,
     * receiveNewElement). It starts at 0 and is reset by getMax after each cursor-based response.
     */
    protected long max;
    /**
     * Lower cursor used by onLoadMore. getMin sets it from the last loaded item, but the
     * other-user personal list copies it straight from the response and resets it to 0 on refresh.
     */
    protected long min;
    /**
     * One-based page number. onLoadMore increments it, refreshes reset it to 1 and requestFailed
     * rolls it back. The page-based endpoints send it, and requestSuccess reads it to choose
     * between replacing and appending.
     */
    protected int page = 1;
    /**
     * Date range bounds. They are null unless built by buildDateSearchNewsFeedFragment, and null
     * together with null word and keywords marks the unfiltered view that gets a banner or keyword
     * grid.
     */
    protected Long sTime;
    protected Long eTime;
    protected NewsFeedAdapter adapter;
    protected ShareDialogV2 shareDialog;
    protected Gson gson;
    /**
     * Kept in errorCode by showFakeLayout so the error button knows whether to offer a release
     * dialog or a reload.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    private long familyId;
    private long userId;
    private String familyNick, familyAvatar;
    private XRecyclerView newsFeedListView;
    private boolean isAlbum;
    private boolean isPersonal;
    private boolean isAlbumLatest;
    private boolean isChoiceness;
    private boolean isImportant;
    private boolean isJoin;
    private boolean isSearch;
    private String albumSearchKey;
    private String keywords;
    private String word;
    private Button errorBtn;
    private TextView errorHint;
    private View fakeLayout;
    private View headerView;
    private Button newMessage;
    private RecyclerView newsFeedListTitleKeywords;
    private LinearLayoutManager layoutManager;
    /**
     * Layout position of the top visible row, kept by MyScrollListener; msgRefresh only refreshes
     * automatically while this is 0 or 1.
     */
    private int firstvisiablePosition = 0;
    private NewsFeedBannerView newsFeedBannerView;
    /**
     * Keywords from the last successful get12Keywords call; they feed the keyword grid adapter.
     */
    List<FamilyKeyword> data;
    private int errorCode = 0;

    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;
    private View retry;
    MyScrollListener myScrollListener;
    private int role;
    private boolean isHaveReleaseNewsFeedAuth;
    /**
     * Taken from the "position" argument, which only the sixteen-argument builder sets, so it is 0
     * otherwise. With 0, changes are applied with changeData and a refresh scrolls to the top;
     * other values use changeDataNoSort and keep the scroll.
     */
    private int position;

    /**
     * Builds through the fifteen-argument overload, whose Bundle is already attached, then adds
     * the extra "position" key to it.
     */
    public static NewsFeedFragment buildNewsFeedFragment(boolean isAlbum, boolean isPersonal, boolean isAlbumLatest, boolean isJoin, boolean isChoiceness, boolean isImportant, boolean isSearch, long familyId, long userId, String familyNick, String familyAvatar, String word, String keywords, int role, boolean isHaveReleaseNewsFeedAuth, int position) {
        NewsFeedFragment fragment = buildNewsFeedFragment(isAlbum, isPersonal, isAlbumLatest, isJoin, isChoiceness, isImportant, isSearch, familyId, userId, familyNick, familyAvatar, word, keywords, role, isHaveReleaseNewsFeedAuth);
        fragment.getArguments().putInt("position", position);
        return fragment;
    }

    /**
     * The keys written here must match those read in setContentView. sTime and eTime are not
     * stored, so they read back as null and the fragment has no date filter.
     */
    public static NewsFeedFragment buildNewsFeedFragment(boolean isAlbum, boolean isPersonal, boolean isAlbumLatest, boolean isJoin, boolean isChoiceness, boolean isImportant, boolean isSearch, long familyId, long userId, String familyNick, String familyAvatar, String word, String keywords, int role, boolean isHaveReleaseNewsFeedAuth) {
        NewsFeedFragment fragment = new NewsFeedFragment();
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
     * Same as buildNewsFeedFragment but also stores the date range. The bounds go in as
     * Serializable Longs so that null survives and still means no bound. No "position" key is
     * written, so position reads as 0.
     */
    public static NewsFeedFragment buildDateSearchNewsFeedFragment(Long sTime, Long eTime, String word, String keywords, boolean isAlbum, boolean isPersonal, boolean isAlbumLatest, boolean isChoiceness, boolean isImportant, boolean isJoin, boolean isSearch, long familyId, long userId, String familyNick, String familyAvatar, int role, boolean isHaveReleaseNewsFeedAuth) {
        NewsFeedFragment fragment = new NewsFeedFragment();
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

    /**
     * Registration here pairs with unRegister in onDestroy, so events keep arriving while the
     * fragment is stopped but still exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    /**
     * Copies every argument into fields and returns the layout to inflate. findViewById later
     * builds the adapter from these fields, so this has to run first.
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
        // get plus a cast, rather than getLong, keeps a missing or null bound as null; getLong
        // would turn it into 0.
        sTime = (Long) getArguments().get("sTime");
        eTime = (Long) getArguments().get("eTime");
        word = getArguments().getString("word");
        keywords = getArguments().getString("keywords");
        familyNick = getArguments().getString("familyNick");
        familyAvatar = getArguments().getString("familyAvatar");
        role = getArguments().getInt("role");

        // getInt returns 0 when the key is absent, which the fifteen-argument builder leaves out.
        position = getArguments().getInt("position");

        isHaveReleaseNewsFeedAuth = getArguments().getBoolean("isHaveReleaseNewsFeedAuth");

        gson = new Gson();
        return R.layout.fragment_news_feed;
    }

    @Override
    protected void findViewById(View mRootView) {
        // Sets up the list, its adapter, and the header that holds the banner, keywords, retry bar
        // and placeholder.
        newsFeedListView = (XRecyclerView) mRootView.findViewById(R.id.news_feed_list);

        layoutManager = new LinearLayoutManager(getActivity());
        newsFeedListView.setLayoutManager(layoutManager);
        // The adapter gets the same mode flags and role as the fragment, so both always describe
        // the same view.
        adapter = new NewsFeedAdapter(getActivity(), layoutManager, userId, isAlbum, isPersonal, isAlbumLatest, isChoiceness, isImportant, isSearch, isJoin, role, isHaveReleaseNewsFeedAuth);
        // Passes whatever dialog setShareDialog stored before this point; calling setShareDialog
        // later only updates the field and does not reach this adapter.
        adapter.setShareDialog(shareDialog);
        newsFeedListView.setAdapter(adapter);
        // 设置滚动监听，用于实现列表滚动时自动切换视频控制器窗口显示状态
        bindVideoList(newsFeedListView);
        newsFeedListView.setLoadingListener(this);
        newsFeedListView.setHasFixedSize(true);
        // Nested scrolling is turned off so an enclosing scrolling parent does not take the list's
        // scroll gestures.
        newsFeedListView.setNestedScrollingEnabled(false);

        // Inflated with the list as parent only for layout parameters and not attached;
        // addHeaderView attaches it below.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_feed_banner, newsFeedListView, false);
        errorBtn = (Button) headerView.findViewById(R.id.error_btn);
        // These two ids come from another module's R class, so the header layout has to contain
        // views with those ids.
        errorHint = (TextView) headerView.findViewById(com.galvotra.lite.R.id.error_hint);
        fakeLayout = headerView.findViewById(com.galvotra.lite.R.id.fake_layout);
        errorBtn.setOnClickListener(this);

        newMessage = (Button) headerView.findViewById(R.id.new_message);

        View retryFirstTime = headerView.findViewById(R.id.retry_first_time);
        View cancelRetry = headerView.findViewById(R.id.cancel_retry_first_time);
        retry = headerView.findViewById(R.id.retry_first_time_layout);

        // The retry bar appears only if a failed upload is stored for the family that is current
        // right now, and only in the plain latest-album view (not featured, important or
        // personal).
        FirstResult.Data failedData = FirstAsyncUploadHelp.getInstance().getFailedData();
        if (failedData != null && failedData.getBabyId() == UserInfoUtils.getCurrentFamilyId() && isAlbumLatest && !isChoiceness && !isImportant && !isPersonal) {
            retry.setVisibility(View.VISIBLE);
        } else {
            retry.setVisibility(View.GONE);
        }

        // Footer text shown while loading more.
        newsFeedListView.setFootViewText("加载中...", "");

        retryFirstTime.setOnClickListener(this);
        cancelRetry.setOnClickListener(this);

        newMessage.setOnClickListener(this);
        // Tells the adapter about the header, matching the addHeaderView call right after it.
        adapter.setHaveHeader(true);
        newsFeedListView.addHeaderView(headerView);
        // Tracks the top row so msgRefresh can tell whether the user has scrolled away.
        myScrollListener = new MyScrollListener();
        newsFeedListView.addOnScrollListener(myScrollListener);
    }

    /**
     * First-time load. The unfiltered, non-album, non-personal feed fetches the banner, and the
     * unfiltered album fetches the keyword grid. Both then load the first page through checkData.
     */
    @Override
    protected void lazyLoad() {
        if (!isAlbum && !isPersonal && sTime == null && eTime == null && word == null && keywords == null) {
            getBanner();
        } else {
            if (isAlbum) {
                // 相册
                if (sTime == null && eTime == null && word == null && keywords == null) {
                    getKeyword();
                }
            }
        }
        checkData();
    }

    /**
     * Requests with hand 1 and the current max cursor; on the first load max is still 0.
     */
    protected void checkData() {
        getNewsFeed(1, max);
    }

    /**
     * Reloads only when a news-feed badge is pending and the top row is at position 1 or less, so
     * a user who has scrolled down is not pulled back to the top by a refresh.
     */
    public void msgRefresh() {
        if (newsFeedListView != null && BadgeUtils.isHaveBadgeNewsFeed()) {
            //判断消息是否需要刷新
            if (firstvisiablePosition <= 1) {
                pullRefreshData();
            }
        }
    }

    /**
     * Starts the list's pull-refresh; through the loading listener registered in findViewById this
     * ends in onRefresh.
     */
    public void pullRefreshData() {
        newsFeedListView.refresh();
    }

    public void setShareDialog(ShareDialogV2 shareDialog) {
        this.shareDialog = shareDialog;
    }

    public void setReleaseFirstTimeSelectTypeDialog(ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {
        this.releaseFirstTimeSelectTypeDialog = releaseFirstTimeSelectTypeDialog;
    }

    @Override
    public void onStop() {
        // Lets the adapter react to the fragment stopping. stopPlayer calls the same adapter
        // method on demand.
        super.onStop();
        adapter.onStop();
    }

    /**
     * The null check allows callers to use this before findViewById has created the adapter.
     */
    public void stopPlayer() {
        if (adapter != null) {
            adapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate. The adapter gets onDestroy only if findViewById has
        // created it.
        EventBusUtils.unRegister(this);
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the four header buttons by view id.
        switch (v.getId()) {
            case R.id.cancel_retry_first_time:
                // Cancel: removes the failed post from the list, hides the bar and discards the
                // stored failed upload. A null failed record still hides the bar.
                FirstResult.Data failedData = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (failedData != null) {
                    deleteFamilyCircle(failedData.get_id());
                }
                retry.setVisibility(View.GONE);
                FirstAsyncUploadHelp.getInstance().deleteFailedData();
                break;
            case R.id.retry_first_time:
                // Retry: resets the stored retry count for the failed group, then restarts each
                // task in it that has not uploaded yet.
                FirstResult.Data data = FirstAsyncUploadHelp.getInstance().getFailedData();
                if (data != null) {
                    AsyncUploadDBHelp.zeroRetryTime(data.get_id(), Function.FIRST.getValue());
                    List<Task> unUploadFirstTaskList = AsyncUploadDBHelp.getUnUploadTaskByGroupID(Function.FIRST, data.get_id());
                    if (unUploadFirstTaskList != null) {
                        for (Task task : unUploadFirstTaskList) {
                            AsyncUploadUtils.startAsyncUploadTask(task, false);
                        }
                    } else {
                        // When no pending tasks come back, the failed record is cleared only if it
                        // is still the same one whose id was read above.
                        if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && FirstAsyncUploadHelp.getInstance().getFailedData().get_id() == data.get_id()) {
                            FirstAsyncUploadHelp.getInstance().deleteFailedData();
                        }
                    }
                }
                // Hidden in every case, including when no failed record exists any more.
                retry.setVisibility(View.GONE);
                break;
            case R.id.error_btn:
                // In the empty state the button offers the release dialog, but only if RoleUtils
                // allows it and a dialog was injected; after a network error it reloads through
                // onRefresh.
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
                // The new-message button does nothing in album, featured and important views.
                if (isAlbum || isChoiceness || isImportant) {
                    return;
                }
                Intent intent = new Intent(getActivity(), UserMessageActivity.class);
                intent.putExtra("isNewMessage", true);
                startActivity(intent);
                // Clearing the flag keeps refreshBanner from bringing the button back.
                BadgeUtils.setHaveNewMessage(false);
                newMessage.setVisibility(View.GONE);
                break;
        }
    }

    private String getSubmitVideoJson(FirstResult.Data data) {
        String videoStr = null;
        if (data.getVideo() != null) {
            videoStr = JsonUtils.toJsonString(data.getVideo());
        }
        return videoStr;
    }

    private String getSubmitImgJson(List<FirstResult.Image> images) {
        String json = null;
        Map<Integer, FirstResult.Image> imageMap = AsyncUploadUtils.imageObjListToImageMap(images);
        if (imageMap != null) {
            json = JsonUtils.toJsonString(imageMap);
        }
        return json;
    }

    private void CustomTimeToast(String str) {
        final Toast toast;
        toast = Toast.makeText(getActivity(), str, Toast.LENGTH_LONG);
        // 设置Toast显示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // 设置Toast显示时长
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 3000);

    }

    private int getSubmitSign(FirstResult.Data data) {
        boolean isPicture = data.getImages() != null && data.getImages().size() > 0;
        boolean isAudio = !TextUtils.isEmpty(data.getAudio()) && !StringUtils.isUrl(data.getAudio());
        boolean isVideo = data.getVideo() != null;
        if (isPicture || isAudio || isVideo) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Goes back to page 1 and reloads from the top with the current max cursor. The featured and
     * important views use it when an item is added to them.
     */
    public void receiveNewElement() {
        page = 1;
        getNewsFeed(1, max);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNewsFeed(1, max);
        if (!isAlbum && !isPersonal && sTime == null && eTime == null && word == null && keywords == null) {
            getBanner();
        } else {
            if (isAlbum) {
                // 相册
                if (sTime == null && eTime == null && word == null && keywords == null) {
                    getKeyword();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        getNewsFeed(2, min);
    }

    /**
     * Dispatches on the integer key of each bus message and reads values by name with unchecked
     * casts. Senders must therefore put exactly these names with matching types; a missing boxed
     * primitive fails on unboxing. Several cases use retry and adapter, which exist only after
     * findViewById.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage msg) {
        switch (msg.getKey()) {
            case 34: {
                // Shows the retry bar except in album, featured and important views; the personal
                // view is not excluded here.
                if (!isAlbum && !isChoiceness && !isImportant) {
                    retry.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 56: {
                // 刷新上传失败提示并重新加载列表
                if (FirstAsyncUploadHelp.getInstance().getFailedData() != null && !isAlbum && !isChoiceness && !isImportant && !isPersonal) {
                    retry.setVisibility(View.VISIBLE);
                } else {
                    retry.setVisibility(View.GONE);
                }
                // Reloads the first page with sortBy 0 instead of the max cursor.
                getNewsFeed(1, 0);
            }
            break;
            case 62: {
                // 动态内容变化
                if (adapter != null) {
                    FirstResult.Data firstData = (FirstResult.Data) msg.get("firstData");
                    boolean isChangeTime = (boolean) msg.get("isChangeTime");
                    boolean isEdit = (boolean) msg.get("isEdit");
                    if (firstData != null) {
                        // Any changed item means the list is no longer empty, so the placeholder
                        // is removed.
                        if (fakeLayout.getVisibility() == View.VISIBLE) {
                            dismissFakeLayout();
                        }
                    }

                    // Position 0 uses changeData while other positions use changeDataNoSort, the
                    // same split that decides scrolling after a refresh.
                    if (position == 0) {
                        adapter.changeData(firstData, isChangeTime, isEdit);
                    } else {
                        adapter.changeDataNoSort(firstData, isChangeTime, isEdit);
                    }

                }
            }
            break;
            case 59: {
                // 点赞
                long fId = (long) msg.get("fId");
                if (adapter != null) {
                    adapter.changeZan(fId, true);
                }
            }
            break;
            case 57: {
                // 评论数变化
                long fId = (long) msg.get("fId");
                int commentCount = (int) msg.get("commentCount");
                // An id of 0 is ignored.
                if (fId != 0) {
                    if (adapter != null) {
                        adapter.changeCommentCnt(fId, commentCount);
                    }
                }
            }
            break;
            case 58: {
                // 取消赞
                long fId = (long) msg.get("fId");
                if (adapter != null) {
                    adapter.changeZan(fId, false);
                }
            }
            break;
            case 128: {
                // In the important view, adding reloads from the top and removing deletes the item
                // locally (ignored when the id is 0). Other views only update the item through
                // changeOrder.
                boolean isOrder = (boolean) msg.get("isOrder");
                long firstTimeId = (long) msg.get("firstTimeId");
                if (isImportant) {
                    if (isOrder) {
                        receiveNewElement();
                    } else if (firstTimeId != 0) {
                        deleteFamilyCircle(firstTimeId);
                    }
                } else {
                    if (adapter != null) {
                        adapter.changeOrder(firstTimeId, isOrder);
                    }
                }
            }
            break;
            case 53: {
                // 精选变化
                boolean isAddFeatured = (boolean) msg.get("isAddFeatured");
                long firstTimeId = (long) msg.get("firstTimeId");
                if (isChoiceness) {
                    if (isAddFeatured) {
                        receiveNewElement();
                    } else if (firstTimeId != 0) {
                        deleteFamilyCircle(firstTimeId);
                    }
                } else {
                    if (adapter != null) {
                        adapter.changeFeatured(firstTimeId, isAddFeatured);
                    }
                }
            }
            break;
            case 129: {
                // Outside the album, all posts of the given family are closed in the adapter.
                if (!isAlbum) {
                    long familyId = (long) msg.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
            }
            break;
            case 130: {
                if (!isAlbum) {
                    getNewsFeed(1, max);
                }
            }
            break;
            case 47: {
                // 加入状态变化
                boolean isJoin = (boolean) msg.get("isJoin");
                if (!isAlbum && !isJoin) {
                    long familyId = (long) msg.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
            }
            break;
            case 167: {
                // Looks for the local item whose _id equals the message's creattime and gives it
                // the server item's id and status. Only the first match changes, and nothing
                // happens if none matches. The same list is then handed back to the adapter; views
                // other than latest album, important and featured also reload the first page with
                // sortBy 0.
                long creattime = (long) msg.get("creattime");
                FirstResult.Data firstData = (FirstResult.Data) msg.get("firstData");
                List<FirstResult.Data> data = adapter.getNewsFeedList();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).get_id() == creattime) {
                        data.get(i).set_id(firstData.get_id());
                        data.get(i).setStatus(firstData.getStatus());
                        break;
                    }
                }
                adapter.setNewsFeedList(data);
                if (!isAlbumLatest && !isImportant && !isChoiceness) {
                    getNewsFeed(1, 0);
                }
            }
            break;
            case 173: {
                // Only the plain latest-album view removes the item with the given id, and only
                // the first match.
                if (isAlbumLatest && !isImportant && !isChoiceness) {
                    List<FirstResult.Data> data = adapter.getNewsFeedList();
                    long id = (long) msg.get("id");
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).get_id() == id) {
                            data.remove(i);
                            break;
                        }
                    }
                    adapter.setNewsFeedList(data);
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Removes the item from the adapter and shows the no-data placeholder once the list is null or
     * empty.
     */
    public void deleteFamilyCircle(long firstTimeId) {
        if (adapter != null) {
            adapter.deleteData(firstTimeId);
            if (adapter.getNewsFeedList() == null || adapter.getNewsFeedList().isEmpty()) {
                showFakeLayout(ERROR_NO_DATA);
            }
        }
    }

    /**
     * A shareType of 0 does not change the count.
     */
    public void addShareCnt(long firstTimeId, int shareType) {
        if (adapter != null) {
            if (shareType != 0) {
                adapter.addShareCnt(firstTimeId);
            }
        }
    }

    /**
     * Loads up to the family's featured keywords into a three-column grid in the header. It does
     * nothing when familyId is 0, and it checks the unfiltered album condition again so other
     * callers cannot show the grid in a filtered view.
     */
    private void getKeyword() {
        if (familyId == 0) {
            return;
        }
        if (sTime == null && eTime == null && word == null && !isPersonal && isAlbum && keywords == null) {
            BabyApi.get12Keywords(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<FamilyKeywordListResult>() {
                @Override
                public void onRequestSucceed(FamilyKeywordListResult familyKeywordListResult) {
                    data = familyKeywordListResult.getData();
                    if (!SystemUtils.isListEmpty(data)) {
                        headerView.findViewById(R.id.news_feed_list_title_keywords).setVisibility(View.VISIBLE);
                        View view = headerView.findViewById(R.id.news_feed_list_title_keywords_more);
                        // The "more" link opens NewsFeedKeywordActivity with the fragment's mode
                        // flags and the KEYWORD_24 type.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), NewsFeedKeywordActivity.class);
                                intent.putExtra("isChoiceness", isChoiceness);
                                intent.putExtra("isImportant", isImportant);
                                intent.putExtra("isAlbum", isAlbum);
                                intent.putExtra("isJoin", isJoin);
                                intent.putExtra("isPersonal", isPersonal);
                                intent.putExtra("isAlbumLatest", isAlbumLatest);
                                intent.putExtra("role", role);
                                intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
                                intent.putExtra("familyId", familyId);
                                intent.putExtra("keywordType", NewsFeedKeywordActivity.KEYWORD_24);
                                intent.putExtra("needSearch", true);
                                intent.putExtra("isPub", false);
                                startActivity(intent);
                            }
                        });
                        // The RecyclerView and its divider are set up only once, because adding
                        // the decoration on every response would stack the 8dp gaps.
                        if (newsFeedListTitleKeywords == null) {
                            newsFeedListTitleKeywords = (RecyclerView) headerView.findViewById(R.id.news_feed_list_title_keywords_list);
                            GridItemDivider divider = new GridItemDivider(DisplayUtils.dp2px(8), DisplayUtils.dp2px(8), 3);
                            newsFeedListTitleKeywords.addItemDecoration(divider);
                        }
                        // A new layout manager and adapter are made for each response, so the grid
                        // always shows the latest keyword list.
                        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 3);
                        newsFeedListTitleKeywords.setLayoutManager(layoutManager);
                        NewsFeedListTitleKeywordsAdapter newsFeedListTitleKeywordsAdapter = new NewsFeedListTitleKeywordsAdapter(getActivity(), familyId, data, isChoiceness, isImportant, isAlbum, isJoin, isPersonal, isAlbumLatest, role, isHaveReleaseNewsFeedAuth);
                        newsFeedListTitleKeywords.setAdapter(newsFeedListTitleKeywordsAdapter);
                    } else {
                        headerView.findViewById(R.id.news_feed_list_title_keywords).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestFail(FamilyKeywordListResult result) {
                    PromptUtils.showToast(result.getMsg());
                    // On failure the server message is shown and the keyword strip is hidden.
                    headerView.findViewById(R.id.news_feed_list_title_keywords).setVisibility(View.GONE);
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }
    }

    /**
     * Finds the banner view the first time. It is shown and filled only in the unfiltered,
     * non-album, non-personal view and hidden otherwise; the keywords filter is not part of this
     * check.
     */
    private void getBanner() {
        if (newsFeedBannerView == null) {
            newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        }
        if (sTime == null && eTime == null && word == null && !isPersonal && !isAlbum) {
            newsFeedBannerView.setVisibility(View.VISIBLE);
            if (isAlbum) {
                ActivityApi.activityPhotoList(familyId).enqueue(new RequestCallback<ActiveListResult>() {
                    @Override
                    public void onRequestSucceed(ActiveListResult result) {
                        List<ActiveListResult.Data> data = result.getData();
                        refreshBanner(data);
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
                // The activity list is requested with id 0; its result goes to refreshBanner.
                ActivityApi.activityList(0L).enqueue(new RequestCallback<ActiveListResult>() {
                    @Override
                    public void onRequestSucceed(ActiveListResult result) {
                        List<ActiveListResult.Data> data = result.getData();
                        refreshBanner(data);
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
        } else {
            newsFeedBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the banner up again, hides it when the list is null or empty, and shows it filled
     * otherwise. Then it decides on the new-message button: receiveNewMessage runs when a new
     * message is pending outside album, featured and important views, and the button is hidden in
     * every other case.
     */
    private void refreshBanner(List<ActiveListResult.Data> data) {
        newsFeedBannerView = (NewsFeedBannerView) headerView.findViewById(R.id.news_feed_banner);
        if (!SystemUtils.isListEmpty(data)) {
            newsFeedBannerView.setBannerResult(data, false);
            newsFeedBannerView.setVisibility(View.VISIBLE);
        } else if (SystemUtils.isListEmpty(data)) {
            newsFeedBannerView.setVisibility(View.GONE);
        }
        if (BadgeUtils.isHaveNewMessage() && !isAlbum && !isChoiceness && !isImportant) {
            receiveNewMessage();
        } else {
            newMessage.setVisibility(View.GONE);
        }
    }

    /**
     * For hand 2 (load more) the current max is kept, so paging down never moves the top cursor.
     * Otherwise it returns the first nonzero sortBy from the top of the adapter's list. Example:
     * sortBy values [0, 0, 950, 900] give 950, and all zeros give 0. The server's max is used only
     * when the list is null or empty.
     */
    public long getMax(int hand, long max) {
        if (hand == 2) {
            return this.max;
        }
        long tempMax = max;
        List<FirstResult.Data> data = adapter.getNewsFeedList();
        if (data != null && data.size() > 0) {
            tempMax = data.get(0).getSortBy();
            if (tempMax == 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getSortBy() != 0) {
                        tempMax = data.get(i).getSortBy();
                        break;
                    }
                }
            }
        }
        return tempMax;
    }

    /**
     * Returns the sortBy of the last item in the adapter's list, or the given server min when the
     * list is null or empty. Example: a list ending in 700 gives 700.
     */
    public long getMin(long min) {
        List<FirstResult.Data> data = adapter.getNewsFeedList();
        if (data != null && data.size() > 0) {
            min = data.get(data.size() - 1).getSortBy();
        }
        return min;
    }

    /**
     * Chooses the endpoint: the own personal list, another user's list, the feed through
     * getLatestRecord, or one of three album queries. hand is 1 from refresh paths and 2 from
     * onLoadMore, and it is passed on to requestSuccess and requestFailed.
     */
    protected void getNewsFeed(final int hand, final long sortBy) {
        // Featured becomes the int flag 1 and important the string "1"; otherwise 0 and an empty
        // string.
        int isSpecial = isChoiceness ? 1 : 0;
        String important = isImportant ? "1" : "";
        if (!isAlbum) {
            if (isPersonal) {
                if (userId == UserInfoUtils.getUserId()) {
                    // The own personal list is paged by page, 50 per page, and neither min nor max
                    // is updated.
                    FirstApi.myListByFamily(UserInfoUtils.getAccessToken(), familyId, important, page, 50, null, keywords, null, null).enqueue(new RequestCallback<NewsFeedListResult>() {
                        @Override
                        public void onRequestSucceed(NewsFeedListResult requestResult) {
                            List<FirstResult.Data> list = requestResult.getData();
                            requestSuccess(list, hand, sortBy);
                        }

                        @Override
                        public void onRequestFail(NewsFeedListResult result) {
                            requestFailed(result.getMsg(), hand);
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                } else {
                    // Another user's list is cursor-paged by min, reset to 0 on refresh, and the
                    // next min comes straight from the response. A familyId of 0 is sent as null.
                    if (hand == 1) {
                        min = 0;
                    }
                    FirstApi.otherList(UserInfoUtils.getAccessToken(), userId, familyId == 0 ? null : familyId, min, 50, null, keywords, null, null).enqueue(new RequestCallback<NewsFeedListResult>() {
                        @Override
                        public void onRequestSucceed(NewsFeedListResult requestResult) {
                            List<FirstResult.Data> list = requestResult.getData();
                            min = requestResult.getMin();
                            requestSuccess(list, hand, sortBy);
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
            } else {
                getLatestRecord(hand, sortBy, isSpecial, important);
            }
        } else if (isAlbumLatest && DWApplication.isZhongyaoNew != 2) {
            // With familyId 0 the method returns without a request, so neither requestSuccess nor
            // requestFailed runs.
            if (familyId == 0) {
                return;
            }
            // Cursor-based album query: sortBy and hand pick the window, 20 items per request.
            FirstApi.myPhotosTime(UserInfoUtils.getAccessToken(), familyId, isSpecial, important, albumSearchKey, sTime, eTime, word, keywords, sortBy, hand, 20)
                    .enqueue(new RequestCallback<FirstListResult>() {
                        @Override
                        public void onRequestSucceed(FirstListResult requestResult) {
                            getExtra(requestResult);
                            List<FirstResult.Data> list = requestResult.getData();
                            requestSuccess(list, hand, sortBy);
                            // getMin and getMax read the adapter's list, so they have to run after
                            // requestSuccess has stored the new data.
                            min = getMin(requestResult.getMin());
                            max = getMax(hand, requestResult.getMax());
                        }

                        @Override
                        public void onRequestFail(FirstListResult result) {
                            requestFailed(result.getMsg(), hand);
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
        } else if (DWApplication.isZhongyaoNew == 2) {
            if (familyId == 0) {
                return;
            }
            FirstApi.myPhotosTime(UserInfoUtils.getAccessToken(), familyId, isSpecial, important, albumSearchKey, sTime, eTime, word, keywords, sortBy, hand, 20)
                    .enqueue(new RequestCallback<FirstListResult>() {
                        @Override
                        public void onRequestSucceed(FirstListResult requestResult) {
                            getExtra(requestResult);
                            List<FirstResult.Data> list = requestResult.getData();
                            requestSuccess(list, hand, sortBy);
                            min = getMin(requestResult.getMin());
                            max = getMax(hand, requestResult.getMax());
                        }

                        @Override
                        public void onRequestFail(FirstListResult result) {
                            requestFailed(result.getMsg(), hand);
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
        } else {
            if (familyId == 0) {
                return;
            }
            // Page-based album query with 20 per page; sortBy and hand are not sent, but min and
            // max are still updated afterwards.
            FirstApi.myPhotos(UserInfoUtils.getAccessToken(), isSpecial, familyId, albumSearchKey, sTime, eTime, word, keywords, page, 20)
                    .enqueue(new RequestCallback<FirstListResult>() {
                        @Override
                        public void onRequestSucceed(FirstListResult requestResult) {
                            getExtra(requestResult);
                            List<FirstResult.Data> list = requestResult.getData();
                            requestSuccess(list, hand, sortBy);
                            min = getMin(requestResult.getMin());
                            max = getMax(hand, requestResult.getMax());
                        }

                        @Override
                        public void onRequestFail(FirstListResult result) {
                            requestFailed(result.getMsg(), hand);
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
        }
    }

    /**
     * Only when the host is PhotoAlbumDateSearchResultActivity: a null extra sets -1, otherwise
     * extra's string form is parsed as JSON and isFollowKeyword gives 1 or 0, with 0 when the key
     * is missing. Every error is caught, so a malformed extra does not stop requestSuccess, which
     * runs after this call.
     */
    private void getExtra(FirstListResult requestResult) {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof PhotoAlbumDateSearchResultActivity) {
                Object extra = requestResult.getExtra();
                if (extra == null) {
                    ((PhotoAlbumDateSearchResultActivity) activity).setIsLike(-1);
                } else {
                    JSONObject jsonObject = new JSONObject(extra.toString());
                    boolean isFollowKeyword = jsonObject.optBoolean("isFollowKeyword");
                    int isLike = isFollowKeyword ? 1 : 0;
                    ((PhotoAlbumDateSearchResultActivity) activity).setIsLike(isLike);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the main feed with firstListV2, using sortBy and hand as the cursor, and updates min
     * and max after requestSuccess.
     */
    protected void getLatestRecord(final int hand, final long sortBy, int isSpecial, String important) {
        FirstApi.firstListV2(UserInfoUtils.getAccessToken(), isSpecial, important, null, sTime, eTime, sortBy, hand).enqueue(new RequestCallback<NewsFeedListResult>() {
            @Override
            public void onRequestSucceed(NewsFeedListResult requestResult) {
                // Only a refresh of the non-featured feed clears the news-feed badge and posts
                // message 35.
                if (hand == 1 && isSpecial == 0) {
                    BadgeUtils.clearBadgeNewsFeed();
                    EventBusUtils.post(35);
                }
                List<FirstResult.Data> list = requestResult.getData();
                requestSuccess(list, hand, sortBy);
                min = getMin(requestResult.getMin());
                max = getMax(hand, requestResult.getMax());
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
     * Merges server items into the local list and returns that same list, changed in place. A
     * server item with an unknown id is appended. One with a known id is moved to index 0, and its
     * local copy is deleted once the server's updateTime is at least the local createTime.
     * Example: local [A, B] and server [B, C] give [B, A, C].
     */
    public ArrayList<FirstResult.Data> removeAll(List<FirstResult.Data> apiDataList, ArrayList<FirstResult.Data> dbData) {
        Map<Long, FirstResult.Data> dbDataMap = new HashMap<>();
        Map<Long, Integer> positionMap = new HashMap<>();
        for (FirstResult.Data data : dbData) {
            dbDataMap.put(data.get_id(), data);
            positionMap.put(data.get_id(), dbDataMap.size() - 1);
        }

        for (FirstResult.Data data : apiDataList) {
            if (!dbDataMap.containsKey(data.get_id())) {
                //没有此数据
                dbData.add(data);
                positionMap.put(data.get_id(), apiDataList.size() - 1);
            } else {
                //移到最前面
                Integer remove = positionMap.get(data.get_id());
                dbData.add(0, dbData.remove(remove.intValue()));
                // Moving an item to the front shifts every item that was before it down by one, so
                // their stored indexes are raised to match.
                for (Map.Entry<Long, Integer> entry : positionMap.entrySet()) {
                    if (entry.getValue() < remove) {
                        entry.setValue(entry.getValue() + 1);
                    }
                }
                positionMap.put(data.get_id(), 0);

                if (data.getUpdateTime() >= dbDataMap.get(data.get_id()).getCreateTime()) {
                    FirstAsyncUploadHelp.getInstance().deleteTempData(data.get_id());
                }
            }
        }
        return dbData;

    }

    protected void requestSuccess(List<FirstResult.Data> list, int hand, long sortBy) {
        // Both indicators are stopped first, whatever the result.
        if (newsFeedListView != null) {
            newsFeedListView.loadMoreComplete();
            newsFeedListView.refreshComplete();


            //相册界面走本地数据
            ArrayList<FirstResult.Data> firstResultArrayList = new ArrayList<>();
            // On a refresh of the plain latest-album view the local items are loaded and merged
            // with the server list, so posts still uploading stay visible.
            if (isAlbumLatest && !isImportant && !isChoiceness && hand == 1) {
                adapter.setHaveMore(true);
                //需要保存有按照某种规则排序的本地数据
                List<FirstResult.Data> tempDataList = FirstAsyncUploadHelp.getInstance().getTempDataList(familyId);
                firstResultArrayList.addAll(tempDataList);
                firstResultArrayList = removeAll(list != null ? list : new ArrayList<FirstResult.Data>(), firstResultArrayList);
            } else if (list != null) {
                firstResultArrayList.addAll(list);
            }


            // A refresh or a result on page 1 replaces the list, and other results are appended.
            if (hand == 1 || page == 1) {
                // An empty result shows the no-data placeholder and installs an empty list, with
                // load-more enabled.
                if (SystemUtils.isListEmpty(firstResultArrayList)) {
                    page = 1;
                    if (sortBy == 0 || page == 1) {
                        adapter.setNewsFeedList(new ArrayList<FirstResult.Data>());
                        newsFeedListView.setLoadingMoreEnabled(true);
                        showFakeLayout(ERROR_NO_DATA);
                    }
                } else {
                    dismissFakeLayout();
                    // The adapter's onStop runs before the data is replaced, and position 0
                    // scrolls back to the top.
                    adapter.onStop();
                    adapter.setNewsFeedList(firstResultArrayList);
                    if (position == 0) {
                        newsFeedListView.scrollToPosition(0);
                    }
                }
            } else {
                adapter.addNewsFeedList(firstResultArrayList);
            }
            // No-more is based on the raw server list rather than the merged one, so local items
            // never keep load-more enabled.
            if (list == null || list.size() == 0) {
                newsFeedListView.setNoMore(true);
                adapter.setHaveMore(false);
            }
        }
    }

    protected void requestFailed(String msg, int hand) {
        // Undoes the increment made by onLoadMore.
        if (page != 1) {
            page--;
        }
        // The network-error placeholder appears only for a refresh with nothing on screen; content
        // already loaded stays visible.
        if (hand == 1 && (adapter == null || adapter.getItemCount() == 0)) {
            showFakeLayout(ERROR_NET);
        }
        if (newsFeedListView != null) {
            newsFeedListView.loadMoreComplete();
            newsFeedListView.refreshComplete();
        }
        PromptUtils.showToast(msg);
    }

    /**
     * Shows the placeholder and picks its text and button from the error and the mode. Featured
     * and important views show mode-specific text and no button for no-data; the text differs in
     * UserRecordActivity. Network errors always get a refresh button.
     */
    private void showFakeLayout(int error) {
        errorCode = error;
        fakeLayout.setVisibility(View.VISIBLE);
        if (isChoiceness || isImportant) {
            switch (error) {
                case ERROR_NO_DATA:
                    errorHint.setText(getActivity() instanceof UserRecordActivity
                            ? R.string.error_no_user_record : isChoiceness
                            ? R.string.error_no_featured_family_circle : R.string.error_no_order_family_circle);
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
                case ERROR_NO_DATA:
                    if (isPersonal) {
                        errorHint.setText(R.string.error_no_record);
                        errorBtn.setVisibility(View.GONE);
                    } else {
                        if (sTime == null && eTime == null && word == null && keywords == null) {
                            errorHint.setText(isAlbum ? R.string.error_no_family_album_data : R.string.error_no_first_time_data);
                            // The release button appears when the user has joined and either lacks
                            // the release flag or is an admin; a click checks the permission again
                            // in onClick.
                            if (isJoin && !(isHaveReleaseNewsFeedAuth && !RoleUtils.isAdmin(role))) {
                                errorBtn.setText(R.string.release);
                                errorBtn.setVisibility(View.VISIBLE);
                            } else {
                                errorBtn.setVisibility(View.GONE);
                            }
                        } else if (isChoiceness || isImportant) {
                            errorHint.setText(getActivity() instanceof UserRecordActivity ? R.string.error_no_user_record : isChoiceness ? R.string.error_no_featured_family_circle : R.string.error_no_order_family_circle);
                            errorBtn.setVisibility(View.GONE);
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
        // The list is shown again, in case something else hid it.
        fakeLayout.setVisibility(View.GONE);
        newsFeedListView.setVisibility(View.VISIBLE);
    }

    @Deprecated
    public void receiveNewMessage() {

    }

    /**
     * Saves the first visible layout position on every scroll for msgRefresh; it is a raw layout
     * position, so header rows are counted.
     */
    public class MyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstvisiablePosition = layoutManager.findFirstVisibleItemPosition();//找到当前顶部子Item位置
        }
    }

}
