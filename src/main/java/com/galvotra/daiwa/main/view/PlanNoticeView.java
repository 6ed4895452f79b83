/*
 * Runs a two-slot vertical carousel of plan notices built from two copies of the same layout.
 * setPlanList stores the list and fills the first entry at once. Each run() writes the next entry
 * into the slot about to enter, slides both slots by one view height, flips isShow and posts
 * itself again on the handler until toggleScroll(false) removes it. setFamilyInfo supplies the
 * family values that every click passes on when it opens PlanActivity.
 */
package com.galvotra.daiwa.main.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.plan.PlanActivity;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.List;

public class PlanNoticeView extends FrameLayout implements View.OnClickListener ,Runnable{
    private Handler handler;
    private List<BabyTaskListByNameGroup.NameGroupTask> planList;
    private BabyTaskListByNameGroup.NameGroupTask currentTask;
    private View planView0;
    private ImageView planImage0;
    private TextView planText0;

    private View planView1;
    private ImageView planImage1;
    private TextView planText1;
    private int startY0;
    private int endY0;
    private int startY1;
    private int endY1;
    /**
     * True means the next run() fills planView1 and slides it in from below while planView0 moves
     * up and out; false means the reverse.
     */
    private boolean isShow = true;
    private long duration;
    private long delayMillis;
    /**
     * Index into planList of the next entry to show; changeShowData reads it and then advances it
     * by one.
     */
    private int showPosition;
    private long birthday;
    private int role;
    private String familyNick;
    private boolean closePubTask;
    private String relationNickName;

    public PlanNoticeView(Context context) {
        this(context, null);
    }

    public PlanNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler=new Handler();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PlanNoticeView);
        // Reads the styleable attributes by index: index 0 is the pause between slides (default
        // 3000 ms) and index 1 is the slide animation length (default 300 ms).
        delayMillis = a.getInt(0, 3 * 1000);
        duration = a.getInt(1, 300);
        planView0 = LayoutInflater.from(context).inflate(R.layout.layout_main_plan_notice_view, this, false);
        planImage0 = (ImageView) planView0.findViewById(R.id.main_page_plan_notice_img);
        planText0 = (TextView) planView0.findViewById(R.id.main_page_plan_notice_text);
        // Both slots are added at the same position in the FrameLayout, and only their
        // translationY keeps them apart once the carousel runs.
        addView(planView0);

        planView1 = LayoutInflater.from(context).inflate(R.layout.layout_main_plan_notice_view, this, false);
        planImage1 = (ImageView) planView1.findViewById(R.id.main_page_plan_notice_img);
        planText1 = (TextView) planView1.findViewById(R.id.main_page_plan_notice_text);
        addView(planView1);
        setOnClickListener(this);
    }


    public void setFamilyInfo(long birthday,int role,boolean closePubTask,String familyName,String relationNickName){
        this.birthday = birthday;
        this.role = role;
        this.familyNick = familyName;
        this.closePubTask = closePubTask;
        this.relationNickName = relationNickName;
    }


    @Override
    public void run() {
        // changeShowData has already advanced the index past the last entry, so it wraps back to 0
        // here. With 3 entries the order is 0, 1, 2, 0, and so on.
        if(showPosition==planList.size()){
            showPosition=0;
        }
        changeShowData();
        // With a view height of 100 and isShow true, planView0 goes from 0 to -100 and planView1
        // from 100 to 0. With isShow false, planView0 comes from 100 to 0 and planView1 leaves
        // from 0 to -100.
        startY0 = isShow?0:planView0.getHeight();
        endY0 = isShow?-planView0.getHeight():0;
        ObjectAnimator translateY0 = ObjectAnimator.ofFloat(planView0, "translationY", startY0, endY0);
        translateY0.setDuration(duration).start();
        startY1 = isShow?planView1.getHeight():0;
        endY1 = isShow?0:-planView1.getHeight();
        ObjectAnimator translateY1 = ObjectAnimator.ofFloat(planView1, "translationY", startY1, endY1);
        translateY1.setDuration(duration).start();
        isShow=!isShow;
        // The runnable reschedules itself, so one post keeps the carousel going until
        // removeCallbacks in toggleScroll.
        handler.postDelayed(this,delayMillis);
    }

    @Override
    public void onClick(View v) {
        // Nothing is opened before setPlanList has shown an entry.
        if (currentTask == null) {
            return;
        }
        // The whole-view click passes 1 as the last argument, while the summary-row click inside
        // the slots passes 0.
        PlanActivity.startPlanActivity(getContext(), Long.parseLong(currentTask.getBabyId()), birthday, TimeStampUtils.getTimeStampTodayBegin(), role, closePubTask, familyNick, relationNickName, 1);
        UmengUtils.onEvent("home_plan_carousel");
    }


    private void changeShowData(){
        // Expects planList to hold at least one entry, because setPlanList reads the first entry
        // at once.
        currentTask = planList.get(showPosition);
        if(isShow){
            // An entry whose tId is -1 shows the summary row instead of a time and name. The
            // slot's date row is hidden and its own click handler is set.
            if(currentTask.getTId()==-1){
                View view = planView1.findViewById(R.id.ll_remind_layout);
                view.setVisibility(View.VISIBLE);
                planView1.findViewById(R.id.ll_date_layout).setVisibility(View.GONE);
                // The listener reads the currentTask field when it is clicked, so it opens
                // whichever task is current at that moment.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlanActivity.startPlanActivity(getContext(), Long.parseLong(currentTask.getBabyId()), birthday, TimeStampUtils.getTimeStampTodayBegin(), role, closePubTask, familyNick, relationNickName, 0);
                        UmengUtils.onEvent("home_plan_count");
                    }
                });
                ((TextView) planView1.findViewById(R.id.main_page_plan_all_text)).setText(getContext().getString(R.string.main_page_plan_title, planList.size() - 1));
            }else {
                planView1.findViewById(R.id.ll_remind_layout).setVisibility(View.GONE);
                planView1.findViewById(R.id.ll_date_layout).setVisibility(View.VISIBLE);
                AlarmUtils.getInstance(getContext()).existAlarm(UserInfoUtils.getUserId(), currentTask.getTId());
                planText1.setText(getPlanTextStr(currentTask));
            }
        }else {
            // Same steps as above, applied to planView0 when it is the slot about to enter.
            if(currentTask.getTId()==-1){
                View view = planView0.findViewById(R.id.ll_remind_layout);
                view.setVisibility(View.VISIBLE);
                planView0.findViewById(R.id.ll_date_layout).setVisibility(View.GONE);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlanActivity.startPlanActivity(getContext(), Long.parseLong(currentTask.getBabyId()), birthday, TimeStampUtils.getTimeStampTodayBegin(), role, closePubTask, familyNick, relationNickName, 0);
                        UmengUtils.onEvent("home_plan_count");
                    }
                });
                ((TextView) planView0.findViewById(R.id.main_page_plan_all_text)).setText(getContext().getString(R.string.main_page_plan_title, planList.size() - 1));
            }else {
                planView0.findViewById(R.id.ll_remind_layout).setVisibility(View.GONE);
                planView0.findViewById(R.id.ll_date_layout).setVisibility(View.VISIBLE);
                AlarmUtils.getInstance(getContext()).existAlarm(UserInfoUtils.getUserId(), currentTask.getTId());
                planText0.setText(getPlanTextStr(currentTask));
            }
        }
        showPosition++;
    }

    private String getPlanTextStr(BabyTaskListByNameGroup.NameGroupTask task) {
        // Formats the start time as hours and minutes and adds the name after two spaces, for
        // example "08:30  Bath".
        String date = TimeStampUtils.timeStampToString("HH:mm", task.getSTime());
        String name = task.getName();
        return date + "  " + name;
    }

    public void setPlanList(List<BabyTaskListByNameGroup.NameGroupTask> planList){
        this.planList = planList;
        // Fills the first entry at once, so something shows before any carousel step runs.
        changeShowData();
    }

    /**
     * @Title: toggleScroll
     * @Description: 开始或停止轮播
     */
    public void toggleScroll(boolean start) {
        if (start) {
            // Only starts when there are at least two entries. A single entry stays static.
            if (!SystemUtils.isListEmpty(planList)&&planList.size()>1) {
                handler.postDelayed(this, delayMillis);
            }
        } else {
            handler.removeCallbacks(this);
        }
    }
}
