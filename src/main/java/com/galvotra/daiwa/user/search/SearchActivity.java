/*
 * Searches one of seven lists, chosen by the collectionFlag intent extra: favorited plans,
 * favorited feed posts, favorited articles, a family's photo timeline, recommended feed posts,
 * recommended families or family members. onCreate reads the extras, then picks a hint, an adapter
 * and date-search controls for that flag. A submitted keyword goes through getSearchResult, which
 * sends one API call per flag. Replies go to requestSuccess/requestFailure for plain lists, or to
 * requestNewsFeedSuccess/Failed for the feed adapter; these share the page, min and max cursors
 * and switch between the result list and the error layout. EventBus messages from other screens
 * patch loaded items in place.
 */
package com.galvotra.daiwa.user.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.SelectDateDialog;
import com.galvotra.daiwa.experience.parenting.ParentingExpUtils;
import com.galvotra.daiwa.family.member.FamilyMembersAdapter;
import com.galvotra.daiwa.family.recommend.RecommendFamilyAdapter;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.net.result.NewsFeedListResult;
import com.galvotra.daiwa.lib.net.result.TaskCollectionsResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.newsFeed.NewsFeedAdapter;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.plan.PlanUtils;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.utils.InputMethodUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the list, text, keyboard, clear-button, adapter-selection, share and date-picker
 * callbacks itself, so every widget and dialog on this screen reports back to this one instance
 * and its shared paging fields.
 */
public class SearchActivity extends BaseActivity implements
        View.OnClickListener, TextView.OnEditorActionListener, TextWatcher,
        XRecyclerView.LoadingListener, ClearableEditText.OnClearableEditTextGONEListener,
        BaseSearchAdapter.ShowOperateOptionsListener, ShareCallback, SelectDateDialog.SelectDateValueCallback {
    private static final String LOG_TAG = "SearchActivity";
    /**
     * Values of the collectionFlag extra. Each one selects the hint, adapter, date buttons and API
     * call used by the screen; PHOTO_ALBUM and RECOMM_SEARCH share the feed adapter and the
     * start/end album date picker.
     */
    public static final String EXPERIENCE_COLLECTION = "experience_collection";
    public static final String FAMILY_TASK_COLLECTION = "family_task_collection";
    public static final String FAMILY_CIRCLE_COLLECTION = "family_circle_collection";
    public static final String PHOTO_ALBUM = "photo_album";
    public static final String FAMILY_RCMD = "family_rcmd";
    public static final String FAMILY_MEMBERS = "family_members";
    public static final String RECOMM_SEARCH = "family_recomm";
    /**
     * Codes kept in errorCode by showFakeLayout; only ERROR_NET gives the error layout's refresh
     * button a retry action.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    private View searchResult;
    private Button checkAll;
    private Button delete;
    private XRecyclerView collectionList;
    private View dateSearch;
    private Button dateSearch0;
    private View operateLayout;
    private Button dateSearch1;
    private Button errorBtn;
    private TextView errorhint;
    private View fakeLayout;
    private TextView search;
    private ClearableEditText searchEdit;
    private View albumSearch;
    private BaseSearchAdapter adapter;
    private String collectionFlag;
    private MyLoadingMoreFooter noDataFooterView;
    private String module;
    private long babyId;
    private int familyRole;
    /**
     * Feed paging cursors: max comes from the first loaded item's sortBy via getMax and is sent on
     * a fresh search, min from the last loaded item via getMin and is sent on load-more.
     */
    private long max;//上一页的最大sortBy
    private long min;//下一页的最小sortBy
    private Gson gson;
    /**
     * Set once a non-feed page returns fewer than 20 items; while it is true,
     * deleteResiduePageAndSize leaves paging alone.
     */
    private boolean isNoMore;
    /**
     * Number of leading items to drop from the next load-more page after rows were deleted;
     * written by deleteResiduePageAndSize and consumed, then reset to 0, in requestSuccess.
     */
    private int diffLength;
    private int memberSize;
    /**
     * Id of the feed item being shared, filled in by EventBus key 109 and read by shareClick.
     */
    private long shareId;
    private int adminSize;
    private int errorCode;
    private SelectDateDialog selectDateDialog;
    /**
     * 1 while the start date is being picked and 2 for the end date; showCalendarDialog and
     * selectDateValue branch on it.
     */
    private int changeDateIndex = 0;
    /**
     * 1-based page number for the page-numbered APIs; raised before each load-more and stepped
     * back again by the failure handlers.
     */
    private int page = 1;
    private TextView albumDateSearchStart;
    private TextView albumDateSearchEnd;

    /**
     * 关键字
     */
    private String keyword;
    private Context mContext;

    private boolean isFeatured;

    private boolean isAlbum;
    private boolean isAlbumLatest;
    private boolean isJoin;


    private boolean isLikeType;

    /**
     * 好友赞过的列表
     */
    private boolean isLikeFriend;


    /**
     * Album date range in milliseconds. onCreate only sets it, to today's begin and end, for
     * PHOTO_ALBUM and RECOMM_SEARCH.
     */
    private Long startTime;
    private Long endTime;

    private boolean isImportant;

    private LinearLayoutManager layoutManager;

    private int role;

    private boolean isHaveReleaseNewsFeedAuth;//发布动态的权限

    /**
     * All extras are read before any view is set up, because initAdapter and selectDateSearchMode
     * branch on collectionFlag and the feed adapter takes the flags and role as arguments. The
     * launching intent has to carry collectionFlag, since it is compared with equals straight
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_search);
        mContext = this;
        collectionFlag = getIntent().getStringExtra("collectionFlag");
        module = getIntent().getStringExtra("module");
        babyId = getIntent().getLongExtra("babyId", 0);
        familyRole = getIntent().getIntExtra("familyRole", 0);
        memberSize = getIntent().getIntExtra("memberSize", 0);
        adminSize = getIntent().getIntExtra("adminSize", 0);
        isFeatured = getIntent().getBooleanExtra("featured", false);
        isImportant = getIntent().getBooleanExtra("important", false);
        isAlbum = getIntent().getBooleanExtra("isAlbum", false);
        isAlbumLatest = getIntent().getBooleanExtra("isAlbumLatest", false);
        isJoin= getIntent().getBooleanExtra("isJoin",false);
        role = getIntent().getIntExtra("role", 0);
        isLikeType = getIntent().getBooleanExtra("isLikeType", false);
        isLikeFriend = getIntent().getBooleanExtra("isLikeFriend", false);
        // Unlike the other boolean extras, release permission defaults to true when the extra is
        // absent.
        isHaveReleaseNewsFeedAuth = getIntent().getBooleanExtra("isHaveReleaseNewsFeedAuth", true);
        gson = new Gson();
        //搜索框输入监听
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClearableEditTextGONEListener(this);

        // Only the hint depends on the flag here; the album and recommended-feed flags share the
        // news-feed hint.
        if (collectionFlag.equals(FAMILY_RCMD)) {
            //推荐的home fragment
            searchEdit.setHint(R.string.search_family_hint);
        } else if (collectionFlag.equals(FAMILY_MEMBERS)) {
            //家庭成员
            searchEdit.setHint(R.string.search_member_hint);
        } else if (collectionFlag.equals(PHOTO_ALBUM)||collectionFlag.equals(RECOMM_SEARCH)) {
            //时光轴
            searchEdit.setHint(R.string.home_news_feed_search_hint);
        } else {
            //所有的收藏搜索
            searchEdit.setHint(R.string.home_custom_task_search_hint);
        }

        searchEdit.setOnEditorActionListener(this);
        //搜索按钮
        search = findViewById(R.id.search);
        search.setOnClickListener(this);

        //服务出错布局
        fakeLayout = findViewById(R.id.fake_layout);
        errorhint = findViewById(R.id.error_hint);

        //没有数据/请求数据失败重新刷新
        errorBtn = findViewById(R.id.refresh);
        errorBtn.setOnClickListener(this);

        //时光轴界面
        searchResult = findViewById(R.id.search_result);

        //批量删除
        operateLayout = findViewById(R.id.operate_layout);
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);
        checkAll = findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);

        //搜索结果的列表
        collectionList = findViewById(R.id.collection_list);
        // The layout manager is created before initAdapter because the feed adapter is constructed
        // with it.
        layoutManager = new LinearLayoutManager(this);
        collectionList.setLayoutManager(layoutManager);
        // The footer shows the all-data message once setNoMore(true) is called by the success
        // handlers. Pull-to-refresh is off, so the error layout's refresh button is the only
        // caller of onRefresh shown here.
        noDataFooterView = new MyLoadingMoreFooter(this, R.string.all_data_display);
        collectionList.setFootView(noDataFooterView, null);
        collectionList.setLoadingMoreEnabled(true);
        collectionList.setLoadingListener(this);
        collectionList.setPullRefreshEnabled(false);//不允许下拉刷新

        // Must run after collectionList and layoutManager exist, because the adapter is attached
        // to the list and the feed adapter receives the layout manager.
        initAdapter();

        //日期搜索
        dateSearch = findViewById(R.id.date_search);
        dateSearch0 = findViewById(R.id.date_search_0);
        dateSearch1 = findViewById(R.id.date_search_1);
        dateSearch0.setOnClickListener(this);
        dateSearch1.setOnClickListener(this);
        // Needs dateSearch0 and dateSearch1 looked up first, since it relabels or hides them per
        // flag.
        selectDateSearchMode();

        //相册属性 日期选择

        albumSearch = findViewById(R.id.album_search);

        findViewById(R.id.date_search_completed).setOnClickListener(this);

        albumDateSearchStart = findViewById(R.id.album_date_start);

        albumDateSearchEnd = findViewById(R.id.album_date_end);

        albumDateSearchStart.setOnClickListener(this);

        albumDateSearchEnd.setOnClickListener(this);


        // Album-style searches hide the button-based date search and show the start/end picker,
        // preset to today's begin and end timestamps formatted as yyyy-MM-dd.
        if (collectionFlag.equals(PHOTO_ALBUM)||collectionFlag.equals(RECOMM_SEARCH)) {
            startTime = TimeStampUtils.getTimeStampTodayBegin();
            endTime = TimeStampUtils.getTimeStampTodayEnd();
            albumDateSearchStart.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime));
            albumDateSearchEnd.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime));
            dateSearch.setVisibility(View.GONE);
            albumSearch.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.return_former).setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes the stop on to whichever adapter initAdapter installed.
        adapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in onCreate; only the feed adapter has its own
        // onDestroy hook to call.
        EventBusUtils.unRegister(this);
        if (adapter instanceof NewsFeedAdapter) {
            ((NewsFeedAdapter) adapter).onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands QQ share results to the Tencent SDK together with the share listener held by the
        // QQ API obtained from SupportFactory.
        if (requestCode == 10103 || requestCode == 10104) {
            //在调用QQ分享的activity的onActivityResult里调用Tencent.onActivityResultData
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
        }
    }

    /**
     * Applies changes made on other screens to the rows already loaded, switched on the message
     * key. Most cases check collectionFlag, and family cases also compare familyId with babyId,
     * before casting the adapter to the type that flag installs; a cast to a different adapter
     * type would throw ClassCastException.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 50://修改成员角色
                // Values come out of the message as Object and are unboxed by these casts, so
                // senders must store a Long, Integer or Boolean exactly; a boxed Integer cast to
                // long throws ClassCastException.
                long replaceFamilyId = (long) message.get("familyId");
                if (babyId == replaceFamilyId && collectionFlag.equals(FAMILY_MEMBERS)) {
                    long replaceMemberId = (long) message.get("memberId");
                    int replaceMemberRole = (int) message.get("role");
                    ((FamilyMembersAdapter) adapter).replaceMemberRole(replaceMemberId, replaceMemberRole);
                }
                break;
            case 36://删除成员
                long deleteFamilyId = (long) message.get("familyId");
                if (babyId == deleteFamilyId && collectionFlag.equals(FAMILY_MEMBERS)) {
                    long deleteMemberId = (long) message.get("memberId");
                    ((FamilyMembersAdapter) adapter).deleteMember(deleteMemberId);
                }
                break;
            case 37://退出家庭
                long quitFamilyId = (long) message.get("familyId");
                if (babyId == quitFamilyId && collectionFlag.equals(FAMILY_MEMBERS)) {
                    // After leaving the family the stored role is replaced and pushed into the
                    // member adapter, so its rows re-render for that role.
                    familyRole = 3;
                    ((FamilyMembersAdapter) adapter).setRole(familyRole);
                }
                break;
            case 47://加入|取消家庭
                if (collectionFlag.equals(FAMILY_RCMD)) {
                    long joinFamilyId = (long) message.get("familyId");
                    boolean isJoinFamily = (boolean) message.get("isJoin");
                    ((RecommendFamilyAdapter) adapter).changeJoinType(isJoinFamily, joinFamilyId);
                }
                break;
            case 93://删除新动态
            case 104://刷新收藏列表
            case 105://刷新文章收藏列表
                adapter.onStop();
                // The message text is a string of ids that SystemUtils turns into a list of longs;
                // deleteDataList then removes those rows from whichever adapter is installed.
                List<Long> listUUID = SystemUtils.getLongList2String((String) message.getMessage());
                adapter.onStop();
                adapter.deleteDataList(listUUID);
                break;

            case 58://取消赞
                if (collectionFlag.equals(PHOTO_ALBUM)||collectionFlag.equals(RECOMM_SEARCH)) {
                    long id = (long) message.get("fId");
                    ((NewsFeedAdapter) adapter).changeZan(id, false);
                }
                break;
            case 59://点赞
                if (collectionFlag.equals(PHOTO_ALBUM)||collectionFlag.equals(RECOMM_SEARCH)) {
                    long likeId = (long) message.get("fId");
                    ((NewsFeedAdapter) adapter).changeZan(likeId, true);
                }
                break;
            case 53://首页，时光轴搜索中的精选与取消精选
                if (collectionFlag.equals(PHOTO_ALBUM)) {

                    //添加或取消添加精选的操作
                    boolean isAddFeatured = (boolean) message.get("isAddFeatured");
                    long albumfId = (long) message.get("firstTimeId");


                    // When only featured items are listed, adding a featured item reloads page 1
                    // so it appears. Removing one drops it locally and shows the no-data layout if
                    // nothing is left. In the all-items view the row stays and only its featured
                    // mark changes.
                    if (isFeatured) {//全部精选
                        if (isAddFeatured) {//直接拉取最新的20条
                            page = 1;
                            if (collectionFlag.equals(RECOMM_SEARCH)) {
                                min = 0;
                            }
                            getSearchResult(searchEdit.getText().toString(), max, 1);

                        } else {


                            // An id of 0 carries no item to remove, so the handler returns without
                            // touching the list.
                            if (albumfId != 0) {
                                ((NewsFeedAdapter) adapter).deleteData(albumfId);

                                if (((NewsFeedAdapter) adapter).getNewsFeedList() == null || ((NewsFeedAdapter) adapter).getNewsFeedList().isEmpty()) {

                                    showFakeLayout(ERROR_NO_DATA);
                                    return;
                                }

                            } else {

                                return;
                            }
                        }


                    } else {//全部动态 （可能包括动态，精选，重点）
                        ((NewsFeedAdapter) adapter).changeFeatured(albumfId, isAddFeatured);
                    }

                }
                break;

            case 56://移除对应的时光轴动态
                // Unlike most cases this one checks no flag: the single firstTimeId is removed
                // from whatever adapter is installed.
                List<Long> listFUUId = new ArrayList<>();
                long familyCircleId = (long) message.get("firstTimeId");
                listFUUId.add(familyCircleId);
                adapter.onStop();
                adapter.deleteDataList(listFUUId);
                break;

            case 128://首页动态，时光轴,精选界面添加重点和取消重点
                if (collectionFlag.equals(PHOTO_ALBUM)) {
                    // Only the timeline search reacts; the boolean isOrder says whether the item
                    // was marked or unmarked as important.
                    boolean isAddImportant = (boolean) message.get("isOrder");
                    long importantfId = (long) message.get("firstTimeId");
                    ((NewsFeedAdapter) adapter).changeOrder(importantfId, isAddImportant);
                }
                break;
            case 57:
                //动态或者时光轴刷新评论数
                if (collectionFlag.equals(PHOTO_ALBUM)||collectionFlag.equals(RECOMM_SEARCH)) {
                    long fId = (long) message.get("fId");
                    int commentCount = (int) message.get("commentCount");
                    // A 0 id identifies no row, so the comment count update is skipped.
                    if (fId != 0) {
                        ((NewsFeedAdapter) adapter).changeCommentCnt(fId, commentCount);
                    }
                }
                break;
            case 109:
                // Only stores the id; it is used later when the share dialog reports back through
                // shareClick.
                shareId = (long) message.get("shareId");
                break;
            default:
                break;
        }
    }


    /**
     * Returns the top cursor for the feed adapter. During load-more (state 2) the stored max is
     * kept. Otherwise it is the first loaded item's sortBy, or the first nonzero one when that is
     * 0; for example sortBy values 0, 0, 37 give 37. The max argument, the server's value, is
     * returned when the list is empty, and non-feed adapters always get 0.
     */
    public long getMax(int loadMoreState, long max) {
        if (adapter instanceof NewsFeedAdapter) {
            NewsFeedAdapter tempAdapter = (NewsFeedAdapter) adapter;
            if (loadMoreState == 2) {
                return this.max;
            }
            List<FirstResult.Data> datas = tempAdapter.getNewsFeedList();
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

        } else {
            max = 0;
        }
        return max;
    }


    /**
     * Returns the last loaded item's sortBy as the cursor for the next load-more; for example a
     * list ending at sortBy 1200 gives 1200. The min argument, the server's value, is used when
     * the list is empty, and non-feed adapters get 0.
     */
    public long getMin(long min) {
        if (adapter instanceof NewsFeedAdapter) {
            NewsFeedAdapter tempAdapter = (NewsFeedAdapter) adapter;
            List<FirstResult.Data> datas = tempAdapter.getNewsFeedList();
            if (datas != null && datas.size() > 0) {
                min = datas.get(datas.size() - 1).getSortBy();
            }
        } else {
            min = 0;
        }
        return min;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search://搜索，取消
                // An empty box only shows the hint as a toast; no request is sent.
                if (TextUtils.isEmpty(searchEdit.getText())) {
                    PromptUtils.showToast(R.string.home_news_feed_search_hint);
                } else {
                    // A new search restarts at page 1, hides the date panels and batch bar, clears
                    // any selection, and requests with loadMoreState 1 so the feed handlers
                    // replace rather than append.
                    page = 1;
                    searchResult.setVisibility(View.VISIBLE);
                    dateSearch.setVisibility(View.GONE);
                    albumSearch.setVisibility(View.GONE);
                    operateLayout.setVisibility(View.GONE);
                    checkAll.setText(R.string.check_all);
                    adapter.allDataSelect(false);
                    String key = searchEdit.getText().toString();
                    // The recommended feed pages by min, so its cursor is reset to start from the
                    // top.
                    if (collectionFlag.equals(RECOMM_SEARCH)) {
                        min = 0;
                    }
                    getSearchResult(key, max, 1);
                    dismissFakeLayout();
                }
                break;
            case R.id.delete:
                // Only the three favorite flags have a delete action; the selected ids are joined
                // by UserUtils.buildIdsStr and handed to the matching utility. Other flags ignore
                // a selection.
                if (SystemUtils.isListEmpty(adapter.getSelectIds())) {
                    PromptUtils.showToast(R.string.please_select_item);
                } else {
                    //cancle collection
                    switch (collectionFlag) {
                        case FAMILY_TASK_COLLECTION://取消收藏计划
                            PlanUtils.deleteCollectionTasks(UserUtils.buildIdsStr(adapter.getSelectIds()));
                            break;
                        case FAMILY_CIRCLE_COLLECTION://取消收藏动态
                            NewsFeedUtils.deleteCollectionFamilyCircles(UserUtils.buildIdsStr(adapter.getSelectIds()));
                            break;
                        case EXPERIENCE_COLLECTION://取消收藏育儿好文
                            ParentingExpUtils.delCollections(UserUtils.buildIdsStr(adapter.getSelectIds()));
                            break;
                        default:
                            break;

                    }
                }
                break;
            case R.id.check_all://批量管理
                // Toggles between selecting every row and none, based on the adapter's current
                // state.
                if (adapter.isAllChecked()) {
                    adapter.allDataSelect(false);
                } else {
                    adapter.allDataSelect(true);
                }
                break;
            case R.id.date_search_0:
                // The button's current label becomes the title of the date search screen; the
                // analytics event name sent afterwards depends on the flag and, for feeds, on
                // isAlbum.
                timeSearch(dateSearch0.getText().toString());
                if (collectionFlag.equals(PHOTO_ALBUM)||collectionFlag.equals(RECOMM_SEARCH)) {
                    if (isAlbum) {
                        UmengUtils.onEvent("family_record_date_search");
                    } else {
                        UmengUtils.onEvent("news_feed_date_search");
                    }
                } else {
                    if (FAMILY_TASK_COLLECTION.equals(collectionFlag)) {
                        UmengUtils.onEvent("collection_plan_date_search");
                    } else if (FAMILY_CIRCLE_COLLECTION.equals(collectionFlag)) {
                        UmengUtils.onEvent("collection_news_feed_collection_date_search");
                    } else if (EXPERIENCE_COLLECTION.equals(collectionFlag)) {
                        UmengUtils.onEvent("collection_experience_date_search");
                    }
                }
                break;
            case R.id.date_search_1:
                timeSearch(dateSearch1.getText().toString());
                if (FAMILY_CIRCLE_COLLECTION.equals(collectionFlag)) {
                    UmengUtils.onEvent("collection_news_feed_note_date_search");
                }
                break;
            case R.id.refresh:
                //错误界面的刷新按钮
                if (errorCode == ERROR_NET) {
                    onRefresh();
                }
                break;
            case R.id.date_search_completed:

                // Sends the picked start/end range and the feed flags to the date result screen;
                // isrecomm tells it whether the range was picked for the recommended feed.
                Intent intent1 = new Intent(SearchActivity.this, PhotoAlbumDateSearchResultActivity.class);
                intent1.putExtra("sTime", startTime);
                intent1.putExtra("eTime", endTime);
                intent1.putExtra("featured", isFeatured);
                intent1.putExtra("important", isImportant);
                intent1.putExtra("isrecomm", collectionFlag.equals(RECOMM_SEARCH));
                intent1.putExtra("familyId", babyId);

                intent1.putExtra("isAlbum", isAlbum);
                intent1.putExtra("isJoin", isJoin);
                intent1.putExtra("isAlbumLatest", isAlbumLatest);
                intent1.putExtra("role", role);
                intent1.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
                startActivity(intent1);

                break;
            case R.id.album_date_start:
                // The index records which end of the range the dialog edits; selectDateValue reads
                // it when a date is chosen.
                changeDateIndex = 1;
                showCalendarDialog();
                break;
            case R.id.album_date_end:
                changeDateIndex = 2;
                showCalendarDialog();
                break;
            case R.id.return_former:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Adapter callback that switches between selection mode, with the search button relabelled as
     * cancel and the batch bar shown, and normal mode.
     */
    @Override
    public void showOperateOptions(boolean isShow) {
        if (isShow) {
            search.setText(R.string.cancel);
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            search.setText(R.string.search);
            operateLayout.setVisibility(View.GONE);
            checkAll.setText(R.string.check_all);

        }
    }

    /**
     * Called when the adapter has removed its last row, so the no-data layout replaces the empty
     * list.
     */
    @Override
    public void allDataDelete() {
        showFakeLayout(ERROR_NO_DATA);
    }

    @Override
    public void allDataUnChecked() {
        // Nothing is checked, so delete is disabled and the toggle offers select-all again.
        checkAll.setText(R.string.check_all);
        delete.setEnabled(false);
    }

    @Override
    public void allDateChecked() {
        // Every row is checked, so the toggle offers to clear all and delete is enabled.
        checkAll.setText(R.string.cancel_check_all);
        delete.setEnabled(true);
    }

    @Override
    public void unAllDateChecked() {
        // Some but not all rows are checked: the toggle offers select-all while delete stays
        // enabled.
        checkAll.setText(R.string.check_all);
        delete.setEnabled(true);
    }

    /**
     * Keeps paging aligned after rows were deleted; it is ignored once the end of the list was
     * reached. A pageSize of 0 reloads from page 1 with the last keyword. Otherwise page becomes
     * pageSize and diffLength becomes dataSize, so the next onLoadMore asks for page pageSize + 1
     * and requestSuccess drops dataSize leading items.
     */
    @Override
    public void deleteResiduePageAndSize(int pageSize, int dataSize) {
        if (!isNoMore) {
            if (pageSize == 0) {//pageSize=0
                //重置page
                page = 1;
                if (collectionFlag.equals(RECOMM_SEARCH)) {
                    min = 0;
                }
                getSearchResult(keyword, max, 1);
            } else {//pageSize>0
                page = pageSize;
                diffLength = dataSize;
            }
        }
    }


    /**
     * Labels or hides the two date buttons per flag. INVISIBLE keeps their layout space, and the
     * second button stays visible only for favorited feed posts.
     */
    private void selectDateSearchMode() {
        switch (collectionFlag) {
            case FAMILY_TASK_COLLECTION: {
                //收藏计划
                dateSearch0.setText(R.string.add_custom_dates);
                dateSearch1.setVisibility(View.INVISIBLE);
            }
            break;
            case FAMILY_CIRCLE_COLLECTION: {
                //收藏动态
                dateSearch0.setText(R.string.collection_date);
                dateSearch1.setText(R.string.album_date);
            }
            break;
            case EXPERIENCE_COLLECTION: {
                //收藏育儿好文
                dateSearch0.setText(R.string.collection_date);
                dateSearch1.setVisibility(View.INVISIBLE);
            }
            break;
            case PHOTO_ALBUM:
            case RECOMM_SEARCH: {
                //时光轴
                dateSearch0.setText(R.string.date);
                dateSearch1.setVisibility(View.INVISIBLE);
            }
            break;
            case FAMILY_RCMD: {
                //推荐的home fragment
                dateSearch0.setVisibility(View.INVISIBLE);
                dateSearch1.setVisibility(View.INVISIBLE);
            }
            break;
            case FAMILY_MEMBERS: {
                //家庭成员
                dateSearch0.setVisibility(View.INVISIBLE);
                dateSearch1.setVisibility(View.INVISIBLE);
            }
            break;
            default:
                break;

        }
    }


    /**
     * Creates the adapter for the flag. The feed adapter runs without a header and gets a share
     * dialog whose callbacks come back to this activity's shareClick and share result methods. A
     * flag outside these cases leaves adapter null, and the next line then throws
     * NullPointerException.
     */
    private void initAdapter() {
        switch (collectionFlag) {
            case FAMILY_TASK_COLLECTION:
                adapter = new TaskSearchAdapter(this);
                break;
            case FAMILY_CIRCLE_COLLECTION:
                adapter = new FamilyCircleSearchAdapter(this, isJoin);
                break;
            case EXPERIENCE_COLLECTION:
                adapter = new ExperienceSearchAdapter(this);
                break;
            case PHOTO_ALBUM:
            case RECOMM_SEARCH: {

                //时光轴
                adapter = new NewsFeedAdapter(this, layoutManager, UserInfoUtils.getUserId(), isAlbum, false, isAlbumLatest, isFeatured, isImportant, true, isJoin, role, isHaveReleaseNewsFeedAuth);
                ((NewsFeedAdapter) adapter).setHaveHeader(false);
                ShareDialogV2 shareDialog = new ShareDialogV2(this, this);
                ((NewsFeedAdapter) adapter).setShareDialog(shareDialog);


            }
            break;
            case FAMILY_RCMD:
                adapter = new RecommendFamilyAdapter(this);
                break;
            case FAMILY_MEMBERS:
                adapter = new FamilyMembersAdapter(this, babyId, familyRole, true);
                break;
            default:
                break;
        }
        adapter.setShowOperateOptionsListener(this);
        collectionList.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any edit, including clearing, returns the screen to its pre-search state: the min cursor
     * goes to 0, the flag's date panel shows, results, error and batch bar hide, and selection and
     * loaded rows are cleared. Results only come back on an explicit search.
     */
    @Override
    public void afterTextChanged(Editable s) {
        min = 0;
        if (collectionFlag.equals(PHOTO_ALBUM)||collectionFlag.equals(RECOMM_SEARCH)) {
            albumSearch.setVisibility(View.VISIBLE);
        } else {
            dateSearch.setVisibility(View.VISIBLE);
        }
        searchResult.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);
        checkAll.setText(R.string.check_all);
        adapter.allDataSelect(false);
        adapter.clearCollection();
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reloads page 1 with the last searched keyword and the stored max; loadMoreState 1 makes the
     * handlers replace the list.
     */
    @Override
    public void onRefresh() {
        //重新拉取第一页
        page = 1;
        min = 0;
        if (collectionFlag.equals(RECOMM_SEARCH)) {
            min = 0;
        }
        getSearchResult(keyword, max, 1);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and stepped back by the failure handlers. For the
        // timeline search the min cursor is passed in the max slot, so the cursor APIs continue
        // below the last loaded item.
        page++;
        getSearchResult(keyword, min, 2);
    }

    @Override
    public void onClearableEditTextGONE() {

    }

    @Override
    public void onClearable() {
        // Clearing the text fires afterTextChanged, which resets the screen to its pre-search
        // state.
        searchEdit.setText("");
    }

    /**
     * 按时间跳转搜索
     *
     * @param title 标题
     */
    private void timeSearch(String title) {
        Intent intent = new Intent(SearchActivity.this, DateSearchActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("collectionFlag", collectionFlag);
        intent.putExtra("familyId", babyId);
        intent.putExtra("featured", isFeatured);
        intent.putExtra("important", isImportant);
        intent.putExtra("isAlbum", isAlbum);
        intent.putExtra("isAlbumLatest", isAlbumLatest);
        intent.putExtra("isJoin", isJoin);

        intent.putExtra("role", role);
        intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
        startActivity(intent);
    }

    /**
     * Stores the code so the refresh button can tell a network error from an empty result;
     * ERROR_NO_DATA hides the button, ERROR_NET shows it labelled refresh.
     */
    private void showFakeLayout(int errorCode) {
        this.errorCode = errorCode;
        searchResult.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
        switch (errorCode) {
            case ERROR_NO_DATA:
                errorhint.setText(R.string.error_no_video_data);
                errorBtn.setVisibility(View.GONE);
                break;
            case ERROR_NET:
                errorhint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
                errorBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索
     */
    private void getSearchResult(String key, long max, int loadMoreState) {
        keyword = key.trim();
        switch (collectionFlag) {
            case FAMILY_TASK_COLLECTION://计划收藏搜索
                searchFamilyTaskCollection(key);
                break;
            case PHOTO_ALBUM://时光轴搜索
                searchPhotoAlbum(key, max, loadMoreState);
                break;
            case FAMILY_CIRCLE_COLLECTION://家庭话题收藏搜索
                searchFamilyCircleCollection(key);
                break;
            case EXPERIENCE_COLLECTION://育儿好文收藏搜索
                searchExperienceCollection(key);
                break;
            case FAMILY_RCMD://推荐家庭
                searchFamilyRcmd(key);
                break;
            case FAMILY_MEMBERS://家庭成员
                searchFamilyMembers(key);
                break;
            case RECOMM_SEARCH://推荐的动态
                searchFamilyRecomm(key);
                break;
            default:
                break;
        }

    }

    /**
     * Pages by both page and min, asking for 20 items. min is taken from the reply before the rows
     * are shown, so the next load-more continues from the server's cursor.
     */
    private void searchFamilyRecomm(String key) {
        FirstApi.listRcomment(UserInfoUtils.getAccessToken(), 0L, null, null, null, null, page, 20, key, min)
                .enqueue(new RequestCallback<NewsFeedListResult>() {
                    @Override
                    public void onRequestSucceed(NewsFeedListResult result) {
                        min = result.getMin();

                        // Round-trips extra through Gson to read it as a List<Long>. For each id
                        // the upload records under Function.FIRST and the temp and failed upload
                        // data are deleted. Any error is printed and ignored so the results below
                        // still load.
                        try {
                            String json = gson.toJson(result.getExtra());
                            List<Long> ids = gson.fromJson(json, new TypeToken<List<Long>>() {
                            }.getType());
                            if (!SystemUtils.isListEmpty(ids)) {
                                for (long id : ids) {
                                    AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, id);
                                    FirstAsyncUploadHelp.getInstance().deleteTempData(id);
                                    FirstAsyncUploadHelp.getInstance().deleteFailedData(id);
                                    XLog.i(LOG_TAG, "-----更改状态成功-----");

                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        // Uses the one-argument handler, which decides between replacing and
                        // appending by page alone.
                        requestNewsFeedSuccess(result.getData());
                    }

                    @Override
                    public void onRequestFail(NewsFeedListResult result) {
                        requestNewsFeedFailed(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 搜索任务收藏
     */
    private void searchFamilyTaskCollection(String key) {
        // Page-numbered favorites query of 20 items; the two nulls leave the date range open.
        FavoritesApi.collectTasks(UserInfoUtils.getAccessToken(),
                key,
                null,
                null,
                page,
                20)
                .enqueue(new RequestCallback<TaskCollectionsResult>() {
                    @Override
                    public void onRequestSucceed(TaskCollectionsResult result) {
                        // The keyboard is hidden only once results arrive, so a failed request
                        // leaves it open.
                        InputMethodUtils.hideSoftInput(SearchActivity.this);
                        requestSuccess(result.getData());
                    }

                    @Override
                    public void onRequestFail(TaskCollectionsResult result) {
                        requestFailure(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 搜索动态收藏
     */
    private void searchFamilyCircleCollection(String key) {
        // Same paging as the plan favorites, with one more unset filter before the page number.
        FavoritesApi.collectFriends(UserInfoUtils.getAccessToken(),
                key,
                null,
                null,
                null,
                page,
                20)
                .enqueue(new RequestCallback<FirstListResult>() {
                    @Override
                    public void onRequestSucceed(FirstListResult result) {
                        InputMethodUtils.hideSoftInput(SearchActivity.this);
                        requestSuccess(result.getData());
                    }

                    @Override
                    public void onRequestFail(FirstListResult result) {
                        requestFailure(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 搜索育儿好文收藏
     */
    private void searchExperienceCollection(String key) {
        FavoritesApi.collectExperiences(UserInfoUtils.getAccessToken(),
                key,
                null,
                null,
                page,
                20)
                .enqueue(new RequestCallback<ExperienceResult>() {
                    @Override
                    public void onRequestSucceed(ExperienceResult result) {
                        InputMethodUtils.hideSoftInput(SearchActivity.this);
                        // This reply carries its rows in getDataList rather than getData.
                        requestSuccess(result.getDataList());
                    }

                    @Override
                    public void onRequestFail(ExperienceResult result) {
                        requestFailure(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 搜索时光轴
     */
    private void searchPhotoAlbum(String key, long max, int loadMoreState) {
        // Chooses one of five queries. Album without latest uses page-numbered myPhotos. Album
        // with latest uses the cursor API myPhotosTime with max and loadMoreState. The two liked
        // lists also page by cursor. Every other case uses firstListV2 with min. On load-more the
        // max argument holds the min cursor.
        if (isAlbum && !isAlbumLatest) {
            //我的相册

            FirstApi.myPhotos(UserInfoUtils.getAccessToken(), isFeatured ? 1 : 0, babyId, key, null, null, null, null, page, 20).enqueue(new RequestCallback<FirstListResult>() {
                @Override
                public void onRequestSucceed(FirstListResult result) {
                    try {
                        String json = gson.toJson(result.getExtra());
                        List<Long> ids = gson.fromJson(json, new TypeToken<List<Long>>() {
                        }.getType());
                        if (!SystemUtils.isListEmpty(ids)) {
                            for (long id : ids) {
                                AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, id);
                                FirstAsyncUploadHelp.getInstance().deleteTempData(id);
                                FirstAsyncUploadHelp.getInstance().deleteFailedData(id);
                                XLog.i(LOG_TAG, "-----更改状态成功-----");
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // The list is updated first so getMin and getMax read cursors from the rows
                    // now loaded rather than from stale data.
                    requestNewsFeedSuccess(result.getData(), loadMoreState, max);
                    min = getMin(result.getMin());
                    SearchActivity.this.max = getMax(loadMoreState, result.getMax());
                }

                @Override
                public void onRequestFail(FirstListResult result) {
                    requestNewsFeedFailed(result.getMsg(), loadMoreState, max);

                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else if (isAlbum && isAlbumLatest) {


            // Featured is sent as 1 or 0, important as "1" or an empty string, followed by the
            // cursor, the load direction and a page size of 20.
            FirstApi.myPhotosTime(UserInfoUtils.getAccessToken(), babyId, isFeatured ? 1 : 0, isImportant ? "1" : "", key, null, null, null, null, max, loadMoreState, 20).enqueue(new RequestCallback<FirstListResult>() {
                @Override
                public void onRequestSucceed(FirstListResult result) {
                    try {
                        String json = gson.toJson(result.getExtra());
                        List<Long> ids = gson.fromJson(json, new TypeToken<List<Long>>() {
                        }.getType());
                        if (!SystemUtils.isListEmpty(ids)) {
                            for (long id : ids) {
                                AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, id);
                                FirstAsyncUploadHelp.getInstance().deleteTempData(id);
                                FirstAsyncUploadHelp.getInstance().deleteFailedData(id);
                                XLog.i(LOG_TAG, "-----更改状态成功-----");
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    requestNewsFeedSuccess(result.getData(), loadMoreState, max);
                    min = getMin(result.getMin());
                    SearchActivity.this.max = getMax(loadMoreState, result.getMax());
                }

                @Override
                public void onRequestFail(FirstListResult result) {
                    requestNewsFeedFailed(result.getMsg(), loadMoreState, max);

                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else if (isLikeType) {


            // This branch does not touch extra or the upload records; it only updates the list and
            // cursors.
            FirstApi.likeTypeList(UserInfoUtils.getAccessToken(), key, null, null, max, loadMoreState, 20).enqueue(new RequestCallback<NewsFeedListResult>() {
                @Override
                public void onRequestSucceed(NewsFeedListResult result) {
                    requestNewsFeedSuccess(result.getData(), loadMoreState, max);
                    min = getMin(result.getMin());
                    SearchActivity.this.max = getMax(loadMoreState, result.getMax());
                }

                @Override
                public void onRequestFail(NewsFeedListResult result) {
                    requestNewsFeedFailed(result.getMsg(), loadMoreState, max);

                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else if (isLikeFriend) {


            FirstApi.likeFriendsList(UserInfoUtils.getAccessToken(), key, null, null, max, loadMoreState, 20).enqueue(new RequestCallback<NewsFeedListResult>() {
                @Override
                public void onRequestSucceed(NewsFeedListResult result) {
                    requestNewsFeedSuccess(result.getData(), loadMoreState, max);
                    min = getMin(result.getMin());
                    SearchActivity.this.max = getMax(loadMoreState, result.getMax());
                }

                @Override
                public void onRequestFail(NewsFeedListResult result) {
                    requestNewsFeedFailed(result.getMsg(), loadMoreState, max);

                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else {

            // Sends min as the cursor. afterTextChanged and onRefresh set it to 0 before a fresh
            // search, so page 1 starts from the top.
            FirstApi.firstListV2(UserInfoUtils.getAccessToken(), isFeatured ? 1 : 0, isImportant ? "1" : "", key, null, null, min, 20).enqueue(new RequestCallback<NewsFeedListResult>() {
                @Override
                public void onRequestSucceed(NewsFeedListResult result) {
                    try {
                        String json = gson.toJson(result.getExtra());
                        List<Long> ids = gson.fromJson(json, new TypeToken<List<Long>>() {
                        }.getType());
                        if (!SystemUtils.isListEmpty(ids)) {
                            for (long id : ids) {
                                AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, id);
                                FirstAsyncUploadHelp.getInstance().deleteTempData(id);
                                FirstAsyncUploadHelp.getInstance().deleteFailedData(id);
                                XLog.i(LOG_TAG, "-----更改状态成功-----");
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    requestNewsFeedSuccess(result.getData(), loadMoreState, max);
                    min = getMin(result.getMin());
                    SearchActivity.this.max = getMax(loadMoreState, result.getMax());
                }

                @Override
                public void onRequestFail(NewsFeedListResult result) {
                    requestNewsFeedFailed(result.getMsg(), loadMoreState, max);

                }

                @Override
                public void onRequestCancel() {

                }
            });
        }
    }

    /**
     * 搜索推荐的家庭
     */
    private void searchFamilyRcmd(String key) {
        // The module extra from the intent is passed through unchanged as a filter.
        BabyApi.babyRecommends(UserInfoUtils.getAccessToken(), key, module, page, 20)
                .enqueue(new RequestCallback<MyFamilyListResult>() {
                    @Override
                    public void onRequestSucceed(MyFamilyListResult result) {
                        requestSuccess(result.getData());
                    }

                    @Override
                    public void onRequestFail(MyFamilyListResult result) {
                        requestFailure(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 搜索家庭成员
     */
    private void searchFamilyMembers(String key) {
        // Members are requested 50 per page, and requestSuccess ends paging on any page under 20
        // rows.
        RelationApi.familyOne(UserInfoUtils.getAccessToken(),
                babyId,
                key,
                page,
                50)
                .enqueue(new RequestCallback<FamilyOneResult>() {
                    @Override
                    public void onRequestSucceed(FamilyOneResult result) {
                        requestSuccess(result.getData());
                    }

                    @Override
                    public void onRequestFail(FamilyOneResult result) {
                        requestFailure(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 推荐动态的请求成功
     */
    private void requestNewsFeedSuccess(List<FirstResult.Data> data) {
        collectionList.loadMoreComplete();
        collectionList.refreshComplete();
        if (page == 1) {
            ((NewsFeedAdapter) adapter).setHaveMore(true);
            if (SystemUtils.isListEmpty(data)) {
                //清空数据源
                page = 1;
                showFakeLayout(ERROR_NO_DATA);
            } else {
                dismissFakeLayout();
                adapter.onStop();
                ((NewsFeedAdapter) adapter).setNewsFeedList(data);
            }
        } else {
            ((NewsFeedAdapter) adapter).addNewsFeedList(data);
        }

        if (data == null || data.size() < 20) {
            collectionList.setNoMore(true);
            ((NewsFeedAdapter) adapter).setHaveMore(false);
        }
    }

    /**
     * 推荐动态的请求失败
     */
    private void requestNewsFeedFailed(String message) {

        // A failed later page steps page back so the next load-more asks for it again; a failed
        // first page shows the network error layout.
        if (page != 1) {
            //变回之前的page
            page--;
        } else {
            showFakeLayout(ERROR_NET);
        }
        collectionList.loadMoreComplete();
        collectionList.refreshComplete();
        PromptUtils.showToast(message);
    }

    //时光轴的请求结果


    private void requestNewsFeedSuccess(List<FirstResult.Data> data, int loadMoreState, long currentMax) {

        collectionList.loadMoreComplete();
        collectionList.refreshComplete();
        if (loadMoreState == 1 || page == 1) {
            ((NewsFeedAdapter) adapter).setHaveMore(true);
            page = 1;
            if (SystemUtils.isListEmpty(data)) {
                //清空数据源
                if (currentMax == 0) {

                    showFakeLayout(ERROR_NO_DATA);

                }
            } else {
                dismissFakeLayout();
                adapter.onStop();
                ((NewsFeedAdapter) adapter).setNewsFeedList(data);
            }
        } else {
            ((NewsFeedAdapter) adapter).addNewsFeedList(data);
        }

        if (data == null || data.size() < 20) {
            collectionList.setNoMore(true);
            ((NewsFeedAdapter) adapter).setHaveMore(false);
        }
    }

    /**
     * A load-more failure steps page back. A first-load failure shows the network error layout
     * only when currentMax is 0; in every case the list spinners stop and the message is shown as
     * a toast.
     */
    private void requestNewsFeedFailed(String message, int loadMoreState, long currentMax) {

        if (loadMoreState != 1) {
            //变回之前的page
            page--;

        } else if (currentMax == 0) {
            showFakeLayout(ERROR_NET);
        }
        collectionList.loadMoreComplete();
        collectionList.refreshComplete();
        PromptUtils.showToast(message);
    }

    /**
     * 请求成功,除了动态,所有的结果是一样的
     */
    private void requestSuccess(List datas) {
        collectionList.loadMoreComplete();
        collectionList.refreshComplete();
        if (page == 1) {
            diffLength = 0;
            isNoMore = false;
            adapter.clearCollection();
            if (SystemUtils.isListEmpty(datas)) {
                showFakeLayout(ERROR_NO_DATA);
            } else {
                dismissFakeLayout();
                adapter.setDataList(datas);

                if (datas.size() < 20) {
                    collectionList.setNoMore(true);
                    isNoMore = true;
                }

            }
        } else {
            // After a delete, deleteResiduePageAndSize points page at the page where the list now
            // ends and stores in diffLength how many of that page's items are already on screen.
            // This branch drops those leading items from the response before appending. Example:
            // page set to 3 and diffLength 5 means the next load-more asks for page 4 and removes
            // its first 5 items. A response holding fewer than diffLength items holds only rows
            // already shown and is emptied. When items are dropped the under-20 end-of-list
            // check is skipped.
            if (diffLength != 0 && datas != null && datas.size() >= diffLength) {
                for (int i = 0; i < diffLength; i++) {
                    datas.remove(0);
                }
                diffLength = 0;
            } else if (datas == null || datas.size() < 20) {
                if (diffLength != 0 && datas != null) {
                    datas.clear();
                    diffLength = 0;
                }
                collectionList.setNoMore(true);
                isNoMore = true;
            }
            adapter.addDataList(datas);
        }
    }

    /**
     * 请求失败
     */
    private void requestFailure(String message) {
        if (page != 1) {
            //变回之前的page
            page--;
        }
        collectionList.loadMoreComplete();
        collectionList.refreshComplete();
        if (adapter.getItemCount() == 0) {
            PromptUtils.showToast(message);
            showFakeLayout(ERROR_NET);
        }
    }

    /**
     * 显示日期选择器
     */
    private void showCalendarDialog() {
        if (selectDateDialog == null) {
            selectDateDialog = new SelectDateDialog(mContext, this);
        }
        if (changeDateIndex == 1) {
            selectDateDialog.show(startTime == 0 ? System.currentTimeMillis() : startTime);
        } else if (changeDateIndex == 2) {
            selectDateDialog.show(endTime == 0 ? System.currentTimeMillis() : endTime);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL) {
            //按下搜索或ENTER键后要执行的动作
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                searchResult.setVisibility(View.VISIBLE);
                dateSearch.setVisibility(View.GONE);
                albumSearch.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
                checkAll.setText(R.string.check_all);
                adapter.allDataSelect(false);
                String key = searchEdit.getText().toString();
                if (collectionFlag.equals(RECOMM_SEARCH)) {
                    min = 0;
                }
                getSearchResult(key, max, 1);
                dismissFakeLayout();
            }
            return true;
        }
        return false;
    }

    @Override
    public void shareClick(int platform) {
        if (collectionFlag.equals(PHOTO_ALBUM)||collectionFlag.equals(RECOMM_SEARCH)) {
            if (platform != 0) {
                ((NewsFeedAdapter) adapter).addShareCnt(shareId);
            }
            NewsFeedUtils.shareFirstCallback(shareId, platform);
        }
    }

    @Override
    public void shareSuccess(int platform) {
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

    /**
     * Snaps the chosen day to its start and end. A start after the current end moves the end to
     * the chosen day's end; an end before the current start moves the start to that day's start.
     * Example: with a range from the 3rd to the 5th, picking a start of the 7th gives 7th 00:00:00
     * to 7th 23:59:59.
     */
    @Override
    public void selectDateValue(long chooseMilliseconds) {
        //取当天线条0点0分0秒的时间
        chooseMilliseconds = TimeStampUtils.getZeroTime(chooseMilliseconds);
        //取当天线条23点59分59秒的时间
        long endTimE = TimeStampUtils.getEndTime(chooseMilliseconds);
        switch (changeDateIndex) {
            case 1:
                if (chooseMilliseconds > endTime) {
                    endTime = endTimE;
                    albumDateSearchEnd.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime));
                }
                startTime = chooseMilliseconds;
                albumDateSearchStart.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime));
                break;
            case 2:
                if (startTime > endTimE) {
                    startTime = chooseMilliseconds;
                    albumDateSearchStart.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime));
                }
                endTime = endTimE;
                albumDateSearchEnd.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime));
                break;
            default:
                break;
        }
    }
}
