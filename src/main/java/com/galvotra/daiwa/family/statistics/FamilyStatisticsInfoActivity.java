/*
 * Shows statistics for one family in one of three modes chosen by the statisticsFlag extra. It
 * loads two independent data sets: totals for a picked date range (sTime to eTime) through
 * getDataByTime, and a paged per-day list for a single year through getYearData. All three per-day
 * endpoints feed requestDayDataListSuccess or requestDayDataListFailed. The flag also decides the
 * title, which summary items and table columns are visible, and which API class is called. Picks
 * from SelectDateDialog only adjust the range and its labels; the totals are refetched only when
 * the search control is tapped.
 */
package com.galvotra.daiwa.family.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.SelectDateDialog;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.CountListByDayResult;
import com.galvotra.daiwa.lib.net.result.CountPlanListResult;
import com.galvotra.daiwa.lib.net.result.CountRelationListResult;
import com.galvotra.daiwa.lib.net.result.StatisticsPlanSearchResult;
import com.galvotra.daiwa.lib.net.result.StatisticsRecordSearchResult;
import com.galvotra.daiwa.lib.net.result.StatisticsRelationSearchResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.Calendar;
import java.util.List;

public class FamilyStatisticsInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        XRecyclerView.LoadingListener, AppBarLayout.OnOffsetChangedListener, SelectDateDialog.SelectDateValueCallback {

    /**
     * 1-based page of the per-day list. It is reset to 1 on refresh or year change, incremented by
     * onLoadMore, and rolled back when that load fails.
     */
    private int page = 1;
    private long familyId;
    /**
     * Timestamp from the createTime extra. Only its year is used, as the lowest year the per-day
     * list can step back to.
     */
    private long createTime;
    /**
     * Bounds of the totals query in milliseconds. They are set by initTimeArg and later by
     * selectDateValue, then sent to countSearch as they are.
     */
    private long sTime;
    private long eTime;
    /**
     * One of the FLAG_ constants. When the extra is missing it is 0; no switch case below then
     * matches, so nothing is requested or labelled and the title falls back to the default.
     */
    private int statisticsFlag;
    /**
     * Year of the per-day list. It starts at the current year, and the year buttons keep it
     * between the createTime year and the current year.
     */
    private int year;
    /**
     * 1 when the start label opened the date dialog, 2 for the end label. selectDateValue uses it
     * to know which bound the pick sets.
     */
    private int changeDateIndex;

    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBar;
    private TextView startTime;
    private TextView endTime;

    private View item1, item2, item3, item4;
    private TextView itemText1, itemText2, itemText3, itemText4;
    private TextView itemValue1, itemValue2, itemValue3, itemValue4;

    private XRecyclerView dayDataListView;
    private FamilyStatisticsInfoAdapter adapter;

    private View tabTitleDivider1, tabTitleDivider2, tabTitleDivider3, tabTitleDivider4;
    private TextView tabTitle1, tabTitle2, tabTitle3, tabTitle4, tabTitle5;
    private TextView noDataHint;

    private SelectDateDialog selectDateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getLongExtra("familyId", 0);
        createTime = getIntent().getLongExtra("createTime", 0);
        statisticsFlag = getIntent().getIntExtra("statisticsFlag", 0);
        setContentView(R.layout.activity_family_statistics_info);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(this.getTitleStr());
        swipeRefreshLayout = ((SwipeRefreshLayout) findViewById(R.id.statistics_refresh_layout));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.default_home_share_color);
        appBar = ((AppBarLayout) findViewById(R.id.app_bar));
        appBar.addOnOffsetChangedListener(this);
        startTime = ((TextView) findViewById(R.id.statistics_start_time));
        endTime = ((TextView) findViewById(R.id.statistics_end_time));
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        findViewById(R.id.date_search).setOnClickListener(this);
        findViewById(R.id.last_year).setOnClickListener(this);
        findViewById(R.id.next_year).setOnClickListener(this);
        item1 = findViewById(R.id.statistics_info_item_1);
        itemText1 = ((TextView) findViewById(R.id.statistics_info_item_1_text));
        itemValue1 = ((TextView) findViewById(R.id.statistics_info_item_1_value));
        item2 = findViewById(R.id.statistics_info_item_2);
        itemText2 = ((TextView) findViewById(R.id.statistics_info_item_2_text));
        itemValue2 = ((TextView) findViewById(R.id.statistics_info_item_2_value));
        item3 = findViewById(R.id.statistics_info_item_3);
        itemText3 = ((TextView) findViewById(R.id.statistics_info_item_3_text));
        itemValue3 = ((TextView) findViewById(R.id.statistics_info_item_3_value));
        item4 = findViewById(R.id.statistics_info_item_4);
        itemText4 = ((TextView) findViewById(R.id.statistics_info_item_4_text));
        itemValue4 = ((TextView) findViewById(R.id.statistics_info_item_4_value));
        tabTitleDivider1 = findViewById(R.id.tab_divider_1);
        tabTitleDivider2 = findViewById(R.id.tab_divider_2);
        tabTitleDivider3 = findViewById(R.id.tab_divider_3);
        tabTitleDivider4 = findViewById(R.id.tab_divider_4);
        tabTitle1 = ((TextView) findViewById(R.id.tab_1_text));
        tabTitle2 = ((TextView) findViewById(R.id.tab_2_text));
        tabTitle3 = ((TextView) findViewById(R.id.tab_3_text));
        tabTitle4 = ((TextView) findViewById(R.id.tab_4_text));
        tabTitle5 = ((TextView) findViewById(R.id.tab_5_text));
        dayDataListView = ((XRecyclerView) findViewById(R.id.statistics_day_data_list));
        // Pull-to-refresh is handled by the outer SwipeRefreshLayout, so the list only supplies
        // load-more.
        dayDataListView.setPullRefreshEnabled(false);
        dayDataListView.setLoadingListener(this);
        adapter = new FamilyStatisticsInfoAdapter(this, statisticsFlag);
        dayDataListView.setAdapter(adapter);
        noDataHint = (TextView) this.findViewById(R.id.no_data_hint);
        // Must run after startTime and endTime are bound, because it writes their text. It also
        // fills sTime and eTime before the first totals request on the next line.
        initTimeArg();
        getDataByTime();
        // year has to be set before getYearData, which sends it with page 1.
        year = TimeStampUtils.getYear(System.currentTimeMillis());
        getYearData();
        initItem();
        initTabTitle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return: {
                finish();
                break;
            }
            case R.id.date_search: {
                // Re-queries totals with the current sTime and eTime, which selectDateValue may
                // have changed since the last request.
                getDataByTime();
                break;
            }
            case R.id.statistics_start_time: {
                changeDateIndex = 1;
                showCalendarDialog();
                break;
            }
            case R.id.statistics_end_time: {
                changeDateIndex = 2;
                showCalendarDialog();
                break;
            }
            case R.id.last_year: {
                // Navigation stops at the year of createTime. page goes back to 1 so the new
                // year's first page replaces the list instead of being appended.
                if (year <= TimeStampUtils.getYear(createTime)) {
                    PromptUtils.showToast(R.string.can_not_less_than_create_year);
                    return;
                }
                year--;
                page = 1;
                getYearData();
                break;
            }
            case R.id.next_year: {
                // Likewise, no year after the current one can be selected.
                if (year >= TimeStampUtils.getYear(System.currentTimeMillis())) {
                    PromptUtils.showToast(R.string.can_not_exceed_this_year);
                    return;
                }
                year++;
                page = 1;
                getYearData();
                break;
            }
        }
    }

    /**
     * Reloads only the per-day list from its first page. The range totals are not refetched here.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getYearData();
    }

    /**
     * Asks for the next page of 50. If the request fails, requestDayDataListFailed undoes the
     * increment so the same page is asked for again.
     */
    @Override
    public void onLoadMore() {
        page++;
        getYearData();
    }

    /**
     * For a flag outside the three constants it falls back to the activity's own title.
     */
    private String getTitleStr() {
        switch (statisticsFlag) {
            case FLAG_NEWS_FEED:
                return getString(R.string.statistics_family_record);
            case FLAG_MEMBERS:
                return getString(R.string.statistics_family_relation);
            case FLAG_PLAN:
                return getString(R.string.statistics_family_plan);
            default:
                return getTitle().toString();
        }
    }


    // Default range: from the first day of the current month (or of the previous month on the 1st) to the end of yesterday
    private void initTimeArg() {
        // eTime comes from the current moment before the calendar is modified below.
        Calendar calendar = Calendar.getInstance();
        eTime = TimeStampUtils.getZeroTime(calendar.getTimeInMillis()) - 1L;
        // On the 1st, eTime already falls in the previous month, so the range starts a month
        // earlier. The day field stays 1, which exists in every month, so changing the month
        // cannot roll the date over. On the 15th, for example, the range starts on the 1st of the
        // same month.
        if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
            int calYear = calendar.get(Calendar.YEAR);
            int calMonth = calendar.get(Calendar.MONTH);
            // January (month 0) wraps to December (11) of the year before, so the 1st of January
            // gives a start on the 1st of December.
            if (calMonth == 0) {
                calYear -= 1;
                calMonth = 11;
            } else {
                calMonth -= 1;
            }
            calendar.set(Calendar.YEAR, calYear);
            calendar.set(Calendar.MONTH, calMonth);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        // Clears the time of day, so sTime is midnight at the start of that first day in the
        // device's default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        sTime = calendar.getTimeInMillis();
        endTime.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", eTime));
        startTime.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", sTime));
    }

    /**
     * Creates the dialog once and reuses it. It opens on the bound being edited, or on the current
     * time if that bound is still 0.
     */
    private void showCalendarDialog() {
        if (selectDateDialog == null) {
            selectDateDialog = new SelectDateDialog(this, 200, 100, this);
        }
        if (changeDateIndex == 1) {
            selectDateDialog.show(sTime == 0 ? System.currentTimeMillis() : sTime);
        } else if (changeDateIndex == 2) {
            selectDateDialog.show(eTime == 0 ? System.currentTimeMillis() : eTime);
        }
    }

    /**
     * Members and plan modes have only two totals, so items 3 and 4 are hidden; getDataByTime
     * fills only the first two values for those modes.
     */
    private void initItem() {
        switch (statisticsFlag) {
            case FLAG_NEWS_FEED:
                itemText1.setText(R.string.count_quantity_release);
                itemText2.setText(R.string.count_people_release);
                itemText3.setText(R.string.count_state_quantity);
                itemText4.setText(R.string.count_state_people);
                break;
            case FLAG_MEMBERS:
                itemText1.setText(R.string.count_total_people);
                itemText2.setText(R.string.count_total_increse_people);
                item3.setVisibility(View.GONE);
                item4.setVisibility(View.GONE);
                break;
            case FLAG_PLAN:
                itemText1.setText(R.string.count_total_plan);
                itemText2.setText(R.string.count_total_comment);
                item3.setVisibility(View.GONE);
                item4.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Members and plan tables show three columns. Tabs 2 and 4 and dividers 1 and 3 are hidden,
     * leaving tabs 1, 3 and 5 with dividers 2 and 4.
     */
    private void initTabTitle() {
        switch (statisticsFlag) {
            case FLAG_NEWS_FEED:
                tabTitle1.setText(R.string.date);
                tabTitle2.setText(R.string.count_release);
                tabTitle3.setText(R.string.count_release_people);
                tabTitle4.setText(R.string.count_release_state);
                tabTitle5.setText(R.string.count_release_state_people);
                break;
            case FLAG_MEMBERS:
                tabTitle1.setText(R.string.date);
                tabTitle2.setVisibility(View.GONE);
                tabTitle3.setText(R.string.count_people);
                tabTitle4.setVisibility(View.GONE);
                tabTitle5.setText(R.string.count_increse_people);
                tabTitleDivider1.setVisibility(View.GONE);
                tabTitleDivider3.setVisibility(View.GONE);
                break;
            case FLAG_PLAN:
                tabTitle1.setText(R.string.date);
                tabTitle2.setVisibility(View.GONE);
                tabTitle3.setText(R.string.count_plan);
                tabTitle4.setVisibility(View.GONE);
                tabTitle5.setText(R.string.count_comment);
                tabTitleDivider1.setVisibility(View.GONE);
                tabTitleDivider3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Requests range totals for familyId between sTime and eTime from the API that matches the
     * flag. Each count is written through FamilyUtils.getStatisticsValueStr into the summary
     * items. A failure only shows the server message and leaves the previous values in place.
     */
    private void getDataByTime() {
        switch (statisticsFlag) {
            case FLAG_NEWS_FEED: {
                FirstApi.countSearch(UserInfoUtils.getAccessToken(), familyId, sTime, eTime)
                    .enqueue(new RequestCallback<StatisticsRecordSearchResult>() {
                        @Override
                        public void onRequestSucceed(StatisticsRecordSearchResult result) {
                            itemValue1.setText(FamilyUtils.getStatisticsValueStr(result.getData().getFirst_total()));
                            itemValue2.setText(FamilyUtils.getStatisticsValueStr(result.getData().getFirst_users()));
                            itemValue3.setText(FamilyUtils.getStatisticsValueStr(result.getData().getComment_total()));
                            itemValue4.setText(FamilyUtils.getStatisticsValueStr(result.getData().getComment_users()));
                        }

                        @Override
                        public void onRequestFail(StatisticsRecordSearchResult result) {
                            PromptUtils.showToast(result.getMsg());
                        }

                        // A cancelled request changes nothing on screen.
                        @Override
                        public void onRequestCancel() {

                        }
                    });
                break;
            }
            case FLAG_MEMBERS: {
                RelationApi.countSearch(UserInfoUtils.getAccessToken(), familyId, sTime, eTime)
                    .enqueue(new RequestCallback<StatisticsRelationSearchResult>() {
                        @Override
                        public void onRequestSucceed(StatisticsRelationSearchResult result) {
                            itemValue1.setText(FamilyUtils.getStatisticsValueStr(result.getData().getTotal()));
                            itemValue2.setText(FamilyUtils.getStatisticsValueStr(result.getData().getInrc()));
                        }

                        @Override
                        public void onRequestFail(StatisticsRelationSearchResult result) {
                            PromptUtils.showToast(result.getMsg());
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                break;
            }
            case FLAG_PLAN: {
                TasksApi.countSearch(UserInfoUtils.getAccessToken(), familyId, sTime, eTime)
                    .enqueue(new RequestCallback<StatisticsPlanSearchResult>() {
                        @Override
                        public void onRequestSucceed(StatisticsPlanSearchResult result) {
                            itemValue1.setText(FamilyUtils.getStatisticsValueStr(result.getData().getTask_total()));
                            itemValue2.setText(FamilyUtils.getStatisticsValueStr(result.getData().getComment_total()));
                        }

                        @Override
                        public void onRequestFail(StatisticsPlanSearchResult result) {
                            PromptUtils.showToast(result.getMsg());
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                break;
            }
        }
    }

    /**
     * Loads one page of per-day rows for year. All three endpoints pass their list to the same
     * success and failure handlers, which read page to decide between replacing and appending.
     */
    private void getYearData() {
        switch (statisticsFlag) {
            case FLAG_NEWS_FEED: {
                // The page size 50 must match the size check in requestDayDataListSuccess, which
                // treats a shorter page as the last one.
                FirstApi.countListByDay(UserInfoUtils.getAccessToken(), familyId, year, page, 50)
                    .enqueue(new RequestCallback<CountListByDayResult>() {
                        @Override
                        public void onRequestSucceed(CountListByDayResult result) {
                            requestDayDataListSuccess(result.getmData());
                        }

                        @Override
                        public void onRequestFail(CountListByDayResult result) {
                            requestDayDataListFailed(result.getMsg());
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                break;
            }
            case FLAG_MEMBERS: {
                RelationApi.countListByDay(UserInfoUtils.getAccessToken(), familyId, year, page, 50)
                    .enqueue(new RequestCallback<CountRelationListResult>() {
                        @Override
                        public void onRequestSucceed(CountRelationListResult result) {
                            requestDayDataListSuccess(result.getmData());
                        }

                        @Override
                        public void onRequestFail(CountRelationListResult result) {
                            requestDayDataListFailed(result.getMsg());
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                break;
            }
            case FLAG_PLAN: {
                TasksApi.countListByDay(UserInfoUtils.getAccessToken(), familyId, year, page, 50)
                    .enqueue(new RequestCallback<CountPlanListResult>() {
                        @Override
                        public void onRequestSucceed(CountPlanListResult result) {
                            requestDayDataListSuccess(result.getmData());
                        }

                        @Override
                        public void onRequestFail(CountPlanListResult result) {
                            requestDayDataListFailed(result.getMsg());
                        }

                        @Override
                        public void onRequestCancel() {

                        }
                    });
                break;
            }
        }
    }

    /**
     * Stops every loading indicator, then replaces the list for page 1 or appends for later pages.
     * For example, a year with 120 rows arrives as 50, 50 and 20; the third page is shorter than
     * 50, so setNoMore(true) ends load-more. With exactly 100 rows, the third request returns an
     * empty list, which also ends load-more.
     */
    private void requestDayDataListSuccess(List list) {
        swipeRefreshLayout.setRefreshing(false);
        dayDataListView.refreshComplete();
        dayDataListView.loadMoreComplete();
        // Hint and list visibility are reset first, so a non-empty page after an earlier empty one
        // shows the list again.
        noDataHint.setVisibility(View.GONE);
        dayDataListView.setVisibility(View.VISIBLE);
        if (page == 1) {
            // An empty first page swaps the list for a hint naming the year being shown.
            // setDataList is still called with that empty result.
            if (SystemUtils.isListEmpty(list)) {
                dayDataListView.setVisibility(View.GONE);
                noDataHint.setVisibility(View.VISIBLE);
                noDataHint.setText(getString(R.string.statistics_no_data_hint, year));
            }
            adapter.setDataList(list);
        } else {
            adapter.addDataList(list);
        }
        if (SystemUtils.isListEmpty(list) || list.size() < 50) {
            dayDataListView.setNoMore(true);
        }
    }

    /**
     * Stops the indicators and shows the message. For page > 1 it steps page back, so the next
     * load-more asks for the same page; page 1 stays 1, and the adapter's current rows are not
     * touched.
     */
    private void requestDayDataListFailed(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        dayDataListView.refreshComplete();
        dayDataListView.loadMoreComplete();
        PromptUtils.showToast(msg);
        if (page > 1) {
            page--;
        }
    }

    /**
     * The app bar reports 0 when fully expanded and negative offsets while collapsing. Swipe
     * refresh is enabled only at 0, so a downward drag on a collapsed bar expands it instead of
     * starting a refresh.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset >= 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Applies a date picked in the dialog to the bound chosen by changeDateIndex. It keeps the
     * start before the end and keeps the span within the limits computed by the TimeStampUtils
     * year helpers. It only updates the two labels; the totals change after the search control is
     * tapped.
     */
    @Override
    public void selectDateValue(long milliseconds) {
        long zeroTime = TimeStampUtils.getZeroTime(milliseconds);
        // This local long shadows the endTime TextView field, which is why the label is reached as
        // this.endTime below.
        long endTime = TimeStampUtils.getEndTime(zeroTime);
        switch (changeDateIndex) {
            case 1: {
                // A start after the current end collapses the range onto the picked day. A start
                // earlier than getLastYearTime(eTime) pulls the end in to one millisecond before
                // getNextYearTime(zeroTime).
                if (zeroTime > eTime) {
                    eTime = endTime;
                } else {
                    if (zeroTime < TimeStampUtils.getLastYearTime(eTime)) {
                        eTime = TimeStampUtils.getNextYearTime(zeroTime) - 1L;
                    }
                }
                sTime = zeroTime;
                break;
            }
            case 2: {
                // Mirror of case 1. An end before the current start moves the start to the picked
                // day's start. An end later than getNextYearTime(sTime) moves the start to one
                // millisecond after getLastYearTime(endTime).
                if (sTime > endTime) {
                    sTime = zeroTime;
                } else {
                    if (endTime > TimeStampUtils.getNextYearTime(sTime)) {
                        sTime = TimeStampUtils.getLastYearTime(endTime) + 1L;
                    }
                }
                eTime = endTime;
                break;
            }
        }
        this.endTime.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", eTime));
        startTime.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", sTime));
    }

    /**
     * Values of the statisticsFlag extra; every switch in this class handles only these three.
     */
    public static final int FLAG_NEWS_FEED = 1;
    public static final int FLAG_MEMBERS = 2;
    public static final int FLAG_PLAN = 3;

    /**
     * Its extra keys must match the ones read in onCreate. familyCreateTime arrives there as
     * createTime, the floor for year navigation.
     */
    public static void startFamilyStatisticsInfoActivity(Context context, long familyId, long familyCreateTime, int flag) {
        Intent intent = new Intent(context, FamilyStatisticsInfoActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("createTime", familyCreateTime);
        intent.putExtra("statisticsFlag", flag);
        context.startActivity(intent);
    }
}
