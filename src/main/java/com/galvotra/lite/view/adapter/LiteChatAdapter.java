/*
 * Keeps a list of chat messages, or only question messages when built in question mode, and shows
 * each one as a nickname and text row. When the adapter is allowed to mute or kick, tapping
 * another user's row opens a LiteRoomPopWindow. The adapter asks the Tencent IM group manager
 * whether that user is currently muted and passes the answer to the window. The window's mute,
 * unmute, kick and close actions go to OnItemClickListener. setRoomId, setAccountId and
 * updateOutUsers should be called before taps, because the tap checks read roomId, accountId and
 * outUsets.
 */
package com.galvotra.lite.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.galvotra.custom.LiteRoomPopWindow;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.R;
import com.galvotra.lite.model.entity.LiteChatItemMessage;

import java.util.ArrayList;
import java.util.List;

public class LiteChatAdapter extends RecyclerView.Adapter<LiteChatAdapter.MyViewHolder> {

    private static final String TAG = "LiteChatAdatper";

    /**
     * The constructor replaces this list with the caller's own list object, so addMessageItem and
     * addTopMsg write into that shared list.
     */
    private List<LiteChatItemMessage> liteChatItemMessages = new ArrayList<>();
    /**
     * One builder is reused for every bind and cleared at the start of each, to hold the message
     * format tag.
     */
    private StringBuilder format = new StringBuilder();
    private static final String FORMAT_STRING = "STRING";
    private static final String FORMAT_ARRAY = "ARRAY";
    private static final String FORMAT_MAP = "MAP";
    private static final String FORMAT_NUMBER = "NUMBER";
    private static final String STRING_COLON = ": ";
    private OnItemClickListener onItemClickListener;

    /**
     * The user id of the presenter, who can never be muted or kicked from this menu; it is 0 until
     * setAccountId is called.
     */
    private int accountId;
    //是否可以踢出用户
    private boolean setOut;
    //是否可以禁言用户
    private boolean setMute;
    //是否可以关闭
    private boolean setClose;
    //是否是提问
    private boolean isQuestion;

    //已踢出房间的用户
    private List<Long> outUsets;

    /**
     * Sent as a string group id to the IM member lookup; it is 0 until setRoomId is called.
     */
    private long roomId;
    private Activity activity;

    /**
     * Leaves activity null and every flag false; binding and taps rely on the other constructor's
     * values.
     */
    public LiteChatAdapter() {

    }

    public LiteChatAdapter(Activity activity, boolean setMute, boolean setOut, boolean setClose, boolean isQuestion, List<LiteChatItemMessage> liteChatItemMessages) {
        Log.i(TAG, "LiteChatAdapter ");
        this.activity = activity;
        this.liteChatItemMessages = liteChatItemMessages;
        this.setMute = setMute;
        this.setOut = setOut;
        this.setClose = setClose;
        this.isQuestion = isQuestion;
    }

    public void setSetMute(boolean setMute) {
        this.setMute = setMute;
    }

    public void setSetOut(boolean setOut) {
        this.setOut = setOut;
    }

    public void setSetClose(boolean setClose) {
        this.setClose = setClose;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A message is appended only when its type matches the mode. With isQuestion true, a
     * TYPE_LIVE_CHAT message is dropped; with isQuestion false, a TYPE_LIVE_ASK message is
     * dropped.
     */
    public void addMessageItem(LiteChatItemMessage liteChatItemMessage) {

        //提问模式只接收提问消息，否则只接收聊天消息
        if (isQuestion){
            if (!liteChatItemMessage.getType().equals(LiteChatItemMessage.TYPE_LIVE_ASK)){
                Log.i(TAG, "message is not ask:  ");
                return;
            }
        }else {
            if (!liteChatItemMessage.getType().equals(LiteChatItemMessage.TYPE_LIVE_CHAT)){
                return;
            }
        }

        Log.i(TAG, "message is ask:  ");

        // Appended at the end and announced as a single insert; with 4 rows, the new one becomes
        // index 4 after the add.
        liteChatItemMessages.add(liteChatItemMessage);
        notifyItemInserted(liteChatItemMessages.size() - 1);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.chat_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        //解析msg
        format.setLength(0);
        format.append(liteChatItemMessages.get(position).getFormat());
        // Only FORMAT_STRING writes the message text. ARRAY, MAP, NUMBER and any unknown format
        // leave msgTv empty. A null format appends as "null" and matches no case.
        myViewHolder.msgTv.setText("");
        switch (format.toString()) {
            case FORMAT_ARRAY:
                break;
            case FORMAT_MAP:
                break;
            case FORMAT_NUMBER:

                break;
            case FORMAT_STRING:
                myViewHolder.msgTv.setText(liteChatItemMessages.get(position).getData().toString());
                break;
        }
        //显示用户名和msg
        myViewHolder.userNameTv.setText(liteChatItemMessages.get(position).getUserNick() + STRING_COLON);

        // A new listener is set on every bind, and it captures the position it was bound with.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("LiteChatAdapter", "onClick");
                //如果是点击的自己则返回
                if (liteChatItemMessages.get(position).getUserId() == BaseUserInfoUtils.getUserId() ) {
                    return;
                }

                //有禁言或踢出权限时，可以点击某用户控制禁言或者踢出
                if (setOut || setMute) {
                    if (liteChatItemMessages.get(position).getRole() == 1) {
                        Toast.makeText(activity, "该用户是监护人，不能禁言或者踢出房间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (liteChatItemMessages.get(position).getUserId() == accountId) {
                        Toast.makeText(activity, "该用户是主讲人，不能禁言或者踢出房间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // outUsets is null until updateOutUsers is called; while it is null, the
                    // already-kicked check is skipped.
                    if (outUsets!=null){
                        if (outUsets.contains(liteChatItemMessages.get(position).getUserId())){
                            Toast.makeText(activity, "该用户已踢出房间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    Log.i("LiteChatAdapter", "setOut  " + setOut);
                    // A new window is built for each tap, so no state carries over from one tap to
                    // the next.
                    final LiteRoomPopWindow chatPopWindow = new LiteRoomPopWindow(activity);
                    List<String> list = new ArrayList<>();
                    list.add(String.valueOf(liteChatItemMessages.get(position).getUserId()));
                    // The lookup is asynchronous and the window is shown right after this call, so
                    // the mute state can arrive once the window is already open; onError leaves it
                    // untouched.
                    TIMGroupManager.getInstance().getGroupMembersInfo(String.valueOf(roomId), list, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                            if (timGroupMemberInfos != null && timGroupMemberInfos.size() > 0) {
                                TIMGroupMemberInfo memberInfo = timGroupMemberInfos.get(0);
                                long time = memberInfo.getSilenceSeconds();
                                // The silence value is read as an end time in epoch seconds. For
                                // example, 1,700,000,000 becomes 1,700,000,000,000 ms, and the
                                // user counts as muted while the current millisecond time is below
                                // that.
                                boolean isSilence = ( System.currentTimeMillis() < time * 1000 );
                                chatPopWindow.isSilence(isSilence);
                            }
                        }
                    });


                    // Each action checks role 1 again before calling the listener. Mute and unmute
                    // pass the user id as a String, while kick passes it as a long.
                    chatPopWindow.setOnChatRoomListener(new LiteRoomPopWindow.OnChatRoomListener() {
                        @Override
                        public void setMute() {
                            if (liteChatItemMessages.get(position).getRole() == 1) {
                                Toast.makeText(activity, "当前用户为监护人，不可禁言", Toast.LENGTH_SHORT).show();
                            } else {
                                onItemClickListener.setMute(String.valueOf(liteChatItemMessages.get(position).getUserId()));
                                chatPopWindow.dismiss();
                            }
                        }

                        @Override
                        public void cancelMute() {
                            if (liteChatItemMessages.get(position).getRole() == 1) {
                                Toast.makeText(activity, "当前用户为监护人，不可取消禁言", Toast.LENGTH_SHORT).show();
                            } else {
                                onItemClickListener.cancelMute(String.valueOf(liteChatItemMessages.get(position).getUserId()));
                                chatPopWindow.dismiss();
                            }
                        }

                        @Override
                        public void setOut() {

                            if (liteChatItemMessages.get(position).getRole() == 1) {
                                Toast.makeText(activity, "当前用户为监护人，不可踢出主播间", Toast.LENGTH_SHORT).show();
                            } else if (liteChatItemMessages.get(position).getUserId() == accountId) {
                                Toast.makeText(activity, "当前用户为主讲人，不可踢出主播间", Toast.LENGTH_SHORT).show();
                            } else {
                                onItemClickListener.setOut(liteChatItemMessages.get(position).getUserId());
                                chatPopWindow.dismiss();
                            }
                        }

                        // Close is sent to the listener only if one is set, and the window is
                        // dismissed either way.
                        @Override
                        public void setClose() {

                            if (onItemClickListener != null) {
                                onItemClickListener.setClose();
                            }
                            chatPopWindow.dismiss();
                        }
                    });

                    // Anchored to the bottom of the activity's decor view, so the window opens
                    // over the whole screen and not over the row.
                    chatPopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return liteChatItemMessages.size();
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getAccountId(){
        return accountId;
    }

    /**
     * Keeps a reference to the caller's list instead of copying it, so later changes to that list
     * are seen by the next tap.
     */
    public void updateOutUsers(List<Long> outUsets){
        this.outUsets = outUsets;
    }

    /**
     * Inserts older messages in front of the current ones. Every existing position shifts (with 3
     * rows and 2 added, old row 0 becomes row 2), so the whole list is refreshed.
     */
    public void addTopMsg(List<LiteChatItemMessage> chatItemMessages){
        liteChatItemMessages.addAll(0,chatItemMessages);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTv;
        TextView msgTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameTv = itemView.findViewById(R.id.chat_item_user);
            msgTv = itemView.findViewById(R.id.chat_item_msg);
        }
    }

    /**
     * Implemented by the host, which carries out the real mute, unmute, kick or close for the user
     * id given.
     */
    public interface OnItemClickListener {

        void setMute(String userId);


        void cancelMute(String userId);

        void setOut(long userId);


        void setClose();
    }
}
