/*
 * Shows the signed-in user's profile and saves edits to it. onCreate wires the views, opens a wait
 * dialog and asks UserInfoUtils for the profile; the reply arrives as an event-bus message with
 * key 3, which fills userInfo and the views. Sex is changed through SelectSexDialog's callback,
 * signature and introduction through child activities started for result, and the avatar through
 * PhotoPicker, whose result goes to UpdateAvatarHelp, with the upload outcome returning as keys 24
 * and 25. Saving copies the nickname into userInfo, sends the whole object with UserApi.updateInfo
 * and, on success, stores it and reposts key 3. Most edit paths do nothing while userInfo is still
 * null.
 */
package com.galvotra.daiwa.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import me.iwf.photopicker.PhotoPicker;
import com.galvotra.daiwa.user.SelectSexDialog;
import com.galvotra.daiwa.user.UpdateAvatarHelp;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.InputMethodUtils;

import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, SelectSexDialog.SelectSexCallback {

    /**
     * Request codes for the two child editors; they must differ from the code 1 passed to
     * PhotoPicker, because onActivityResult sends every other code to avatarHelp.
     */
    public static final int REPLACE_SIGNATURE = 0x111;   //修改签名
    public static final int REPLACE_INTRODUCTION = 0x112;   //修改简介


    private ImageView userAvatar;
    private TextView userId;
    private EditText userNick;
    private TextView userSex;
    private TextView userSignature;
    private TextView userIntroduction;
    private UpdateAvatarHelp avatarHelp;
    private SelectSexDialog selectSexDialog;

    /**
     * Null until the key-3 message arrives; edits are written into this object and submitInfo
     * sends all of it.
     */
    private UserInfoResult.Data userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before requestUserInfo is called at the end of onCreate so the key-3 reply
        // can be received; unregistered in onDestroy.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_user_info);

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);

        userAvatar = (ImageView) findViewById(R.id.user_avatar_img);
        userId = (TextView) findViewById(R.id.user_id_text);
        userNick = (EditText) findViewById(R.id.user_nick_edit);
        userSex = (TextView) findViewById(R.id.user_sex_text);
        userSignature = (TextView) findViewById(R.id.user_signature_text);
        userIntroduction = (TextView) findViewById(R.id.user_introduction_text);

        findViewById(R.id.user_avatar).setOnClickListener(this);
        findViewById(R.id.user_nick).setOnClickListener(this);
        findViewById(R.id.user_sex).setOnClickListener(this);
        findViewById(R.id.user_signature).setOnClickListener(this);
        findViewById(R.id.user_introduction).setOnClickListener(this);

        // Kept for the activity's lifetime; it gets the picker's results through the default
        // branch of onActivityResult and is released in onDestroy.
        avatarHelp = new UpdateAvatarHelp(this, UserInfoUtils.getUserId(), 0L, 1);

        // Dismissed in the key-3 branch of onEventMainThread once the profile arrives.
        PromptUtils.showWaitDialog(this, R.string.loading);
        UserInfoUtils.requestUserInfo(UserInfoUtils.getAccessToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        avatarHelp.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request code, so avatarHelp only ever sees
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REPLACE_SIGNATURE: {
                // Unlike the introduction, the signature is shown even when userInfo is null and
                // is not submitted here; it reaches the server only with the next save from the
                // title-bar button.
                Bundle extras = data.getExtras();
                String signature = extras.getString("signature");
                userSignature.setText(signature);
                if (userInfo != null)
                    userInfo.setSignature(signature);
                break;
            }

            case REPLACE_INTRODUCTION: {
                // The introduction is saved at once with submitInfo(false), which stays on this
                // screen; that call also sends the current nickname text and is refused if the
                // nickname is empty.
                if (userInfo != null) {
                    String introduction = data.getStringExtra("user_introduction");
                    userInfo.setIntroduction(introduction);
                    userIntroduction.setText(TextUtils.isEmpty(userInfo.getIntroduction()) ? "" : userInfo.getIntroduction().trim());
                    submitInfo(false);
                }
                break;
            }

            default:
                // Includes request code 1 from PhotoPicker.start.
                avatarHelp.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                // The nickname field may have the keyboard open, so it is hidden before leaving.
                InputMethodUtils.hideSoftInput(this);
                finish();
                break;

            case R.id.id_right_text_btn:
                // Save, then close only after the server accepts it.
                submitInfo(true);
                break;

            case R.id.user_avatar:
                // Single-photo picker with camera; its result arrives with request code 1.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, 1);
                break;

            case R.id.user_nick:
                userNick.requestFocus();
                // Puts the caret after the existing nickname, then opens the keyboard explicitly
                // for the focused field.
                userNick.setSelection(userNick.length());
                InputMethodManager inputMethodManager = (InputMethodManager) userNick.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(userNick, 0);
                break;

            case R.id.user_sex:
                // The dialog needs the current sex to preselect, so nothing opens before the
                // profile loads.
                if (userInfo == null)
                    break;
                if (selectSexDialog == null)
                    selectSexDialog = new SelectSexDialog(this, this);
                selectSexDialog.show(userInfo.getSex());
                break;

            case R.id.user_signature: {
                Intent intent = new Intent(this, UserSignatureActivity.class);
                // Passes null when the profile is not loaded, so the editor opens empty.
                intent.putExtra("signature", userInfo == null ? null : userInfo.getSignature());
                startActivityForResult(intent, REPLACE_SIGNATURE);
                UmengUtils.onEvent("user_info_sign");
                break;
            }

            case R.id.user_introduction: {
                Intent intent = new Intent(this, UserIntroductionEditActivity.class);
                intent.putExtra("user_introduction", userInfo == null ? null : userInfo.getIntroduction());
                startActivityForResult(intent, REPLACE_INTRODUCTION);
                UmengUtils.onEvent("user_info_introduce");
                break;
            }
        }
    }

    @Override
    public void selectSex(int sex) {
        // Only changes the local object; the new value is sent with the next submitInfo.
        userInfo.setSex(sex);
        // 2 = female
        userSex.setText(userInfo.getSex() == 2 ? R.string.woman : R.string.man);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // Key 3 is also posted by submitInfo on success, so a save makes this activity redraw its
        // views from the same object.
        switch (message.getKey()) {
            // user info loaded
            case 3: {
                // After a save this is the very object that was posted, so the reference does not
                // change.
                userInfo = (UserInfoResult.Data) message.getMessage();
                loadUserInfo(userInfo);
                PromptUtils.dismissWaitDialog();
                break;
            }

            // avatar uploaded
            case 24: {
                PromptUtils.dismissWaitDialog();
                // The URL is stored in userInfo so that the next submitInfo carries it.
                String avatarUrl = (String) message.get("avatarUrl");
                userInfo.setAvatar(avatarUrl);
                GlideAttach.loadCircleTransForm(this, userAvatar, avatarUrl, R.mipmap.img_user_default_avatar);
                break;
            }

            // avatar upload failed
            case 25:
                PromptUtils.dismissWaitDialog();
                // The payload for this key is a StringResult whose message is shown as the error.
                PromptUtils.showToast(((StringResult) message.getMessage()).getMsg());
                break;
        }
    }

    private void loadUserInfo(UserInfoResult.Data data) {
        if (data != null) {
            GlideAttach.loadCircleTransForm(this, userAvatar, data.getAvatar(), R.mipmap.img_user_default_avatar);
            userId.setText(data.get_id() + "");
            userNick.setText(data.getNickname());
            userSex.setText(data.getSex() == 2 ? R.string.woman : R.string.man);
            userSignature.setText(data.getSignature());
            // Null or empty shows blank; otherwise the text is trimmed for display only, and
            // userInfo keeps the untrimmed value.
            userIntroduction.setText(TextUtils.isEmpty(data.getIntroduction()) ? "" : data.getIntroduction().trim());
        }
    }

    /**
     * 提交信息
     */
    private void submitInfo(final boolean isReturn) {
        // With no profile loaded this returns silently, with no toast and no dialog.
        if (userInfo != null) {
            // TextUtils.isEmpty only checks for zero length, so a cleared field is rejected with a
            // toast while "  " is accepted and sent.
            if (TextUtils.isEmpty(userNick.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_new_nickname);
                return;
            }
            // The nickname is copied from the field only here, so the EditText is its only source
            // until a save.
            userInfo.setNickname(userNick.getText().toString());

            PromptUtils.showWaitDialog(this, getString(R.string.loading));
            UserApi.updateInfo(UserInfoUtils.getAccessToken(), userInfo).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult data) {
                    PromptUtils.showToast(R.string.replace_user_info_success);
                    PromptUtils.dismissWaitDialog();
                    // Stores the profile locally, then posts key 3, which this activity also
                    // receives; only the title-bar save (isReturn true) closes the screen.
                    UserInfoUtils.saveUserInfo(userInfo);
                    EventBusUtils.post(3, userInfo);
                    if (isReturn)
                        finish();
                }

                @Override
                public void onRequestFail(BaseResult data) {
                    // The server's message is formatted into the failure string resource.
                    PromptUtils.showToast(getString(R.string.replace_user_info_failed, data.getMsg()));
                    PromptUtils.dismissWaitDialog();
                }

                @Override
                public void onRequestCancel() {
                }
            });
        }
    }
}
