/*
 * Lists the signed-in user's comments in a RecyclerView, with swipe-to-refresh and paged
 * load-more. Each fetch sends the access token, the id of the last row received (minId), the page
 * number and a page size of 20. The success callback appends rows to the list shared with the
 * adapter, advances page and minId, and tells the adapter whether more pages remain.
 * Pull-to-refresh resets minId and page, so the next result replaces the list instead of extending
 * it.
 */
package com.galvotra.daiwa.user.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.MyCommentResult;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.adapter.MyCommentAdapter;

import dk.zenvenix.net.retorfit.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {


    @BindView(R.id.id_title)
    TextView idTitle;
    @BindView(R.id.id_right_btn)
    ImageView idRightBtn;
    @BindView(R.id.id_right_btn_2)
    ImageView idRightBtn2;
    @BindView(R.id.rv_comment_list)
    RecyclerView rvCommentList;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout srlLayout;
    private MyCommentAdapter myCommentAdapter;
    /**
     * Id of the last row on the most recent non-empty page, sent as the paging cursor. It is reset
     * to 0 together with page on refresh.
     */
    private long minId;
    private List<MyCommentResult.DataBean> data;
    /**
     * Next page to request. It starts at 1 and only advances when a page comes back with rows.
     */
    private int page = 1;
    /**
     * Rows requested per page. A reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ButterKnife.bind(this);
        // initData must run before initView because the adapter is built with the data list. The
        // success callback then fills that same list; a first page takes its place.
        initData();
        initView();
        loadData();
    }

    private void initView() {
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        myCommentAdapter = new MyCommentAdapter(R.layout.comment_item_view,data);
        // The adapter asks for the next page once scrolling comes within 3 items of the end of the
        // list.
        myCommentAdapter.setPreLoadNumber(3);
        rvCommentList.setAdapter(myCommentAdapter);

        myCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, rvCommentList);

        srlLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both cursors are reset, and page 1 makes the success callback clear the list
                // before adding the fresh rows.
                minId = 0;
                page = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        UserApi.myComment(UserInfoUtils.getAccessToken(), minId, page, pageSize, null).enqueue(new RequestCallback<MyCommentResult>() {
            @Override
            public void onRequestSucceed(MyCommentResult result) {
                srlLayout.setRefreshing(false);
                // A null result or null data stops the refresh spinner but leaves the adapter's
                // load-more state as it was.
                if (result != null && result.getData() != null) {
                    List<MyCommentResult.DataBean> data = result.getData();
                    if (page == 1) {
                        MyCommentActivity.this.data.clear();
                    }
                    // An empty page leaves page and minId unchanged, so the next load-more asks
                    // for the same page. For example, a 20-row page whose last row has id 71 sets
                    // minId to 71 and moves page from 1 to 2.
                    if (!data.isEmpty()) {
                        page++;
                        minId = data.get(data.size() - 1).get_id();
                    }
                    MyCommentActivity.this.data.addAll(data);
                    myCommentAdapter.notifyDataSetChanged();
                    // A short page (0 to 19 rows with pageSize 20) ends load-more. A full page
                    // leaves load-more ready for the next request.
                    if (result.getData().size() < pageSize) {
                        myCommentAdapter.loadMoreEnd();
                    } else {
                        myCommentAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onRequestFail(MyCommentResult result) {
                // A failure keeps page and minId, so the next load-more or refresh request asks
                // for the same page again.
                srlLayout.setRefreshing(false);
                myCommentAdapter.loadMoreFail();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }


    @OnClick({R.id.id_return, R.id.id_right_btn, R.id.id_right_btn_2})
    public void onViewClicked(View view) {
        // Only the back button acts. The two right-hand buttons are bound to this handler but do
        // nothing.
        switch (view.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_btn:
                break;
            case R.id.id_right_btn_2:
                break;
        }
    }

    private void initData() {
        // shared with the adapter, so loaded pages show up in the list
        data = new ArrayList<>();
    }
}
