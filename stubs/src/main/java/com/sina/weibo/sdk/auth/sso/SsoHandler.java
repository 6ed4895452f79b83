// Stand-in for the Weibo SDK's single sign-on.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * The Weibo app is not here, so authorize reports "not installed" to the listener.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not installed"));
        }
    }

    /** No Weibo activity was started, so no result is waiting. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
