/*
 * Shows a bottom share sheet that passes a ShareInfo to the platform wrappers from SupportFactory,
 * opens a friend picker, or copies the share link to the clipboard. Callers build the dialog and
 * then use its setters. setActiveSshare must come before setShareInfo, because setShareInfo reads
 * that flag to choose which buttons appear, and setImgUrl writes into the ShareInfo that
 * setShareInfo stored. When experienceId is nonzero, a platform click first reports the share to
 * MediaApi and starts the platform share only once the server replies. Any click made while a
 * ShareInfo is set ends by dismissing the dialog.
 */
package com.galvotra.daiwa.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.api2.MediaApi;
import com.galvotra.daiwa.lib.net.result.CunponResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.MediaShareResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.friend.SelectFriendToForwardActivity;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.LogUtils;

public class ShareDialogV2 extends BaseDialog implements View.OnClickListener {
    /**
     * Assigned by casting the constructor's context, so building the dialog with a non-Activity
     * context throws ClassCastException. It serves as the share host, and its application context
     * is used to look up the APIs.
     */
    private Activity mActivity;
    private ShareInfo mShareInfo;
    private ShareCallback mShareCallback;
    private Button share_button_no;
    private Button share_to_qq_one;
    private Button share_to_qq;

    //优惠分享 是否额可以分享优惠券  1：显示 2：隐藏
    private int isShareCunpon=0;
    private Button share_to_friend;
    /**
     * Zero means no server count is made. Any nonzero value sends platform clicks through shareCnt
     * instead of sharing at once.
     */
    private long experienceId;
    /**
     * Stays 0 until a shareCnt request succeeds, then holds the share value from the
     * MediaShareResult data. Callers read it through getShareDetailId.
     */
    private long shareDetailId;
    /**
     * Only setShareInfo reads this flag, so changing it after that call does not change which
     * buttons are visible.
     */
    private boolean isActiveSshare = false;

    //复制链接
    private Button copyurl;
    /**
     * Starts as true, so the constructor shows copyurl. Hidden uses INVISIBLE, which keeps the
     * button's space in the layout.
     */
    private boolean isCopy=true;
    public void setCopy(boolean isCopy) {
        this.isCopy = isCopy;
        if(copyurl!=null){
            copyurl.setVisibility(isCopy?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * Puts the window at the bottom, full width and as tall as its content, then binds click
     * listeners. share_button_no is only looked up and gets no listener, so setShareInfo only
     * toggles its visibility.
     */
    public ShareDialogV2(Context context, ShareCallback shareCallback) {
        super(context, R.layout.dialog_share_v2);
        setGravity(Gravity.BOTTOM);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        mActivity = (Activity) context;
        mShareCallback = shareCallback;
        share_to_friend = findViewById(R.id.share_to_friend);
        share_to_friend.setOnClickListener(this);
        copyurl = findViewById(R.id.copyurl);
        copyurl.setOnClickListener(this);
        copyurl.setVisibility(isCopy?View.VISIBLE:View.INVISIBLE);
        share_to_qq_one = findViewById(R.id.share_to_qq_one);
        share_to_qq_one.setOnClickListener(this);
        share_button_no = findViewById(R.id.share_button_no);
        findViewById(R.id.share_to_wechat).setOnClickListener(this);
        findViewById(R.id.share_to_wechat_friend).setOnClickListener(this);
        findViewById(R.id.share_to_qzone).setOnClickListener(this);
        share_to_qq = findViewById(R.id.share_to_qq);
        share_to_qq.setOnClickListener(this);
        findViewById(R.id.share_to_weibo).setOnClickListener(this);
        findViewById(R.id.cancel_share).setOnClickListener(this);

    }
    /**
     * A value of 2 makes the five platform buttons INVISIBLE and removes llTwo with GONE. Any
     * other value leaves the views as they are, but it still decides which extras the friend
     * button sends in onClick.
     */
    public void  setShareCunpon(int shareCunpon)
    {
        this.isShareCunpon = shareCunpon;
        if(isShareCunpon==2)
        {
            findViewById(R.id.share_to_wechat).setVisibility(View.INVISIBLE);
            findViewById(R.id.share_to_wechat_friend).setVisibility(View.INVISIBLE);
            findViewById(R.id.share_to_qzone).setVisibility(View.INVISIBLE);
            findViewById(R.id.share_to_qq).setVisibility(View.INVISIBLE);
            findViewById(R.id.share_to_weibo).setVisibility(View.INVISIBLE);
            findViewById(R.id.llTwo).setVisibility(View.GONE);

        }else if(isShareCunpon==2)
        {
            findViewById(R.id.share_to_wechat).setVisibility(View.VISIBLE);
            findViewById(R.id.share_to_wechat_friend).setVisibility(View.VISIBLE);
            findViewById(R.id.share_to_qzone).setVisibility(View.VISIBLE);
            findViewById(R.id.share_to_qq).setVisibility(View.VISIBLE);
            findViewById(R.id.share_to_weibo).setVisibility(View.VISIBLE);
            findViewById(R.id.llTwo).setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sent to the picker as an Intent extra only when isShareCunpon is 1 or 2.
     */
    private CunponResult cunponDes;

    public void setCunponDes(CunponResult cunponDes) {
        this.cunponDes = cunponDes;
    }

    public void setActiveSshare(boolean isActiveSshare) {
        this.isActiveSshare = isActiveSshare;
    }

    public void setExperienceId(long experienceId) {
        this.experienceId = experienceId;
    }

    public long getShareDetailId() {
        return shareDetailId;
    }

    /**
     * In active mode share_to_qq_one replaces share_to_qq, share_to_friend is GONE, and
     * share_button_no keeps its slot as INVISIBLE. Otherwise share_to_qq and share_to_friend show
     * and the other two are GONE. Both QQ buttons lead to the same click branch.
     */
    public void setShareInfo(ShareInfo shareInfo) {
        if (isActiveSshare){
            share_to_friend.setVisibility(View.GONE);
            share_to_qq_one.setVisibility(View.VISIBLE);
            share_to_qq.setVisibility(View.GONE);
            share_button_no.setVisibility(View.INVISIBLE);
        }else {
            share_to_friend.setVisibility(View.VISIBLE);
            share_to_qq.setVisibility(View.VISIBLE);
            share_to_qq_one.setVisibility(View.GONE);
            share_button_no.setVisibility(View.GONE);
        }
        mShareInfo = shareInfo;
    }

    /**
     * A null or empty imgUrl keeps the current image. This needs an earlier setShareInfo with a
     * non-null value, or mShareInfo is null and the call throws NullPointerException.
     */
    public void setImgUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)){
            mShareInfo.setImgSrc(imgUrl);
        }
    }

    /**
     * Sent to the picker only when isShareCunpon is 0.
     */
    private FirstResult.Data newsFeed;

    public void setNewsFeed(FirstResult.Data newsFeed) {
        this.newsFeed = newsFeed;
    }

    @Override
    public void onClick(View v) {
        // With no ShareInfo set, every click is ignored and the dialog stays open, the cancel
        // button included.
        if (mShareInfo == null) return;
        switch (v.getId()) {
            //1、2：优惠分享 0：随便分享
            case R.id.share_to_friend:
                // For 1 or 2 the coupon description goes to the picker, and for 0 the news feed
                // goes. Any other value starts nothing and only reaches the final dismiss. Both
                // picker paths report code 0 through shareClick.
                if(isShareCunpon==1 || isShareCunpon==2)
                {   ///优惠分享 是否求给好友   1：显示 2：隐藏
                    Intent intent = new Intent(getContext(), SelectFriendToForwardActivity.class);
                    intent.putExtra("isShareCunpon",isShareCunpon);
                    intent.putExtra("cunponDes",cunponDes);
                    getContext().startActivity(intent);
                    if (mShareCallback != null) {
                        mShareCallback.shareClick(0);
                    }
                }   ///随便分享
                else if(isShareCunpon==0)
                {
                    Log.i("ShareDialogV2","isShareCunpon:  "+isShareCunpon);
                    // Logs only whether newsFeed is null, not its contents.
                    Log.i("ShareDialogV2","newsFeed:  "+(newsFeed==null));
                    ///随便分享
                    Intent intent = new Intent(getContext(), SelectFriendToForwardActivity.class);
                    intent.putExtra("isShareCunpon",isShareCunpon);
                    intent.putExtra("newsFeed",newsFeed);
                    getContext().startActivity(intent);
                    if (mShareCallback != null) {
                        mShareCallback.shareClick(0);
                    }
                }

                break;
            case R.id.share_to_wechat:
                // A nonzero experienceId defers the WechatApi share to shareCnt's success
                // callback. Either way shareClick(1) below fires at once, before the server
                // replies.
                if (experienceId != 0){
                    shareCnt(1);
                }else {
                    ((WechatApi) SupportFactory.getApi(3, mActivity.getApplicationContext())).doShare(mActivity, 0, 4, mShareInfo, mShareCallback);
                }
                if (mShareCallback != null) {
                    mShareCallback.shareClick(1);
                }

                break;
            // Same pattern with code 2. The only change from the previous button is the second
            // doShare argument, 1 instead of 0, and shareCnt case 2 repeats this exact call.
            case R.id.share_to_wechat_friend:
                if (experienceId != 0){
                    shareCnt(2);
                }else {
                    ((WechatApi) SupportFactory.getApi(3, mActivity.getApplicationContext())).doShare(mActivity, 1, 4, mShareInfo, mShareCallback);
                }
                if (mShareCallback != null) {
                    mShareCallback.shareClick(2);
                }
                break;
            // The same QQApi handles this button and the QQ buttons. Its first doShare argument is
            // 1 here and 0 there, matching shareCnt cases 4 and 3.
            case R.id.share_to_qzone:
                if (experienceId != 0){
                    shareCnt(4);
                }else {
                    ((QQApi) SupportFactory.getApi(2, mActivity.getApplicationContext())).doShare(1, 0, mActivity, mShareInfo, mShareCallback);
                }
                if (mShareCallback != null) {
                    mShareCallback.shareClick(4);
                }
                break;
            case R.id.share_to_weibo:
                if (experienceId != 0){
                    shareCnt(5);
                }else {
                    ((WeiboApi) SupportFactory.getApi(4, mActivity.getApplicationContext())).doShare(mActivity, mShareInfo, mShareCallback);
                }
                if (mShareCallback != null) {
                    mShareCallback.shareClick(5);
                }
                break;
            // Both ids share one branch, and setShareInfo shows only one of the two buttons at a
            // time.
            case R.id.share_to_qq_one:
            case R.id.share_to_qq:
                if (experienceId != 0){
                    shareCnt(3);
                }else {
                    ((QQApi) SupportFactory.getApi(2, mActivity.getApplicationContext())).doShare(0, 0, mActivity, mShareInfo, mShareCallback);
                }
                if (mShareCallback != null) {
                    mShareCallback.shareClick(3);
                }
                break;

            // Copying reports nothing through shareClick. The toast appears and then the dismiss
            // after the switch runs.
            case  R.id.copyurl:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将链接放到系统剪贴板里。
                cm.setText(mShareInfo.getUrl());
                PromptUtils.showToast("复制成功");
                break;
            case R.id.cancel_share:
                dismiss();
                break;
        }
        // Dismissing here does not cancel a pending shareCnt request. Its callback uses only
        // fields such as mActivity, mShareInfo and mShareCallback, not the dialog's views.
        dismiss();
    }

    /**
     * Sends the access token, experienceId and platform code to MediaApi.mediaShareCount and waits
     * for the reply asynchronously through enqueue. On success it stores the returned share id and
     * then runs the same SDK call the click handler would have run directly. On failure it only
     * shows the server message, so no share happens, and a cancelled request does nothing.
     */
    private void shareCnt(final int platform){
        MediaApi.mediaShareCount(UserInfoUtils.getAccessToken(),experienceId,platform).enqueue(new RequestCallback<MediaShareResult>() {
            @Override
            public void onRequestSucceed(MediaShareResult result) {
                shareDetailId = result.getData().getShare();
                LogUtils.e("test","-------------"+shareDetailId);
                // These codes must stay in step with the values onClick passes. An unmatched code
                // still sets shareDetailId but shares nothing.
                switch (platform){
                    case 1:
                        ((WechatApi) SupportFactory.getApi(3, mActivity.getApplicationContext())).doShare(mActivity, 0, 4, mShareInfo, mShareCallback);
                        break;
                    case 2:
                        ((WechatApi) SupportFactory.getApi(3, mActivity.getApplicationContext())).doShare(mActivity, 1, 4, mShareInfo, mShareCallback);
                        break;
                    case 5:
                        ((WeiboApi) SupportFactory.getApi(4, mActivity.getApplicationContext())).doShare(mActivity, mShareInfo, mShareCallback);
                        break;
                    case 3:
                        ((QQApi) SupportFactory.getApi(2, mActivity.getApplicationContext())).doShare(0, 0, mActivity, mShareInfo, mShareCallback);
                        break;
                    case 4:
                        ((QQApi) SupportFactory.getApi(2, mActivity.getApplicationContext())).doShare(1, 0, mActivity, mShareInfo, mShareCallback);
                        break;
                }
            }

            @Override
            public void onRequestFail(MediaShareResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

}
