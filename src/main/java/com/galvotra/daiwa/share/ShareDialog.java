/*
 * Shows five share targets in a full-width dialog that slides up from the bottom, and shares the
 * ShareInfo set by setShareInfo to the chosen platform. With experienceId at 0 the platform share
 * starts at once. With a non-zero experienceId, shareCnt first records the share on the server and
 * stores the returned id for getShareDetailId. Each button has one platform code, which onClick
 * passes to shareCnt and shareClick and which shareCnt passes to shareFail. A null ShareInfo makes
 * every click a no-op.
 */
package com.galvotra.daiwa.share;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.api2.MediaApi;
import com.galvotra.daiwa.lib.net.result.MediaShareResult;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.LogUtils;

public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private ShareInfo mShareInfo;
    private ShareCallback mShareCallback;
    private Activity mActivity;
    /**
     * 0 means a direct share; any non-zero value routes every button through shareCnt.
     */
    private long experienceId;
    /**
     * Share id from the last successful mediaShareCount; it stays 0 until one succeeds.
     */
    private long shareDetailId;


    public ShareDialog(Context context, ShareCallback mShareCallback) {
        super(context, R.layout.dialog_share);
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        // The context is cast here, so the dialog must be built with an Activity or the cast
        // throws ClassCastException.
        mActivity = (Activity) context;
        this.mShareCallback = mShareCallback;
        findViewById(R.id.share_app_wechat).setOnClickListener(this);
        findViewById(R.id.share_app_wechat_friend).setOnClickListener(this);
        findViewById(R.id.share_app_qzone).setOnClickListener(this);
        findViewById(R.id.share_app_qq).setOnClickListener(this);
        findViewById(R.id.share_app_sina).setOnClickListener(this);
    }

    public void setExperienceId(long experienceId) {
        this.experienceId = experienceId;
    }

    public long getShareDetailId() {
        return shareDetailId;
    }

    public void setShareInfo(ShareInfo mShareInfo) {
        this.mShareInfo = mShareInfo;
    }

    @Override
    public void onClick(View view) {
        // With no ShareInfo the click is ignored and the dialog stays open.
        if (mShareInfo == null) {
            return;
        }
        // Button codes are wechat 1, wechat friend 2, qq 3, qzone 4 and sina 5. The same code goes
        // to shareCnt and shareClick and must match the cases in shareCnt's switch.
        switch (view.getId()) {
            // 微信
            case R.id.share_app_wechat:
                if (experienceId != 0) {
                    shareCnt(1);
                } else  {
                    // Wechat and wechat friend differ only in the second argument, 0 versus 1, as
                    // in shareCnt's cases 1 and 2.
                    WechatApi wechatApi = (WechatApi) SupportFactory.getApi(3, mActivity.getApplicationContext());
                    wechatApi.doShare(mActivity, 0, 4, mShareInfo, mShareCallback);
                }
                // shareClick is reported on every click, whether or not a later shareCnt request
                // succeeds.
                if (null != mShareCallback) {
                    mShareCallback.shareClick(1);
                }
                break;
            // 微信朋友圈
            case R.id.share_app_wechat_friend:
                if (experienceId != 0) {
                    shareCnt(2);
                } else  {
                    WechatApi wechatApi = (WechatApi) SupportFactory.getApi(3, mActivity.getApplicationContext());
                    wechatApi.doShare(mActivity, 1, 4, mShareInfo, mShareCallback);
                }
                if (null != mShareCallback) {
                    mShareCallback.shareClick(2);
                }
                break;
            // qzone
            case R.id.share_app_qzone:
                if (experienceId != 0) {
                    shareCnt(4);
                } else  {
                    // Qzone and qq differ only in the first argument, 1 versus 0, as in shareCnt's
                    // cases 4 and 3.
                    QQApi qqApi = (QQApi) SupportFactory.getApi(2, mActivity.getApplicationContext());
                    qqApi.doShare(1, 0, mActivity, mShareInfo, mShareCallback);
                }
                if (null != mShareCallback) {
                    mShareCallback.shareClick(4);
                }
                break;
            // qq
            case R.id.share_app_qq:
                if (experienceId != 0) {
                    shareCnt(3);
                } else  {
                    QQApi qqApi = (QQApi) SupportFactory.getApi(2, mActivity.getApplicationContext());
                    qqApi.doShare(0, 0, mActivity, mShareInfo, mShareCallback);
                }
                if (null != mShareCallback) {
                    mShareCallback.shareClick(3);
                }
                break;
            // sina
            case R.id.share_app_sina:
                if (experienceId != 0) {
                    shareCnt(5);
                } else  {
                    WeiboApi weiboApi = (WeiboApi) SupportFactory.getApi(4, mActivity.getApplicationContext());
                    weiboApi.doShare(mActivity, mShareInfo , mShareCallback);
                }
                if (null != mShareCallback) {
                    mShareCallback.shareClick(5);
                }
                break;
        }
        // Every click that passes the null check closes the dialog, including one routed through
        // shareCnt, whose share starts from its callback.
        dismiss();
    }

    /**
     * Records the share with the server and starts the platform share only from the success
     * callback; that share reports its own outcome. If the request fails, nothing is shared and
     * the failure is reported; a cancelled request reports nothing. shareDetailId is set before
     * the platform share starts.
     */
    private void shareCnt(final  int platform) {
        MediaApi.mediaShareCount(UserInfoUtils.getAccessToken(),experienceId,platform).enqueue(new RequestCallback<MediaShareResult>() {
            @Override
            public void onRequestSucceed(MediaShareResult mediaShareResult) {
                shareDetailId = mediaShareResult.getData().getShare();
                LogUtils.e("test","-------------"+shareDetailId);
                // Each case repeats the direct-share call from onClick for the same code. A code
                // outside 1 to 5 still records the share and sets shareDetailId, but starts no
                // platform share.
                switch (platform){
                    case 1:
                        WechatApi wechatApi1 = (WechatApi) SupportFactory.getApi(3, mActivity.getApplicationContext());
                        wechatApi1.doShare(mActivity, 0, 4, mShareInfo, mShareCallback);
                        break;
                    case 2:
                        WechatApi wechatApi2 = (WechatApi) SupportFactory.getApi(3, mActivity.getApplicationContext());
                        wechatApi2.doShare(mActivity, 1, 4, mShareInfo, mShareCallback);
                        break;
                    case 3:
                        QQApi qqApi1 = (QQApi) SupportFactory.getApi(2, mActivity.getApplicationContext());
                        qqApi1.doShare(0, 0, mActivity, mShareInfo, mShareCallback);
                        break;
                    case 4:
                        QQApi qqApi2 = (QQApi) SupportFactory.getApi(2, mActivity.getApplicationContext());
                        qqApi2.doShare(1, 0, mActivity, mShareInfo, mShareCallback);
                        break;
                    case 5:
                        WeiboApi weiboApi = (WeiboApi) SupportFactory.getApi(4, mActivity.getApplicationContext());
                        weiboApi.doShare(mActivity, mShareInfo , mShareCallback);
                        break;
                }

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(MediaShareResult mediaShareResult) {
                if (null != mShareCallback) {
                    mShareCallback.shareFail(platform);
                }
            }
        });
    }
}
