/*
 * Wraps the Tencent QQ SDK as a process-wide singleton that starts QQ login and QQ or Qzone
 * shares, then turns SDK replies into LoginCallback and ShareCallback calls. The public doLogin
 * and doShare overloads store the activity, callback and request settings in fields and then call
 * the no-argument versions. Those pick a Bundle builder and hand the Bundle to Tencent together
 * with one of two long-lived IUiListener instances. The listeners report the outcome and clear the
 * pending request. Because all state lives in fields of one instance, a new request overwrites the
 * settings of one still waiting for a reply.
 */
package dk.zenvenix.support.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import dk.zenvenix.support.LoginCallback;
import dk.zenvenix.support.SupportConstants;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.LogUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQAPI
 */

public class QQApi extends BaseApi {

    /**
     * DEFAULT shares the value 0 with SHARE_QQ, and IMAGE shares 1 with SHARE_QZONE; the two sets
     * are separate argument spaces, checked by the IntDef annotations at the end.
     */
    public static final int DEFAULT = 0;

    public static final int SHARE_QQ = 0;
    public static final int SHARE_QZONE = 1;

    public static final int IMAGE = 1;
    public static final int APP = 2;
    public static final int MUSIC = 3;

    private Tencent mTencent;
    private LoginCallback mLoginCallback;
    private int mShareContent, mShareType;
    private ShareInfo mShareInfo;
    private ShareCallback mShareCallBack;
    private Activity mActivity;
    private static QQApi mInstance;

    /**
     * Only the first call creates the instance, so the api id and context from later calls are
     * ignored and the first caller's context is kept in the static instance.
     */
    public static QQApi getInstance(int api, Context context) {
        synchronized (QQApi.class) {
            if (mInstance == null) mInstance = new QQApi(api, context);
            return mInstance;
        }
    }

    private QQApi(int api, Context context) {
        super(api, context);
        // Created once and reused for every login and share, so a token stored on it by
        // saveKeyForQQLogin stays available to later requests.
        mTencent = Tencent.createInstance(SupportConstants.QQ_APP_ID, context);
    }


    /**
     * One listener serves every login. Success goes through parseQQLoginReturnData, while error
     * and cancel report directly and then clear the pending callback.
     */
    private IUiListener mIUiLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            parseQQLoginReturnData(object);
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.e(getClass(), "QQ LOGIN ERROR:" + uiError.errorMessage);
            if (mLoginCallback != null) mLoginCallback.loginFail(mApi);
            resetLogin();
        }

        @Override
        public void onCancel() {
            LogUtils.e(getClass(), "QQ LOGIN CANCEL");
            if (mLoginCallback != null) mLoginCallback.loginCancel(mApi);
            resetLogin();
        }
    };

    private IUiListener mIUiShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The outcome is reported as 3 when the latest doShare asked for SHARE_QQ and as 4 for
            // any other share type.
            if (mShareCallBack != null) mShareCallBack.shareSuccess(SHARE_QQ == mShareType ? 3 : 4);
            resetShare();
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.e(getClass(), "QQ SHARE ERROR:" + uiError.errorMessage);
            if (mShareCallBack != null) mShareCallBack.shareFail(SHARE_QQ == mShareType ? 3 : 4);
            resetShare();
        }

        @Override
        public void onCancel() {
            LogUtils.e(getClass(), "QQ SHARE CANCEL");
            if (mShareCallBack != null) mShareCallBack.shareCancel(SHARE_QQ == mShareType ? 3 : 4);
            resetShare();
        }
    };

    @Override
    public Tencent getApi() {
        return mTencent;
    }

    @Override
    void doShare() {
        // For SHARE_QQ each content constant maps to one builder, and an unlisted value sends
        // nothing. For SHARE_QZONE only IMAGE is handled apart; DEFAULT, APP, MUSIC or any other
        // value goes to shareToQzone.
        switch (mShareType) {
            case SHARE_QQ:
                switch (mShareContent) {
                    case DEFAULT:
                        shareTextImageView();
                        break;
                    case IMAGE:
                        shareImage(false);
                        break;
                    case APP:
                        shareAPP();
                        break;
                    case MUSIC:
                        shareMusic();
                        break;
                }
                break;
            case SHARE_QZONE:
                if (mShareContent == IMAGE) shareImage(true);
                else shareToQzone();
                break;
        }
    }

    @Override
    void doLogin() {
        // The string "all" is the scope argument passed to the SDK, and the reply arrives on
        // mIUiLoginListener. mActivity must already be set, which the public overload does first.
        mTencent.login(mActivity, "all", mIUiLoginListener);
    }

    /**
     * Fields are assigned before doShare() because the builders and the listener read them instead
     * of taking arguments; calling again before a reply arrives replaces the callback that reply
     * will reach.
     */
    public void doShare(@QQShareType int type, @QQShareContent int content, Activity activity, ShareInfo info, ShareCallback callback) {
        mActivity = activity;
        mShareInfo = info;
        mShareCallBack = callback;
        mShareContent = content;
        mShareType = type;
        doShare();
    }

    public void doLogin(Activity activity, LoginCallback callback) {
        mLoginCallback = callback;
        mActivity = activity;
        doLogin();
    }

    /**
     * Returns the same listener that is passed to mTencent.login, so replies routed through it
     * reach parseQQLoginReturnData.
     */
    public IUiListener getLoginCallback() {
        return mIUiLoginListener;
    }

    public IUiListener getShareListener() {
        return mIUiShareListener;
    }

    /**
     * A null reply, an empty JSON object or a missing key each report failure and log the SDK out.
     * A key that is present but empty reports failure without a logout. Only when access_token,
     * openid and expires_in are all non-empty is the token stored and loginSuccess called with the
     * token and openid.
     */
    private void parseQQLoginReturnData(Object object) {
        if (object == null) {
            if (mLoginCallback != null) mLoginCallback.loginFail(mApi);
            mTencent.logout(mContext);
            LogUtils.e(getClass(), "QQ RETURN NULL!");
            return;
        }
        JSONObject jsonObject = (JSONObject) object;
        if (jsonObject != null && jsonObject.length() == 0) {
            if (mLoginCallback != null) mLoginCallback.loginFail(mApi);
            mTencent.logout(mContext);
            LogUtils.e(getClass(), "QQ RETURN ERROR!");
            return;
        }
        try {
            String access_token = jsonObject.getString("access_token");
            String openid = jsonObject.getString("openid");
            String expires_in = jsonObject.getString("expires_in");

            // getString has already succeeded, so the keys exist, but an empty value still fails
            // here; the log line is written only when a callback is registered.
            if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(expires_in) || TextUtils.isEmpty(openid)) {
                if (mLoginCallback != null) {
                    LogUtils.e(getClass(), "QQ TOKEN OR OPENID NULL!");
                    mLoginCallback.loginFail(mApi);
                }
                return;
            }
            // Storing comes first, so by the time the callback runs, mTencent already holds the
            // openid and token.
            saveKeyForQQLogin(access_token, openid, expires_in);
            if (mLoginCallback != null) mLoginCallback.loginSuccess(access_token, openid, mApi);
        } catch (JSONException e) {
            if (mLoginCallback != null) mLoginCallback.loginFail(mApi);
            mTencent.logout(mContext);
            LogUtils.e(getClass(), "QQ LOGIN PARSE FAIL!");
            e.printStackTrace();
        }
    }

    //保存信息
    private void saveKeyForQQLogin(String access_token, String openid, String expires) {
        LogUtils.d(getClass(), "QQ LOGIN_SUCCESS, OPENID:" + openid + ", EXPIRES" + expires);
        if (mTencent != null) {
            mTencent.setOpenId(openid);
            mTencent.setAccessToken(access_token, expires);
        }
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQzone() {
        Bundle bundle = new Bundle();
        //分享类型：图文
        bundle.putInt("req_type", 1);
        //分享的标题。
        bundle.putString("title", mShareInfo.getTitle());
        //分享的消息摘要。
        bundle.putString("summary", mShareInfo.getSumy());
        //这条分享消息被好友点击后的跳转URL。
        bundle.putString("targetUrl", mShareInfo.getUrl());
        //分享的图片, 以ArrayList<String>的类型传入。
        ArrayList<String> imageUrls = new ArrayList<>();
        // The Qzone call takes a list even for one image, so the single ImgSrc value is wrapped in
        // it.
        imageUrls.add(mShareInfo.getImgSrc());
        bundle.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(mActivity, bundle, mIUiShareListener);
    }

    /**
     * QQ分享图文
     */
    private void shareTextImageView() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareInfo.getTitle());
        params.putString("summary", mShareInfo.getSumy());
        params.putString("targetUrl", mShareInfo.getUrl());
        params.putString("imageUrl", mShareInfo.getImgSrc());
        params.putString("appName", "家共享");
        params.putInt("cflag", 2);
        mTencent.shareToQQ(mActivity, params, mIUiShareListener);
    }

    /**
     * QQ分享图片
     */
    private void shareImage(boolean isQzone) {
        Bundle params = new Bundle();
        // Here ImgSrc is sent under imageLocalUrl, while the other builders send it as imageUrl.
        params.putString("imageLocalUrl", mShareInfo.getImgSrc());
        params.putString("appName", "家共享");
        params.putInt("req_type", 5);
        // Both targets use the same shareToQQ call; only cflag differs, 1 on the Qzone path and 2
        // for QQ friends.
        if (isQzone) {//分享到qzone的好友
            params.putInt("cflag", 1);
        } else {//分享到qq的好友
            params.putInt("cflag", 2);
        }
        mTencent.shareToQQ(mActivity, params, mIUiShareListener);
    }

    /**
     * QQ分享音乐
     */
    private void shareMusic() {
        Bundle params = new Bundle();
        params.putInt("req_type", 2);
        params.putString("title", mShareInfo.getTitle());
        params.putString("summary", mShareInfo.getSumy());
        params.putString("targetUrl", mShareInfo.getUrl());
        params.putString("imageUrl", mShareInfo.getImgSrc());
        params.putString("audio_url", mShareInfo.musicUrl);
        params.putString("appName", "家共享");
        params.putInt("cflag", 1);
        mTencent.shareToQQ(mActivity, params, mIUiShareListener);
    }

    /**
     * QQ分享APP
     */
    private void shareAPP() {
        Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", mShareInfo.getTitle());
        params.putString("summary", mShareInfo.getSumy());
        params.putString("imageUrl", mShareInfo.getImgSrc());
        params.putString("appName", "家共享");
        params.putInt("cflag", 1);
        mTencent.shareToQQ(mActivity, params, mIUiShareListener);
    }

    /**
     * Static and independent of the singleton: it sends a file straight to QQ's JumpActivity
     * through a system chooser instead of the SDK, so no ShareCallback hears of the result.
     */
    public static void shareFileForQQ(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file.getPath()));//传输图片或者文件 采用流的方式
        }else{
            Uri uri = FileProvider.getUriForFile(context,"com.galvotra.daiwa.FileProvider",file);//通过FileProvider创建一个content类型的Uri
            intent.putExtra(Intent.EXTRA_STREAM,uri);
        }
        // The wildcard MIME type lets any kind of file through.
        intent.setType("*/*");//分享发送的数据类型
        context.startActivity(Intent.createChooser(intent, "发送"));
    }

    /**
     * Source-retained IntDef lists let lint flag arguments outside the listed constants; there is
     * no runtime check, so other ints still reach doShare.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SHARE_QQ, SHARE_QZONE})
    public @interface QQShareType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DEFAULT, IMAGE, APP, MUSIC})
    public @interface QQShareContent {
    }
}
