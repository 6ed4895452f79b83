/*
 * Searches the user's friends by nickname or remark. onCreate registers for EventBus, calls
 * FriendUtils.friends() and asks RongIMClient for the conversation list. The friend list arrives
 * as event 112 into friends, and the conversations fill conversationTime with each target's
 * received time. A search, started from the keyboard action or the search label, filters friends
 * by the keyword, stamps each match with its last conversation time and hands the result to
 * SearchChatFriendAdapter. fakeLayout replaces the result list to show a no-data or network-error
 * state, and errorCode records which one is up.
 */
package com.galvotra.daiwa.user.friend;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class SearchChatFriendActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, TextWatcher,
        ClearableEditText.OnClearableEditTextGONEListener {

    private static final String LOG_TAG = "SearchChatFriendActivity";

    private ClearableEditText searchEdit;
    private TextView cancel;
    private RecyclerView searchResult;
    private View fakeLayout;
    private TextView errorhint;
    private Button errorBtn;
    private MyLoadingMoreFooter noDataFooterView;

    private SearchChatFriendAdapter adapter;

    /**
     * The full friend list from event 112. It is null until that event arrives, and until then
     * every search shows the no-data state.
     */
    private List<Friend> friends;
    /**
     * Maps each target id to its last received time and is filled once by RongYunResultCallback.
     * It is null until then, so searches run earlier give every friend time 0.
     */
    private Map<String, Long> conversationTime;
    /**
     * The last searched keyword, trimmed. Event 112 reruns the search with it, so results catch up
     * when friends arrive after a search.
     */
    private String keyword;
    private int page = 1;

    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    /**
     * Records which error state showFakeLayout last displayed; errorBtn only acts when it is
     * ERROR_NET.
     */
    private int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_search_people);

        findViewById(R.id.id_return).setOnClickListener(this);

        searchEdit = (ClearableEditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClearableEditTextGONEListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setHint(R.string.search_chat_hint);
        cancel = (TextView) findViewById(R.id.cancel_search);
        cancel.setOnClickListener(this);
        fakeLayout = findViewById(R.id.fake_layout);
        errorhint = (TextView) findViewById(R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);

        searchResult = (RecyclerView) findViewById(R.id.search_result);
        noDataFooterView = new MyLoadingMoreFooter(this, R.string.all_data_display);
        adapter = new SearchChatFriendAdapter(this);
        searchResult.setAdapter(adapter);

        FriendUtils.friends();

        // Answered through the callback. Its result only feeds conversationTime and is never shown
        // directly.
        RongIMClient.getInstance().getConversationList(new RongYunResultCallback());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text resets the screen: the list and the error layout are both hidden, the adapter
        // is cleared, and the right-hand label becomes cancel. Any text makes the label read
        // search, and onClick uses that label as the mode.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            searchResult.setVisibility(View.GONE);
            fakeLayout.setVisibility(View.GONE);
            adapter.setFriend(null);
            cancel.setText("取消");
        } else {
            cancel.setText("搜索");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.cancel_search:
                // The label text set by afterTextChanged acts as the mode flag: search runs the
                // filter, and cancel closes the screen.
                if (cancel.getText().toString().equals("搜索")) {
                    page = 1;
                    searchResult.setVisibility(View.VISIBLE);
                    String keyword = searchEdit.getText().toString();
                    dismissFakeLayout();
                    getSearchResult(keyword);
                } else {
                    finish();
                }
                break;
            case R.id.error_btn:
                // Only the network error retries, by calling FriendUtils.friends() again as
                // onCreate does. In the no-data state the button is hidden anyway.
                if (errorCode == ERROR_NET) {
                    FriendUtils.friends();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The enter key of a hardware keyboard reports IME_ACTION_UNSPECIFIED with a down event
        // and an up event. Returning true consumes both, but only the up event runs the search, as
        // does the null event from the soft keyboard, so one press searches once.
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_SEARCH:
                // soft keyboard actions come without a key event
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    searchResult.setVisibility(View.VISIBLE);
                    String keyword = searchEdit.getText().toString();
                    dismissFakeLayout();
                    getSearchResult(keyword);
                }
                return true;
        }
        return false;
    }

    @Override
    public void onClearableEditTextGONE() {

    }

    @Override
    public void onClearable() {
        searchEdit.setText("");
    }

    @SuppressWarnings("unchecked")
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // Key 112 carries the friend list under "friends", and key 125 only switches to the
            // network error state.
            case 112:
                friends = (List<Friend>) message.get("friends");
                // keyword stays null until the first search, so a list that arrives before any
                // search is only stored.
                if (!TextUtils.isEmpty(keyword)) {
                    getSearchResult(keyword);
                }
                break;
            case 125:
                showFakeLayout(ERROR_NET);
                break;
        }
    }

    class RongYunResultCallback extends RongIMClient.ResultCallback<List<Conversation>> {

        @Override
        public void onSuccess(List<Conversation> conversations) {
            // A null result leaves conversationTime null, and searches then treat every friend as
            // having no conversation.
            if (conversations != null) {
                conversationTime = new HashMap<>();
                for (Conversation conversation : conversations) {
                    conversationTime.put(conversation.getTargetId(), conversation.getReceivedTime());
                }
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            XLog.e(LOG_TAG, "最近聊天页面加载失败,value:" + errorCode.getValue() + ",message:" + errorCode.getMessage());
        }
    }

    private void getSearchResult(String keyword) {
        // Stored trimmed for the rerun on event 112.
        this.keyword = keyword.trim();
        if (friends != null) {
            List<Friend> tempFriends = new ArrayList<>();
            for (Friend friend : friends) {
                try {
                    // A friend matches on nickname first, then on remark, and the else-if keeps a
                    // friend that matches both from being added twice. The received time is
                    // written onto the shared Friend object. For friendId 42 the map is looked up
                    // under the string "42", and a missing entry gives 0L, which the adapter shows
                    // as no time.
                    if (!TextUtils.isEmpty(friend.getFriendNickname()) && friend.getFriendNickname().contains(keyword)) {
                        friend.setReceivedTime(conversationTime != null && conversationTime.containsKey(friend.getFriendId() + "") ? conversationTime.get(friend.getFriendId() + "") : 0L);
                        tempFriends.add(friend);
                    } else if (!TextUtils.isEmpty(friend.getRemark()) && friend.getRemark().contains(keyword)) {
                        friend.setReceivedTime(conversationTime != null && conversationTime.containsKey(friend.getFriendId() + "") ? conversationTime.get(friend.getFriendId() + "") : 0L);
                        tempFriends.add(friend);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // An empty match shows the no-data state and leaves the adapter's previous items
            // behind the hidden list.
            if (tempFriends.isEmpty()) {
                showFakeLayout(ERROR_NO_DATA);
            } else {
                dismissFakeLayout();
                adapter.setFriend(tempFriends);
            }
        } else {
            showFakeLayout(ERROR_NO_DATA);
        }
    }


    private void showFakeLayout(int errorCode) {
        // Kept so errorBtn knows whether to retry.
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
        }
    }

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
    }

}
