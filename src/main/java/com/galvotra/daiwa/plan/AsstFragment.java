/*
 * Shows a family's task plan for one chosen day, in either a list grouped by name or a time-line
 * list. Both lists share one RecyclerView and one MediaPlayer. The creation arguments supply the
 * family, the role and the day. onResume, tab picks and radio changes call requestTaskData, which
 * asks PlanUtils for the tasks of zeroTime and currentFlag. The results come back as EventBus
 * messages to onEventMainThread, which fills the adapter for currentPage and hides or shows the
 * error layout. Task actions from the operate dialogs come back through the AsstOperateListener
 * methods, which send the change through PlanUtils, update local alarms through AlarmUtils and
 * patch the visible adapter in place.
 */
package com.galvotra.daiwa.plan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.SelectDateDialog;
import com.galvotra.daiwa.alarm.AlarmModel;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.HomeArrowRefreshHeader;
import com.galvotra.daiwa.lib.widget.view.WrapContentLinearLayoutManager;
import com.galvotra.daiwa.lib.widget.view.tabLayout.TabLayout;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.InputMethodUtils;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * One instance handles clicks, radio changes, date tab selection, list touches, every MediaPlayer
 * callback and the date picker result, so all of these callbacks read and write the same fields
 * below; currentPage in particular decides which adapter each callback acts on.
 */
public class AsstFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TabLayout.OnTabSelectedListener, View.OnTouchListener, AsstOperateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, SelectDateDialog.SelectDateValueCallback {

    public static boolean isDateChanged;

    private RecyclerView taskView;
    private ClassifiedTaskAdapter classifiedTaskAdapter;
    private HomeArrowRefreshHeader refreshHeader;
    private long familyId;
    private String familyNick;
    private TextView familyNickView;
    private CustomTaskOperateDialog customTaskOperateDialog;
    private TimeLineTaskOperateDialog timeLineTaskOperateDialog;
    private AsstDateTabBuilder dateTabBuilder;
    private TabLayout dateTab;
    /**
     * zeroTime is the start timestamp of the shown day and goes into every task request; it
     * changes when a tab is selected, on key 87 messages and through setZeroTime. birthday is the
     * base for building the date tabs and for the day-window check on re-timed tasks.
     */
    private long zeroTime, birthday;
    /**
     * Shared with both adapters; created in onViewCreated and released and set to null in
     * onDestroyView.
     */
    private MediaPlayer audioPlayer;
    private Context mContext;
    private View fakeLayout;
    private Button fakeButton;
    private TextView fakeText;
    /**
     * Remembers which error layout is showing, so the refresh button knows whether to reload or to
     * open the custom task screen.
     */
    private int errorCode;
    private static final int ERROR_NET = 1;
    private static final int ERROR_NO_DATA = 2;

    private View attrTitle;
    private Button customTaskAdd;
    private ImageView customTaskSearch, allSpread;
    private EditText customTaskSearchEdit;
    private TextView customTaskTitle;
    private ImageButton calendar;
    private View classifiedTaskFilter, timeLineTaskFilter;

    /**
     * CUSTOM_TASK (0) or TIME_LINE_TASK (1); picks the adapter that requests, events and operate
     * callbacks work on.
     */
    private int currentPage = 0;
    /**
     * isAllSpread is the state of the expand-all arrow; closePubTask, together with role, hides
     * the add button and feeds the permission check for creating custom tasks.
     */
    private boolean isAllSpread, closePubTask;
    private TimeLineTaskAdapter timeLineTaskAdapter;

    private static final int CUSTOM_TASK = 0;
    private static final int TIME_LINE_TASK = 1;
    /**
     * Set when the selected date tab has flag 2; the next time-line result then scrolls to the
     * task nearest to now, and the flag is cleared.
     */
    private boolean isGoNow = false;
    private boolean isFirst = true;
    private SelectDateDialog selectDateDialog;
    private int role;
    private long noteTime;
    /**
     * Flag of the selected date tab, sent with every task request.
     */
    private int currentFlag;
    /**
     * Last full grouped list from the server. Search filters a copy of it and setTaskTitle counts
     * it. Empty-result messages set it to null.
     */
    private List<BabyTaskListByNameGroup.Data> customTaskList = new ArrayList<>();
    private String relationNickName;

    /**
     * A value of 1 opens the fragment on the time-line list.
     */
    private int selectPage;

    /**
     * Stores every argument in the Bundle; onCreateView reads them back under the same keys, so a
     * key renamed here must be renamed there too.
     */
    public static AsstFragment buildAsstFragment(long familyId,
            String familyNick,
            String relationNickName,
            long birthday,
            long zeroTime,
            int role,
            boolean closePubTask,
            int selectPage) {
        AsstFragment fragment = new AsstFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("familyId", familyId);
        bundle.putString("relationNickName", relationNickName);
        bundle.putString("familyNick", familyNick);
        bundle.putLong("birthday", birthday);
        bundle.putLong("zeroTime", zeroTime);
        bundle.putInt("role", role);
        bundle.putBoolean("closePubTask", closePubTask);
        bundle.putInt("selectPage", selectPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscription lasts exactly as
        // long as the view.
        EventBusUtils.register(this);
        mContext = getActivity();
        familyId = getArguments().getLong("familyId");
        familyNick = getArguments().getString("familyNick");
        relationNickName = getArguments().getString("relationNickName");
        birthday = getArguments().getLong("birthday");
        role = getArguments().getInt("role");
        closePubTask = getArguments().getBoolean("closePubTask");
        selectPage = getArguments().getInt("selectPage");
        mPageName = getString(R.string.main_home);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_asst, container, false);
        // Both dialogs get this fragment as their listener, so task actions chosen in them come
        // back to the AsstOperateListener methods below. They must exist before onViewCreated,
        // because the adapters are built with them.
        customTaskOperateDialog = new CustomTaskOperateDialog(getActivity(), familyId, role, this);
        timeLineTaskOperateDialog = new TimeLineTaskOperateDialog(getActivity(), role, this);
        zeroTime = getArguments().getLong("zeroTime");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One player for both lists; its callbacks come to this fragment, which forwards them to
        // the adapter chosen by currentPage.
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnCompletionListener(this);
        audioPlayer.setOnSeekCompleteListener(this);
        audioPlayer.setOnErrorListener(this);
        taskView = view.findViewById(R.id.home_task);
        // The touch listener drives the pull-to-refresh header (see onTouch).
        taskView.setOnTouchListener(this);
        refreshHeader = view.findViewById(R.id.refresh_head_view);
        view.findViewById(R.id.home_scan_qr).setOnClickListener(this);
        ((RadioButton) view.findViewById(R.id.home_indicato_custom)).setOnCheckedChangeListener(this);
        ((RadioButton) view.findViewById(R.id.home_indicato_time_line)).setOnCheckedChangeListener(this);
        attrTitle = view.findViewById(R.id.attr_title);
        familyNickView = view.findViewById(R.id.plan_title_family_nick);
        familyNickView.setOnClickListener(this);
        dateTab = view.findViewById(R.id.home_fragment_date_tab);
        dateTab.setTabMode(0);
        dateTab.addOnTabSelectedListener(this);
        view.findViewById(R.id.home_fragment_today_btn).setOnClickListener(this);
        calendar = view.findViewById(R.id.home_fragment_date_btn);
        calendar.setOnClickListener(this);

        customTaskTitle = view.findViewById(R.id.custom_task_title);
        // The title shows zero groups until the first result arrives.
        customTaskTitle.setText(getString(R.string.custom_task_title, 0));
        customTaskSearchEdit = view.findViewById(R.id.custom_task_search_edit);
        customTaskSearchEdit.addTextChangedListener(textWatch);
        customTaskAdd = view.findViewById(R.id.custom_task_add);
        customTaskSearch = view.findViewById(R.id.custom_task_search);
        customTaskAdd.setOnClickListener(this);
        customTaskSearch.setOnClickListener(this);
        // The add button is hidden only when public tasks are closed and the role is not admin.
        if (closePubTask && !RoleUtils.isAdmin(role)) {
            customTaskAdd.setVisibility(View.GONE);
        } else {
            customTaskAdd.setVisibility(View.VISIBLE);
        }

        classifiedTaskFilter = view.findViewById(R.id.home_custom_task_title);
        timeLineTaskFilter = view.findViewById(R.id.home_normal_task_filter);
        allSpread = view.findViewById(R.id.home_task_all_spread);
        ((RadioButton) view.findViewById(R.id.home_task_all)).setOnCheckedChangeListener(this);
        ((RadioButton) view.findViewById(R.id.home_task_complete)).setOnCheckedChangeListener(this);
        allSpread.setOnClickListener(this);

        // Both adapters are built up front with the same dialogs' player; only one is attached at
        // a time. The classified adapter is attached first, which matches the initial currentPage
        // of 0.
        classifiedTaskAdapter = new ClassifiedTaskAdapter(getActivity(), familyId, customTaskOperateDialog, audioPlayer);
        classifiedTaskAdapter.setExpandCollapseMode(0);
        timeLineTaskAdapter = new TimeLineTaskAdapter(getActivity(), familyId, timeLineTaskOperateDialog, audioPlayer);
        timeLineTaskAdapter.setExpandCollapseMode(0);
        // Kept as a field because the time-line result uses scrollToPositionWithOffset on it.
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        taskView.setLayoutManager(layoutManager);
        taskView.setItemAnimator(new DefaultItemAnimator());
        taskView.setAdapter(classifiedTaskAdapter);

        fakeLayout = view.findViewById(com.galvotra.lite.R.id.fake_layout);
        fakeButton = view.findViewById(R.id.refresh);
        fakeText = view.findViewById(com.galvotra.lite.R.id.error_hint);
        fakeButton.setOnClickListener(this);

        dateTabBuilder =
                new AsstDateTabBuilder(getActivity(), dateTab);

        // setChecked fires the onCheckedChanged listener registered above, which switches the
        // filters and requests the time-line data; setting currentPage here repeats that state.
        if (selectPage == 1) {
            RadioButton radioButton = view.findViewById(R.id.home_indicato_time_line);
            radioButton.setChecked(true);
            currentPage = TIME_LINE_TASK;
        }

        // Must run after dateTabBuilder is created, because it builds the tabs from birthday and
        // zeroTime.
        notifyHeadView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, with no wait dialog; isMove is only passed on
        // for the grouped request.
        onRefresh(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs only while audio is playing. reset lets the player be prepared again; the
        // keep-screen-on flag set in onPrepared is cleared; the active adapter is told to drop its
        // play state.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.reset();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (getCurrentAdapter() instanceof ClassifiedTaskAdapter) {
                classifiedTaskAdapter.stopPlay();
            } else {
                timeLineTaskAdapter.audioCompletion();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the player lets onStop skip it; the EventBus unregistration follows in the same
        // method.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        customTaskOperateDialog.onDestroy();
        timeLineTaskOperateDialog.onDestroy();
        EventBusUtils.unRegister(this);
    }

    /**
     * Dispatches on the message key; each branch casts the payload to the type it expects, and
     * keys that no case lists are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        FamilyInfoResult.Data data;
        switch (message.getKey()) {
            case 89:
                if (message.getMessage() instanceof ReplaceBirthTimeDialog.HomeTaskRetimeData) {
                    ReplaceBirthTimeDialog.HomeTaskRetimeData data2 =
                            (ReplaceBirthTimeDialog.HomeTaskRetimeData) message.getMessage();
                    // The new time is built by TimeStampUtils.getModifyTimestamp from the task's
                    // old time and the two chosen values.
                    long newTimestamp = TimeStampUtils.getModifyTimestamp(data2.oldTaskTime, 0, 0, 0,
                            data2.timestamp.get(0), data2.timestamp.get(1));
                    // For days 1 to 3, the time is pulled into the day-th 24-hour window after
                    // birthday, shifting by one day at most. Example for day 2 with birthday B:
                    // the window is B+24h to B+48h, so B+50h becomes B+26h and B+20h becomes
                    // B+44h. A time more than a day outside stays outside.
                    if (data2.day == 1 || data2.day == 2 || data2.day == 3) {
                        if (newTimestamp > birthday + data2.day * 24 * 60 * 60 * 1000L) {
                            newTimestamp -= 24 * 60 * 60 * 1000L;
                        } else if (newTimestamp
                                < birthday + ((data2.day - 1) * 24 * 60 * 60 * 1000L)) {
                            newTimestamp += 24 * 60 * 60 * 1000L;
                        }
                    }
                    PlanUtils.updateBabyTaskTime(UserInfoUtils.getAccessToken(),
                            familyId,
                            data2.tId,
                            data2.zeroTime,
                            newTimestamp,
                            data2.type);
                }
                break;
            case 79:
                // Hides the soft keyboard 100 ms later, through a Handler on the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodUtils.hideSoftInput(getActivity());
                    }
                }, 100);
                break;
            case 74:
                // The boolean payload chooses between a full reload with the wait dialog (true)
                // and a redraw of the attached adapter (false).
                if ((boolean) message.getMessage()) {
                    requestTaskData(true, false);
                } else {
                    taskView.getAdapter().notifyDataSetChanged();
                }
                break;
            // Same as key 68, except that invalidate gets an extra true and the list is not
            // scrolled to the top. The player is stopped and reset first, because the rows that
            // owned the playback are replaced.
            case 681:
                fakeLayoutDismiss();
                refreshHeader.refreshComplete();
                PromptUtils.dismissWaitDialog();
                customTaskList = (List<BabyTaskListByNameGroup.Data>) message.getMessage();
                setTaskTitle(customTaskList);
                audioPlayer.stop();
                audioPlayer.reset();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                classifiedTaskAdapter.audioCompletion();
                classifiedTaskAdapter.invalidate(customTaskList, true);
                break;
            case 69:
                // On failure the error layout shows in network mode, so its button retries, and
                // the server message is shown as a toast.
                fakeLayoutShow(ERROR_NET);
                refreshHeader.refreshComplete();
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(((BaseResult) message.getMessage()).getMsg());
                break;
            case 70:
                // An empty result clears the list and sets the title to 0. The error layout is
                // left as it was.
                refreshHeader.refreshComplete();
                PromptUtils.dismissWaitDialog();
                customTaskList = null;
                setTaskTitle(customTaskList);
                classifiedTaskAdapter.invalidate(customTaskList);
                break;
            case 68:
                fakeLayoutDismiss();
                refreshHeader.refreshComplete();
                PromptUtils.dismissWaitDialog();
                customTaskList = (List<BabyTaskListByNameGroup.Data>) message.getMessage();
                setTaskTitle(customTaskList);
                audioPlayer.stop();
                audioPlayer.reset();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                classifiedTaskAdapter.audioCompletion();
                classifiedTaskAdapter.invalidate(customTaskList);
                // A fresh grouped list always starts at the top.
                taskView.scrollToPosition(0);
                break;
            case 71:
                fakeLayoutDismiss();
                refreshHeader.refreshComplete();
                PromptUtils.dismissWaitDialog();
                List<BabyTasksResult.Data> pageList = (List<BabyTasksResult.Data>) message.getMessage();
                // A null payload leaves the time-line adapter unchanged.
                if (pageList != null) {
                    timeLineTaskAdapter.buildClassifyList(pageList);
                    // Collects the start times in list order; TimeStampUtils.getUpTime picks an
                    // index for the current time, and that row is scrolled to the top with no
                    // offset. Clearing isGoNow makes later loads start at the top again.
                    if (isGoNow) {
                        List<Long> startTimes = new ArrayList<>();
                        for (BabyTasksResult.Data time : timeLineTaskAdapter.getListData()) {
                            startTimes.add(time.getSTime());
                        }
                        int position = TimeStampUtils.getUpTime(startTimes, System.currentTimeMillis());
                        layoutManager.scrollToPositionWithOffset(position, 0);
                        isGoNow = false;
                    } else {
                        taskView.scrollToPosition(0);
                    }
                }
                break;
            case 72:
                // Same handling as key 69, for the time-line request.
                fakeLayoutShow(ERROR_NET);
                refreshHeader.refreshComplete();
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(((BaseResult) message.getMessage()).getMsg());
                break;
            case 73:
                refreshHeader.refreshComplete();
                PromptUtils.dismissWaitDialog();
                // Clears the shared list and title, and empties the time-line adapter.
                customTaskList = null;
                setTaskTitle(customTaskList);
                timeLineTaskAdapter.buildClassifyList(null);
                break;
            case 76:
                PromptUtils.showToast(((BaseResult) message.getMessage()).getMsg());
                break;
            case 84:
                // The boolean payload expands or collapses every time-line group.
                boolean isExpand = (boolean) message.getMessage();
                if (isExpand) {
                    timeLineTaskAdapter.expandAllParents();
                } else {
                    timeLineTaskAdapter.collapseAllParents();
                }
                break;
            case 81:
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(R.string.task_complete_success);
                // The payload is a map carrying tId, sTime, eTime and countType; the casts assume
                // these types.
                long tId = (long) message.get("tId");
                long sTime = (long) message.get("sTime");
                long eTime = (long) message.get("eTime");
                int countType = (int) message.get("countType");
                if (currentPage == CUSTOM_TASK) {
                    // The break leaves only the inner loop, so every group is scanned and each
                    // group's first task with a matching tId is marked status 1 with finish time
                    // eTime.
                    for (Object object : classifiedTaskAdapter.getDataList()) {
                        if (object instanceof BabyTaskListByNameGroup.Data) {
                            BabyTaskListByNameGroup.Data data1 =
                                    (BabyTaskListByNameGroup.Data) object;
                            if (data1.getTaskList() != null) {
                                for (BabyTaskListByNameGroup.NameGroupTask task : data1.getTaskList()) {
                                    if (task.getTId() == tId) {
                                        task.setStatus(1);
                                        task.setFinishTime(eTime);
                                        classifiedTaskAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (currentPage == TIME_LINE_TASK) {
                    // Only the first match is changed. The grouping is then rebuilt from the full
                    // list, so the active filter applies again.
                    for (BabyTasksResult.Data data1 : timeLineTaskAdapter.getAllList()) {
                        if (data1.getTId() == tId) {
                            data1.setStatus(1);
                            data1.setFinishTime(eTime);
                            timeLineTaskAdapter.buildClassifyList(timeLineTaskAdapter.getAllList());
                            break;
                        }
                    }
                }
                int count = zeroTime < TimeStampUtils.getTimeStampTodayBegin() ? -1
                        : zeroTime == TimeStampUtils.getTimeStampTodayBegin() ? 0 : 1;

                break;
            case 82:
                // Completion failed; the list is left as it was.
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(R.string.task_complete_falied);
                break;
            case 86:
                // Reloads the grouped list on the UI thread without the wait dialog; does nothing
                // on the time-line page.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage == CUSTOM_TASK) {
                            requestTaskData(false, false);
                        }
                    }
                });
                break;
            case 87:
                // A null or zero payload keeps the current zeroTime; the header and tabs are
                // rebuilt either way.
                if (message.getMessage() != null && (long) message.getMessage() != 0) {
                    zeroTime = (long) message.getMessage();
                }
                notifyHeadView();
                break;
            case 5:
            case 6:
            case 49:
                // 家庭信息更新后刷新标题
                data = (FamilyInfoResult.Data) message.get("familyInfo");
                // A null payload or another family's baby leaves the title unchanged.
                if (data != null && this.familyId == data.getBaby().get_id()) {
                    familyNick = FamilyInfoUtils.getFamilyNick(data);
                    notifyHeadView();
                }
                break;
            case 83:
                // Hides the keyboard after 100 ms, as for key 79.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodUtils.hideSoftInput(getActivity());
                    }
                }, 100);
                // The search result from the payload is shown and counted on the grouped page
                // only. customTaskList keeps the full list, so clearing the search restores it.
                if (currentPage == CUSTOM_TASK) {
                    List<BabyTaskListByNameGroup.Data> resultList =
                            (List<BabyTaskListByNameGroup.Data>) message.getMessage();
                    setTaskTitle(resultList);
                    classifiedTaskAdapter.invalidate(resultList);
                    taskView.scrollToPosition(0);
                }
                break;
            case 75:
                // The payload is a numeric string. Long.parseLong throws NumberFormatException on
                // non-digits, and empty or null text does nothing. The stored alarm for the
                // current user and that id is deleted if it exists.
                if (!TextUtils.isEmpty((String) message.getMessage())) {
                    long planId = Long.parseLong((String) message.getMessage());
                    AlarmModel alarmModel = AlarmUtils.getInstance(getActivity())
                            .getAlarmData(UserInfoUtils.getUserId(), planId);
                    if (alarmModel != null) {
                        AlarmUtils.getInstance(getActivity())
                                .deleteAlarm(alarmModel.userId, alarmModel.planId);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the family name closes the host activity.
            case R.id.plan_title_family_nick:
                getActivity().finish();
                break;
            case R.id.home_scan_qr:
                // The menu dialog is created once and gets the current day, family and birthday on
                // every show.
                if (asstMenuDialog == null) {
                    asstMenuDialog = new AsstMenuDialog(getActivity());
                }
                asstMenuDialog.setStartTime(zeroTime,
                        familyId,
                        familyNick,
                        relationNickName,
                        birthday)
                        .show();
                break;
            case R.id.home_fragment_today_btn:
                scrollToToday();
                UmengUtils.onEvent("plan_today");
                break;
            case R.id.home_fragment_date_btn:
                // The date picker is created once; it opens on zeroTime, or on now when zeroTime
                // is 0.
                if (selectDateDialog == null) {
                    selectDateDialog = new SelectDateDialog(mContext,
                            200,
                            100,
                            this);
                }
                long timestamp = zeroTime == 0 ? System.currentTimeMillis() : zeroTime;
                selectDateDialog.show(timestamp);
                break;
            case R.id.home_task_all_spread:
                // The arrow turns from 0 to 180 degrees on expand and back on collapse, over 300
                // ms. isAllSpread is flipped before the branch, so the new state picks expand or
                // collapse.
                float rotate = isAllSpread ? 180f : 0f;
                float rotateTo = isAllSpread ? 0f : 180f;
                ObjectAnimator animator =
                        ObjectAnimator.ofFloat(allSpread, View.ROTATION, rotate, rotateTo);
                animator.setDuration(300);
                animator.start();
                isAllSpread = !isAllSpread;
                if (isAllSpread) {
                    timeLineTaskAdapter.expandAllParents();
                } else {
                    timeLineTaskAdapter.collapseAllParents();
                }
                break;
            case R.id.custom_task_add:
                // The first-time flag is committed before the prompt opens, so the prompt appears
                // only once even if it is dismissed.
                if (SPUtils.getSharedPreferences().getBoolean("first_custom_task", true)) {
                    SPUtils.getEditor().putBoolean("first_custom_task", false).commit();
                    PromptUtils.showPromptDialog(getActivity(),
                            "使用提醒功能需要您开启后台运行权限",
                            "去设置",
                            "暂不设置",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        // Cancel shows a hint toast, then runs the same permission
                                        // check as a normal add. Confirm opens the alarm help
                                        // screen instead of task creation.
                                        case R.id.cancel:
                                            PromptUtils.showToast("您可以在右上角菜单-[闹钟帮助]中找到我");
                                            if (!RoleUtils.isTwoAuth(role)
                                                    && RoleUtils.isHaveReleasePlanAuth(role,
                                                    closePubTask)) {
                                                CustomTaskActivity.startCustomTaskActivity(getActivity(),
                                                        familyId,
                                                        role,
                                                        familyNick,
                                                        zeroTime);
                                            } else {
                                                PromptUtils.showBungeeToast(R.string.no_power,
                                                        5000);
                                            }
                                            break;
                                        case R.id.confirm:
                                            startActivity(new Intent(getActivity(),
                                                    AlarmHelpActivity.class));
                                            break;
                                    }
                                }
                            });
                } else {
                    // Creating a custom task needs a role that fails isTwoAuth and passes
                    // isHaveReleasePlanAuth with closePubTask; otherwise a no-permission toast
                    // shows for 5000.
                    if (!RoleUtils.isTwoAuth(role) && RoleUtils.isHaveReleasePlanAuth(role, closePubTask)) {
                        CustomTaskActivity.startCustomTaskActivity(getActivity(),
                                familyId,
                                role,
                                familyNick,
                                zeroTime);
                        UmengUtils.onEvent("plan_custom");
                    } else {
                        PromptUtils.showBungeeToast(R.string.no_power, 5000);
                    }
                }
                break;
            case R.id.custom_task_search:
                // Toggles the search box. Hiding it clears non-empty text, and the watcher then
                // restores the full grouped list; the icon swaps between search and cancel.
                if (customTaskSearchEdit.getVisibility() == View.VISIBLE) {
                    customTaskSearchEdit.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(customTaskSearchEdit.getText())) {
                        customTaskSearchEdit.setText("");
                    }
                    customTaskSearch.setImageResource(R.mipmap.img_task_search_normal);
                } else {
                    customTaskSearchEdit.setVisibility(View.VISIBLE);
                    customTaskSearch.setImageResource(R.mipmap.img_task_search_cancel);
                    UmengUtils.onEvent("plan_search");
                }
                break;
            case R.id.refresh:
                // The button's action follows errorCode: network errors reload with the dialog,
                // and the no-data case opens custom task creation under the usual permission
                // check.
                switch (errorCode) {
                    case ERROR_NET:
                        requestTaskData(true, false);
                        break;
                    case ERROR_NO_DATA:
                        if (!RoleUtils.isTwoAuth(role) && RoleUtils.isHaveReleasePlanAuth(role, closePubTask)) {
                            CustomTaskActivity.startCustomTaskActivity(getActivity(),
                                    familyId,
                                    role,
                                    familyNick,
                                    zeroTime);
                        } else {
                            PromptUtils.showBungeeToast(R.string.no_power, 5000);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Radio buttons fire for both unchecking and checking, so each branch acts only on the
        // checked event.
        switch (buttonView.getId()) {
            case R.id.home_indicato_custom:
                if (isChecked) {
                    // The date tab is scrolled back to its selected tab before the list switches.
                    dateTab.setScrollPosition(dateTab.getSelectedTabPosition(), 0, true);
                    timeLineTaskFilter.setVisibility(View.GONE);
                    classifiedTaskFilter.setVisibility(View.VISIBLE);
                    currentPage = CUSTOM_TASK;
                    requestTaskData(true, false);
                    UmengUtils.onEvent("plan_project_sort_manual");
                }
                break;
            case R.id.home_indicato_time_line:
                if (isChecked) {
                    dateTab.setScrollPosition(dateTab.getSelectedTabPosition(), 0, true);
                    timeLineTaskFilter.setVisibility(View.VISIBLE);
                    classifiedTaskFilter.setVisibility(View.GONE);
                    customTaskSearchEdit.setVisibility(View.GONE);
                    // Clearing the text runs while currentPage is still CUSTOM_TASK, so the
                    // watcher's filterTask puts the full grouped list back into the classified
                    // adapter before the switch.
                    customTaskSearchEdit.setText("");
                    currentPage = TIME_LINE_TASK;
                    requestTaskData(true, false);
                    UmengUtils.onEvent("plan_time_sort_manual");
                }
                break;
            case R.id.home_task_all:
                if (isChecked) {
                    // The all button sets filter type 0 and the complete button sets 1.
                    timeLineTaskAdapter.setFilterType(0);
                }
                break;
            case R.id.home_task_complete:
                if (isChecked) {
                    timeLineTaskAdapter.setFilterType(1);
                }
                break;
        }
    }

    /**
     * Only stores the value; nothing reloads and the tabs are not rebuilt, so the next request
     * uses it.
     */
    public void setZeroTime(long zeroTime) {
        this.zeroTime = zeroTime;
    }

    /**
     * 统计任务未全部处于状态3的分组数量，显示在标题上
     */
    private void setTaskTitle(List<BabyTaskListByNameGroup.Data> customTaskList) {
        // A null list gives 0. Groups with a null task list are skipped, and an empty task list is
        // not counted, since 0 < 0 is false. Null tasks do not count as finished. Example: groups
        // with statuses [3,3] and [3,1] give 1.
        int size = 0;
        if (customTaskList != null) {
            for (BabyTaskListByNameGroup.Data data : customTaskList) {
                if (data.getTaskList() != null) {
                    int finishNum = 0;
                    for (BabyTaskListByNameGroup.NameGroupTask task : data.getTaskList()) {
                        if (task != null
                                && task.getStatus() == 3) {
                            finishNum++;
                        }
                    }
                    if (finishNum < data.getTaskList().size()) {
                        size++;
                    }
                }
            }
        }
        customTaskTitle.setText(getString(R.string.custom_task_title, size));
    }

    /**
     * 请求网络任务列表数据
     */
    private void requestTaskData(boolean showDialog, boolean isMove) {
        // Results are not returned here but come back as EventBus messages. The classified adapter
        // is attached only if it isn't already, while the time-line adapter is set again on every
        // call.
        switch (currentPage) {
            case CUSTOM_TASK:
                if (taskView.getAdapter() != classifiedTaskAdapter) {
                    taskView.setAdapter(classifiedTaskAdapter);
                }
                PlanUtils.getBabyCustomTasks(UserInfoUtils.getAccessToken(),
                        familyId,
                        zeroTime,
                        currentFlag,
                        isMove);
                break;
            case TIME_LINE_TASK:
                taskView.setAdapter(timeLineTaskAdapter);
                PlanUtils.getBabyTasks(UserInfoUtils.getAccessToken(),
                        familyId,
                        zeroTime,
                        currentFlag);
                break;
        }
    }

    private void notifyHeadView() {
        // Also closes any wait dialog, because this runs after zeroTime changes.
        familyNickView.setText(familyNick);
        dateTabBuilder.build(birthday, zeroTime);
        PromptUtils.dismissWaitDialog();
    }

    /**
     * 滑动到今天
     */
    private void scrollToToday() {
        LogUtils.e("test", "滑动到今天》》》》》》》");
        // Rebuilds the tabs around the start of today; zeroTime is not set here.
        long today = TimeStampUtils.getTimeStampTodayBegin();
        dateTabBuilder.build(birthday, today);
    }

    /**
     * 滑动Tab选择日期
     * 
     * @param tab Tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every tab must carry a TabLayout.TabTag; the cast and the field reads fail otherwise.
        TabLayout.TabTag tag = (TabLayout.TabTag) tab.getTag();
        boolean isNow = tag.flag == 2;
        zeroTime = tag.startTimestamp;
        LogUtils.e("test", "选中改变zeroTime》》》》》》》" + zeroTime);
        currentFlag = tag.flag;
        isGoNow = isNow;
        // Loads the new day without the wait dialog. If another filter was chosen, clicking the
        // all button resets the time-line filter through onCheckedChanged.
        requestTaskData(false, false);
        rootView.findViewById(R.id.home_task_all).performClick();
        // The search is closed and cleared, and that runs filterTask.
        customTaskSearchEdit.setVisibility(View.GONE);
        customTaskSearchEdit.setText("");
    }

    public void onStatusBarClick() {
        taskView.smoothScrollToPosition(0);
    }

    public void onRefresh(boolean isMove) {
        // No wait dialog; isMove only affects the grouped request.
        requestTaskData(false, isMove);
    }

    private boolean isOnTop() {
        // Both branches require that the list cannot scroll up, so this is true exactly when
        // canScrollVertically(-1) is false, whether or not it can scroll down.
        return taskView.canScrollVertically(1) && !taskView.canScrollVertically(-1)
                || !taskView.canScrollVertically(1) && !taskView.canScrollVertically(-1);
    }

    /**
     * -1 means no earlier move position has been recorded for this gesture.
     */
    private float lastY = -1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the header is in state 2 every touch is consumed, so the list cannot be dragged.
        if (refreshHeader.getState() == 2) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The first move only records the position; movement is measured from the second
                // move on.
                if (lastY == -1f) {
                    lastY = event.getRawY();
                } else {
                    float dy = event.getRawY() - lastY;
                    lastY = event.getRawY();
                    if (isOnTop()) {
                        // The header follows a third of the finger movement; a 30 px drag moves it
                        // 10 px.
                        refreshHeader.onMove(dy / 3.0f);
                        // While the header is visible and below state 2, the move is consumed so
                        // the list does not scroll with it.
                        if (refreshHeader.getVisibleHeight() > 0
                                && refreshHeader.getState() < 2) {
                            return true;
                        }
                    }
                }
                break;
            // Any other action, including down, resets the tracking. At the top, a true
            // releaseAction from the header starts a refresh.
            default:
                lastY = -1;
                if (isOnTop()) {
                    if (refreshHeader.releaseAction()) {
                        onRefresh(false);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Decides only from currentPage, not from the adapter actually attached to the RecyclerView.
     */
    private RecyclerView.Adapter getCurrentAdapter() {
        return currentPage == CUSTOM_TASK ? classifiedTaskAdapter : timeLineTaskAdapter;
    }

    /**
     * Every edit of the search text runs filterTask.
     */
    TextWatcher textWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            filterTask();
        }
    };
    /**
     * layoutManager is shared with the time-line scroll in onEventMainThread; asstMenuDialog is
     * created on first use.
     */
    private WrapContentLinearLayoutManager layoutManager;
    private AsstMenuDialog asstMenuDialog;

    private void filterTask() {
        // Search applies only to the grouped list. Empty text restores customTaskList.
        if (currentPage == CUSTOM_TASK) {
            if (TextUtils.isEmpty(customTaskSearchEdit.getText())) {
                classifiedTaskAdapter.invalidate(customTaskList);
            } else {
                // With text but an empty or null list, the adapter is left as it was. The match is
                // a case-sensitive substring test on each group's info name, groups without info
                // are skipped, and the title count is not updated.
                if (!SystemUtils.isListEmpty(customTaskList)) {
                    List<BabyTaskListByNameGroup.Data> searchList = new ArrayList<>();
                    for (BabyTaskListByNameGroup.Data data : customTaskList) {
                        if (data.getInfo() != null && data.getInfo()
                                .getName()
                                .contains(customTaskSearchEdit.getText().toString())) {
                            searchList.add(data);
                        }
                    }
                    classifiedTaskAdapter.invalidate(searchList);
                }
            }
        }
    }

    private void fakeLayoutShow(int error) {
        // errorCode is stored so the refresh button can choose its action.
        errorCode = error;
        fakeLayout.setVisibility(View.VISIBLE);
        switch (errorCode) {
            case ERROR_NET:
                fakeText.setText(R.string.error_net);
                fakeButton.setText(R.string.refresh);
                break;
            case ERROR_NO_DATA:
                fakeText.setText(R.string.error_no_task_data);
                fakeButton.setText(R.string.custom_release_plan);
                break;
        }
    }

    private void fakeLayoutDismiss() {
        fakeLayout.setVisibility(View.GONE);
    }

    @Override
    public void addNotify(long tId, long planId, String title, long time) {

        // With notifications off, the user is offered the app's system details settings and no
        // alarm is set.
        if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            PromptUtils.showPromptDialog(getActivity(), "闹钟不允许被设置呢>_<" + ",点击确定去设置吧", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.confirm:
                            Intent localIntent = new Intent();
                            //跳转到应用详情设置页
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(localIntent);
                            break;
                    }
                }
            });
            return;
        }

        // A stored chat_remind_setting of 1, or a shielded family, blocks alarms; the setting
        // defaults to 3 when absent.
        if (SPUtils.getSharedPreferences().getInt("chat_remind_setting", 3)
                == 1 || UserUtils.isFamilyShielded(familyId)) {
            PromptUtils.showToast("已开启消息免打扰，无法添加闹钟");
            return;
        }
        // A past time cannot be reminded. Otherwise the call toggles: an existing alarm for this
        // user and tId is deleted, and if none exists a new one is added with a fresh notify id.
        if (time < System.currentTimeMillis()) {
            PromptUtils.showToast(R.string.home_task_can_not_remind);
        } else {
            if (AlarmUtils.getInstance(getActivity())
                    .existAlarm(UserInfoUtils.getUserId(), tId)) {
                AlarmModel alarmModel = AlarmUtils.getInstance(getActivity())
                        .getAlarmData(UserInfoUtils.getUserId(), tId);
                AlarmUtils.getInstance(getActivity())
                        .deleteAlarm(alarmModel.userId, alarmModel.planId);
            } else {
                AlarmModel alarmModel = new AlarmModel(UserInfoUtils.getUserInfo().get_id(),
                        familyId,
                        tId,
                        planId,
                        title,
                        familyNick,
                        time,
                        NotificationUtils.getNotifyId());
                AlarmUtils.getInstance(getActivity()).addNotification(alarmModel);
            }
            // Redraws the attached rows so their alarm marks match the new state.
            getCurrentAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void completeTask(long tId, int countType, int flag, long endTime) {
        // Only sends the request; no local change is made here.
        PlanUtils.completeTask(UserInfoUtils.getAccessToken(),
                familyId,
                tId,
                countType,
                flag,
                endTime);
    }

    @Override
    public void addRemark(long tId,
            long planId,
            int type,
            String remark,
            List<TaskCommentsResult.TaskComment> taskComments,
            int groupPosition,
            int childPosition) {
        // Only the local rows change here. The grouped adapter places the remark by group and
        // child position, the time-line adapter by group alone.
        if (currentPage == CUSTOM_TASK) {
            classifiedTaskAdapter.updateRemark(remark,
                    taskComments,
                    groupPosition,
                    childPosition);
        } else {
            timeLineTaskAdapter.updateRemark(remark, groupPosition);
        }
    }

    @Override
    public void reTimeTask(long tId,
            long planId,
            String taskName,
            boolean addRemind,
            long minTime,
            int type,
            long newTime,
            int groupPosition,
            int childPosition) {
        // The server update is sent first. An existing alarm is moved to newTime; only when none
        // exists and addRemind is set is a new one created.
        PlanUtils.updateBabyTaskTime(UserInfoUtils.getAccessToken(),
                familyId,
                tId,
                minTime,
                newTime,
                type);
        AlarmModel alarmModel =
                AlarmUtils.getInstance(getActivity()).getAlarmData(UserInfoUtils.getUserId(), tId);
        if (alarmModel != null) {
            AlarmUtils.getInstance(getActivity())
                    .updateAlarmTime(alarmModel.userId, alarmModel.planId, newTime);
        } else if (addRemind) {
            AlarmModel newAlarm = new AlarmModel(UserInfoUtils.getUserId(),
                    familyId,
                    tId,
                    planId,
                    taskName,
                    familyNick,
                    newTime,
                    NotificationUtils.getNotifyId());
            AlarmUtils.getInstance(getActivity()).addNotification(newAlarm);
        }
        // Patches the visible row with newTime, so no reload is needed.
        if (currentPage == CUSTOM_TASK) {
            classifiedTaskAdapter.reTime(newTime, groupPosition, childPosition);
        } else {
            timeLineTaskAdapter.reTime(newTime, groupPosition);
        }
    }

    @Override
    public void stickyPlan(long tId,
            long pId,
            int stickyFlag,
            int groupPosition,
            int childPosition) {
        PlanUtils.stickyPlanTask(UserInfoUtils.getAccessToken(),
                familyId,
                tId,
                pId,
                stickyFlag);
        // Only the grouped adapter is patched; the time-line list shows the change after its next
        // load.
        if (currentPage == CUSTOM_TASK) {
            classifiedTaskAdapter.stickyPlan(tId, stickyFlag, groupPosition, childPosition);
        }
    }

    @Override
    public void changeCollection(long tId,
            int collectFlag,
            int groupPosition,
            int childPosition) {
        if (collectFlag > 0) {
            PromptUtils.showToast(R.string.collection_success);
            PlanUtils.addCollection(UserInfoUtils.getAccessToken(), familyId, tId);
        } else {
            PromptUtils.showToast(R.string.cancel_collection_success);
            // The id joins the digits of the user id and tId; user 12 and task 345 give 12345. A
            // joined value beyond the long range makes parseLong throw.
            long userIdPlanId = Long.parseLong(UserInfoUtils.getUserId() + "" + tId);
            PlanUtils.delCollection(UserInfoUtils.getAccessToken(), userIdPlanId);
        }
        // Only the grouped adapter is patched locally.
        if (currentPage == CUSTOM_TASK) {
            classifiedTaskAdapter.changeCollection(collectFlag, groupPosition, childPosition);
        }
    }

    @Override
    public void intoTaskDetail(long tId, int type) {
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("tId", tId);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        intent.putExtra("closePubTask", closePubTask);
        intent.putExtra("familyId", familyId);
        intent.putExtra("familyNick", familyNick);
        // The detail screen gets the role and closePubTask, so it can apply the same permission
        // checks.
        intent.putExtra("needRefresh", false);
        startActivity(intent);
    }

    @Override
    public void deleteTask(long tId,
            int countType,
            long startTime,
            int groupPosition,
            int childPosition) {
        // The server delete, the alarm removal and the local row removal happen together, with no
        // wait for the server result.
        PlanUtils.deleteBabyTask(UserInfoUtils.getAccessToken(),
                familyId,
                tId,
                countType,
                startTime);
        AlarmUtils.getInstance(getActivity()).deleteAlarm(UserInfoUtils.getUserId(), tId);
        if (currentPage == CUSTOM_TASK) {
            classifiedTaskAdapter.deleteData(groupPosition, childPosition);
        } else {
            timeLineTaskAdapter.deleteData(groupPosition);
        }
    }

    @Override
    public void reExecutor(long tId,
            long planId,
            long time,
            String executors,
            String title,
            ArrayList<BabyTaskListByNameGroup.Executor> executorList,
            int groupPosition,
            int childPosition) {
        // DWApplication.selectType is a shared static read at call time and sent with the request.
        PlanUtils.setExecutor(UserInfoUtils.getAccessToken(),
                familyId,
                tId,
                time,
                executors,
                DWApplication.selectType);
        LogUtils.d("TAG", "-------修改执行人--------" + DWApplication.selectType);
        // The current user keeps an alarm only while their id appears in the executors string.
        // Each run of digits is compared as a whole id. An empty string removes the alarm.
        if (TextUtils.isEmpty(executors) || !Arrays.asList(executors.split("\\D+"))
                .contains(UserInfoUtils.getUserId() + "")) {
            AlarmModel alarmModel =
                    AlarmUtils.getInstance(getActivity()).getAlarmData(UserInfoUtils.getUserId(), tId);
            if (alarmModel != null) {
                AlarmUtils.getInstance(getActivity())
                        .deleteAlarm(alarmModel.userId, alarmModel.planId);
            }
        } else {
            AlarmModel newAlarm = new AlarmModel(UserInfoUtils.getUserId(),
                    familyId,
                    tId,
                    planId,
                    title,
                    familyNick,
                    time,
                    NotificationUtils.getNotifyId());
            AlarmUtils.getInstance(getActivity()).addNotification(newAlarm);
        }
        // Only the grouped adapter shows executors, so it alone is patched.
        if (currentPage == CUSTOM_TASK) {
            classifiedTaskAdapter.setExecutor(executorList, groupPosition, childPosition);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts as soon as it is prepared and keeps the screen on until completion or onStop;
        // only the grouped adapter is told.
        mp.start();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getCurrentAdapter() instanceof ClassifiedTaskAdapter) {
            classifiedTaskAdapter.audioPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // reset returns the player to idle, so the next item can set a new source.
        mp.reset();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getCurrentAdapter() instanceof ClassifiedTaskAdapter) {
            classifiedTaskAdapter.audioCompletion();
        } else {
            timeLineTaskAdapter.audioCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (getCurrentAdapter() instanceof ClassifiedTaskAdapter) {
            classifiedTaskAdapter.audioError();
        }
        // Returning false makes MediaPlayer call onCompletion next, which resets the player and
        // clears the screen flag.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (getCurrentAdapter() instanceof ClassifiedTaskAdapter) {
            classifiedTaskAdapter.seekComplete();
        }
    }

    @Override
    public void selectDateValue(long timestamp) {
        // The picked time is cut to the start of its day and the tabs are rebuilt around it;
        // zeroTime itself is not set here.
        long date = TimeStampUtils.getZeroTime(timestamp);
        dateTabBuilder.build(birthday, date);
    }
}
