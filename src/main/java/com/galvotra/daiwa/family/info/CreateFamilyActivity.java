/*
 * Collects a nickname, birthday and family type, then creates a new family record on the server.
 * onCreate prefills the birthday fields with today's date. The "other" type radio round-trips
 * through FamilyTypeActivity, and onActivityResult writes the chosen type back into that radio's
 * label. Confirm runs buildNewFamilyInfo, which validates the input and fills createFamilyInfo.
 * requestCreateFamily then sends it and, on success, posts an event and opens the family list.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.TimeStampUtils;

/**
 * 创建宝宝页面
 */
public class CreateFamilyActivity extends BaseActivity implements View.OnClickListener {

    private EditText familyNick;
    private EditText familyBirthdayYear;
    private EditText familyBirthdayMonth;
    private EditText familyBirthdayDay;
    /**
     * One request object is reused across confirm attempts; each attempt overwrites its nick,
     * birthday, relation and trade before sending.
     */
    private BabyResult createFamilyInfo = new BabyResult();
    private RadioButton familyTypeFamily;
    private RadioButton familyTypeOther;

    /**
     * Links the FamilyTypeActivity launch in onClick to the branch that handles its result in
     * onActivityResult.
     */
    private static final int FAMILY_TYPE_REQUEST_CODE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_family);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        familyNick = findViewById(R.id.create_family_nick_edit);
        familyBirthdayYear = findViewById(R.id.create_family_birthday_year_edit);
        familyBirthdayMonth = findViewById(R.id.create_family_birthday_month_edit);
        familyBirthdayDay = findViewById(R.id.create_family_birthday_day_edit);
        // Year, month and day are each taken from a separate currentTimeMillis call, so the form
        // opens showing today's date.
        familyBirthdayYear.setText(TimeStampUtils.getYear(System.currentTimeMillis()) + "");
        familyBirthdayMonth.setText(TimeStampUtils.getMonth(System.currentTimeMillis()) + "");
        familyBirthdayDay.setText(TimeStampUtils.getDay(System.currentTimeMillis()) + "");
        familyTypeFamily = findViewById(R.id.create_family_type_family);
        familyTypeOther = findViewById(R.id.create_family_type_other);
        familyTypeOther.setOnClickListener(this);
        findViewById(R.id.create_family_nick).setOnClickListener(this);
        findViewById(R.id.create_family_type_other).setOnClickListener(this);
        findViewById(R.id.create_family_confirm).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests made with FAMILY_TYPE_REQUEST_CODE are handled here.
        switch (requestCode) {
            case FAMILY_TYPE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String familyType = data.getStringExtra("familyType");
                    // A non-empty returned type becomes the label of the "other" radio, and
                    // buildNewFamilyInfo later reads that label as the trade. An empty result
                    // checks the family radio again instead.
                    if (!TextUtils.isEmpty(familyType)) {
                        familyTypeOther.setText(familyType);
                    } else {
                        familyTypeFamily.setChecked(true);
                    }
                } else {
                    // On cancel, if the "other" radio still shows the default label, no custom
                    // type was ever chosen, so the selection falls back to the family radio.
                    if (familyTypeOther.getText().toString().equals(getString(R.string.other))) {
                        familyTypeFamily.setChecked(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.create_family_nick:
                // Focuses the nickname field, moves the cursor to the end of its text and opens
                // the soft keyboard, so tapping anywhere on the row starts editing.
                familyNick.requestFocus();
                familyNick.setSelection(familyNick.length());
                InputMethodManager inputManager = (InputMethodManager) familyNick.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(familyNick, 0);
                break;
            case R.id.create_family_type_other:
                // Passes null while the label still reads the default "other" text, so
                // FamilyTypeActivity is only given a real previous choice. The mode argument is 1
                // here, while the edit screen passes 2.
                FamilyTypeActivity.startFamilyTypeActivity(
                        this,
                        familyTypeOther.getText().toString().equals(getString(R.string.other)) ? null : familyTypeOther.getText().toString(),
                        1,
                        FAMILY_TYPE_REQUEST_CODE);
                break;
            case R.id.create_family_confirm:
                buildNewFamilyInfo();
                break;
        }
    }

    /**
     * Checks run in order: nickname present, then all three birthday fields present, then month
     * range, then day range, then a date that is not in the future. The first failure shows its
     * toast and stops.
     */
    private void buildNewFamilyInfo() {
        if (TextUtils.isEmpty(familyNick.getText())) {
            PromptUtils.showToast(R.string.please_input_family_nick);
            return;
        }
        if (TextUtils.isEmpty(familyBirthdayYear.getText()) || TextUtils.isEmpty(familyBirthdayMonth.getText()) || TextUtils.isEmpty(familyBirthdayDay.getText())) {
            PromptUtils.showToast(R.string.please_input_family_birthday);
            return;
        }
        int year = Integer.parseInt(familyBirthdayYear.getText().toString());
        // The month is entered as 1 to 12 and stored zero-based, so entering 3 gives 2. The range
        // check below is therefore 0 to 11.
        int month = Integer.parseInt(familyBirthdayMonth.getText().toString()) - 1;
        int day = Integer.parseInt(familyBirthdayDay.getText().toString());
        if (month < 0 || month > 11) {
            PromptUtils.showToast(R.string.please_input_right_month);
            return;
        }
        // The day is checked only against 1 to 31, not against the length of the chosen month.
        if (day < 1 || day > 31) {
            PromptUtils.showToast(R.string.please_input_right_day);
            return;
        }
        long birthTime = TimeStampUtils.getZeroTime(year, month, day);
        // A birthday later than the current time is rejected. Today's prefilled date passes as
        // long as getZeroTime resolves it to a moment no later than now.
        if (birthTime > System.currentTimeMillis()) {
            PromptUtils.showToast(R.string.please_input_right_time);
            return;
        }
        createFamilyInfo.setBabyNick(familyNick.getText().toString());
        createFamilyInfo.setBirthDay(birthTime);
        // Every family created here records the user's relation as the guardian string resource.
        createFamilyInfo.setRelation(getString(R.string.guardian));
        // The trade comes from the text of whichever radio is checked. For "other" that text is
        // the custom type returned from FamilyTypeActivity.
        TextView familyType = familyTypeFamily.isChecked() ? familyTypeFamily : familyTypeOther;
        createFamilyInfo.setTrade(familyType.getText().toString());
        // Disables confirm so a second tap cannot send a duplicate create. Only the failure
        // callback enables it again.
        findViewById(R.id.create_family_confirm).setEnabled(false);
        requestCreateFamily();
    }

    private void requestCreateFamily() {
        BabyApi.create(UserInfoUtils.getAccessToken(), createFamilyInfo)
                .enqueue(new RequestCallback<FamilyInfoResult>() {
                    @Override
                    public void onRequestSucceed(FamilyInfoResult result) {
                        // Posts event key 47 carrying the new baby's id and isJoin = true, then
                        // opens FamilyListActivity with argument 1.
                        PromptUtils.showToast(R.string.create_family_success);
                        EventBusUtils.build(47)
                                .put("familyId", result.getData().getBaby().get_id())
                                .put("isJoin", true)
                                .post();
                        FamilyListActivity.startFamilyListActivity(CreateFamilyActivity.this, 1);
                    }

                    @Override
                    public void onRequestFail(FamilyInfoResult result) {
                        // Re-enables confirm so the user can retry, and shows the server's
                        // message.
                        findViewById(R.id.create_family_confirm).setEnabled(true);
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }
}
