// Stand-in for the Weibo SDK's share entry point.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * The Weibo app counts as installed while its package is on the phone. Without it nothing is sent
 * and a share that takes a listener hears "not installed". With it, the Weibo app posts the share
 * as its signed-in account ({@link SsoHandler#setAccount}), or the share is cancelled when none is
 * set, and hands the result back to the caller's response screen, as the Weibo app does.
 */
public class WeiboShareSDK {

    private static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    // the API level that the Weibo app reports, one that takes multi-message shares
    private static final int SUPPORT_API = 10351;

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return isWeiboAppInstalled() ? SUPPORT_API : -1;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!isWeiboAppInstalled()) {
                    return false;
                }
                activity.startActivity(new Intent(ACTION_RESPONSE).setPackage(activity.getPackageName())
                        .putExtra(EXTRA_ERRCODE, SsoHandler.account() != null ? 0 : 1));
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                if (!isWeiboAppInstalled() && listener != null) {
                    listener.onWeiboException(new WeiboException("Weibo is not installed"));
                }
                return sendRequest(activity, request);
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (!intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                BaseResponse result = new BaseResponse();
                result.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
                response.onResponse(result);
                return true;
            }
        };
    }
}
