// Stand-in for the Weibo SDK's app credentials.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Redirect URL and scope are dropped, unlike the SDK.
 */
public class AuthInfo {
    private final String appKey;
    private final String packageName;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.packageName = context.getPackageName();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return packageName;
    }
}
