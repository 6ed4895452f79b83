/*
 * A bottom-anchored share sheet: each platform button reports the share to the server through
 * shareCnt, and only when that request succeeds does it start the matching WeChat, QQ or Weibo
 * share with the ShareInfo given earlier. The constructor-supplied ShareCallback is told about
 * each click at once, before the request returns. The family and download buttons only notify that
 * callback. mShareInfo is read only inside the success handler, so setShareInfo must be called
 * before that request completes. liteRoomShare hides two buttons and switches some share
 * arguments, and every click dismisses the dialog without waiting for the network.
 */
package com.galvotra.custom;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.api2.MediaApi;
import com.galvotra.daiwa.lib.net.result.CunponResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.MediaShareResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.lite.R;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.LogUtils;

public class LiteShareDialog extends BaseDialog implements View.OnClickListener {

    private Button shareQqBtn;
    /**
     * Sent as the media id with every share-count request in shareCnt.
     */
    private long experienceId;
    private Button downLoadBtn;
    private Button shareWechatBtn;
    private Button shareFamilyBtn;
    private Button shareFriendBtn;
    private Button shareQZoneBtn;
    private Button shareWeiboBtn;
    private TextView cancelTv;
    private CunponResult cunponDes;
    private Button share_button_no;
    private FirstResult.Data newsFeed;
    private int isShareCunpon = 0;
    /**
     * Holds the share value from the most recent successful share-count request and is overwritten
     * on each success.
     */
    private long shareDetailId;
    /**
     * Decides whether setShareInfo hides share_button_no while keeping its layout space
     * (INVISIBLE) or collapses it (GONE).
     */
    private boolean isActiveSshare = false;
    private boolean isCopy=true;
    private Activity mActivity;
    /**
     * Content handed to every platform share, null until setShareInfo is called.
     */
    private ShareInfo mShareInfo;
    /**
     * Receives click notifications in onClick, which calls it without a null check, so both
     * constructors need a non-null value.
     */
    private ShareCallback mShareCallback;
    /**
     * Passed to the platform share APIs as their result callback; the two-argument constructor
     * leaves it null.
     */
    private dk.zenvenix.support.share.ShareCallback oldShareCallback;
    ShareCallback shareCallback;
    /**
     * Set by liteRoomShare() and read in shareCnt's success handler to pick the alternative
     * doShare arguments.
     */
    boolean liteRoomShare=false;

    /**
     * Sets up a full-width bottom sheet using the bottom-dialog window animation; context must be
     * an Activity because it is cast here and later used to start shares.
     */
    public LiteShareDialog(Context context, ShareCallback mShareCallback) {
        super(context, R.layout.lite_share_dialog);
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        mActivity = (Activity) context;
        this.mShareCallback = mShareCallback;
        initView();
    }

    /**
     * @param context          字面意思
     * @param oldShareCallback 老版
     * @param mShareCallback   新版
     */
    public LiteShareDialog(Context context, dk.zenvenix.support.share.ShareCallback oldShareCallback, ShareCallback mShareCallback) {
        // Same window setup as the two-argument constructor, but also keeps oldShareCallback so
        // the platform share APIs have a result callback.
        super(context, R.layout.lite_share_dialog);
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        mActivity = (Activity) context;
        this.oldShareCallback = oldShareCallback;
        this.mShareCallback = mShareCallback;
        initView();
    }
    /**
     * Works only after initView has bound the buttons, and must run before a platform click for
     * the flag to take effect; it hides the family and download buttons.
     */
    public void liteRoomShare(){
        shareFamilyBtn.setVisibility(View.GONE);
        downLoadBtn.setVisibility(View.GONE);
        liteRoomShare =true;
    }


    /**
     * Stores the content for later shares, and hides share_button_no in the way isActiveSshare
     * selects.
     */
    public void setShareInfo(ShareInfo info) {
        if (isActiveSshare) {
            share_button_no.setVisibility(View.INVISIBLE);
        } else {
            share_button_no.setVisibility(View.GONE);
        }
        mShareInfo = info;
    }

    /**
     * Binds the views from the layout and routes their clicks to onClick; share_button_no gets no
     * click listener here.
     */
    public void initView() {
        shareFamilyBtn = (Button) findViewById(R.id.lite_share_dialog_friend);
        shareFamilyBtn.setOnClickListener(this);
        shareWechatBtn = (Button) findViewById(R.id.lite_share_dialog_wechat);
        shareWechatBtn.setOnClickListener(this);
        shareFriendBtn = (Button) findViewById(R.id.lite_share_wechat_friend);
        shareFriendBtn.setOnClickListener(this);
        shareQZoneBtn = (Button) findViewById(R.id.lite_share_qzone);
        shareQZoneBtn.setOnClickListener(this);
        shareQqBtn = (Button) findViewById(R.id.lite_share_qq);
        shareQqBtn.setOnClickListener(this);
        shareWeiboBtn = (Button) findViewById(R.id.lite_share_weibo);
        shareWeiboBtn.setOnClickListener(this);
        cancelTv = (TextView) findViewById(R.id.lite_share_cancel_share);
        cancelTv.setOnClickListener(this);
        share_button_no = (Button) findViewById(R.id.lite_share_no);
        downLoadBtn= (Button) findViewById(R.id.lite_share_download);
        downLoadBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Platform codes 0 to 5 go to shareCnt, whose success handler switches on them; code 0
        // (family) has no case there, so a family tap only counts the share and notifies the
        // callback.
        if (v.getId() == R.id.lite_share_dialog_friend) {//分享到家族
            shareCnt(0);
            mShareCallback.shareToFamily();
        } else if (v.getId() == R.id.lite_share_dialog_wechat) {//微信
            shareCnt(1);
            mShareCallback.shareToWechat();
        } else if (v.getId() == R.id.lite_share_wechat_friend) {//微信好友
            shareCnt(2);
            mShareCallback.shareToFriend();
        } else if (v.getId() == R.id.lite_share_qzone) {//qq空间
            shareCnt(3);
            mShareCallback.shareToQZone();
        } else if (v.getId() == R.id.lite_share_qq) {//qq
            shareCnt(4);
            mShareCallback.shareToQq();
        } else if (v.getId() == R.id.lite_share_weibo) {//微博
            shareCnt(5);
            mShareCallback.shareToWeibo();
        }else if (v.getId() == R.id.lite_share_download) {//下载
            // Download only notifies the callback and sends no share count.
            mShareCallback.downLoad();
        }

        else if (v.getId() == R.id.lite_share_cancel_share) {//取消分享
            dismiss();

        }

        // Runs for every click, so each button closes the sheet right after sending its request;
        // the platform share starts later from the network callback.
        dismiss();

    }

    /**
     * Sets the shareCallback field; onClick reports clicks to mShareCallback, which the
     * constructors supply.
     */
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Posts the share to the server with the user's access token, experienceId and the platform
     * code. The platform share runs only on success, so a failed request shows the server message
     * as a toast and nothing is shared.
     */
    private void shareCnt(final int platform) {
        MediaApi.mediaShareCount(BaseUserInfoUtils.getAccessToken(), experienceId, platform).enqueue(new RequestCallback<MediaShareResult>() {
            @Override
            public void onRequestSucceed(MediaShareResult data) {
                // Keeps the returned share value, which the next line logs.
                shareDetailId = data.getData().getShare();
                LogUtils.e("test", "-------------" + shareDetailId);
                switch (platform){

                    // Codes 1 and 2 both go through WechatApi and differ in the second doShare
                    // argument (0 for code 1, 1 for code 2); liteRoomShare changes the third
                    // argument from 1 to 4.
                    case 1:
                        if(liteRoomShare){
                            ((WechatApi) (SupportFactory.getApi(3, mActivity.getApplicationContext()))).doShare(mActivity,0,4,mShareInfo,oldShareCallback);
                            break;
                        }
                        ((WechatApi) (SupportFactory.getApi(3, mActivity.getApplicationContext()))).doShare(mActivity,0,1,mShareInfo,oldShareCallback);
                        break;
                    case 2:
                        if(liteRoomShare){

                            ((WechatApi) (SupportFactory.getApi(3, mActivity.getApplicationContext()))).doShare(mActivity,1,4,mShareInfo,oldShareCallback);
                            break;
                        }
                        ((WechatApi) (SupportFactory.getApi(3, mActivity.getApplicationContext()))).doShare(mActivity,1,1,mShareInfo,oldShareCallback);
                        break;
                    // Codes 3 and 4 go through QQApi with first argument 1 and 0 respectively;
                    // liteRoomShare changes the second argument from 1 to 0.
                    case 3:
                        if(liteRoomShare){

                            ((QQApi) (SupportFactory.getApi(2, mActivity.getApplicationContext()))).doShare(1,0,mActivity,mShareInfo,oldShareCallback);
                            break;
                        }
                        ((QQApi) (SupportFactory.getApi(2, mActivity.getApplicationContext()))).doShare(1,1,mActivity,mShareInfo,oldShareCallback);
                        break;
                    case 4:
                        if(liteRoomShare){
                            ((QQApi) (SupportFactory.getApi(2, mActivity.getApplicationContext()))).doShare(0,0,mActivity,mShareInfo,oldShareCallback);
                            break;
                        }
                        ((QQApi) (SupportFactory.getApi(2, mActivity.getApplicationContext()))).doShare(0,1,mActivity,mShareInfo,oldShareCallback);
                        break;
                    // Both branches make the same WeiboApi call, so liteRoomShare does not change
                    // a code 5 share.
                    case 5:
                        if(liteRoomShare){
                            ((WeiboApi) (SupportFactory.getApi(4, mActivity.getApplicationContext()))).doShare(mActivity,mShareInfo,oldShareCallback);
                            break;
                        }
                        ((WeiboApi) (SupportFactory.getApi(4, mActivity.getApplicationContext()))).doShare(mActivity,mShareInfo,oldShareCallback);
                        break;

                }
            }

            @Override
            public void onRequestFail(MediaShareResult data) {
                PromptUtils.showToast(data.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    //自定义一个回调接口来实现弹出框被点击后的相应操作
    public interface ShareCallback {
        /**
         * Each of these is called right after the click, alongside the platform share that
         * shareCnt may start once the server replies.
         */
        void shareToFamily();//分享到家族
        void shareToWechat();//分享到朋友圈
        void shareToFriend();//分享到微信好友
        void shareToQZone();//分享到qq空间
        void shareToQq();//分享到qq
        void shareToWeibo();//分享到微博
        void downLoad();//下载视频
    }
}
