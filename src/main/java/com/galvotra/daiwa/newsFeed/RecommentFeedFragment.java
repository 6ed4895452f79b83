/*
 * Shows a paged feed list fetched with FirstApi.listRcomment, with a header of two entry rows and
 * a placeholder for "no data" or "network error" that is added unless in search mode. One of the
 * two static factories packs the mode flags and filters into the arguments, which onCreateView
 * reads back; onViewCreated builds the adapter and issues the first request. Pull-to-refresh,
 * load-more and several EventBus messages move the shared page number and min cursor and call
 * getNewsFeed. Its callback stores the new cursor, then either replaces the list (page 1, with
 * pending local uploads first) or appends to it, and a failure rolls back the page number.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;
import android.os.Bundle;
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
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpActivity;
import com.galvotra.daiwa.family.recommend.RecommendFamilySelecteActivity;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.NewsFeedListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecommentFeedFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    private static final String LOG_TAG = "NewsFeedFragment";
    /**
     * Kept in errorCode by showFakeLayout. In onClick, ERROR_NO_DATA makes errorBtn open the
     * release dialog, and any other value makes it refresh.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    /**
     * Each instance keeps its own cursor. Each successful response overwrites it, and the refresh
     * paths reset it to null so that the next request starts over.
     */
    public Long min;
    private XRecyclerView newsFeedListView;
    private NewsFeedBannerView newsFeedBannerView;
    private RecyclerView newsFeedListTitleKeywords;
    /**
     * Mode flags read from the arguments. They are passed to the adapter and decide the
     * placeholder text and how EventBus messages are handled.
     */
    private boolean isAlbum;
    private boolean isChoiceness;
    private boolean isImportant;
    private boolean isPersonal;
    private boolean isAlbumLatest;
    private boolean isJoin;
    private boolean isSearch;
    /**
     * Search filters. sTime and eTime stay null unless the fragment came from
     * buildDateSearchNewsFeedFragment.
     */
    private Long sTime;
    private Long eTime;
    private String word;
    private String keywords;

    private NewsFeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts at 1. onLoadMore increments it, the refresh paths reset it to 1 and a failed later
     * page decrements it. requestSuccess reads it when the response arrives to choose between
     * replace and append.
     */
    private int page = 1;
    private Gson gson;
    private ShareDialogV2 shareDialog;
    private View fakeLayout;
    private TextView errorHint;
    private Button errorBtn;
    private int errorCode;
    private View headerView;
    /**
     * Injected through its setter and may stay null, in which case the "release" error button does
     * nothing.
     */
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;
    private int role;
    private boolean isHaveReleaseNewsFeedAuth;
    private long userId;
    /**
     * Set only by searchAlbum on album lists. Once set, it is sent with every later request.
     */
    private String albumSearchKey;

    /**
     *
     * @param isAlbum 圈子相册
     * @param isPersonal 个人首页
     * @param isAlbumLatest 圈子相册 最新
     * @param isJoin 是否加入过该圈子
     * @param isChoiceness 精选圈子
     * @param isImportant 重要父母圈
     * @param isSearch 搜索
     * @param familyId 圈子ID
     * @param userId 用户ID
     * @param familyNick 圈子名 发第一次调用
     * @param familyAvatar 圈子头像 发第一次调用
     * @param word 搜索用
     * @param keywords 搜索用
     * @param role 圈子发第一次权限
     * @param isHaveReleaseNewsFeedAuth 判断能否发第一次
     *
     */
    public static RecommentFeedFragment buildNewsFeedFragment(boolean isAlbum, boolean isPersonal,
                                                              boolean isAlbumLatest, boolean isJoin, boolean isChoiceness,
                                                              boolean isImportant, boolean isSearch, long familyId,
                                                              long userId , String familyNick, String familyAvatar,
                                                              String word, String keywords, int role,boolean isHaveReleaseNewsFeedAuth) {
        // Does not store sTime or eTime, so onCreateView's get(...) returns null for both and the
        // request carries no date range.
        RecommentFeedFragment fragment = new RecommentFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAlbum", isAlbum);
        bundle.putBoolean("isPersonal", isPersonal);
        bundle.putBoolean("isAlbumLatest", isAlbumLatest);
        bundle.putBoolean("isChoiceness", isChoiceness);
        bundle.putBoolean("isImportant", isImportant);
        bundle.putLong("familyId", familyId);
        bundle.putLong("userId" , userId);
        bundle.putString("familyNick", familyNick);
        bundle.putString("familyAvatar", familyAvatar);
        bundle.putBoolean("isJoin", isJoin);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("word",word);
        bundle.putString("keywords",keywords);
        bundle.putInt("role",role);
        bundle.putBoolean("isHaveReleaseNewsFeedAuth",isHaveReleaseNewsFeedAuth);
        fragment.setArguments(bundle);
        return fragment;

    }


    /**
     * Must run after onViewCreated, since the list view is null before that. The loading listener
     * set there passes the refresh on to onRefresh.
     */
    public void pullRefreshData() {
        newsFeedListView.refresh();
    }


    /**
     * 搜索
     * @param sTime 开始时间，Long/null
     * @param eTime 结束时间，Long/null
     * @param word 搜索文字
     * @param keywords 搜索关键字
     */
    public static RecommentFeedFragment buildDateSearchNewsFeedFragment(Long sTime, Long eTime,
                                                                        String word, String keywords,
                                                                        boolean isAlbum, boolean isPersonal, boolean isAlbumLatest,
                                                                        boolean isChoiceness, boolean isImportant, boolean isJoin,
                                                                        boolean isSearch, long familyId , long userId,
                                                                        String familyNick, String familyAvatar , int role,boolean isHaveReleaseNewsFeedAuth) {
        // The times go in with putSerializable so that a null Long survives the round trip through
        // the Bundle.
        RecommentFeedFragment fragment = new RecommentFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAlbum", isAlbum);
        bundle.putBoolean("isAlbumLatest", isAlbumLatest);
        bundle.putBoolean("isPersonal", isPersonal);
        bundle.putBoolean("isChoiceness", isChoiceness);
        bundle.putBoolean("isImportant", isImportant);
        bundle.putBoolean("isJoin", isJoin);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putLong("familyId", familyId);
        bundle.putLong("userId" , userId);
        bundle.putSerializable("sTime", sTime);
        bundle.putSerializable("eTime", eTime);
        bundle.putString("word", word);
        bundle.putString("keywords", keywords);
        bundle.putString("familyNick", familyNick);
        bundle.putString("familyAvatar", familyAvatar);
        bundle.putInt("role",role);
        bundle.putBoolean("isHaveReleaseNewsFeedAuth",isHaveReleaseNewsFeedAuth);
        fragment.setArguments(bundle);
        return fragment ;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy, so events can arrive while no view exists; most
        // handlers therefore check adapter for null.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getArguments() is assumed non-null, so the fragment must be created through one of the
        // two factories.
        isAlbum = getArguments().getBoolean("isAlbum");
        isPersonal = getArguments().getBoolean("isPersonal");
        isAlbumLatest = getArguments().getBoolean("isAlbumLatest");
        isChoiceness = getArguments().getBoolean("isChoiceness");
        isImportant = getArguments().getBoolean("isImportant");
        isJoin = getArguments().getBoolean("isJoin");
        isSearch = getArguments().getBoolean("isSearch");
        userId = getArguments().getLong("userId");
        // A plain get plus cast yields null when the key is absent, unlike getLong, which would
        // give 0.
        sTime = (Long) getArguments().get("sTime");
        eTime = (Long) getArguments().get("eTime");
        word = getArguments().getString("word");
        keywords = getArguments().getString("keywords");
        role = getArguments().getInt("role");
        isHaveReleaseNewsFeedAuth = getArguments().getBoolean("isHaveReleaseNewsFeedAuth");
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_feed, container, false);
        gson = new Gson();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsFeedListView = view.findViewById(R.id.news_feed_list);
        layoutManager = new LinearLayoutManager(getActivity());
        newsFeedListView.setLayoutManager(layoutManager);
        // shareDialog is handed over only here, so setShareDialog must be called before the view
        // is created for the adapter to receive it.
        adapter = new NewsFeedAdapter(getActivity(), layoutManager,userId,isAlbum, isPersonal, isAlbumLatest,
                isChoiceness, isImportant, isSearch, isJoin,role,isHaveReleaseNewsFeedAuth );
        adapter.setShareDialog(shareDialog);
        newsFeedListView.setAdapter(adapter);
        newsFeedListView.setLoadingListener(this);

        //header
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recomment_header, newsFeedListView, false);
        headerView.findViewById(R.id.rl_mingjia).setOnClickListener(this);
        headerView.findViewById(R.id.rl_yuer).setOnClickListener(this);

        // The placeholder views sit inside headerView, so they are on screen only when the header
        // is attached to the list.
        fakeLayout = headerView.findViewById(com.galvotra.lite.R.id.fake_layout);
        errorHint = headerView.findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = headerView.findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
        adapter.setHaveHeader(true);

        // Search results are shown without the header.
        if(!isSearch) {
            newsFeedListView.addHeaderView(headerView);
        }
        // The first load passes this instance's cursor as it stands. It is null only if nothing
        // has set it yet or a refresh has reset it.
        getNewsFeed(min);
    }

    /**
     * 设置分享
     *
     * @param shareDialog
     */
    public void setShareDialog(ShareDialogV2 shareDialog) {
        this.shareDialog = shareDialog;
    }

    /**
     * 设置发布类型选择弹出框
     *
     * @param releaseFirstTimeSelectTypeDialog
     */
    public void setReleaseFirstTimeSelectTypeDialog(ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog) {
        this.releaseFirstTimeSelectTypeDialog = releaseFirstTimeSelectTypeDialog;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Assumes onViewCreated has run. stopPlayer is the null-checked variant for callers that
        // may run earlier.
        adapter.onStop();
    }

    public void stopPlayer() {
        if (adapter != null) {
            adapter.onStop();
        }
    }

    @Deprecated
    public void receiveNewMessage() {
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_mingjia:
                RecommendFamilySelecteActivity.startRecommendFamilyActivity(getActivity(), null, "");
                UmengUtils.onEvent("find_recommend");
                break;
            case R.id.rl_yuer:
                startActivity(new Intent(getActivity(), ParentingExpActivity.class));
                UmengUtils.onEvent("find_experience");
                break;
            case R.id.error_btn:
                // In the no-data state the button acts only if RoleUtils grants release rights and
                // a dialog was injected. ERROR_NET, or the initial 0 value, triggers a refresh
                // instead.
                if (errorCode == ERROR_NO_DATA) {
                    //看是否有权限发
                    if(RoleUtils.isHaveReleaseNewsFeedAuth(role,isHaveReleaseNewsFeedAuth)){
                        if(releaseFirstTimeSelectTypeDialog != null){
                            releaseFirstTimeSelectTypeDialog.show();
                        }
                    }
                } else {
                    onRefresh();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Same reset as onRefresh but called directly, without the list view's pull-to-refresh
     * indicator.
     */
    public void receiveNewElement() {
        page = 1;
        min = null;
        getNewsFeed(min);
    }

    @Override
    public void onRefresh() {
        page = 1;
        min = null;
        getNewsFeed(min);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. If the request fails, requestFailed undoes this, so page
        // 3 failing leaves page at 2 and the next load-more asks for 3 again.
        page = page + 1;
        getNewsFeed(min);
    }

    /**
     * Each message must carry the entries its key reads. A missing Boolean or number would fail
     * when unboxed.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // Featured toggle. In the featured list an addition reloads from page 1 and a removal
            // drops the item; other lists only update the flag in place.
            case 53:
                boolean isAddFeatured = (Boolean) message.get("isAddFeatured");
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
            // Same pattern as key 53 for the important list, using isOrder.
            case 128:
                boolean isOrder = (Boolean) message.get("isOrder");
                long firstTimeId1 = (long) message.get("firstTimeId");
                if (isImportant) {
                    if (isOrder) {
                        receiveNewElement();
                    } else {
                        if (firstTimeId1 != 0) {
                            deleteFamilyCircle(firstTimeId1);
                        }
                    }
                } else {
                    if (adapter != null) {
                        adapter.changeOrder(firstTimeId1, isOrder);
                    }
                }
                break;
            // Keys 59 and 58 set the like state of entry fId to true and false respectively.
            case 59:
                long zanFid = (long) message.get("fId");
                if (adapter != null) {
                    adapter.changeZan(zanFid, true);
                }
                break;
            case 58:
                long zanFid1 = (long) message.get("fId");
                if (adapter != null) {
                    adapter.changeZan(zanFid1, false);
                }
                break;
            // An fId of 0 is ignored, and the count replaces the adapter's stored value.
            case 57:
                long fId = (long) message.get("fId");
                int commentCount = (int) message.get("commentCount");
                if (fId != 0 && adapter != null) {
                    adapter.changeCommentCnt(fId, commentCount);
                }
                break;
            // Removes every entry belonging to familyId from non-album lists. adapter is used
            // without a null check, so the view must exist.
            case 129:
                if (!isAlbum) {
                    long familyId = (long) message.get("familyId");
                    adapter.closeFamilyNewsFeed(familyId);
                }
                break;
            // Reloads with the current page and cursor rather than starting again from page 1.
            case 130:
                if (!isAlbum) {
                    getNewsFeed(min);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除圈子信息
     *
     * @param firstTimeId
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
     * Ignored outside album lists. The request keeps the current page and min cursor.
     */
    public void searchAlbum(String albumSearchKey){
        if(isAlbum) {
            this.albumSearchKey = albumSearchKey;
            getNewsFeed(min);
        }
    }

    /**
     * count is only checked against zero; the adapter receives just the id and applies its own
     * increment.
     */
    public void addShareCnt(long fId, int count) {
        if (adapter == null || count == 0) {
            return;
        }
        adapter.addShareCnt(fId);
    }

    /**
     * The page size of 20 must match the data.size() < 20 end-of-list check in requestSuccess.
     */
    private void getNewsFeed(Long minId) {
        FirstApi.listRcomment(UserInfoUtils.getAccessToken(), 0L, sTime, eTime
        , word, keywords, page, 20,albumSearchKey,minId)
                .enqueue(new RequestCallback<NewsFeedListResult>() {
            @Override
            public void onRequestSucceed(NewsFeedListResult body) {
                // Stored before the data is handled, so the next load-more or refresh-less request
                // continues from this cursor.
                min = body.getMin();
                requestSuccess(body.getData());
            }

            @Override
            public void onRequestFail(NewsFeedListResult body) {

                requestFailed(body.getMsg());
            }

            // A cancelled request leaves the loading indicators and page number as they were.
            @Override
            public void onRequestCancel() {
            }
        });
    }

    /**
     * Both indicators are stopped on every response, since it is not tracked whether a refresh or
     * a load-more was running.
     */
    private void requestSuccess(List<FirstResult.Data> data) {
        if (newsFeedListView != null) {
            newsFeedListView.loadMoreComplete();
            newsFeedListView.refreshComplete();
            List<FirstResult.Data> list = new ArrayList<>();
            // Only on page 1 of ordinary lists are locally pending uploads put first, and server
            // items with the same id are removed so each shows once. For example, pending {7} and
            // server {9,7,5} give the list {7,9,5}.
            if(!isImportant && !isChoiceness && page == 1) {
                //看有没有临时数据没上传完成的，优先显示
                adapter.setHaveMore(true);
                list.addAll(FirstAsyncUploadHelp.getInstance().getTempDataList(0L));
                if(data != null && !list.isEmpty()) {
                    Iterator<FirstResult.Data> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        FirstResult.Data next = iterator.next();
                        for (FirstResult.Data data1 : list) {
                            if(data1.get_id() == next.get_id()) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
            if (data != null) {
                list.addAll(data);
            }


            // Page 1 replaces the adapter's list, while later pages append even an empty batch.
            if (page == 1) {
                if(SystemUtils.isListEmpty(list)) {
                    page = 1;
                    adapter.setNewsFeedList(new ArrayList<>());
                    showFakeLayout(ERROR_NO_DATA);
                } else {
                    dismissFakeLayout();
                    // adapter.onStop runs before the list is swapped, and the view then scrolls
                    // back to the top.
                    adapter.onStop();
                    adapter.setNewsFeedList(list);

                    newsFeedListView.scrollToPosition(0);
                }
            } else {
                adapter.addNewsFeedList(list);
            }

            // A short batch ends paging: 13 items sets no-more. Exactly 20 items keeps load-more
            // on, so the next page may come back empty.
            if(data == null || data.size() < 20) {
                newsFeedListView.setNoMore(true);
                adapter.setHaveMore(false);
            }
        }
    }

    /**
     * A failed later page only rolls back page and keeps the loaded items, while a failed first
     * page shows the network placeholder. Both cases stop the indicators and toast msg.
     */
    private void requestFailed(String msg) {
        if(page != 1) {
            page--;
        } else {
            showFakeLayout(ERROR_NET);
        }

        if (newsFeedListView != null) {
            newsFeedListView.loadMoreComplete();
            newsFeedListView.refreshComplete();
        }
        PromptUtils.showToast(msg);
    }

    /**
     * 显示无数据或网络错误的占位布局
     * @param errorCode
     */
    private void showFakeLayout(int errorCode) {
        this.errorCode = errorCode;
        fakeLayout.setVisibility(View.VISIBLE);
        // The list stays visible because the placeholder lives in its header.
        newsFeedListView.setVisibility(View.VISIBLE);
        // Featured and important lists have their own texts and show no button when empty.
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
                default:
                    break;
            }
        } else {
            switch (errorCode) {
                case ERROR_NO_DATA:
                    if(isPersonal) {
                        errorHint.setText(R.string.error_no_record);
                        errorBtn.setVisibility(View.GONE);
                        break;
                    } else if(sTime != null || eTime != null || word != null || keywords != null) {
                        if(isChoiceness||isImportant) {
                            errorHint.setText(R.string.error_no_featured_family_circle);
                            errorBtn.setVisibility(View.GONE);
                        } else {
                            errorHint.setText(R.string.error_no_record);
                            errorBtn.setVisibility(View.GONE);
                        }
                        break;
                    }
                    errorHint.setText(isAlbum? R.string.error_no_family_album_data : R.string.error_no_first_time_data);
                    // The release button appears for joined users when isHaveReleaseNewsFeedAuth
                    // is false or RoleUtils.isAdmin(role) holds. onClick then checks
                    // RoleUtils.isHaveReleaseNewsFeedAuth before opening the dialog.
                    if (isJoin && (!isHaveReleaseNewsFeedAuth ||RoleUtils.isAdmin(role))) {
                        errorBtn.setText(R.string.release);
                        errorBtn.setVisibility(View.VISIBLE);
                    } else {
                        errorBtn.setVisibility(View.GONE);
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

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        newsFeedListView.setVisibility(View.VISIBLE);
    }
}
