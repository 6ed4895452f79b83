/*
 * Maps a platform code to its sign-in and share API singleton, passing the code and context on to
 * that API's getInstance.
 */
package dk.zenvenix.support;

import android.content.Context;

import dk.zenvenix.support.api.BaseApi;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.api.WeiboApi;

/**
 * The sign-in and share API of a platform: 2 QQ, 3 WeChat, 4 Weibo.
 */
public class SupportFactory {

    public static BaseApi getApi(int platform, Context context) {
        switch (platform) {
            case 2:
                return QQApi.getInstance(platform, context);
            case 3:
                return WechatApi.getInstance(platform, context);
            case 4:
                return WeiboApi.getInstance(platform, context);
            default:
                // Any code other than 2, 3 or 4 is rejected rather than mapped to a default.
                throw new IllegalArgumentException("unknown platform " + platform);
        }
    }
}
