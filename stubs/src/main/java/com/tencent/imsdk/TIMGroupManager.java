// Stand-in for the IM SDK's group manager: joins, member mutes and member info kept by ImServer.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.util.List;

/**
 * Results come from ImServer in this process. getGroupList always fails here, unlike the IM SDK,
 * which returns the user's groups. applyJoinGroup joins any existing group at once, ignoring the
 * reason, with no approval step. modifyMemberInfo changes only the mute.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        String user = TIMManager.getInstance().getLoginUser();
        answer(user == null ? BaseConstants.ERR_SDK_NOT_LOGGED_IN : ImServer.join(groupId, user), callback);
    }

    /** The stand-in keeps no per-user group list. */
    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(BaseConstants.ERR_SVR_GROUP_PERMISSION_DENY, "group list is not kept by the stand-in");
            }
        });
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callback) {
        answer(ImServer.setSilence(param.getGroupId(), param.getIdentifier(), param.getSilence()), callback);
    }

    public void getGroupMembersInfo(String groupId, List<String> users, final TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        final List<TIMGroupMemberInfo> infos = ImServer.members(groupId, users);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (infos == null) {
                    callback.onError(BaseConstants.ERR_SVR_GROUP_NOT_FOUND, "no such group");
                } else {
                    callback.onSuccess(infos);
                }
            }
        });
    }

    private void answer(final int code, final TIMCallBack callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, "failed: " + code);
                }
            }
        });
    }

    public static class ModifyMemberInfoParam {
        private final String groupId;
        private final String userID;
        private long silence;

        public ModifyMemberInfoParam(String groupId, String userID) {
            this.groupId = groupId;
            this.userID = userID;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getIdentifier() {
            return userID;
        }

        /** Mute length in seconds; 0 lifts the mute. */
        public ModifyMemberInfoParam setSilence(long silence) {
            this.silence = silence;
            return this;
        }

        public long getSilence() {
            return silence;
        }
    }
}
