// Stand-in for the IM SDK's conversation: sends through ImServer as the logged-in user.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /** Group messages only; the result comes on the main thread. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        String sender = TIMManager.getInstance().getLoginUser();
        final int code = sender == null ? BaseConstants.ERR_SDK_NOT_LOGGED_IN
                : type != TIMConversationType.Group ? BaseConstants.ERR_SVR_GROUP_PERMISSION_DENY
                : ImServer.send(peer, sender, msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(code, "send failed: " + code);
                }
            }
        });
    }
}
