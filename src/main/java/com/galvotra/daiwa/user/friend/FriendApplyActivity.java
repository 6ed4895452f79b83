/*
 * Shows an incoming friend request and lets the user accept or decline it. The request and its
 * optional reason come from the launching intent. The requester's profile is then fetched with the
 * current access token to fill the avatar, nickname, sex icon, id, introduction and reason. The
 * agree and disagree buttons pass the request to FriendUtils.reply with status 4 or 5, but the
 * screen does not close at that point. It closes when an event bus message with key 113 arrives
 * for the same friendId, and first opens that user's profile if the status is 4. The activity
 * registers with the event bus in onCreate and unregisters in onDestroy.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyIntroductionActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.FriendApply;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;
import com.galvotra.daiwa.user.activity.UserRecordActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;

import org.greenrobot.eventbus.Subscribe;

public class FriendApplyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView userAvatar;
    private TextView userId;
    private ImageView userSex;
    private TextView userNick;
    private TextView userIntroduction;
    private TextView userReason;

    /**
     * Read from the intent in onCreate and dereferenced straight away, so the activity must be
     * started through openFriendApplyActivity with a non-null request.
     */
    private FriendApply friendApply;
    private String reason;

    /**
     * Stays null until the profile request succeeds. Each click handler that needs it checks for
     * null, so taps before loading, or after a failed load, do nothing.
     */
    private UserInfoResult.Data userData;

    /**
     * The extra keys "friendApply" and "reason" must match the ones read in onCreate. The reason
     * may be null or empty; a default text is shown in that case.
     */
    public static void openFriendApplyActivity(Context context, FriendApply friendApply, String reason) {
        Intent intent = new Intent(context, FriendApplyActivity.class);
        intent.putExtra("friendApply", friendApply);
        intent.putExtra("reason", reason);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the profile request starts, so a 113 reply event posted while this
        // screen is open reaches onEventMainThread.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_friend_apply);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        userId = (TextView) findViewById(R.id.user_id);
        userSex = (ImageView) findViewById(R.id.user_sex);
        userNick = (TextView) findViewById(R.id.user_nick);
        userIntroduction = (TextView) findViewById(R.id.user_introduction);
        userReason = (TextView) findViewById(R.id.user_reason);


        findViewById(R.id.user_introduction_layout).setOnClickListener(this);
        findViewById(R.id.user_record).setOnClickListener(this);
        findViewById(R.id.user_disagree_friend_apply).setOnClickListener(this);
        findViewById(R.id.user_agree_friend_apply).setOnClickListener(this);

        friendApply = (FriendApply) getIntent().getSerializableExtra("friendApply");
        reason = getIntent().getStringExtra("reason");
        // Hides the record entry when the request's userId equals the logged-in user's id. The
        // profile itself is always loaded by friendApply.getFriendId().
        if (friendApply.getUserId() == UserInfoUtils.getUserId()) {
            findViewById(R.id.user_record).setVisibility(View.GONE);
        }

        userAvatar.setOnClickListener(this);
        requestUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.user_agree_friend_apply:
                // 4 means agree and 5 means decline. onEventMainThread checks the same 4 to decide
                // whether to open the profile before finishing.
                FriendUtils.reply(friendApply, 4);
                break;
            case R.id.user_avatar:
                if (userData != null && !TextUtils.isEmpty(userData.getAvatar())) {
                    LookImageActivity.startLookImageActivity(this, 0, null, userData.getAvatar());
                }
                break;
            case R.id.user_disagree_friend_apply:
                FriendUtils.reply(friendApply, 5);
                break;
            case R.id.user_introduction_layout:
                if (userData != null && !TextUtils.isEmpty(userData.getIntroduction())) {
                    FamilyIntroductionActivity.startFamilyIntroductionActivity(this, userData.getIntroduction());
                }
                break;
            case R.id.user_record:
                if (userData != null) {
                    // Opens the record screen for the loaded user's _id; the other arguments are
                    // fixed at 0l, 0 and false.
                    UserRecordActivity.Companion.startUserRecordActivity(this, userData.get_id(), 0l, 0, false);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // Key 113 carries "friendId" and "status". Messages for a different friendId are
            // ignored, so each open request screen closes only for its own request.
            case 113:
                // The casts expect the message to hold a boxed Long for "friendId" and a boxed
                // Integer for "status".
                long friendId = (long) message.get("friendId");
                if (friendId == friendApply.getFriendId()) {
                    int status = (int) message.get("status");
                    if (status == 4) {
                        UserIntroductionActivity.openUserIntroduction(this, friendId, 0);
                    }
                    finish();
                }
                break;
        }
    }

    private void requestUserInfo() {
        UserApi.userInfo(UserInfoUtils.getAccessToken(), friendApply.getFriendId(), 0).enqueue(new RequestCallback<UserInfoResult>() {
            @Override
            public void onRequestSucceed(UserInfoResult result) {
                userData = result.getData();
                GlideAttach.loadRoundTransForm(FriendApplyActivity.this, userAvatar, userData.getAvatar(), R.mipmap.img_user_default_avatar, 3);
                userNick.setText(userData.getNickname());
                userSex.setImageResource(userData.getSex() == 1 ? R.mipmap.img_boy : R.mipmap.img_girl);
                // The shown id comes from the request's friendId, not from the fetched profile.
                userId.setText(getString(R.string._id, friendApply.getFriendId()));
                userIntroduction.setText(TextUtils.isEmpty(userData.getIntroduction()) ? getString(R.string.user_not_have_introduction) : userData.getIntroduction());
                // For example, an empty or null reason is replaced by the default reason string.
                userReason.setText(TextUtils.isEmpty(reason) ? getString(R.string.user_friend_notify_add_default_reason) : reason);
            }

            @Override
            public void onRequestFail(UserInfoResult result) {
                // On failure the placeholder views stay as they are and userData remains null.
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

}
