/*
 * Shows the user's friend list grouped by first letter, with a side letter bar that jumps to a
 * group and a search box that filters by remark or nickname. Data arrives through the event bus:
 * onCreate calls FriendUtils.friends(), and the list is filled when a message with key 112
 * delivers the friends. Key 125 shows a network error with a refresh button, 114 reloads, 116
 * updates one friend's remark, and 150 closes the screen. The full list is kept in `friends`, so
 * each search filters the whole set rather than the previous result. A placeholder layout replaces
 * the list for the empty and error states, and errorCode records which of the two is showing.
 */
package com.galvotra.daiwa.user.friend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.LetterView;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 用于查看好友列表的Activity
 */
public class FriendListActivity extends BaseActivity implements
        View.OnClickListener, LetterView.CharacterClickListener, TextWatcher {
    private Button errorBtn;
    private TextView errorhint;
    private View fakeLayout;

    private ClearableEditText searchEdit;
    private RecyclerView friendList;
    private LetterView letterView;

    private FriendListAdapter adapter;
    private LinearLayoutManager layoutManager;


    /**
     * The full, unfiltered list, including the current user's own entry appended on each 112
     * message. It is null until the first 112 arrives, so searching before then does nothing.
     */
    private List<Friend> friends;
    private MyLoadingMoreFooter noDataFooterView;
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;

    /**
     * Set by showFakeLayout. Only ERROR_NET makes the error button reload.
     */
    private int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_friend_list);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getString(R.string.friend_size_title, 0));
        searchEdit = (ClearableEditText) findViewById(R.id.friend_search_edit);
        searchEdit.setAutoControl(true);
        searchEdit.addTextChangedListener(this);
        friendList = (RecyclerView) findViewById(R.id.friend_list);
        letterView = (LetterView) findViewById(R.id.friend_list_letter);
        adapter = new FriendListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        friendList.setLayoutManager(layoutManager);
        friendList.setAdapter(adapter);
        letterView.setCharacterListener(this);

        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);

        // The result does not come back here. It arrives later as event 112 (friends) or 125
        // (network error).
        FriendUtils.friends();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_btn:
                if (errorCode == ERROR_NET) {
                    FriendUtils.friends();
                }
                break;
            case R.id.id_return:
                finish();
                break;
        }
    }

    @Override
    public void clickCharacter(String character) {
        // The adapter returns the index of that letter's header row in its mixed header-and-friend
        // list, and that row is scrolled to the top.
        layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including clearing the box. An empty key matches every friend,
        // because contains("") is true, which restores the full list.
        searchKey(searchEdit.getText().toString());
        UmengUtils.onEvent("friend_list_search");
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 150:
                finish();
                break;
            case 114:
                FriendUtils.friends();
                break;
            case 116:
                long friendId = (long) message.get("friendId");
                String remark = (String) message.get("remark");
                adapter.changeFriendName(friendId, remark);
                break;
            case 112:
                // A null payload becomes an empty list so the own-entry append below still works.
                friends = (List<Friend>) message.get("friends");
                if (friends == null) {
                    friends = new ArrayList<>();
                }
                // Adds the logged-in user as a list entry built from the stored profile, with
                // their own id in both id positions. The count in the title includes this entry,
                // so 5 friends from the server show as 6.
                Friend friend = new Friend("", UserInfoUtils.getUserId(), UserInfoUtils.getUserId(), UserInfoUtils.getUserInfo().getNickname(), UserInfoUtils.getUserInfo().getSex(), UserInfoUtils.getUserInfo().getAvatar(), "", 0, "", UserInfoUtils.getUserInfo().getIntroduction());
                friends.add(friend);
                if (SystemUtils.isListEmpty(friends)) {
                    showFakeLayout(ERROR_NO_DATA);
                    ((TextView) findViewById(R.id.id_title)).setText(getString(R.string.friend_size_title, 0));
                } else {
                    adapter.setFriendList(friends);
                    // The letter bar is rebuilt from the index the adapter produced in
                    // setFriendList, so it must run after that call.
                    letterView.initView(adapter.getIndexList());
                    dismissFakeLayout();
                    ((TextView) findViewById(R.id.id_title)).setText(getString(R.string.friend_size_title, friends.size()));
                }
                break;
            case 125:
                showFakeLayout(ERROR_NET);
                break;
        }
    }

    /**
     * Matching is a case-sensitive substring test. The remark is checked first, and the nickname
     * is tested when the remark is empty or does not match. A search with no hits shows the
     * no-data placeholder and leaves the adapter's previous rows in place. The letter bar is not
     * rebuilt for filtered results.
     */
    public void searchKey(String key) {
        if (friends != null) {
            List<Friend> newList = new ArrayList<>();
            for (Friend f : friends) {
                if (!TextUtils.isEmpty(f.getRemark()) && f.getRemark().contains(key)) {
                    newList.add(f);
                } else if (f.getFriendNickname().contains(key)) {
                    newList.add(f);
                }
            }
            if (newList.isEmpty()) {
                showFakeLayout(ERROR_NO_DATA);
            } else {
                dismissFakeLayout();
                adapter.setFriendList(newList);
            }
        }
    }

    /**
     * Hides the list and shows the placeholder. The stored code later tells onClick whether the
     * button should reload.
     */
    private void showFakeLayout(int code) {
        errorCode = code;

        friendList.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
        switch (code) {
            case ERROR_NO_DATA:
                errorhint.setText(R.string.error_no_friend);
                // The no-data state offers no button; only the network state shows "refresh".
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
        friendList.setVisibility(View.VISIBLE);
    }

    @Override
    public void clickArrow() {

    }


}
