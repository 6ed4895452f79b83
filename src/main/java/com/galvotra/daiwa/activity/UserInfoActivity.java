/*
 * Shows the signed-in user's profile and lets them change avatar, sex, signature and nickname,
 * then saves everything with one update request. The profile from UserUtils is held in userInfo
 * and edited in place. The sex dialog and the avatar upload report back through EventBus, the
 * signature returns as an activity result, and the nickname is read from its field on save. Every
 * bus event ends by re-rendering the screen from userInfo. A successful save writes userInfo to
 * the object cache, posts event 16 and closes the screen.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.dialog.ReplaceSexDialog;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.UserApi;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.user.UpdateAvatarHelp;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.CacheUtils;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used to start SignatureActivity and to recognise its result in
     * onActivityResult.
     */
    public static final int REPLACE_SIGNATURE = 1;

    private RelativeLayout mPortrait;
    private RelativeLayout mNickname;
    private RelativeLayout mSex;
    private LinearLayout mSignature;
    private TextView mHoldBtn;

    private ImageView mPortraitImg;
    private EditText mNickNameText;
    private TextView mSexText;
    private TextView mSignatureText;

    private ReplaceSexDialog mReplaceSexDialog;

    /**
     * Given mPortraitImg and fed every activity result forwarded from onActivityResult.
     */
    private UpdateAvatarHelp mAvatarHelp;

    /**
     * Profile being edited. Changes are written into it as they are made and sent as a whole by
     * submitInfo.
     */
    private UserInfoResult userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        mPortrait = (RelativeLayout) findViewById(R.id.user_info_portrait);
        mNickname = (RelativeLayout) findViewById(R.id.user_info_nickname);
        mSex = (RelativeLayout) findViewById(R.id.user_info_sex);
        mSignature = (LinearLayout) findViewById(R.id.user_info_signature);
        mHoldBtn = (TextView) findViewById(R.id.id_hold_btn);

        mPortrait.setOnClickListener(this);
        mNickname.setOnClickListener(this);
        mSex.setOnClickListener(this);
        mSignature.setOnClickListener(this);
        mHoldBtn.setOnClickListener(this);

        mPortraitImg = (ImageView) findViewById(R.id.user_info_portrait_img);
        mNickNameText = (EditText) findViewById(R.id.user_info_nickname_text);
        mSexText = (TextView) findViewById(R.id.user_info_sex_text);
        mSignatureText = (TextView) findViewById(R.id.user_info_signature_text);

        mAvatarHelp = new UpdateAvatarHelp(this, mPortraitImg, "user");
        userInfo = UserUtils.getUserInfo();
        loadUserData(userInfo);

        EventBusUtils.register(this);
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
            case R.id.id_hold_btn:
                submitInfo();
                break;
            case R.id.user_info_portrait:
                // Picks a single image, with the camera and GIFs allowed and no preview. The
                // result returns to onActivityResult under PhotoPicker.REQUEST_CODE and goes to
                // mAvatarHelp.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.user_info_sex:
                if (mReplaceSexDialog == null) {
                    mReplaceSexDialog = new ReplaceSexDialog(this);
                }
                mReplaceSexDialog.show();
                break;
            case R.id.user_info_signature:
                startActivityForResult(new Intent(this, SignatureActivity.class), REPLACE_SIGNATURE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded here first, whatever its request code; the signature check
        // below then acts only on its own code.
        mAvatarHelp.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REPLACE_SIGNATURE && resultCode == RESULT_OK) {
            // The text is read from the extra named "signatrue", so the sending activity must use
            // exactly this key. A result other than RESULT_OK changes nothing.
            String signature = data.getExtras().getString("signatrue");
            mSignatureText.setText(signature);
            userInfo.getData().setSignature(signature);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // sex chosen in the dialog
            case 8:
                userInfo.getData().setSex((int) message.getMessage());
                break;
            // avatar upload succeeded
            case 23:
                userInfo.getData().setAvatar(((StringResult) message.getMessage()).getData());
                break;
            // avatar upload failed
            case 24:
                PromptUtils.showToast(((StringResult) message.getMessage()).getErrorMsg());
                break;
        }
        // Runs for every key, including ones not handled above, so any bus event refreshes all
        // fields. This also resets the nickname field to the stored nickname, dropping unsaved
        // typing.
        loadUserData(userInfo);
    }

    private void submitInfo() {
        // Only the nickname is validated; the other fields are sent as they stand in userInfo.
        if (mNickNameText.getText() == null || TextUtils.isEmpty(mNickNameText.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_new_nickname);
            return;
        }

        // The nickname is written into userInfo before the request, so after a failure the object
        // already holds the new value.
        userInfo.getData().setNickname(mNickNameText.getText().toString());

        UserApi.requestUpdateUserInfo(UserUtils.getAccessToken(), userInfo)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        PromptUtils.showToast(R.string.replace_user_info_success);
                        // The updated profile is saved under "user_info" in the object cache only
                        // once the server has accepted it.
                        CacheUtils.getObjectCache().add("user_info", userInfo);
                        // notify that the user info changed
                        EventBusUtils.post(16);
                        finish();
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        PromptUtils.showToast(getString(R.string.replace_user_info_failed, dataResult.getErrorMsg()));
                    }
                });
    }

    private void loadUserData(UserInfoResult result) {
        // Checks the argument for null but reads from the userInfo field; every call passes that
        // field, so both are the same object.
        if (result != null) {
            GlideAttach.loadCircleTransForm(this, mPortraitImg, userInfo.getData().getAvatar(), R.mipmap.img_user_default_avatar);
            mNickNameText.setText(userInfo.getData().getNickname());
            // Sex 2 is shown as woman; any other value, including 0, is shown as man.
            mSexText.setText(userInfo.getData().getSex() == 2 ? R.string.woman : R.string.man);
            mSignatureText.setText(userInfo.getData().getSignature());
        }
    }
}
