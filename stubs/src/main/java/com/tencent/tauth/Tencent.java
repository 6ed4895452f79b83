// Stand-in for the QQ Connect SDK (sign-in and share through the QQ app).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in and shares report "not installed" while the QQ app's package is absent; otherwise they
 * answer with the account set by {@link #setAccount} (as the QQ app hands it back), or a cancel
 * when none is set.
 */
public class Tencent {
    /** Error code reported when the QQ app is missing. */
    public static final int ERROR_NOT_INSTALLED = -6;

    private static JSONObject account;

    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The account signed in on the QQ app (expiry in seconds). */
    public static void setAccount(String openId, String accessToken, String expiresIn) {
        try {
            account = new JSONObject().put("openid", openId).put("access_token", accessToken).put("expires_in", expiresIn);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The sign-in is answered at once, so there is never a result to hand to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return answer(activity, listener);
    }

    /** As the QQ app answers a sign-in or a share: "not installed", a cancel, or the account set. */
    private int answer(Activity activity, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            notInstalled(listener);
            return ERROR_NOT_INSTALLED;
        }
        if (account == null) {
            listener.onCancel();
        } else {
            listener.onComplete(account);
        }
        return 0;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresIn = null;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(activity, listener);
    }

    private void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", "appId " + appId));
        }
    }
}
