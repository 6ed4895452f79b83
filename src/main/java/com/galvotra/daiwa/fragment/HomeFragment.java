/*
 * Drives the home screen: a RecyclerView of baby tasks whose first row is a header showing the
 * current baby's avatar, name, birthday, height and weight, plus a suspended tab bar that appears
 * once that header scrolls away. Baby data comes from the object cache under "current_baby", or
 * from the network for that cached baby's id; it fills the header and then builds the date tabs
 * and the calendar popup. The suspend controller reports filter, calendar-toggle and date-change
 * events back here; a date change fetches tasks, which the adapter rebuilds into its list.
 * refreshBabyInfo must succeed before any calendar or task callback, since it sets mBabyResult and
 * mCalendarControler.
 */
package com.galvotra.daiwa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.activity.BabyInfoActivity;
import com.galvotra.daiwa.activity.GrownRecordActivity;
import com.galvotra.daiwa.family.invite.InviteMemberActivity;
import com.galvotra.daiwa.adapter.HomeTaskAdapter;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyInfoResult;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;
import com.galvotra.daiwa.lib.widget.view.calendarView.MaterialCalendarView;
import com.galvotra.daiwa.lib.widget.view.calendarView.OnDateSelectedListener;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;
import com.galvotra.daiwa.plan.HomeTaskCalendarControler;
import com.galvotra.daiwa.view.controler.HomeTaskSuspendControler;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.CacheUtils;
import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for its own header buttons, for calendar date picks and for the three
 * callbacks of HomeTaskSuspendControler, so all routing between widgets passes through these
 * overrides.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, OnDateSelectedListener, HomeTaskSuspendControler.TaskFilterListener, HomeTaskSuspendControler.ToggleCalendarListener, HomeTaskSuspendControler.ChangeSelectDateListener {

    private ViewGroup mView;
    private View mHeadView;
    private LinearLayout mSuspendView;
    /**
     * Shared by the header, the suspended bar and the task list; it receives date picks from the
     * calendar and emits date and filter changes.
     */
    private HomeTaskSuspendControler mSuspendControler;
    private RecyclerView mTaskView;
    private HomeTaskAdapter mAdapter;

    // 头部控件
    private ImageButton mMenuBtn;
    private Button mInviteBtn;
    private RelativeLayout mBabyInfo;
    private ImageView mPortrait;
    private TextView mBabyName;
    private TextView mBabyBrithday;
    private TextView mBabyHeight;
    private TextView mBabyWeight;
    private LinearLayoutManager mLayoutManager;

    /**
     * Reused on every scroll callback, so getLocationOnScreen writes into it instead of allocating
     * a new array per frame.
     */
    private int[] babyInfoOutLocation = new int[2];
    //task
    private List<BabyTaskResult.Data> mList = new ArrayList<>();

    /**
     * Null until refreshBabyInfo loads a cached or fetched baby; refreshHead and getBabyTask read
     * it.
     */
    private BabyResult mBabyResult;

    /**
     * Created only in initDateTab, so it stays null until baby info has loaded once.
     */
    private HomeTaskCalendarControler mCalendarControler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        mView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, container, false);
        // Inflated with no parent because it becomes the adapter's header row, so all header
        // widgets are looked up in mHeadView rather than mView.
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_fragment_head, null, false);
        mSuspendView = (LinearLayout) mView.findViewById(R.id.home_suspend_view);

        mTaskView = (RecyclerView) mView.findViewById(R.id.home_task);
        mSuspendControler = new HomeTaskSuspendControler(getActivity(), mHeadView, mSuspendView, mTaskView);
        mSuspendControler.setTaskFilterListener(this);
        mSuspendControler.setToggleCalendarListener(this);
        mSuspendControler.setChangeSelectDateListener(this);

        // 头部数据控件
        mBabyInfo = (RelativeLayout) mHeadView.findViewById(R.id.home_baby_info);
        mPortrait = (ImageView) mHeadView.findViewById(R.id.home_baby_info_portrait);
        mBabyName = (TextView) mHeadView.findViewById(R.id.home_baby_info_name);
        mBabyBrithday = (TextView) mHeadView.findViewById(R.id.home_baby_info_birthday);
        mBabyHeight = (TextView) mHeadView.findViewById(R.id.home_baby_info_height);
        mBabyWeight = (TextView) mHeadView.findViewById(R.id.home_baby_info_weight);

        mMenuBtn = (ImageButton) mHeadView.findViewById(R.id.home_menu_btn);
        mInviteBtn = (Button) mHeadView.findViewById(R.id.home_invite_btn);

        mHeadView.findViewById(R.id.baby_record).setOnClickListener(this);
        mPortrait.setOnClickListener(this);
        mMenuBtn.setOnClickListener(this);
        mInviteBtn.setOnClickListener(this);

        mAdapter = new HomeTaskAdapter(getContext(), mList);
        mAdapter.setHeaderView(mHeadView);
        mTaskView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getContext());
        mTaskView.setLayoutManager(mLayoutManager);
        mTaskView.addItemDecoration(new CustomItemDecoration(0, 0));
        mTaskView.addOnScrollListener(onScrollListener);
        ViewGroup.LayoutParams lp = mBabyInfo.getLayoutParams();
        // The header is 180 dp minus the status bar, e.g. 540 px at density 3 with a 72 px bar
        // gives 468 px.
        lp.height = DisplayUtils.dp2px(180) - DisplayUtils.getStatusBarHeight(getContext());
        mBabyInfo.setLayoutParams(lp);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // Keys 18 to 22 trigger a network refresh of the baby info; key 67 only redraws the
        // existing list; every other key is ignored.
        switch (message.getKey()) {
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                refreshBabyInfo(true);
                break;
            case 67:
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_menu_btn:
                mTaskView.scrollToPosition(10);
                break;

            case R.id.home_baby_info_portrait:
                startActivity(new Intent(getActivity(), BabyInfoActivity.class));
                break;

            case R.id.baby_record:
                startActivity(new Intent(getActivity(), GrownRecordActivity.class));
                break;

            case R.id.home_invite_btn:
                startActivity(new Intent(getActivity(), InviteMemberActivity.class));
                break;
        }
    }

    // Shows the suspended tab bar once the baby info header has scrolled off screen
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Y is the header's top edge in screen pixels and goes negative as it scrolls up.
            mBabyInfo.getLocationOnScreen(babyInfoOutLocation);
            // With a 468 px header and a 72 px bar the threshold is -396, so at y = -400 the
            // suspended bar shows, and at y = -100 the last branch hides it.
            if (babyInfoOutLocation[1] < (0 - (mBabyInfo.getMeasuredHeight() - DisplayUtils.getStatusBarHeight(getActivity())))) {
                if (mSuspendView.getVisibility() == View.INVISIBLE) {
                    mSuspendView.setVisibility(View.VISIBLE);
                }
            } else if (babyInfoOutLocation[1] == 0) {
                if (mSuspendView.getVisibility() == View.INVISIBLE) {
                    mSuspendView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mSuspendView.getVisibility() == View.VISIBLE) {
                    mSuspendView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // The suspend controller handles the picked date first, then the popup closes; both need
        // initDateTab to have run.
        mSuspendControler.onDateSelected(widget, date, selected);
        mCalendarControler.dismiss();
    }

    @Override
    public void onTaskFilter(@HomeTaskAdapter.TaskFilter int filterType) {
        mAdapter.setFilterType(filterType);
    }

    @Override
    public void toggleCalendar(int marginTop, long currentTime) {
        // Needs mCalendarControler, which initDateTab creates.
        if (mCalendarControler.isShowing()) {
            mCalendarControler.dismiss();
        } else {
            mCalendarControler.show(marginTop, currentTime);
        }
    }

    @Override
    public void onChangeSelectDate(int day, int flag, boolean isGoNOw) {
        // The controller's day and flag are passed straight through as the task query.
        getBabyTask(day, flag, isGoNOw);
    }

    /**
     * Does nothing but log when no baby is loaded.
     */
    private void refreshHead() {
        if (mBabyResult != null) {
            GlideAttach.loadCircleTransForm(getContext(), mPortrait, mBabyResult.getAvatar(), R.mipmap.img_user_default_avatar);
            mBabyName.setText(getContext().getString(R.string.home_baby_info_name, mBabyResult.getBabyNick()));
            mBabyBrithday.setText(getString(R.string.home_baby_info_birth, TimeStampUtils.timeStampToString("yyyy年MM月dd日", mBabyResult.getBirthDay())));
            // Height is divided by 10 and weight by 1000, so 755 shows as 75.5cm and 3250 as
            // 3.25kg.
            mBabyHeight.setText(getContext().getString(R.string.home_baby_info_height, "" + (mBabyResult.getHeight() / 10.0f) + "cm"));
            mBabyWeight.setText(getContext().getString(R.string.home_baby_info_weight, "" + (mBabyResult.getWeight() / 1000.0f) + "kg"));
            // Redraws the whole list because the header is the adapter's first row.
            mAdapter.notifyDataSetChanged();
        } else {
            LogUtils.e("home", "home head result null!!");
        }
    }

    /**
     * False reads the cached baby synchronously; true fetches fresh info from the network for the
     * cached baby's id.
     */
    public void refreshBabyInfo(boolean isRefreshBabyInfo) {
        if (!isRefreshBabyInfo) {
            // May return null; refreshHead then only logs, and no date tab is built.
            mBabyResult = (BabyResult) CacheUtils.getObjectCache().get("current_baby", null);
            refreshHead();
            UserUtils.setCurrentBabyInfo(mBabyResult);
            if (mBabyResult != null) {
                initDateTab(mBabyResult.getBirthDay());
            }
        } else {
            BabyResult result = (BabyResult) CacheUtils.getObjectCache().get("current_baby", null);
            // Without a cached baby there is no id to request, so nothing happens and no error
            // shows.
            if (result != null) {
                BabyApi.requestBabyInfo(result.get_id() + "", UserUtils.getAccessToken()).execute(new RequestCallback<BabyInfoResult>() {
                    @Override
                    public void onRequestSuccess(BabyInfoResult dataResult) {
                        mBabyResult = dataResult.getData();
                        // Once the fragment has left its activity, only the fresh info is kept.
                        if (getContext() != null) refreshHead();
                        // Stored even when the fragment is detached and the header is skipped.
                        UserUtils.setCurrentBabyInfo(dataResult.getData());
                        if (getContext() != null) initDateTab(dataResult.getData().getBirthDay());
                    }

                    @Override
                    public void onRequestFailure(BabyInfoResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
            }
        }

    }

    /**
     * Each call replaces the calendar controller with a new one and re-registers this fragment as
     * its listener.
     */
    private void initDateTab(long birthTime) {
        mSuspendControler.initDateTab(birthTime);
        mCalendarControler = new HomeTaskCalendarControler(getContext());
        mCalendarControler.setOnDateChangeListener(this);
    }

    /**
     * Needs mBabyResult to be set, since its id is part of the request.
     */
    private void getBabyTask(final int day, final int flag, final boolean isGoNow) {
        BabyApi.requestBabyTask(UserUtils.getAccessToken(), mBabyResult.get_id() + "", day, flag)
                .execute(new RequestCallback<BabyTaskResult>() {
                    @Override
                    public void onRequestSuccess(BabyTaskResult dataResult) {
                        // The adapter rebuilds its grouped list from the returned tasks, day and
                        // flag.
                        mAdapter.buildClassifyList(dataResult.getData(), day, flag);
                        if (isGoNow) {
                            // Start times are collected in response order, so the cursor from
                            // getUpTime indexes the same order.
                            List<Long> times = new ArrayList<Long>();
                            for (BabyTaskResult.Data data : dataResult.getData())
                                times.add(data.getStartTime());
                            int cursor = TimeStampUtils.getUpTime(times, System.currentTimeMillis());
                            // Puts that row at the top of the list.
                            mLayoutManager.scrollToPositionWithOffset(cursor, 0);
                            // Set after the scroll, so later layouts fill from the bottom of the
                            // list.
                            mLayoutManager.setStackFromEnd(true);
                        }
                    }

                    @Override
                    public void onRequestFailure(BabyTaskResult dataResult) {
                        // Only shows the server's error message; the current list is left
                        // unchanged.
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }
}
