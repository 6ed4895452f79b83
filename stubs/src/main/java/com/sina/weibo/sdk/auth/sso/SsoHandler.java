// Stand-in for the Weibo SDK's single sign-on.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * authorize reports "not installed" while the Weibo app's package is absent; otherwise it answers
 * with the account set by {@link #setAccount} (as the Weibo app hands it back), or a cancel when
 * none is set.
 */
public class SsoHandler {
    private static Bundle account;
    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    /** The account signed in on the Weibo app (expiry in seconds). */
    public static void setAccount(String uid, String accessToken, String expiresIn) {
        account = new Bundle();
        account.putString("uid", uid);
        account.putString("access_token", accessToken);
        account.putString("expires_in", expiresIn);
    }

    /** The account signed in on the Weibo app, or null. */
    public static Bundle account() {
        return account;
    }

    public void authorize(WeiboAuthListener listener) {
        if (!WeiboShareSDK.createWeiboAPI(activity, null).isWeiboAppInstalled()) {
            listener.onWeiboException(new WeiboException("Weibo is not installed"));
        } else if (account == null) {
            listener.onCancel();
        } else {
            listener.onComplete(new Bundle(account));
        }
    }

    /** The sign-in is answered at once, so no result is waiting. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
