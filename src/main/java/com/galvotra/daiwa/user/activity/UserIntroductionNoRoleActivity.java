/*
 * Shows another user's profile page and lets the viewer act on that user. The launch Intent
 * supplies the target user id, family id and optional role hints, and requestUserInfo fetches the
 * profile JSON. setData and setDisplayView then fill the avatar, names, introduction, role and
 * finance labels, the follow icon and the friend or message button. A single onClick dispatches
 * taps to dialogs and to follow, finance, role and friend requests. An EventBus subscriber,
 * registered in onCreate and unregistered in onDestroy, keeps the page in step with profile,
 * remark, membership and role events posted elsewhere. userData stays null until the first
 * successful response.
 */
package com.galvotra.daiwa.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.galvotra.daiwa.user.friend.FriendRemarkDialog;
import com.galvotra.daiwa.user.friend.FriendUtils;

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

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户介绍页
 */
public class UserIntroductionNoRoleActivity extends BaseActivity implements View.OnClickListener, ShareCallback {

    private ImageView userAvatar;
    private ImageView userSex;
    private TextView userRemark;
    private TextView userIdView;
    private TextView userNick;

    private TextView userIntroduction;
    private Button introductionBtn;
    private TextView familyMemberSettingText;
    /**
     * Shows the finance level label that setData and setFinaace write; it is empty for level 0 and
     * for unknown levels.
     */
    private TextView family_fulir_setting_text;
    /**
     * Follow toggle icon; it is only made visible when isVisibilityFollow is true at the moment
     * setDisplayView runs.
     */
    private ImageView vFollow;

    /**
     * Built in setDisplayView, so it is null until the profile has loaded; the right button only
     * shows it once userData is set.
     */
    private UserIntroductionOperateDialog operateDialog;

    /**
     * Id of the profile being viewed; comparing it with UserInfoUtils.getUserId() hides or changes
     * the actions meant only for other users.
     */
    private long userId;

    /**
     * Defaults to 0 when the launcher does not pass it; setDisplayView refreshes the RongIM user
     * cache only when it is 0.
     */
    private long familyId;
    //是否是家庭成员
    private boolean isMembers;

    /**
     * Seeded from the Intent, then overwritten by setData with the server value and by event 37.
     */
    private int myRole;

    /**
     * Seeded from the Intent, then overwritten by setData, by event 37 and by event 50; it picks
     * the role label and the target role in the change-auth action.
     */
    private int userRole;

    /**
     * Read once in onCreate from FriendUtils and not refreshed later; it decides the button text,
     * the remark row and how the operate dialog is built.
     */
    private boolean isFriend;

    private FriendRemarkDialog friendRemarkDialog;

    private FamilyMemberOperateDialog familyMemberOperateDialog;

    private FamilyFuliOperateDialog familyFuliOperateDialog;

    /**
     * Null until requestUserInfo succeeds; event 3 can replace it with a newer copy that has the
     * same id.
     */
    private UserInfoResult.Data userData;

    /**
     * Created lazily on the first share tap and reused after that, with fresh share info set each
     * time.
     */
    private ShareDialog shareDialog;
    /**
     * Mirrors the follow icon; only setFollowd and setUnFollowd change it, so the flag and the
     * icon stay in step.
     */
    private boolean isFollow;
    /**
     * Set to true only when the raw response mentions the follow key and the profile is not the
     * viewer's own; nothing resets it to false.
     */
    private boolean isVisibilityFollow;

    /**
     * Full launcher that also passes membership and both roles, so onCreate can show the role
     * label before the network reply arrives.
     */
    public static void openUserIntroduction(Context context, long userId, long familyId, boolean isMembers, int myRole, int userRole) {
        Intent intent = new Intent(context, UserIntroductionNoRoleActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("familyId", familyId);
        intent.putExtra("isMembers", isMembers);
        intent.putExtra("myRole", myRole);
        intent.putExtra("userRole", userRole);
        context.startActivity(intent);
    }

    /**
     * Short launcher; isMembers defaults to false, so onCreate skips the role label and both roles
     * stay 0 until setData runs.
     */
    public static void openUserIntroduction(Context context, long userId,long familyId) {
        Intent intent = new Intent(context, UserIntroductionNoRoleActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("familyId", familyId);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_introduction);
        // Missing extras fall back to 0 or false, which the role checks below treat as no
        // membership and no role.
        userId = getIntent().getLongExtra("userId", 0);
        familyId = getIntent().getLongExtra("familyId", 0);
        isMembers = getIntent().getBooleanExtra("isMembers", false);
        myRole = getIntent().getIntExtra("myRole", 0);
        userRole = getIntent().getIntExtra("userRole", 0);
        getIntent().getStringExtra("from");
        // Must stay paired with the unRegister call in onDestroy, or the bus keeps a reference to
        // this finished activity.
        EventBusUtils.register(this);
        // The finance setting row is hidden in every case on this page.
        findViewById(R.id.family_fuli_setting).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_btn).setOnClickListener(this);
        vFollow=(ImageView) findViewById(R.id.iv_follow);
        vFollow.setOnClickListener(this);
        ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_news_feed_more);
        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        userSex = (ImageView) findViewById(R.id.user_sex);
        userRemark = (TextView) findViewById(R.id.user_remark);
        userIdView = (TextView) findViewById(R.id.user_id);
        userNick = (TextView) findViewById(R.id.user_nick);

        userIntroduction = (TextView) findViewById(R.id.user_introduction);
        userIntroduction.setOnClickListener(this);
        findViewById(R.id.user_introduction_layout).setOnClickListener(this);
        findViewById(R.id.user_remark_layout).setOnClickListener(this);
        introductionBtn = (Button) findViewById(R.id.user_introduction_btn);
        introductionBtn.setOnClickListener(this);
        findViewById(R.id.user_info_layout).setOnClickListener(this);
        findViewById(R.id.user_record).setOnClickListener(this);
        // A user looking at their own profile gets no record entry.
        if(userId== UserInfoUtils.getUserId()){
            findViewById(R.id.user_record).setVisibility(View.GONE);
        }
        familyMemberSettingText = (TextView) findViewById(R.id.family_member_setting_text);
        family_fulir_setting_text = (TextView) findViewById(R.id.family_fulir_setting_text);
        // && binds tighter than ||, so the label is set when the target is a member other than the
        // viewer and either the viewer is admin and the target has one-auth, or the viewer is a
        // guardian.
        if (isMembers && userId != UserInfoUtils.getUserId() && (RoleUtils.isAdmin(myRole) && RoleUtils.isOneAuth(userRole) || RoleUtils.isGuardian(myRole))) {
            int res;
            // Role mapping shared with setData and event 50: 1 gives auth_1, 2 gives
            // administrator, 3 to 5 give auth_2, and any other value gives auth_3; for example a
            // userRole of 4 shows auth_2.
            switch (userRole) {
                case 1:
                    res = R.string.auth_1;
                    break;
                case 2:
                    res = R.string.administrator;
                    break;
                case 3:
                case 4:
                case 5:
                    res = R.string.auth_2;
                    break;

                default:
                    res = R.string.auth_3;
                    break;
            }
            familyMemberSettingText.setText(res);
        }
        // Asynchronous; the views are filled in setData once the reply arrives, so clicks before
        // that see a null userData.
        requestUserInfo(userId, familyId);

        isFriend = FriendUtils.isFriend(userId);
        userAvatar.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ / QZone share results
        if (requestCode == 10103 || requestCode == 10104) {
            // Hands the Tencent result to the share listener of the QQApi from SupportFactory,
            // which then reports back through the share callbacks.
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
        }
    }

    /**
     * Sends a finance level for this user in this family. On success it stores the level in
     * userData and writes the matching label (10 the senior label, 20 the plain one, 0 empty).
     * Level 0 closes the page, and any other level shows a toast.
     */
    private void setFinaace(int finaace) {
        BabyApi.setFinance(UserInfoUtils.getAccessToken(), familyId, userId, finaace).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                String s = "";
                if (finaace == 0) {
                    s = "";
                } else if (finaace == 10) {
                    s = "高级福利员";
                } else if (finaace == 20) {
                    s = "福利员";
                }
                userData.setFinance(finaace);
                family_fulir_setting_text.setText(s);
                // Clearing the level to 0 ends the page instead of confirming with a toast.
                if (finaace == 0) {
                    finish();
                } else {
                    PromptUtils.showToast("设置成功");
                }

            }

            @Override
            public void onRequestFail(BaseResult result) {
                // Shows the server's message text as it comes back.
                PromptUtils.showToast(result.getMsg());

            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every view that has this activity as its click listener. Ids not
        // wired in onCreate only arrive here if another view registers this activity, such as a
        // dialog that receives it in its constructor.
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_btn:
                // operateDialog is created together with userData, so this check keeps a tap made
                // before loading from reaching a null dialog.
                if (null != userData) {
                    operateDialog.show();
                }
                break;
            case R.id.family_fuli_jiepin:
                // Each finance prompt names the user and, on confirm, calls setFinaace with 0, 10
                // or 20 in turn.
                PromptUtils.showPromptDialog(this, getString(R.string.transfer_jiepin_hint, userData.getNickname()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            setFinaace(0);
                        }
                    }
                });

                break;
            case R.id.family_fuli_gaoji:
                PromptUtils.showPromptDialog(this, getString(R.string.transfer_gaojifuli_hint, userData.getNickname()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            setFinaace(10);
                        }
                    }
                });

                break;
            case R.id.family_fuli_fuwuyuan:
                PromptUtils.showPromptDialog(this, getString(R.string.transfer_fuli_hint, userData.getNickname()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            setFinaace(20);
                        }
                    }
                });

                break;
            case R.id.family_member_operate_change_auth:
                // A one-auth target is offered promotion to role 2 with the administrator label;
                // any other target is offered role 3 with the auth_2 label. For example, if
                // userRole is one-auth, confirming calls updateRole with 2.
                PromptUtils.showPromptDialog(this, getString(R.string.change_member_auth_hint, userData.getNickname(), getString(RoleUtils.isOneAuth(userRole) ? R.string.administrator : R.string.auth_2)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            FamilyMembersUtils.updateRole(familyId, userId, RoleUtils.isOneAuth(userRole) ? 2 : 3);
                        }
                    }
                });

                break;
            case R.id.family_member_operate_transfer_auth:
                PromptUtils.showPromptDialog(this, getString(R.string.transfer_auth_hint, userData.getNickname()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            // The transfer itself is left to FamilyMembersUtils; event 37 later
                            // updates both roles here.
                            FamilyMembersUtils.transferAuth(familyId, userId);
                        }
                    }
                });
                break;
            case R.id.family_member_operate_delete:
                // Deletion goes through FamilyMembersUtils; event 36 closes this page when the
                // deleted member matches.
                PromptUtils.showPromptDialog(this, R.string.delete_member_hint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.confirm) {
                            FamilyMembersUtils.deleteMember(familyId, userId);
                        }
                    }
                });
                break;

            case R.id.user_remark_layout:
                if (null != userData) {
                    // The remark dialog opens with the current note, or with the nickname when no
                    // note is set.
                    friendRemarkDialog.show(TextUtils.isEmpty(userData.getNote()) ? userData.getNickname() : userData.getNote());
                }
                break;
            case R.id.user_introduction:
            case R.id.user_introduction_layout:
                if (null != userData && !TextUtils.isEmpty(userData.getIntroduction())) {
                    FamilyIntroductionActivity.startFamilyIntroductionActivity(this, userData.getIntroduction());
                }
                break;
            case R.id.user_introduction_btn:
                // Friends and the viewer themselves get a private chat; anyone else is sent to the
                // friend request screen once userData is loaded.
                if (isFriend || userId == UserInfoUtils.getUserId()) {
                    try {
                        // The chat title is the text in userRemark, which changeNameViewStatus
                        // sets to the note or the nickname; any exception from the chat call is
                        // printed and ignored.
                        RongIM.getInstance().startPrivateChat(this, userData.get_id() + "", userRemark.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (null != userData) {
                    FriendApplyReasonActivity.startFriendApplyReasonActivity(this, userData.get_id());
                }
                break;
            case R.id.user_introduction_operate_share:
                if (null != userData) {
                    if (null == shareDialog) {
                        shareDialog = new ShareDialog(this, this);
                    }
                    // Share info is rebuilt from the current userData on every tap, so a remark or
                    // profile update is picked up by the next share.
                    shareDialog.setShareInfo(ShareInfoManager.getShareUserIntroduceShareInfo(this, userData.get_id(), userData.getNickname(), userData.getAvatar(), userData.getIntroduction()));
                    shareDialog.show();
                }
                break;
            case R.id.user_introduction_operate_delete:
                PromptUtils.showPromptDialog(this, getString(R.string.sure_you_want_to_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons dismiss the prompt explicitly; confirm first asks
                        // FriendUtils to delete this friend.
                        switch (v.getId()) {
                            case R.id.cancel:
                                PromptUtils.dismissPromptDialog();
                                break;
                            case R.id.confirm:
                                FriendUtils.deleteFriend(userData.get_id(), UserIntroductionNoRoleActivity.this);
                                PromptUtils.dismissPromptDialog();
                                break;
                        }
                    }
                });

                break;
            case R.id.user_info_layout:
                // Only the viewer's own profile opens the edit screen.
                if (userData != null && userData.get_id() == UserInfoUtils.getUserId()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            case R.id.user_avatar:
                if (null != userData && !TextUtils.isEmpty(userData.getAvatar())) {
                    // Opens the full-size avatar viewer, and only when an avatar URL exists.
                    LookImageActivity.startLookImageActivity(this, 0, null, userData.getAvatar());
                }
                break;
            case R.id.user_record:
                if(null !=userData){
                    // Opens the user's record with the current family id, using the fixed
                    // arguments 0 and false.
                    UserRecordActivity.Companion.startUserRecordActivity(this,
                            userData.get_id(),familyId,0,false);
                }
                break;
            case R.id.iv_follow:
                // Taps are ignored while the follow control is meant to be hidden.
                if (!isVisibilityFollow){
                    return;
                }
                // Unfollowing asks for confirmation first; following is sent at once.
                if (isFollow){
                    PromptUtils.showPromptDialog(this, getResources().getString(R.string.are_you_sure_unfollow), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() ==R.id.confirm){
                                unFollowUser();
                            }
                        }
                    });
                }else {
                    followUser();
                }
                break;
        }
    }

    /**
     * Sends a follow request. On success it flips the flag and icon, shows a toast and posts event
     * 340 with "updata" set to "add" and the user id, so other screens can update their lists.
     */
    private void followUser() {
        FavoritesApi.followUser(UserInfoUtils.getAccessToken(),familyId,userId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                setFollowd();
                PromptUtils.showToast("关注成功！");
                EventBusUtils.build(340).put("updata","add").put("user",userId).post();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                // The toast is wrapped so a failed result with an unusable message cannot crash
                // the callback.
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
    /**
     * Same as followUser, but it sends the unfollow request and posts "remov" under "updata" on
     * success.
     */
    private void unFollowUser() {
        FavoritesApi.unFollowUser(UserInfoUtils.getAccessToken(),familyId,userId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                setUnFollowd();
                PromptUtils.showToast("取消成功！");
                EventBusUtils.build(340).put("updata","remov").put("user",userId).post();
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

    /**
     * Sets the flag and the checked icon together; setUnFollowd does the reverse.
     */
    private void setFollowd() {
        isFollow = true;
        vFollow.setImageResource(R.mipmap.like_checked);
    }

    private void setUnFollowd() {
        isFollow = false;
        vFollow.setImageResource(R.mipmap.lick_unchecked);
    }



    /**
     * Share clicks need no action here; only the outcome callbacks below show a toast.
     */
    @Override
    public void shareClick(int platform) {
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

    /**
     * Handles bus events by key; each case checks that the family or user ids match this page
     * before acting, except key 150, which always closes it.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 3:
                // A new profile copy is applied only when the ids match; before the first load
                // userData is null and the event is ignored.
                UserInfoResult.Data temp = (UserInfoResult.Data) message.getMessage();
                if (null != userData && userData.get_id() == temp.get_id()) {
                    userData = temp;
                    setDisplayView(userData);
                }
                break;
            case 114:
                // Closes the page with a toast when the friend who was removed is this user.
                if ((long) message.get("friendId") == userData.get_id()) {
                    PromptUtils.showToast(R.string.delete_friend_success);
                    finish();
                }
                break;
            case 116:
                long friendId = (long) message.get("friendId");
                // For a matching remark change, the note is stored and the Rong cache is refreshed
                // with the remark, or the nickname if the remark is empty, except for the viewer's
                // own id; the name views are then redrawn.
                if (friendId == userData.get_id()) {
                    String newRemark = (String) message.get("remark");
                    userData.setNote(newRemark);
                    if (friendId != UserInfoUtils.getUserId()) {
                        RyUtils.refreshUserInfoCache(userData.get_id() + "",
                                TextUtils.isEmpty(newRemark) ? userData.getNickname() : newRemark, userData.getAvatar());
                    }
                    changeNameViewStatus();
                }
                break;
            case 36:
                long old = (long) message.get("familyId");
                long memberId = (long) message.get("memberId");
                // Closes the page only when this member of this family is the one affected and the
                // page was opened as a family member.
                if (familyId == old && memberId == userId && isMembers) {
                    finish();
                }
                break;
            case 37:
                long transferFamilyId = (long) message.get("familyId");
                long transferMemberId = (long) message.get("memberId");
                // For a matching transfer, the roles are swapped to myRole 3 and userRole 1; the
                // role label text is left as it is.
                if (familyId == transferFamilyId && transferMemberId == userId) {
                    myRole = 3;
                    userRole = 1;
                }
                break;
            case 50:
                long previous = (long) message.get("familyId");
                long mid = (long) message.get("memberId");
                if (familyId == previous && userId == mid) {
                    // Takes the new role from the message and redraws the label with the same
                    // mapping used in onCreate.
                    userRole = (int) message.get("role");
                    int res;
                    switch (userRole) {
                        case 1:
                            res = R.string.auth_1;
                            break;
                        case 2:
                            res = R.string.administrator;
                            break;
                        case 3:
                        case 4:
                        case 5:
                            res = R.string.auth_2;
                            break;

                        default:
                            res = R.string.auth_3;
                            break;
                    }
                    familyMemberSettingText.setText(res);
                }
                break;

            case 150:
                // Key 150 closes the page no matter what the payload is.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the raw body as text so it can test for the follow key before Gson parses it. Any
     * error, including a null body, is caught and printed, and onFailure does nothing, so a failed
     * request leaves the page empty.
     */
    private void requestUserInfo(long userId, long familyId) {
        UserApi.userInfoJson(UserInfoUtils.getAccessToken(),userId,familyId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String str = new String(response.body().bytes());
                    // This checks whether the key appears in the JSON text, not what its value is;
                    // the actual follow state comes later from isFollowUser.
                    if (str.contains("isFollowUser")&& userId!= UserInfoUtils.getUserId()) {
                        isVisibilityFollow = true;
                    }
                    UserInfoResult userInfoResult = new Gson().fromJson(str, UserInfoResult.class);
                    // setData runs on the callback thread Retrofit delivers to, and it touches
                    // views directly.
                    setData(userInfoResult, userId);
                } catch(Throwable e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    //福利员的 显示 等级分别是 10 20
    private void setData(UserInfoResult userInfoResult, long userId) {
        // Server roles overwrite the Intent hints. The label test below matches the one in
        // onCreate, except that it does not require isMembers.
        userData = userInfoResult.getData();
        myRole = userData.getMyRole();
        userRole = userData.getRole();
        if (userId != UserInfoUtils.getUserId() && (RoleUtils.isAdmin(myRole) && RoleUtils.isOneAuth(userRole) || RoleUtils.isGuardian(myRole))) {
            int res;
            switch (userRole) {
                case 1:
                    res = R.string.auth_1;
                    break;
                case 2:
                    res = R.string.administrator;
                    break;
                case 3:
                case 4:
                case 5:
                    res = R.string.auth_2;
                    break;

                default:
                    res = R.string.auth_3;
                    break;
            }
            familyMemberSettingText.setText(res);
        }
        // Finance labels: 10 gives the senior label, 20 the plain one, and 0 or any other value
        // gives an empty label.
        String s = "";
        if (userInfoResult.getData().getFinance() == 0) {
            s = "";
        } else if (userInfoResult.getData().getFinance() == 10) {
            s = "高级福利员";
        } else if (userInfoResult.getData().getFinance() == 20) {
            s = "福利员";
        }
        family_fulir_setting_text.setText(s);
        setDisplayView(userData);
    }

    /**
     * Returns the note when one is set, otherwise the nickname.
     */
    private String getDisplayUserName(UserInfoResult.Data data) {
        if (TextUtils.isEmpty(data.getNote())) {
            return data.getNickname();
        }
        return data.getNote();
    }

    /**
     * Runs after the first load and again on event 3; each call rebuilds both dialogs and
     * reapplies every view from the given data. Null data is ignored.
     */
    private void setDisplayView(UserInfoResult.Data data) {
        if (null != data) {
            GlideAttach.loadRoundTransForm(this, userAvatar, data.getAvatar(), R.mipmap.img_user_default_avatar, 3);
            userNick.setText(data.getNickname());
            // A sex value of 1 shows the boy icon; every other value, including unknown ones,
            // shows the girl icon.
            userSex.setImageResource(data.getSex() == 1 ? R.mipmap.img_boy : R.mipmap.img_girl);
            userIdView.setText(getString(R.string._id, data.get_id()));
            if (isVisibilityFollow){
                vFollow.setVisibility(View.VISIBLE);
                if (data.isFollowUser()){
                    setFollowd();
                }else {
                    setUnFollowd();
                }
            }else {
                vFollow.setVisibility(View.GONE);
            }

            changeNameViewStatus();
            // The introduction is limited to two lines with a placeholder when empty, then URL and
            // phone spans are applied to the text shown.
            ReSetTextViewLinesShow.setMaxEcplise(userIntroduction, 2, TextUtils.isEmpty(data.getIntroduction()) ? getString(R.string.user_not_have_introduction) : data.getIntroduction());
            CustomURLSpan.setURLSpan(0, userIntroduction);
            CustomPhoneNumberSpan.setPhoneNumberSpan(0, userIntroduction);
            // Dialogs are rebuilt with the isFriend value read in onCreate, so a later friendship
            // change does not reach them.
            operateDialog = new UserIntroductionOperateDialog(this, isFriend, this);
            friendRemarkDialog = new FriendRemarkDialog(this, data.get_id());

            // Friends see the remark row and a send-message button; the viewer's own page hides
            // the row but keeps send-message; everyone else gets an add-friend button.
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

            // The Rong cache is only refreshed when no family id was passed; the name used is the
            // note, or the nickname when the note is empty.
            if (familyId == 0) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(data.get_id() + "", TextUtils.isEmpty(data.getNote()) ? data.getNickname() : data.getNote(),
                        Uri.parse(data.getAvatar())));
            }
        }
    }

    /**
     * With no note, the remark view shows the nickname and the nick view is hidden; with a note,
     * the remark view shows the note and the nick view shows the formatted nickname. For example,
     * a note of "Dad" shows "Dad" with the nickname underneath.
     */
    private void changeNameViewStatus() {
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
