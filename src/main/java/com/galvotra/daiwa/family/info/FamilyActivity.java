/*
 * Shows one family's profile page: header, cover, introduction, membership actions, welfare
 * shortcuts and a yesterday/week/month score ranking. onCreate wires the views, registers on the
 * event bus, requests the family's public info and shows a wait dialog. Results come back as
 * event-bus messages to onEventMainThread, which stores familyInfo, rebuilds the header through
 * refreshFamilyInfo and creates or refreshes the ranking fragments. Most click handlers read the
 * stored familyInfo, so they are meant to run after the first info event. Scrolling the app bar
 * fades the info block and recolours the title icons from the collapse offset.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.ScoreFrament;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.family.invite.ApplyFamilyActivity;
import com.galvotra.daiwa.family.invite.InviteMemberActivity;
import com.galvotra.daiwa.family.invite.InviteMemberSelectRoleActivity;
import com.galvotra.daiwa.family.member.FamilyMembersActivity;
import com.galvotra.daiwa.integral.activity.IntegralMainActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import me.iwf.photopicker.PhotoPicker;
import com.galvotra.daiwa.newsFeed.NewsFeedActivity;
import com.galvotra.daiwa.plan.PlanActivity;
import com.galvotra.daiwa.recharge.activity.RechargeMainActivity;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.share.ShareInfoManager;
import com.galvotra.daiwa.store.activity.StoreListActivity;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UpdateAvatarHelp;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.voucher.activigty.CunponActivity;
import com.galvotra.filepickerlib.filepicker.web.tencentx5.X5WebViewActivity;
import com.galvotra.lite.view.LiteListActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class FamilyActivity extends BaseActivity
        implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener,
        FamilyRemarkDialog.UpdateFamilyRemarkCallback,
        RelationNickDialog.UpdateRelationNickCallback, ShareCallback {

    /**
     * Error type passed to showFakeLayout; only this value sets the network-error text and retry
     * button.
     */
    private static final int ERROR_NET = 2;
    /**
     * True when the loaded familyInfo has a relation, meaning the current user belongs to the
     * family; it is written into each new ranking fragment's arguments and passed to refreshData.
     */
    private boolean isjoinFamily=false;
    private ImageView returnBtn;
    private TextView titleText;
    private ImageView shareBtn;
    private AppBarLayout appBarLayout;
    private View familyBasicInfoView;

    private ImageView titleBackground;
    private ImageView familyAvatar;
    private TextView familyRemark;
    private TextView familyIdText;
    private ImageView familyTypeImg;
    private TextView familyAlbum;
    private TextView familyPlan;
    private TextView familyMembers;
    private Button joinFamily;
    private TextView familyIntroduction;
    private LinearLayout ll_last_month;
    private LinearLayout ll_last_week;
    private LinearLayout ll_yesterday;
    private LinearLayout ll_recharge;
    private LinearLayout ll_integral;
    private LinearLayout ll_store;
    private LinearLayout llCunpon;
    private View view_month;
    private View view_week;
    private View view_yester;
    private TextView tv_month;
    private TextView tv_week;
    private TextView tv_yester;
    private TextView tv_guize;
    private ImageView family_setting;
    private TextView tv_huoyuedu_guize;
    private ImageView iv_setting_bg;
    private LinearLayout ll_Opretion;
    private RelativeLayout pager_title;
    private LinearLayout llTimes;
    private TextView tvTimes;
    private LinearLayout ll_first_limit;
    private TextView tv_first_limit;

    /**
     * Selected ranking tab: 0 yesterday, 1 last week, 2 last month. This class only sets it to
     * these three values, and addFragment maps it to ranktype currentPage + 1.
     */
    private int currentPage=0;

    /**
     * Read from the launching intent in onCreate, 0 when the extra is missing; every incoming
     * event is matched against it.
     */
    private long familyId;
    /**
     * Stays null until the first matching info event arrives, and is replaced by each later one;
     * most click handlers and event cases dereference it.
     */
    private FamilyInfoResult.Data familyInfo;

    /**
     * Created on the first share click and reused after that; this activity is its ShareCallback.
     */
    private ShareDialogV2 shareDialog;
    private View fakeLayout;
    private TextView familyLite;
    private TextView errorHint;
    private Button errorBtn;

    /**
     * Helper built with mode 3 for the user's relation avatar in this family; both helpers need
     * onActivityResult forwarding and onDestroy.
     */
    private UpdateAvatarHelp updateFamilyRelationAvatarHelp;
    private UpdateAvatarHelp updateFamilyBackgroundHelp;
    private LinearLayout ll_layout;
    /**
     * Ranking fragments keyed by tab index, created lazily by showFragment so that only tabs the
     * user has opened exist.
     */
    private Map<Integer, ScoreFrament> fragments;

    /**
     * Launch helper; isFollow is stored as a boolean extra, true only when the argument is exactly
     * 1.
     */
    public static void startFamilyActivity(Context context, long familyId, int isFollow) {
        Intent intent = new Intent(context, FamilyActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("isFollow", isFollow == 1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bus is registered before the info request below, so the reply event is not posted
        // before this activity can receive it.
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_family);
        // Dark status-bar text over the light header, with a separate font colour for Flyme
        // devices.
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .init();

        tv_first_limit = findViewById(R.id.tv_first_limit);
        ll_first_limit = findViewById(R.id.ll_first_limit);

        tvTimes = findViewById(R.id.tvTimes);
        llTimes = findViewById(R.id.llTimes);
        pager_title = findViewById(R.id.pager_title);
        ll_Opretion = findViewById(R.id.ll_Opretion);
        ll_layout = findViewById(R.id.ll_layout);

        tv_yester = findViewById(R.id.tv_yester);
        tv_week = findViewById(R.id.tv_week);
        tv_month = findViewById(R.id.tv_month);
        tv_guize = findViewById(R.id.tv_guize);

        iv_setting_bg = findViewById(R.id.iv_setting_bg);

        tv_guize.setOnClickListener(this);
        tv_huoyuedu_guize = findViewById(R.id.tv_huoyuedu_guize);
        tv_huoyuedu_guize.setOnClickListener(this);

        llCunpon = findViewById(R.id.ll_cunpon);
        ll_store = findViewById(R.id.ll_store);
        llCunpon.setOnClickListener(this);
        ll_store.setOnClickListener(this);

        ll_integral = findViewById(R.id.ll_integral);
        ll_integral.setOnClickListener(this);
        ll_recharge = findViewById(R.id.ll_recharge);
        ll_recharge.setOnClickListener(this);

        view_yester = findViewById(R.id.view_yester);
        view_week = findViewById(R.id.view_week);
        view_month = findViewById(R.id.view_month);

        family_setting = findViewById(R.id.family_setting);
        family_setting.setOnClickListener(this);
        // The error placeholder views come from the lite module's resources, not this app's R.
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorHint = findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);


        ll_yesterday = findViewById(R.id.ll_yesterday);
        ll_last_week = findViewById(R.id.ll_last_week);
        ll_last_month = findViewById(R.id.ll_last_month);

        ll_last_month.setOnClickListener(this);
        ll_last_week.setOnClickListener(this);
        ll_yesterday.setOnClickListener(this);



        appBarLayout = findViewById(R.id.family_app_bar);
        appBarLayout.addOnOffsetChangedListener(this);

        titleText = findViewById(R.id.title_text);
        returnBtn = findViewById(R.id.title_return_btn);
        returnBtn.setOnClickListener(this);
        shareBtn = findViewById(R.id.family_share);
        shareBtn.setOnClickListener(this);

        familyBasicInfoView = findViewById(R.id.rl_familyinfo);
        titleBackground = findViewById(R.id.family_background);
        familyAvatar = findViewById(R.id.family_avatar);
        familyRemark = findViewById(R.id.family_remark);
        familyIdText = findViewById(R.id.family_id);
        familyTypeImg = findViewById(R.id.family_type_img);

        titleBackground.setOnClickListener(this);
        familyAvatar.setOnClickListener(this);
        findViewById(R.id.family_info_text).setOnClickListener(this);

        familyAlbum = findViewById(R.id.family_album);
        familyAlbum.setOnClickListener(this);
        familyLite = findViewById(R.id.family_lite);
        familyLite.setOnClickListener(this);
        familyPlan = findViewById(R.id.family_plan);
        familyPlan.setOnClickListener(this);

        familyMembers = findViewById(R.id.family_members);
        familyMembers.setOnClickListener(this);

        joinFamily = findViewById(R.id.join_family);
        findViewById(R.id.join_family_layout).setOnClickListener(this);
        joinFamily.setOnClickListener(this);

        familyIntroduction = findViewById(R.id.family_introduction);
        findViewById(R.id.family_introduction_layout).setOnClickListener(this);
        findViewById(R.id.family_invite).setOnClickListener(this);

        // The request is asynchronous; its result or failure arrives as an event, and the wait
        // dialog shown here is dismissed there (keys 5, 6 or 49 on success, 110 or 111 on
        // failure).
        familyId = getIntent().getLongExtra("familyId", 0);
        FamilyInfoUtils.getFamilyPublicInfo(familyId);
        PromptUtils.showWaitDialog(this, R.string.loading, false, false);

        // Both helpers are bound to the current user and this family; they differ only in the mode
        // argument, 3 and 4.
        updateFamilyRelationAvatarHelp = new UpdateAvatarHelp(this, UserInfoUtils.getUserId(), familyId, 3);
        updateFamilyBackgroundHelp = new UpdateAvatarHelp(this, UserInfoUtils.getUserId(), familyId, 4);

        // Start on the yesterday tab to match currentPage 0; no fragment is added until the first
        // info event calls showFragment.
        tv_yester.setSelected(true);
        tv_week.setSelected(false);
        tv_month.setSelected(false);
        view_yester.setSelected(true);
        view_week.setSelected(false);
        view_month.setSelected(false);

    }
    /**
     * Makes only the currentPage fragment visible: every other cached fragment is hidden, and the
     * current one is shown, or created if it does not exist yet. Each hide and show is its own
     * transaction and uses commitAllowingStateLoss, so calls from event handlers after state is
     * saved do not throw. For example, switching from tab 0 to tab 2 the first time hides fragment
     * 0 and then adds a new fragment 2 through addFragment.
     */
    private void showFragment(){
        // Created on first use here, since the first call can come from either an info event or a
        // tab click.
        if(fragments==null){
            fragments=new HashMap<>();
        }
        for(int id:fragments.keySet()){
            if(id!=currentPage){
                getSupportFragmentManager().beginTransaction().hide(fragments.get(id)).commitAllowingStateLoss();
            }
        }
        if(fragments.containsKey(currentPage)){
            getSupportFragmentManager().beginTransaction().show(fragments.get(currentPage)).commitAllowingStateLoss();
        }else{
            addFragment();
        }
    }

    /**
     * Builds a ScoreFrament for currentPage with familyId, ranktype and the current membership
     * flag, caches it, and adds it to the ranking container. The three cases differ only in
     * ranktype: tab 0 gives 1, tab 1 gives 2, tab 2 gives 3. The membership flag is copied when
     * the fragment is created; later changes reach it only through refreshData in the info event.
     */
    private void addFragment() {
        ScoreFrament f = null;
        switch (currentPage){
            case 0:
                f=new ScoreFrament();
                Bundle bundle=new Bundle();
                bundle.putLong("familyId",familyId);
                bundle.putInt("ranktype",1);
                bundle.putBoolean("joinfamily",isjoinFamily);
                f.setArguments(bundle);
                break;
            case 1:
                f=new ScoreFrament();
                Bundle bundle_week=new Bundle();
                bundle_week.putLong("familyId",familyId);
                bundle_week.putInt("ranktype",2);
                bundle_week.putBoolean("joinfamily",isjoinFamily);
                f.setArguments(bundle_week);
                break;
            case 2:
                f=new ScoreFrament();
                Bundle bundle_month=new Bundle();
                bundle_month.putLong("familyId",familyId);
                bundle_month.putInt("ranktype",3);
                bundle_month.putBoolean("joinfamily",isjoinFamily);
                f.setArguments(bundle_month);
                break;

        }
        // The map entry goes in before the add transaction so the next showFragment finds it and
        // shows it instead of adding a second copy.
        fragments.put(currentPage,f);
        getSupportFragmentManager().beginTransaction().add(R.id.fm_yester_week_month,f).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops later events from touching views of a destroyed activity; the
        // helpers release their own resources too.
        super.onDestroy();
        EventBusUtils.unRegister(this);
        updateFamilyRelationAvatarHelp.onDestroy();
        updateFamilyBackgroundHelp.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2333 is the request code used when a guardian opens the introduction editor from the
        // introduction click.
        if (requestCode == 2333 && resultCode == RESULT_OK) {
            // The edited text replaces the local model first, so the display and the server update
            // below both use the same value.
            String text = data.getStringExtra("family_introduction");
            familyInfo.getBaby().setIntroduction(text);

            // Shows a placeholder string when the introduction is empty, otherwise the trimmed
            // text.
            familyIntroduction.setText(TextUtils.isEmpty(familyInfo.getBaby().getIntroduction()) ? getString(R.string.family_not_have_introduction) : familyInfo.getBaby().getIntroduction().trim());
            // The whole baby record is sent with the new introduction; enqueue gets no callback,
            // so the result of this request is not handled here.
            BabyApi.update(UserInfoUtils.getAccessToken(), familyInfo.getBaby())
                    .enqueue(null);
            // After editing, the read-only introduction screen opens with the new text.
            FamilyIntroductionActivity.startFamilyIntroductionActivity(FamilyActivity.this, text);
        } else if (requestCode == 10103 || requestCode == 10104) {
            // QQ share results
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
        } else {
            // Every other request code, including code 4 used by the cover photo picker, goes to
            // both avatar helpers with the same arguments.
            updateFamilyRelationAvatarHelp.onActivityResult(requestCode, resultCode, data);
            updateFamilyBackgroundHelp.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. Most branches read familyInfo, so these actions assume the first
        // info event has already arrived.
        switch (v.getId()) {
            case R.id.title_return_btn:
                finish();
                break;
            case R.id.error_btn:
                // Retry after a network error: the same public-info request as onCreate, answered
                // by the same events.
                FamilyInfoUtils.getFamilyPublicInfo(familyId);
                break;

            case R.id.family_setting:
                FamilySettingActivity.startFamilyActivity(this,familyId,1);
                break;
            case R.id.family_share:
                // The share payload is rebuilt on every click from the current nick, avatar and
                // introduction, so edits made on this screen are included.
                if (shareDialog == null) {
                    shareDialog = new ShareDialogV2(this, this);
                }
                shareDialog.setActiveSshare(true);
                shareDialog.setShareInfo(ShareInfoManager.getShareHomeIntroduceShareInfo(this, familyId, familyInfo.getBaby().getBabyNick(), familyInfo.getBaby().getAvatar(), familyInfo.getBaby().getIntroduction()));
                shareDialog.show();
                UmengUtils.onEvent("family_info_share");
                break;

            case R.id.family_background:
                // Only a member whose role passes RoleUtils.isGuardian opens the single-photo
                // picker for the cover; the click is logged for every viewer.
                if (familyInfo.getRelation() != null && RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(this, 4);
                }
                UmengUtils.onEvent("family_info_change_cover");
                break;
            case R.id.family_avatar:
            case R.id.family_info_text:
                Intent intent = new Intent(this, FamilyBasicInfoActivity.class);
                intent.putExtra("familyInfo", familyInfo);
                startActivity(intent);
                UmengUtils.onEvent("family_info_basic_info");
                break;
            case R.id.family_invite:
                // Members only. With invite == 1 the direct invite screen opens with the family
                // code; otherwise the role-selection screen opens with the number of parents (0
                // when the list is null) so a role can be chosen first.
                if (familyInfo != null && familyInfo.getRelation() != null) {
                    if (familyInfo.getBaby().getInvite() == 1) {
                        InviteMemberActivity.startInviteMemberActivity(FamilyActivity.this,
                                familyInfo.getBaby().get_id(), familyInfo.getBaby().getCode(),
                                familyInfo.getBaby().getBabyNick(), familyInfo.getRelation().getNickname(),
                                true, familyInfo.getBaby().getInvite(),familyInfo.getRelation().getRole(),familyInfo.getBaby().getAvatar());
                    } else {
                        InviteMemberSelectRoleActivity.startInviteMemberSelectRoleActivity(FamilyActivity.this,
                                familyInfo.getBaby().get_id(), familyInfo.getBaby().getBabyNick(), familyInfo.getRelation().getNickname(),
                                familyInfo.getBaby().getParents() == null ? 0 : familyInfo.getBaby().getParents().size(), familyInfo.getRelation().getRole(), familyInfo.getBaby().getCode(),
                                familyInfo.getBaby().getInvite());
                    }
                }
                break;
            case R.id.family_album:
                // Non-members get role 0 and the final flag false, which is derived from whether a
                // relation exists.
                NewsFeedActivity.startNewsFeedActivity(FamilyActivity.this, familyId,
                        familyInfo.getBaby().getAvatar(),
                        familyInfo.getBaby().getBabyNick(),
                        familyInfo.getRelation() != null ? familyInfo.getRelation().getRole() : 0,
                        familyInfo.getBaby().getClosePubFirst(), true, 0, familyInfo.getRelation()!=null);
                UmengUtils.onEvent("family_info_record");
                break;
            case R.id.family_lite:
                // Members of a live family see the live list; otherwise a web page for applying
                // opens.
                if (familyInfo.isLive()) {
                    LiteListActivity.startActivityToLiteList(this);
                } else {
                    Intent in = new Intent(this, X5WebViewActivity.class);
                    in.putExtra("mTitle", getResources().getString(R.string.share_lite_family));
                    in.putExtra("mUrl", "http://m.app.example/live/apply");
                    startActivity(in);
                }
                break;
            case R.id.family_plan:
                // Reads the relation's role and nickname directly, so it depends on the plan entry
                // being shown only to members, as refreshFamilyInfo arranges.
                PlanActivity.startPlanActivity(FamilyActivity.this, familyId, familyInfo.getBaby().getBirthDay(),
                        TimeStampUtils.getTimeStampTodayBegin(),
                        familyInfo.getRelation().getRole(), familyInfo.getBaby().getClosePubTask(), FamilyInfoUtils.getFamilyNick(familyInfo),
                        familyInfo.getRelation().getNickname(), 0);
                UmengUtils.onEvent("family_info_plan");
                break;
            case R.id.family_members:
                // The viewer's nickname falls back to the user's global nickname and the role
                // falls back to 0 when the viewer has no relation in this family.
                FamilyMembersActivity.startFamilyMembersActivity(FamilyActivity.this,
                        familyId,
                        FamilyInfoUtils.getFamilyNick(familyInfo),
                        (familyInfo != null && familyInfo.getRelation() != null) ? familyInfo.getRelation().getNickname() : UserInfoUtils.getUserInfo().getNickname(),
                        (familyInfo != null && familyInfo.getRelation() != null) ? familyInfo.getRelation().getRole() : 0,
                        familyInfo.getBaby().getInvite(),
                        familyInfo!=null&&familyInfo.getBaby()!=null&&familyInfo.getBaby().getParents()!=null ? familyInfo.getBaby().getParents().size() : 0,
                        familyInfo!=null&&familyInfo.getBaby()!=null ? familyInfo.getBaby().getCode() :null,
                         familyInfo.getBaby().getFollow()
                                );
                UmengUtils.onEvent("family_info_members");
                break;
            case R.id.join_family_layout:
            case R.id.join_family:
                // With invite == 1 the user joins at once; otherwise an application screen opens.
                // A join result comes back as event 47.
                if (familyInfo.getBaby().getInvite() == 1) {
                    FamilyUtils.joinFamily(familyId);
                } else {
                    ApplyFamilyActivity.startApplyFamilyActivity(this, UserInfoUtils.getUserId(), familyId);
                }
                break;
            case R.id.confirm:
                FamilyUtils.deleteFamily(familyId);
                break;
            case R.id.tv_guize:
                Intent stData = new Intent(FamilyActivity.this, RewardActivity.class);
                stData.putExtra("babyId", familyId);
                // The role extra is only added for members; the rules screen gets only babyId when
                // there is no relation.
                if(familyInfo.getRelation() != null) {
                    stData.putExtra("role", familyInfo.getRelation().getRole());
                }
                startActivity(stData);
                break;
            // The three tab handlers set the text and underline selection for one tab, clear the
            // other two, then switch the visible ranking fragment.
            case R.id.ll_yesterday:
                tv_yester.setSelected(true);
                tv_week.setSelected(false);
                tv_month.setSelected(false);
                view_yester.setSelected(true);
                view_week.setSelected(false);
                view_month.setSelected(false);
                currentPage=0;
                showFragment();
                break;
            case R.id.ll_last_month:
                tv_yester.setSelected(false);
                tv_week.setSelected(false);
                tv_month.setSelected(true);
                view_yester.setSelected(false);
                view_week.setSelected(false);
                view_month.setSelected(true);
                currentPage=2;
                showFragment();
                break;
            case R.id.ll_last_week:
                tv_yester.setSelected(false);
                tv_week.setSelected(true);
                tv_month.setSelected(false);
                view_yester.setSelected(false);
                view_week.setSelected(true);
                view_month.setSelected(false);
                currentPage=1;
                showFragment();
                break;
            case R.id.ll_cunpon:
                Intent intent11 = new Intent(this,CunponActivity.class);
                intent11.putExtra("familyId", familyId);
                // Passes both the relation and the full familyInfo; the relation may be null for a
                // non-member.
                intent11.putExtra("relation", familyInfo.getRelation());
                intent11.putExtra("familyInfo", familyInfo);
                startActivity(intent11);
                break;
            case R.id.ll_store:
                Intent intent22 = new Intent(this,StoreListActivity.class);
                intent22.putExtra("familyId", familyId);
                startActivity(intent22);
                break;
            case R.id.ll_integral:
                IntegralMainActivity.Companion.startIntegralMainActivity(this, familyId, familyInfo);
                break;
            case R.id.ll_recharge:
                RechargeMainActivity.Companion.startRechargeActivity(this, familyId, familyInfo);
                break;
            case R.id.tv_huoyuedu_guize:
                Intent intent1 = new Intent(FamilyActivity.this, WebActivity.class);
                intent1.putExtra("web_url", "http://m.app.example/html/familyreward.html");
                startActivity(intent1);
                break;
            case R.id.family_introduction_layout:
                // Guardians get the editor, whose result returns under 2333; everyone else gets
                // the read-only screen.
                if (familyInfo.getRelation() != null && RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
                    Intent introductionIntent = new Intent(FamilyActivity.this, FamilyIntroductionEditActivity.class);
                    introductionIntent.putExtra("family_introduction", familyInfo.getBaby().getIntroduction());
                    introductionIntent.putExtra("flag",0);
                    startActivityForResult(introductionIntent, 2333);
                } else {
                    FamilyIntroductionActivity.startFamilyIntroductionActivity(FamilyActivity.this, familyInfo != null ? familyInfo.getBaby().getIntroduction() : null);
                }
                UmengUtils.onEvent("family_info_introduction");
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float floatCollapsedHeight = DisplayUtils.dp2px(40);
        float alpha = 1 - ((float) (-verticalOffset) / (initHeight - floatCollapsedHeight));
        // Below 0.3, which is past 136.5dp of scroll with the values above, the faded album, plan
        // and members entries stop taking clicks.
        if (alpha < 0.3) {
            familyAlbum.setClickable(false);
            familyPlan.setClickable(false);
            familyMembers.setClickable(false);
        } else {
            familyAlbum.setClickable(true);
            familyPlan.setClickable(true);
            familyMembers.setClickable(true);
        }
        int startColor = Color.parseColor("#fbfbfb");
        familyBasicInfoView.setAlpha(alpha);

        // After 65dp of scroll the title bar turns white so the icons stay readable over the
        // scrolled content.
        if (-verticalOffset > DisplayUtils.dp2px(65)) {
            pager_title.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            pager_title.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        // Past 235dp the icon colours are left as set by the last call; alpha would already be
        // negative there with the 195dp divisor.
        if (-verticalOffset > DisplayUtils.dp2px(235)) {
            return;
        }

        int endColor = Color.parseColor("#333333");
        // Blends dark grey and white by alpha and applies the same colour to the title text and
        // all three title icons.
        int afterGradientColor = BitmapUtils.getColor(alpha, endColor, Color.WHITE);
        titleText.setTextColor(afterGradientColor);
        returnBtn.setColorFilter(afterGradientColor);
        shareBtn.setColorFilter(afterGradientColor);
        family_setting.setColorFilter(afterGradientColor);

    }

    @Override
    public void updateFamilyRemark(String remark) {
        PromptUtils.showWaitDialog(this, R.string.updating);
        FamilyInfoUtils.updateFamilyRemark(familyId, remark);
    }

    @Override
    public void updateRelationNick(String nick) {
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
    public void shareClick(int platform) {

    }

    @Subscribe
    public void onEventMainThread(EventBusMessage msg) {
        switch (msg.getKey()) {
            case 5:
            case 6:
            // Info loaded. The event's data is used only when its baby id equals familyId. The
            // membership flag is set before showFragment so that a newly created fragment gets it
            // in its arguments.
            case 49: {
                FamilyInfoResult.Data familyInfo = (FamilyInfoResult.Data) msg.get("familyInfo");
                if (familyInfo != null && familyId == familyInfo.getBaby().get_id()) {
                    isjoinFamily=familyInfo.getRelation()!=null;
                    llTimes.setVisibility(isjoinFamily?View.VISIBLE:View.GONE);
                    if(isjoinFamily){
                        // A day limit of 0 is shown as 1, so the text never states zero days.
                        tvTimes.setText("记录发布后"+(familyInfo.getBaby().getFirstTimeLimit()==0?1:familyInfo.getBaby().getFirstTimeLimit())+"天内可以计分");
                    }

                    // The per-day posting limit is shown only to members and only when it is
                    // positive.
                    if(isjoinFamily&&familyInfo.getBaby().getFirstLimit()>0){
                        ll_first_limit.setVisibility(View.VISIBLE);
                        tv_first_limit.setText("每人每日最多发布"+familyInfo.getBaby().getFirstLimit()+"条记录");
                    }else{
                        ll_first_limit.setVisibility(View.GONE);
                    }


                    showFragment();

                    // The field must be assigned before refreshFamilyInfo, which reads
                    // this.familyInfo for the admin check, and before getDefaultBackgroundRes.
                    this.familyInfo = familyInfo;
                    refreshFamilyInfo(familyInfo);
                    dismissFakeLayout();
                    PromptUtils.dismissWaitDialog();
                    // Fragments created earlier with an older membership flag get the new flag;
                    // key + 1 is the same ranktype as in addFragment.
                    for(Map.Entry<Integer,ScoreFrament> entry:fragments.entrySet()){
                        entry.getValue().refreshData(entry.getKey()+1,isjoinFamily);
                    }
                }
                break;
            }
            case 110:
            case 111:
                // Load failure for this family: the error placeholder replaces the page and the
                // loading dialog closes.
                if ((long) msg.get("familyId") == familyId) {
                    showFakeLayout(ERROR_NET);
                    PromptUtils.dismissWaitDialog();
                }
                break;
            // Remark saved. When this family is also the user's current family, the updated model
            // is saved there too. The header shows the remark, or the baby's nick when the remark
            // is empty.
            case 39:
                long remarkFamilyId = (long) msg.get("familyId");
                if (remarkFamilyId == familyId) {
                    String remark = (String) msg.get("remark");
                    familyInfo.getRelation().setRemark(remark);
                }
                if (remarkFamilyId == familyId && UserInfoUtils.getCurrentFamilyId() == remarkFamilyId) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                if (TextUtils.isEmpty(familyInfo.getRelation().getRemark())) {
                    familyRemark.setText(familyInfo.getBaby().getBabyNick());
                } else {
                    familyRemark.setText(familyInfo.getRelation().getRemark());
                }

                if (RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
                    familyTypeImg.setVisibility(View.VISIBLE);
                } else {
                    familyTypeImg.setVisibility(View.GONE);
                }
                PromptUtils.dismissWaitDialog();
                break;
            // Relation nickname saved; it is updated in the model and mirrored to the
            // current-family data in the same way as the remark.
            case 40:
                long relationNickFamilyId = (long) msg.get("familyId");
                if (relationNickFamilyId == familyId) {
                    String nick = (String) msg.get("relationNick");
                    familyInfo.getRelation().setNickname(nick);
                }
                if (relationNickFamilyId == familyId && UserInfoUtils.getCurrentFamilyId() == relationNickFamilyId) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
                break;
            // Cover changed: the model and header image are updated and the set-cover hint is
            // hidden.
            case 45:
                long backgroundFamilyId = (long) msg.get("familyId");
                if (backgroundFamilyId == familyId) {
                    String url = (String) msg.get("backgroundUrl");
                    familyInfo.getBaby().setBackground(url);
                    FamilyInfoUtils.loadBackground(this, titleBackground, url, getDefaultBackgroundRes());
                    iv_setting_bg.setVisibility(View.GONE);
                }

                if (backgroundFamilyId == familyId && UserInfoUtils.getCurrentFamilyId() == backgroundFamilyId) {
                    UserInfoUtils.saveCurrentFamilyData(familyInfo);
                }
                PromptUtils.dismissWaitDialog();
                break;
            // Membership changed. After joining, the full family info is fetched, which arrives as
            // an info event. After leaving, a user left with no current family (id 0) is sent to
            // the family list; otherwise this screen closes.
            case 47:
                long followFamilyId = (long) msg.get("familyId");
                boolean isJoin = (boolean) msg.get("isJoin");
                if (followFamilyId == familyId) {
                    if (isJoin) {
                        FamilyInfoUtils.getFamilyInfo(familyId);
                    } else {
                        if (UserInfoUtils.getCurrentFamilyId() == 0) {
                            FamilyListActivity.startFamilyListActivity(FamilyActivity.this, 1);
                        } else {
                            finish();
                        }
                    }
                }
                break;
            // An image URL for this family is sent on to setFamilyBackground, whose result is
            // handled as event 45; for any other family the wait dialog simply closes.
            case 22:
                long backgroundFamilyId1 = (long) msg.get("familyId");
                if (backgroundFamilyId1 == familyId) {
                    FamilyInfoUtils.setFamilyBackground(backgroundFamilyId1, (String) msg.get("url"));
                } else {
                    PromptUtils.dismissWaitDialog();
                }
                break;
            case 164:
                // Posting-limit update; a value of 0 or less hides the limit row.
                int publimit = (int) msg.get("publimit");
                if (publimit > 0) {
                    ll_first_limit.setVisibility(View.VISIBLE);
                    tv_first_limit.setText("每人每日最多发布"+publimit+"条记录");
                } else {
                    ll_first_limit.setVisibility(View.GONE);
                }

                break;
            case 165://记录发布后*天内可以计分
                // This event also carries its value under the "publimit" key, here used as the day
                // count.
                int firstTimeLimit = (int) msg.get("publimit");
                tvTimes.setText("记录发布后" + firstTimeLimit + "天内可以计分");
                break;
        }
    }

    /**
     * Fallback image passed to loadBackground when the family has no cover URL.
     */
    private int getDefaultBackgroundRes() {
        if (familyInfo.getRelation() != null && RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
            return R.mipmap.img_family_no_role_default_bg;
        } else {
            return R.mipmap.img_family_no_role_default_bg;
        }
    }

    /**
     * Updates the header and the member-only sections from one familyInfo. Non-members see a join
     * button, and when the family needs an application the album, members, rules and ranking
     * sections are hidden too. Members see settings, welfare shortcuts and, for admins or
     * open-invite families, the invite entry. The admin badge and cover hint depend on the
     * viewer's role.
     */
    private void refreshFamilyInfo(FamilyInfoResult.Data familyInfo) {
        if (familyInfo != null) {
            GlideAttach.loadRoundTransForm(FamilyActivity.this, familyAvatar, familyInfo.getBaby().getAvatar(), R.mipmap.img_user_default_avatar, 3);
            familyIdText.setText(getString(R.string.id_, familyInfo.getBaby().get_id()));
            // The set-cover hint shows only when there is no cover and the viewer is a guardian
            // who could set one.
            if(TextUtils.isEmpty(familyInfo.getBaby().getBackground()))
            {
                if(familyInfo.getRelation()!=null&&RoleUtils.isGuardian(familyInfo.getRelation().getRole()))
                {
                    iv_setting_bg.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv_setting_bg.setVisibility(View.GONE);
                }
            } else{
                iv_setting_bg.setVisibility(View.GONE);
            }

            FamilyInfoUtils.loadBackground(this, titleBackground, familyInfo.getBaby().getBackground(), getDefaultBackgroundRes());
            familyIntroduction.setText(TextUtils.isEmpty(familyInfo.getBaby().getIntroduction()) ? getString(R.string.family_not_have_introduction) : familyInfo.getBaby().getIntroduction());
            if (familyInfo.getRelation() == null || TextUtils.isEmpty(familyInfo.getRelation().getRemark())) {
                familyRemark.setText(familyInfo.getBaby().getBabyNick());
                // The plan entry is hidden whenever the remark is empty; the member branch below
                // shows it again, so in the end only non-members lose it.
                findViewById(R.id.family_plan).setVisibility(View.GONE);
            } else {
                familyRemark.setText(familyInfo.getRelation().getRemark());
            }
            if (familyInfo.getRelation() == null) {
                llTimes.setVisibility(View.GONE);//记录发布后
                ll_first_limit.setVisibility(View.GONE);//每人最多发布
                family_setting.setVisibility(View.GONE);
                joinFamily.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
                initHeight = DisplayUtils.dp2px(235);

                findViewById(R.id.family_invite).setVisibility(View.GONE);
                // Open-invite families offer a free join, and the members entry is disabled when
                // the follow count is 0; others require an application.
                if(familyInfo.getBaby().getInvite() == 1){
                    joinFamily.setText(R.string.free_join);
                    if(familyInfo.getBaby().getFollow()==0){
                        findViewById(R.id.family_members).setEnabled(false);}
                }else{
                    joinFamily.setText(R.string.request_take_partin);
                    findViewById(R.id.family_album).setVisibility(View.GONE);
                    findViewById(R.id.family_members).setVisibility(View.GONE);
                    findViewById(R.id.rl_guize).setVisibility(View.GONE);
                    findViewById(R.id.ll_yester_week_month).setVisibility(View.GONE);
                    findViewById(R.id.fm_yester_week_month).setVisibility(View.GONE);
                }
                familyIntroduction.setText(TextUtils.isEmpty(familyInfo.getBaby().getIntroduction()) ? getString(R.string.family_not_have_introduction) : familyInfo.getBaby().getIntroduction());
                ((TextView) findViewById(R.id.family_members)).setText(getString(R.string.family_member_size, familyInfo.getBaby().getFollow()));
                familyTypeImg.setVisibility(View.GONE);
            } else {//已经加入
                family_setting.setVisibility(View.VISIBLE);
                joinFamily.setVisibility(View.GONE);
                ll_layout.setVisibility(View.VISIBLE);
                familyWelfare(familyInfo);
                initHeight = DisplayUtils.dp2px(235);
                // The invite entry shows for admins, or for any member when the family allows open
                // invites.
                if (RoleUtils.isAdmin(familyInfo.getRelation().getRole()) || familyInfo.getBaby().getInvite() == 1) {
                    findViewById(R.id.family_invite).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.family_invite).setVisibility(View.GONE);
                }
                findViewById(R.id.family_plan).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.family_members)).setText(getString(R.string.family_member_size, familyInfo.getBaby().getFollow()));

                familyIntroduction.setText(TextUtils.isEmpty(familyInfo.getBaby().getIntroduction()) ? getString(R.string.family_not_have_introduction) : familyInfo.getBaby().getIntroduction());
                // Uses the field rather than the parameter, which is why the info event assigns
                // the field before calling this method.
                if (RoleUtils.isAdmin(this.familyInfo.getRelation().getRole())) {
                    familyTypeImg.setVisibility(View.VISIBLE);
                } else {
                    familyTypeImg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Total header height used as the scroll range in onOffsetChanged; both branches of
     * refreshFamilyInfo reset it to the same 235dp.
     */
    float initHeight = DisplayUtils.dp2px(235);

    /**
     * The store shortcut is visible only to guardians; INVISIBLE keeps its space so the other
     * shortcuts do not move.
     */
    private void familyWelfare(FamilyInfoResult.Data familyInfo) {
        if (RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
            ll_store.setVisibility(View.VISIBLE);
        } else {
            ll_store.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the full-page placeholder. Only ERROR_NET sets the hint text and retry button; for any
     * other type the placeholder shows whatever text it already has.
     */
    private void showFakeLayout(int type) {
        fakeLayout.setVisibility(View.VISIBLE);
        if (type == ERROR_NET) {
            errorHint.setText(R.string.error_net);
            errorBtn.setText(R.string.refresh);
            errorBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after a successful info event, so a retry from the error page removes the
     * placeholder.
     */
    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
    }

}
