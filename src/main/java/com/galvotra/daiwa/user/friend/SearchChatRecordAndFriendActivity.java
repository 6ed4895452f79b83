/*
 * Searches, as the user types, the friend list and the text messages of every private conversation
 * with those friends, and shows the matches in one RecyclerView. Opening the screen requests the
 * friend list; the event 112 handler then creates one empty chat record per friend and starts
 * paging each friend's Rong IM history into it. chatRecordAlready counts friends whose history has
 * finished loading, and when it reaches the friend count the current keyword is searched again
 * over the full data. getSearchResult filters by searchType and hands the combined
 * friends-then-records list to the adapter, or shows the no-data or network-error layout instead.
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
import com.galvotra.daiwa.chat.ChatRecordResult;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for clicks, the keyboard action key, text changes and the clear button
 * of the search field.
 */
public class SearchChatRecordAndFriendActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, TextWatcher, ClearableEditText.OnClearableEditTextGONEListener {

    private static final String LOG_TAG = "SearchChatRecordAndFriendActivity";

    /**
     * Search modes read from the "searchType" intent extra: both kinds with three items per
     * section, chat records only, or friends only.
     */
    public static final int SEARCH_CHAT_RECORD_AND_FRIEND = 0;
    public static final int SEARCH_CHAT_RECORD = 1;
    public static final int SEARCH_FRIEND = 2;

    /**
     * Which state the fallback layout shows; only ERROR_NET gives the button a retry action.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;

    private ClearableEditText searchEdit;//搜索输入框
    private TextView cancel;
    private View fakeLayout;
    private TextView errorhint;
    private Button errorBtn;
    private RecyclerView searchResult;
    private SearchChatRecordAndFriendAdapter adapter;
    /**
     * One entry per item in friends, at the same index, so history callbacks can find their entry
     * by position.
     */
    private List<ChatRecordResult> chatRecordResultList;
    private List<Friend> friends;
    /**
     * Reaches friends.size() once every friend's history request has finished, whether it
     * succeeded, ran out of pages or failed.
     */
    private int chatRecordAlready = 0;//聊天记录已经加载完成的好友数量
    private int searchType;
    private String keyword;
    private MyLoadingMoreFooter noDataFooterView;
    /**
     * Remembers the last fallback state so the error button knows whether to retry.
     */
    private int errorCode;

    private int page = 1;//分页加载的页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An optional "keyword" extra fills the search box at start-up.
        searchType = getIntent().getIntExtra("searchType", SEARCH_CHAT_RECORD_AND_FRIEND);
        keyword = getIntent().getStringExtra("keyword");
        setContentView(R.layout.activity_search_people);

        findViewById(R.id.id_return).setOnClickListener(this);
        searchEdit = (ClearableEditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClearableEditTextGONEListener(this);
        searchEdit.setOnEditorActionListener(this);
        cancel = (TextView) findViewById(R.id.cancel_search);
        cancel.setOnClickListener(this);
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);

        searchResult = (RecyclerView) findViewById(R.id.search_result);
        noDataFooterView = new MyLoadingMoreFooter(this, R.string.all_data_display);

        adapter = new SearchChatRecordAndFriendAdapter(searchType, this);
        searchResult.setAdapter(adapter);


        // Its result arrives as event 112, which builds the friend and chat-record data that
        // searches run over.
        FriendUtils.friends();

        // Setting the text fires afterTextChanged and searches right away; with no data loaded yet
        // this shows the no-data layout until the 112 handler or the last history callback runs
        // the search again.
        if (!TextUtils.isEmpty(keyword)) {
            adapter.setKeyword(keyword);
            searchEdit.setText(keyword);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while the screen is resumed.
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // Clearing the box hides both the results and the fallback layout and empties the adapter.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            searchResult.setVisibility(View.GONE);
            fakeLayout.setVisibility(View.GONE);
            adapter.setData(null, 0, 0);
        } else {
            // Every change reruns the full search over the loaded data.
            page = 1;
            searchResult.setVisibility(View.VISIBLE);
            String key = searchEdit.getText().toString();
            dismissFakeLayout();
            getSearchResult(key);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.cancel_search:
                finish();
                break;
            case R.id.error_btn:
                if (errorCode == ERROR_NET) {
                    FriendUtils.friends();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            //软键盘的搜索键不带按键事件
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                // The soft keyboard's search key sends no KeyEvent, while a hardware Enter sends
                // both a down and an up; acting on null or up only runs the search once per press.
                searchResult.setVisibility(View.VISIBLE);
                String key = searchEdit.getText().toString();
                dismissFakeLayout();
                getSearchResult(key);
            }
            // Consumes every unspecified or search action, including the key-down half, so the
            // default handling does not also run.
            return true;
        }

        return false;
    }

    @Override
    public void onClearable() {//删除键被点击
        // Emptying the box goes through afterTextChanged, which clears the results.
        searchEdit.setText("");
    }

    @Override
    public void onClearableEditTextGONE() {

    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getKey()) {
            case 112:
                // Ignored unless this activity is in front, since other screens also request the
                // friend list.
                if (!ActivityManager.getInstance().isCurrentActivity(this)) {
                    return;
                }
                friends = (List<Friend>) eventBusMessage.get("friends");
                if (friends == null) {
                    friends = new ArrayList<>();
                }
                // Appends an entry built from the current user's own profile, so the user's own
                // name can be matched and the conversation under their own id is loaded like a
                // friend's.
                friends.add(new Friend("", UserInfoUtils.getUserId(), UserInfoUtils.getUserId(), UserInfoUtils.getUserInfo().getNickname(), UserInfoUtils.getUserInfo().getSex(), UserInfoUtils.getUserInfo().getAvatar(), "", 0L, "", UserInfoUtils.getUserInfo().getIntroduction()));
                // Rebuilding the records and resetting the counter throws away any earlier load,
                // so a retry starts from scratch.
                chatRecordResultList = new ArrayList<>();
                chatRecordAlready = 0;
                if (friends != null) {
                    //给每个好友创建空的聊天记录结果
                    for (Friend friend : friends) {
                        String name;
                        if (TextUtils.isEmpty(friend.getRemark())) {
                            name = friend.getFriendNickname();
                        } else {
                            name = friend.getRemark();
                        }
                        // Uses the remark when present, otherwise the nickname, matching the name
                        // the search compares against.
                        chatRecordResultList.add(new ChatRecordResult(friend.getFriendId(), name, friend.getFriendAvatar(), null));
                        //去获取聊天记录
                        RyUtils.getHistoryMessage(Conversation.ConversationType.PRIVATE, friend.getFriendId() + "", 0, 20, new RongYunResultCallback(friends.indexOf(friend)));
                    }
                }
                //如果正在搜索数据，就给adapter赋值
                if (!TextUtils.isEmpty(keyword) && chatRecordAlready == friends.size()) {
                    // Covers the case where every history callback has already finished by the
                    // time the loop ends.
                    getSearchResult(keyword);
                }
                break;
            case 125:
                // Network failure state; its button retries by requesting the friend list again.
                showFakeLayout(ERROR_NET);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the index of one friend's chat-record entry and appends each page of that friend's
     * history to it.
     */
    class RongYunResultCallback extends RongIMClient.ResultCallback<List<Message>> {
        private int position;

        public RongYunResultCallback(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(List<Message> messages) {
            if (messages != null) {
                if (chatRecordResultList.get(position).getMessages() == null) {
                    chatRecordResultList.get(position).setMessages(new ArrayList<Message>());
                }
                chatRecordResultList.get(position).getMessages().addAll(messages);
                // A full page of 20 may mean more history, so the same callback is reused to ask
                // for the next 20 messages older than the last one received; the friend counts as
                // done only after a shorter page.
                if (messages.size() >= 20) {
                    RyUtils.getHistoryMessage(Conversation.ConversationType.PRIVATE, chatRecordResultList.get(position).getUserId() + "", messages.get(messages.size() - 1).getMessageId(), 20, this);
                } else {
                    chatRecordAlready++;
                }
            } else {
                chatRecordAlready++;
            }
            // The last friend to finish triggers the search over the complete data, if a keyword
            // is set.
            if (chatRecordAlready == friends.size()) {
                if (!TextUtils.isEmpty(keyword)) {
                    getSearchResult(keyword);
                }
            }
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            XLog.e(SearchChatRecordAndFriendActivity.LOG_TAG, "最近聊天页面加载失败,value:" + errorCode.getValue() + ",message:" + errorCode.getMessage());
            // A failed friend counts as done, so one error cannot stop the search from running;
            // that friend keeps whatever messages were already loaded.
            chatRecordAlready++;
            if (chatRecordAlready == friends.size() && !TextUtils.isEmpty(keyword)) {
                getSearchResult(keyword);
            }
        }
    }

    private void getSearchResult(String key) {
        // The stored keyword is trimmed, but matching and the adapter use the untrimmed key.
        keyword = key.trim();
        adapter.setKeyword(key);
        int friendCount = 0;
        int chatRecordCount = 0;

        List<Friend> resultFriend = new ArrayList<>();
        List<ChatRecordResult> resultChatRecordResult = new ArrayList<>();
        switch (searchType) {
            // Shows at most three friends and three chat records, while friendCount and
            // chatRecordCount keep counting every match and go to the adapter with the list.
            case SEARCH_CHAT_RECORD_AND_FRIEND:
                if (friends != null) {
                    for (Friend friend : friends) {
                        try {
                            if (TextUtils.isEmpty(friend.getRemark())) {
                                if (!TextUtils.isEmpty(friend.getFriendNickname()) && friend.getFriendNickname().contains(key)) {
                                    // A remark, when present, is the only name matched; otherwise
                                    // the nickname is matched, and a friend with neither is
                                    // skipped.
                                    if (friendCount < 3) {
                                        resultFriend.add(friend);
                                    }
                                    friendCount++;
                                }
                            } else {
                                if (friend.getRemark().contains(key)) {
                                    if (friendCount < 3) {
                                        resultFriend.add(friend);
                                    }
                                    friendCount++;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (chatRecordResultList != null) {
                    for (ChatRecordResult chatRecordResult : chatRecordResultList) {
                        if (chatRecordResult.getMessages() != null) {
                            ArrayList<Message> list = new ArrayList<>();
                            for (Message message : chatRecordResult.getMessages()) {
                                // Only text messages are searched; a conversation matches if any
                                // of its messages contains the key, and the result carries only
                                // the matching messages.
                                if (message.getContent() instanceof TextMessage && ((TextMessage) message.getContent()).getContent().contains(key)) {
                                    list.add(message);
                                }
                            }
                            if (!list.isEmpty()) {
                                if (chatRecordCount < 3) {
                                    resultChatRecordResult.add(new ChatRecordResult(chatRecordResult.getUserId(), chatRecordResult.getUserNick(), chatRecordResult.getAvatar(), list));
                                }
                                chatRecordCount++;
                            }
                        }
                    }
                }
                break;
            case SEARCH_CHAT_RECORD:
                if (chatRecordResultList != null) {
                    for (ChatRecordResult chatRecordResult : chatRecordResultList) {
                        if (chatRecordResult.getMessages() != null) {
                            ArrayList<Message> list = new ArrayList<>();
                            for (Message message : chatRecordResult.getMessages()) {
                                if (message.getContent() instanceof TextMessage && ((TextMessage) message.getContent()).getContent().contains(key)) {
                                    list.add(message);
                                }
                            }
                            if (!list.isEmpty()) {
                                // Chat-record mode keeps every matching conversation with no cap.
                                resultChatRecordResult.add(new ChatRecordResult(chatRecordResult.getUserId(), chatRecordResult.getUserNick(), chatRecordResult.getAvatar(), list));
                                chatRecordCount++;
                            }
                        }
                    }
                }
                break;
            case SEARCH_FRIEND:
                if (friends != null) {
                    for (Friend friend : friends) {
                        try {
                            if (TextUtils.isEmpty(friend.getRemark())) {
                                if (!TextUtils.isEmpty(friend.getFriendNickname()) && friend.getFriendNickname().contains(key)) {
                                    friendCount++;
                                    resultFriend.add(friend);
                                }
                            } else {
                                if (friend.getRemark().contains(key)) {
                                    friendCount++;
                                    resultFriend.add(friend);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Friends come before chat records in the combined list.
        List<Object> lists = new ArrayList<>();
        lists.addAll(resultFriend);
        lists.addAll(resultChatRecordResult);
        // No match in any section shows the no-data layout instead of the list.
        if (lists.size() <= 0) {
            showFakeLayout(ERROR_NO_DATA);
        } else {
            dismissFakeLayout();
            adapter.setData(lists, friendCount, chatRecordCount);
        }
    }

    /**
     * Hides the results and shows the fallback layout; the retry button is visible only for the
     * network error.
     */
    private void showFakeLayout(int code) {
        this.errorCode = code;
        searchResult.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
        switch (code) {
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

    /**
     * Shows the results and hides the fallback layout.
     */
    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
    }
}
