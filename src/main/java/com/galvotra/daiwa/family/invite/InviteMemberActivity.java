/*
 * Builds a family invite screen. onCreate reads the family and invite details from the intent
 * extras, fills in the step text, the invite code and its QR bitmap, and then calls initData.
 * initData sends three requests, and each callback updates its own views: the inviter-ID button,
 * the invited-count label, and the two reward sections. Clicks open the rules, set-inviter and
 * invited-list screens, or share one invite payload through the chat and social APIs. Results from
 * QQ sharing and from the set-inviter screen come back through onActivityResult, and share
 * outcomes appear as toasts.
 */
package com.galvotra.daiwa.family.invite;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.YaoqingGuizeActivity;
import com.galvotra.daiwa.family.info.FromUserActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.BeInviteUserResult;
import com.galvotra.daiwa.lib.net.result.FamilyRewardAllList;
import com.galvotra.daiwa.lib.net.result.FromUserIdResult;
import com.galvotra.daiwa.lib.utils.PermissionsUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.share.ShareInfoManager;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.utils.QRUtil;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.Collections;

/**
 * The activity is both the click listener for every tappable view and the ShareCallback handed to
 * every doShare call, so share outcomes reach the share methods at the bottom.
 */
public class InviteMemberActivity extends BaseActivity implements View.OnClickListener, ShareCallback {
    /**
     * Holds the code as received until onCreate may add a suffix. After that, the text view, the
     * QR bitmap and all five share calls read this field.
     */
    private String inviteCode;
    private String familyNick;
    private String familyUserNick;
    private TextView inviteStep1;
    private TextView inviteCodeText;
    private TextView inviteCodeTimeHint;
    private ImageView qrImg;
    /**
     * Defaults to 0 when the extra is missing. It goes into all three requests and to the rules,
     * set-inviter and invited-list screens, and the rules screen receives it under the key babyId.
     */
    private long familyId;
    private String familyAvatar;
    private TextView tvSetFromUser;
    private TextView tvYiYaoqing;
    private boolean isPermanent;
    private TextView tvYaoqingGuize;
    private View ibReward;
    private LinearLayout llReward;
    private LinearLayout llRewardTemp;
    /**
     * onCreate only checks for the value 1. Any other value, including the default 0, takes the
     * else branch.
     */
    private int invite;
    private LinearLayout llJoin;
    private int role;
    /**
     * Stores each argument under the exact key onCreate reads back. If a key is renamed on only
     * one side, onCreate silently gets null, 0 or false.
     */
    public  static  void startInviteMemberActivity(Context context, long familyId, String inviteCode, String familyNick, String familyUserNick, boolean isPermanent, int invite,int role, String familyAvatar) {
        Intent intent = new Intent(context, InviteMemberActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("familyUserNick", familyUserNick);
        intent.putExtra("isPermanent", isPermanent);
        intent.putExtra("role", role);
        intent.putExtra("invite", invite);
        intent.putExtra("familyAvatar", familyAvatar);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member);
        tvYaoqingGuize = (TextView) findViewById(R.id.tvYaoqingGuize);
        tvYaoqingGuize.setOnClickListener(this);
        ibReward =  findViewById(R.id.ibReward);
        llReward =  findViewById(R.id.llReward);
        llRewardTemp =  findViewById(R.id.llRewardTemp);
        llJoin = findViewById(R.id.llJoin);
        tvYiYaoqing = (TextView) findViewById(R.id.tvYiYaoqing);
        tvYiYaoqing.setOnClickListener(this);
        // The extras are read before the step text, code and QR are filled in, because all of
        // those are built from them.
        inviteCode = getIntent().getStringExtra("inviteCode");
        invite = getIntent().getIntExtra("invite",0);
        familyNick = getIntent().getStringExtra("familyNick");
        familyUserNick = getIntent().getStringExtra("familyUserNick");
        role = getIntent().getIntExtra("role", 0);
        isPermanent = getIntent().getBooleanExtra("isPermanent", false);
        familyId = getIntent().getLongExtra("familyId", 0);
        familyAvatar = getIntent().getStringExtra("familyAvatar");
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        tvSetFromUser = (TextView) findViewById(R.id.tvSetFromUser);
        tvSetFromUser.setOnClickListener(this);
        inviteStep1 = (TextView) findViewById(R.id.invite_step_1);
        // When invite is 1, llJoin is hidden and the step text uses the invite_step_1_free string.
        // Otherwise llJoin is shown and invite_step_1 is used. Both strings are formatted with
        // familyNick and familyId.
        if (invite == 1){
            llJoin.setVisibility(View.GONE);
            // Passes StringUtils.changeStrColor the formatted sentence, a drawable, the id as
            // text, the nickname and a color resource, and displays whatever it returns.
            inviteStep1.setText(StringUtils.changeStrColor(InviteMemberActivity.this,
                    getResources().getDrawable(R.mipmap.sousuo_yaoqing),
                    getString(R.string.invite_step_1_free, familyNick, familyId),
                    familyId + "", familyNick,
                    getResources().getColor(R.color.yaoqingchange)));
        }else {
            llJoin.setVisibility(View.VISIBLE);
            inviteStep1.setText(StringUtils.changeStrColor(InviteMemberActivity.this,
                    getResources().getDrawable(R.mipmap.sousuo_yaoqing),
                    getString(R.string.invite_step_1, familyNick, familyId),
                    familyId + "", familyNick,
                    getResources().getColor(R.color.yaoqingchange)));
        }

        // Makes the step text selectable so the user can copy the family id it contains.
        inviteStep1.setTextIsSelectable(true);
        inviteCodeText = (TextView) findViewById(R.id.invite_code);
        inviteCodeTimeHint = (TextView) findViewById(R.id.invite_code_time_hint);
        qrImg = (ImageView) findViewById(R.id.qr_img);
        // For a permanent code, a literal "3" is appended before anything shows it. For example,
        // ABC12 becomes ABC123, and that suffixed value is what the code text, the QR and every
        // share use. The suffix is added to the value freshly read from the intent, so it is added
        // once per onCreate.
        if (isPermanent) {
            inviteCode = inviteCode+"3";
            inviteCodeTimeHint.setText(R.string.invite_explain_always);
        } else {
            inviteCodeTimeHint.setText(R.string.invite_explain);
        }
        inviteCodeText.setText(inviteCode);
        // The QR bitmap encodes exactly the string shown in inviteCodeText.
        qrImg.setImageBitmap(QRUtil.getQRCodeBmp2(inviteCode, null));
        findViewById(R.id.share_invite_wechat_friend).setOnClickListener(this);
        findViewById(R.id.share_invite_wechat).setOnClickListener(this);
        findViewById(R.id.share_invite_qq).setOnClickListener(this);
        findViewById(R.id.share_invite_qzone).setOnClickListener(this);
        findViewById(R.id.share_invite_sina).setOnClickListener(this);


        // Runs last because the request callbacks write into the views bound above.
        initData();
    }

    /**
     * The three requests run independently and their callbacks can arrive in any order. Each
     * touches its own views, so the order does not affect the result.
     */
    private void initData() {

        // 获取邀请我进家的亲友ID
        BabyApi.getRelationFromUser(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<FromUserIdResult>() {
            @Override
            public void onRequestSucceed(FromUserIdResult Result) {
                // A returned id of 0 means no inviter is recorded, and the button shows the prompt
                // and stays clickable. Any other id is shown with the alternate background, and
                // the button is made unclickable so the inviter cannot be set again from here.
                if (Result.getData()!=0){
                    tvSetFromUser.setText("邀请我进家亲友的ID:" + Result.getData());
                    tvSetFromUser.setBackgroundResource(R.drawable.xml_input_invite_btn_dcdcdc_bg);
                    tvSetFromUser.setClickable(false);
                }else {
                    tvSetFromUser.setText("填写邀请我进家亲友的ID");
                    tvSetFromUser.setBackgroundResource(R.drawable.xml_input_invite_btn_bg);
                    tvSetFromUser.setClickable(true);
                }
            }

            @Override
            public void onRequestFail(FromUserIdResult Result) {
                tvSetFromUser.setText("填写邀请我进家亲友的ID");
                tvSetFromUser.setBackgroundResource(R.drawable.xml_input_invite_btn_bg);
                tvSetFromUser.setClickable(true);
            }
            @Override
            public void onRequestCancel() {

            }
        });

        // 已邀请
        BabyApi.getRelationBeInviteUserList(UserInfoUtils.getAccessToken(), familyId, 0, 0, UserInfoUtils.getUserId(), 1, 20).enqueue(new RequestCallback<BeInviteUserResult>() {
            @Override
            public void onRequestSucceed(BeInviteUserResult beInviteeUserResult) {
                // The count comes from getTotal, not from the size of the returned data. If data
                // is null, or the request fails, the label keeps its layout text.
                if (beInviteeUserResult.getData()!=null){
                    tvYiYaoqing.setText("我已邀请"+beInviteeUserResult.getTotal()+"位亲友>");
                }

            }

            @Override
            public void onRequestFail(BeInviteUserResult beInviteeUserResult) {
            }

            @Override
            public void onRequestCancel() {

            }
        });

        // 邀请奖励
        BabyApi.getAllActiveInvite(UserInfoUtils.getAccessToken(),familyId).enqueue(new RequestCallback<FamilyRewardAllList>() {
            @Override
            public void onRequestSucceed(FamilyRewardAllList familyRewardAllList) {
                // The reward icon and the rules link appear when any of the four lists is non-null
                // and non-empty. For example, if only score_active has one item, both appear,
                // llReward is hidden and llRewardTemp is shown.
                if (familyRewardAllList.getData() !=null && ((familyRewardAllList.getData().getVoucher()!=null&&familyRewardAllList.getData().getVoucher().size()!=0) || (familyRewardAllList.getData().getScore()!=null&&familyRewardAllList.getData().getScore().size()!=0) ||(familyRewardAllList.getData().getVoucher_active()!=null&&familyRewardAllList.getData().getVoucher_active().size()!=0)|| (familyRewardAllList.getData().getScore_active()!=null&& familyRewardAllList.getData().getScore_active().size()!=0)))  {
                    ibReward.setVisibility(View.VISIBLE);
                    tvYaoqingGuize.setVisibility(View.VISIBLE);
                }else {
                    ibReward.setVisibility(View.GONE);
                    // INVISIBLE, unlike GONE, keeps the rules link's space in the layout.
                    tvYaoqingGuize.setVisibility(View.INVISIBLE);
                }

                // llReward only depends on the voucher and score lists. The active lists are
                // handled separately below.
                if (familyRewardAllList.getData()!=null && ((familyRewardAllList.getData().getVoucher()!= null && familyRewardAllList.getData().getVoucher().size()!=0)|| (familyRewardAllList.getData().getScore()!= null && familyRewardAllList.getData().getScore().size()!=0))){
                    llReward.setVisibility(View.VISIBLE);
                    if (familyRewardAllList.getData().getScore()!=null){
                        // Sorts the list in place by its element type's natural order before
                        // numbering, so the labels 1., 2. and so on follow the sorted order.
                        Collections.sort( familyRewardAllList.getData().getScore());
                        for (int i = 0; i < familyRewardAllList.getData().getScore().size(); i++) {
                            TextView tv1 = new TextView(InviteMemberActivity.this);
                            // For example, an entry with userNum 5 and value 100 is shown as
                            // "1.每邀请5人,奖100达人分数".
                            tv1.setText((i+1) + ".每邀请" + familyRewardAllList.getData().getScore().get(i).getUserNum() + "人,奖" +familyRewardAllList.getData().getScore().get(i).getValue() + "达人分数");
                            tv1.setTextSize(14.0F);
                            tv1.setTextColor(Color.parseColor("#333333"));
                            llReward.addView(tv1);
                            // getLayoutParams returns null until the view is added. addView with
                            // no params attaches LinearLayout params from the parent, which is why
                            // the cast has to come after addView. The margins are in pixels.
                            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                            para.setMargins(30, 10, 30, 10);
                            tv1.setLayoutParams(para);
                        }
                    }
                    // The empty spacer row is added whenever both lists are non-null, even if one
                    // of them is empty.
                    if (familyRewardAllList.getData().getScore()!=null&&familyRewardAllList.getData().getVoucher()!=null){
                        TextView tv1 = new TextView(InviteMemberActivity.this);
                        tv1.setText("");
                        tv1.setTextSize(14.0F);
                        llReward.addView(tv1);
                        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                        para.setMargins(30, 5, 30, 5);
                        tv1.setLayoutParams(para);
                    }
                    // Voucher rows show getTitle instead of a value, and their numbering restarts
                    // at 1 after the score rows.
                    if (familyRewardAllList.getData().getVoucher()!=null){
                        Collections.sort( familyRewardAllList.getData().getVoucher());
                        for (int i = 0; i < familyRewardAllList.getData().getVoucher().size(); i++) {
                            TextView tv1 = new TextView(InviteMemberActivity.this);
                            tv1.setText((i+1) + ".每邀请" +  familyRewardAllList.getData().getVoucher().get(i).getUserNum() + "人,奖" +  familyRewardAllList.getData().getVoucher().get(i).getTitle());
                            tv1.setTextSize(14.0F);
                            tv1.setTextColor(Color.parseColor("#333333"));
                            llReward.addView(tv1);
                            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                            para.setMargins(30, 10, 30, 10);
                            tv1.setLayoutParams(para);
                        }
                    }
                }else {
                    llReward.setVisibility(View.GONE);
                }
                // Same logic for the time-limited lists, shown in llRewardTemp.
                if (familyRewardAllList.getData()!=null&& ((familyRewardAllList.getData().getVoucher_active()!= null &&familyRewardAllList.getData().getVoucher_active().size()!=0)|| (familyRewardAllList.getData().getScore_active()!= null && familyRewardAllList.getData().getScore_active().size()!=0))){
                    llRewardTemp.setVisibility(View.VISIBLE);
                    if (familyRewardAllList.getData().getScore_active()!=null){
                        Collections.sort( familyRewardAllList.getData().getScore_active());
                        for (int i = 0; i < familyRewardAllList.getData().getScore_active().size(); i++) {
                            TextView tv1 = new TextView(InviteMemberActivity.this);
                            // Each active entry adds two rows: the start–end date range, formatted
                            // yyyy.MM.dd from its timestamps, followed by the reward line.
                            tv1.setText("活动时间：" +TimeStampUtils.timeStampToString("yyyy.MM.dd",familyRewardAllList.getData().getScore_active().get(i).getsTime())+"-"+TimeStampUtils.timeStampToString("yyyy.MM.dd",familyRewardAllList.getData().getScore_active().get(i).geteTime()));
                            tv1.setTextSize(12.0F);
                            tv1.setTextColor(Color.parseColor("#FF5E2EF4"));
                            llRewardTemp.addView(tv1);
                            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                            para.setMargins(30, 10, 30, 10);
                            tv1.setLayoutParams(para);
                            TextView tv2 = new TextView(InviteMemberActivity.this);
                            tv2.setText((i+1) + ".每邀请" + familyRewardAllList.getData().getScore_active().get(i).getUserNum() + "人,奖" +familyRewardAllList.getData().getScore_active().get(i).getValue() + "达人分数");
                            tv2.setTextSize(14.0F);
                            tv2.setTextColor(Color.parseColor("#333333"));
                            llRewardTemp.addView(tv2);
                            para = (LinearLayout.LayoutParams) tv2.getLayoutParams();
                            para.setMargins(30, 10, 30, 10);
                            tv2.setLayoutParams(para);

                        }
                    }
                    // The spacer rule here matches the one at llReward: both lists only need to be
                    // non-null.
                    if (familyRewardAllList.getData().getScore_active()!=null&&familyRewardAllList.getData().getVoucher_active()!=null){
                        TextView tv1 = new TextView(InviteMemberActivity.this);
                        tv1.setText("");
                        tv1.setTextSize(14.0F);
                        llRewardTemp.addView(tv1);
                        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                        para.setMargins(30, 5, 30, 5);
                        tv1.setLayoutParams(para);
                    }
                    if (familyRewardAllList.getData().getVoucher_active()!=null){
                        Collections.sort( familyRewardAllList.getData().getVoucher_active());
                        for (int i = 0; i < familyRewardAllList.getData().getVoucher_active().size(); i++) {
                            TextView tv1 = new TextView(InviteMemberActivity.this);
                            tv1.setText("活动时间：" +TimeStampUtils.timeStampToString("yyyy.MM.dd",familyRewardAllList.getData().getVoucher_active().get(i).getsTime()) +"-"+TimeStampUtils.timeStampToString("yyyy.MM.dd",familyRewardAllList.getData().getVoucher_active().get(i).geteTime()));
                            tv1.setTextSize(12.0F);
                            tv1.setTextColor(Color.parseColor("#FF5E2EF4"));
                            llRewardTemp.addView(tv1);
                            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                            para.setMargins(30, 10, 30, 10);
                            tv1.setLayoutParams(para);
                            TextView tv2 = new TextView(InviteMemberActivity.this);
                            tv2.setText((i+1) + ".每邀请" +  familyRewardAllList.getData().getVoucher_active().get(i).getUserNum() + "人,奖" +  familyRewardAllList.getData().getVoucher_active().get(i).getTitle());
                            tv2.setTextSize(14.0F);
                            tv2.setTextColor(Color.parseColor("#333333"));
                            llRewardTemp.addView(tv2);
                            para = (LinearLayout.LayoutParams) tv2.getLayoutParams();
                            para.setMargins(30, 10, 30, 10);
                            tv2.setLayoutParams(para);
                        }
                    }
                }else {
                    llRewardTemp.setVisibility(View.GONE);
                }

            }


            @Override
            public void onRequestFail(FamilyRewardAllList familyRewardAllList) {
                llReward.setVisibility(View.GONE);
            }

            @Override
            public void onRequestCancel() {

            }
        });

    }
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
     // 10103 / 10104: QQ / QQ空间分享的请求码
     if (requestCode == 10103 || requestCode == 10104) {
         // 处理QQ回调
         Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
     } else if (requestCode == setFromUser && resultCode ==RESULT_OK){
         // Reads userId from the result data, defaulting to 0, and locks the button the same way
         // initData does when an inviter is already recorded.
         tvSetFromUser.setText("邀请我进家亲友的ID:" + data.getLongExtra("userId",0));
         tvSetFromUser.setBackgroundResource(R.drawable.xml_input_invite_btn_dcdcdc_bg);
         tvSetFromUser.setClickable(false);
     }
}


    // 填写邀请人页面的请求码
    private int setFromUser = 10002;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvYaoqingGuize:
            {      Intent intent = new Intent(this, YaoqingGuizeActivity.class);
                intent.putExtra("babyId", familyId);
                intent.putExtra("role", role);
                startActivity(intent);
            }

                break;
            case R.id.id_return:
                InviteMemberActivity.this.finish();
                break;
            //填写邀请我进家亲友的ID
            case R.id.tvSetFromUser:
                // Starts the set-inviter screen with setFromUser as the request code, so
                // onActivityResult can recognise its result.
                SetFromUserActivity.Companion.startSetFromUserActivity(this, familyId,setFromUser);

                break;
            //我已邀请*位亲友
            case R.id.tvYiYaoqing:
                FromUserActivity.Companion.startFromUserActivity(this,familyId, 0, 0, UserInfoUtils.getUserId(),true);
                break;

            // The two WeChat cases differ only in the second argument, 1 here and 0 below. Both
            // share the same payload built from the family, the invite code and the current user.
            case R.id.share_invite_wechat_friend:
                ((WechatApi) SupportFactory.getApi(3, this)).doShare(this,
                        1,
                        4,
                        ShareInfoManager.getShareInviteShareInfoInvite(this, familyUserNick, familyNick, inviteCode, familyId, UserInfoUtils.getUserId(), familyAvatar), this);
                break;
            case R.id.share_invite_wechat:
                ((WechatApi) SupportFactory.getApi(3, this)).doShare(this,
                        0,
                        4,
                        ShareInfoManager.getShareInviteShareInfoInvite(this, familyUserNick, familyNick, inviteCode, familyId, UserInfoUtils.getUserId(), familyAvatar), this);
                break;
            case R.id.share_invite_qq:
                // QQ and Qzone sharing only go ahead when the permission check returns true. When
                // it returns false, this tap shares nothing and the user has to tap again.
                if (PermissionsUtils.checkSelfPermissionAndRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ((QQApi) SupportFactory.getApi(2, this)).doShare(0,
                            0,
                            this,
                            ShareInfoManager.getShareInviteShareInfoInvite(this, familyUserNick, familyNick, inviteCode, familyId, UserInfoUtils.getUserId(), familyAvatar), this);
                }
                break;
            case R.id.share_invite_qzone:
                if (PermissionsUtils.checkSelfPermissionAndRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    ((QQApi) SupportFactory.getApi(2, this)).doShare(1,
                            1,
                            this,
                            ShareInfoManager.getShareInviteShareInfoInvite(this, familyUserNick, familyNick, inviteCode, familyId, UserInfoUtils.getUserId(), familyAvatar), this);
                }
                break;
            case R.id.share_invite_sina:
                ((WeiboApi) SupportFactory.getApi(4, this)).doShare(this,
                        ShareInfoManager.getShareInviteShareInfoInvite(this, familyUserNick, familyNick, inviteCode, familyId, UserInfoUtils.getUserId(), familyAvatar), this);
                break;
            default:break;
        }
    }

    @Override
    public void shareClick(int which) {

    }

    @Override
    public void shareSuccess(int which) {
        // Each outcome shows a fixed toast, whichever platform triggered it.
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int which) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int which) {
        PromptUtils.showToast(R.string.share_cancel);
    }

}
