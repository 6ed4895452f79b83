/*
 * Shows the message tab: four notification entries with badges, three shortcut entries, and an
 * embedded RongIM conversation list whose container height follows the conversation count. Each
 * badge starts from a BadgeUtils flag in onViewCreated, is shown by EventBus keys 9, 121, 122 and
 * 123, and is cleared when its entry is opened. The conversation list is queried from RongIMClient
 * on start, when the fragment is shown, and on keys 117 and 124. RongYunResultCallback stores the
 * count, and setFrameLayoutHeight resizes the container from it. Showing the fragment also
 * reconnects to RongIM when the connection is neither up nor in progress.
 */
package com.galvotra.daiwa.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.message.rongyun.RyConnection;
import com.galvotra.daiwa.user.activity.SystemMessageActivity;
import com.galvotra.daiwa.user.activity.UserCommentActivity;
import com.galvotra.daiwa.user.activity.UserFamilyNotifyActivity;
import com.galvotra.daiwa.user.activity.UserFriendNotifyActivity;
import com.galvotra.daiwa.user.activity.UserMessageActivity;
import com.galvotra.daiwa.user.friend.AddFriendActivity;
import com.galvotra.daiwa.user.friend.FriendListActivity;
import com.galvotra.daiwa.user.friend.SearchChatRecordAndFriendActivity;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private static final String LOG_TAG = "MessageFragment";

    /**
     * Written by setFrameLayoutHeight: false while the network type is 0, true otherwise.
     */
    private boolean isHaveNetWork = true;
    /**
     * Last conversation count from the callback, reused by key 148. It stays 0 until the first
     * successful query.
     */
    private int conversationSize = 0;

    private View systemMessageBadge;
    private View myMessageBadge;
    private View friendMessageBadge;
    private View familyMessageBadge;
    /**
     * One callback instance shared by every getConversationList call in this class.
     */
    private RongYunResultCallback rongYunResultCallback;
    private View chatList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here, unregistered in onDestroy, so events are handled while the fragment is
        // hidden too.
        EventBusUtils.register(this);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.message_add_friend).setOnClickListener(this);
        view.findViewById(R.id.message_address_book).setOnClickListener(this);
        view.findViewById(R.id.search_chat_record).setOnClickListener(this);
        view.findViewById(R.id.friend_notify).setOnClickListener(this);
        view.findViewById(R.id.family_notify).setOnClickListener(this);
        view.findViewById(R.id.system_message).setOnClickListener(this);
        view.findViewById(R.id.my_message).setOnClickListener(this);
        view.findViewById(R.id.my_comment).setOnClickListener(this);
        systemMessageBadge = view.findViewById(R.id.system_message_badge);
        myMessageBadge = view.findViewById(R.id.my_message_badge);
        friendMessageBadge = view.findViewById(R.id.friend_notify_badge);
        familyMessageBadge = view.findViewById(R.id.family_notify_badge);
        // Initial badge state comes from the stored BadgeUtils flags; after this, events and
        // clicks only switch badges between visible and gone.
        checkUpNewSystemMessage();
        checkUpNewFriendMessage();
        checkUpNewFamilyMessage();
        checkUpNewMyMessage();
        // The callback and chatList must be set before onStart queries the list, because the
        // callback resizes chatList.
        rongYunResultCallback = new RongYunResultCallback();
        chatList = view.findViewById(R.id.chat_list);
        buildConversationList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-queries on every start so the container height matches the current list.
        RongIMClient.getInstance().getConversationList(rongYunResultCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            RongIMClient.getInstance().getConversationList(rongYunResultCallback);
            // Connects only when the status is neither CONNECTED nor CONNECTING, so a connection
            // in progress is not started a second time.
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                    && !RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
                //------------连接融云服务器-----------
                RyConnection.getInstance().connect();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_add_friend:
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
                UmengUtils.onEvent("message_add_friend");
                break;
            case R.id.message_address_book:
                // Writes isFriendsStart as true to shared preferences before the friend list
                // opens.
                SPUtils.getEditor().putBoolean("isFriendsStart", true).apply();
                startActivity(new Intent(getActivity(), FriendListActivity.class));
                UmengUtils.onEvent("message_friend_list");
                break;
            case R.id.search_chat_record:
                startActivity(new Intent(getActivity(), SearchChatRecordAndFriendActivity.class));
                UmengUtils.onEvent("message_search_friend");
                break;

            case R.id.system_message:
                // The stored flag and the visible badge are both cleared, so the badge stays
                // hidden when the view is rebuilt.
                getActivity().startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                BadgeUtils.setHaveNewSystemMessage(false);
                systemMessageBadge.setVisibility(View.GONE);
                break;
            case R.id.friend_notify:
                BadgeUtils.setHaveNewFriendMessage(false);
                getActivity().startActivity(new Intent(getActivity(), UserFriendNotifyActivity.class));
                friendMessageBadge.setVisibility(View.GONE);
                UmengUtils.onEvent("message_user");
                // Key 107 also reaches this fragment's own handler, which hides the my-message
                // badge, as well as any other subscriber.
                EventBusUtils.post(107);
                break;
            case R.id.family_notify:
                BadgeUtils.setHaveNewFamilyMessage(false);    //删除家通知角标
                getActivity().startActivity(new Intent(getActivity(), UserFamilyNotifyActivity.class));
                familyMessageBadge.setVisibility(View.GONE);
                UmengUtils.onEvent("message_user");
                EventBusUtils.post(107);
                break;
            case R.id.my_comment:
                startActivity(new Intent(getContext(), UserCommentActivity.class));
                break;
            case R.id.my_message:
                Intent myMessageIntent = new Intent(getActivity(), UserMessageActivity.class);
                // The flag is read into the extra before it is cleared; swapping these steps would
                // always send false. The my-message badge view is not hidden here.
                myMessageIntent.putExtra("isNewMessage", BadgeUtils.isHaveNewMessage());
                startActivity(myMessageIntent);
                BadgeUtils.setHaveNewMessage(false);
                UmengUtils.onEvent("message_news_feed");
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            //我的动态
            case 9:
                // Updates for keys 9, 121, 122 and 123 are posted to the activity's UI thread; key
                // 107 sets visibility directly.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myMessageBadge.setVisibility(View.VISIBLE);
                    }
                });
                break;

            //系统消息
            case 121:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        systemMessageBadge.setVisibility(View.VISIBLE);
                    }
                });
                break;
            //朋友通知
            case 122:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        friendMessageBadge.setVisibility(View.VISIBLE);
                    }
                });
                break;
            //家通知
            case 123:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        familyMessageBadge.setVisibility(View.VISIBLE);
                    }
                });
                break;

            //设置最近聊天列表界面的高度
            case 148:
                // Reapplies the height from the stored count without a new query, so the
                // network-type term is worked out again.
                setFrameLayoutHeight(conversationSize);
                break;

            //重新获取会话列表
            case 117:
                // Keys 117 and 124 both start a fresh query; the result arrives in
                // RongYunResultCallback.
                RongIMClient.getInstance().getConversationList(rongYunResultCallback);
                break;

            //隐藏“我的动态”角标
            case 107:
                myMessageBadge.setVisibility(View.GONE);
                break;

            //更新最近聊天界面列表UI
            case 124:
                RongIMClient.getInstance().getConversationList(rongYunResultCallback);
                break;
        }
    }

    private void buildConversationList() {
        // The child FragmentManager restores the list fragment after recreation; this check keeps
        // a second one from being added into chat_list.
        if (getChildFragmentManager().findFragmentById(R.id.chat_list) != null) {
            return;
        }
        ConversationListFragment listFragment = new DwConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        listFragment.setUri(uri);
        // commitAllowingStateLoss lets the add go through after state has been saved, without
        // throwing, though the add can then be lost on restore.
        getChildFragmentManager().beginTransaction().add(R.id.chat_list, listFragment).commitAllowingStateLoss();
    }

    /**
     * 根据是否有新的系统消息，设置角标
     */
    private void checkUpNewSystemMessage() {
        if (BadgeUtils.isHaveNewSystemMessage()) {
            systemMessageBadge.setVisibility(View.VISIBLE);
        } else {
            systemMessageBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 根据是否有新的朋友通知，设置角标
     */
    private void checkUpNewFriendMessage() {
        if (BadgeUtils.isHaveNewFriendMessage()) {
            friendMessageBadge.setVisibility(View.VISIBLE);
        } else {
            friendMessageBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 根据是否有新的家通知，设置角标
     */
    private void checkUpNewFamilyMessage() {
        if (BadgeUtils.isHaveNewFamilyMessage()) {
            familyMessageBadge.setVisibility(View.VISIBLE);
        } else {
            familyMessageBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the my-message flag that the my_message click reads into its extra.
     */
    private void checkUpNewMyMessage() {
        if (BadgeUtils.isHaveNewMessage()) {
            myMessageBadge.setVisibility(View.VISIBLE);
        } else {
            myMessageBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every conversation-list query made by this fragment.
     */
    class RongYunResultCallback extends RongIMClient.ResultCallback<List<Conversation>> {

        @Override
        public void onSuccess(List<Conversation> conversations) {
            // A null list counts as 0 conversations, which leads to the 1-pixel height below.
            conversationSize = (conversations == null) ? 0 : conversations.size();
            setFrameLayoutHeight(conversationSize);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // Errors are only logged; the container keeps its previous height.
            XLog.e(LOG_TAG, "最近聊天页面加载失败,value:" + errorCode.getValue() + ",message:" + errorCode.getMessage());
        }
    }

    /**
     * 根据会话数量设置最近聊天列表的高度，无网络时额外加上提示条的高度
     */
    public void setFrameLayoutHeight(int conversationSize) {
        // Worked case: 3 conversations give dp480 = 192. With network type 0, dp48 becomes 48, and
        // the height is dp2px(192) + dp2px(48); each term is converted on its own.
        int dp480 = 64 * conversationSize;
        int dp48 = 0;
        try {
            int networkType = SystemUtils.getNetworkType(getActivity());
            // The 48 dp tip bar is added on every call while offline. The flag records the
            // offline state until the network comes back and resets it.
            if (networkType == 0) {
                //网络打开和关闭才需要进行计算
                dp48 = 48;
                if (isHaveNetWork) {
                    isHaveNetWork = false;
                }
            } else {
                isHaveNetWork = true;
            }
            LinearLayout.LayoutParams layoutParams = null;
            // When the converted list height is under one pixel, as with zero conversations, the
            // container gets height 1 and the 48 dp term is left out.
            if (DisplayUtils.dp2px(dp480) < 1) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(dp480) + DisplayUtils.dp2px(dp48));
            }
            //设置最近聊天列表的高度
            chatList.setLayoutParams(layoutParams);
        } catch (Throwable e) {
            // Any Throwable from the network lookup, the conversion or setLayoutParams is only
            // printed; the container keeps its previous height.
            e.printStackTrace();
        }
    }
}
