/*
 * Shows the current baby's profile (avatar, nickname, sex, birth date and birth time) and lets the
 * user edit and save it. The profile is fetched from BabyApi using the id of the baby cached under
 * "current_baby" and kept in mResult, which every later step reads and changes. Choices from the
 * sex, birthday and birth-time dialogs and the avatar upload arrive as EventBus messages;
 * onEventMainThread writes them into mResult, and refresh() redraws the views from it. The save
 * button sends the whole mResult to the server, then posts key 18 and updates the cache. EventBus
 * registration in onCreate is paired with unregistering in onDestroy.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.dialog.ReplaceBirthdayDialog;
import com.galvotra.daiwa.dialog.ReplaceSexDialog;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyInfoResult;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.plan.ReplaceBirthTimeDialog;
import com.galvotra.daiwa.user.UpdateAvatarHelp;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.CacheUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.Subscribe;

public class BabyInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText mBabyNick;
    private TextView mBabySex;
    private TextView mBabyBirthday;
    private TextView mBabyBirthTime;
    private ImageView mBabyAvatar;
    private RelativeLayout mAvatarLayout;
    private RelativeLayout mSexLayout;
    private RelativeLayout mBirthdayLayout;
    private RelativeLayout mBirthTimeLayout;

    private ReplaceSexDialog mReplaceSexDialog;
    private ReplaceBirthdayDialog mReplaceBirthdayDialog;
    private ReplaceBirthTimeDialog mReplaceBirthTimeDialog;

    /**
     * Null until the profile request succeeds; the event handler, refresh() and submitBabyInfo()
     * all branch on this.
     */
    private BabyResult mResult;
    private UpdateAvatarHelp mAvatarHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info);

        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_hold_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        EventBusUtils.register(this);

        mBabyAvatar = (ImageView) findViewById(R.id.baby_info_avatar_img);
        mBabyNick = (EditText) findViewById(R.id.baby_info_nickname_text);
        mBabySex = (TextView) findViewById(R.id.baby_info_sex_text);
        mBabyBirthday = (TextView) findViewById(R.id.baby_info_birthday_text);
        mBabyBirthTime = (TextView) findViewById(R.id.baby_info_birth_time_text);

        mAvatarLayout = (RelativeLayout) findViewById(R.id.baby_info_avatar);
        mSexLayout = (RelativeLayout) findViewById(R.id.baby_info_sex);
        mBirthdayLayout = (RelativeLayout) findViewById(R.id.baby_info_birthday);
        mBirthTimeLayout = (RelativeLayout) findViewById(R.id.baby_info_birth_time);

        mAvatarLayout.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mBirthTimeLayout.setOnClickListener(this);

        BabyResult current = UserUtils.getCurrentBabyInfo();
        // The avatar helper takes its baby id from UserUtils.getCurrentBabyInfo() and falls back
        // to 0 when none is set, whereas refreshBabyInfo() reads the id from the object cache.
        mAvatarHelp = new UpdateAvatarHelp(this, 0, current == null ? 0 : current.get_id(), UpdateAvatarHelp.UPDATE_FAMILY_AVATAR);

        // refresh() is not called here, so the rows keep their default layout state until the
        // request succeeds; with no cached baby, no request is made at all.
        refreshBabyInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    /**
     * Keys: 8 sex, 9 date as year, month, day, 89 time as hour, minute, 23 new avatar, 24 avatar
     * error. Cases 8, 9, 89 and 23 are ignored until mResult has loaded. Every other message,
     * including unknown keys, ends in refresh().
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        if (mResult == null && message.getKey() != 24) {
            return;
        }
        switch (message.getKey()) {
            case 8:
                // The value is cast to Integer; refresh() shows 1 as boy and any other value as
                // girl.
                mResult.setSex((Integer) message.getMessage());
                break;
            case 9:
                List<Integer> date = (List<Integer>) message.getMessage();
                // The picked year, month and day are merged into the existing birth timestamp with
                // -1 passed for hour and minute, while case 89 passes 0 for the three date parts
                // instead.
                long dateTimestamp = TimeStampUtils.getModifyTimestamp(mResult.getBirthDay(), date.get(0), date.get(1), date.get(2), -1, -1);
                mResult.setBirthDay(dateTimestamp);
                break;
            case 89:
                List<Integer> time = (List<Integer>) message.getMessage();
                // Date and time share the single birthDay timestamp, so both cases rewrite the
                // same field.
                long timeTimestamp = TimeStampUtils.getModifyTimestamp(mResult.getBirthDay(), 0, 0, 0, time.get(0), time.get(1));
                mResult.setBirthDay(timeTimestamp);
                break;
            case 23:
                mResult.setAvatar(((StringResult) message.getMessage()).getData());
                break;
            case 24:
                PromptUtils.showToast(((StringResult) message.getMessage()).getErrorMsg());
                break;
        }
        // The typed nickname is copied into mResult before refresh(), because refresh() rewrites
        // the EditText from mResult; without this step, unsaved typing would be lost whenever any
        // dialog or avatar event arrives.
        if (mResult != null) {
            mResult.setBabyNick(mBabyNick.getText().toString());
        }
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_hold_btn:
                submitBabyInfo();
                break;
            case R.id.baby_info_avatar:
                // Uses UPDATE_FAMILY_AVATAR as the request code so that the picked photo comes
                // back through onActivityResult to mAvatarHelp.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, UpdateAvatarHelp.UPDATE_FAMILY_AVATAR);
                break;
            case R.id.baby_info_sex:
                // Each dialog is created on the first tap, and the same instance is reopened after
                // that.
                if (mReplaceSexDialog == null) {
                    mReplaceSexDialog = new ReplaceSexDialog(this);
                }
                mReplaceSexDialog.show();
                break;
            case R.id.baby_info_birthday:
                if (mReplaceBirthdayDialog == null) {
                    mReplaceBirthdayDialog = new ReplaceBirthdayDialog(this);
                }
                mReplaceBirthdayDialog.show();
                break;
            case R.id.baby_info_birth_time:
                if (mReplaceBirthTimeDialog == null) {
                    mReplaceBirthTimeDialog = new ReplaceBirthTimeDialog(this, 0);
                }
                mReplaceBirthTimeDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking the request code, so the helper has to pick
        // out its own.
        mAvatarHelp.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Redraws every field from mResult and locks controls according to its flag. Flag 0 leaves
     * everything editable; 1 disables all four rows and makes the nickname unfocusable; 2 only
     * makes the birthday and birth-time rows unclickable; any other value disables the four rows
     * but keeps the nickname editable. Controls are only ever disabled here, never re-enabled.
     */
    private void refresh() {
        if (mResult != null) {
            GlideAttach.loadCircleTransForm(this, mBabyAvatar, mResult.getAvatar(), R.mipmap.img_user_default_avatar);
            mBabyNick.setText(mResult.getBabyNick());
            mBabySex.setText(mResult.getSex() == 1 ? R.string.boy : R.string.girl);
            // Both labels are formatted from the same birthDay timestamp: this one as a
            // year-month-day date, the next as 24-hour time.
            mBabyBirthday.setText(TimeStampUtils.timeStampToString("yyyy年MM月dd日", mResult.getBirthDay()));
            mBabyBirthTime.setText(TimeStampUtils.timeStampToString("HH:mm", mResult.getBirthDay()));

            if (mResult.getFlag() != 0) {
                if (mResult.getFlag() == 1) {
                    mAvatarLayout.setEnabled(false);
                    mSexLayout.setEnabled(false);
                    mBirthdayLayout.setEnabled(false);
                    mBabyNick.setFocusable(false);
                    mBabyNick.setFocusableInTouchMode(false);
                    mBirthTimeLayout.setEnabled(false);
                } else if (mResult.getFlag() == 2) {
                    mBirthdayLayout.setClickable(false);
                    mBirthTimeLayout.setClickable(false);
                } else {
                    mAvatarLayout.setEnabled(false);
                    mSexLayout.setEnabled(false);
                    mBirthdayLayout.setEnabled(false);
                    mBirthTimeLayout.setEnabled(false);
                }
            }
        } else {
            mAvatarLayout.setEnabled(false);
            mSexLayout.setEnabled(false);
            mBirthdayLayout.setEnabled(false);
            mBirthTimeLayout.setEnabled(false);
        }
    }

    private void refreshBabyInfo() {
        // With nothing cached under "current_baby", no request is sent, mResult stays null, and
        // saving only shows the wait message.
        BabyResult result = CacheUtils.getObjectCache().get("current_baby", null);
        if (result != null) {
            // The numeric id is turned into a string by concatenation.
            BabyApi.requestBabyInfo(result.get_id() + "", UserUtils.getAccessToken()).execute(new RequestCallback<BabyInfoResult>() {
                @Override
                public void onRequestSuccess(BabyInfoResult dataResult) {
                    // The server's copy replaces mResult wholesale, discarding any edits already
                    // made.
                    mResult = dataResult.getData();
                    refresh();
                }

                @Override
                public void onRequestFailure(BabyInfoResult dataResult) {
                    PromptUtils.showToast(dataResult.getErrorMsg());
                }
            });
        }
    }

    private void submitBabyInfo() {
        if (mResult == null) {
            PromptUtils.showToast(R.string.wait_baby_info_load);
        } else if (mResult.getFlag() == 1) {
            PromptUtils.showToast(R.string.can_not_reset_baby_info);
        } else {
            // An empty nickname is rejected before any request is made; otherwise the latest text
            // is copied in so that the request carries it.
            if (mBabyNick.getText() != null && !TextUtils.isEmpty(mBabyNick.getText().toString())) {
                mResult.setBabyNick(mBabyNick.getText().toString());
                BabyApi.requestUpdateBabyInfo(UserUtils.getAccessToken(), mResult).execute(new RequestCallback<BabyInfoResult>() {
                    @Override
                    public void onRequestSuccess(BabyInfoResult dataResult) {
                        PromptUtils.showToast(R.string.replace_baby_Info_success);
                        // Key 18 carries the full server response to other subscribers, and the
                        // cache is rewritten so that later reads of "current_baby" get the saved
                        // profile.
                        EventBusUtils.post(18, dataResult);
                        CacheUtils.getObjectCache().add("current_baby", dataResult.getData());
                    }

                    @Override
                    public void onRequestFailure(BabyInfoResult dataResult) {
                        // The server's error text is appended to the failure message.
                        PromptUtils.showToast(getString(R.string.replace_baby_Info_failed) + dataResult.getErrorMsg());
                    }
                });
            } else {
                PromptUtils.showToast(R.string.please_replace_baby_nick);
            }
        }
    }
}
