/*
 * Wraps the WeChat open SDK as a singleton that sends login requests and shares text, image,
 * music, video, web page or file content to a chat or to the timeline. Requests are
 * fire-and-forget: results come back later as EventBus messages with keys 16 to 21.
 * onEventMainThread turns those into ShareCallback or LoginCallback calls and then clears the
 * pending request. When ShareInfo names an image source, the share waits until Glide has loaded it
 * as a Bitmap, and then the builder for the content type runs. zoomImageForWX scales thumbnails to
 * at most SIZE_IMAGE_SHARE bytes of ARGB pixel data.
 */
package dk.zenvenix.support.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dk.zenvenix.R;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.support.LoginCallback;
import dk.zenvenix.support.SupportConstants;
import dk.zenvenix.support.WechatTokenResult;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.BitmapUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;

public class WechatApi extends BaseApi {

    public static final int TEXT = 0;
    public static final int IMG = 1;
    public static final int MUSIC = 2;
    public static final int VIDEO = 3;
    public static final int WEB = 4;
    public static final int FILE = 5;

    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_QUAN = 1;
    /**
     * Byte limit, counted at 4 bytes per ARGB pixel, that zoomImageForWX uses for thumbnails;
     * 32768 bytes equals 8192 pixels.
     */
    private static final int SIZE_IMAGE_SHARE = 32768;

    private IWXAPI mIWXAPI;
    private ShareCallback mShareCallback;
    /**
     * mScene is derived from mShareType in doShare(Activity, ...) and stays 0 until the first
     * share sets it.
     */
    private int mShareContent, mShareType, mScene;
    private static WechatApi mInstance;
    private ShareInfo mShareInfo;
    private LoginCallback mLoginCallback;

    /**
     * Only the first call builds the instance, so its api id and context are kept; doShare later
     * swaps in the caller's Activity as the context.
     */
    public static WechatApi getInstance(int api, Context context) {
        synchronized (WechatApi.class) {
            if (mInstance == null) mInstance = new WechatApi(api, context);
            return mInstance;
        }
    }

    private WechatApi(int api, Context context) {
        super(api, context);
        // registerApp ties this IWXAPI to the app id used by every later sendReq. Registering with
        // EventBus here, once for the singleton, is what lets onEventMainThread receive results.
        mIWXAPI = WXAPIFactory.createWXAPI(context, SupportConstants.WX_APP_ID, true);
        mIWXAPI.registerApp(SupportConstants.WX_APP_ID);
        EventBusUtils.register(this);
    }

    @Override
    public IWXAPI getApi() {
        return mIWXAPI;
    }

    @Override
    void doShare() {
        // Both checks show a Toast and stop without calling the ShareCallback, so the callback
        // stays set until the next share replaces it.
        if (!mIWXAPI.isWXAppInstalled()) Toast.makeText(mContext, R.string.wechat_uninstalled, Toast.LENGTH_SHORT).show();
        else if (mIWXAPI.getWXAppSupportAPI() < Build.MIN_SDK_INT) Toast.makeText(mContext, R.string.wechat_support_api_to_less, Toast.LENGTH_SHORT).show();
        else {
            // File shares skip the image step. For any other content, a non-empty ImgSrc means the
            // builder runs later from the Glide callback in getShareImg, and this call returns at
            // once.
            if(mShareContent == FILE) shareFile();
            else {
                if(!TextUtils.isEmpty(mShareInfo.getImgSrc())) {
                    getShareImg(mShareInfo.getImgSrc());
                    return;
                }
                // Reached only without an ImgSrc, so shareImage needs ShareInfo.image set by the
                // caller, because it reads the bitmap without a null check.
                switch (mShareContent) {
                    case TEXT:
                        shareText();
                        break;
                    case IMG:
                        shareImage();
                        break;
                    case MUSIC:
                        shareMusic();
                        break;
                    case VIDEO:
                        shareVideo();
                        break;
                    case WEB:
                        shareWebPage();
                        break;
                }
            }
        }
    }

    @Override
    void doLogin() {
        // The failure branches call mLoginCallback without a null check, so doLogin(LoginCallback)
        // must receive a non-null callback. On success this only sends the request; the result
        // arrives later as key 19, 20 or 21.
        if (!mIWXAPI.isWXAppInstalled()) {
            Toast.makeText(mContext, R.string.wechat_uninstalled, Toast.LENGTH_SHORT).show();
            mLoginCallback.loginFail(mApi);
        } else if (mIWXAPI.getWXAppSupportAPI() < Build.MIN_SDK_INT) {
            Toast.makeText(mContext, R.string.wechat_support_api_to_less, Toast.LENGTH_SHORT).show();
            mLoginCallback.loginFail(mApi);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "daiwa";
            mIWXAPI.sendReq(req);
        }
    }

    public void doShare(Activity activity, @WechatShareType int shareType, @WechatShareContent int contentType, ShareInfo info, ShareCallback callback) {
        // The Activity replaces mContext for this and later calls, so Toasts and Glide loading use
        // it and getShareImg can check whether it is finishing.
        mContext = activity;
        mShareType = shareType;
        mShareContent = contentType;
        mShareCallback = callback;
        mShareInfo = info;
        // SHARE_WECHAT targets a chat session and SHARE_WECHAT_QUAN the timeline; any other value
        // keeps the scene from the previous share.
        switch (mShareType) {
            case SHARE_WECHAT:
                mScene = SendMessageToWX.Req.WXSceneSession;
                break;
            case SHARE_WECHAT_QUAN:
                mScene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                break;
        }
        doShare();
    }

    public void doLogin(LoginCallback callback) {
        mLoginCallback = callback;
        doLogin();
    }

    /**
     * Share outcomes report mShareType + 1, which is 1 for a chat share and 2 for a timeline
     * share. Each handled key then clears the matching pending request.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 16: // share success
                if (mShareCallback != null) mShareCallback.shareSuccess(mShareType + 1);
                resetShare();
                break;
            case 17: // share fail
                if (mShareCallback != null) mShareCallback.shareFail(mShareType + 1);
                resetShare();
                break;
            case 18: // share cancel
                if (mShareCallback != null) mShareCallback.shareCancel(mShareType + 1);
                resetShare();
                break;
            case 19: // login success
                if (mLoginCallback != null) {
                    // Key 19 carries a WechatTokenResult. The callback receives its access token
                    // and unionid, in the slot where the QQ wrapper passes the openid.
                    WechatTokenResult result = (WechatTokenResult) message.getMessage();
                    mLoginCallback.loginSuccess(result.getAccess_token(), result.getUnionid(), mApi);
                }
                resetLogin();
                break;
            case 20: // login fail
                if (mLoginCallback != null) mLoginCallback.loginFail(mApi);
                resetLogin();
                break;
            case 21: // login cancel
                if (mLoginCallback != null) mLoginCallback.loginCancel(mApi);
                resetLogin();
                break;
            default:
                break;
        }
    }

    private void getShareImg(String url) {
        // Loading is skipped only for an Activity that is finishing; any other context loads the
        // image. When loading is skipped, nothing is shared and no callback runs.
        if(!(mContext instanceof Activity) || !((Activity)mContext).isFinishing()) {
            GlideAttach.loadShareImg(mContext, url, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false leaves the failure to Glide. No share is sent and the
                    // ShareCallback is not told, so a failed image load ends the request without
                    // any result.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The loaded Drawable becomes ShareInfo.image, which the builders read for the
                    // full image or the thumbnail; the switch mirrors the one in doShare.
                    mShareInfo.image = BitmapUtils.getBitmapForDrawable(resource);
                    switch (mShareContent) {
                        case TEXT:
                            shareText();
                            break;
                        case IMG:
                            shareImage();
                            break;
                        case MUSIC:
                            shareMusic();
                            break;
                        case VIDEO:
                            shareVideo();
                            break;
                        case WEB:
                            shareWebPage();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    private boolean shareText() {
        WXTextObject textObj = new WXTextObject();
        // Text shares use only the summary, both as the text body and as the description.
        textObj.text = mShareInfo.getSumy();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mShareInfo.getSumy();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = mScene;
        return mIWXAPI.sendReq(req);
    }

    private boolean shareImage() {
        // image must be non-null here: it feeds both the full image object and zoomImageForWX,
        // which reads its width and height.
        WXImageObject imgObj = new WXImageObject(mShareInfo.image);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = mShareInfo.getSumy();
        Bitmap thumbBitmap = zoomImageForWX(mShareInfo.image);
        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mScene;
        return mIWXAPI.sendReq(req);
    }

    private boolean shareMusic() {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = mShareInfo.musicUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = mShareInfo.getTitle();
        msg.description = mShareInfo.getSumy();
        Bitmap thumbBmp = null;
        if (mShareInfo.image != null) {
            thumbBmp = zoomImageForWX(mShareInfo.image);
            // When a scaled copy was made, the original is recycled because only the thumbnail is
            // sent. If the image was already small enough, zoomImageForWX returns the same object
            // and it is kept.
            if (thumbBmp != mShareInfo.image) mShareInfo.image.recycle();
        }
        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        req.scene = mScene;
        return mIWXAPI.sendReq(req);
    }

    private boolean shareVideo() {
        WXVideoObject wxVideoObject = new WXVideoObject();
        wxVideoObject.videoUrl = mShareInfo.videoUrl;
        WXMediaMessage wxVideoMsg = new WXMediaMessage(wxVideoObject);
        wxVideoMsg.title = mShareInfo.getTitle();
        wxVideoMsg.description = mShareInfo.getSumy();
        Bitmap thumbBmp = null;
        if (mShareInfo.image != null) {
            thumbBmp = zoomImageForWX(mShareInfo.image);
            if (thumbBmp != mShareInfo.image) mShareInfo.image.recycle();
        }
        wxVideoMsg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req videoReq = new SendMessageToWX.Req();
        videoReq.transaction = buildTransaction("video");
        videoReq.message = wxVideoMsg;
        videoReq.scene = mScene;
        return mIWXAPI.sendReq(videoReq);
    }

    private boolean shareWebPage() {
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mShareInfo.getUrl();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareInfo.getTitle();
        msg.description = mShareInfo.getSumy();
        Bitmap thumb = null;
        // The original bitmap is not recycled here, so ShareInfo.image stays usable after a web
        // page share.
        if (mShareInfo.image != null) thumb = zoomImageForWX(mShareInfo.image);
        msg.thumbData = BitmapUtils.bmpToByteArray(thumb, false);
        //写一个buildTransaction标识请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mScene;
        //调用api接口，发送数据到微信
        return mIWXAPI.sendReq(req);
    }

    private boolean shareFile() {
        WXFileObject file = new WXFileObject();
        // Requires ShareInfo.getFile() to be non-null; WeChat receives the file's path, and the
        // file name becomes the title.
        file.filePath = mShareInfo.getFile().getPath();

        WXMediaMessage msg = new WXMediaMessage(file);
        msg.title = mShareInfo.getFile().getName();
        msg.description = mShareInfo.getSumy();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        req.scene = mScene;
        return mIWXAPI.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Produces the type tag followed by the current time in milliseconds, such as "img" plus
        // that count, or just the count for a null type. Two calls of the same type within one
        // millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 生成微信专用缩略图，按ARGB大小缩小到不超过SIZE_IMAGE_SHARE字节
     */
    private Bitmap zoomImageForWX(Bitmap bmp) {
        // Both sides are divided by the square root of the ARGB byte count over the limit, so the
        // area shrinks by the full factor. Example: 400x300 gives 480000 bytes; 480000/32768 ≈
        // 14.65, so the ratio is ≈ 3.83 and the thumbnail is 104x78, which is 32448 bytes. A
        // 100x80 image gives 32000 bytes, its ratio is below 1, and the original is returned.
        double ratio = Math.sqrt(bmp.getWidth() * bmp.getHeight() * 4D / SIZE_IMAGE_SHARE);
        if (ratio > 1d) {
            return Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / ratio), (int) (bmp.getHeight() / ratio), true);
        }
        return bmp;
    }

    /**
     * Source-retained IntDef lists only let lint check arguments; at run time FILE is the only
     * value tested before the image step in doShare.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FILE, TEXT, MUSIC, VIDEO, WEB, IMG})
    public @interface WechatShareContent {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SHARE_WECHAT, SHARE_WECHAT_QUAN})
    public @interface WechatShareType {
    }
}
