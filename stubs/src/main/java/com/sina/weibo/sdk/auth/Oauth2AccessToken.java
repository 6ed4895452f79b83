// Stand-in for the Weibo SDK's access token value.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Refresh token and expiry are stored but cannot be read back, and there is no isSessionValid as
 * in the SDK's class.
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    /** Reads the token fields a Weibo sign-in answer carries. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (bundle != null) {
            token.setUid(bundle.getString("uid", ""));
            token.setToken(bundle.getString("access_token", ""));
            token.setRefreshToken(bundle.getString("refresh_token", ""));
            String expiresIn = bundle.getString("expires_in");
            if (expiresIn != null && expiresIn.matches("\\d+")) {
                token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
            }
        }
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
