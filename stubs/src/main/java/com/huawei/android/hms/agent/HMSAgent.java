// Stand-in for the Huawei HMS agent.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

/**
 * HMS is not on this device, so connecting reports a failure code and no token is ever handed out.
 */
public class HMSAgent {
    /** Result code: HMS is not available. */
    public static final int RESULT_HMS_UNAVAILABLE = -1005;

    public static boolean init(Activity activity) {
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(RESULT_HMS_UNAVAILABLE);
        }
    }

    public static class Push {
        private static boolean receiveNormalMsg;
        private static boolean receiveNotifyMsg;

        public static void enableReceiveNormalMsg(boolean enable) {
            receiveNormalMsg = enable;
        }

        public static void enableReceiveNotifyMsg(boolean enable) {
            receiveNotifyMsg = enable;
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_HMS_UNAVAILABLE, null);
            }
        }
    }
}
