/*
 * Shows a baby's profile and lets a guardian edit it. The profile comes from the serialized
 * "familyInfo" intent extra, and that same object is edited in place and sent back by submitInfo.
 * The introduction and type are edited in FamilyIntroductionEditActivity and FamilyTypeActivity,
 * and their results return through onActivityResult. Avatar images are chosen with PhotoPicker and
 * processed by UpdateAvatarHelp, which reports back through EventBus events that onEventMainThread
 * handles. Users who are not guardians get a read-only screen: loadFamilyBasicInfo hides the save
 * button and disables the editable rows.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.LookImageActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import me.iwf.photopicker.PhotoPicker;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UpdateAvatarHelp;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.TimeStampUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 宝宝基本资料页面
 */
public class FamilyBasicInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView familyAvatar;
    private TextView familyIdView;
    private EditText familyName;
    private TextView familyBirthday;
    private TextView family_basic_info_creattime;
    /**
     * URL of an avatar uploaded during this visit, set by event 41. submitInfo copies it into the
     * baby before sending the update.
     */
    private String newAvatar;
    private UpdateAvatarHelp avatarHelp;
    private TextView familyIntroduction;
    private TextView familyType;

    /**
     * Holds the profile under edit. The fields below are written into it directly, so it always
     * reflects the latest edits.
     */
    private FamilyInfoResult.Data familyInfo;

    /**
     * These request codes route results in onActivityResult. Any other code, including the photo
     * picker's 2, goes to avatarHelp.
     */
    private static final int REPLACE_INTRODUCTION = 273;
    private static final int REPLACE_FAMILY_TYPE = 546;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive avatar events, and onDestroy
        // removes it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_family_basic_info);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);
        family_basic_info_creattime = findViewById(R.id.family_basic_info_creattime);
        familyAvatar = findViewById(R.id.family_basic_info_avatar_img);
        familyIdView = findViewById(R.id.family_basic_info_id_text);
        familyName = findViewById(R.id.family_basic_info_name_edit);
        familyBirthday = findViewById(R.id.family_basic_info_birthday_text);
        familyIntroduction = findViewById(R.id.family_basic_info_introduction_text);
        familyType = findViewById(R.id.family_basic_info_type_text);
        findViewById(R.id.family_basic_info_avatar_img).setOnClickListener(this);
        findViewById(R.id.family_basic_info_name).setOnClickListener(this);
        findViewById(R.id.family_basic_info_introduction).setOnClickListener(this);
        findViewById(R.id.family_basic_info_type).setOnClickListener(this);
        findViewById(R.id.family_basic_info_avatar).setOnClickListener(this);
        familyInfo = (FamilyInfoResult.Data) getIntent().getSerializableExtra("familyInfo");
        // The familyInfo extra must be present, because its baby id is read here to build the
        // avatar helper, before loadFamilyBasicInfo's null check runs.
        avatarHelp = new UpdateAvatarHelp(this, UserInfoUtils.getUserId(), familyInfo.getBaby().get_id(), 2);
        loadFamilyBasicInfo();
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
        // Results that are not RESULT_OK are ignored for every request code, including the avatar
        // flow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REPLACE_INTRODUCTION:
                    if (familyInfo != null) {
                        String newFamilyIntroduction = data.getStringExtra("family_introduction");
                        familyInfo.getBaby().setIntroduction(newFamilyIntroduction);
                        familyIntroduction.setText(TextUtils.isEmpty(familyInfo.getBaby().getIntroduction()) ? "" : familyInfo.getBaby().getIntroduction().trim());
                        // A new introduction is saved to the server immediately without closing
                        // the screen, unlike the type, which waits for the save button.
                        submitInfo(false);
                    }
                    break;
                case REPLACE_FAMILY_TYPE:
                    if (resultCode == RESULT_OK) {
                        String familyTypeStr = data.getStringExtra("familyType");
                        // Only the local model and label change here. The new type is sent the
                        // next time submitInfo runs.
                        familyInfo.getBaby().setTrade(familyTypeStr);
                        familyType.setText(familyTypeStr);
                    }
                    break;
                default:
                    avatarHelp.onActivityResult(requestCode, resultCode, data);
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            // The save button submits every edit and closes the screen once the update succeeds.
            case R.id.id_right_text_btn:
                submitInfo(true);
                break;
            case R.id.family_basic_info_avatar:
                // Opens the picker for a single image. Its result arrives with request code 2 and
                // is handled by avatarHelp in the default branch.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, 2);
                break;
            case R.id.family_basic_info_avatar_img:
                // When an avatar exists, tapping it opens the full image. When none exists, only a
                // guardian is offered the picker.
                if (familyInfo != null && !TextUtils.isEmpty(familyInfo.getBaby().getAvatar())) {
                    LookImageActivity.startLookImageActivity(this, 0, null, familyInfo.getBaby().getAvatar());
                } else {
                    if (familyInfo != null && familyInfo.getRelation() != null && RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setShowGif(true)
                                .setPreviewEnabled(false)
                                .start(this, 2);
                    }
                }
                break;
            case R.id.family_basic_info_name:
                familyName.requestFocus();
                familyName.setSelection(familyName.length());
                InputMethodManager inputManager = (InputMethodManager) familyName.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(familyName, 0);
                break;
            case R.id.family_basic_info_introduction:
                // Flag 0 and the current introduction are passed to the editor. Its reply comes
                // back as REPLACE_INTRODUCTION with the "family_introduction" extra.
                Intent intent = new Intent(this, FamilyIntroductionEditActivity.class);
                intent.putExtra("family_introduction", familyInfo.getBaby().getIntroduction());
                intent.putExtra("flag", 0);
                startActivityForResult(intent, REPLACE_INTRODUCTION);
                break;
            case R.id.family_basic_info_type:
                FamilyTypeActivity.startFamilyTypeActivity(this, familyInfo.getBaby().getTrade(), 2, REPLACE_FAMILY_TYPE);
                break;
        }
    }

    /**
     * Handles results from avatarHelp: key 41 is a finished upload and key 42 a failure carrying a
     * StringResult message.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getKey()) {
            case 41:
                // The id is cast to a long, so the event must carry a Long. Uploads for other
                // families are ignored.
                long id = (long) eventBusMessage.get("familyId");
                if (familyInfo.getBaby().get_id() == id) {
                    PromptUtils.dismissWaitDialog();
                    // The avatar is shown right away but stored only in newAvatar, so it reaches
                    // the server on the next submitInfo.
                    newAvatar = (String) eventBusMessage.get("avatarUrl");
                    GlideAttach.loadCircleTransForm(this, familyAvatar,
                            newAvatar, R.mipmap.img_user_default_avatar);
                }
                break;
            case 42:
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(((StringResult) eventBusMessage.getMessage()).getMsg());
                break;
        }
    }

    private void loadFamilyBasicInfo() {
        if (familyInfo == null) return;
        GlideAttach.loadCircleTransForm(this, familyAvatar,
                familyInfo.getBaby().getAvatar(), R.mipmap.img_user_default_avatar);
        familyIdView.setText(familyInfo.getBaby().get_id() + "");
        familyName.setText(familyInfo.getBaby().getBabyNick());
        // Shows the birthday as a formatted date, and the age computed by FamilyInfoUtils from the
        // birthday up to the current time.
        familyBirthday.setText(TimeStampUtils.timeStampToString("yyyy\u5e74MM\u6708dd\u65e5", familyInfo.getBaby().getBirthDay()));
        family_basic_info_creattime.setText(getString(R.string.family_age,
                FamilyInfoUtils.getFamilyAgeString(familyInfo.getBaby().getBirthDay(), System.currentTimeMillis())));
        familyIntroduction.setText(TextUtils.isEmpty(familyInfo.getBaby().getIntroduction()) ? "" : familyInfo.getBaby().getIntroduction().trim());
        familyType.setText(familyInfo.getBaby().getTrade());
        // A missing relation counts as not being a guardian, so the screen becomes read-only: save
        // is hidden, the name, type and avatar rows are disabled, and the name field is locked.
        if (familyInfo.getRelation() == null || !RoleUtils.isGuardian(familyInfo.getRelation().getRole())) {
            findViewById(R.id.id_right_text_btn).setVisibility(View.GONE);
            findViewById(R.id.family_basic_info_avatar_img).setOnClickListener(this);
            findViewById(R.id.family_basic_info_name).setEnabled(false);
            findViewById(R.id.family_basic_info_type).setEnabled(false);
            findViewById(R.id.family_basic_info_avatar).setEnabled(false);
            familyName.setEnabled(false);
        }
    }

    /**
     * needFinish is true only from the save button. The introduction result calls this with false
     * so the user stays on the screen.
     */
    private void submitInfo(final boolean needFinish) {
        if (familyInfo == null) return;
        // An empty nickname stops the submit with a toast, before anything in the model is
        // changed.
        if (TextUtils.isEmpty(familyName.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_new_nickname);
            return;
        }
        familyInfo.getBaby().setBabyNick(familyName.getText().toString());
        PromptUtils.showWaitDialog(this, getString(R.string.loading));
        if (newAvatar != null) {
            familyInfo.getBaby().setAvatar(newAvatar);
        }
        BabyApi.update(UserInfoUtils.getAccessToken(), familyInfo.getBaby())
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        // When the edited baby is the currently selected family, its data is saved
                        // locally and event 5 is posted. Otherwise event 6 is posted. Both carry
                        // the updated familyInfo.
                        if (familyInfo.getBaby().get_id() == UserInfoUtils.getCurrentFamilyId()) {
                            UserInfoUtils.saveCurrentFamilyData(familyInfo);
                            EventBusUtils.build(5)
                                    .put("familyInfo", familyInfo)
                                    .post();
                        } else {
                            EventBusUtils.build(6)
                                    .put("familyInfo", familyInfo)
                                    .post();
                        }
                        PromptUtils.showToast(R.string.replace_baby_Info_success);
                        PromptUtils.dismissWaitDialog();
                        if (needFinish) {
                            finish();
                        }
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        // The screen stays open and the edits stay in familyInfo, so a later save
                        // sends them again.
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(getString(R.string.replace_family_Info_failed) + result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

}
