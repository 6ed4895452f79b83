/*
 * Shows relation statistics for one family in two parts: totals over a start/end date range the
 * user picks, and a per-day list fetched by year. onCreate sets a default range and fires both
 * requests. The start and end views open a shared calendar popup. changeDateIndex records which
 * end is being edited, so onDateSelected updates the right timestamp and keeps start no later than
 * end. The search button re-runs the range request, and the previous/next-year buttons shift year
 * and reload the list.
 */
package com.galvotra.daiwa.statistics.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.CountRelationListResult;
import com.galvotra.daiwa.lib.net.result.StatisticsRelationSearchResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;
import com.galvotra.daiwa.lib.widget.view.calendarView.MaterialCalendarView;
import com.galvotra.daiwa.lib.widget.view.calendarView.OnDateSelectedListener;
import com.galvotra.daiwa.plan.HomeTaskCalendarControler;
import com.galvotra.daiwa.statistics.adapter.StatisticsRelationAdapter;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.Calendar;

/**
 * Acts as its own click, refresh and date-selection listener, so every UI event comes back into
 * the methods below and works on the shared fields.
 */
@Deprecated
public class StaRelationActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, OnDateSelectedListener{
    private RecyclerView mRecyclerView;
    private StatisticsRelationAdapter adapter;

    private TextView last_year;
    private TextView next_year;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView startDate;
    private TextView endDate;
    /**
     * Range bounds in epoch milliseconds. 0 means unset: showSearchResult rejects it, and
     * showCalendarDialog replaces it with the current time.
     */
    private long startTime;
    private long endTime;
    private Button searchBtn;
    /**
     * Read from the launching intent's "familyId" extra, defaulting to 0. Both requests send it.
     */
    private Long familyId;
    private HomeTaskCalendarControler calendarControler;
    /**
     * Which date the calendar popup edits: 1 for start, 2 for end, 0 for neither. onClick sets it
     * before showCalendarDialog, and onDateSelected reads it.
     */
    private int changeDateIndex = 0;
    private TextView count_total_people;
    private TextView count_total_new_people;
    /**
     * Year sent with the per-day list request. onCreate also uses it to build the default start
     * date, and after that only the year buttons change it.
     */
    private int year;
    /**
     * Page sent with the list request. Nothing here changes it, so only the first page of 50 rows
     * is requested.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics_relation);
        familyId = getIntent().getLongExtra("familyId",0);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        swipeRefreshLayout = findViewById(R.id.statistics_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.default_home_share_color);

        startDate = findViewById(R.id.date_start);
        startDate.setOnClickListener(this);
        endDate = findViewById(R.id.date_end);
        endDate.setOnClickListener(this);
        searchBtn = findViewById(R.id.date_search);
        searchBtn.setOnClickListener(this);
        // onClick pages the per-day list by year with these two
        last_year = findViewById(R.id.last_year);
        last_year.setOnClickListener(this);
        next_year = findViewById(R.id.next_year);
        next_year.setOnClickListener(this);

        startTime = 0L;
        // Default end is one millisecond before the start-of-today timestamp, so the default range
        // stops short of today.
        endTime = TimeStampUtils.getTimeStampTodayBegin() - 1;

        Calendar calendar = Calendar.getInstance();
        /**
         * If it is the first day. The statistical data will be the data of the previous month.
         */
        int month = 0;
        // A getToday() of 1 moves the default start to the previous month. January (MONTH 0) wraps
        // to month 11 of the previous year. For example, on day 1 of March, MONTH is 2, so month
        // becomes 1 (February).
        if(TimeStampUtils.getToday() == 1){
                if(calendar.get(Calendar.MONTH) == 0){
                    year = calendar.get(Calendar.YEAR) -1;
                    month = 11;
                }else {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) -1;
                }
        }else {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
        }
        // Calendar months are 0-based. The fields below zero the time, so startTime is midnight at
        // the start of that month's first day.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startTime = calendar.getTimeInMillis();
        startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime));
        endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime));

        calendarControler = new HomeTaskCalendarControler(this);
        calendarControler.setOnDateChangeListener(this);

        adapter = new StatisticsRelationAdapter(this);

        count_total_people = findViewById(R.id.count_quantity_people);
        count_total_new_people = findViewById(R.id.count_new_people);
        // Runs before the RecyclerView is wired up. The request is asynchronous, and its callback
        // only touches the two count views found just above.
        showSearchResult();

        mRecyclerView = (RecyclerView) findViewById(R.id.statistics_relation_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StaRelationActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);

        /**
         * Get the list by the year
         */

        getStatisticList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.last_year:
                // Year has no bounds. Each press refetches and replaces the whole list rather than
                // appending to it.
                year--;
                getStatisticList();
                break;
            case R.id.next_year:
                year++;
                getStatisticList();
                break;
            case R.id.date_start:
                // The index must be set before showCalendarDialog, which picks the popup's
                // starting date from it, and before the selection reaches onDateSelected.
                changeDateIndex = 1;
                showCalendarDialog();
                break;
            case R.id.date_end:
                changeDateIndex = 2;
                showCalendarDialog();
                break;
            case R.id.date_search:
                showSearchResult();
                break;
            default :
                break;
        }
    }

    private void scrollToTop(){
        if(UserUtils.isOpenSpeedyTop()){

        }
    }
    @Override
    public void onRefresh() {


    }

    private void showCalendarDialog(){
        int[] p=new int[2];
        startDate.getLocationOnScreen(p);
        // Bottom edge of the start-date view on screen, minus the status bar height, places the
        // popup just below that view. The same offset is used whether start or end is being
        // edited.
        int height=p[1]+startDate.getMeasuredHeight()- DisplayUtils.getStatusBarHeight(this);

        if(changeDateIndex == 1){
            // An unset (0) bound opens the calendar on the current time instead.
            calendarControler.show(height,startTime == 0 ? System.currentTimeMillis() : startTime);
        }else if(changeDateIndex == 2){
            calendarControler.show(height,endTime == 0 ? System.currentTimeMillis() : endTime);
        }

    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Start-of-day and end-of-day timestamps for the picked date. A start takes the first and
        // an end takes the second, so the range covers whole days.
        long calendarTimeStamp = TimeStampUtils.getZeroTime(date.getYear(),date.getMonth(),date.getDay());
        long maxTimeStamp = TimeStampUtils.getEndTime(calendarTimeStamp);
        switch(changeDateIndex){
            case 1:
                // Picking a start after the current end moves the end to the close of that same
                // day, so the range never inverts. For example, with the end on the 5th, picking
                // the 9th as start gives a range of the 9th to the 9th.
                if(calendarTimeStamp > endTime){
                    endTime = maxTimeStamp;
                    endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", endTime));
                }
                startTime = calendarTimeStamp;
                startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", startTime));
                break;
            case 2:
                // Mirror case: an end earlier than the current start pulls the start back to the
                // beginning of that day.
                if(startTime > maxTimeStamp){
                    startTime = calendarTimeStamp;
                    startDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",startTime));
                }
                endTime = maxTimeStamp;
                endDate.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd",endTime));
                break;
        }
        // The popup closes on every selection, including when changeDateIndex matches neither
        // case.
        calendarControler.dismiss();
    }

    private void showSearchResult(){
        // Three guards: both bounds set, and end not before start. Each failure shows a toast and
        // skips the request.
        if(startTime == 0){
            PromptUtils.showToast(R.string.please_edit_start_day);
            return;
        }
        if(endTime == 0){
            PromptUtils.showToast(R.string.please_edit_end_day);
            return;
        }
        if(endTime < startTime){
            PromptUtils.showToast(R.string.end_an_not_greater_than_start);
            return;
        }
        // Requests totals for the whole range. On success, the two header numbers are replaced; on
        // failure, the server message is toasted.
        RelationApi.countSearch(UserInfoUtils.getAccessToken(),familyId,startTime,endTime).enqueue(new RequestCallback<StatisticsRelationSearchResult>() {
            @Override
            public void onRequestSucceed(StatisticsRelationSearchResult response) {
                StatisticsRelationSearchResult.Data data = response.getData();
                // Concatenating with "" makes the value text, so a number is displayed rather than
                // passed to setText(int), which takes a resource id.
                count_total_people.setText(""+data.getTotal());
                count_total_new_people.setText(""+data.getInrc());

            }

            @Override
            public void onRequestFail(StatisticsRelationSearchResult failResponse) {
                PromptUtils.showToast(failResponse.getMsg());

            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
    private void getStatisticList(){
        // Fetches per-day counts for year, page and a page size of 50. On success the adapter gets
        // the list and drops what it showed before. Failure and cancel leave the list unchanged.
        RelationApi.countListByDay(UserInfoUtils.getAccessToken(),familyId,year,page,50).enqueue(new RequestCallback<CountRelationListResult>() {
            @Override
            public void onRequestSucceed(CountRelationListResult response) {
                adapter.setStatisticsRelationList(response.getmData());

            }

            @Override
            public void onRequestFail(CountRelationListResult failResponse) {

            }

            @Override
            public void onRequestCancel() {

            }
        });

    }
}
