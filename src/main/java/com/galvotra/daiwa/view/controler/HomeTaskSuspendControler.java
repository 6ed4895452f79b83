/*
 * Keeps two copies of the home screen's date header in step: a normal copy and a suspended copy,
 * each with a date tab strip, a today button, a calendar button and three task filter radio
 * buttons. Clicks, tab picks and horizontal scrolls on either copy are mirrored onto the other.
 * The filter choice, the calendar toggle and the picked date are passed out through three listener
 * interfaces that the owner sets. initDateTab fills both strips with identical tabs, one per day,
 * and later lookups match on the timestamp and age in the TabTag stored on each tab.
 */
package com.galvotra.daiwa.view.controler;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.adapter.HomeTaskAdapter;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;
import com.galvotra.daiwa.lib.widget.view.calendarView.MaterialCalendarView;
import com.galvotra.daiwa.lib.widget.view.tabLayout.TabLayout;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.TimeStampUtils;

public class HomeTaskSuspendControler implements View.OnClickListener, TabLayout.OnTabClickListener, TabLayout.OnTabSelectedListener, TabLayout.OnScrollChangeListener {
    private Activity mActivity;

    private TabLayout mNormalTab;
    private TabLayout mSuspendTab;

    private LinearLayout mNormalHomeGoTopLayout;
    private LinearLayout mSuspendHomeGoTopLayout;

    private ImageButton mSuspendToday;
    private ImageButton mSuspendDate;
    private ImageButton mNormalToday;
    private ImageButton mNormalDate;

    private RadioButton mNormalTaskAll;
    private RadioButton mNormalTaskComplete;
    private RadioButton mNormalTaskIncomplete;

    private RadioButton mSuspendTaskAll;
    private RadioButton mSuspendTaskComplete;
    private RadioButton mSuspendTaskIncomplete;

    /**
     * The suspended copy's go-top button scrolls this list back to its first item.
     */
    private RecyclerView mTaskView;

    /**
     * Reused buffer for getLocationOnScreen in toggleCalendar, so no new array is made on each
     * click.
     */
    private int[] dateOutLocation = new int[2];
    private boolean isSetOntabClcikListener = false;
    /**
     * Stays true until the first onTabSelected call, which passes it on so the receiver can tell
     * the initial selection from later ones.
     */
    private boolean isFirst = true;

    private ToggleCalendarListener mToggleCalendarListener;
    private TaskFilterListener mTaskFilterListener;
    private ChangeSelectDateListener mChangeSelectDateListener;

    /**
     * Both views must be non-null: initView skips the lookups for a null view, but then uses the
     * tabs and buttons of both copies without checks.
     */
    public HomeTaskSuspendControler(Activity activity,View normalView,View suspendView,RecyclerView taskView) {
        mActivity= activity;
        mTaskView=taskView;

        initView(normalView,suspendView);
    }

    private void initView(View normalView,View suspendView) {
        if (normalView!=null){
            mNormalTab=normalView.findViewById(R.id.home_fragment_date_tab);
            mNormalToday=normalView.findViewById(R.id.home_fragment_today_btn);
            mNormalDate=normalView.findViewById(R.id.home_fragment_date_btn);

            mNormalTaskAll=normalView.findViewById(R.id.home_task_all);
            mNormalTaskComplete=normalView.findViewById(R.id.home_task_complete);
            mNormalTaskIncomplete=normalView.findViewById(R.id.home_task_incomplete);

            mNormalHomeGoTopLayout=normalView.findViewById(R.id.home_go_top_layout);
        }
        if (suspendView!=null){
            mSuspendTab=suspendView.findViewById(R.id.home_fragment_date_tab);
            mSuspendToday=suspendView.findViewById(R.id.home_fragment_today_btn);
            mSuspendDate=suspendView.findViewById(R.id.home_fragment_date_btn);

            mSuspendTaskAll=suspendView.findViewById(R.id.home_task_all);
            mSuspendTaskComplete=suspendView.findViewById(R.id.home_task_complete);
            mSuspendTaskIncomplete=suspendView.findViewById(R.id.home_task_incomplete);

            mSuspendHomeGoTopLayout=suspendView.findViewById(R.id.home_go_top_layout);
            // The go-top layout is made visible only in the suspended copy, and only that copy's
            // go-top button gets a click listener.
            mSuspendHomeGoTopLayout.setVisibility(View.VISIBLE);

            suspendView.findViewById(R.id.home_go_top).setOnClickListener(this);
        }

        // Both strips get tab mode 0; only the display mode differs, 0 for the normal strip and 1
        // for the suspended one.
        mNormalTab.setTabMode(0);
        mNormalTab.setDisPlayMode(0);

        mSuspendTab.setTabMode(0);
        mSuspendTab.setDisPlayMode(1);

        // Only the normal strip reports selections, so onTabSelected runs once per date change
        // even though onTabClickListener selects the tab in both strips.
        mNormalTab.addOnTabSelectedListener(this);
        mNormalTab.setOnTabClickListener(this);
        mSuspendTab.setOnTabClickListener(this);

        mNormalTab.setOnScrollChangedListener(this);
        mSuspendTab.setOnScrollChangedListener(this);

        mSuspendToday.setOnClickListener(this);
        mNormalToday.setOnClickListener(this);
        mSuspendDate.setOnClickListener(this);
        mNormalDate.setOnClickListener(this);

        mSuspendTaskAll.setOnClickListener(this);
        mNormalTaskAll.setOnClickListener(this);
        mSuspendTaskComplete.setOnClickListener(this);
        mNormalTaskComplete.setOnClickListener(this);
        mSuspendTaskIncomplete.setOnClickListener(this);
        mNormalTaskIncomplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both copies use the same view ids, so the id picks the action and v.equals tells which
        // copy was clicked.
        switch (v.getId()){
            case R.id.home_fragment_today_btn:
                scrollToToday();
                break;
            case R.id.home_fragment_date_btn:
                toggleCalendar(v);
                break;
            case R.id.home_task_all:
                // The matching radio button in the other copy is checked by hand so both groups
                // show the same filter. The listener then gets 0 for all, 1 for complete and 2 for
                // incomplete.
                if (v.equals(mNormalTaskAll)){
                    mSuspendTaskAll.setChecked(true);
                }
                if (v.equals(mSuspendTaskAll)){
                    mNormalTaskAll.setChecked(true);
                }
                if (mTaskFilterListener!=null){
                    mTaskFilterListener.onTaskFilter(0);
                }
                break;
            case R.id.home_task_complete:
                if (v.equals(mNormalTaskComplete)){
                    mSuspendTaskComplete.setChecked(true);
                }
                if (v.equals(mSuspendTaskComplete)){
                    mNormalTaskComplete.setChecked(true);
                }
                if (mTaskFilterListener!=null){
                    mTaskFilterListener.onTaskFilter(1);
                }
                break;
            case R.id.home_task_incomplete:
                if (v.equals(mNormalTaskIncomplete)){
                    mSuspendTaskIncomplete.setChecked(true);
                }
                if (v.equals(mSuspendTaskIncomplete)){
                    mNormalTaskIncomplete.setChecked(true);
                }
                if (mTaskFilterListener!=null){
                    mTaskFilterListener.onTaskFilter(2);
                }
                break;
            case R.id.home_go_top:
                mTaskView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabClickListener(int position) {
        // Selects the tab at this position in both strips. A strip is skipped if it already has
        // that tab selected or has no tab there, so a position past the end changes nothing.
        if (mSuspendTab.getSelectedTabPosition() != position && mSuspendTab.getTabAt(position)!=null) {
            mSuspendTab.getTabAt(position).select();
        }

        if (mNormalTab.getSelectedTabPosition() != position && mNormalTab.getTabAt(position)!=null) {
            mNormalTab.getTabAt(position).select();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every tab carries a TabTag set in initDateTab. mChangeSelectDateListener is used without
        // a null check, so it must be set before any tab is selected.
        TabLayout.TabTag tag= (TabLayout.TabTag) tab.getTag();
        mChangeSelectDateListener.onChangeSelectDate(tag.age,tag.tag,isFirst);
        isFirst=false;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onScroll(View view, int l, int t, int oldl, int oldt) {
        // Copies one strip's scroll offset onto the other, so both strips show the same dates.
        if (view==mNormalTab){
            mSuspendTab.scrollTo(l,t);
        }else if(view==mSuspendTab){
            mNormalTab.scrollTo(l,t);
        }
    }

    public void setTaskFilterListener(TaskFilterListener taskFilterListener) {
        mTaskFilterListener = taskFilterListener;
    }

    public void setToggleCalendarListener(ToggleCalendarListener toggleCalendarListener) {
        mToggleCalendarListener = toggleCalendarListener;
    }

    public void setChangeSelectDateListener(ChangeSelectDateListener changeSelectDateListener) {
        mChangeSelectDateListener = changeSelectDateListener;
    }

    /**
     * Rebuilds both strips with one tab per day, from the birth day up to and including endDate,
     * counting age from 1.
     */
    public void initDateTab(long birthTime){
        mNormalTab.removeAllTabs();
        mSuspendTab.removeAllTabs();

        long today = TimeStampUtils.getTimeStampTodayBegin();
        long startDate=TimeStampUtils.getZeroTime(birthTime);
        long endDate;

        // Role 2 shows at least the first 180 days from birth, or up to today if that is later;
        // other roles show up to three days after today. Example: for another role with birth
        // today, there are four tabs, today plus the next three days, with ages 1 to 4. The
        // product 6*30*24*3600 is 15,552,000, which fits in an int before the long multiply.
        if (UserUtils.getUserInfo().getData().getRole()== 2){
            if (today>startDate+6*30*24*3600*1000L){
                endDate=today;
            }else {
                // 小于 用户应该显示成生日6*30天
                endDate=startDate+6*30*24*3600*1000L;
            }
        }else {
            endDate=today+3*24*3600*1000L;
        }

        // 1: past day, 2: today, 3: future day
        int selectState;
        int age=1;
        // The loop body runs at least once, so a birth day after endDate still yields one tab.
        while (true){
            selectState=0;
            if (startDate<today){
                selectState=1;
            }else if (startDate==today){
                selectState=2;
            }else if (startDate>today){
                selectState=3;
            }
            TabLayout.TabTag tag=getTabTag(startDate,age,selectState);
            TabLayout.Tab normalTab=mNormalTab.newTab();
            TabLayout.Tab suspendTab=mSuspendTab.newTab();
            normalTab.setText(tag.unSelectText);
            suspendTab.setText(tag.unSelectText);
            normalTab.setTag(tag);
            suspendTab.setTag(tag);
            // Only the tab whose day equals today starts selected, in both strips.
            if (selectState==2){
                mNormalTab.addTab(normalTab,true);
                mSuspendTab.addTab(suspendTab,true);
            }else{
                mNormalTab.addTab(normalTab,false);
                mSuspendTab.addTab(suspendTab,false);
            }
            startDate=startDate+24*3600*1000L;
            age++;
            if (startDate>endDate){
                break;
            }
        }
    }

    /**
     * Converts the picked calendar day to its midnight timestamp and selects the matching tab in
     * both strips. A day with no tab is ignored.
     */
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected){
        long timeStamp=TimeStampUtils.getZeroTime(date.getYear(),date.getMonth(),date.getDay());
        for (int i = 0; i < mNormalTab.getTabCount(); i++) {
            TabLayout.TabTag tag= (TabLayout.TabTag) mNormalTab.getTabAt(i).getTag();
            if (tag.startTimestamp==timeStamp){
                onTabClickListener(i);
                break;
            }
        }
    }

    /**
     * Selects, in both strips, the first tab whose TabTag tag field is 2. If no tab has it,
     * nothing moves.
     */
    private void scrollToToday(){
        for (int i=0;i<mNormalTab.getTabCount();i++){
            TabLayout.TabTag tag= (TabLayout.TabTag) mNormalTab.getTabAt(i).getTag();
            if (tag.tag==2){
                onTabClickListener(i);
                break;
            }
        }
    }

    /**
     * The normal copy sends the bottom edge of the date button in screen y, less the status bar
     * height. The suspended copy sends only the button height. The timestamp comes from the normal
     * strip's selected tab, so a tab must be selected.
     */
    private void toggleCalendar(View v){
        int top=0;
        if (v.equals(mNormalDate)){
            mNormalDate.getLocationOnScreen(dateOutLocation);

            top=dateOutLocation[1]+ mNormalDate.getMeasuredHeight()- DisplayUtils.getStatusBarHeight(mActivity);
        }else if(v.equals(mSuspendDate)){
            top=mSuspendDate.getMeasuredHeight();
        }

        if (mToggleCalendarListener!=null){
            mToggleCalendarListener.toggleCalendar(top,((TabLayout.TabTag)mNormalTab.getTabAt(mNormalTab.getSelectedTabPosition()).getTag()).startTimestamp);
        }
    }

    /**
     * Ages 1 to 3 use the age_hour string with 24, 48 or 72 for both texts. From age 4, today's
     * tab reads "today" when unselected and "today" plus the age_days text when selected. Other
     * days read yyyy-MM-dd when unselected. For those days unSelectTag is still empty when tag is
     * built, so the selected text is the age_days string alone.
     */
    private TabLayout.TabTag getTabTag(long timeStamp,int age,int selectState){
        String tag="";
        String unSelectTag="";
        if (age==1||age==2||age==3){
            tag=mActivity.getString(R.string.age_hour,age*24);
            unSelectTag=mActivity.getString(R.string.age_hour,age*24);
        }else {
            if (selectState==2){
                tag=mActivity.getString(R.string.today)+mActivity.getString(R.string.age_days,age);
                unSelectTag=mActivity.getString(R.string.today);
            }else {
                tag=unSelectTag+mActivity.getString(R.string.age_days,age);
                unSelectTag=TimeStampUtils.timeStampToString("yyyy-MM-dd",timeStamp);
            }
        }

        return new TabLayout.TabTag(tag,unSelectTag,timeStamp,age,selectState);
    }

    /**
     * Receives the filter picked in either copy: 0 for all, 1 for complete, 2 for incomplete.
     */
    public interface TaskFilterListener{
        void onTaskFilter(@HomeTaskAdapter.TaskFilter int filter);
    }

    /**
     * Receives the vertical offset and the selected day's midnight timestamp from toggleCalendar.
     */
    public interface ToggleCalendarListener{
        void toggleCalendar(int top,long timeStamp);
    }

    /**
     * Receives the selected tab's age and tag value, plus whether this is the first selection.
     */
    public interface ChangeSelectDateListener{
        void onChangeSelectDate(int age,int state,boolean isFirst);
    }
}
