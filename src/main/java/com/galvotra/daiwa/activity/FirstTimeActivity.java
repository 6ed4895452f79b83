/*
 * Shows the comments for the entry given by the fId intent extra in a divided vertical list, with
 * a comment bar below bound to the same id. Details load once in onCreate and again whenever event
 * key 57 arrives on the event bus, which also hides the soft keyboard. The activity listens on the
 * bus only between onCreate and onDestroy.
 */
package com.galvotra.daiwa.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.adapter.FirstTimeCommentsAdapter;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.view.CommentLayout;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;
import com.galvotra.daiwa.view.mode.FirstTimeCommentMode;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.InputMethodUtils;

import org.greenrobot.eventbus.Subscribe;

public class FirstTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Entry id read from the fId extra, 0 when the extra is absent; it is shared by the detail
     * request and the comment bar's mode.
     */
    private int firstTimeId;
    private FirstTimeCommentsAdapter mAdapter;
    private RecyclerView mCommentList;
    private CommentLayout mCommentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and paired with the unRegister in onDestroy, so the bus stops
        // delivering to this activity once it is destroyed.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_first_time);
        firstTimeId = getIntent().getIntExtra("fId", 0);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        mCommentList = (RecyclerView) findViewById(R.id.first_time_comments);
        mAdapter = new FirstTimeCommentsAdapter(this);
        mCommentList.setAdapter(mAdapter);
        mCommentList.addItemDecoration(new CustomItemDecoration(1, Color.parseColor("#e7e7e7")));
        mCommentList.setLayoutManager(new LinearLayoutManager(this));

        mCommentLayout = (CommentLayout) findViewById(R.id.first_time_comment);
        mCommentLayout.setCommentMode(new FirstTimeCommentMode(firstTimeId, 0));
        refreshDetail();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage msg) {
        switch (msg.getKey()) {
            // Hides the keyboard, then reloads the whole list from the server; any other key is
            // ignored.
            case 57:
                InputMethodUtils.hideSoftInput(this);
                refreshDetail();
                break;
            default:
                break;
        }
    }

    private void refreshDetail() {
        // On success the adapter's data is replaced with the response. On failure nothing changes,
        // and the current list stays on screen.
        BabyApi.requestFirstInfo(UserUtils.getAccessToken(), firstTimeId).execute(new RequestCallback<BabyFirstInfoResult>() {
            @Override
            public void onRequestSuccess(BabyFirstInfoResult dataResult) {
                mAdapter.setData(dataResult.getData());
            }

            @Override
            public void onRequestFailure(BabyFirstInfoResult dataResult) {

            }
        });
    }

}
