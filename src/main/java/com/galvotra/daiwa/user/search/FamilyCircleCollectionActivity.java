/*
 * Shows the user's family-circle collections, optionally filtered by a key and a time range taken
 * from the Intent, loading pages of 20 through FavoritesApi.collectFriends. Event-bus messages
 * remove entries from the adapter. The activity also acts as the adapter's
 * ShowOperateOptionsListener, switching the batch bar (select all, delete) and the title's right
 * button between search and cancel. The load callbacks and deleteResiduePageAndSize share page,
 * isNoMore and diffLength: after a deletion the adapter reports the full pages and leftover rows
 * that remain, and the next page load drops that many leading rows already on screen. A
 * placeholder layout replaces the list when the first load is empty or fails.
 */
package com.galvotra.daiwa.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @description 家圈收藏列表
 */
public class FamilyCircleCollectionActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, BaseSearchAdapter.ShowOperateOptionsListener {
    /**
     * Codes stored by showFakeLayout; only ERROR_NET makes the error button retry.
     */
    private final static int ERROR_NO_DATA = 1;
    private final static int ERROR_NET = 2;
    //收藏列表
    private XRecyclerView collectionList;
    private MyLoadingMoreFooter noDataFooterView;
    /**
     * Set once a page returns fewer than 20 rows; after that, deletions no longer change the
     * paging.
     */
    private boolean isNoMore;
    /**
     * 1-based page index, raised before each load-more and lowered again when that load fails.
     */
    private int page = 1;
    private FamilyCircleSearchAdapter adapter;
    //删除时，最后一页的剩余item个数
    private int diffLength;
    //假布局
    private View fakeLayout;
    //真布局
    private View collectionResult;
    private TextView errorhint;
    private Button errorBtn;
    private int errorCode;
    //批量操作
    private View operateLayout;
    private Button checkAll;
    private Button delete;
    //搜索条件
    private String key;
    /**
     * A value of 0 means no bound and is sent to the server as null.
     */
    private Long sTime;
    private Long eTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the activity's whole
        // life.
        EventBusUtils.register(this);
        key = getIntent().getStringExtra("key");
        sTime = getIntent().getLongExtra("sTime", 0l);
        eTime = getIntent().getLongExtra("eTime", 0l);
        setContentView(R.layout.activity_family_circle_collection);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        // With a search key the right button keeps its layout text; showOperateOptions hides it
        // again when selection ends.
        if (key == null) {
            ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.search);
        }
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        collectionResult = findViewById(R.id.collection_result);
        collectionList = (XRecyclerView) findViewById(R.id.family_circle_collection_list);
        noDataFooterView = new MyLoadingMoreFooter(this, R.string.all_data_display);
        collectionList.setFootView(noDataFooterView, null);
        collectionList.setLoadingListener(this);
        // Pull-to-refresh is off, so only load-more and deletions trigger further requests.
        collectionList.setPullRefreshEnabled(false);
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
        adapter = new FamilyCircleSearchAdapter(this, false);
        adapter.setShowOperateOptionsListener(this);
        collectionList.setAdapter(adapter);
        operateLayout = findViewById(R.id.operate_layout);
        delete = (Button) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        checkAll = (Button) findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);
        getFamilyCircleCollectionList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 56:
                // The value is cast to long and unboxed, so a message carrying a different type
                // throws ClassCastException.
                long firstTimeId = (long) message.get("firstTimeId");
                adapter.onStop();
                adapter.deleteFormFId(firstTimeId);
                break;
            case 57:
                boolean isCollection = (boolean) message.get("isCollection");
                if (!isCollection) {
                    long newFId = (long) message.get("fId");
                    adapter.deleteFormFId(newFId);
                }
                break;
            case 104:
                List<Long> deleteFIndIds = SystemUtils.getLongList2String((String) message.getMessage());
                adapter.onStop();
                adapter.deleteDataList(deleteFIndIds);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // While rows are being selected, the right button acts as cancel instead of
                // search.
                if (adapter.isOperateMode()) {
                    adapter.setOperateMode(false);
                } else {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("collectionFlag", "family_circle_collection");
                    startActivity(intent);
                    UmengUtils.onEvent("collection_news_feed_search");
                }
                break;
            case R.id.error_btn:
                // Only a network error retries; the no-data state hides this button.
                if (errorCode == ERROR_NET) {
                    onRefresh();
                }
                break;
            case R.id.check_all:
                // Toggles: when every row is checked, this clears the selection.
                adapter.allDataSelect(!adapter.isAllChecked());
                break;
            case R.id.delete:
                // An empty selection only shows a prompt; otherwise the ids are joined into one
                // string for the delete request.
                if (SystemUtils.isListEmpty(adapter.getSelectIds())) {
                    PromptUtils.showToast(R.string.please_select_item);
                } else {
                    NewsFeedUtils.deleteCollectionFamilyCircles(UserUtils.buildIdsStr(adapter.getSelectIds()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showOperateOptions(boolean show) {
        // Entering selection turns the right button into cancel and shows the batch bar.
        if (show) {
            ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.cancel);
            operateLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        } else {
            if (key == null) {
                ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.search);
            } else {
                findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
            }
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void allDataDelete() {
        // When the last row is gone, the no-data layout replaces the list and the right button is
        // hidden.
        showFakeLayout(ERROR_NO_DATA);
        findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
    }

    @Override
    public void allDataUnChecked() {
        checkAll.setText(R.string.check_all);
        // Nothing selected, so delete is disabled.
        delete.setEnabled(false);
    }

    @Override
    public void allDateChecked() {
        checkAll.setText(R.string.cancel_check_all);
        delete.setEnabled(true);
    }

    @Override
    public void unAllDateChecked() {
        // Partial selection: delete stays enabled while the button still offers to check all.
        checkAll.setText(R.string.check_all);
        delete.setEnabled(true);
    }

    @Override
    public void deleteResiduePageAndSize(int page, int size) {
        // Example: 45 rows left gives page 2 and size 5. The next load-more asks for page 3, whose
        // first 5 server rows are already shown. A page of 0 means fewer than 20 rows remain, so
        // the list reloads from page 1 instead.
        if (!isNoMore) {
            if (page == 0) {
                this.page = 1;
                getFamilyCircleCollectionList();
            } else {
                this.page = page;
                diffLength = size;
            }
        }
    }

    /**
     * 说明：获取收藏列表
     */
    public void getFamilyCircleCollectionList() {
        // Zero times become null so no time bound is sent; the page size of 20 matches the
        // adapter's split of remaining rows.
        FavoritesApi.collectFriends(UserInfoUtils.getAccessToken(), null, key, sTime == 0l ? null : sTime,
                eTime == 0l ? null : eTime, page, 20)
                .enqueue(new RequestCallback<FirstListResult>() {
                    @Override
                    public void onRequestSucceed(FirstListResult firstListResult) {
                        collectionList.loadMoreComplete();
                        collectionList.refreshComplete();
                        // The first page replaces the whole list and discards any pending overlap.
                        if (page == 1) {
                            diffLength = 0;
                            adapter.clearCollection();
                            if (SystemUtils.isListEmpty(firstListResult.getData())) {
                                showFakeLayout(ERROR_NO_DATA);
                            } else {
                                dismissFakeLayout();
                                adapter.addDataList(firstListResult.getData());
                                // A short first page is also the last one.
                                if (firstListResult.getData().size() < 20) {
                                    collectionList.setNoMore(true);
                                    isNoMore = true;
                                }
                            }
                        } else {
                            // Drops the leading rows that are already displayed because a deletion
                            // shifted the server's pages. A page holding fewer rows than the
                            // overlap holds only rows already shown and is emptied.
                            if (diffLength != 0 && firstListResult.getData().size() >= diffLength) {
                                // Removes from the front diffLength times, e.g. 5 removals for a
                                // diffLength of 5.
                                for (int i = 0; i < diffLength; i++) {
                                    firstListResult.getData().remove(0);
                                }
                                diffLength = 0;
                            } else {
                                if (diffLength != 0) {
                                    firstListResult.getData().clear();
                                    diffLength = 0;
                                }
                                if (firstListResult == null || firstListResult.getData().size() < 20) {
                                    collectionList.setNoMore(true);
                                    isNoMore = true;
                                }
                            }
                            adapter.addDataList(firstListResult.getData());
                        }
                    }

                    @Override
                    public void onRequestFail(FirstListResult firstListResult) {
                        // Undoes the increment from onLoadMore, so the next load-more requests the
                        // same page again.
                        if (page != 1) {
                            page--;
                        }
                        collectionList.loadMoreComplete();
                        collectionList.refreshComplete();
                        // The error layout appears only when nothing is shown; a failed load-more
                        // keeps the existing rows.
                        if (adapter.getItemCount() == 0) {
                            PromptUtils.showToast(firstListResult.getMsg());
                            showFakeLayout(ERROR_NET);
                        }
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    @Override
    public void onLoadMore() {
        page++;
        getFamilyCircleCollectionList();
    }

    /**
     * The code is stored so the error button knows whether to retry.
     */
    private void showFakeLayout(int errorCode) {
        this.errorCode = errorCode;
        collectionResult.setVisibility(View.GONE);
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
        collectionResult.setVisibility(View.VISIBLE);
    }
}
