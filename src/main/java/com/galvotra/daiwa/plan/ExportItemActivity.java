/*
 * Lets the user pick a date range and a filter for exporting a family member's plan, and checks
 * that range against limits taken from the birthday extra. The filter is either all tasks or only
 * completed ones. Tapping a date sets changeDateIndex and opens the shared SelectDateDialog. Its
 * callback, selectDateValue, writes the chosen day into startTime or endTime and keeps the two
 * dates within about a month of each other. When the export request succeeds, the result, range,
 * type and nicknames are passed as extras to ExportResultActivity.
 */
package com.galvotra.daiwa.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.SelectDateDialog;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.ExportTasksResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.TimeStampUtils;

public class ExportItemActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener ,SelectDateDialog.SelectDateValueCallback {
    private TextView startDate;
    private TextView endDate;
    private RadioButton conditionComplete;
    private RadioButton conditionAll;
    private SelectDateDialog selectDateDialog;
    private long startTime;
    private long endTime;
    /**
     * Which date the open calendar is editing: 1 means start and 2 means end; both
     * showCalendarDialog and selectDateValue branch on this value.
     */
    private int changeDateIndex = 0;
    /**
     * Starts as EXPORT_TYPE_ALL, but onCreate checks the complete button, and that change can
     * switch this to EXPORT_TYPE_COMPLETE through onCheckedChanged.
     */
    private int exportType = 0;
    public static final int EXPORT_TYPE_ALL = 0;
    public static final int EXPORT_TYPE_COMPLETE = 1;
    private long birthday;
    private long familyId;

    private String relationNickName;

    private String familyNick;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_item);
        // If the extra is missing, birthday stays 0, and that value then sets the lower and upper
        // limits in getExportData.
        birthday = getIntent().getLongExtra("birthday",0);
        familyId = getIntent().getLongExtra("familyId",0);
        relationNickName = getIntent().getStringExtra("relationNickName");
        familyNick = getIntent().getStringExtra("familyNick");

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());

        startDate = (TextView)findViewById(R.id.export_start_date);
        endDate = (TextView)findViewById(R.id.export_end_date);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);


        conditionComplete = (RadioButton) findViewById(R.id.export_condition_complete);
        conditionAll = (RadioButton) findViewById(R.id.export_condition_all);
        conditionComplete.setOnCheckedChangeListener(this);
        conditionAll.setOnCheckedChangeListener(this);
        // Called after both listeners are attached, so that if this changes the checked state,
        // onCheckedChanged records the matching exportType.
        conditionComplete.setChecked(true);


        findViewById(R.id.export_confirm).setOnClickListener(this);


        // default range: the day before yesterday to yesterday
        endTime = TimeStampUtils.getTimeStampTodayBegin() - 86400000L;
        // Both defaults are day starts, because whole days are subtracted from the start of today;
        // getExportData relies on this when it adds one day to endTime.
        startTime = endTime - 86400000L;
        startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime));
        endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.id_return:
                finish();
                break;
            case R.id.export_start_date:
                changeDateIndex = 1;
                showCalendarDialog();
                break;
            case R.id.export_end_date:
                changeDateIndex = 2;
                showCalendarDialog();
                break;
            case R.id.export_confirm:
                getExportData();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId())
        {
            case R.id.export_condition_all:
                if(isChecked)
                {
                    exportType = EXPORT_TYPE_ALL;
                }
                break;
            case R.id.export_condition_complete:
                if(isChecked)
                {
                    exportType = EXPORT_TYPE_COMPLETE;
                }
                break;
        }
    }

    private void showCalendarDialog(){

        // The dialog is built once and reused, so each later tap reopens the same dialog with the
        // current start or end preselected.
        if(selectDateDialog == null)
        {
            selectDateDialog = new SelectDateDialog(this,200,100,this);
        }


        if(changeDateIndex == 1)
        {
            selectDateDialog.show(startTime);
        }
        else if(changeDateIndex == 2)
        {
            selectDateDialog.show(endTime);
        }
    }


    private void getExportData()
    {
        // Equal dates pass this check and give a one-day export.
        if(endTime < startTime)
        {
            PromptUtils.showToast(R.string.end_an_not_greater_than_start);
            return;
        }

        long minAge = TimeStampUtils.getZeroTime(birthday);

        // The lower bound is the start of the birthday; the upper bound comes from
        // UserUtils.getMaxAgeTime.
        long maxAge = UserUtils.getMaxAgeTime(birthday);

        // completed tasks can only be exported up to yesterday
        if((exportType == EXPORT_TYPE_COMPLETE)
                &&  (maxAge >= (TimeStampUtils.getTimeStampTodayBegin() - 86400000L)))
        {
            maxAge = TimeStampUtils.getTimeStampTodayBegin() - 86400000L;
        }


        final String maxAgeDate = TimeStampUtils.timeStampToString("yyyy-MM-dd",maxAge);
        final String minAgeDate = TimeStampUtils.timeStampToString("yyyy-MM-dd",minAge);

        // The whole chosen range must lie inside minAge to maxAge; otherwise a toast gives the
        // allowed range and no request is sent.
        if(((startTime < minAge) || (endTime > maxAge)))
        {
            if(exportType == EXPORT_TYPE_COMPLETE)
            {
                // Example: with a birthday of today, minAge is today's start; if the cap above
                // applies, maxAge becomes yesterday's start, which is below minAge, so there is
                // nothing to export yet.
                if(maxAge < minAge)
                {
                    PromptUtils.showToast(R.string.tomorrow_can_export);
                }
                else
                {
                    PromptUtils.showToast(getString(R.string.export_complete_range,minAgeDate,maxAgeDate));
                }
            }
            else
            {
                PromptUtils.showToast(getString(R.string.export_all_range_new,minAgeDate));
            }

            return;
        }



        // The request's end is endTime plus one day, which is the start of the following day, so
        // the selected end day is included; a range of the 1st to the 3rd is sent as the 1st up to
        // the start of the 4th.
        TasksApi.export(UserInfoUtils.getAccessToken(),
                familyId,startTime,endTime+86400000L,exportType).enqueue(new RequestCallback<ExportTasksResult>() {
            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(ExportTasksResult tasksResultData) {

            }

            @Override
            public void onRequestSucceed(ExportTasksResult data) {
                Intent intent = new Intent(ExportItemActivity.this,ExportResultActivity.class);
                intent.putExtra("dataResult",data);
                // The forwarded endTime is the last selected day, without the extra day added for
                // the request.
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                intent.putExtra("exportType",exportType);
                intent.putExtra("relationNickName",relationNickName);
                intent.putExtra("familyNick",familyNick);
                startActivity(intent);
            }
        });

    }

    @Override
    public void selectDateValue(long dateValue) {
        // Each picked date is cut to the start of its day, so the stored dates stay on day
        // boundaries and the one-day arithmetic elsewhere holds.
        dateValue = TimeStampUtils.getZeroTime(dateValue);
        switch (changeDateIndex)
        {
            case 1:
                // Choosing a start moves the end when the end lies beyond one day before
                // getNextMonthTime(start), or before the new start. Example: if getNextMonthTime
                // gives the same date a month later, a start of 10 March with an end of 20 April
                // resets the end to 9 April.
                if((endTime > TimeStampUtils.getNextMonthTime(dateValue) - 86400000L)
                        || (dateValue > endTime))
                {
                    endTime = TimeStampUtils.getNextMonthTime(dateValue) - 86400000L;
                    endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime));
                }
                startTime = dateValue;
                startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime));

                break;
            case 2:
                // This mirrors the start case: the start is set to one day after
                // getLastMonthTime(end) when it is earlier than that or later than the new end,
                // which keeps the range within about a month.
                if((startTime < TimeStampUtils.getLastMonthTime(dateValue) + 86400000L)
                        || (dateValue < startTime))
                {
                    startTime = TimeStampUtils.getLastMonthTime(dateValue) + 86400000L;
                    startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime));
                }
                endTime = dateValue;
                endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime));
                break;
        }
    }
}
