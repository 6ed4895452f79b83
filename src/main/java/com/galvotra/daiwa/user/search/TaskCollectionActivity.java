/*
 * Lists the user's collected tasks in pages of 20, optionally limited to a start and end time
 * taken from the intent, and lets the user select and delete them. Loading starts at page 1 in
 * onCreate and continues through onLoadMore. The page counter, diffLength and isNoMore together
 * track how deletions shift later pages. Deletion is requested through PlanUtils, rows are removed
 * when bus event 93 supplies their ids, and deleteResiduePageAndSize adjusts paging afterwards.
 * The adapter's listener callbacks toggle the bottom select-and-delete bar and the right-hand
 * button, while showFakeLayout swaps the list for an empty or network-error panel.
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
import com.galvotra.daiwa.lib.net.result.TaskCollectionsResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.plan.PlanUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TaskCollectionActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, BaseSearchAdapter.ShowOperateOptionsListener{
    private XRecyclerView collectionList;
    private TaskSearchAdapter adapter;
    private MyLoadingMoreFooter noDataFooterView;
    /**
     * Both are 0 when the intent gives no range. A 0 bound is sent as null, and with both at 0 the
     * list counts as unfiltered and the search button is offered.
     */
    private Long sTime;
    private Long eTime;
    /**
     * One-based page number. It is raised before each load-more request and lowered again if that
     * request fails.
     */
    private int page = 1;
    /**
     * Number of leading items in the next requested page that are already on screen. It is set by
     * deleteResiduePageAndSize and reset to 0 after the next page loads.
     */
    private int diffLength;
    /**
     * Set once a page shorter than 20 arrives; after that deleteResiduePageAndSize neither reloads
     * nor adjusts paging.
     */
    private boolean isNoMore;

    private View operateLayout;
    private Button delete;
    private Button checkAll;

    /**
     * Values for showFakeLayout. errorCode keeps the last one so the error button acts only for
     * ERROR_NET.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;

    private TextView errorhint;
    private Button errorBtn;
    private View collectionResult;
    private View fakeLayout;
    private int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        // getLongExtra defaults to 0, which is auto-boxed into the Long field.
        sTime = getIntent().getLongExtra("sTime", 0L);
        eTime = getIntent().getLongExtra("eTime", 0L);
        setContentView(R.layout.activity_task_collection);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);

        // With no time range the right button is shown as Search; otherwise it is left as the
        // layout defines it.
        if(sTime == 0L && eTime == 0L) {
            findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.id_right_text_btn)).setText(R.string.search);
        }

        collectionResult = findViewById(R.id.collection_result);
        collectionList = (XRecyclerView) findViewById(R.id.task_collection_list);
        noDataFooterView = new MyLoadingMoreFooter(this, R.string.all_data_display);
        collectionList.setFootView(noDataFooterView, null);
        collectionList.setLoadingListener(this);
        // Pull-to-refresh is disabled, so onRefresh is reached only from the error button.
        collectionList.setPullRefreshEnabled(false);

        // These ids come from a different package's R class than the rest of the layout.
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);

        adapter = new TaskSearchAdapter(this);
        adapter.setShowOperateOptionsListener(this);
        collectionList.setAdapter(adapter);
        operateLayout = findViewById(R.id.operate_layout);
        delete = (Button) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        checkAll = (Button) findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);

        getTaskCollectionList();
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
    public void onEventMainThread(EventBusMessage msg) {
        switch (msg.getKey()) {
            case 93:
                // The payload holds the deleted ids in one string; SystemUtils turns it into Long
                // ids, and those rows are removed from the adapter.
                String ids = (String) msg.getMessage();
                List<Long> deleteId = SystemUtils.getLongList2String(ids);
                adapter.onStop();
                adapter.deleteDataList(deleteId);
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
                // In operate mode this button cancels selection; otherwise it opens search with
                // the task-collection flag and logs an analytics event.
                if(adapter.isOperateMode()) {
                    adapter.setOperateMode(false);
                } else {
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("collectionFlag", "family_task_collection");
                    startActivity(intent);
                    UmengUtils.onEvent("collection_plan_search");

                }
                break;
            case R.id.check_all:
                // Toggles selection: it selects all unless all rows are already checked.
                adapter.allDataSelect(!adapter.isAllChecked());
                break;
            case R.id.delete:
                // An empty selection only shows a prompt; otherwise the selected ids are joined
                // into one string by UserUtils and passed to PlanUtils.
                if(SystemUtils.isListEmpty(adapter.getSelectIds())) {
                    PromptUtils.showToast(R.string.please_select_item);
                } else {
                    PlanUtils.deleteCollectionTasks(UserUtils.buildIdsStr(adapter.getSelectIds()));
                }
                break;
            case R.id.error_btn:
                // The button acts only for ERROR_NET, by calling onRefresh; for no-data it is
                // hidden anyway.
                if(errorCode == ERROR_NET) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void showOperateOptions(boolean isShow) {
        if(isShow) {
            ((TextView)findViewById(R.id.id_right_text_btn)).setText(R.string.cancel);
            operateLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        } else {
            if(sTime == 0L && eTime == 0L) {
                ((TextView)findViewById(R.id.id_right_text_btn)).setText(R.string.search);
                findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
            }
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void allDataDelete() {
        showFakeLayout(ERROR_NO_DATA);
        findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
    }

    @Override
    public void allDataUnChecked() {
        checkAll.setText(R.string.check_all);
        delete.setEnabled(false);
    }

    @Override
    public void allDateChecked() {
        checkAll.setText(R.string.cancel_check_all);
        delete.setEnabled(true);
    }

    @Override
    public void unAllDateChecked() {
        checkAll.setText(R.string.check_all);
        delete.setEnabled(true);
    }

    @Override
    public void deleteResiduePageAndSize(int page, int size) {
        if(!isNoMore) {
            if(page == 0) {
                this.page = 1;
                getTaskCollectionList();
            } else {
                this.page = page;
                diffLength = size;
            }
        }
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the failure handler undoes the increment.
        page ++;
        getTaskCollectionList();
    }

    public void getTaskCollectionList() {
        // Each request asks for 20 items, with a 0 time bound sent as null so that no bound
        // applies.
        FavoritesApi.collectTasks(UserInfoUtils.getAccessToken(), null,
                sTime == 0L ? null : sTime, eTime == 0L ? null : eTime, page, 20).enqueue(new RequestCallback<TaskCollectionsResult>() {
            @Override
            public void onRequestFail(TaskCollectionsResult result) {
                // Undoes the onLoadMore increment so the same page is requested next time; page 1
                // is never lowered.
                if(page != 1) {
                    page -- ;
                }
                // Both loading indicators are ended whatever the outcome.
                collectionList.loadMoreComplete();
                collectionList.refreshComplete();
                // The error panel replaces only an empty list; rows already shown stay in place
                // after a failed load.
                if(adapter.getItemCount() == 0) {
                    PromptUtils.showToast(result.getMsg());
                    showFakeLayout(ERROR_NET);
                }
            }

            @Override
            public void onRequestSucceed(TaskCollectionsResult result) {
                collectionList.loadMoreComplete();
                collectionList.refreshComplete();
                // Page 1 replaces all content, so any pending diffLength from earlier deletions is
                // discarded.
                if(page == 1) {
                    diffLength = 0;
                    adapter.clearCollection();
                    if(SystemUtils.isListEmpty(result.getData())) {
                        showFakeLayout(ERROR_NO_DATA);
                    } else {
                        dismissFakeLayout();
                        adapter.addDataList(result.getData());
                        // A first page shorter than 20, for example 12 rows, is also the last one,
                        // so no further loads are offered.
                        if(result.getData().size() < 20) {
                            collectionList.setNoMore(true);
                            isNoMore = true;
                        }
                    }
                } else {
                    // A page holding fewer than diffLength items holds only rows already shown. With
                    // diffLength 3 and 20 items returned, the first 3 are dropped and 17 are
                    // appended. That branch does not check for the end of the list.
                    if(diffLength == 0 || result.getData().size() < diffLength) {
                        // A later page of fewer than 20 items, for example 15 with diffLength 0,
                        // is appended and ends loading.
                        if(result == null || result.getData().size() < 20) {
                            collectionList.setNoMore(true);
                            isNoMore = true;
                        }
                        // every item in a page shorter than diffLength is already on screen
                        if(diffLength != 0) {
                            result.getData().clear();
                            diffLength = 0;
                        }
                    } else {
                        // drop items already shown before deletions shifted the page
                        for(int i = 0; i < diffLength; i ++) {
                            result.getData().remove(0);
                        }
                        diffLength = 0;
                    }
                    // Whatever remains after trimming is appended after the rows already shown.
                    adapter.addDataList(result.getData());
                }
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Records the code for the error button, hides the list, and fills the panel's hint and button
     * to match that code.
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
        }
    }

    private void dismissFakeLayout() {
        // Restores the list and hides the error panel; it is called only when the first page
        // returns data.
        fakeLayout.setVisibility(View.GONE);
        collectionResult.setVisibility(View.VISIBLE);
    }

}
