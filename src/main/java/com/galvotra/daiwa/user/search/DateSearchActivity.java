/*
 * Lets the user pick a start and an end day, keeps the two in order as either end changes, and
 * opens the result screen named by the "collectionFlag" extra with the range as "sTime" and
 * "eTime". A tap on either date label records which end is being edited in changeDateIndex and
 * opens a shared SelectDateDialog. The dialog's selectDateValue callback writes the picked day
 * back into the matching field and label. The confirm button checks the range and forwards it,
 * adding the album extras received at launch for the photo album case.
 */
package com.galvotra.daiwa.user.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.SelectDateDialog;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.utils.TimeStampUtils;

public class DateSearchActivity extends BaseActivity implements View.OnClickListener,
        SelectDateDialog.SelectDateValueCallback {
    private TextView startDate,endDate,dateSearchName;
    private SelectDateDialog selectDateDialog;
    private int changeDateIndex = 0;//0:未改变日历，1:改变起始时间 2:改变结束时间
    private Context mContext;
    private long familyId;
    /**
     * Album flags, role and release permission are not used here; they are only passed on to the
     * photo album result screen.
     */
    private boolean isAlbum,isJoin,isAlbumLatest,isHaveReleaseNewsFeedAuth;
    private int role;
    private boolean isFeatured,isImportant;

    private String collectionFlag,title;
    /**
     * Millisecond timestamps where zero means unset: showSearchResult rejects zero, and
     * showCalendarDialog opens on the current time instead.
     */
    private long startTime,endTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_date_search);
        mContext = this;
        collectionFlag = getIntent().getStringExtra("collectionFlag");
        isFeatured = getIntent().getBooleanExtra("featured", false);
        isImportant = getIntent().getBooleanExtra("important", false);
        isAlbum = getIntent().getBooleanExtra("isAlbum", false);
        isJoin = getIntent().getBooleanExtra("isJoin", false);
        familyId = getIntent().getLongExtra("familyId", 0);
        isAlbumLatest = getIntent().getBooleanExtra("isAlbumLatest", false);
        role = getIntent().getIntExtra("role", 0);
        isHaveReleaseNewsFeedAuth = getIntent().getBooleanExtra("isHaveReleaseNewsFeedAuth",true);
        title = getIntent().getStringExtra("title");

        findViewById(R.id.id_return).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.id_title);
        textView.setText(title);

        dateSearchName = (TextView)findViewById(R.id.date_search_name);
        dateSearchName.setText(title);
        findViewById(R.id.search_confirm).setOnClickListener(this);

        startDate = (TextView) findViewById(R.id.start_date);
        endDate = (TextView) findViewById(R.id.end_date);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);

        // The range starts as today, so confirm works without opening the dialog. Both labels show
        // today's date because they are formatted from the same day-start value.
        startTime = TimeStampUtils.getTimeStampTodayBegin();
        endTime = TimeStampUtils.getTimeStampTodayEnd();

        startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", TimeStampUtils.getTimeStampTodayBegin()));
        endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", TimeStampUtils.getTimeStampTodayBegin()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.start_date:
                // The index must be set before the dialog opens, because selectDateValue reads it
                // to decide which end the picked day replaces.
                changeDateIndex =1;
                showCalendarDialog();
                break;
            case R.id.end_date:
                changeDateIndex =2;
                showCalendarDialog();
                break;
            case R.id.search_confirm:
                showSearchResult();
                break;
        }
    }

    private void showCalendarDialog(){

        // The dialog is built once and reused for both ends, and it opens on the end being edited.
        // With index 0 nothing is shown.
        if (selectDateDialog == null) {
            selectDateDialog = new SelectDateDialog(mContext, this);
        }
        if (changeDateIndex == 1){
            selectDateDialog.show(startTime==0?System.currentTimeMillis():startTime);
        } else if (changeDateIndex == 2) {
            selectDateDialog.show(endTime==0?System.currentTimeMillis():endTime);
        }
    }

    private void showSearchResult(){
        if (startTime == 0) {
            PromptUtils.showToast(R.string.please_edit_start_day);
            return;
        }

        if (endTime == 0) {
            PromptUtils.showToast(R.string.please_edit_end_day);
            return;
        }

        // Equal values pass, so a one-day range is accepted.
        if ((endTime < startTime)) {
            PromptUtils.showToast(R.string.end_an_not_greater_than_start);
            return;
        }
        // The flag picks the result screen. A flag not listed here starts nothing and leaves this
        // screen open.
        switch (collectionFlag) {
            case "family_task_collection":
                Intent intent = new Intent(DateSearchActivity.this, TaskCollectionActivity.class);
                intent.putExtra("sTime", startTime);
                intent.putExtra("eTime", endTime);
                startActivity(intent);
                break;
            case "family_circle_collection":
                Intent intent1 = new Intent(DateSearchActivity.this, FamilyCircleCollectionActivity.class);
                // The family circle screen gets a "key" extra: "createTime" when this screen was
                // opened with the collection-date title, otherwise "timestamp".
                intent1.putExtra("key", title.equals(getString(R.string.collection_date))?"createTime":"timestamp");
                intent1.putExtra("sTime", startTime);
                intent1.putExtra("eTime", endTime);
                startActivity(intent1);
                break;
            case "experience_collection":
                Intent intent2 = new Intent(DateSearchActivity.this, ExperienceCollectionActivity.class);
                intent2.putExtra("sTime", startTime);
                intent2.putExtra("eTime", endTime);
                startActivity(intent2);
                break;
            case "photo_album":
                Intent intent3 = new Intent(DateSearchActivity.this, PhotoAlbumDateSearchResultActivity.class);
                intent3.putExtra("sTime", startTime);
                intent3.putExtra("eTime", endTime);
                intent3.putExtra("featured", isFeatured);
                intent3.putExtra("important", isImportant);
                intent3.putExtra("familyId", familyId);
                // The photo album result screen also gets the current user id and every flag this
                // screen was launched with.
                intent3.putExtra("userId", UserInfoUtils.getUserId());
                intent3.putExtra("isAlbum", isAlbum);
                intent3.putExtra("isJoin", isJoin);
                intent3.putExtra("isAlbumLatest", isAlbumLatest);
                intent3.putExtra("role", role);
                intent3.putExtra("isHaveReleaseNewsFeedAuth",isHaveReleaseNewsFeedAuth);
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void selectDateValue(long dateSetTime) {
        // The local endTime shadows the field: it is getEndTime applied to the picked day's
        // zeroTime, while this.endTime still holds the current range end.
        long zeroTime = TimeStampUtils.getZeroTime(dateSetTime);
        long endTime = TimeStampUtils.getEndTime(zeroTime);
        switch (changeDateIndex){
            case 1:
                // Moving the start past the current end drags the end to the same day. For
                // example, with the end on the 5th and the 8th picked as start, both ends land on
                // the 8th.
                if (zeroTime>this.endTime){
                    this.endTime = endTime;
                    this.endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",this.endTime ));
                }

                this.startTime  = zeroTime;
                this.startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",startTime ));
                break;
            case 2:
                // Here startTime is the field but endTime is the local end of the picked day. So
                // an end picked before the current start pulls the start back to that day: a start
                // on the 8th with an end picked on the 5th gives a range of the 5th only.
                if (startTime>endTime){
                    startTime = zeroTime;
                    this.startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",startTime ));
                }
                this.endTime = endTime;
                this.endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",this.endTime ));
                break;
        }
    }

}
