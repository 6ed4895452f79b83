/*
 * Wraps the Sina Weibo SDK so the app can log in with Weibo and share a ShareInfo to it. A caller
 * uses the process-wide instance and calls doLogin(Activity, LoginCallback) or doShare(Activity,
 * ShareInfo, ShareCallback). These store the callback, activity and share data in fields, create a
 * fresh SsoHandler, and run the internal doLogin() or doShare(). Sharing builds either a
 * single-object or a multi-object message from the stored ShareInfo. Results reach the stored
 * callbacks through the SDK auth listeners, the mResponse handler, or EventBus messages, and each
 * path ends with resetLogin() or resetShare(). The host activity must forward onActivityResult
 * here, or SSO authorization never reports back.
 */
package dk.zenvenix.support.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.Utility;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.support.LoginCallback;
import dk.zenvenix.support.SupportConstants;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;

public class WeiboApi extends BaseApi {

    /**
     * Passed to every ShareCallback method so the receiver can tell which platform produced the
     * result.
     */
    public static final int SHARE_WEIBO = 5;

    /**
     * Threshold for isMultipleShare: an installed client whose reported support API level is at or
     * above this value gets the multi-message request.
     */
    private static final int SINA_ONLY_SINGLE_SHARE_SUPPORT = 10351;

    /**
     * Byte budget for webpage thumbnails in zoomImageForSina, which counts 4 bytes per pixel, so
     * 32768 bytes is about 8192 pixels.
     */
    private static final int SIZE_IMAGE_SHARE = 32 * 1024;

    /**
     * Shared instance created lazily inside getInstance under the class lock, so concurrent first
     * calls still build only one object.
     */
    private static WeiboApi mInstance = null;

    private IWeiboShareAPI mWeiboShareAPI;
    private AuthInfo mAuthInfo;
    private Activity mActivity;

    /**
     * These six flags are never reassigned in this class, so every share asks for text, image and
     * webpage content and never music, video or voice.
     */
    private boolean hasText = true;
    private boolean hasImage = true;
    private boolean hasWebpage = true;
    private boolean hasMusic = false;
    private boolean hasVideo = false;
    private boolean hasVoice = false;

    private SsoHandler mSsoHandler;

    /**
     * Receives the SSO result started by doLogin(); it reports to mLoginCallback only when one is
     * set, but always ends by calling resetLogin().
     */
    private WeiboAuthListener mLoginAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            if (mLoginCallback != null) {
                // The SDK bundle is parsed into a token object, and its token string and uid are
                // handed to the caller together with mApi.
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                mLoginCallback.loginSuccess(accessToken.getToken(), accessToken.getUid(), mApi);
            }
            resetLogin();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if(mLoginCallback != null){
                LogUtils.e("test", "--------++++------"+e.getLocalizedMessage());
                mLoginCallback.loginFail(mApi);
            }
            resetLogin();
        }

        @Override
        public void onCancel() {
            if(mLoginCallback != null){
                mLoginCallback.loginCancel(mApi);
            }
            resetLogin();
        }
    };


    /**
     * Passed to sendRequest in sendMultiMessage, so it reports the outcome of multi-message
     * shares, including those sent when no usable client is installed.
     */
    private WeiboAuthListener mShareAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            Log.i("WeiboApi", "onComplete:  ");
            if (mShareCallback != null) {
                mShareCallback.shareSuccess(SHARE_WEIBO);
            }
            resetShare();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.i("WeiboApi", "weiboApi:  " + e.getMessage());
            if (mShareCallback != null) {
                mShareCallback.shareFail(SHARE_WEIBO);
            }
            resetShare();
        }

        @Override
        public void onCancel() {
            Log.i("WeiboApi", "onCancel:  ");
            if (mShareCallback != null) {
                mShareCallback.shareCancel(SHARE_WEIBO);
            }
            resetShare();
        }
    };

    /**
     * Maps an SDK share response onto the callback: errCode 0 means success, 1 failure and 2
     * cancel; any other code is ignored and leaves the share state untouched because resetShare()
     * is not called.
     */
    private IWeiboHandler.Response mResponse = new IWeiboHandler.Response() {
        @Override
        public void onResponse(BaseResponse baseResponse) {
            if (baseResponse != null) {
                switch (baseResponse.errCode) {
                    case 0:
                        if (mShareCallback != null) {
                            mShareCallback.shareSuccess(SHARE_WEIBO);
                        }
                        resetShare();
                        break;
                    case 1:
                        if (mShareCallback != null) {
                            mShareCallback.shareFail(SHARE_WEIBO);
                        }
                        resetShare();
                        break;
                    case 2:
                        if (mShareCallback != null) {
                            mShareCallback.shareCancel(SHARE_WEIBO);
                        }
                        resetShare();
                        break;
                }
            }
        }
    };

    /**
     * registerApp is called right after the share API is created so that later sendRequest calls
     * are made for this app key, and EventBus registration lets onEventMainThread receive share
     * results.
     */
    private WeiboApi(int api, Context context) {
        super(api, context);
        mAuthInfo = new AuthInfo(context, SupportConstants.WEIBO_APPKEY, "http://www.app-redirect.example", null);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, SupportConstants.WEIBO_APPKEY);
        mWeiboShareAPI.registerApp();
        EventBusUtils.register(this);
    }

    /**
     * api and context are used only by the first call; later calls return the existing instance
     * and ignore both arguments.
     */
    public static WeiboApi getInstance(int api, Context context) {
        synchronized (WeiboApi.class) {
            if (mInstance == null) {
                mInstance = new WeiboApi(api, context);
            }
            return mInstance;
        }
    }

    public IWeiboShareAPI getmWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    @Override
    public AuthInfo getApi() {
        return mAuthInfo;
    }

    /**
     * Chooses the request type: an installed client that supports the API gets a multi-message
     * request when isMultipleShare allows it, otherwise a single message; without a usable client
     * the multi-message path is used, which also sends auth info and a token.
     */
    @Override
    void doShare() {
        //微博分享分为单条消息和多条消息
        //这里判断微博是否安装以及是否支持分享接口，true表示已安装并且支持
        boolean isSupportWeiboApi = mWeiboShareAPI.isWeiboAppInstalled()
                && mWeiboShareAPI.isWeiboAppSupportAPI();

        //微博分享类型
        if (isSupportWeiboApi) {
            //多条消息
            if (isMultipleShare()) {
                sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
            } else {
                //单条消息
                sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo);
            }
        } else {
            //微博客户端未安装或不支持时使用多条消息分享
            sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
        }
    }

    /**
     * Needs mSsoHandler, which only the public doShare and doLogin overloads create, so login
     * should be started through doLogin(Activity, LoginCallback).
     */
    @Override
    void doLogin() {
        mSsoHandler.authorize(mLoginAuthListener);
    }

    /**
     * The fields must be set before doShare() runs, because the message builders read mShareInfo
     * and the send calls use mActivity.
     */
    public void doShare(Activity activity, ShareInfo shareInfo, ShareCallback shareCallback) {
        mShareInfo = shareInfo;
        mShareCallback = shareCallback;
        mActivity = activity;
        // A new SsoHandler is created for every call, so onActivityResult always forwards to the
        // handler of the latest request.
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
        doShare();
    }

    public void doLogin(Activity activity, LoginCallback callback) {
        mLoginCallback = callback;
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
        doLogin();
    }



    /**
     * Has to be called from the host activity's onActivityResult; without it the SsoHandler never
     * delivers a result to the login or share listeners.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Handles share results posted on EventBus: key 134 means success, 135 failure and 136 cancel,
     * and other keys are only logged.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage event) {

        Log.i("WeiboApi", event.getMessage() + "|  " + event.getKey());
        switch (event.getKey()) {
            case 134:
                if (mShareCallback != null) {
                    mShareCallback.shareSuccess(SHARE_WEIBO);
                }
                resetShare();
                break;
            case 135:
                if (mShareCallback != null) {
                    mShareCallback.shareFail(SHARE_WEIBO);
                }
                resetShare();
                break;
            case 136:
                if (mShareCallback != null) {
                    mShareCallback.shareCancel(SHARE_WEIBO);
                }
                resetShare();
                break;
        }
    }

    /**
     * 发送多条信息
     */
    private void sendMultiMessage(boolean hasText, boolean hasImag, boolean hasWebpage,
                                  boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        // Text and image have their own slots, but all media types share mediaObject, so the last
        // true flag wins; with the default flags the webpage object is sent.
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (hasText) message.textObject = getTextObj();
        if (hasImag) message.imageObject = getImageObj();
        if (hasWebpage) message.mediaObject = getWebpageObj();
        if (hasMusic) message.mediaObject = getMusicObj();
        if (hasVideo) message.mediaObject = getVideoObj();
        if (hasVoice) message.mediaObject = getVoiceObj();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id that ties the request to
        // its response.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;

        // This AuthInfo is built for each send and carries a permission scope, unlike the one from
        // the constructor, which passes null for the scope.
        AuthInfo authInfo = new AuthInfo(mActivity,
                SupportConstants.WEIBO_APPKEY, "http://www.app-redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Because readAccessToken returns null only for a null context, token normally holds
        // whatever access_token was last saved in preferences.
        Oauth2AccessToken accessToken = readAccessToken(mActivity);

        Log.i("WeiboApi", "accessToken:   " + (accessToken == null));
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        Log.i("WeiboApi", "token empty:   " + TextUtils.isEmpty(token));
        Log.i("WeiboApi", "AppKey:   " + authInfo.getAppKey());
        Log.i("WeiboApi", "packageName:   " + authInfo.getPackageName());

        mWeiboShareAPI.sendRequest(mActivity, request, authInfo, token, mShareAuthListener);
    }

    /**
     * 创建多媒体（文本）消息对象。
     *
     * @return 多媒体（文本）消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mShareInfo.getSumy();
        return textObject;
    }


    /**
     * A WeiboMessage holds a single mediaObject, so each true flag replaces the previous one; with
     * text, image and webpage all true, only the webpage object is sent.
     */
    private void sendSingleMessage(boolean hasText, boolean hasImag, boolean hasWebpage,
                                   boolean hasMusic, boolean hasVideo) {
        WeiboMessage message = new WeiboMessage();
        if (hasText) message.mediaObject = getTextObj();
        if (hasImag) message.mediaObject = getImageObj();
        if (hasWebpage) message.mediaObject = getWebpageObj();
        if (hasMusic) message.mediaObject = getMusicObj();
        if (hasVideo) message.mediaObject = getVideoObj();

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        // This overload passes no auth info or listener, so the outcome arrives through mResponse
        // or EventBus and not through mShareAuthListener.
        mWeiboShareAPI.sendRequest(mActivity, request);
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        Bitmap bmp = BitmapUtils.compressImage(mShareInfo.image != null ? mShareInfo.image : null, 32);
        imageObject.setImageObject(bmp);

        Log.i("WeiboApi", "bitmap is null    " + (bmp == null));
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = mShareInfo.getTitle();
        mediaObject.description = mShareInfo.getSumy();
        // The thumbnail is downscaled to the SIZE_IMAGE_SHARE budget first; a missing image gives
        // a null thumbnail.
        mediaObject.setThumbImage(mShareInfo.image != null ? zoomImageForSina(mShareInfo.image) : null);
        mediaObject.actionUrl = mShareInfo.getUrl();
        return mediaObject;
    }

    /**
     * 创建多媒体（音频）消息对象。
     *
     * @return 多媒体（音频）消息对象。
     */
    private MusicObject getMusicObj() {
        MusicObject musicObject = new MusicObject();
        musicObject.identify = Utility.generateGUID();
        musicObject.title = mShareInfo.getTitle();
        musicObject.description = mShareInfo.getSumy();

        // Unlike the webpage path, the full-size image is used as the thumbnail, and videoUrl
        // fills both data URLs.
        musicObject.setThumbImage(mShareInfo.image != null ? mShareInfo.image : null);
        musicObject.actionUrl = mShareInfo.getUrl();
        musicObject.dataUrl = mShareInfo.videoUrl;
        musicObject.dataHdUrl = mShareInfo.videoUrl;
        musicObject.duration = 10;
        return musicObject;
    }

    /**
     * 创建多媒体（视频）消息对象。
     *
     * @return 多媒体（视频）消息对象。
     */
    private VideoObject getVideoObj() {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.title = mShareInfo.getTitle();
        videoObject.description = mShareInfo.getSumy();

        Bitmap bitmap = mShareInfo.image != null ? mShareInfo.image : null;

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("Weibo.BaseMediaObject", "put thumb failed");
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The original bitmap is set as the thumbnail, not the compressed bytes, which are
        // discarded when the stream closes.
        videoObject.setThumbImage(bitmap);
        videoObject.actionUrl = mShareInfo.getUrl();
        videoObject.dataUrl = "www.weibo.com";
        videoObject.dataHdUrl = "www.weibo.com";
        videoObject.duration = 10;
        videoObject.defaultText = "Vedio 默认文案";
        return videoObject;
    }

    /**
     * 创建多媒体（语音）消息对象。
     *
     * @return 多媒体（语音）消息对象。
     */
    private VoiceObject getVoiceObj() {
        VoiceObject voiceObject = new VoiceObject();
        voiceObject.identify = Utility.generateGUID();
        voiceObject.title = mShareInfo.getTitle();
        voiceObject.description = mShareInfo.getSumy();

        voiceObject.setThumbImage(mShareInfo.image != null ? mShareInfo.image : null);
        voiceObject.actionUrl = mShareInfo.getUrl();
        voiceObject.dataUrl = "www.weibo.com";
        voiceObject.dataHdUrl = "www.weibo.com";
        voiceObject.duration = 10;
        voiceObject.defaultText = "Voice 默认文案";
        return voiceObject;
    }

    /**
     * 上一次保存的token
     */
    private Oauth2AccessToken readAccessToken(Context ctx) {
        if (null == ctx) {
            return null;
        }

        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        SharedPreferences pref = ctx.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        accessToken.setUid(pref.getString("uid", ""));
        accessToken.setToken(pref.getString("access_token", ""));
        accessToken.setRefreshToken(pref.getString("refresh_token", ""));
        accessToken.setExpiresTime(pref.getLong("expires_in", 0));
        return accessToken;
    }

    /**
     * 判断微博客户端是否支持多条消息分享
     */
    private boolean isMultipleShare() {
        // Compares the client's reported support API level with the threshold, so this result
        // matters only after doShare has confirmed that the client is installed.
        return mWeiboShareAPI.getWeiboAppSupportAPI() >= SINA_ONLY_SINGLE_SHARE_SUPPORT;
    }

    /**
     * Shrinks a bitmap so that width times height times 4 fits SIZE_IMAGE_SHARE, keeping the
     * aspect ratio.
     */
    private Bitmap zoomImageForSina(Bitmap imgSource) {
        int nImageBytes = imgSource.getWidth() * imgSource.getHeight() * 4;

        // The square root is used because dividing both sides by s divides the area by s squared;
        // for 400x400, 640000 / 32768 ≈ 19.53, so s ≈ 4.42.
        double doubScale = Math.sqrt(nImageBytes / (double)SIZE_IMAGE_SHARE);
        if(doubScale > 1){
            // Casting to int rounds down, which keeps the result within budget: 400 / 4.42 gives
            // 90, and 90x90x4 = 32400 bytes, under 32768.
            int nDestWidth = (int)(imgSource.getWidth() / doubScale);
            int nDestHeight = (int)(imgSource.getHeight() / doubScale);

            return Bitmap.createScaledBitmap(imgSource, nDestWidth, nDestHeight, true);
        }

        // Images already within budget give a scale of 1 or less and are returned as the same
        // object, unscaled.
        return imgSource;
    }

}
