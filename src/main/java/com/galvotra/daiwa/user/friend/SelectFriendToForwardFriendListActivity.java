/*
 * Lets the user pick one or more friends from an alphabetised, searchable list and passes them to
 * one of three send dialogs. Intent extras supply the list, any preselected friends, the starting
 * mode and what is being sent. The right title button toggles between single and multiple
 * selection; once friends are picked in multiple mode, it sends instead. The adapter reports each
 * pick through onSelectFriendToForwardItemCheckedChange, which either builds up selectFriends or
 * sends to one friend at once. A dialog's success callback sets RESULT_OK and closes the screen.
 */
package com.galvotra.daiwa.user.friend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.galvotra.daiwa.lib.widget.LetterView;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;

import dk.zenvenix.utils.SystemUtils;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择好友
 */
public class SelectFriendToForwardFriendListActivity extends BaseActivity
        implements View.OnClickListener, LetterView.CharacterClickListener, TextWatcher, SelectFriendToForwardAdapter.OnSelectFriendToForwardItemCheckedListener, ForwardMessageToFriendDialog.ConfirmForwardCallback, ShareAndSnedCunponToFriendDialog.ShareAndSendCallback, ShareAndSnedCunponToFriendDialog.SendSucces {
    private ClearableEditText searchEdit;

    private RecyclerView friendList;
    private LetterView letterView;
    private SelectFriendToForwardFriendListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<Friend> friends;
    /**
     * Friends chosen in multiple mode, kept unique by friend id. It is non-null after onCreate,
     * and the send dialogs receive it when the right button is pressed.
     */
    private List<Friend> selectFriends;
    //是否是多选状态
    private boolean isMultipleSelect;
    /**
     * Only one of newsFeed and cunponDes is read from the intent, depending on isShareCunpon.
     */
    private FirstResult.Data newsFeed;
    private CunponResult cunponDes;
    private List<Message> messages;
    /**
     * When the intent carries a family name, every send goes through direcBitmapShareDialog,
     * whatever isShareCunpon holds.
     */
    private String familyName;
    private String uri;
    private int isShareCunpon = 0;//0 转发动态，1、2 发送优惠券
    private Bundle bundle;
    private ForwardMessageToFriendDialog forwardMessageToFriendDialog;
    private ShareAndSnedCunponToFriendDialog shareAndSnedCunponToFriendDialog;
    private DirecBitmapShareDialog direcBitmapShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The friends extra may be absent; the adapter then shows no rows and searchKey does
        // nothing.
        friends = (List<Friend>) getIntent().getSerializableExtra("friends");
        selectFriends = (List<Friend>) getIntent().getSerializableExtra("selectFriends");
        isMultipleSelect = getIntent().getBooleanExtra("isMultipleSelect", false);
        isShareCunpon = getIntent().getIntExtra("isShareCunpon", 0);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            familyName = bundle.getString("family");
            uri = bundle.getString("uri");
        }
        // Values other than 0, 1 or 2 load neither payload, and sends then open no dialog unless a
        // family name is present.
        if (isShareCunpon == 1 || isShareCunpon == 2) {
            this.cunponDes = (CunponResult) getIntent().getSerializableExtra("cunponDes");
        } else if (isShareCunpon == 0) {
            this.newsFeed = (FirstResult.Data) getIntent().getSerializableExtra("newsFeed");
        }
        messages = (List<Message>) getIntent().getSerializableExtra("messages");
        setContentView(R.layout.activity_select_friend_to_forward_friend_list);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        // The label names the action the button will take. In multiple mode with preselected
        // friends it shows the send count, so 3 preselected gives the send_to_number text with 3.
        // With none preselected it offers switching back to single selection.
        if (isMultipleSelect) {
            if (!SystemUtils.isListEmpty(selectFriends)) {
                ((TextView) findViewById(R.id.id_right_text_btn)).setText(getString(R.string.send_to_number, selectFriends.size()));
            } else {
                ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.single_select);
            }
        } else {
            ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.multi_select);
        }
        // Mode 2 makes the button invisible, so the screen stays in the selection mode the intent
        // chose.
        if (isShareCunpon == 2) {
            findViewById(R.id.id_right_text_btn).setVisibility(View.INVISIBLE);
        }
        searchEdit = (ClearableEditText) findViewById(R.id.search_edit);
        searchEdit.setAutoControl(true);
        searchEdit.addTextChangedListener(this);

        friendList = (RecyclerView) findViewById(R.id.friend_list);
        letterView = (LetterView) findViewById(R.id.friend_list_letter);

        adapter = new SelectFriendToForwardFriendListAdapter(this, this);
        adapter.setFriendList(friends);
        adapter.setMultipleSelect(isMultipleSelect);
        // Preselected friends go to the adapter as ids so their boxes render checked. The adapter
        // then adds and removes ids on this same list as boxes change.
        if (selectFriends != null) {
            List<Long> longs = new ArrayList<>();
            for (Friend selectFriend : selectFriends) {
                longs.add(selectFriend.getFriendId());
            }
            adapter.setCheckedUserList(longs);
        } else {
            selectFriends = new ArrayList<>();
        }
        layoutManager = new LinearLayoutManager(this);

        friendList.setLayoutManager(layoutManager);
        friendList.setAdapter(adapter);

        letterView.setCharacterListener(this);
        // The letter bar is built from the section headers the adapter produced for the current
        // list.
        letterView.initView(adapter.getIndexList());
        forwardMessageToFriendDialog = new ForwardMessageToFriendDialog(this, this);
        shareAndSnedCunponToFriendDialog = new ShareAndSnedCunponToFriendDialog(this, this);
        shareAndSnedCunponToFriendDialog.setSendSucces(this);
        direcBitmapShareDialog = new DirecBitmapShareDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_right_text_btn:
                if (isMultipleSelect) {//多选
                    // Pressing the button in multiple mode with nothing picked returns to single
                    // mode. The adapter clears its checked ids when it leaves multiple mode.
                    if (selectFriends.isEmpty()) {
                        isMultipleSelect = false;
                        adapter.setMultipleSelect(isMultipleSelect);
                        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.multi_select);
                    } else {
                        // A family name takes priority over the share mode when choosing the
                        // dialog.
                        if (familyName != null) {
                            direcBitmapShareDialog.setSendInfo(messages, selectFriends, familyName,uri);
                            direcBitmapShareDialog.show();
                        } else {
                            if (isShareCunpon == 1 || isShareCunpon == 2) {
                                shareAndSnedCunponToFriendDialog.setSendInfo(cunponDes, messages, selectFriends,isShareCunpon);
                                shareAndSnedCunponToFriendDialog.show();
                            } else if (isShareCunpon == 0) {
                                forwardMessageToFriendDialog.setSendInfo(newsFeed, messages, selectFriends);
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
            case R.id.id_return:
                finish();
                break;
        }
    }

    @Override
    public void clickCharacter(String character) {
        // The adapter returns the header's position in its flattened row list, so the chosen
        // letter's header scrolls to the top.
        layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
    }

    @Override
    public void clickArrow() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both text callbacks refilter from the full friends list rather than the previous result,
        // so deleting characters widens the list again.
        searchKey(searchEdit.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        searchKey(searchEdit.getText().toString());
    }

    /**
     * A friend matches when its non-empty remark contains the text, otherwise when its nickname
     * does; matching is case-sensitive. An empty query matches every friend and restores the full
     * list. The letter bar is rebuilt so it offers only letters still present.
     */
    public void searchKey(String text) {
        if (friends != null) {
            List<Friend> list = new ArrayList<>();
            for (Friend cardInfoAndFriendInfo : friends) {
                if (!TextUtils.isEmpty(cardInfoAndFriendInfo.getRemark()) && cardInfoAndFriendInfo.getRemark().contains(text)) {
                    list.add(cardInfoAndFriendInfo);
                } else if (cardInfoAndFriendInfo.getFriendNickname().contains(text)) {
                    list.add(cardInfoAndFriendInfo);
                }
            }
            adapter.setFriendList(list);
            letterView.initView(adapter.getIndexList());
        }
    }

    @Override
    public void confirmForward() {
        // A forward success shows a toast before returning RESULT_OK; the coupon path's sendSucces
        // returns the same result without one.
        PromptUtils.showToast(R.string.send_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void confirmShare() {

    }

    @Override
    public void onSelectFriendToForwardItemCheckedChange(Friend data, boolean isChecked) {
        // In multiple mode the adapter has already updated its id list. This keeps the matching
        // Friend objects in step, comparing by id so a friend is never added twice or removed when
        // absent.
        if (isMultipleSelect) {
            Friend selectFriend = null;
            boolean flag = false;
            for (Friend friend : selectFriends) {
                if (friend.getFriendId() == data.getFriendId()) {
                    selectFriend = friend;
                    flag = true;
                    break;
                }
            }
            if (isChecked && !flag) {
                selectFriends.add(data);
            } else if (!isChecked && flag) {
                selectFriends.remove(selectFriend);
            }
            // With no friends left, the label offers switching back to single mode; otherwise it
            // shows the count to send to.
            if (selectFriends.isEmpty()) {
                ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.single_select);
            } else {
                ((TextView) findViewById(R.id.id_right_text_btn)).setText(getString(R.string.send_to_number, selectFriends.size()));
            }
        } else {
            // In single mode a tap sends straight away to a one-friend list. The dialog is chosen
            // the same way as in the multiple-mode send.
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
        }
    }

    @Override
    public void sendSucces() {
        // Closing with RESULT_OK tells the caller something was sent.
        setResult(RESULT_OK);
        finish();
    }

}
