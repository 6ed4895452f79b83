/*
 * Lets the user write a friend request to the user whose id was passed in and send it. The edit
 * box is prefilled with a default message built from the current user's nickname. The title bar's
 * right button, relabelled "send", posts the text through FriendShipApi.apply. On success the app
 * shows a toast and closes the screen. On failure it shows the server's message and stays open so
 * the user can send again.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FriendShipApi;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;

public class FriendApplyReasonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Defaults to 0 when the launching intent carries no "friendId" extra.
     */
    private long friendId;
    private EditText reasonEdit;

    public static void startFriendApplyReasonActivity(Context context, long id) {
        Intent intent = new Intent(context, FriendApplyReasonActivity.class);
        intent.putExtra("friendId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendId = getIntent().getLongExtra("friendId", 0);
        setContentView(R.layout.activity_friend_apply_reason);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.send);
        reasonEdit = (EditText) findViewById(R.id.friend_apply_reason_edit);
        // Reads the nickname from the stored user info, so a logged-in user profile must exist
        // when this screen opens.
        reasonEdit.setText(getString(R.string.default_friend_apply_reason, UserInfoUtils.getUserInfo().getNickname()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // Sends the text exactly as typed, including an empty string; nothing is checked
                // locally.
                applyFriend(friendId, reasonEdit.getText().toString());
                break;
        }
    }

    private void applyFriend(long friendId, String reason) {
        FriendShipApi.apply(UserInfoUtils.getAccessToken(), friendId, reason).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                PromptUtils.showToast(R.string.add_user_friend_success);
                // The screen closes only after the server accepts the request.
                finish();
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

}
