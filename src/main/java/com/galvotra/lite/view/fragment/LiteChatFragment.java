/*
 * Shows a live room's chat list and input bar, fed by a presenter that delivers group messages
 * through showMessage. onCreate reads the room id, the mute/kick/close flags, the audience flag
 * and the role from the arguments and attaches the presenter. onCreateView builds the views and
 * registers the group message listener. For audience members it also calls applyJoinGroup and logs
 * into the IM service when the current IM login is missing or differs from the stored IM id.
 * Incoming messages trigger a refresh through the host's listener, finish the activity on close,
 * or are appended to an adapter that is created on the first chat message.
 */
package com.galvotra.lite.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.galvotra.custom.ExpandTextView;
import com.galvotra.custom.SoftKeyboardSizeWatchLayout;
import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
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

/**
 * @description :聊天室fragment
 */
public class LiteChatFragment extends BaseFragment implements ILiteChatView<LiteChatItemMessage,LiteOpenRoom>, View.OnClickListener {
    private SoftKeyboardSizeWatchLayout linearLayout;
    private Button sendChatBtn;
    private EditText chatEt;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter when it is built; once the adapter exists, later messages
     * go through addMessageItem instead.
     */
    List<LiteChatItemMessage> liteChatItemMessages=new ArrayList<>();
    ILiteChatPresenterImpl iLiteChatPresenter=new ILiteChatPresenterImpl();
    private LiteChatAdapter liteChatAdapter;
    /**
     * These three flags are passed to the adapter's constructor. A setter called before the first
     * chat message only updates the field, and the value takes effect when the adapter is created.
     */
    private boolean setMute;
    private boolean setOut;
    private boolean setClose;
    private long roomId;
    private ExpandTextView expandTextView;
    private int role;//身份角色
    private LinearLayout inputRoot;
    /**
     * Forwards to the adapter if it already exists, then keeps the value for an adapter built
     * later.
     */
    public void setSetClose(boolean setClose) {
        if (liteChatAdapter !=null) liteChatAdapter.setSetClose(setClose);
        this.setClose = setClose;
    }

    public void setSetMute(boolean setMute) {
        if (liteChatAdapter != null) liteChatAdapter.setSetMute(setMute);
        this.setMute = setMute;
    }

    public void setSetOut(boolean setOut) {
        if (liteChatAdapter != null) liteChatAdapter.setSetOut(setOut);
        this.setOut = setOut;
    }

    private boolean isAudience;//是否为听众进入房间
    /**
     * Ids of users kicked during this fragment's life; the adapter gets this list on creation and
     * after each kick, and dissGroup clears it.
     */
    private List<Long> outUsers;
    /**
     * Only copied into the adapter when it is created, so it must be set before the first chat
     * message to reach it.
     */
    private int accountId;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outUsers=new ArrayList<>();
        iLiteChatPresenter.attachView(this);
        // getArguments() must be non-null here; a missing roomId falls back to 0 and missing flags
        // to false.
        roomId = getArguments().getLong("roomId", 0);
        setMute=getArguments().getBoolean("setMute",false);
        setOut=getArguments().getBoolean("setOut",false);
        setClose=getArguments().getBoolean("setClose",false);
        isAudience = getArguments().getBoolean("isAudience", false);
        role=getArguments().getInt("role",0);
        Log.i("LiteChatFragment","onCreate");
    }

    @Override
    public void onLazyLoad() {
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("LiteChatFragment","onCreateView");
        View view_popwindow = inflater.inflate(R.layout.chat_for_audi_layout, null);
        linearLayout = (SoftKeyboardSizeWatchLayout) view_popwindow.findViewById(R.id.chat_for_audi_root);
        inputRoot = (LinearLayout) view_popwindow.findViewById(R.id.chat_popwindow_input_root);
        sendChatBtn = (Button) view_popwindow.findViewById(R.id.chat_popwindow_btn);
        sendChatBtn.setOnClickListener(this);
        chatEt = (EditText) view_popwindow.findViewById(R.id.chat_popwindow_et);
        chatEt.setOnClickListener(this);
        // Requires the layout to define a hint; it is re-applied at 14 dp.
        setEditTextHintWithSize(chatEt, chatEt.getHint().toString(),14);
        recyclerView = view_popwindow.findViewById(R.id.chat_for_audi_rv);
        final LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // When the view is rebuilt after messages have arrived, the existing adapter is reattached
        // so earlier messages stay visible.
        if (liteChatAdapter != null) recyclerView.setAdapter(liteChatAdapter);
        // Registered on every view creation but removed only in onDestroy.
        iLiteChatPresenter.registerGroupMsgListener();
        if (isAudience) {
            iLiteChatPresenter.applyJoinGroup(String.valueOf(roomId));
            // Logs in again when no IM user is logged in or the logged-in user is not this app
            // user's IM id.
            if (TIMManager.getInstance().getLoginUser() == null
                    || !TIMManager.getInstance().getLoginUser().equals(BaseUserInfoUtils.getImId())) {
                TecentConnection.getInstance().login();
            }
        }
        // Moves the input row up by the keyboard height, for example by -800 px for an 800 px
        // keyboard, and back to 0 when the keyboard closes.
        linearLayout.addResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int keyboardHeight) {
                inputRoot.setTranslationY(-keyboardHeight);
            }
            @Override
            public void OnSoftClose() {
                inputRoot.setTranslationY(0);
            }
        });
        expandTextView=(ExpandTextView) view_popwindow.findViewById(R.id.chat_for_audi_report);
        expandTextView.setMaxLines(2);
        // Width of the display in pixels, which the view uses to lay out its two collapsed lines.
        expandTextView.initWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        expandTextView.setCloseText("直播公告：欢迎来到直播间！直播加你严禁出现违法违规,低俗色情，吸烟酗酒等内容，若有违法行为，我们将在发现后第一时间封闭直播间，并按照相应法律法规进行处罚");
        expandTextView.setOnClickListener(new ExpandTextView.OnClickListener() {
            @Override
            public void onClick() {
                // The web activity is looked up by class name at runtime, and a failed lookup is
                // only printed.
                Class<?> forName = null;
                try {
                   forName = Class.forName("com.galvotra.filepickerlib.filepicker.web.tencentx5.X5WebViewActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent1 = new Intent(getActivity(), forName);
                intent1.putExtra("mTitle", getResources().getString(R.string.lite_family_publish));
                intent1.putExtra("mUrl", "http://m.company.example/html/livenotice.html");
                startActivity(intent1);
            }
        });
        return view_popwindow;
    }
    /**
     * Wraps the hint in a span whose size is in dp because the second argument is true, so 14
     * gives a 14 dp hint whatever the field's text size. A null or empty hint leaves the existing
     * hint untouched.
     */
    public static void setEditTextHintWithSize(EditText et, String hintStr,@Dimension int size) {
        if (!TextUtils.isEmpty(hintStr)) {
            SpannableString ss = new SpannableString(hintStr);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size,true);  //设置大小(dp)
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            et.setHint(new SpannedString(ss));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the view is detached, so no more callbacks come in after
        // detach.
        iLiteChatPresenter.removeGroupMsgListener();
        iLiteChatPresenter.detachView();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void showMessage(LiteChatItemMessage message) {
        Log.i("LiteChatFragment",message.getType()+"");
        // Code 10017 is checked before the type and always returns, so such a message never
        // reaches the list; only the muted user sees the toast.
        if (message.getCode()==10017) {
        //被禁言
        if (message.getUserId() == BaseUserInfoUtils.getUserId()) {
            Toast.makeText(getContext(), "您已被禁言", Toast.LENGTH_SHORT).show();
        }
        return;
        }if (message.getType().equals(LiteChatItemMessage.TYPE_LIVE_REFRESH)){
            // A refresh message needs onRoomInfoUpdateListener to have been set by the host
            // beforehand.
            onRoomInfoUpdateListener.roomInfoUpdate();
        }else if (message.getType().equals(LiteChatItemMessage.TYPE_LIVE_CLOSE)){
            // Normal close and forced close are handled alike: the message data is shown as a long
            // toast and the hosting activity is finished.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), String.valueOf(message.getData()), Toast.LENGTH_LONG).show();
            Activity mActivity = getActivity();
            if (mActivity != null) mActivity.finish();
        } else if (message.getType().equals(LiteChatItemMessage.TYPE_LIVE_FORCE_CLOSE)) {
            if (getActivity() == null)
                return;
            Toast.makeText(getActivity(), String.valueOf(message.getData()), Toast.LENGTH_LONG).show();
            Activity mActivity = getActivity();
            if (mActivity != null) mActivity.finish();
        }else if (message.getType().equals(LiteChatItemMessage.TYPE_LIVE_CHAT)){
            // The first chat message creates the adapter from the current flags, room id, account
            // id and kicked users, with the message already in the list. Later messages are
            // appended to the adapter.
            if (liteChatAdapter==null){
                liteChatItemMessages.add(message);
                liteChatAdapter=new LiteChatAdapter(getActivity(),setMute,setOut,setClose,false,liteChatItemMessages);
                liteChatAdapter.setRoomId(roomId);
                liteChatAdapter.setAccountId(accountId);
                liteChatAdapter.updateOutUsers(outUsers);
                recyclerView.setAdapter(liteChatAdapter);
                liteChatAdapter.setOnItemClickListener(new LiteChatAdapter.OnItemClickListener() {
                    @Override
                    public void setMute(String memberID) {
                        // Mutes the member in this room's group. The silence length is in seconds:
                        // 2*60*60 = 7200 s, which is two hours.
                        TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(String.valueOf(roomId), memberID);
                        long time = System.currentTimeMillis()+2*60*60*1000;
                        param.setSilence(2*60*60L);
                        TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Toast.makeText(getContext(), "禁言失败", Toast.LENGTH_LONG).show();
                                Log.e("LiteChatFragment", "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                            }
                            @Override
                            public void onSuccess() {
                                Log.d("LiteChatFragment", "modifyMemberInfo succ");
                                Toast.makeText(getContext(), "禁言成功", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    @Override
                    public void cancelMute(String memberID) {
                        TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(String.valueOf(roomId), memberID);
                        // A silence length of 0 lifts the mute.
                        param.setSilence(0L);
                        TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e("LiteChatFragment", "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                                Toast.makeText(getContext(), "解禁失败", Toast.LENGTH_LONG).show();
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
                        // Only the dialog's confirm button sends the kick request; any other click
                        // does nothing.
                        PromptUtils.showPromptDialog(getContext(), "确定将" + userId + "踢出直播间吗？Ta将无法进入本场直播间", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.confirm) {
                                    LiteApi.forceOutRoom(BaseUserInfoUtils.getAccessToken(),roomId,userId).enqueue(new RequestCallback<ResultEntity>() {
                                        @Override
                                        public void onRequestSucceed(ResultEntity result) {
                                            // Code 0 marks success: the user is added to outUsers
                                            // and the adapter is refreshed. Any other code, or a
                                            // failed request, shows the server's message.
                                            if (result.getCode() == 0) {
                                                Toast.makeText(getContext(), "该用户已被踢出直播间", Toast.LENGTH_LONG).show();
                                                outUsers.add(userId);
                                                liteChatAdapter.updateOutUsers(outUsers);
                                            } else {
                                                Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        @Override
                                        public void onRequestFail(ResultEntity result) {
                                            Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                                        }
                                        @Override
                                        public void onRequestCancel() {

                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void setClose() {

                    }
                });
            }else liteChatAdapter.addMessageItem(message);
            // After each chat message, the list scrolls toward its end.
            recyclerView.smoothScrollToPosition(liteChatAdapter.getItemCount());
        }
    }
    @Override
    public void forceOutRoom(int type) {
        // Only type 1 is acted on: the user is told, the activity is finished and the view is
        // detached. Other types are ignored.
        if (type == 1) {
            Toast.makeText(getActivity(), "你已被管理员踢出直播群", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            iLiteChatPresenter.detachView();
        }
    }

    @Override
    public void dissGroup(DissGroupMessage message) {
        // Acts only for an audience member with an attached view, when the group id (parsed as a
        // long, so it must be numeric) matches this room. It then clears the kicked-user list and
        // pushes that to the adapter if one exists.
        if (isAudience&&iLiteChatPresenter.isViewAttached()&&Long.parseLong(message.getGroupId())==roomId){
            if (getActivity()!=null){
                outUsers.clear();
                if (liteChatAdapter!=null){
                    liteChatAdapter.updateOutUsers(outUsers);
                }
            }
        }
    }
    @Override
    public void netError() {
        Toast.makeText(getContext(), "网络连接失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_popwindow_btn) {
            // Non-empty text is sent to this room as a chat message with the current role, then
            // the field is cleared and the keyboard hidden. Empty input only shows a toast.
            if (!TextUtils.isEmpty(chatEt.getText())){
                iLiteChatPresenter.sendMessage(chatEt.getText().toString(),String.valueOf(roomId),LiteChatItemMessage.TYPE_LIVE_CHAT,role);
                chatEt.setText("");
                InputMethodUtils.hideSoftInput(getActivity());
            }else Toast.makeText(getActivity(), "发送内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.chat_popwindow_et) {
        }
    }

    /**
     * Set by the host; called when a refresh message arrives.
     */
    LiteChatFragment.OnRoomInfoUpdateListener onRoomInfoUpdateListener;
    public void setOnRoomInfoUpdateListener(OnRoomInfoUpdateListener onRoomInfoUpdateListener) {
        this.onRoomInfoUpdateListener = onRoomInfoUpdateListener;
    }
    public interface OnRoomInfoUpdateListener {
        void roomInfoUpdate();
    }
    /**
     * Applies to messages sent after this call.
     */
    public void updateRole(int role) {
        this.role=role;
    }
    public void setAccountId(int accountId) {
        this.accountId=accountId;
    }

}
