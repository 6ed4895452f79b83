/*
 * Screen for entering one family record of the type given in the "recordType" extra, for the
 * family in "familyId". The user picks a date, a time and a value through dialogs that call back
 * into this activity. The activity keeps the combined moment in timestamp and the raw value in
 * value. Saving passes both to FamilyRecordUtils.addRecord. On success the new record list goes
 * back to the caller as the activity result; on failure the save button is re-enabled.
 */
package com.galvotra.daiwa.familyRecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.SelectDateDialog;
import com.galvotra.daiwa.SelectTimeDialog;
import com.galvotra.daiwa.familyRecord.headCir.AddHeadCirDialog;
import com.galvotra.daiwa.familyRecord.height.AddHeightDialog;
import com.galvotra.daiwa.familyRecord.milkBulk.AddMilkBulkDialog;
import com.galvotra.daiwa.familyRecord.temperature.AddTemperatureDialog;
import com.galvotra.daiwa.familyRecord.waterBulk.AddWaterBulkDialog;
import com.galvotra.daiwa.familyRecord.weight.AddWeightDialog;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class AddRecordActivity extends BaseActivity implements View.OnClickListener,
        SelectDateDialog.SelectDateValueCallback,SelectTimeDialog.SelectTimeValueCallback,
        FamilyRecordUtils.SelectRecordCallback,FamilyRecordUtils.AddRecordCallback{
    private int recordType;
    private SelectDateDialog selectDateDialog;
    private SelectTimeDialog selectTimeDialog;
    /**
     * Starts at the moment the screen opens, so date and time are prefilled. Each picker keeps the
     * other half of this value.
     */
    private long timestamp = System.currentTimeMillis();
    private TextView dateTextView;
    private TextView timeTextView;
    private TextView valueTextView;
    private long familyId;
    private FamilyRecordUtils recordUtils;
    /**
     * Raw string from the value dialog, sent unchanged to addRecord; the view shows a formatted
     * copy instead.
     */
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_records);
        // A missing extra yields 0, which every switch below treats as type 0.
        recordType = getIntent().getIntExtra("recordType",0);
        familyId = getIntent().getLongExtra("familyId",0);
        // Must run before any save so that addRecordSuccess and addRecordFail reach this activity.
        recordUtils = new FamilyRecordUtils(recordType);
        recordUtils.setAddRecordCallback(this);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(recordUtils.getTitleStr(this));
        ((TextView)findViewById(R.id.id_right_text_btn)).setText(R.string.hold);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.add_record_date).setOnClickListener(this);
        findViewById(R.id.add_record_time).setOnClickListener(this);
        findViewById(R.id.add_record_value).setOnClickListener(this);
        dateTextView = (TextView) findViewById(R.id.record_date_value);
        timeTextView = (TextView) findViewById(R.id.record_time_value);
        valueTextView = (TextView) findViewById(R.id.record_value);
        ((TextView)findViewById(R.id.record_value_name)).setText(recordUtils.getValueName(this));
        setDateAndTimeTextViewShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // Saving needs a non-zero timestamp and shown date and time, then a shown value.
                // Either gap aborts with a toast before any request is sent.
                if(timestamp == 0||TextUtils.isEmpty(dateTextView.getText())||TextUtils.isEmpty(timeTextView.getText())){
                    PromptUtils.showToast(R.string.please_complement_record_time);
                    return;
                }
                if(TextUtils.isEmpty(valueTextView.getText())){
                    PromptUtils.showToast(R.string.please_complement_record);
                    return;
                }
                // Disabling the button blocks repeat submits while the request runs. Only
                // addRecordFail re-enables it, because success finishes the activity.
                findViewById(R.id.id_right_text_btn).setEnabled(false);
                PromptUtils.showWaitDialog(this,R.string.loading);
                recordUtils.addRecord(familyId,value,timestamp);
                break;
            case R.id.add_record_date:
                // Each picker dialog is created on first use and reused afterwards, and always
                // opens at the current timestamp.
                if(selectDateDialog == null){
                    selectDateDialog = new SelectDateDialog(this,this);
                }
                selectDateDialog.show(timestamp);
                break;
            case R.id.add_record_time:
                if(selectTimeDialog == null){
                    selectTimeDialog = new SelectTimeDialog(this,this);
                }
                selectTimeDialog.show(timestamp);
                break;
            case R.id.add_record_value:
                // Types map to value dialogs: 0 milk, 1 temperature, 2 height, 3 weight, 4 head
                // circumference, 5 water. Any other type opens nothing.
                switch (recordType){
                    case 0:
                        new AddMilkBulkDialog(this,this).show();
                        break;
                    case 2:
                        new AddHeightDialog(this,this).show();
                        break;
                    case 3:
                        new AddWeightDialog(this,this).show();
                        break;
                    case 5:
                        new AddWaterBulkDialog(this,this).show();
                        break;
                    case 1:
                        new AddTemperatureDialog(this,this).show();
                        break;
                    case 4:
                        new AddHeadCirDialog(this,this).show();
                        break;
                }
                break;
        }
    }


    @Override
    public void selectDateValue(long value) {
        // Adds getHourAndMinuteTimestamp of the current timestamp to the picked date so the chosen
        // time carries over. A moment later than now is refused, and timestamp stays unchanged.
        long time = value + TimeStampUtils.getHourAndMinuteTimestamp(timestamp);
        if(time>System.currentTimeMillis()){
            PromptUtils.showToast(R.string.cant_ex_now);
            return;
        }
        timestamp = time;
        setDateAndTimeTextViewShow();
    }

    @Override
    public void selectTimeValue(long value) {
        // Mirror of selectDateValue: getZeroTime of the current timestamp plus the picked time
        // value, with the same check against the future.
        long time = TimeStampUtils.getZeroTime(timestamp)+value;
        if(time>System.currentTimeMillis()){
            PromptUtils.showToast(R.string.cant_ex_now);
            return;
        }
        timestamp = time;
        setDateAndTimeTextViewShow();
    }

    @Override
    public void selectRecord(int type, String value) {
        // The value is stored even when type differs from recordType; in that case only the shown
        // text is left untouched.
        this.value = value;
        if(type != recordType)return;
        switch (type){
            case 1:
                valueTextView.setText(value+"度");
                break;
            case 2:
                // Height and head circumference arrive as integer tenths, so "1234" shows as 123.4
                // with the length unit. Weight arrives in thousandths, so "3500" shows as 3.5. A
                // non-integer string makes parseInt throw NumberFormatException.
                int temp = Integer.parseInt(value);
                valueTextView.setText(temp/10f+"厘米");
                break;
            case 0:
                valueTextView.setText(value+"毫升");
                break;
            case 5:
                valueTextView.setText(value+"毫升");
                break;
            case 3:
                temp = Integer.parseInt(value);
                valueTextView.setText(temp/1000f+"千克");
                break;
            case 4:
                temp = Integer.parseInt(value);
                valueTextView.setText(temp/10f+"厘米");
                break;
        }
    }

    /**
     * Both texts are rebuilt from timestamp, so they always match the moment that save will send.
     */
    private void setDateAndTimeTextViewShow(){
        dateTextView.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",timestamp));
        timeTextView.setText(TimeStampUtils.timeStampToString("HH:mm",timestamp));
    }

    @Override
    public void addRecordSuccess(List newRecordList) {
        PromptUtils.showToast(R.string.record_success);
        PromptUtils.dismissWaitDialog();
        Intent intent = new Intent();
        // Wrapped in an ArrayList so it can travel as a Serializable extra. FamilyRecordActivity
        // reads it back under the "records" key.
        intent.putExtra("records",new ArrayList(newRecordList));
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void addRecordFail(String error) {
        // Dismisses the wait dialog and lets the user retry with the same inputs.
        findViewById(R.id.id_right_text_btn).setEnabled(true);
        PromptUtils.showToast(error);
        PromptUtils.dismissWaitDialog();
    }
}
