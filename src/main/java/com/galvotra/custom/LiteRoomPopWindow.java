/*
 * Popup listing chat room actions (close, leave, mute, cancel mute) that turns each button tap
 * into a call on a registered listener. The window spans the parent width, wraps its content
 * height and takes focus. isSilence shows only the mute button that fits the current state.
 */
package com.galvotra.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galvotra.lite.R;

public class LiteRoomPopWindow extends PopupWindow implements View.OnClickListener {

    Button chatroom_mute, cancel_chatroom_mute;

    public LiteRoomPopWindow(Context context) {
        super(context);
        View roomView = LayoutInflater.from(context).inflate(R.layout.chatroom_popwindow, null);
        // 设置PopupWindow的View
        setContentView(roomView);
        // 设置PopupWindow弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取焦点
        setFocusable(true);

        chatroom_mute = roomView.findViewById(R.id.chatroom_mute);
        chatroom_mute.setOnClickListener(this);
        cancel_chatroom_mute = roomView.findViewById(R.id.cancel_chatroom_mute);
        cancel_chatroom_mute.setOnClickListener(this);
        roomView.findViewById(R.id.chatroom_out).setOnClickListener(this);
        roomView.findViewById(R.id.chatroom_close).setOnClickListener(this);

        setAnimationStyle(R.style.chat_popwindow_anim_style);
        setOutsideTouchable(true);
    }

    /**
     * The listener must be set before any tap, since it is called without a null check.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chatroom_close) {
            onChatRoomListener.setClose();
        } else if (view.getId() == R.id.cancel_chatroom_mute) {
            //取消禁言
            onChatRoomListener.cancelMute();
        } else if(view.getId() == R.id.chatroom_out){
            //退出
            onChatRoomListener.setOut();
        }else if (view.getId() == R.id.chatroom_mute) {
            //打开禁言
            onChatRoomListener.setMute();
        }
    }

    public interface OnChatRoomListener {


        void setClose();

        void cancelMute();

        void setOut();

        void setMute();

    }

    private OnChatRoomListener onChatRoomListener;

    public void setOnChatRoomListener(OnChatRoomListener onChatRoomListener) {
        this.onChatRoomListener = onChatRoomListener;
    }

    /**
     * true hides the mute button and shows cancel mute; false does the reverse, so exactly one of
     * the two is visible.
     */
    public void isSilence(boolean isSilence) {
        chatroom_mute.setVisibility(isSilence ? View.GONE : View.VISIBLE);
        cancel_chatroom_mute.setVisibility(isSilence ? View.VISIBLE : View.GONE);
    }
}
