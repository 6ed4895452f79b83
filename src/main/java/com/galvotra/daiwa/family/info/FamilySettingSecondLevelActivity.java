/*
 * Shows one of four second-level settings sections for a single family and sends each change to
 * the server. The caller picks the family and the section through intent extras. onCreate binds
 * every row to onClick, starts loading the family's public info and waits on the event bus; a
 * matching family-info message fills familyInfo, and refreshFamilyInfo draws the switches, labels
 * and role-dependent rows. Row clicks flip switches or open dialogs and other screens, and switch
 * changes reach onCheckedChanged, which calls one change method per switch. Each change method
 * posts a request, updates familyInfo on success and saves it when this family is the current one,
 * or flips the switch back on failure, guarded by a per-switch fail flag.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyPubLimitResult;
import com.galvotra.daiwa.lib.user.UserUtils;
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
 * Acts as the click, switch, remark-dialog, nickname-dialog and share listener for itself, so
 * rows, dialogs and share results all call straight back into this activity.
 */
public class FamilySettingSecondLevelActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, FamilyRemarkDialog.UpdateFamilyRemarkCallback,
        RelationNickDialog.UpdateRelationNickCallback, ShareCallback {
    /**
     * Type code for showFakeLayout; the handler for message keys 110 and 111 passes it to show the
     * network-error hint with a refresh button.
     */
    protected static final int ERROR_NET = 2;
    /**
     * Read from the intent in onCreate and 0 when the extra is absent; every request uses it and
     * every event-bus case that filters by family compares against it.
     */
    protected long familyId;
    /**
     * Each fail flag marks that the next onCheckedChanged call for its switch comes from a failed
     * request flipping the switch back, so onCheckedChanged clears the flag instead of sending
     * another request. Example: the top switch goes on, the request fails, failChangeTop becomes
     * true, the switch is set off, and onCheckedChanged sees the flag, sets it false and sends
     * nothing.
     */
    protected boolean failChangeCircle;
    protected boolean failChangeInvite;
    protected boolean failChangePublishNewsFeed;
    protected boolean failChangePublishPlan;
    protected boolean failChangeSound;
    protected boolean failChangeTop;
    /**
     * Error overlay, shown by showFakeLayout and hidden when family info for this family arrives.
     */
    protected View fakeLayout;
    /**
     * Null until a family-info message (key 5, 6 or 49) whose baby id equals familyId arrives;
     * after that the change callbacks edit it in place and save it when this family is the current
     * one.
     */
    protected FamilyInfoResult.Data familyInfo;
    protected ShareDialog shareDialog;
    protected TextView errorHint;
    protected Button errorBtn;
    protected SwitchButton publishPlanSwitch;
    protected SwitchButton publishNewsFeedSwitch;
    protected SwitchButton setTopSwitch;
    protected SwitchButton remindSwitch;
    protected SwitchButton circleSwitch;
    protected SwitchButton allInviteSwitch;
    protected TextView familyRelationNick;
    protected ImageView familyRelationAvatar;
    protected Button cancel_family;
    protected FamilyRemarkDialog familyRemarkDialog;
    protected RelationNickDialog relationNickDialog;
    /**
     * Both helpers get every activity result that the earlier branches of onActivityResult do not
     * take, and both are released in onDestroy.
     */
    protected UpdateAvatarHelp updateFamilyRelationAvatarHelp;
    protected UpdateAvatarHelp updateFamilyBackgroundHelp;
    protected RelativeLayout family_set_pubkeyword;
    /**
     * Not clickable itself; its row click drives setPubKeyword, and its checked state is set only
     * from the loaded value or after a successful request.
     */
    protected SwitchButton family_set_pubkeyword_switch_btn;
    private boolean isFollow;
    /**
     * Selects the section initData reveals: one of the four constants below, or 0 when the extra
     * is missing, in which case no section is made visible.
     */
    private int settingType;
    public static final int NEWSFEEDSETTING = 1;
    public static final int INVITATIONAWARDSETTING = 2;
    public static final int STATISTICSSETTING = 3;
    public static final int PRIVACYSETTING = 4;

    /**
     * Converts the integer follow flag to a boolean before putting it in the intent, so 1 gives
     * true and any other value gives false.
     */
    public static void startFamilyActivity(Context context, long family_Id, int isFollow, int settingType) {
        Intent intent = new Intent(context, FamilySettingSecondLevelActivity.class);
        intent.putExtra("familyId", family_Id);
        intent.putExtra("isFollow", isFollow == 1);
        intent.putExtra("settingType", settingType);
        context.startActivity(intent);
    }

    protected RelativeLayout rlNewsFeed;
    protected RelativeLayout rl_reward;
    protected RelativeLayout rl_statistics;
    protected RelativeLayout rl_privacy;
    protected ImageView iv_img_back;

    /**
     * Shows the post limit; filled by refreshFamilyInfo and again by the limit dialog's success
     * callback with the same formatting.
     */
    protected TextView tv_pub_limit;
    protected TextView tvJifenshixiao;
    protected RelativeLayout fubLimit;

    /**
     * Row for the scoring validity period; it opens shixiaoDialog and is hidden for non-guardians.
     */
    protected RelativeLayout jifenshixiao;
    protected RelativeLayout rlRewardDetail;
    protected RelativeLayout rlCunponReward;
    protected RelativeLayout rlScoreReward;
    protected RelativeLayout rlTempoActive;

    /**
     * Registers for events, inflates the layout from getLayout, binds rows to this click listener
     * and then starts the asynchronous load. The wait dialog shown here is dismissed by the event
     * handler when family info or a load error for this family arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the load below is started, so the reply can reach onEventMainThread;
        // onDestroy unregisters it.
        EventBusUtils.register(this);
        setContentView(getLayout());

        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .init();

        rlNewsFeed = (RelativeLayout) this.findViewById(R.id.rl_news_feed);
        rlNewsFeed.setOnClickListener(this);
        rl_reward = (RelativeLayout) this.findViewById(R.id.rl_reward);
        rl_reward.setOnClickListener(this);
        rl_statistics = (RelativeLayout) this.findViewById(R.id.rl_statistics);
        rl_statistics.setOnClickListener(this);
        rl_privacy = (RelativeLayout) this.findViewById(R.id.rl_privacy);
        rl_privacy.setOnClickListener(this);

        rlRewardDetail = (RelativeLayout) this.findViewById(R.id.rlRewardDetail);
        rlRewardDetail.setOnClickListener(this);
        rlCunponReward = (RelativeLayout) this.findViewById(R.id.rlCunponReward);
        rlCunponReward.setOnClickListener(this);

        rlScoreReward = (RelativeLayout) this.findViewById(R.id.rlScoreReward);
        rlScoreReward.setOnClickListener(this);

        rlTempoActive = (RelativeLayout) this.findViewById(R.id.rlTempoActive);
        rlTempoActive.setOnClickListener(this);

        tv_pub_limit = (TextView) this.findViewById(R.id.tv_pub_limit);
        tvJifenshixiao = (TextView) this.findViewById(R.id.tvJifenshixiao);
        jifenshixiao = (RelativeLayout) this.findViewById(R.id.jifenshixiao);
        iv_img_back = (ImageView) this.findViewById(R.id.iv_img_back);
        iv_img_back.setOnClickListener(this);
        fakeLayout = findViewById(R.id.fake_layout);
        errorHint = findViewById(R.id.error_hint);
        errorBtn = findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
        cancel_family = (Button) this.findViewById(R.id.cancel_family);
        cancel_family.setOnClickListener(this);
        fubLimit = (RelativeLayout) this.findViewById(R.id.fubLimit);
        fubLimit.setOnClickListener(this);
        jifenshixiao.setOnClickListener(this);
        findViewById(R.id.family_change_remark).setOnClickListener(this);
        findViewById(R.id.statistics_active).setOnClickListener(this);
        findViewById(R.id.add_family_hot_search_word).setOnClickListener(this);

        findViewById(R.id.publish_plan_role).setOnClickListener(this);
        findViewById(R.id.publish_news_feed_role).setOnClickListener(this);
        // The switches get no change listener here; refreshFamilyInfo attaches it only after
        // putting in the loaded state, so until family info with a relation is drawn, flipping
        // them sends no request.
        publishPlanSwitch = (SwitchButton) findViewById(R.id.publish_plan_role_switch_btn);
        publishNewsFeedSwitch = (SwitchButton) findViewById(R.id.publish_news_feed_role_switch_btn);

        findViewById(R.id.family_set_top).setOnClickListener(this);
        findViewById(R.id.family_remind).setOnClickListener(this);
        findViewById(R.id.allow_anybody_invite).setOnClickListener(this);
        findViewById(R.id.shield_family_circle).setOnClickListener(this);
        setTopSwitch = (SwitchButton) findViewById(R.id.family_set_top_switch_btn);
        remindSwitch = (SwitchButton) findViewById(R.id.family_remind_switch_btn);

        family_set_pubkeyword = findViewById(R.id.family_set_pubkeyword);
        family_set_pubkeyword.setOnClickListener(this);
        family_set_pubkeyword_switch_btn = (SwitchButton) findViewById(R.id.family_set_pubkeyword_switch_btn);
        // Taps land on the row instead, whose handler calls setPubKeyword and changes this switch
        // only after the server accepts.
        family_set_pubkeyword_switch_btn.setClickable(false);
        circleSwitch = (SwitchButton) findViewById(R.id.family_shield_switch_btn);
        allInviteSwitch = (SwitchButton) findViewById(R.id.allow_anybody_invite_switch_btn);
        familyRelationNick = (TextView) findViewById(R.id.family_relation_nick_text);
        familyRelationAvatar = (ImageView) findViewById(R.id.family_relation_avatar_img);
        findViewById(R.id.family_relation_nick).setOnClickListener(this);
        findViewById(R.id.family_relation_avatar).setOnClickListener(this);
        findViewById(R.id.family_my_record).setOnClickListener(this);
        findViewById(R.id.delete_family).setOnClickListener(this);
        findViewById(R.id.source).setOnClickListener(this);

        // Missing extras give family 0, not following, and section type 0.
        familyId = getIntent().getLongExtra("familyId", 0);
        isFollow = getIntent().getBooleanExtra("isFollow", false);
        settingType = getIntent().getIntExtra("settingType", 0);
        // Nothing is returned here; this screen fills itself only from family-info messages
        // received in onEventMainThread.
        FamilyInfoUtils.getFamilyPublicInfo(familyId);
        PromptUtils.showWaitDialog(this, R.string.loading, false, false);

        // The two helpers get the same user and family and differ only in their type value.
        updateFamilyRelationAvatarHelp = new UpdateAvatarHelp(this, UserInfoUtils.getUserId(), familyId, 3);
        updateFamilyBackgroundHelp = new UpdateAvatarHelp(this, UserInfoUtils.getUserId(), familyId, 4);
        // The dialogs are built before any data exists; their callbacks read familyInfo only when
        // the user confirms input.
        initLimitDialog();
        initShixiaoDialog();
        initData();
    }

    /**
     * Makes visible the one container that matches settingType and sets the title to its name:
     * records and plans, invitation rewards, statistics or privacy. Any other value leaves every
     * container as the layout has it and the title unchanged.
     */
    private void initData() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (settingType == NEWSFEEDSETTING) {
            findViewById(R.id.ll_newsfeed).setVisibility(View.VISIBLE);
            tv_title.setText("记录、计划");
        } else if (settingType == INVITATIONAWARDSETTING) {
            findViewById(R.id.invitation).setVisibility(View.VISIBLE);
            tv_title.setText("邀请奖励");
        } else if (settingType == STATISTICSSETTING) {
            findViewById(R.id.ll_statistics).setVisibility(View.VISIBLE);
            tv_title.setText("统计");
        } else if (settingType == PRIVACYSETTING) {
            findViewById(R.id.ll_privacy).setVisibility(View.VISIBLE);
            tv_title.setText("隐私");
        }
    }

    /**
     * Edits the scoring validity period in days; built once in initShixiaoDialog and shown from
     * the validity row.
     */
    protected ShixiaoDialog shixiaoDialog;

    /**
     * Empty input shows a prompt toast and 0 is rejected with a minimum-one-day toast. A value
     * equal to the current limit shows success without sending anything. Example: with a current
     * limit of 7, entering 7 only shows the success toast, while entering 10 calls setPubTime and,
     * on success, stores and shows the day count the server returns.
     */
    private void initShixiaoDialog() {
        shixiaoDialog = new ShixiaoDialog(this, new ShixiaoDialog.Dongjie() {
            @Override
            public void dongJie(String time) {
                if (!TextUtils.isEmpty(time)) {
                    // Parsed before the two checks, whose early returns keep a request from being
                    // sent when the value is 0 or unchanged.
                    int times = Integer.parseInt(time);
                    if (times == 0) {
                        PromptUtils.showToast("计分时效最少1天");
                        return;
                    }
                    if (times == familyInfo.getBaby().getFirstTimeLimit()) {
                        PromptUtils.showToast("设置成功");
                        return;
                    }
                    BabyApi.setPubTime(UserInfoUtils.getAccessToken(), familyId, times).enqueue(new RequestCallback<FamilyPubLimitResult>() {
                        @Override
                        public void onRequestSucceed(FamilyPubLimitResult obj) {
                            PromptUtils.showToast("设置成功");
                            // Posts key 165 with the server's value under publimit; the local copy
                            // and the label then take that same returned value, not the typed one.
                            EventBusUtils.build(165).put("publimit", obj.getData()).post();
                            familyInfo.getBaby().setFirstTimeLimit(obj.getData());
                            tvJifenshixiao.setText(obj.getData() + "天");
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
     * Edits the maximum post count; built once in initLimitDialog and shown from the limit row.
     */
    protected LimitRemarkDialog limitDialog;

    /**
     * Unlike the validity dialog, any non-empty input is sent, including 0; only empty input is
     * stopped with a prompt toast.
     */
    private void initLimitDialog() {
        limitDialog = new LimitRemarkDialog(this, new LimitRemarkDialog.Dongjie() {
            @Override
            public void dongJie(String limitCount) {

                if (!TextUtils.isEmpty(limitCount)) {
                    BabyApi.setPubLimit(UserInfoUtils.getAccessToken(), familyId, Integer.parseInt(limitCount)).enqueue(new RequestCallback<FamilyPubLimitResult>() {
                        @Override
                        public void onRequestSucceed(FamilyPubLimitResult obj) {
                            PromptUtils.showToast("设置成功");
                            // Posts key 164 with the returned limit, stores it and formats the
                            // label as refreshFamilyInfo does: a positive value shows the count
                            // with the note that guardians and admins are not limited, and 0 or
                            // less shows the none text. Example: the server returns 5, so the
                            // label shows 5 followed by that suffix.
                            EventBusUtils.build(164).put("publimit", obj.getData()).post();
                            familyInfo.getBaby().setFirstLimit(obj.getData());
                            if (obj.getData() > 0) {
                                tv_pub_limit.setText(obj.getData() + "条(监护人、管理员不受限制)");
                            } else {
                                tv_pub_limit.setText("暂无(监护人、管理员不受限制)");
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

    /**
     * Unregisters from the event bus so later messages no longer reach this activity, then
     * releases both avatar helpers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        updateFamilyRelationAvatarHelp.onDestroy();
        updateFamilyBackgroundHelp.onDestroy();
    }

    /**
     * Routes results by request code: 2333 with RESULT_OK carries a new introduction, 10103 and
     * 10104 go to the Tencent SDK with the share listener of the API that SupportFactory returns
     * for 2, and every other code goes to both avatar helpers in turn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2333 && resultCode == RESULT_OK) {
            // Stores the introduction on familyInfo, sends the whole baby object with no callback,
            // so this screen does not learn the outcome, then opens the introduction screen with
            // the new text.
            String introduction = data.getStringExtra("family_introduction");
            familyInfo.getBaby().setIntroduction(introduction);
            BabyApi.update(UserInfoUtils.getAccessToken(), familyInfo.getBaby()).enqueue(null);
            FamilyIntroductionActivity.startFamilyIntroductionActivity(this, introduction);
        } else if (requestCode == 10103 || requestCode == 10104) {
            // QQ / QZone share results
            QQApi qqApi = (QQApi) SupportFactory.getApi(2, this);
            Tencent.onActivityResultData(requestCode, resultCode, data, qqApi.getShareListener());
        } else {
            // Both helpers are handed the same result, the relation-avatar helper first.
            updateFamilyRelationAvatarHelp.onActivityResult(requestCode, resultCode, data);
            updateFamilyBackgroundHelp.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the opposite of the switch's current state: 0 when it was on, 1 when it was off. The
     * switch changes only on success, to the negation of the value passed in; on failure a toast
     * appears and the switch stays. Example: the switch is off, so oldkeyword is false, 1 is sent,
     * and success turns the switch on.
     */
    public void setPubKeyword(boolean oldkeyword) {
        BabyApi.setPubKeyword(UserInfoUtils.getAccessToken(), familyId, oldkeyword?0:1).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                family_set_pubkeyword_switch_btn.setChecked(!oldkeyword);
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

    /**
     * Handles row clicks and the delete-confirmation button. Rows that own a switch only toggle
     * it, and the switch's listener then decides whether to send a request. Several branches read
     * familyInfo, which is set once family info for this family has arrived.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.source:
                startActivity(new Intent(getApplicationContext(), FriendsSourceActivity.class).putExtra("familyId", familyId));
                break;
            // Picks a single photo with request code 3; that code matches none of the named
            // branches in onActivityResult, so the result goes to the avatar helpers.
            case R.id.family_relation_avatar:
                //更换关系头像
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, 3);
                UmengUtils.onEvent("family_info_change_avatar");
                break;
            // The dialog is created once and reused; it is shown only when a relation is known,
            // but the event is logged either way.
            case R.id.family_relation_nick:
                //更换关系昵称
                if (relationNickDialog == null) {
                    relationNickDialog = new RelationNickDialog(this, this);
                }
                if (familyInfo != null && familyInfo.getRelation() != null) {
                    relationNickDialog.show(familyInfo.getRelation().getNickname());
                }
                UmengUtils.onEvent("family_info_change_nick");
                break;
            // Passes the user's role in this family, 0 when there is no relation, and whether
            // news-feed publishing is closed.
            case R.id.family_my_record:
                //我的记录
                UserRecordActivity.Companion.startUserRecordActivity(this, UserInfoUtils.getUserId(),
                        familyId, familyInfo.getRelation() != null ? familyInfo.getRelation().getRole() : 0,
                        familyInfo.getBaby().getClosePubFirst());
                break;
            case R.id.family_change_remark:
                //修改备注
                if (familyRemarkDialog == null) {
                    familyRemarkDialog = new FamilyRemarkDialog(this, this);
                }
                if (familyInfo != null && familyInfo.getRelation() != null) {
                    familyRemarkDialog.show(familyInfo.getRelation().getRemark());
                }
                UmengUtils.onEvent("family_info_remark");
                break;
            // Flipping the switch calls onCheckedChanged, which sends the request once
            // refreshFamilyInfo has attached the listener; the other switch rows below work the
            // same way.
            case R.id.publish_plan_role:
                publishPlanSwitch.setChecked(!publishPlanSwitch.isChecked());
                break;
            case R.id.publish_news_feed_role:
                publishNewsFeedSwitch.setChecked(!publishNewsFeedSwitch.isChecked());
                break;
            // The statistics screen gets the baby's birthday as createTime.
            case R.id.statistics_active: {
                //家庭活跃度
                Intent statistic = new Intent(this, FamilyStatisticsActivity.class);
                statistic.putExtra("familyId", familyId);
                statistic.putExtra("createTime", familyInfo.getBaby().getBirthDay());
                startActivity(statistic);
                UmengUtils.onEvent("family_info_statistics");
                break;
            }
            // The hot-search screen gets the same createTime plus the role, 0 when there is no
            // relation.
            case R.id.add_family_hot_search_word: {
                //添加热搜词
                Intent hotword = new Intent(this, AddHotSearchWordActivity.class);
                hotword.putExtra("familyId", familyId);
                hotword.putExtra("createTime", familyInfo.getBaby().getBirthDay());
                hotword.putExtra("role", familyInfo.getRelation() != null ? familyInfo.getRelation().getRole() : 0);
                startActivity(hotword);
                UmengUtils.onEvent("family_info_add_hot_search_word");
                break;
            }
            case R.id.family_set_top:
                setTopSwitch.setChecked(!setTopSwitch.isChecked());
                break;
            // Both the open and the close event are logged on each tap, whichever way the switch
            // moves; the circle and invite rows below do the same.
            case R.id.family_remind:
                remindSwitch.setChecked(!remindSwitch.isChecked());
                UmengUtils.onEvent("family_info_notify_open");
                UmengUtils.onEvent("family_info_notify_close");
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
            // The prompt dialog gets this activity as its listener, so its confirm button comes
            // back into onClick as R.id.confirm and runs deleteFamily; any other id falls to the
            // default case.
            case R.id.delete_family: {
                PromptUtils.showPromptDialog(this, R.string.delete_family_hint, this);
                break;
            }
            // Uses its own listener instead of this activity, so confirming here cancels the
            // family and never reaches the R.id.confirm branch that deletes it.
            case R.id.cancel_family: {
                PromptUtils.showPromptDialog(this, "确定注销家吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.confirm) {
                            FamilyUtils.cancelFamily(familyId);
                        }
                    }
                });
                break;
            }
            case R.id.confirm: {
                FamilyUtils.deleteFamily(familyId);
                break;
            }
            case R.id.iv_img_back: {
                finish();
                break;
            }
            // The reward rows below pass the family id, and the coupon, score and activity rows
            // also pass the role, 0 when there is no relation.
            case R.id.rlRewardDetail: {
                RewardDetailActivity.Companion.startRewardDetailActivity(this, familyId);
                break;
            }
            case R.id.rlCunponReward: {
                SetCunponRewardActivity.Companion.startSetCunponRewardActivity(this, familyId,familyInfo.getRelation() != null ? familyInfo.getRelation().getRole() : 0);
                break;
            }
            case R.id.rlScoreReward: {
                SetScoreRewardActivity.Companion.startSetScoreRewardActivity(this, familyId,familyInfo.getRelation() != null ? familyInfo.getRelation().getRole() : 0);
                break;
            }

            case R.id.rlTempoActive: {
                SetTempoActiveActivity.Companion.startSetTempoActiveActivity(this, familyId,familyInfo.getRelation() != null ? familyInfo.getRelation().getRole() : 0);
                break;
            }

            // Pre-fills the dialog with the current post limit as text, 0 included.
            case R.id.fubLimit: {
                //发布的帖子数量
                limitDialog.show(familyInfo.getBaby().getFirstLimit() + "");
                break;
            }
            // Pre-fills the current validity period, showing 1 when the stored value is 0, the
            // same default the label uses in refreshFamilyInfo.
            case R.id.jifenshixiao: {
                //积分时效
                shixiaoDialog.show((familyInfo.getBaby().getFirstTimeLimit() != 0 ? familyInfo.getBaby().getFirstTimeLimit() : 1) + "");
                break;
            }
            // Retries the same load as onCreate; the overlay stays until a matching family-info
            // message hides it.
            case R.id.error_btn:
                FamilyInfoUtils.getFamilyPublicInfo(familyId);
                break;
            // Passes the switch's current state, and setPubKeyword sends its opposite.
            case R.id.family_set_pubkeyword: {
                setPubKeyword(family_set_pubkeyword_switch_btn.isChecked());
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Sends a request for each switch change made by the user. When the switch's fail flag is set,
     * the change came from a failed request flipping it back, so the flag is cleared and nothing
     * is sent. The plan, news-feed and top requests carry no on/off value; remind, circle and
     * invite pass the new checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.publish_plan_role_switch_btn:
                if (failChangePublishPlan) {
                    failChangePublishPlan = false;
                } else {
                    changePublishPlanSwitch();
                }
                break;
            case R.id.publish_news_feed_role_switch_btn:
                if (failChangePublishNewsFeed) {
                    failChangePublishNewsFeed = false;
                } else {
                    changePublishNewsFeedSwitch();
                }
                break;
            case R.id.family_set_top_switch_btn:
                if (failChangeTop) {
                    failChangeTop = false;
                } else {
                    changeFamilyTopSwitch();
                }
                break;
            case R.id.family_remind_switch_btn:
                if (failChangeSound) {
                    failChangeSound = false;
                } else {
                    changeRemindSwitch(isChecked);
                }
                break;
            case R.id.family_shield_switch_btn:
                if (failChangeCircle) {
                    failChangeCircle = false;
                } else {
                    changeCircleSwitch(isChecked);
                }
                break;
            case R.id.allow_anybody_invite_switch_btn:
                if (failChangeInvite) {
                    failChangeInvite = false;
                } else {
                    changeInviteSwitch(isChecked);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the remark dialog; shows a wait dialog that the handler for key 39, which carries
     * a remark, dismisses.
     */
    @Override
    public void updateFamilyRemark(String remark) {
        PromptUtils.showWaitDialog(this, R.string.updating);
        FamilyInfoUtils.updateFamilyRemark(familyId, remark);
    }

    /**
     * Called by the nickname dialog; the handler for key 40, which carries a relation nickname,
     * dismisses the wait dialog shown here.
     */
    @Override
    public void updateRelationNick(String nick) {
        PromptUtils.showWaitDialog(this, R.string.updating);
        FamilyInfoUtils.updateFamilyRelationNick(familyId, nick);
    }

    @Override
    public void shareClick(int shareType) {

    }

    /**
     * Each share outcome only shows the matching toast; a click needs no action.
     */
    @Override
    public void shareSuccess(int shareType) {
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int shareType) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int shareType) {
        PromptUtils.showToast(R.string.share_cancel);
    }

    /**
     * Acts only on known keys and ignores the rest. Messages for another family are skipped, or in
     * some cases only close the wait dialog.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage msg) {
        switch (msg.getKey()) {
            // Key 43 carries an uploaded avatar URL; for this family it is sent as the relation
            // avatar, whose success callback dismisses the wait dialog. For another family only
            // the wait dialog is dismissed.
            case 43: {
                long familyId = (long) msg.get("familyId");
                if (this.familyId == familyId) {
                    String avatarUrl = (String) msg.get("avatarUrl");
                    changeAvatarForRelation(avatarUrl);
                } else {
                    PromptUtils.dismissWaitDialog();
                }
                break;
            }
            // Key 22 carries a background URL; for this family it is handed to FamilyInfoUtils,
            // otherwise only the wait dialog is dismissed.
            case 22: {
                long family_id = (long) msg.get("familyId");
                if (family_id == familyId) {
                    String backgroundUrl = (String) msg.get("url");
                    FamilyInfoUtils.setFamilyBackground(family_id, backgroundUrl);
                } else {
                    PromptUtils.dismissWaitDialog();
                }
                break;
            }
            // Key 47 with isJoin true reloads this family's full info. With false, the screen
            // opens the family list when the current family id is 0, and otherwise just closes.
            case 47: {
                long family_id = (long) msg.get("familyId");
                boolean isJoin = (boolean) msg.get("isJoin");
                if (family_id == familyId) {
                    if (isJoin) {
                        FamilyInfoUtils.getFamilyInfo(family_id);
                    } else {
                        if (UserInfoUtils.getCurrentFamilyId() == 0) {
                            FamilyListActivity.startFamilyListActivity(this, 1);
                        } else {
                            finish();
                        }
                    }
                }
                break;
            }
            // Events 39, 45 and 40 change the local copy only when they are for this family. The
            // stored current-family data is rewritten only when the message's family is both this
            // screen's family and the current one.
            case 39: {
                long family_id = (long) msg.get("familyId");
                if (family_id == familyId) {
                    String remark = (String) msg.get("remark");
                    familyInfo.getRelation().setRemark(remark);
                }
                if (family_id == familyId && UserInfoUtils.getCurrentFamilyId() == family_id) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
                break;
            }
            case 45: {
                long family_id = (long) msg.get("familyId");
                if (family_id == familyId) {
                    String backgroundUrl = (String) msg.get("backgroundUrl");
                    familyInfo.getBaby().setBackground(backgroundUrl);
                }
                if (family_id == familyId && UserInfoUtils.getCurrentFamilyId() == family_id) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
                break;
            }
            case 40: {
                long family_id = (long) msg.get("familyId");
                if (family_id == familyId) {
                    String relationNick = (String) msg.get("relationNick");
                    familyInfo.getRelation().setNickname(relationNick);
                }
                if (family_id == familyId && UserInfoUtils.getCurrentFamilyId() == family_id) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                // Unlike keys 39 and 45, key 40 also redraws the nickname label, hiding it when
                // the nickname is empty, whichever family the message names.
                if (TextUtils.isEmpty(familyInfo.getRelation().getNickname())) {
                    familyRelationNick.setVisibility(View.GONE);
                } else {
                    familyRelationNick.setVisibility(View.VISIBLE);
                    familyRelationNick.setText(familyInfo.getRelation().getNickname());
                }
                PromptUtils.dismissWaitDialog();
                break;
            }
            // Load errors for this family close the wait dialog and show the network-error overlay
            // with its refresh button.
            case 110:
            case 111: {
                long family_id = (long) msg.get("familyId");
                if (family_id == familyId) {
                    PromptUtils.dismissWaitDialog();
                    showFakeLayout(ERROR_NET);
                }
                break;
            }
            // Keys 5, 6 and 49 carry a whole family-info object; only one whose baby id equals
            // familyId replaces familyInfo, which is then drawn, the overlay hidden and the wait
            // dialog closed.
            case 5:
            case 6:
            case 49: {
                FamilyInfoResult.Data data = (FamilyInfoResult.Data) msg.get("familyInfo");
                if (data != null) {
                    if (familyId == data.getBaby().get_id()) {
                        familyInfo = data;
                        refreshFamilyInfo(familyInfo);
                        dismissFakeLayout();
                        PromptUtils.dismissWaitDialog();
                        // A pubKeyword of 1 turns the keyword switch on; it has no change
                        // listener, so this sends no request.
                        family_set_pubkeyword_switch_btn.setChecked(familyInfo.getBaby().getPubKeyword()==1);

                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the guardian background image when the relation's role is a guardian role, and the
     * no-role image otherwise, including when there is no relation.
     */
    private int getDefaultBackgroundRes() {
        if (familyInfo.getRelation() != null && RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
            return R.mipmap.img_family_default_bg;
        }
        return R.mipmap.img_family_no_role_default_bg;
    }


    /**
     * 刷新家庭信息
     */
    private void refreshFamilyInfo(FamilyInfoResult.Data data) {
        // Null data draws nothing. With no relation only the relation block is hidden and the
        // padding shown, so the switches stay without listeners and the labels keep their layout
        // values.
        if (data != null) {
            if (data.getRelation() == null) {
                findViewById(R.id.family_relation_info).setVisibility(View.GONE);
                findViewById(R.id.family_introduction_padding).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.family_relation_info).setVisibility(View.VISIBLE);
                findViewById(R.id.family_introduction_padding).setVisibility(View.GONE);
                // Each switch gets its state from the data while its listener is detached, so
                // filling in any load does not send change requests.
                setTopSwitch.setOnCheckedChangeListener(null);
                // Pinned means familyOrder is not null.
                setTopSwitch.setChecked(data.getRelation().getFamilyOrder() != null);
                setTopSwitch.setOnCheckedChangeListener(this);
                remindSwitch.setOnCheckedChangeListener(null);
                // Reminders count as on when sound is 0.
                remindSwitch.setChecked(data.getRelation().getSound() == 0);
                remindSwitch.setOnCheckedChangeListener(this);
                circleSwitch.setOnCheckedChangeListener(null);
                // The circle switch is on only when first is exactly 0, so a null first shows it
                // off.
                circleSwitch.setChecked(data.getRelation().getFirst() != null && data.getRelation().getFirst() == 0);
                circleSwitch.setOnCheckedChangeListener(this);
                publishPlanSwitch.setOnCheckedChangeListener(null);
                publishPlanSwitch.setChecked(data.getBaby().getClosePubTask());
                publishPlanSwitch.setOnCheckedChangeListener(this);
                publishNewsFeedSwitch.setOnCheckedChangeListener(null);
                publishNewsFeedSwitch.setChecked(data.getBaby().getClosePubFirst());
                publishNewsFeedSwitch.setOnCheckedChangeListener(this);
                if (data.getBaby().getFirstLimit() > 0) {
                    tv_pub_limit.setText(data.getBaby().getFirstLimit() + "条(监护人、管理员不受限制)");
                } else {
                    tv_pub_limit.setText("暂无(监护人、管理员不受限制)");
                }
                // A stored validity of 0 is shown as 1 day, the same default the edit dialog uses.
                tvJifenshixiao.setText((data.getBaby().getFirstTimeLimit() == 0 ? 1 : data.getBaby().getFirstTimeLimit()) + "天");
                // Rows are hidden by role in several passes: non-guardians lose the publishing,
                // invite, keyword, hot-search, reward, limit and validity rows, and non-admins
                // lose the reward-detail, statistics, source and hot-search rows. Only the
                // statistics, source, delete and cancel rows are set both ways here.
                if (!RoleUtils.isGuardian(data.getRelation().getRole())) {
                    //不是监护人
                    findViewById(R.id.allow_anybody_invite).setVisibility(View.GONE);
                    findViewById(R.id.publish_plan_role).setVisibility(View.GONE);
                    findViewById(R.id.publish_news_feed_role).setVisibility(View.GONE);
                    findViewById(R.id.family_set_pubkeyword).setVisibility(View.GONE);
                    findViewById(R.id.add_family_hot_search_word).setVisibility(View.GONE);
                    findViewById(R.id.rlTempoActive).setVisibility(View.GONE);
                    findViewById(R.id.rlScoreReward).setVisibility(View.GONE);
                    findViewById(R.id.rlCunponReward).setVisibility(View.GONE);
                    fubLimit.setVisibility(View.GONE);
                    jifenshixiao.setVisibility(View.GONE);
                }

                if (!RoleUtils.isAdmin(data.getRelation().getRole())) {
                    rlRewardDetail.setVisibility(View.GONE);
                }

                // Reads familyInfo rather than data; the only caller passes familyInfo, so both
                // are the same object.
                if (RoleUtils.isAdmin(familyInfo.getRelation().getRole())) {
                    findViewById(R.id.statistics_active).setVisibility(View.VISIBLE);
                    findViewById(R.id.source).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.statistics_active).setVisibility(View.GONE);
                    findViewById(R.id.source).setVisibility(View.GONE);
                }

                //不是管理员
                if (!RoleUtils.isAdmin(data.getRelation().getRole())) {
                    findViewById(R.id.add_family_hot_search_word).setVisibility(View.GONE);
                }

                // Guardians never see delete and see cancel only when follow is 1; everyone else
                // sees delete and never cancel.
                if (RoleUtils.isGuardian(data.getRelation().getRole())) {
                    //是监护人
                    findViewById(R.id.delete_family).setVisibility(View.GONE);
                    if (data.getBaby().getFollow() == 1) {//是监护人并且关注
                        findViewById(R.id.cancel_family).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.cancel_family).setVisibility(View.GONE);
                    }
                } else {
                    //不是监护人
                    findViewById(R.id.delete_family).setVisibility(View.VISIBLE);
                    findViewById(R.id.cancel_family).setVisibility(View.GONE);
                }

                // The invite switch takes the loaded value only while its row is visible, so when
                // the row is hidden it keeps its earlier state; its listener is reattached either
                // way.
                allInviteSwitch.setOnCheckedChangeListener(null);
                if (findViewById(R.id.allow_anybody_invite).getVisibility() == View.VISIBLE) {
                    allInviteSwitch.setChecked(data.getBaby().getInvite() == 1);
                }
                allInviteSwitch.setOnCheckedChangeListener(this);

                if (TextUtils.isEmpty(data.getRelation().getNickname())) {
                    familyRelationNick.setVisibility(View.GONE);
                } else {
                    familyRelationNick.setVisibility(View.VISIBLE);
                    familyRelationNick.setText(data.getRelation().getNickname());
                }

                // Loads the relation avatar as a circle, with the default user avatar as
                // placeholder.
                GlideAttach.loadCircleTransForm(this, familyRelationAvatar, data.getRelation().getHeadImg(), R.mipmap.img_user_default_avatar);
            }

        }
    }

    /**
     * 修改发布计划选项
     */
    private void changePublishPlanSwitch() {
        // The request carries no on/off value; on success the local closePubTask is inverted
        // rather than read from the switch, then saved when this family is the current one. On
        // failure the flag is set before the switch is flipped back, so the resulting
        // onCheckedChanged call sends nothing.
        PromptUtils.showWaitDialog(this, R.string.loading);
        BabyApi.setPublishTask(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult obj) {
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
     * 修改发布记录选项
     */
    private void changePublishNewsFeedSwitch() {
        // Same pattern as the plan switch, applied to closePubFirst.
        PromptUtils.showWaitDialog(this, R.string.loading);
        BabyApi.setPublishFirst(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult obj) {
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
     * 修改置顶选项
     */
    private void changeFamilyTopSwitch() {
        // The request carries no on/off value; on success the switch state decides the stored
        // order, the current time when pinned and null when not, and key 145 is posted with no
        // payload.
        PromptUtils.showWaitDialog(this, R.string.loading);
        RelationApi.setFamilyOrder(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult obj) {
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
     * 修改提醒选项
     */
    private void changeRemindSwitch(boolean isChecked) {
        // Checked maps to sound 0 and unchecked to 1, the same rule refreshFamilyInfo uses to draw
        // the switch. Example: turning reminders on sends 0.
        final int sound = isChecked ? 0 : 1;
        PromptUtils.showWaitDialog(this, R.string.loading);
        RelationApi.babySound(UserInfoUtils.getAccessToken(), familyId, sound).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult obj) {
                familyInfo.getRelation().setSound(sound);
                if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
                // After saving, any notification for this family is deleted, and the family is
                // added to the shielded set when checked or removed from it when unchecked.
                AlarmUtils.getInstance(FamilySettingSecondLevelActivity.this).deleteBabyNotification(familyId);
                if (isChecked) {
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
     * 修改圈子设置选项
     */
    private void changeCircleSwitch(boolean isChecked) {
        // Checked calls closeFirstTime, stores first as 0 to match the drawing rule and posts key
        // 129 with the family id; unchecked calls openFirstTime and stores 1 without posting. Both
        // failure paths revert through failChangeCircle.
        PromptUtils.showWaitDialog(this, R.string.loading);
        if (isChecked) {
            RelationApi.closeFirstTime(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult obj) {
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
                public void onRequestSucceed(BaseResult obj) {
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
     * 修改邀请选项
     */
    private void changeInviteSwitch(boolean invite) {
        PromptUtils.showWaitDialog(this, R.string.loading);
        // Sends 1 or 0 for the new state. The current-family check compares the baby id, which
        // equals familyId once familyInfo is loaded, since only matching info is accepted.
        BabyApi.agreeInvite(UserInfoUtils.getAccessToken(), familyId, invite ? 1 : 0).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult obj) {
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
     * 修改关系头像
     */
    private void changeAvatarForRelation(final String avatarUrl) {
        // Called from the key 43 handler with an uploaded URL. Success shows a toast, dismisses
        // the wait dialog and loads the new image into the avatar view; failure only shows the
        // server message.
        RelationApi.updateHeadImg(UserInfoUtils.getAccessToken(), familyId, avatarUrl).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult obj) {
                PromptUtils.showToast(R.string.upload_success);
                PromptUtils.dismissWaitDialog();
                GlideAttach.loadCircleTransForm(FamilySettingSecondLevelActivity.this, familyRelationAvatar, avatarUrl, R.mipmap.img_user_default_avatar);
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

    /**
     * The overlay is shown for any type, but only the network-error type sets the hint and shows
     * the refresh button, whose click retries the load.
     */
    private void showFakeLayout(int type) {
        fakeLayout.setVisibility(View.VISIBLE);
        if (type == ERROR_NET) {
            errorHint.setText(R.string.error_net);
            errorBtn.setText(R.string.refresh);
            errorBtn.setVisibility(View.VISIBLE);
        }
    }

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
    }

    /**
     * Protected, so a subclass can return another layout; that layout needs every view id that
     * onCreate looks up, since most of those views are used right after lookup.
     */
    protected int getLayout() {
        return R.layout.activity_family_setting_second;
    }

}
