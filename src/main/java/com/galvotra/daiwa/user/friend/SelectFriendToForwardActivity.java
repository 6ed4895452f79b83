/*
 * Lets the user pick recent chat contacts as targets for forwarding messages, a coupon, a news
 * feed item or a family share. onCreate reads what to send from the intent extras, builds the list
 * UI and asks RongIMClient for the conversation list. The callback collects numeric target ids and
 * calls FriendUtils.friends(); the EventBus handler for key 112 then matches those ids against the
 * friend list and feeds the adapter. Picks come back from SelectFriendToForwardAdapter through
 * onSelectFriendToForwardItemCheckedChange and open one of three dialogs, chosen by familyName
 * first and then by isShareCunpon. The screen finishes when a dialog reports success or the full
 * friend list screen returns RESULT_OK.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.galvotra.custom.DirecBitmapShareDialog;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.CunponResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.SystemUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择好友 用于结果转发选择好友
 */
public class SelectFriendToForwardActivity extends BaseActivity implements View.OnClickListener,
        SelectFriendToForwardAdapter.OnSelectFriendToForwardItemCheckedListener, ForwardMessageToFriendDialog.ConfirmForwardCallback
        , TextWatcher, ShareAndSnedCunponToFriendDialog.ShareAndSendCallback, ShareAndSnedCunponToFriendDialog.SendSucces {

    private RecyclerView chatListView;
    /**
     * Shows chatList or a filtered copy of it, and reports row taps and checkbox changes back to
     * this activity.
     */
    private SelectFriendToForwardAdapter adapter;

    private ForwardMessageToFriendDialog          forwardMessageToFriendDialog;
    private ShareAndSnedCunponToFriendDialog shareAndSnedCunponToFriendDialog;

    /**
     * Targets picked in multi-select mode, passed to the dialogs and to the full friend list
     * screen; adds and removes are guarded by contains, so a friend is never added twice.
     */
    private ArrayList<Friend> selectFriendList     = new ArrayList<>();
    /**
     * Every friend from the key 112 event plus an entry for the current user; null until that
     * event arrives.
     */
    private ArrayList<Friend> friendList;
    /**
     * Friends that have a conversation, in conversation order; null until both the conversation
     * ids and the friend list have arrived, and searchKey does nothing while it is null.
     */
    private ArrayList<Friend> chatList;
    /**
     * Starts true and is cleared by event 112 or 125, so until one of them arrives the friend list
     * button only shows a loading toast.
     */
    private boolean           loadingFriendList    = true;
    private boolean           isFailedGetFriendList;
    private ArrayList<Message> messages;
    /**
     * Toggled by the right title button; while false, a tap on a row sends to that single friend
     * at once.
     */
    private boolean            isMultipleSelect;

    /**
     * Numeric conversation target ids from RongIMClient, filled before FriendUtils.friends() is
     * called.
     */
    private List<Long>      chatFriendIdList;
    private ClearableEditText searchEdit;
    /**
     * Read from the intent: 1 and 2 send cunponDes through the coupon dialog, 0 sends newsFeed
     * through the forward dialog, and 2 also hides the multi-select button.
     */
    private int isShareCunpon = 0;
    private CunponResult cunponDes;



    /**
     * When non-null it takes precedence over isShareCunpon and routes every pick to
     * DirecBitmapShareDialog together with uri.
     */
    private String familyName;

    private String       uri;
    private Bitmap       direcBitmap;
    private Bundle       bundle;

    private FirstResult.Data newsFeed;
    private DirecBitmapShareDialog direcBitmapShareDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so friend list events can reach onEventMainThread; it is unregistered
        // in onDestroy.
        EventBusUtils.register(this);
        isShareCunpon = getIntent().getIntExtra("isShareCunpon", 0);
        bundle = getIntent().getExtras();
        // Both branches read cunponDes or newsFeed the same way; the bundle only adds family and
        // uri, which stay null without it.
        if (bundle != null) {
            familyName = bundle.getString("family");
            uri = bundle.getString("uri");
            if (isShareCunpon == 1 || isShareCunpon == 2) {
                cunponDes = (CunponResult) getIntent().getSerializableExtra("cunponDes");
            } else if (isShareCunpon == 0) {
                newsFeed = (FirstResult.Data) getIntent().getSerializableExtra("newsFeed");
            }
        } else {
            if (isShareCunpon == 1 || isShareCunpon == 2) {
                cunponDes = (CunponResult) getIntent().getSerializableExtra("cunponDes");
            } else if (isShareCunpon == 0) {
                newsFeed = (FirstResult.Data) getIntent().getSerializableExtra("newsFeed");
            }
        }
        // The messages to forward are handed unchanged to every dialog and to the friend list
        // screen.
        messages = (ArrayList<Message>) getIntent().getSerializableExtra("messages");
        setContentView(R.layout.activity_select_friend_to_forward);

        TextView title = findViewById(R.id.id_title);
        title.setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.multi_select);

        // With isShareCunpon 2 the button is hidden, so only single-select can be reached.
        if (isShareCunpon == 2) {
            findViewById(R.id.id_right_text_btn).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.select_friend_to_forward_friend_list).setOnClickListener(this);
        searchEdit = (ClearableEditText) findViewById(R.id.select_friend_to_forward_page_et_serch);
        searchEdit.setAutoControl(true);
        searchEdit.addTextChangedListener(this);
        chatListView = (RecyclerView) findViewById(R.id.select_friend_to_forward_list);
        // The activity is both context and item listener, so row picks land in
        // onSelectFriendToForwardItemCheckedChange.
        adapter = new SelectFriendToForwardAdapter(this, this);
        chatListView.setAdapter(adapter);

        forwardMessageToFriendDialog = new ForwardMessageToFriendDialog(this, this);
        shareAndSnedCunponToFriendDialog = new ShareAndSnedCunponToFriendDialog(this, this);
        // A successful send in the coupon dialog comes back through sendSucces, which closes this
        // screen.
        shareAndSnedCunponToFriendDialog.setSendSucces(this);
        direcBitmapShareDialog = new DirecBitmapShareDialog(this);
        // Starts the load chain: RongYunResultCallback collects conversation ids and then requests
        // friends, whose result arrives as an EventBus message.
        RongIMClient.getInstance().getConversationList(new RongYunResultCallback());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used to open SelectFriendToForwardFriendListActivity; an OK
        // result there means the send is done, so it is passed on and this screen closes too.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // The button cycles modes: single switches to multi; in multi with nothing picked
                // it returns to single, otherwise it opens the send dialog for all picks.
                if (isMultipleSelect) {
                    if (selectFriendList.isEmpty()) {
                        isMultipleSelect = false;
                        adapter.setMultipleSelect(isMultipleSelect);
                        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.multi_select);
                    } else {
                        // Same dialog choice as a single pick, but with the whole selection.
                        if (familyName != null) {
                            direcBitmapShareDialog.setSendInfo(messages, selectFriendList, familyName, uri);
                            direcBitmapShareDialog.show();
                        } else {
                            if (isShareCunpon == 1 || isShareCunpon == 2) {
                                shareAndSnedCunponToFriendDialog.setSendInfo(cunponDes, messages, selectFriendList, isShareCunpon);
                                shareAndSnedCunponToFriendDialog.show();
                            } else if (isShareCunpon == 0) {
                                forwardMessageToFriendDialog.setSendInfo(newsFeed, messages, selectFriendList);
                                forwardMessageToFriendDialog.show();
                            }
                        }
                    }
                } else {
                    isMultipleSelect = true;
                    adapter.setMultipleSelect(isMultipleSelect);
                    ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.single_select);
                }

                break;
            case R.id.select_friend_to_forward_friend_list:

                // Checks run in order: still loading, load failed, no friends; only after all
                // three pass is the full friend list screen opened with the current selection.
                if (loadingFriendList) {
                    PromptUtils.showToast(R.string.loading_friend_list);
                } else if (isFailedGetFriendList) {
                    PromptUtils.showToast(R.string.get_friend_list_failed);
                } else if (SystemUtils.isListEmpty(friendList)) {
                    PromptUtils.showToast(R.string.not_have_friend);
                } else {
                    // The family share uses startActivity, so no result comes back; the coupon and
                    // news feed cases use request code 1234, so onActivityResult can close this
                    // screen as well.
                    if (familyName != null) {
                        Intent intent = new Intent(this, SelectFriendToForwardFriendListActivity.class);
                        Bundle b = new Bundle();
                        b.putParcelable("direcBitmap", direcBitmap);
                        b.putString("uri", uri);
                        b.putString("family", familyName);
                        intent.putExtra("friends", friendList);
                        intent.putExtra("selectFriends", selectFriendList);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        if (isShareCunpon == 1 || isShareCunpon == 2) {
                            Intent intent = new Intent(this, SelectFriendToForwardFriendListActivity.class);
                            intent.putExtra("isShareCunpon", isShareCunpon);
                            intent.putExtra("cunponDes", cunponDes);
                            intent.putExtra("messages", messages);
                            intent.putExtra("friends", friendList);
                            intent.putExtra("selectFriends", selectFriendList);
                            intent.putExtra("isMultipleSelect", isMultipleSelect);
                            startActivityForResult(intent, 1234);
                        } else if (isShareCunpon == 0) {
                            Intent intent = new Intent(this, SelectFriendToForwardFriendListActivity.class);
                            intent.putExtra("newsFeed", newsFeed);
                            intent.putExtra("isShareCunpon", isShareCunpon);
                            intent.putExtra("messages", messages);
                            intent.putExtra("friends", friendList);
                            intent.putExtra("selectFriends", selectFriendList);
                            intent.putExtra("isMultipleSelect", isMultipleSelect);
                            startActivityForResult(intent, 1234);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onSelectFriendToForwardItemCheckedChange(Friend data, boolean checked) {
        // In single mode the checked flag is ignored and the friend is sent to alone, wrapped in a
        // one-item list for the dialog.
        if (!isMultipleSelect) {
            List<Friend> list = new ArrayList<>();
            list.add(data);
            if (familyName != null) {
                direcBitmapShareDialog.setSendInfo(messages, list, familyName, uri);
                direcBitmapShareDialog.show();
            } else {
                if (isShareCunpon == 1 || isShareCunpon == 2) {

                    shareAndSnedCunponToFriendDialog.setSendInfo(cunponDes, messages, list, isShareCunpon);
                    shareAndSnedCunponToFriendDialog.show();


                } else if (isShareCunpon == 0) {

                    forwardMessageToFriendDialog.setSendInfo(newsFeed, messages, list);
                    forwardMessageToFriendDialog.show();
                }
            }

        } else {
            // Multi mode mirrors the checkbox into selectFriendList; after checking three rows the
            // button reads send_to_number with 3. Unchecking all of them shows single_select, and
            // the button handler then treats a press as leaving multi mode.
            if (checked) {
                if (!selectFriendList.contains(data)) {
                    selectFriendList.add(data);
                }
            } else {
                if (selectFriendList.contains(data)) {
                    selectFriendList.remove(data);
                }
            }
            if (selectFriendList.isEmpty()) {
                ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.single_select);
            } else {
                ((TextView) findViewById(R.id.id_right_text_btn)).setText(getString(R.string.send_to_number, selectFriendList.size()));
            }
        }
    }

    @Override
    public void confirmForward() {
        // RESULT_OK tells a caller that opened this screen for a result that the forward
        // succeeded.
        setResult(RESULT_OK);
        finish();
        PromptUtils.showToast(R.string.send_success);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit refilters chatList with the whole current text.
        searchKey(searchEdit.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchKey(searchEdit.getText().toString());
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage event) {
        switch (event.getKey()) {

            // friend list loaded
            case 112:
                // Events are ignored while another screen is current; returning here also leaves
                // loadingFriendList unchanged.
                if (!ActivityManager.getInstance().isCurrentActivity(this)) {
                    return;
                }
                friendList = (ArrayList<Friend>) event.get("friends");
                // A missing list is treated as empty, so the current user can still be added.
                if(friendList == null){
                    friendList = new ArrayList<>();
                }
                // Appends the current user as a Friend built from UserInfoUtils, so a conversation
                // whose target is the user's own id is matched too.
                friendList.add(new Friend("",UserInfoUtils.getUserId(), UserInfoUtils.getUserId(), UserInfoUtils.getUserInfo().getNickname(), UserInfoUtils.getUserInfo().getSex(), UserInfoUtils.getUserInfo().getAvatar(), "", 0, "", UserInfoUtils.getUserInfo().getIntroduction()));
                // Only friends whose id appears in chatFriendIdList are listed, in conversation
                // order, taking the first match. For example, ids [7, 3] and friends with ids 3, 5
                // and 7 give chatList [friend 7, friend 3]. With no conversations, chatList stays
                // null and the list stays empty.
                if (friendList != null && !SystemUtils.isListEmpty(chatFriendIdList)) {
                    chatList = new ArrayList<>();
                    for (long longValue : chatFriendIdList) {
                        for (Friend fl : friendList) {
                            if (longValue == fl.getFriendId()) {
                                chatList.add(fl);
                                break;
                            }
                        }
                    }
                    adapter.setDataList(chatList);
                }
                loadingFriendList = false;
                break;
            // friend list failed
            case 125:
                PromptUtils.showToast(R.string.get_friend_list_failed);
                isFailedGetFriendList = true;
                loadingFriendList = false;
                break;
            // Closes this screen without setting a result.
            case 172:
                finish();
                break;
        }

    }

    /**
     * Receives the conversation list; onError only shows a toast.
     */
    class RongYunResultCallback extends RongIMClient.ResultCallback<List<Conversation>> {

        @Override
        public void onSuccess(List<Conversation> conversations) {
            // Set before FriendUtils.friends() so the key 112 handler can match against it.
            chatFriendIdList = new ArrayList<>();
            if (conversations != null) {
                for (Conversation conversation : conversations) {
                    try {
                        // Targets that are not numbers are skipped: targets "7", "abc", "3" give
                        // [7, 3], and the parse failure is printed.
                        long targetId = Long.parseLong(conversation.getTargetId());
                        chatFriendIdList.add(targetId);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
            FriendUtils.friends();
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            PromptUtils.showToast(R.string.get_friend_list_failed);
        }
    }

    /**
     * Keeps friends whose remark contains key, or whose nickname does when the remark is empty or
     * doesn't match; an empty key keeps every entry. For example, remark "Ann", nickname "Bob" and
     * key "Bo" fail on the remark and match on the nickname. The adapter shows the filtered copy,
     * and chatList itself is left intact.
     */
    public void searchKey(String key) {
        if (chatList != null) {
            List<Friend> searchList = new ArrayList<>();
            for (Friend value : chatList) {
                if (!TextUtils.isEmpty(value.getRemark()) && value.getRemark().contains(key)) {
                    searchList.add(value);
                } else {
                    if (value.getFriendNickname().contains(key)) {
                        searchList.add(value);
                    }
                }
            }
            adapter.setDataList(searchList);
        }
    }

    @Override
    public void confirmShare() {

    }


    @Override
    public void sendSucces() {
        finish();
    }
}
