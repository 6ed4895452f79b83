/*
 * Collects a new baby's nickname, sex, birth way, guardian relation and birth date and time, then
 * saves it through BabyApi. Button clicks write directly into one BabyResult. The date and time
 * pickers are dialogs whose choices come back as EventBus messages and are merged into that same
 * object's birthday stamp. Submitting validates the fields in order, posts the object with the
 * user's access token, stores the returned baby as current and opens MainActivity. Picker results
 * only arrive while the activity is registered on the bus, from onCreate to onDestroy.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.dialog.ReplaceBirthdayDialog;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.SaveBabyResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.plan.ReplaceBirthTimeDialog;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设置宝宝信息
 */
public class SetBabyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Baby record built on this screen. It starts new in onCreate and each option click overwrites
     * one field; submitBabyInfo treats a sex or birth way of 0 and an empty relation as not chosen
     * yet.
     */
    private BabyResult createBabyInfo;

    private EditText mBabyNick;
    private TextView mBabyBirthdayText;
    private RelativeLayout mBabyBirthDay;

    private ReplaceBirthdayDialog mReplaceBirthdayDialog;

    private TextView mBabyBirthTimeText;
    private RelativeLayout mBabyBirthTime;

    private ReplaceBirthTimeDialog mReplaceBirthTimeDialog;

    private RadioButton mMather;
    private RadioButton mFather;
    private RadioButton mBoy;
    private RadioButton mGirl;
    private RadioButton mEutocia;
    private RadioButton mCesarean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_baby_info);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        mBabyNick = (EditText) findViewById(R.id.baby_nickname);
        mBabyBirthdayText = (TextView) findViewById(R.id.baby_birthday_text);
        mBabyBirthDay = (RelativeLayout) findViewById(R.id.baby_birthday);
        mBabyBirthTimeText = (TextView) findViewById(R.id.baby_birth_time_text);
        mBabyBirthTime = (RelativeLayout) findViewById(R.id.baby_birthday_time);
        mMather = (RadioButton) findViewById(R.id.mather);
        mFather = (RadioButton) findViewById(R.id.father);
        mBoy = (RadioButton) findViewById(R.id.boy);
        mGirl = (RadioButton) findViewById(R.id.girl);
        mEutocia = (RadioButton) findViewById(R.id.eutocia);
        mCesarean = (RadioButton) findViewById(R.id.cesarean);

        findViewById(R.id.confirm_baby_info).setOnClickListener(this);

        mBabyBirthDay.setOnClickListener(this);
        mBabyBirthTime.setOnClickListener(this);
        mBoy.setOnClickListener(this);
        mGirl.setOnClickListener(this);
        mMather.setOnClickListener(this);
        mFather.setOnClickListener(this);
        mEutocia.setOnClickListener(this);
        mCesarean.setOnClickListener(this);

        createBabyInfo = new BabyResult();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage event) {
        List<Integer> data;
        long time;
        switch (event.getKey()) {
            // birthday date picked: year, month, day
            case 9:
                // Both picker cases pass the current birthDay stamp as the base, so date and time
                // edits land in the one field. This case fills list indices 0 to 2 into the date
                // slots and passes -1 in the hour and minute slots.
                data = (List<Integer>) event.getMessage();
                time = TimeStampUtils.getModifyTimestamp(createBabyInfo.getBirthDay(), data.get(0), data.get(1), data.get(2), -1, -1);
                createBabyInfo.setBirthDay(time);
                mBabyBirthdayText.setText(TimeStampUtils.timeStampToString("yyyy年MM月dd日", createBabyInfo.getBirthDay()));
                break;
            // birth time picked: hour, minute
            case 89:
                data = (List<Integer>) event.getMessage();
                // Here the date slots get 0, and list indices 0 and 1 supply hour and minute; the
                // time label shows only the HH:mm part of the stamp.
                time = TimeStampUtils.getModifyTimestamp(createBabyInfo.getBirthDay(), 0, 0, 0, data.get(0), data.get(1));
                createBabyInfo.setBirthDay(time);
                mBabyBirthTimeText.setText(TimeStampUtils.timeStampToString("HH:mm", createBabyInfo.getBirthDay()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.baby_birthday:
                // Dialogs are created on the first tap and reused afterwards, here and for the
                // birth-time dialog below.
                if (mReplaceBirthdayDialog == null) {
                    mReplaceBirthdayDialog = new ReplaceBirthdayDialog(this);
                }
                mReplaceBirthdayDialog.show();
                break;
            case R.id.baby_birthday_time:
                if (mReplaceBirthTimeDialog == null) {
                    mReplaceBirthTimeDialog = new ReplaceBirthTimeDialog(this, 0);
                }
                mReplaceBirthTimeDialog.show();
                break;
            case R.id.mather:
                // The relation is stored as the localized display string from resources, not as a
                // code, so the saved text follows the device language.
                createBabyInfo.setRelation(getString(R.string.mather));
                break;
            case R.id.father:
                createBabyInfo.setRelation(getString(R.string.father));
                break;
            case R.id.boy:
                // The boy button sets sex 1 and the girl button sets 2; 0 stays the unset marker.
                createBabyInfo.setSex(1);
                break;
            case R.id.girl:
                createBabyInfo.setSex(2);
                break;
            case R.id.eutocia:
                // Birth-way codes sent are 1 for this button and 3 for the cesarean one; 0 remains
                // the unset marker checked on submit.
                createBabyInfo.setBirthWay(1);
                break;
            case R.id.cesarean:
                createBabyInfo.setBirthWay(3);
                break;
            case R.id.confirm_baby_info:
                submitBabyInfo();
                break;

        }
    }

    /**
     * Checks required input in a fixed order: nickname, sex, birth way, relation, then birthday.
     * It shows a toast for the first missing item and stops there. Birth time is not required, so
     * a record with only a date passes.
     */
    private void submitBabyInfo() {
        if (mBabyNick.getText() == null || TextUtils.isEmpty(mBabyNick.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_baby_nick);
            return;
        }

        if (createBabyInfo.getSex() == 0) {
            PromptUtils.showToast(R.string.please_input_baby_sex);
            return;
        }

        if (createBabyInfo.getBirthWay() == 0) {
            PromptUtils.showToast(R.string.please_input_baby_birth_way);
            return;
        }

        if (TextUtils.isEmpty(createBabyInfo.getRelation())) {
            PromptUtils.showToast(R.string.please_input_baby_relation);
            return;
        }

        // The birthday is judged by its label text, which only the date-picker event fills in.
        if (mBabyBirthdayText.getText() == null || TextUtils.isEmpty(mBabyBirthdayText.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_baby_birthday);
            return;
        }
        // The nickname lives only in the EditText until here and is copied into the record just
        // before sending.
        createBabyInfo.setBabyNick(mBabyNick.getText().toString());
        BabyApi.requestSaveBaby(UserUtils.getAccessToken(), createBabyInfo)
                .execute(new RequestCallback<SaveBabyResult>() {
                    @Override
                    public void onRequestSuccess(SaveBabyResult dataResult) {
                        PromptUtils.showToast(R.string.set_baby_info_success);
                        // The server's returned baby, not the local createBabyInfo, becomes the
                        // current baby, so the rest of the app sees what the server stored.
                        UserUtils.setCurrentBabyInfo(dataResult.getData());
                        // finish() is not called, so this screen stays on the back stack behind
                        // MainActivity.
                        startActivity(new Intent(SetBabyInfoActivity.this, MainActivity.class));
                    }

                    @Override
                    public void onRequestFailure(SaveBabyResult dataResult) {
                        // On failure the record and inputs are left as entered, so the user can
                        // correct them and submit again.
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }
}
