/*
 * Shows the question stream of a live room in a list and lets the user post a question, at most
 * one per minute. onCreate reads the room id, moderation flags, audience flag and role from the
 * arguments. For an audience, onCreateView joins the room's group, logs in to IM if needed and
 * fetches stored questions over HTTP; the live group listener is registered after that request
 * ends. Live questions arrive through showMessage and history pages through loadMsg, and both feed
 * one adapter that initAdapter creates on first use. Adapter callbacks mute, unmute or eject
 * users.
 */
package com.galvotra.lite.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.galvotra.custom.ExpandTextView;
import com.galvotra.custom.SoftKeyboardSizeWatchLayout;
import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.LiteAskMessage;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.TecentConnection;
import com.galvotra.lite.model.entity.DissGroupMessage;
import com.galvotra.lite.model.entity.LiteChatItemMessage;
import com.galvotra.lite.presenter.ILiteChatPresenterImpl;
import com.galvotra.lite.view.adapter.LiteChatAdapter;
import com.galvotra.lite.view.interfac.ILiteChatView;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

public class LiteAskFragment extends BaseFragment implements ILiteChatView<LiteChatItemMessage, LiteOpenRoom>, View.OnClickListener, XRecyclerView.LoadingListener, SwipeRefreshLayout.OnRefreshListener {


    private SoftKeyboardSizeWatchLayout softKeyboardSizeWatchLayout;
    private RecyclerView recyclerView;
    /**
     * The presenter is attached in onCreate and detached in onDestroy, so its results reach this
     * view only between those two calls.
     */
    ILiteChatPresenterImpl iLiteChatPresenter = new ILiteChatPresenterImpl();
    private EditText chatEt;
    private Button sendStrBtn;
    private long roomId;
    /**
     * This stays null until the first live message or history page arrives; every path that adds
     * messages calls initAdapter first when it is null.
     */
    private LiteChatAdapter liteChatAdapter;
    LiteChatFragment.OnRoomInfoUpdateListener onRoomInfoUpdateListener;
    private ExpandTextView expandTextView;
    private boolean setMute;
    private boolean setOut;
    private boolean setClose;
    private boolean isAudience;
    private SwipeRefreshLayout swiperefreshlayout;
    /**
     * Holds getMin from the last successful history response. onRefresh passes it back as minMsgId
     * to fetch the next page, whose items go above the existing ones.
     */
    private long msgId;

    /**
     * Each of these setters updates the adapter at once if it exists. Each also keeps the value in
     * a field so that initAdapter can hand it to an adapter built later.
     */
    public void setSetMute(boolean setMute) {
        if (liteChatAdapter != null) {
            liteChatAdapter.setSetMute(setMute);
        }
        this.setMute = setMute;
    }

    public void setSetOut(boolean setOut) {
        if (liteChatAdapter != null) {
            liteChatAdapter.setSetOut(setOut);
        }
        this.setOut = setOut;
    }

    public void setSetClose(boolean setClose) {
        if (liteChatAdapter != null) {
            liteChatAdapter.setSetClose(setClose);
        }
        this.setClose = setClose;
    }


    /**
     * Holds the time in ms at which showMessage last saw a question from the current user. The
     * value 0 means none yet, and onClick then sends without the wait check.
     */
    private long currentTime = 0;
    /**
     * This is 60,000 ms, the minimum gap between two of the user's own questions.
     */
    private final static long DISTANT_TIME = 1 * 60 * 1000;
    /**
     * Set through setAccountId and copied into the adapter by initAdapter. A user whose id equals
     * this value skips the one-minute limit in onClick.
     */
    private int accountId;
    /**
     * Holds the ids of users ejected through the adapter's setOut callback during this fragment's
     * life; the list is handed to the adapter again after each addition.
     */
    private List<Long> outUsers;
    private LinearLayout linearLayout;
    private int role;


    public LiteAskFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iLiteChatPresenter.attachView(this);
        outUsers = new ArrayList<>();
        // Keys absent from the arguments fall back to 0 or false, so roomId is 0 unless the caller
        // supplies it.
        roomId = getArguments().getLong("roomId", 0);
        setMute = getArguments().getBoolean("setMute", false);
        setOut = getArguments().getBoolean("setOut", false);
        setClose = getArguments().getBoolean("setClose", false);
        isAudience = getArguments().getBoolean("isAudience", false);
        role = getArguments().getInt("role", 0);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.chat_for_audi_ask, null);
        softKeyboardSizeWatchLayout = inflate.findViewById(R.id.chat_audi_ask_root);
        recyclerView = inflate.findViewById(R.id.chat_audi_rv);
        swiperefreshlayout = inflate.findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(this);
        recyclerView.setCameraDistance(20f);
        chatEt = inflate.findViewById(R.id.ask_popwindow_et);
        // Re-applies the layout's hint text with a 14 dp size span, so the hint's size is set
        // apart from the typed text's size.
        setEditTextHintWithSize(chatEt, chatEt.getHint().toString(), 14);
        sendStrBtn = inflate.findViewById(R.id.ask_popwindow_btn);
        sendStrBtn.setOnClickListener(this);
        linearLayout = inflate.findViewById(R.id.ask_popwindow_input_root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // When the view is recreated, the adapter that already holds the earlier messages is
        // attached to the new list.
        if (liteChatAdapter != null) recyclerView.setAdapter(liteChatAdapter);
        if (isAudience) {
            iLiteChatPresenter.applyJoinGroup(String.valueOf(roomId));
            // IM login is redone when no IM user is logged in or when the logged-in user differs
            // from the stored IM id.
            if (null == TIMManager.getInstance().getLoginUser() || !TIMManager.getInstance().getLoginUser().equals(BaseUserInfoUtils.getImId())) {
                TecentConnection.getInstance().login();
            }
        }
        softKeyboardSizeWatchLayout.addResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int i) {
                // Moves the input row up by the keyboard height i so that it stays above the
                // keyboard; OnSoftClose puts it back at 0.
                linearLayout.setTranslationY(-i);
            }

            @Override
            public void OnSoftClose() {
                linearLayout.setTranslationY(0);
            }
        });

        expandTextView = inflate.findViewById(R.id.chat_for_audi_report);
        expandTextView.setMaxLines(2);
        // The full display width is passed so that the text view can measure where its two visible
        // lines break.
        expandTextView.initWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        expandTextView.setCloseText("直播公告：欢迎来到直播间！直播加你严禁出现违法违规,低俗色情，吸烟酗酒等内容，" +
                "若有违法行为，我们将在发现后第一时间封闭直播间，并按照相应法律法规进行处罚");
        expandTextView.setOnClickListener(new ExpandTextView.OnClickListener() {
            @Override
            public void onClick() {
                Class clz = null;
                try {
                    // The notice page opens in a web activity that is found by class name at
                    // runtime and is given a title and a page address as extras.
                    clz = Class.forName("com.galvotra.filepickerlib.filepicker.web.tencentx5.X5WebViewActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), clz);
                intent.putExtra("mTitle", getResources().getString(R.string.lite_family_publish));
                intent.putExtra("mUrl", "http://m.livehost.example/html/livenotice.html");
                startActivity(intent);
            }
        });
        // Audience views can pull older questions with swipe refresh and load the first page now.
        // Other views disable refresh and only register the live listener.
        if (isAudience) {
            swiperefreshlayout.setEnabled(true);
            loadMsg(null);
        } else {
            swiperefreshlayout.setEnabled(false);
            iLiteChatPresenter.registerGroupMsgListener();
        }
        return inflate;
    }

    /**
     * Fetches one page of stored questions for the room; a null minMsgId means the first page. For
     * the first page, the group listener is registered when the request ends, whether it succeeds,
     * fails or is cancelled, so live messages are handled only after the history request.
     */
    private void loadMsg(final Long minMsgId) {
        LiteApi.getAskMessage(BaseUserInfoUtils.getAccessToken(), roomId, minMsgId).enqueue(new RequestCallback<LiteAskMessage>() {
            @Override
            public void onRequestSucceed(LiteAskMessage ask) {
                if (minMsgId == null) {
                    iLiteChatPresenter.registerGroupMsgListener();
                }
                if (ask.getCode() == 0) {
                    swiperefreshlayout.setRefreshing(false);
                    // msgId is updated even when the page is empty, so the next refresh starts
                    // from the server's reported minimum.
                    msgId = ask.getMin();
                    if (ask.getData() != null && ask.getData().size() > 0) {
                        if (liteChatAdapter == null) {
                            initAdapter();
                        }
                        // Each row from the server becomes a string-format chat item carrying the
                        // author's id, role and nickname, the content and the creation time.
                        List<LiteChatItemMessage> msg = new ArrayList<>();
                        for (LiteAskMessage.DataBean bean : ask.getData()) {
                            LiteChatItemMessage item = new LiteChatItemMessage();
                            item.setUserId(bean.getUserId());
                            item.setRole(bean.getRole());
                            item.setUserNick(bean.getNickname());
                            item.setData(bean.getContent());
                            item.setFormat(LiteChatItemMessage.FORMAT_STRING);
                            item.setTimestamp(bean.getCreateTime());
                            msg.add(item);
                        }
                        // The whole page is handed to the adapter in one addTopMsg call, which
                        // takes it above the messages already shown.
                        liteChatAdapter.addTopMsg(msg);
                    }
                } else {
                    // A nonzero code shows the server's message text to the user.
                    Toast.makeText(getContext(), ask.getMsg(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onRequestFail(LiteAskMessage liteAskMessage) {
                swiperefreshlayout.setRefreshing(false);
                if (minMsgId == null) {
                    iLiteChatPresenter.registerGroupMsgListener();
                }
            }

            @Override
            public void onRequestCancel() {
                swiperefreshlayout.setRefreshing(false);
                if (minMsgId == null) {
                    iLiteChatPresenter.registerGroupMsgListener();
                }
            }
        });
    }

    /**
     * Wraps the whole hint in an AbsoluteSizeSpan. Because the span's second argument is true,
     * textSize counts in dp. Empty or null text leaves the current hint unchanged.
     */
    public static void setEditTextHintWithSize(EditText editText, String text, @Dimension int textSize) {
        if (!TextUtils.isEmpty(text)) {
            SpannableString ss = new SpannableString(text);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }
    }

    /**
     * Runs when BaseFragment's gates open and repeats the audience join and IM login check from
     * onCreateView.
     */
    @Override
    public void onLazyLoad() {
        if (isAudience) {
            iLiteChatPresenter.applyJoinGroup(String.valueOf(roomId));
            if (null == TIMManager.getInstance().getLoginUser() || !TIMManager.getInstance().getLoginUser().equals(BaseUserInfoUtils.getImId())) {
                TecentConnection.getInstance().login();
            }
        }
    }

    @Override
    public void onDestroy() {
        iLiteChatPresenter.detachView();
        super.onDestroy();
    }

    /**
     * A message with code 10017 only raises a toast, and only when it names the current user; it
     * is never listed. Messages of any type other than TYPE_LIVE_ASK are dropped. A question from
     * the current user stamps currentTime, which starts the one-minute window that onClick checks.
     */
    @Override
    public void showMessage(LiteChatItemMessage liteChatItemMessage) {
        Log.i("LiteAskFragment", "userRole:  " + role);
        if (liteChatItemMessage.getCode() == 10017) {
            if (liteChatItemMessage.getUserId() == BaseUserInfoUtils.getUserId()) {
                Toast.makeText(getContext(), "您已被禁言", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (!liteChatItemMessage.getType().equals(LiteChatItemMessage.TYPE_LIVE_ASK)) {
            return;
        }
        if (BaseUserInfoUtils.getUserId() == liteChatItemMessage.getUserId()) {
            currentTime = System.currentTimeMillis();
            Log.i("LiteAskFragment", "userInfo role:  " + role);
            Log.i("LiteAskFragment", "liteChatItemMessage role:  " + liteChatItemMessage.getRole());
        }
        // The first message goes into the backing list before initAdapter builds the adapter over
        // that list. Later messages go through addMessageItem.
        if (liteChatAdapter == null) {
            liteChatItemMessages.add(liteChatItemMessage);
            initAdapter();
        } else {
            liteChatAdapter.addMessageItem(liteChatItemMessage);
        }
        recyclerView.smoothScrollToPosition(liteChatAdapter.getItemCount());
    }

    /**
     * The backing list handed to the adapter's constructor; showMessage adds to it only before the
     * adapter exists.
     */
    List<LiteChatItemMessage> liteChatItemMessages = new ArrayList<>();

    /**
     * Builds the adapter from the current moderation flags, room, account and ejected users,
     * attaches it to the list and wires the moderation actions to the room's group and the HTTP
     * API.
     */
    private void initAdapter() {
        liteChatAdapter = new LiteChatAdapter(getActivity(), setMute, setOut, setClose, true, liteChatItemMessages);
        liteChatAdapter.setRoomId(roomId);
        liteChatAdapter.setAccountId(accountId);
        liteChatAdapter.updateOutUsers(outUsers);
        recyclerView.setAdapter(liteChatAdapter);
        liteChatAdapter.setOnItemClickListener(new LiteChatAdapter.OnItemClickListener() {
            @Override
            public void setMute(final String imId) {
                // The group id is the room id as a string. The outcome of the call is only shown
                // in a toast and logged, with no change to local state.
                TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(String.valueOf(roomId), imId);
                // Silence is set in seconds to DateUtils.HOUR_IN_MILLIS * 2 / DateUtils.SECOND_IN_MILLIS, which is 7,200.
                param.setSilence(DateUtils.HOUR_IN_MILLIS * 2 / DateUtils.SECOND_IN_MILLIS);
                TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(getContext(), "禁言失败", Toast.LENGTH_LONG).show();
                        Log.e("LiteChatFragment", "modifyMemberInfo failed, code:" + code + "|msg: " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        Toast.makeText(getContext(), "禁言成功", Toast.LENGTH_LONG).show();
                        Log.d("LiteChatFragment", "modifyMemberInfo succ");
                    }
                });
            }

            @Override
            public void cancelMute(final String imId) {
                TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(String.valueOf(roomId), imId);
                // A silence of 0 lifts the mute for this member.
                param.setSilence(0);
                TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(getContext(), "解禁失败", Toast.LENGTH_LONG).show();
                        Log.e("LiteChatFragment", "modifyMemberInfo failed, code:" + code + "|msg: " + msg);
                    }

                    @Override
                    public void onSuccess() {
                        Toast.makeText(getContext(), "解禁成功", Toast.LENGTH_LONG).show();
                        Log.d("LiteChatFragment", "cancel mute succ");
                    }
                });
            }

            @Override
            public void setOut(final long userId) {
                // Ejection goes through the HTTP API. Only a response code of 0 records the user
                // in outUsers and refreshes the adapter; any other code, or a failed request,
                // shows the server's message.
                LiteApi.forceOutRoom(BaseUserInfoUtils.getAccessToken(), roomId, userId).enqueue(new RequestCallback<ResultEntity>() {
                    @Override
                    public void onRequestSucceed(ResultEntity resultEntity) {
                        if (resultEntity.getCode() == 0) {
                            Toast.makeText(getContext(), "该用户已被踢出直播间", Toast.LENGTH_LONG).show();
                            outUsers.add(userId);
                            liteChatAdapter.updateOutUsers(outUsers);
                        } else {
                            Toast.makeText(getContext(), resultEntity.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onRequestFail(ResultEntity resultEntity) {
                        Toast.makeText(getContext(), resultEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
            }

            @Override
            public void setClose() {
            }
        });
    }


    /**
     * A question is sent at once while currentTime is 0. Otherwise it is sent only when 60,000 ms
     * or more have passed since currentTime, or when the user is the account holder. For example,
     * an own question seen at t=100,000 and a click at t=130,000 give 30,000 < 60,000, so a toast
     * appears and the text stays. Each send goes to the group through sendMessage and to the
     * server through saveAskMessage, and then the input is cleared.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ask_popwindow_btn) {
            if (!TextUtils.isEmpty(chatEt.getText())) {
                if (currentTime == 0) {
                    iLiteChatPresenter.sendMessage(chatEt.getText().toString(), String.valueOf(roomId), LiteChatItemMessage.TYPE_LIVE_ASK, role);
                    iLiteChatPresenter.saveAskMessage(roomId, chatEt.getText().toString());
                    chatEt.setText("");
                } else {
                    if (System.currentTimeMillis() - currentTime >= DISTANT_TIME || BaseUserInfoUtils.getUserId() == accountId) {
                        iLiteChatPresenter.sendMessage(chatEt.getText().toString(), String.valueOf(roomId), LiteChatItemMessage.TYPE_LIVE_ASK, role);
                        iLiteChatPresenter.saveAskMessage(roomId, chatEt.getText().toString());
                        chatEt.setText("");
                    } else {
                        Toast.makeText(getActivity(), "一分钟内只能提问一次哦", Toast.LENGTH_SHORT).show();
                    }
                }
                // The keyboard is hidden after any non-empty attempt, whether the question was
                // sent or blocked by the wait.
                InputMethodUtils.hideSoftInput(getActivity());
            } else {
                Toast.makeText(getActivity(), "发送内容不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    public void setOnRoomInfoUpdateListener(LiteChatFragment.OnRoomInfoUpdateListener onRoomInfoUpdateListener) {
        this.onRoomInfoUpdateListener = onRoomInfoUpdateListener;
    }

    @Override
    public void dissGroup(DissGroupMessage dissGroupMessage) {

    }

    @Override
    public void netError() {

    }

    public interface OnRoomInfoUpdateListener {
        void roomInfoUpdate();
    }

    @Override
    public void forceOutRoom(int code) {

    }


    /**
     * Later sendMessage calls use the new role; the adapter does not receive it.
     */
    public void updateRole(int role) {
        this.role = role;
    }


    /**
     * This only reaches an adapter built after this call, because initAdapter copies the value.
     * The rate-limit check in onClick reads the field on every click.
     */
    public void setAccountId(int userId) {
        this.accountId = userId;
    }


    /**
     * msgId is a primitive that gets boxed, so it is never null here. A refresh therefore never
     * re-registers the group listener, and before any successful response it passes 0.
     */
    @Override
    public void onRefresh() {
        loadMsg(msgId);
    }
}
