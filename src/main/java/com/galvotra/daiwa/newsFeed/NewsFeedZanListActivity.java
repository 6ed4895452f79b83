/*
 * Shows a paged list of the users who liked one feed item, whose id comes from the "fId" intent
 * extra. Pull-to-refresh and load-more on the XRecyclerView both call getPraiseList. That method
 * requests the current page of 20 entries and either replaces or extends the adapter's list. The
 * shared page counter decides which, and a failed load-more rolls the counter back.
 */
package com.galvotra.daiwa.newsFeed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.PraiseListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

public class NewsFeedZanListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private XRecyclerView zanListView;

    private int page = 1;

    private NewsFeedZanListAdapter adapter;

    private long fId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_feed_zan_list);

        // Defaults to 0 when the extra is absent, and that value is sent to the server unchanged.
        fId = getIntent().getLongExtra("fId", 0);

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        zanListView = (XRecyclerView) findViewById(R.id.zan_list_view);
        zanListView.setLoadingListener(this);
        adapter = new NewsFeedZanListAdapter(this);
        zanListView.setAdapter(adapter);

        getPraiseList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_return) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page before the request makes the success callback replace the list
        // instead of appending to it.
        page = 1;
        getPraiseList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getPraiseList();
    }

    private void getPraiseList() {
        // The page size of 20 here must match the size check in the success callback below.
        FirstApi.praiseList(UserInfoUtils.getAccessToken(), fId, page, 20).enqueue(new RequestCallback<PraiseListResult>() {
            @Override
            public void onRequestSucceed(PraiseListResult result) {
                // Both completion calls are made because the callback cannot tell whether a
                // refresh or a load-more started the request.
                zanListView.refreshComplete();
                zanListView.loadMoreComplete();
                // A short page, for example 13 rows out of 20, means the server has nothing
                // further, so load-more is switched off.
                if (SystemUtils.isListEmpty(result.getData()) || result.getData().size() < 20) {
                    zanListView.setNoMore(true);
                }
                if (page == 1) {
                    adapter.setPraiseList(result.getData());
                } else {
                    adapter.addPraiseList(result.getData());
                }
            }

            @Override
            public void onRequestFail(PraiseListResult result) {
                zanListView.refreshComplete();
                zanListView.loadMoreComplete();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (page != 1) {
                    page--;
                }
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
}
