/*
 * Shows a user's profile, which may be the viewer's own, after loading it from the server. It
 * offers follow, friend, chat, share, welfare-level and family-member actions on that profile. Two
 * static openers pass the user id and family id, and the longer one also passes the member-list
 * flag and both roles. onCreate binds views, sets early row visibility from those extras, then
 * enqueues requestUserInfo. Its response goes through setData, which swaps the roles for server
 * values and recomputes the rows, then into setDisplayView, which fills the views and builds the
 * operate and remark dialogs; event-bus messages keep the screen in step afterwards.
 */
package com.galvotra.daiwa.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyIntroductionActivity;
import com.galvotra.daiwa.family.member.FamilyFuliOperateDialog;
import com.galvotra.daiwa.family.member.FamilyMemberOperateDialog;
import com.galvotra.daiwa.family.member.FamilyMembersUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.share.ShareDialog;
import com.galvotra.daiwa.share.ShareInfoManager;
import com.galvotra.daiwa.user.ReSetTextViewLinesShow;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.UserIntroductionOperateDialog;
import com.galvotra.daiwa.user.friend.FriendApplyReasonActivity;
import com.galvotra.daiwa.user.friend.FriendListActivity;
import com.galvotra.daiwa.user.friend.FriendRemarkDialog;
import com.galvotra.daiwa.user.friend.FriendUtils;
import com.galvotra.lite.view.FriendLiteRecordActivity;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Stack;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用戶資料界面
 */
public class UserIntroductionActivity extends BaseActivity implements
        View.OnClickListener, ShareCallback {
    /**
     * Id of the profile being shown. It is compared with UserInfoUtils.getUserId() in many places
     * to hide controls that make sense only for other users, or only for oneself.
     */
    private long userId;
    /**
     * Family context of this view. A positive value sends isFamily=true to the play-record screen,
     * while 0 makes setDisplayView refresh the chat user cache.
     */
    private long familyId;
    /**
     * Read once from the local friend list in onCreate. It picks the chat-versus-friend-request
     * branch of the main button, decides whether the remark row shows, and is passed into the
     * operate dialog's constructor.
     */
    private boolean isFriend;
    private UserIntroductionOperateDialog operateDialog;
    private Button introductionBtn;
    private FriendRemarkDialog friendRemarkDialog;
    /**
     * Set only in requestUserInfo, when the raw response text contains the isFollowUser key and
     * the profile is someone else's. While false, the follow icon stays hidden and its click
     * returns at once.
     */
    private boolean isVisibilityFollow;// 是否显示关注按钮
    /**
     * Current follow state, kept together with the icon by setFollowd and setUnFollowd. The follow
     * click reads it to choose between confirming an unfollow and following straight away.
     */
    private boolean isFollow;
    private ImageView vFollow, userAvatar, userSex;
    private TextView userRemark, userIdView, userNick, userIntroduction;
    private TextView tvFirstHome;
    private View vFirstHomeLayout, vFirstHomeLine;
    private ShareDialog shareDialog;

    private boolean isMembers;//是不是从家庭成员列表进入
    /**
     * Viewer's role in the family. It starts from the intent extra (0 when absent), then setData
     * overwrites it with the server value and a key 37 message sets it to 3.
     */
    private int myRole;
    /**
     * Target's role, used to label the member-setting row. Values 1, 2 and 3–5 map to auth_1,
     * administrator and auth_2, and anything else maps to auth_3.
     */
    private int userRole;
    private LinearLayout family_fuli_setting;
    private FamilyMemberOperateDialog familyMemberOperateDialog;
    private FamilyFuliOperateDialog familyFuliOperateDialog;
    private TextView familyMemberSettingText, family_fulir_setting_text;
    /**
     * The loaded profile. It is null until the first response reaches setData and is replaced
     * whole by key 3 messages, so handlers that depend on it check for null first.
     */
    private UserInfoResult.Data userData;

    /**
     * Opener used from a family member list. The roles passed here decide, before the profile
     * loads, whether the welfare and member-setting rows appear.
     */
    public static void openUserIntroduction(
            Context context, long userId, long familyId,
            boolean isMembers, int myRole, int userRole) {
        Intent intent = new Intent(context, UserIntroductionActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("familyId", familyId);
        intent.putExtra("isMembers", isMembers);
        intent.putExtra("myRole", myRole);
        intent.putExtra("userRole", userRole);
        context.startActivity(intent);
    }

    /**
     * Opener without member context, so onCreate reads isMembers as false and both roles as 0. It
     * therefore hides the welfare and member-setting rows until setData re-evaluates them from
     * server roles.
     */
    public static void openUserIntroduction(
            Context context, long userId, long familyId) {
        Intent intent = new Intent(context, UserIntroductionActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("familyId", familyId);
        context.startActivity(intent);
    }

    /**
     * Steps run in a fixed order: read extras, register for events, bind views and listeners, set
     * row visibility from the extras, then request the profile. isFriend is read after the request
     * is enqueued. Retrofit on Android delivers its callback on the main thread, so setDisplayView
     * cannot run before onCreate returns, and isFriend is already set when it does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_introduction);
        userId = getIntent().getLongExtra("userId", 0);
        familyId = getIntent().getLongExtra("familyId", 0);
        isMembers = getIntent().getBooleanExtra("isMembers", false);
        myRole = getIntent().getIntExtra("myRole", 0);
        userRole = getIntent().getIntExtra("userRole", 0);
        // Pairs with unRegister in onDestroy. Without this registration, none of the messages
        // handled in onEventMainThread would reach this screen.
        EventBusUtils.register(this);
        family_fuli_setting = findViewById(R.id.family_fuli_setting);
        TextView textView = findViewById(R.id.id_title);
        textView.setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_btn).setOnClickListener(this);
        vFollow = findViewById(R.id.iv_follow);
        vFollow.setOnClickListener(this);
        ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_news_feed_more);
        userAvatar = findViewById(R.id.user_avatar);
        userSex = findViewById(R.id.user_sex);
        userRemark = findViewById(R.id.user_remark);
        userIdView = findViewById(R.id.user_id);
        userNick = findViewById(R.id.user_nick);
        userIntroduction = findViewById(R.id.user_introduction);
        userIntroduction.setOnClickListener(this);
        vFirstHomeLayout = findViewById(R.id.first_home_layout);
        vFirstHomeLine = findViewById(R.id.v_first_home_line);
        tvFirstHome = findViewById(R.id.tv_first_home);
        // Checks the activity just below this one on the app's activity stack. When that is the
        // friend list, the first-home rows are hidden. setData never makes them visible again,
        // because it only hides them or sets their text.
        Stack<Activity> mActivities = ActivityManager.getInstance().getmActivities();
        if (null != mActivities && mActivities.size() >= 2) {
            Activity activity = mActivities.get(mActivities.size() - 2);
            if (activity instanceof FriendListActivity) {
                vFirstHomeLayout.setVisibility(View.GONE);
                vFirstHomeLine.setVisibility(View.GONE);
            }
        }
        findViewById(R.id.user_introduction_layout).setOnClickListener(this);
        View view = findViewById(R.id.user_play_record);
        view.setOnClickListener(this);
        findViewById(R.id.user_remark_layout).setOnClickListener(this);
        introductionBtn = findViewById(R.id.user_introduction_btn);
        introductionBtn.setOnClickListener(this);
        findViewById(R.id.user_info_layout).setOnClickListener(this);
        findViewById(R.id.user_record).setOnClickListener(this);
        // On one's own profile, the record and play-record entries are hidden.
        if (userId == UserInfoUtils.getUserId()) {
            findViewById(R.id.user_record).setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        family_fuli_setting.setOnClickListener(this);
        findViewById(R.id.family_member_setting).setOnClickListener(this);
        familyMemberSettingText = findViewById(R.id.family_member_setting_text);
        family_fulir_setting_text = findViewById(R.id.family_fulir_setting_text);
        // Early welfare-row rule. The row shows only when opened from a member list by an isAdmin
        // viewer, for a target who is neither admin nor guardian, and only when the target's role
        // is not 0.
        if (isMembers && RoleUtils.isAdmin(myRole)) {
            if (RoleUtils.isAdmin(userRole) || RoleUtils.isGuardian(userRole)) {
                family_fuli_setting.setVisibility(View.GONE);
            } else {
                family_fuli_setting.setVisibility(userRole == 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            family_fuli_setting.setVisibility(View.GONE);
        }
        // Early member-setting rule. The row appears only when opened from a member list, for
        // someone other than the viewer. It also needs either an isAdmin viewer looking at an
        // isOneAuth target, or a guardian viewer, and never a target role of 0.
        if (isMembers) {
            if (userId != UserInfoUtils.getUserId()) {
                if ((RoleUtils.isAdmin(myRole) && RoleUtils.isOneAuth(userRole)) || RoleUtils.isGuardian(myRole)) {
                    findViewById(R.id.family_member_setting).setVisibility(userRole != 0 ? View.VISIBLE : View.GONE);
                    int id = R.string.auth_3;
                    // Example: userRole 4 falls into the shared 3–5 branch and labels the row
                    // auth_2. A role of 7 falls to default and gives auth_3.
                    switch (userRole) {
                        case 1:
                            id = R.string.auth_1;
                            break;
                        case 2:
                            //管理员
                            id = R.string.administrator;
                            break;
                        case 5:
                        case 4:
                        case 3:
                            id = R.string.auth_2;
                            break;
                        case 0:
                        default:
                            id = R.string.auth_3;
                            break;
                    }
                    // The role label is set first so it remains if reading userData below fails.
                    // setData repeats this labelling once the profile is loaded.
                    familyMemberSettingText.setText(id);
                    try {
                        // A profile marked black replaces the role label with the fixed blacklist
                        // text.
                        if (userData.getBlack() == 1) {
                            familyMemberSettingText.setText("已加黑名单");
                        } else {
                            familyMemberSettingText.setText(id);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } else {
                    findViewById(R.id.family_member_setting).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.family_member_setting).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.family_member_setting).setVisibility(View.GONE);
        }

        // Runs asynchronously. Everything that needs userData happens later, in setData and
        // setDisplayView.
        requestUserInfo(userId, familyId);
        isFriend = FriendUtils.isFriend(userId);
        userAvatar.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering messages to a destroyed screen.
        EventBusUtils.unRegister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ / QZone share results
        if (requestCode == 10103
                || requestCode == 10104) {
            // The Tencent SDK needs these results passed on with a listener, and that listener is
            // taken from the QQ api object returned by SupportFactory.
            QQApi qqApi = (QQApi) SupportFactory.getApi(2, this);
            Tencent.onActivityResultData(requestCode, resultCode, data, qqApi.getShareListener());

        }
    }

    /**
     * 设置福利等级
     */
    private void setFinaace(final int finaace) {
        // Sends the new welfare level for this user in this family. userData and the label change
        // only after the server accepts the request.
        BabyApi.setFinance(UserInfoUtils.getAccessToken(), familyId, userId, finaace)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        // Label choice: 0 gives an empty label, 10 the senior welfare label and 20
                        // the plain welfare label. Any other value also leaves the label empty.
                        String financeLabel = "";
                        if (finaace == 0) {
                            financeLabel = "";
                        } else if (finaace == 10) {
                            financeLabel = "高级福利员";
                        } else if (finaace == 20) {
                            financeLabel = "福利员";
                        }
                        userData.setFinance(finaace);
                        family_fulir_setting_text.setText(financeLabel);
                        // Level 0 closes the screen instead of confirming. For example, confirming
                        // the family_fuli_jiepin prompt calls setFinaace(0), and the activity
                        // finishes once the server succeeds.
                        if (finaace == 0) {
                            finish();
                        } else {
                            PromptUtils.showToast("设置成功");
                        }
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        // On failure, userData and the label keep their previous values and only
                        // the server message is shown.
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * One listener serves this screen's views and also the buttons of the welfare and
     * member-operate dialogs, since both get this activity through setOnClickListener. That is why
     * ids from those dialogs' layouts arrive in this switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each of the three welfare choices confirms through a prompt before calling
            // setFinaace: jiepin with 0, fuwuyuan with 20 and gaoji with 10. Reading the nickname
            // here is fine because the welfare dialog is shown only after userData is loaded.
            case R.id.family_fuli_jiepin:
                PromptUtils.showPromptDialog(this, getString(R.string.transfer_jiepin_hint, userData.getNickname()), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.confirm) {
                            setFinaace(0);
                        }
                    }
                });
                break;

            case R.id.family_fuli_fuwuyuan:

                PromptUtils.showPromptDialog(this, getString(R.string.transfer_fuli_hint, userData.getNickname()), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.confirm) {
                            setFinaace(20);
                        }
                    }
                });
                break;

            case R.id.family_fuli_gaoji:

                PromptUtils.showPromptDialog(this, getString(R.string.transfer_gaojifuli_hint, userData.getNickname()), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.confirm) {
                            setFinaace(10);
                        }
                    }
                });
                break;

            case R.id.family_fuli_setting:

                // Created once on first use and reused for later clicks.
                if (familyFuliOperateDialog == null) {
                    familyFuliOperateDialog = new FamilyFuliOperateDialog(this);
                    familyFuliOperateDialog.setOnClickListener(this);
                }
                // Once the profile has loaded, a guardian can always open the welfare dialog. Others
                // can open it only when the target is not already at level 10.
                if (userData != null && (RoleUtils.isGuardian(myRole) || userData.getFinance() != 10)) {
                    familyFuliOperateDialog.show(userData.getFinance(), myRole);
                }
                break;
            // Confirming hands the family's authority to this user through
            // FamilyMembersUtils.transferAuth. The member dialog opens only after load, so the
            // nickname is available.
            case R.id.family_member_operate_transfer_auth:
                //转让权限
                PromptUtils.showPromptDialog(UserIntroductionActivity.this, getString(R.string.transfer_auth_hint, userData.getNickname()), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.confirm) {
                            FamilyMembersUtils.transferAuth(familyId, userId);
                        }
                    }
                });
                break;

            case R.id.family_member_setting:

                // The dialog and its operations read userData, so they wait for the profile.
                if (userData == null) {
                    return;
                }
                // Created once on first use and reused. It receives the current roles and profile
                // on every show.
                if (familyMemberOperateDialog == null) {
                    familyMemberOperateDialog = new FamilyMemberOperateDialog(this);
                    familyMemberOperateDialog.setOnClickListener(this);
                }
                familyMemberOperateDialog.show(myRole, userRole, userData);
                break;

            case R.id.add_black_list:
                //加入黑名单
                if (userData == null) {
                    return;
                }
                // A user already marked black goes straight to addBlackList with no prompt. Anyone
                // else must be confirmed first.
                if (userData.getBlack() == 1) {
                    FamilyMembersUtils.addBlackList(familyId, userId);

                } else {
                    PromptUtils.showPromptDialog(UserIntroductionActivity.this, getString(R.string.add_black_list_hint, userData.getNickname()), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.confirm) {
                                FamilyMembersUtils.addBlackList(familyId, userId);
                            }
                        }
                    });
                }


                break;
            case R.id.family_member_operate_change_auth:
                // Toggles between two roles. An isOneAuth target moves to role 2 and the prompt
                // names administrator; any other target moves to role 3 and the prompt names
                // auth_2. This matches the labels the role switch gives values 2 and 3.
                PromptUtils.showPromptDialog(UserIntroductionActivity.this, getString(R.string.change_member_auth_hint,
                        userData.getNickname(),
                        getString(RoleUtils.isOneAuth(userRole) ? R.string.administrator : R.string.auth_2)), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.confirm) {
                            FamilyMembersUtils.updateRole(familyId, userId,
                                    RoleUtils.isOneAuth(userRole) ? 2 : 3);
                        }
                    }
                });
                break;
            case R.id.family_member_operate_delete:
                // Removal of the member from this family runs only after the viewer confirms the
                // prompt.
                PromptUtils.showPromptDialog(UserIntroductionActivity.this, R.string.delete_member_hint, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.confirm) {
                            FamilyMembersUtils.deleteMember(familyId, userId);
                        }
                    }
                });
                break;

            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_btn:
                // operateDialog is built in setDisplayView, which runs after userData is set.
                // Checking userData therefore stands in for checking the dialog.
                if (userData != null) {
                    operateDialog.show();
                }

                break;
            case R.id.iv_follow:
                // Clicks are ignored unless requestUserInfo saw the isFollowUser key for another
                // user's profile.
                if (!isVisibilityFollow) {
                    return;
                }
                // Unfollowing needs confirmation, while following happens immediately.
                if (isFollow) {
                    PromptUtils.showPromptDialog(UserIntroductionActivity.this,
                            getResources().getString(R.string.are_you_sure_unfollow),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (view.getId() == R.id.confirm) {
                                        unFollowUser();
                                    }
                                }
                            });
                } else {
                    followUser();
                }
                break;
            case R.id.user_avatar:
                // The avatar opens full-screen only when a non-empty avatar address is present.
                if (userData != null && !TextUtils.isEmpty(userData.getAvatar())) {
                    LookImageActivity.startLookImageActivity(this, 0, null, userData.getAvatar());
                }
                break;

            case R.id.user_info_layout:
                // Only one's own profile opens the edit screen. Other profiles ignore this click.
                if (userData != null && userData.get_id() == UserInfoUtils.getUserId()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;

            case R.id.user_introduction:
            case R.id.user_introduction_layout:

                // The full introduction opens only when one exists. An empty introduction shows a
                // placeholder text instead, set in setDisplayView.
                if (userData != null && !TextUtils.isEmpty(userData.getIntroduction())) {
                    FamilyIntroductionActivity.startFamilyIntroductionActivity(this, userData.getIntroduction());
                }
                break;

            case R.id.user_remark_layout:
                // friendRemarkDialog is built in setDisplayView. It is prefilled with the current
                // note, or with the nickname when no note is set.
                if (userData != null) {
                    friendRemarkDialog.show(TextUtils.isEmpty(userData.getNote()) ? userData.getNickname() : userData.getNote());
                }
                break;

            case R.id.user_introduction_btn:
                // Friends and the user themself get a private chat, titled with the name shown in
                // userRemark. Anyone else is sent to the friend-request screen once the profile
                // has loaded.
                if (isFriend || userId == UserInfoUtils.getUserId()) {
                    try {
                        RongIM.getInstance().startPrivateChat(this, userData.get_id() + "", userRemark.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (userData != null) {
                    FriendApplyReasonActivity.startFriendApplyReasonActivity(this, userData.get_id());
                }
                break;
            case R.id.user_play_record:
                if (userData != null) {
                    Intent intent = new Intent(this, FriendLiteRecordActivity.class);
                    // isFamily is true for any positive familyId. The same familyId is also passed
                    // as babyId.
                    if (familyId > 0) {
                        intent.putExtra("isFamily", true);
                    } else {
                        intent.putExtra("isFamily", false);
                    }
                    intent.putExtra("userId", userId);
                    intent.putExtra("babyId", familyId);
                    startActivity(intent);
                }
                break;

            case R.id.user_record:
                if (userData != null) {
                    // Opens the user's record screen with the loaded id, the current family id, 0
                    // and false.
                    UserRecordActivity.Companion.startUserRecordActivity(this, userData.get_id(), familyId, 0, false);
                }
                break;
            case R.id.user_introduction_operate_share:
                if (userData != null) {
                    // The share dialog is created once, with this activity as its ShareCallback,
                    // so outcomes reach shareSuccess, shareFail and shareCancel. The share info is
                    // rebuilt on every click from the current profile.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(this, this);
                    }
                    shareDialog.setShareInfo(ShareInfoManager.getShareUserIntroduceShareInfo(
                            this,
                            userData.get_id(),
                            userData.getNickname(),
                            userData.getAvatar(),
                            userData.getIntroduction()));
                    shareDialog.show();
                }
                break;
            case R.id.user_introduction_operate_delete:
                // The prompt is dismissed by hand on both confirm and cancel. The screen closes
                // later only when a key 114 message names this user.
                PromptUtils.showPromptDialog(this, getString(R.string.sure_you_want_to_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.confirm:
                                FriendUtils.deleteFriend(userData.get_id(), UserIntroductionActivity.this);
                                PromptUtils.dismissPromptDialog();
                                break;
                            case R.id.cancel:
                                PromptUtils.dismissPromptDialog();
                                break;
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    private void followUser() {
        // On success, setFollowd flips the icon and flag, a toast confirms, and a key 340 message
        // carries updata=add and the user id.
        FavoritesApi.followUser(UserInfoUtils.getAccessToken(), familyId, userId)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        setFollowd();
                        PromptUtils.showToast("关注成功！");
                        EventBusUtils.build(340)
                                .put("updata", "add")
                                .put("user", userId)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        // Any exception raised while showing the failure message is caught and
                        // logged. The follow state stays unchanged.
                        try {
                            PromptUtils.showToast(result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    private void unFollowUser() {
        // Mirrors followUser: success calls setUnFollowd and posts key 340 with updata set to
        // remov, and failure only shows the message.
        FavoritesApi.unFollowUser(UserInfoUtils.getAccessToken(), familyId, userId)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        setUnFollowd();
                        PromptUtils.showToast("取消成功！");
                        EventBusUtils.build(340)
                                .put("updata", "remov")
                                .put("user", userId)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        try {
                            PromptUtils.showToast(result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    private void setFollowd() {
        // isFollow and the icon are always changed together here, so the click handler's branch
        // matches what the user sees.
        isFollow = true;
        vFollow.setImageResource(R.mipmap.like_checked);
    }

    private void setUnFollowd() {
        // Counterpart of setFollowd, clearing the flag and showing the unchecked icon.
        isFollow = false;
        vFollow.setImageResource(R.mipmap.lick_unchecked);
    }

    @Override
    public void shareClick(int flatform) {

    }

    @Override
    public void shareSuccess(int form) {
        // Each share outcome only shows a matching toast and does not change the screen's state.
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int form) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int form) {
        PromptUtils.showToast(R.string.share_cancel);
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread. Branches that carry
     * ids act only when the message names this family and this user.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {

        switch (message.getKey()) {
            // Ignored before the first load and for other users. Otherwise it replaces userData
            // and redraws the whole profile.
            case 3: {
                //用户信息改变
                UserInfoResult.Data data = (UserInfoResult.Data) message.getMessage();
                if (userData != null && userData.get_id() == data.get_id()) {
                    userData = data;
                    setDisplayView(data);
                }
                return;
            }
            case 36: {
                //移除了成员
                long familyId = (long) message.get("familyId");
                long memberId = (long) message.get("memberId");
                // Removal of the member being shown closes the screen only when it was opened from
                // a member list.
                if (this.familyId == familyId && memberId == userId) {
                    //移除的是当前查看的用户
                    if (isMembers) {
                        finish();
                    }
                }
                return;
            }
            case 37: {
                long familyId = (long) message.get("familyId");
                long memberId = (long) message.get("memberId");
                // For this family and member, it sets myRole to 3 and userRole to 1 and hides the
                // member-setting row. It then recomputes the welfare row with setData's
                // administrator rules, but only when opened from a member list.
                if (this.familyId == familyId && memberId == userId) {
                    myRole = 3;
                    userRole = 1;
                    findViewById(R.id.family_member_setting).setVisibility(View.GONE);

                    if (isMembers) {
                        if (RoleUtils.isAdministrator(myRole) || RoleUtils.isGuardian(myRole)) {
                            if ((RoleUtils.isAdministrator(userRole) && RoleUtils.isAdministrator(myRole))
                                    || (userData.getFinance() == 10 && RoleUtils.isAdministrator(myRole))
                            ) {
                                family_fuli_setting.setVisibility(View.GONE);
                            } else {
                                family_fuli_setting.setVisibility(userRole == 0 ? View.GONE : View.VISIBLE);
                            }
                        } else {
                            family_fuli_setting.setVisibility(View.GONE);
                        }

                    } else {
                        family_fuli_setting.setVisibility(View.GONE);
                    }


                }
                return;
            }
            // Closes the screen whatever the message contains.
            case 150: {
                finish();
                return;
            }
            case 50: {
                //成员角色改变
                long familyId = (long) message.get("familyId");
                long memberId = (long) message.get("memberId");
                // Updates userRole and relabels with the same switch and blacklist override as
                // onCreate. The row's visibility is not recomputed here.
                if (this.familyId == familyId && userId == memberId) {
                    userRole = (int) message.get("role");
                    int id = R.string.auth_3;
                    switch (userRole) {
                        case 1:
                            id = R.string.auth_1;
                            break;
                        case 2:
                            //管理员
                            id = R.string.administrator;
                            break;
                        case 5:
                        case 4:
                        case 3:
                            id = R.string.auth_2;
                            break;
                        case 0:
                        default:
                            id = R.string.auth_3;
                            break;
                    }
                    familyMemberSettingText.setText(id);
                    try {
                        if (userData.getBlack() == 1) {
                            familyMemberSettingText.setText("已加黑名单");
                        } else {
                            familyMemberSettingText.setText(id);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 116:
                //好友备注改变
                long friendId = (long) message.get("friendId");
                if (friendId == userData.get_id()) {
                    String remark = (String) message.get("remark");
                    userData.setNote(remark);
                    if (friendId != UserInfoUtils.getUserId()) {
                        RyUtils.refreshUserInfoCache("" + userData.get_id(), TextUtils.isEmpty(remark) ? userData.getNickname() : remark, userData.getAvatar());
                    }
                    changeNameViewStatus();
                }
                break;
            case 114:
                //好友删除成功
                friendId = (long) message.get("friendId");
                if (friendId == userData.get_id()) {
                    PromptUtils.showToast(R.string.delete_friend_success);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void requestUserInfo(long userId, long familyId) {
        // Reads the raw body instead of a typed result so it can check whether the isFollowUser
        // key is present at all; its value is read later through isFollowUser(). Any exception,
        // such as a null body, bad JSON or an error inside setData, is caught and logged. A
        // network failure does nothing, so the views stay unfilled.
        UserApi.userInfoJson(UserInfoUtils.getAccessToken(), userId, familyId)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String json = new String(response.body().bytes());
                            if (json.contains("isFollowUser")) {
                                if (userId != UserInfoUtils.getUserId()) {
                                    isVisibilityFollow = true;
                                }
                            }
                            UserInfoResult userInfoResult = new Gson().fromJson(json, UserInfoResult.class);
                            setData(userInfoResult, userId);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }


    private void setData(UserInfoResult result, long userId) {

        // The parameter userId shadows the field but carries the same value that requestUserInfo
        // was given.
        userData = result.getData();
        myRole = userData.getMyRole();
        userRole = userData.getRole();
        // Welfare row after load: the viewer must be administrator or guardian. It is hidden for a
        // guardian target, for administrator-on-administrator, and for an administrator viewing a
        // level-10 member; otherwise it shows unless userRole is 0. Unlike onCreate, this ignores
        // isMembers.
        if (RoleUtils.isAdministrator(myRole) || RoleUtils.isGuardian(myRole)
        ) {
            if (RoleUtils.isGuardian(userRole)) {
                family_fuli_setting.setVisibility(View.GONE);
            } else {
                if ((RoleUtils.isAdministrator(userRole) && RoleUtils.isAdministrator(myRole))
                        || (userData.getFinance() == 10 && RoleUtils.isAdministrator(myRole))
                ) {
                    family_fuli_setting.setVisibility(View.GONE);
                } else {
                    family_fuli_setting.setVisibility(userRole == 0 ? View.GONE : View.VISIBLE);
                }


            }
        } else {
            family_fuli_setting.setVisibility(View.GONE);
        }
        // Example: an origin nick of Home with origin 12 shows "Home(ID:12)". An empty nick or an
        // origin of 0 hides both rows.
        if (TextUtils.isEmpty(userData.getOriginFamilyNick())
                || userData.getOriginFamily() == 0) {
            vFirstHomeLayout.setVisibility(View.GONE);
            vFirstHomeLine.setVisibility(View.GONE);
        } else {
            tvFirstHome.setText(userData.getOriginFamilyNick() + "(ID:" + userData.getOriginFamily() + ")");
        }
        // Same member-setting rule and labels as onCreate, now applied with server roles. Like the
        // welfare rule above, it does not consult isMembers.
        if (userId != UserInfoUtils.getUserId()) {
            if ((RoleUtils.isAdmin(myRole) && RoleUtils.isOneAuth(userRole)) || RoleUtils.isGuardian(myRole)) {
                findViewById(R.id.family_member_setting).setVisibility(userRole == 0 ? View.GONE : View.VISIBLE);
                int id = R.string.auth_3;
                switch (userRole) {
                    case 1:
                        id = R.string.auth_1;
                        break;
                    case 2:
                        //管理员
                        id = R.string.administrator;
                        break;
                    case 5:
                    case 4:
                    case 3:
                        id = R.string.auth_2;
                        break;
                    case 0:
                    default:
                        id = R.string.auth_3;
                        break;
                }
                familyMemberSettingText.setText(id);
                try {
                    if (userData.getBlack() == 1) {
                        familyMemberSettingText.setText("已加黑名单");
                    } else {
                        familyMemberSettingText.setText(id);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                findViewById(R.id.family_member_setting).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.family_member_setting).setVisibility(View.GONE);
        }

        String financeLabel = "";
        // Same 0, 10 and 20 mapping as setFinaace, applied to the loaded finance value.
        if (result.getData().getFinance() == 0) {
            financeLabel = "";
        } else if (result.getData().getFinance() == 10) {
            financeLabel = "高级福利员";
        } else if (result.getData().getFinance() == 20) {
            financeLabel = "福利员";
        }
        family_fulir_setting_text.setText(financeLabel);
        // Drawing runs last, so it sees the server roles and the finished row states.
        setDisplayView(userData);
    }

    private String getDisplayUserName(UserInfoResult.Data data) {
        // The note wins when it is non-empty; otherwise the nickname is returned.
        if (!TextUtils.isEmpty(data.getNote())) {
            return data.getNote();
        }
        return data.getNickname();
    }


    /**
     * Called after every load and every key 3 update. It rebuilds operateDialog and
     * friendRemarkDialog each time, so they carry the current isFriend value and user id.
     */
    private void setDisplayView(UserInfoResult.Data data) {
        if (data != null) {
            GlideAttach.loadRoundTransForm(this, userAvatar, data.getAvatar(), R.mipmap.img_user_default_avatar, 3);
            userNick.setText(data.getNickname());
            // Sex 1 shows the boy icon, and any other value shows the girl icon.
            userSex.setImageResource(data.getSex() == 1 ? R.mipmap.img_boy : R.mipmap.img_girl);
            userIdView.setText(getString(R.string._id, data.get_id()));
            // The icon's visibility comes from isVisibilityFollow, while its checked state comes
            // from this profile's isFollowUser value.
            if (isVisibilityFollow) {
                vFollow.setVisibility(View.VISIBLE);
                if (data.isFollowUser()) {
                    setFollowd();
                } else {
                    setUnFollowd();
                }
            } else {
                vFollow.setVisibility(View.GONE);
            }
            changeNameViewStatus();
            ReSetTextViewLinesShow.setMaxEcplise(
                    userIntroduction, 2, TextUtils.isEmpty(data.getIntroduction()) ? getString(R.string.user_not_have_introduction) : data.getIntroduction());
            CustomURLSpan.setURLSpan(0, userIntroduction);
            CustomPhoneNumberSpan.setPhoneNumberSpan(0, userIntroduction);
            operateDialog = new UserIntroductionOperateDialog(this, isFriend, this);
            friendRemarkDialog = new FriendRemarkDialog(this, data.get_id());

            // Own profile: send-message label and no remark row. Friends get both, and everyone
            // else gets the add-friend label.
            if (isFriend || userId == UserInfoUtils.getUserId()) {
                if (isFriend) {
                    findViewById(R.id.user_remark_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.user_remark_layout).setVisibility(View.GONE);
                }
                introductionBtn.setText(R.string.send_message);
            } else {
                findViewById(R.id.user_remark_layout).setVisibility(View.GONE);
                introductionBtn.setText(R.string.add_user_friend);
            }
            // The chat user cache is refreshed only outside a family context, with the note
            // preferred over the nickname.
            if (familyId == 0) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                        data.get_id() + "",
                        TextUtils.isEmpty(data.getNote()) ? data.getNickname() : data.getNote(),
                        Uri.parse(data.getAvatar())));
            }
        }
    }

    private void changeNameViewStatus() {
        // Requires userData to be set. Example: note Dad and nickname Ace put Dad in the remark
        // field and show the nick row with Ace. An empty note puts Ace in the remark field and
        // hides the nick row.
        if (TextUtils.isEmpty(userData.getNote())) {
            userRemark.setText(userData.getNickname());
            userNick.setVisibility(View.GONE);
        } else {
            userNick.setVisibility(View.VISIBLE);
            userRemark.setText(userData.getNote());
            userNick.setText(getString(R.string.nick, userData.getNickname()));
        }
    }
}
