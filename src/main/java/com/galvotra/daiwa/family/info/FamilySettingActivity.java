/*
 * Shows and edits the settings of one family, identified by the familyId extra, for the signed-in
 * user. onCreate binds every row and switch, asks FamilyInfoUtils for the family's public info and
 * keeps a wait dialog up until onEventMainThread receives a matching info event; that event stores
 * familyInfo, and refreshFamilyInfo fills the switches and hides rows the user's role may not use.
 * Tapping a row flips its switch, onCheckedChanged sends the matching API request, and each
 * callback either updates familyInfo (saving it as the current family's data when this is the
 * current family) or flips the switch back. A failChange flag set before that flip-back makes the
 * next onCheckedChanged return early, so undoing a failed change sends no new request.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.LimitRemarkDialog;
import com.galvotra.daiwa.family.ShixiaoDialog;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.family.statistics.FamilyStatisticsActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyPubLimitResult;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import me.iwf.photopicker.PhotoPicker;
import com.galvotra.daiwa.share.ShareDialog;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UpdateAvatarHelp;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserRecordActivity;
import com.galvotra.daiwa.view.SwitchButton;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;

import org.greenrobot.eventbus.Subscribe;

/**
 * 家庭信息页
 */
public class FamilySettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, FamilyRemarkDialog.UpdateFamilyRemarkCallback, RelationNickDialog.UpdateRelationNickCallback, ShareCallback {
    /**
     * State value for showFakeLayout; it is the only state that method fills in, and it is passed
     * when failure events 110 or 111 arrive for this family.
     */
    protected static final int ERROR_NET = 2;
    /**
     * Read from the intent with a default of 0. Every request uses it, and every event handler
     * compares the event's familyId against it to ignore other families.
     */
    protected long familyId;
    /**
     * Assigned in onEventMainThread when an info event for familyId arrives. After that the
     * request callbacks change it in place, so it keeps the values the server accepted, and it is
     * what saveCurrentFamilyData stores.
     */
    protected FamilyInfoResult.Data familyInfo;
    protected View fakeLayout;
    protected TextView errorHint;
    protected Button errorBtn;
    protected Button cancel_family;
    protected SwitchButton setTopSwitch, remindSwitch, publishPlanSwitch, publishNewsFeedSwitch, allInviteSwitch, circleSwitch, family_set_pubkeyword_switch_btn;
    protected ShareDialog shareDialog;
    protected ImageView iv_img_back, familyRelationAvatar;
    protected RelativeLayout family_set_pubkeyword, rlNewsFeed, rl_reward, rl_statistics, rl_privacy;
    protected RelativeLayout rlTempoActive, rlRewardDetail, rlScoreReward, rlCunponReward, fubLimit, jifenshixiao;
    protected TextView familyRelationNick, tv_pub_limit, tvJifenshixiao;
    protected UpdateAvatarHelp updateFamilyRelationAvatarHelp, updateFamilyBackgroundHelp;
    protected FamilyRemarkDialog familyRemarkDialog;
    protected RelationNickDialog relationNickDialog;
    protected ShixiaoDialog shixiaoDialog;
    protected LimitRemarkDialog limitDialog;
    /**
     * Each flag belongs to one switch. A failure callback sets it to true just before calling
     * setChecked to restore the old state. onCheckedChanged then sees the flag, clears it and
     * returns, so the flip-back is not taken as a user change.
     */
    protected boolean failChangeCircle, failChangeInvite, failChangeTop, failChangeSound, failChangePublishPlan, failChangePublishNewsFeed, failChangeSetSpeed;
    /**
     * Converted back to 1 or 0 when the four second-level settings rows open
     * FamilySettingSecondLevelActivity.
     */
    private boolean isFollow;

    /**
     * Only isFollow == 1 becomes a true extra. Any other value, 0 or 2 for example, becomes false.
     */
    public static void startFamilyActivity(Context context, long familyId, int isFollow) {
        Intent intent = new Intent(context, FamilySettingActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("isFollow", isFollow == 1 ? true : false);

        context.startActivity(intent);
    }

    protected SwitchButton speedSwitch;
    protected LinearLayout setSpeedRoot;

    /**
     * onCreate passes the returned id to setContentView. The method is protected, so a subclass
     * can supply another layout as long as it keeps the view ids looked up below.
     */
    protected int getLayout() {
        return R.layout.activity_family_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the info request at the end of onCreate. The reply events are
        // the only way familyInfo gets filled, so they must reach this activity.
        EventBusUtils.register(this);
        setContentView(getLayout());
        ImmersionBar.with(this).reset().statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color._555).init();
        rlNewsFeed = findViewById(R.id.rl_news_feed);
        rlNewsFeed.setOnClickListener(this);
        rl_reward = findViewById(R.id.rl_reward);
        rl_reward.setOnClickListener(this);
        rl_statistics = findViewById(R.id.rl_statistics);
        rl_statistics.setOnClickListener(this);
        rl_privacy = findViewById(R.id.rl_privacy);
        rl_privacy.setOnClickListener(this);
        rlRewardDetail = findViewById(R.id.rlRewardDetail);
        rlRewardDetail.setOnClickListener(this);
        rlCunponReward = findViewById(R.id.rlCunponReward);
        rlCunponReward.setOnClickListener(this);
        rlScoreReward = findViewById(R.id.rlScoreReward);
        rlScoreReward.setOnClickListener(this);
        rlTempoActive = findViewById(R.id.rlTempoActive);
        rlTempoActive.setOnClickListener(this);
        tv_pub_limit = findViewById(R.id.tv_pub_limit);
        tvJifenshixiao = findViewById(R.id.tvJifenshixiao);
        jifenshixiao = findViewById(R.id.jifenshixiao);
        iv_img_back = findViewById(R.id.iv_img_back);
        iv_img_back.setOnClickListener(this);
        // These views form the error overlay that showFakeLayout shows and dismissFakeLayout
        // hides. Its ids come from a different R class than the rest of the screen.
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorHint = findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
        cancel_family = findViewById(R.id.cancel_family);
        cancel_family.setOnClickListener(this);
        fubLimit = findViewById(R.id.fubLimit);
        fubLimit.setOnClickListener(this);
        jifenshixiao.setOnClickListener(this);
        findViewById(R.id.family_change_remark).setOnClickListener(this);
        findViewById(R.id.statistics_active).setOnClickListener(this);
        findViewById(R.id.add_family_hot_search_word).setOnClickListener(this);
        findViewById(R.id.publish_plan_role).setOnClickListener(this);
        findViewById(R.id.publish_news_feed_role).setOnClickListener(this);
        publishPlanSwitch = findViewById(R.id.publish_plan_role_switch_btn);
        publishNewsFeedSwitch = findViewById(R.id.publish_news_feed_role_switch_btn);
        findViewById(R.id.family_set_top).setOnClickListener(this);
        findViewById(R.id.family_remind).setOnClickListener(this);
        findViewById(R.id.family_setspeed).setOnClickListener(this);
        findViewById(R.id.allow_anybody_invite).setOnClickListener(this);
        findViewById(R.id.shield_family_circle).setOnClickListener(this);
        setTopSwitch = findViewById(R.id.family_set_top_switch_btn);
        remindSwitch = findViewById(R.id.family_remind_switch_btn);
        setSpeedRoot = findViewById(R.id.family_allow_setspeed_sb_root);
        // The speed row is visible only when the global user info reports role 1. This check does
        // not depend on the family or on the role stored in familyInfo.
        if (BaseUserInfoUtils.getUserInfo().getRole() == 1) {
            setSpeedRoot.setVisibility(View.VISIBLE);
        } else {
            setSpeedRoot.setVisibility(View.GONE);
        }
        speedSwitch = findViewById(R.id.family_allow_setspeed_sb);

        // The listener is attached only after this initial setChecked. onCheckedChanged also has
        // no case for this switch's id, so its state changes never send a request; the request is
        // sent from the row click, and changeSetSpeedSwitch flips the switch only after the server
        // answers with code 0.
        speedSwitch.setChecked(true);

        speedSwitch.setOnCheckedChangeListener(this);
        family_set_pubkeyword = findViewById(R.id.family_set_pubkeyword);
        family_set_pubkeyword.setOnClickListener(this);
        family_set_pubkeyword_switch_btn = findViewById(R.id.family_set_pubkeyword_switch_btn);
        // The switch cannot be toggled directly. Tapping the row calls setPubKeyword, and the
        // switch only changes when that request succeeds.
        family_set_pubkeyword_switch_btn.setClickable(false);
        circleSwitch = findViewById(R.id.family_shield_switch_btn);
        allInviteSwitch = findViewById(R.id.allow_anybody_invite_switch_btn);
        familyRelationNick = findViewById(R.id.family_relation_nick_text);
        familyRelationAvatar = findViewById(R.id.family_relation_avatar_img);
        findViewById(R.id.family_relation_nick).setOnClickListener(this);
        findViewById(R.id.family_relation_avatar).setOnClickListener(this);
        findViewById(R.id.family_my_record).setOnClickListener(this);
        findViewById(R.id.delete_family).setOnClickListener(this);
        // A missing extra gives familyId 0. Info events are then matched against 0.
        familyId = getIntent().getLongExtra("familyId", 0);
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        // The info request and the wait dialog together start the loading state. The dialog is
        // dismissed in onEventMainThread, either when info for this familyId arrives or when
        // failure event 110 or 111 names this family.
        FamilyInfoUtils.getFamilyPublicInfo(familyId);
        PromptUtils.showWaitDialog(this, R.string.loading, false, false);
        // The two helpers are built with the same user and family and the numbers 3 and 4.
        // onActivityResult passes every result it does not handle itself to both of them, and
        // onDestroy releases both.
        updateFamilyRelationAvatarHelp = new UpdateAvatarHelp(this, UserInfoUtils.getUserId(), familyId, 3);
        updateFamilyBackgroundHelp = new UpdateAvatarHelp(this, UserInfoUtils.getUserId(), familyId, 4);
        // Both dialogs are built here, before any data loads. The fubLimit and jifenshixiao rows
        // in onClick show them without a null check.
        initLimitDialog();
        initShixiaoDialog();
        initData();
    }

    /**
     * Builds the dialog that sets the day count for this family. Empty text gives a prompt toast,
     * and 0 is rejected. A value equal to the stored getFirstTimeLimit shows the success toast
     * without sending anything. Any other value calls BabyApi.setPubTime. Example: stored 3, input
     * "3" → toast only; input "7" → request, and the server's answer, for example 7, is posted as
     * event 165 and stored, and the label becomes "7天".
     */
    private void initShixiaoDialog() {
        shixiaoDialog = new ShixiaoDialog(this, new ShixiaoDialog.Dongjie() {
            @Override
            public void dongJie(String minute) {
                if (!TextUtils.isEmpty(minute)) {
                    int days = Integer.parseInt(minute);
                    if (days == 0) {
                        PromptUtils.showToast("计分时效最少1天");
                        return;
                    }
                    // This compares with the raw stored value. A stored 0 is shown as 1 day on the
                    // label, so entering 1 when 0 is stored still sends a request.
                    if (days == familyInfo.getBaby().getFirstTimeLimit()) {
                        PromptUtils.showToast("设置成功");
                        return;
                    }
                    BabyApi.setPubTime(UserInfoUtils.getAccessToken(), familyId, days).enqueue(new RequestCallback<FamilyPubLimitResult>() {
                        @Override
                        public void onRequestSucceed(FamilyPubLimitResult result) {
                            PromptUtils.showToast("设置成功");
                            // Event 165 and the stored value both carry result.getData(), the
                            // server's number, not the typed text, so the label and the listeners
                            // show what the server kept.
                            EventBusUtils.build(165).
                                    put("publimit", result.getData()).post();
                            familyInfo.getBaby().setFirstTimeLimit(result.getData());
                            tvJifenshixiao.setText(result.getData() + "天");
                        }

                        @Override
                        public void onRequestFail(FamilyPubLimitResult result) {
                            PromptUtils.showToast(result.getMsg());
                        }

                        @Override
                        public void onRequestCancel() {
                        }
                    });
                } else {
                    PromptUtils.showToast("请输入计分时效天数");
                }
            }
        });
        shixiaoDialog.setInputType();
    }

    /**
     * Builds the dialog for the maximum number of posts. Empty text gives a prompt toast. Any
     * other text is parsed and sent through BabyApi.setPubLimit, with no zero check, unlike the
     * day dialog. On success the server's value is posted as event 164, stored with setFirstLimit
     * and shown. Example: 5 → "5条(监护人、管理员不受限制)", 0 → "暂无(监护人、管理员不受限制)".
     */
    private void initLimitDialog() {
        limitDialog = new LimitRemarkDialog(this, new LimitRemarkDialog.Dongjie() {
            @Override
            public void dongJie(String minute) {
                if (!TextUtils.isEmpty(minute)) {
                    BabyApi.setPubLimit(UserInfoUtils.getAccessToken(), familyId, Integer.parseInt(minute)).enqueue(new RequestCallback<FamilyPubLimitResult>() {
                        @Override
                        public void onRequestSucceed(FamilyPubLimitResult result) {
                            PromptUtils.showToast("设置成功");
                            EventBusUtils.build(164).
                                    put("publimit", result.getData()).post();
                            familyInfo.getBaby().setFirstLimit(result.getData());
                            // Same formatting rule as in refreshFamilyInfo, so the label reads the
                            // same after loading and after editing.
                            if (result.getData() > 0) {
                                tv_pub_limit.setText(result.getData() + "条" + "(监护人、管理员不受限制)");
                            } else {
                                tv_pub_limit.setText("暂无" + "(监护人、管理员不受限制)");
                            }
                        }

                        @Override
                        public void onRequestFail(FamilyPubLimitResult result) {
                            PromptUtils.showToast(result.getMsg());
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                } else {
                    PromptUtils.showToast("请输入最多发布数");
                }
            }
        });
        limitDialog.setInputType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later events from reaching a destroyed activity's views and fields.
        // The helpers then release their own resources.
        EventBusUtils.unRegister(this);
        updateFamilyRelationAvatarHelp.onDestroy();
        updateFamilyBackgroundHelp.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With this request code and RESULT_OK, the returned introduction is written into
        // familyInfo before it is sent. BabyApi.update therefore sends the whole baby object with
        // the new text, and the introduction page then opens with that text.
        if (requestCode == 2333 && resultCode == RESULT_OK) {
            String introduction = data.getStringExtra("family_introduction");
            familyInfo.getBaby().setIntroduction(introduction);
            // The update is enqueued with no callback, so its success or failure is not reported
            // on this screen.
            BabyApi.update(UserInfoUtils.getAccessToken(), familyInfo.getBaby()).enqueue(null);
            FamilyIntroductionActivity.startFamilyIntroductionActivity(this, introduction);
        } else if (requestCode == 10103 || requestCode == 10104) {
            // QQ share results for these two request codes go to the Tencent SDK, with the
            // listener from the QQApi instance that SupportFactory returns for 2.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
        } else {
            // Every other result, including the photo picker started with request code 3, goes to
            // both helpers in turn.
            updateFamilyRelationAvatarHelp.onActivityResult(requestCode, resultCode, data);
            updateFamilyBackgroundHelp.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the opposite of the switch's current state: isPubKeyWord true sends 0 and false sends
     * 1. On success the switch shows !isPubKeyWord. The switch has no listener case, so this
     * setChecked sends nothing further. On failure only a toast appears and the switch keeps its
     * old state.
     */
    public void setPubKeyword(final boolean isPubKeyWord) {
        BabyApi.setPubKeyword(UserInfoUtils.getAccessToken(), familyId,
                isPubKeyWord ? 0 : 1).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                family_set_pubkeyword_switch_btn.setChecked(!isPubKeyWord);
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img_back:
                finish();
                break;

            // Rows with a switch only flip it here. The request is sent from onCheckedChanged,
            // which runs because each switch's listener is this activity.
            case R.id.family_set_top:
                setTopSwitch.setChecked(!setTopSwitch.isChecked());
                break;
            // This row sends its request directly, without going through a switch listener.
            case R.id.family_setspeed://设置提频
                changeSetSpeedSwitch();
                break;
            case R.id.family_remind:
                remindSwitch.setChecked(!remindSwitch.isChecked());
                UmengUtils.onEvent("family_info_notify_open");
                UmengUtils.onEvent("family_info_notify_close");
                break;
            case R.id.family_set_pubkeyword:
                // Passes the state shown now; setPubKeyword asks the server for the opposite.
                setPubKeyword(family_set_pubkeyword_switch_btn.isChecked());
                break;
            case R.id.shield_family_circle:
                circleSwitch.setChecked(!circleSwitch.isChecked());
                UmengUtils.onEvent("family_info_shield_open");
                UmengUtils.onEvent("family_info_shield_close");
                break;
            case R.id.allow_anybody_invite:
                allInviteSwitch.setChecked(!allInviteSwitch.isChecked());
                UmengUtils.onEvent("family_info_invite_open");
                UmengUtils.onEvent("family_info_invite_close");
                break;
            case R.id.family_change_remark:
                // The dialog is created on first use and then reused. It opens only once
                // familyInfo and its relation exist. The analytics event is logged even when the
                // dialog does not open.
                if (familyRemarkDialog == null) {
                    familyRemarkDialog = new FamilyRemarkDialog(this, this);
                }
                if (familyInfo != null && familyInfo.getRelation() != null) {
                    familyRemarkDialog.show(familyInfo.getRelation().getRemark());
                }
                UmengUtils.onEvent("family_info_remark");
                break;
            case R.id.family_relation_nick:
                if (relationNickDialog == null) {
                    relationNickDialog = new RelationNickDialog(this, this);
                }
                if (familyInfo != null && familyInfo.getRelation() != null) {
                    relationNickDialog.show(familyInfo.getRelation().getNickname());
                }
                UmengUtils.onEvent("family_info_change_nick");
                break;
            case R.id.family_relation_avatar:
                // Allows one photo, with camera and GIFs and no preview, under request code 3. The
                // result comes back through the last branch of onActivityResult to the two
                // helpers.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(this, 3);
                UmengUtils.onEvent("family_info_change_avatar");
                break;
            case R.id.family_my_record:
                UserRecordActivity.Companion.startUserRecordActivity(this, UserInfoUtils.getUserId(),
                        familyId, familyInfo.getRelation() != null ? familyInfo.getRelation().getRole() : 0, familyInfo.getBaby().getClosePubFirst());
                break;
            case R.id.statistics_active:
                Intent intent = new Intent(this, FamilyStatisticsActivity.class);
                intent.putExtra("familyId", familyId);
                intent.putExtra("createTime", familyInfo.getBaby().getBirthDay());
                startActivity(intent);
                UmengUtils.onEvent("family_info_statistics");
                break;
            case R.id.publish_plan_role:
                publishPlanSwitch.setChecked(!publishPlanSwitch.isChecked());
                break;
            case R.id.publish_news_feed_role:
                publishNewsFeedSwitch.setChecked(!publishNewsFeedSwitch.isChecked());
                break;
            case R.id.delete_family:
                // Passing this as the listener sends the dialog's button clicks back into onClick.
                // A tap on the confirm button therefore arrives as the R.id.confirm case below.
                PromptUtils.showPromptDialog(this, R.string.delete_family_hint, this);
                break;
            case R.id.confirm:
                FamilyUtils.deleteFamily(familyId);
                break;
            case R.id.error_btn:
                // The retry button on the error overlay repeats the same request as onCreate. The
                // reply is handled again in onEventMainThread.
                FamilyInfoUtils.getFamilyPublicInfo(familyId);
                break;
            case R.id.add_family_hot_search_word:
                intent = new Intent(this, AddHotSearchWordActivity.class);
                intent.putExtra("familyId", familyId);
                intent.putExtra("createTime", familyInfo.getBaby().getBirthDay());
                intent.putExtra("role", familyInfo.getRelation().getRole());
                startActivity(intent);
                UmengUtils.onEvent("family_info_add_hot_search_word");
                break;
            case R.id.cancel_family://注销宝宝
                // This prompt has its own listener, so its confirm click calls cancelFamily and
                // never reaches the delete case in this onClick.
                PromptUtils.showPromptDialog(this, "确定注销家吗?",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.confirm:
                                        FamilyUtils.cancelFamily(familyId);
                                        break;
                                }
                            }
                        });
                break;

            case R.id.fubLimit:
                // The dialog opens filled with the stored post limit as text, for example "0" when
                // none is set.
                limitDialog.show(familyInfo.getBaby().getFirstLimit() + "");
                break;
            case R.id.jifenshixiao:
                //获取计分时效天数 默认1天
                String days = familyInfo.getBaby().getFirstTimeLimit() != 0 ?
                        familyInfo.getBaby().getFirstTimeLimit() + "" : "1" + "";
                // The dialog opens with the same 0-to-1 mapping the label uses, so a stored 0
                // appears as "1".
                shixiaoDialog.show(days);
                break;
            case R.id.rlRewardDetail:
                RewardDetailActivity.Companion.startRewardDetailActivity(this, familyId);
                break;
            case R.id.rlCunponReward:
                // The three reward pages get the user's role from the relation.
                SetCunponRewardActivity.Companion.startSetCunponRewardActivity(this, familyId, familyInfo.getRelation().getRole());
                break;
            case R.id.rlScoreReward:
                SetScoreRewardActivity.Companion.startSetScoreRewardActivity(this, familyId, familyInfo.getRelation().getRole());
                break;
            case R.id.rlTempoActive:
                SetTempoActiveActivity.Companion.startSetTempoActiveActivity(this, familyId, familyInfo.getRelation().getRole());
                break;
            case R.id.rl_news_feed:
                // The four second-level rows open the same activity. They differ only in the last
                // argument, 1 to 4, and isFollow is turned back into 1 or 0.
                FamilySettingSecondLevelActivity.startFamilyActivity(this, familyId, isFollow ? 1 : 0, 1);
                break;
            case R.id.rl_reward:
                FamilySettingSecondLevelActivity.startFamilyActivity(this, familyId, isFollow ? 1 : 0, 2);
                break;
            case R.id.rl_statistics:
                FamilySettingSecondLevelActivity.startFamilyActivity(this, familyId, isFollow ? 1 : 0, 3);
                break;
            case R.id.rl_privacy:
                FamilySettingSecondLevelActivity.startFamilyActivity(this, familyId, isFollow ? 1 : 0, 4);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example of the flag check: the user taps the top row, the switch turns on and
        // changeFamilyTopSwitch runs. If the request fails, failChangeTop becomes true and the
        // switch is set off. That setChecked calls back here, the flag is cleared and the method
        // returns, so no second request goes out.
        switch (buttonView.getId()) {
            case R.id.family_set_top_switch_btn:
                if (failChangeTop) {
                    failChangeTop = false;
                    return;
                }
                // The top, plan and news feed requests take no on/off value. Their callbacks read
                // the switch or invert the stored value instead.
                changeFamilyTopSwitch();
                break;
            case R.id.family_remind_switch_btn:
                if (failChangeSound) {
                    failChangeSound = false;
                    return;
                }
                // The remind, circle and invite requests receive isChecked, the state the user
                // just chose.
                changeRemindSwitch(isChecked);
                break;
            case R.id.publish_plan_role_switch_btn:
                if (failChangePublishPlan) {
                    failChangePublishPlan = false;
                    return;
                }
                changePublishPlanSwitch();
                break;
            case R.id.publish_news_feed_role_switch_btn:
                if (failChangePublishNewsFeed) {
                    failChangePublishNewsFeed = false;
                    return;
                }
                changePublishNewsFeedSwitch();
                break;
            case R.id.family_shield_switch_btn:
                if (failChangeCircle) {
                    failChangeCircle = false;
                    return;
                }
                changeCircleSwitch(isChecked);
                break;
            case R.id.allow_anybody_invite_switch_btn:
                if (failChangeInvite) {
                    failChangeInvite = false;
                    return;
                }
                changeInviteSwitch(isChecked);
                break;
        }
    }

    @Override
    public void updateFamilyRemark(String familyRemark) {
        // The wait dialog is dismissed in onEventMainThread when event 39 arrives, after
        // FamilyInfoUtils has handled the remark.
        PromptUtils.showWaitDialog(this, R.string.updating);
        FamilyInfoUtils.updateFamilyRemark(familyId, familyRemark);
    }

    @Override
    public void updateRelationNick(String nick) {
        // Same pattern as the remark: the wait dialog stays until event 40 arrives with the
        // nickname.
        PromptUtils.showWaitDialog(this, R.string.updating);
        FamilyInfoUtils.updateFamilyRelationNick(familyId, nick);
    }

    @Override
    public void shareSuccess(int platform) {
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int platform) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int platform) {
        PromptUtils.showToast(R.string.share_cancel);
    }

    @Override
    public void shareClick(int type) {

    }

    @Subscribe
    public void onEventMainThread(EventBusMessage event) {
        switch (event.getKey()) {
            // Events 5, 6 and 49 carry a familyInfo object. It is applied only when its baby id
            // equals familyId, so info for other families leaves this screen and its wait dialog
            // unchanged.
            case 5:
            case 6:
            case 49:
                FamilyInfoResult.Data data = (FamilyInfoResult.Data) event.get("familyInfo");
                Log.i("FamilySettingActivity",
                        "familyInfo:  " + (data != null ? data.getBaby().isSetLiveSpeed() : null));
                if (data != null && familyId == data.getBaby().get_id()) {
                    familyInfo = data;
                    refreshFamilyInfo(data);
                    dismissFakeLayout();
                    PromptUtils.dismissWaitDialog();
                    // The keyword switch is set here rather than in refreshFamilyInfo: checked
                    // when getPubKeyword() is 1, unchecked for any other value. It has no listener
                    // case, so this sends nothing.
                    family_set_pubkeyword_switch_btn.setChecked(data.getBaby().getPubKeyword() == 1 ? true : false);
                }
                break;
            case 43:
                // Event 43 carries an avatar URL. For this family the wait dialog stays up until
                // changeAvatarForRelation's request finishes; for another family it is dismissed
                // at once.
                long eventFamilyId = (long) event.get("familyId");
                if (familyId == eventFamilyId) {
                    changeAvatarForRelation((String) event.get("avatarUrl"));
                } else {
                    PromptUtils.dismissWaitDialog();
                }
                break;
            case 22:
                eventFamilyId = (long) event.get("familyId");
                if (eventFamilyId == familyId) {
                    // Event 22 carries a background URL, which FamilyInfoUtils stores for this
                    // family. The matching result arrives as event 45.
                    FamilyInfoUtils.setFamilyBackground(eventFamilyId, (String) event.get("url"));
                } else {
                    PromptUtils.dismissWaitDialog();
                }
                break;
            case 45:
                eventFamilyId = (long) event.get("familyId");
                if (eventFamilyId == familyId) {
                    String backgroundUrl = (String) event.get("backgroundUrl");
                    // The new background is kept in familyInfo. The wait dialog is then dismissed
                    // whichever family the event names.
                    familyInfo.getBaby().setBackground(backgroundUrl);
                }
                // When the changed family is this page's family and the user's current one, the
                // cached current family data is rewritten so it stays in step.
                if (eventFamilyId == familyId && UserInfoUtils.getCurrentFamilyId() == eventFamilyId) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
                break;
            case 47:
                eventFamilyId = (long) event.get("familyId");
                // Event 47 reports join state. For this family, isJoin false leaves the page: the
                // family list opens when no current family remains (id 0), otherwise the activity
                // finishes. isJoin true reloads the info, which comes back as an info event.
                boolean isJoin = (boolean) event.get("isJoin");
                if (eventFamilyId == familyId) {
                    if (!isJoin) {
                        if (UserInfoUtils.getCurrentFamilyId() == 0) {
                            FamilyListActivity.startFamilyListActivity(this, 1);
                        } else {
                            finish();
                        }
                    } else {
                        FamilyInfoUtils.getFamilyInfo(eventFamilyId);
                    }
                }
                break;
            case 39:
                eventFamilyId = (long) event.get("familyId");
                if (eventFamilyId == familyId) {
                    String remark = (String) event.get("remark");
                    // The new remark is stored only for this family, and saved as current family
                    // data only when this is also the current family.
                    familyInfo.getRelation().setRemark(remark);
                }
                if (eventFamilyId == familyId && UserInfoUtils.getCurrentFamilyId() == eventFamilyId) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
                break;
            case 40:
                eventFamilyId = (long) event.get("familyId");
                if (eventFamilyId == familyId) {
                    String nick = (String) event.get("relationNick");
                    familyInfo.getRelation().setNickname(nick);
                }

                if (eventFamilyId == familyId && UserInfoUtils.getCurrentFamilyId() == eventFamilyId) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                // The nickname label is shown only when a nickname exists, as in
                // refreshFamilyInfo. It always reads this page's familyInfo.
                if (TextUtils.isEmpty(familyInfo.getRelation().getNickname())) {
                    familyRelationNick.setVisibility(View.GONE);
                } else {
                    familyRelationNick.setVisibility(View.VISIBLE);
                    familyRelationNick.setText(familyInfo.getRelation().getNickname());
                }
                PromptUtils.dismissWaitDialog();
                break;
            case 110:
            case 111:
                eventFamilyId = (long) event.get("familyId");
                if (familyId == eventFamilyId) {
                    // Failure events for this family show the network error overlay, whose button
                    // repeats the info request.
                    showFakeLayout(ERROR_NET);
                    PromptUtils.dismissWaitDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Guardians get one default background resource; users with any other role, or with no
     * relation, get the other.
     */
    private int getDefaultBackgroundRes() {
        if (familyInfo.getRelation() != null && RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
            return R.mipmap.img_family_default_bg;
        }
        return R.mipmap.img_family_no_role_default_bg;
    }

    private void refreshFamilyInfo(FamilyInfoResult.Data familyInfo) {
        // Nothing happens for null. When the user has no relation, only the relation section and
        // padding change, and every switch keeps its current state.
        if (familyInfo != null) {
            if (familyInfo.getRelation() == null) {
                findViewById(R.id.family_relation_info).setVisibility(View.GONE);
                findViewById(R.id.family_introduction_padding).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.family_relation_info).setVisibility(View.VISIBLE);
                findViewById(R.id.family_introduction_padding).setVisibility(View.GONE);
                // Each switch is given its state while its listener is detached. That way,
                // filling in any loaded values sends no request.
                setTopSwitch.setOnCheckedChangeListener(null);
                // Any non-null familyOrder counts as pinned. changeFamilyTopSwitch stores the
                // current time when pinning and null when unpinning.
                setTopSwitch.setChecked(familyInfo.getRelation().getFamilyOrder() != null);
                setTopSwitch.setOnCheckedChangeListener(this);

                remindSwitch.setOnCheckedChangeListener(null);
                // Sound 0 means the switch is on, the same mapping changeRemindSwitch uses when it
                // sends 0 for open.
                remindSwitch.setChecked(familyInfo.getRelation().getSound() == 0);
                remindSwitch.setOnCheckedChangeListener(this);

                Log.i("FamilySettingActivity",
                        "familyInfo:  " + familyInfo.getBaby().isSetLiveSpeed());
                // Set without detaching a listener, because onCheckedChanged has no case for this
                // switch.
                speedSwitch.setChecked(familyInfo.getBaby().isSetLiveSpeed());


                circleSwitch.setOnCheckedChangeListener(null);
                // On only when first is non-null and 0. A null or 1 reads as off, matching
                // changeCircleSwitch, which stores 0 on the closeFirstTime path and 1 on the
                // openFirstTime path.
                circleSwitch.setChecked(familyInfo.getRelation().getFirst() != null && familyInfo.getRelation().getFirst() == 0);
                circleSwitch.setOnCheckedChangeListener(this);

                publishPlanSwitch.setOnCheckedChangeListener(null);
                publishPlanSwitch.setChecked(familyInfo.getBaby().getClosePubTask());
                publishPlanSwitch.setOnCheckedChangeListener(this);

                publishNewsFeedSwitch.setOnCheckedChangeListener(null);
                publishNewsFeedSwitch.setChecked(familyInfo.getBaby().getClosePubFirst());
                publishNewsFeedSwitch.setOnCheckedChangeListener(this);

                if (familyInfo.getBaby().getFirstLimit() > 0) {
                    tv_pub_limit.setText(familyInfo.getBaby().getFirstLimit() + "条" + "(监护人、管理员不受限制)");
                } else {
                    tv_pub_limit.setText("暂无" + "(监护人、管理员不受限制)");
                }

                // A stored limit of 0 is shown as 1 day. Example: 0 → "1天", 5 → "5天".
                tvJifenshixiao.setText((familyInfo.getBaby().getFirstTimeLimit() == 0 ? 1 : familyInfo.getBaby().getFirstTimeLimit()) + "天");


                // Users who are not guardians lose every editing row. Rows hidden here are never
                // shown again by this method, even if a later event brings a different role.
                if (!RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
                    findViewById(R.id.allow_anybody_invite).setVisibility(View.GONE);
                    findViewById(R.id.publish_plan_role).setVisibility(View.GONE);
                    findViewById(R.id.publish_news_feed_role).setVisibility(View.GONE);
                    findViewById(R.id.family_set_pubkeyword).setVisibility(View.GONE);

                    findViewById(R.id.add_family_hot_search_word).setVisibility(View.GONE);
                    findViewById(R.id.rlTempoActive).setVisibility(View.GONE);
                    findViewById(R.id.rlScoreReward).setVisibility(View.GONE);
                    findViewById(R.id.rlCunponReward).setVisibility(View.GONE);
                    findViewById(R.id.rl_news_feed).setVisibility(View.GONE);
                    findViewById(R.id.rl_reward).setVisibility(View.GONE);
                    fubLimit.setVisibility(View.GONE);
                    jifenshixiao.setVisibility(View.GONE);
                }
                //奖励明细
                if (!RoleUtils.isAdmin(familyInfo.getRelation().getRole())) {
                    rlRewardDetail.setVisibility(View.GONE);
                }

                if (!RoleUtils.isAdmin(this.familyInfo.getRelation().getRole())) {
                    findViewById(R.id.statistics_active).setVisibility(View.GONE);
                    findViewById(R.id.rl_statistics).setVisibility(View.GONE);
                    findViewById(R.id.rl_privacy).setVisibility(View.GONE);
                }
                if (!RoleUtils.isAdmin(familyInfo.getRelation().getRole())) {
                    findViewById(R.id.add_family_hot_search_word).setVisibility(View.GONE);
                }

                // Guardians cannot leave with delete. The cancel button appears for them only when
                // the baby's follow value is 1. Every other role gets delete and no cancel.
                if (RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
                    findViewById(R.id.delete_family).setVisibility(View.GONE);
                    if(familyInfo.getBaby().getFollow() == 1) {
                        findViewById(R.id.cancel_family).setVisibility(View.VISIBLE);
                    }else {
                        findViewById(R.id.cancel_family).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.delete_family).setVisibility(View.VISIBLE);
                    findViewById(R.id.cancel_family).setVisibility(View.GONE);
                }
                allInviteSwitch.setOnCheckedChangeListener(null);
                // The invite state is set only when the invite row is still visible, so only for
                // guardians. For other roles the hidden switch keeps its previous state.
                if (findViewById(R.id.allow_anybody_invite).getVisibility() == View.VISIBLE) {
                    allInviteSwitch.setChecked(familyInfo.getBaby().getInvite() == 1 ? true : false);
                }
                allInviteSwitch.setOnCheckedChangeListener(this);

                if (TextUtils.isEmpty(familyInfo.getRelation().getNickname())) {
                    familyRelationNick.setVisibility(View.GONE);
                } else {
                    familyRelationNick.setVisibility(View.VISIBLE);
                    familyRelationNick.setText(familyInfo.getRelation().getNickname());
                }
                // Loads the relation avatar with a circular transform, falling back to the default
                // avatar resource.
                GlideAttach.loadCircleTransForm(this, familyRelationAvatar, familyInfo.getRelation().getHeadImg(), R.mipmap.img_user_default_avatar);
            }
        }
    }

    /**
     * The request carries no target state. On success the stored closePubTask flag is inverted,
     * which matches the switch because the user has just flipped it. On failure the flag is set
     * and the switch flipped back.
     */
    private void changePublishPlanSwitch() {
        PromptUtils.showWaitDialog(this, R.string.loading);
        BabyApi.setPublishTask(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                familyInfo.getBaby().setClosePubTask(!familyInfo.getBaby().getClosePubTask());
                if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
                failChangePublishPlan = true;
                publishPlanSwitch.setChecked(!publishPlanSwitch.isChecked());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Same scheme as the publish plan switch, applied to the closePubFirst flag through
     * BabyApi.setPublishFirst.
     */
    private void changePublishNewsFeedSwitch() {
        PromptUtils.showWaitDialog(this, R.string.loading);
        BabyApi.setPublishFirst(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                familyInfo.getBaby().setClosePubFirst(!familyInfo.getBaby().getClosePubFirst());
                if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
                failChangePublishNewsFeed = true;
                publishNewsFeedSwitch.setChecked(!publishNewsFeedSwitch.isChecked());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * The request carries no target state. On success the switch's current state decides what is
     * stored: a timestamp when on, null when off. Event 145 is then posted with no payload.
     */
    private void changeFamilyTopSwitch() {
        PromptUtils.showWaitDialog(this, R.string.loading);
        RelationApi.setFamilyOrder(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                if (setTopSwitch.isChecked()) {
                    familyInfo.getRelation().setFamilyOrder(System.currentTimeMillis());
                } else {
                    familyInfo.getRelation().setFamilyOrder(null);
                }
                if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                EventBusUtils.post(145);
                PromptUtils.dismissWaitDialog();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
                failChangeTop = true;
                setTopSwitch.setChecked(!setTopSwitch.isChecked());
            }

            @Override
            public void onRequestCancel() {

            }
        });

    }

    /**
     * open maps to sound 0 and closed to 1. On success the family's notification is removed
     * through AlarmUtils. The family is then added with addShieldedFamily when open is true and
     * removed with removeShieldedFamily otherwise.
     */
    private void changeRemindSwitch(final boolean open) {
        final int sound = open ? 0 : 1;
        PromptUtils.showWaitDialog(this, R.string.loading);
        RelationApi.babySound(UserInfoUtils.getAccessToken(), familyId, sound).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                familyInfo.getRelation().setSound(sound);
                if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
                AlarmUtils.getInstance(FamilySettingActivity.this).deleteBabyNotification(familyId);
                if (open) {
                    UserUtils.addShieldedFamily(familyId);
                } else {
                    UserUtils.removeShieldedFamily(familyId);
                }
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
                failChangeSound = true;
                remindSwitch.setChecked(!remindSwitch.isChecked());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * The switch changes only when the server answers code 0. Any other code shows a long toast
     * with that code, for example code 3 → "出错了，错误码： 3". A failed or cancelled request only closes
     * the wait dialog, with no toast.
     */
    private void changeSetSpeedSwitch() {
        PromptUtils.showWaitDialog(this, R.string.loading);
        LiteApi.setVideoSpeed(UserInfoUtils.getAccessToken(),
                familyId).enqueue(
                new RequestCallback<ResultEntity>() {
                    @Override
                    public void onRequestSucceed(ResultEntity result) {
                        if (result.getCode() == 0) {
                            speedSwitch.setChecked(!speedSwitch.isChecked());
                            PromptUtils.dismissWaitDialog();
                        } else {
                            Toast.makeText(FamilySettingActivity.this,
                                    "出错了，错误码： " + result.getCode() + "",
                                    Toast.LENGTH_LONG).show();
                            PromptUtils.dismissWaitDialog();
                        }
                    }

                    @Override
                    public void onRequestFail(ResultEntity result) {
                        PromptUtils.dismissWaitDialog();
                    }

                    @Override
                    public void onRequestCancel() {

                        PromptUtils.dismissWaitDialog();
                    }
                }
        );
    }

    /**
     * openCircle true calls closeFirstTime, stores first 0 and posts event 129 with familyId.
     * false calls openFirstTime and stores first 1 with no event. Either failure flips the switch
     * back through failChangeCircle.
     */
    private void changeCircleSwitch(boolean openCircle) {
        PromptUtils.showWaitDialog(this, R.string.loading);
        if (openCircle) {
            RelationApi.closeFirstTime(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                    familyInfo.getRelation().setFirst(0);
                    if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                        UserInfoUtils.saveCurrentFamilyData(familyInfo);
                    }
                    PromptUtils.dismissWaitDialog();
                    EventBusUtils.build(129).put("familyId", familyId).post();
                }

                @Override
                public void onRequestFail(BaseResult result) {
                    PromptUtils.dismissWaitDialog();
                    PromptUtils.showToast(result.getMsg());
                    failChangeCircle = true;
                    circleSwitch.setChecked(!circleSwitch.isChecked());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else {
            RelationApi.openFirstTime(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                    familyInfo.getRelation().setFirst(1);
                    if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                        UserInfoUtils.saveCurrentFamilyData(familyInfo);
                    }
                    PromptUtils.dismissWaitDialog();
                }

                @Override
                public void onRequestFail(BaseResult result) {
                    PromptUtils.dismissWaitDialog();
                    PromptUtils.showToast(result.getMsg());
                    failChangeCircle = true;
                    circleSwitch.setChecked(!circleSwitch.isChecked());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }
    }

    /**
     * Sends 1 to allow invites and 0 to refuse. The same value is stored on success. The current
     * family check uses the baby id, which equals familyId because only matching info is ever
     * stored.
     */
    private void changeInviteSwitch(final boolean invite) {
        PromptUtils.showWaitDialog(this, R.string.loading);
        BabyApi.agreeInvite(UserInfoUtils.getAccessToken(), familyId, invite ? 1 : 0).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                familyInfo.getBaby().setInvite(invite ? 1 : 0);
                if (familyInfo.getBaby().get_id() == UserInfoUtils.getCurrentFamilyId()) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
                failChangeInvite = true;
                allInviteSwitch.setChecked(!allInviteSwitch.isChecked());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Saves the uploaded avatar URL as this user's relation avatar. The wait dialog left open by
     * event 43 is dismissed here in both outcomes, and the image view changes only on success.
     */
    private void changeAvatarForRelation(final String avatarUrl) {
        RelationApi.updateHeadImg(UserInfoUtils.getAccessToken(), familyId, avatarUrl).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                PromptUtils.showToast(R.string.upload_success);
                PromptUtils.dismissWaitDialog();
                GlideAttach.loadCircleTransForm(FamilySettingActivity.this, familyRelationAvatar, avatarUrl, R.mipmap.img_user_default_avatar);
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * The overlay is always made visible. The hint and the retry button are filled only for
     * ERROR_NET; any other state shows the overlay as the layout left it.
     */
    private void showFakeLayout(int state) {
        fakeLayout.setVisibility(View.VISIBLE);
        if (state == ERROR_NET) {
            errorHint.setText(R.string.error_net);
            errorBtn.setText(R.string.refresh);
            errorBtn.setVisibility(View.VISIBLE);
        }
    }

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
    }


    private void initData() {
    }
}
