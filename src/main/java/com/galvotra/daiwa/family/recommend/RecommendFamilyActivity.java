/*
 * Shows a paged list of recommended families, 20 per page, for the optional nickname and module
 * passed in the intent. Each load goes through getRecommendFamilyList with the current page.
 * Results are converted to BabyResult and either replace the adapter data (page 1) or are appended
 * (later pages), and a short page tells the list there is no more. Pull-to-refresh and load-more
 * only move the page number and reload. While alive, the activity listens for event 47 and hands
 * follow-state changes to the adapter, and a placeholder replaces the list when the first page is
 * empty.
 */
package com.galvotra.daiwa.family.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.SearchActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecommendFamilyActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    /**
     * Placeholder kinds. The stored value decides both the placeholder's text and what its button
     * does.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    private XRecyclerView recommendFamilyList;
    private String searchFamilyNick;
    private String module;
    /**
     * 1-based page number. It is moved before each request and stepped back when a later page
     * fails.
     */
    private int page = 1;
    private MyLoadingMoreFooter noDataFooterView;
    private TextView errorhint;
    private Button errorBtn;
    private int errorCode;
    private View fakeLayout;

    private RecommendFamilyAdapter adapter;

    public static void startRecommendFamilyActivity(Context context, String familyNick, String module) {
        final Intent intent = new Intent(context, RecommendFamilyActivity.class);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistering in onDestroy, so event 47 reaches this
        // activity only while it exists.
        EventBusUtils.register(this);
        searchFamilyNick = getIntent().getStringExtra("familyNick");
        module = getIntent().getStringExtra("module");
        setContentView(R.layout.activity_recommend_family);
        // The module value picks the title. A non-empty module other than the three listed leaves
        // the title empty, and a missing one falls back to the activity label.
        if(!TextUtils.isEmpty(module)){
            String title = "";
           if(module.equals("gongyi")){
               title = getString(R.string.gongyizhijia);
           }else if(module.equals("mingshen")){
               title = getString(R.string.bolanzhijia);
           }else if(module.equals("shequn")){
               title = getString(R.string.shequnzhijia);
           }
            ((TextView) findViewById(R.id.id_title)).setText(title);
        }else{
            ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        }

        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_btn).setOnClickListener(this);
        ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_search_black);
        // The placeholder views are looked up through the com.galvotra.lite resource class, not
        // this app's R.
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
        recommendFamilyList = findViewById(R.id.recommend_family_list);
        recommendFamilyList.setLoadingListener(this);
        adapter = new RecommendFamilyAdapter(this);
        recommendFamilyList.setAdapter(adapter);
        // Footer carrying the all_data_display text, attached to the list for its end state.
        noDataFooterView = new MyLoadingMoreFooter(this, R.string.all_data_display);
        recommendFamilyList.setFootView(noDataFooterView, null);
        getRecommendFamilyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        // Both fields must be present in the message, because unboxing a missing value throws.
        // Messages with other keys are ignored.
        if (eventBusMessage.getKey() == 47) {
            //会员关注状态改变
            long familyId = (long) eventBusMessage.get("familyId");
            boolean isJoin = (boolean) eventBusMessage.get("isJoin");
            adapter.changeJoinType(isJoin, familyId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_return: {
                finish();
            }
            break;
            case R.id.id_right_btn: {
                //跳转到搜索页
                final Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("collectionFlag", "family_rcmd");
                intent.putExtra("module",module);
                startActivity(intent);
                UmengUtils.onEvent("recommend_search");
            }
            break;
            case R.id.error_btn: {
                // With the network placeholder the button reloads from page 1; with the no-data
                // placeholder it closes the screen instead.
                if (errorCode == ERROR_NET) {
                    onRefresh();
                } else if (errorCode == ERROR_NO_DATA) {
                    finish();
                }
            }
            break;
        }
    }


    /**
     * 获取家庭推荐列表
     */
    private void getRecommendFamilyList() {

            // Requests the current page with size 20, sending the search nickname and module as
            // given; either may be null.
            BabyApi.babyRecommends(UserInfoUtils.getAccessToken(), searchFamilyNick,module, page, 20).enqueue(new RequestCallback<MyFamilyListResult>() {
                @Override
                public void onRequestSucceed(MyFamilyListResult result) {
                    // Both indicators are stopped because the same callback serves pull-to-refresh
                    // and load-more.
                    recommendFamilyList.loadMoreComplete();
                    recommendFamilyList.refreshComplete();
                    // Null data yields an empty list, so the later-page branch can append it
                    // without a check.
                    final List<BabyResult> list = new ArrayList<>();
                    if(result.getData()!=null){
                        for (MyFamilyListResult.Data data : result.getData()) {
                            list.add(BabyResult.switchBabyResult(data));
                        }
                    }
                    // On page 1, an empty or null result shows the no-data placeholder instead of
                    // the list; otherwise the result replaces the data. For example, 13 families
                    // is fewer than 20, so the list is marked as having no more at once.
                    if (page == 1) {
                        if(SystemUtils.isListEmpty(result.getData())){
                            showFakeLayout(ERROR_NO_DATA);
                        }else{
                            dismissFakeLayout();
                            adapter.setDataList(list);
                            if (result.getData().size() < 20) {
                                recommendFamilyList.setNoMore(true);
                            }
                        }

                    } else {
                        adapter.addDataList(list);
                        // A later page that is null or shorter than 20 ends paging. Exactly 20
                        // leaves load-more on, so a final empty page may still be requested.
                        if (result.getData() == null || result.getData().size() < 20) {
                            recommendFamilyList.setNoMore(true);
                        }
                    }
                }

                @Override
                public void onRequestFail(MyFamilyListResult result) {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again. Page 1 stays 1.
                    if (page != 1) {
                        page--;
                    }
                    recommendFamilyList.loadMoreComplete();
                    recommendFamilyList.refreshComplete();
                    // A failure keeps the current list and only shows a toast; the placeholder is
                    // not used on this path.
                    PromptUtils.showToast(result.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });

    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging from the first page, whose result replaces the adapter data.
        page = 1;
        getRecommendFamilyList();

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, which reads it, and onRequestFail steps it
        // back.
        page++;
        getRecommendFamilyList();
    }

    private void showFakeLayout(int type) {
        // Remembered so the error button knows whether to retry or to close.
        errorCode = type;
        recommendFamilyList.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
        switch (type) {

            case ERROR_NO_DATA: {
                errorhint.setText(R.string.error_no_video_data);
                errorBtn.setText(R.string.go_back);
            }
            break;
            case ERROR_NET:{
                errorhint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
            }
            break;
        }
    }

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        recommendFamilyList.setVisibility(View.VISIBLE);
    }
}
