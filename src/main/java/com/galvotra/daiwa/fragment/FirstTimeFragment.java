/*
 * Shows the first-time list. It requests data from BabyUtils.getFirstTimeList on every resume and
 * whenever the fragment becomes visible again. Results arrive as EventBus messages in
 * onEventMainThread: key 51 fills the adapter, 52 and 53 show a placeholder image, and 57 confirms
 * a post and bumps a comment count. EventBus registration in onCreateView is paired with
 * unregistering in onDestroy.
 */
package com.galvotra.daiwa.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.adapter.FirstTimeAdapter;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.user.BabyUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.view.CommentLayout;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首次碰撞模块
 */
public class FirstTimeFragment extends BaseFragment{

    private RecyclerView mFirstTimeList;

    private ImageView mFakeImg;

    private LinearLayout mWaitLayout;

    private FirstTimeAdapter mAdapter;

    /**
     * Handed to the adapter at creation; later data is replaced through mAdapter.setList rather
     * than by editing this list.
     */
    private List<FirstListResult.Data> mList = new ArrayList<>();

    private CommentLayout mComment;

    private InputMethodManager mInputMethodManager;

    private ImageView mSearch, mMyFirstTimeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_first_time, container, false);
        ((TextView) v.findViewById(R.id.id_title)).setText(R.string.main_first_time);
        v.findViewById(R.id.id_return).setVisibility(View.GONE);
        mFirstTimeList = (RecyclerView) v.findViewById(R.id.first_time_list);
        mWaitLayout = (LinearLayout) v.findViewById(R.id.wait_layout);
        mFakeImg = (ImageView) v.findViewById(R.id.fake_img);

        mAdapter = new FirstTimeAdapter(getActivity(), mList);
        mFirstTimeList.setAdapter(mAdapter);
        mFirstTimeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a light grey (#ededed) divider between rows.
        mFirstTimeList.addItemDecoration(new CustomItemDecoration(9, Color.parseColor("#ededed")));

        // The waiting layout stays visible until a 51, 52 or 53 event hides it.
        mWaitLayout.setVisibility(View.VISIBLE);

        mComment = (CommentLayout) v.findViewById(R.id.comment);
        // The comment layout is given the activity here and released in onDestroy.
        mComment.setActivity(getActivity());

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, so the list reloads each time the fragment returns to the
        // foreground.
        BabyUtils.getFirstTimeList(1, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        // Unregistering comes first, so no late event touches views while the comment layout is
        // torn down.
        mComment.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message){
        switch (message.getKey()){
            case 51:
                // Success: both placeholder and waiting views are hidden. The data is serialized
                // and parsed back as a List of FirstListResult.Data, so the two types' field names
                // must stay aligned.
                mFakeImg.setVisibility(View.GONE);
                mWaitLayout.setVisibility(View.GONE);
                // the list arrives as FirstResult.Data; the adapter reads the same fields as FirstListResult.Data
                mAdapter.setList(JsonUtils.fromJsonString(JsonUtils.toJsonString(((FirstListResult)message.getMessage()).getData()), JsonUtils.type(List.class, FirstListResult.Data.class)));
                break;
            // Keys 52 and 53 are handled identically: the spinner is replaced by the placeholder
            // image.
            case 52:
                mWaitLayout.setVisibility(View.GONE);
                mFakeImg.setVisibility(View.VISIBLE);
                break;
            case 53:
                mWaitLayout.setVisibility(View.GONE);
                mFakeImg.setVisibility(View.VISIBLE);
                break;
            case 57:
                PromptUtils.showToast(R.string.release_first_time_success);
                // The payload must be an Integer, or this cast throws ClassCastException.
                mAdapter.addCommentCnt((Integer) message.getMessage());
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show transactions do not call onResume, so the list is reloaded here when the
        // fragment becomes visible again.
        if(!hidden){
            BabyUtils.getFirstTimeList(1, 20);
        }
    }
}
