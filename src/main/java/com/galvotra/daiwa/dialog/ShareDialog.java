/*
 * Bottom-anchored, full-width sheet with five share targets. setShareInfo must be called before
 * use; each tap then fetches a platform API from SupportFactory, shares mShareInfo with the
 * caller's callback, and closes the dialog. Without share info, taps do nothing and the sheet
 * stays open.
 */
package com.galvotra.daiwa.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;

/**
 * 分享Dialog
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener{

    private Activity mActivity;

    private ShareInfo mShareInfo;

    private ShareCallback mShareCallback;

    public ShareDialog(Context context, ShareCallback shareCallback) {
        super(context, R.layout.dialog_share);
        // Gravity, width, height and animation are applied before any view lookup, so the sheet
        // slides up from the bottom at full width.
        setGravity(Gravity.BOTTOM);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        // The context must be an Activity, or this cast throws ClassCastException. QQ and Weibo
        // shares are given the Activity itself; the factory receives its application context.
        mActivity = (Activity) context;
        mShareCallback = shareCallback;
        findViewById(R.id.share_app_wechat).setOnClickListener(this);
        findViewById(R.id.share_app_wechat_friend).setOnClickListener(this);
        findViewById(R.id.share_app_qzone).setOnClickListener(this);
        findViewById(R.id.share_app_qq).setOnClickListener(this);
        findViewById(R.id.share_app_sina).setOnClickListener(this);
    }

    public void setShareInfo(ShareInfo shareInfo){
        mShareInfo = shareInfo;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setShareInfo has supplied a non-null value.
        if(mShareInfo != null){
            switch (v.getId()){
                case R.id.share_app_wechat:
                    // Factory key 3 is cast to WechatApi, 2 to QQApi and 4 to WeiboApi, so each
                    // key must keep returning that type.
                    WechatApi wechatApi = (WechatApi)SupportFactory.getApi(3, mActivity.getApplicationContext());
                    wechatApi.doShare(0, 4, mShareInfo, mShareCallback);
                    break;
                case R.id.share_app_wechat_friend:
                    WechatApi wechatApiFriend = (WechatApi)SupportFactory.getApi(3, mActivity.getApplicationContext());
                    // Differs from the other WeChat entry only in the first argument, 1 instead of
                    // 0.
                    wechatApiFriend.doShare(1, 4, mShareInfo, mShareCallback);
                    break;
                case R.id.share_app_qzone:
                    QQApi qqApiQZone = (QQApi)SupportFactory.getApi(2, mActivity.getApplicationContext());
                    // Likewise, the QZone and QQ entries differ only in the first argument, 1
                    // versus 0.
                    qqApiQZone.doShare(1, 0, mActivity, mShareInfo, mShareCallback);
                    break;
                case R.id.share_app_qq:
                    QQApi qqApi = (QQApi)SupportFactory.getApi(2, mActivity.getApplicationContext());
                    qqApi.doShare(0, 0, mActivity, mShareInfo, mShareCallback);
                    break;
                case R.id.share_app_sina:
                    WeiboApi weiboApi = (WeiboApi)SupportFactory.getApi(4, mActivity.getApplicationContext());
                    weiboApi.doShare(mActivity, mShareInfo, mShareCallback);
                    break;
            }
            // Runs after any click once share info is set, including ids matched by no case.
            dismiss();
        }
    }
}
