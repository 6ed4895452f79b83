/*
 * Drives an expandable list in which each group is one member, each child is one day and each day
 * shows its times as a grid of toggleable cells, and keeps three linked selection levels in step.
 * Group and day states use 0 for none, 1 for partial and 2 for full, while each time holds a plain
 * selected flag. A group or day click pushes its state down to the levels below it, and a day or
 * cell change is folded back up through changeStatus into the day, the group and the overall state
 * that allCount reports to the listener. The beans are the main record; static maps mirror their
 * states and keep the bound group buttons and time labels, so a day change can repaint its group
 * row. getCheckJson and getCheckName read the beans and hand the chosen time keys with member ids,
 * and the member names, to the callback.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvotra.daiwa.R;

import dk.zenvenix.ExpandViewHolder.ChildViewHolder;
import dk.zenvenix.ExpandViewHolder.ExpandableGroup;
import dk.zenvenix.ExpandViewHolder.ExpandableRecyclerViewAdapter;
import dk.zenvenix.ExpandViewHolder.GroupViewHolder;
import dk.zenvenix.Expandlisteners.OnGroupClickListener;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExecutorsDataTimeAdapter extends ExpandableRecyclerViewAdapter<ExecutorsDataTimeAdapter.ExecutorGVH, ExecutorsDataTimeAdapter.ExecutorCVH> {
    private List<JhDataTime> groupBeans;//group_list数据集合
    /**
     * Filled only with groups that have a status entry, so allCount treats a missing group the
     * same as status 0.
     */
    public static HashMap<Integer, Integer> groupCheckMap = new HashMap<>();//父多选框状态map
    /**
     * Every group index maps to the one shared childCheckMap object, so a lookup for any group
     * returns all groups' day states.
     */
    public static HashMap<Integer, Map<String, Integer>> group_childCheckMap = new HashMap<>();//多级选择数据状态
    /**
     * Keys are "group-day", for example "2-0" for day 0 of group 2, and values are 0, 1 or 2.
     */
    public static HashMap<String, Integer> childCheckMap = new HashMap<>();//子多选框状态map
    /**
     * Holds the button last bound for each group position, so changeStatus can repaint a group
     * icon when a day below it changes; a position that was never bound has no entry.
     */
    public static HashMap<Integer, ImageButton> groupViewMap = new HashMap<>();//父多选框按钮map
    public static HashMap<Integer, TextView> groupTextViewMap = new HashMap<>();//父条目时间文本map
    /**
     * Scratch map that getGroupText clears on each call, so it only holds the dates of the group
     * it last built text for.
     */
    public static Map<String, String> textList = new HashMap<>();//日期对应选中时间文本
    /**
     * Static and never cleared by getCheckName itself, so names from earlier calls stay in it
     * until removeListName or a type-3 call removes them.
     */
    public static ArrayList<String> persionNamelist = new ArrayList<>();//人名
    public static ArrayList<String> quchongNamelist = new ArrayList<>();//去重人名
    /**
     * Keys are day plus time offset, and values are member userIds. Entries are rebuilt on
     * each getCheckJson call, and new ids are appended to existing lists.
     */
    private Map<Long, List<Long>> jsonMap = new HashMap<>();
    private IallSelectStatusListener listener;
    private Context context;
    private OnClickgetdatajsonandName onClickgetdatajsonandName;

    public ExecutorsDataTimeAdapter(Context context, List<JhDataTime> groupBeans, IallSelectStatusListener listener, OnClickgetdatajsonandName onClickgetdatajsonandName) {
        super(groupBeans);
        this.context = context;
        this.groupBeans = groupBeans;
        this.listener = listener;
        this.onClickgetdatajsonandName = onClickgetdatajsonandName;
        // These maps are static and outlive any one adapter, so clearing them here keeps an
        // earlier adapter's states, buttons and labels out of this one.
        groupCheckMap.clear();
        group_childCheckMap.clear();
        childCheckMap.clear();
        groupViewMap.clear();
        groupTextViewMap.clear();
        textList.clear();
        // A screen reopened on the kept selection starts from the states its rows carry.
        for (int i = 0; i < groupBeans.size(); i++) {
            if (groupBeans.get(i).getStatus() != 0) {
                groupCheckMap.put(i, groupBeans.get(i).getStatus());
            }
            for (int j = 0; j < groupBeans.get(i).getItems().size(); j++) {
                childCheckMap.put(i + "-" + j, groupBeans.get(i).getItems().get(j).getStatus());
                // A day's state is stored even when it is 0, unlike the group states above.
                group_childCheckMap.put(i, childCheckMap);
            }
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public void setGroupBeans(List<? extends ExpandableGroup> groups) {
        super.setGroupBeans(groups);
        // The cast is unchecked, so callers must pass JhDataTime groups or later reads from
        // groupBeans fail with ClassCastException.
        this.groupBeans = (List<JhDataTime>) groups;
        notifyDataSetChanged();
    }

    public List<JhDataTime> getGroupBeans() {
        return groupBeans;
    }

    @Override
    public ExecutorsDataTimeAdapter.ExecutorGVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View GroupView = LayoutInflater.from(context).inflate(R.layout.layout_executor_item, parent, false);
        return new ExecutorGVH(GroupView);
    }

    @Override
    public ExecutorsDataTimeAdapter.ExecutorCVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View ChildView = LayoutInflater.from(context).inflate(R.layout.layout_executor_child_item, parent, false);
        return new ExecutorCVH(ChildView);
    }

    /**
     * Binds a member row and, on every bind, refreshes the overall state through allCount, because
     * rows can be bound after states change elsewhere.
     */
    @Override
    public void onBindGroupViewHolder(final ExecutorGVH holder, final int groupPosition, ExpandableGroup group) {
            allCount();
            holder.tv_executor_name.setText(groupBeans.get(groupPosition).getMember().getNickname());
            holder.executor_times.setText(getGroupText(groupPosition));
        GlideAttach.loadCircleTransForm(context, holder.executor_avatar, groupBeans.get(groupPosition).getMember().getHeadImg(), R.mipmap.img_user_default_avatar);
        // Holders are recycled, so the icon is reapplied from the bean's own status on each bind.
        onBindGroupCheckBoxStatus(groupBeans.get(groupPosition).getStatus(), groupPosition, holder.ib_exexutor_check);
        groupViewMap.put(groupPosition, holder.ib_exexutor_check);
        groupTextViewMap.put(groupPosition, holder.executor_times);
        holder.rv_item_rvlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row behaves like tapping the check button.
                holder.ib_exexutor_check.performClick();
            }
        });
            holder.ib_exexutor_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2 becomes 0 while 0 or 1 becomes 2, so a partly selected member is filled on
                    // the first tap.
                    int status = groupBeans.get(groupPosition).getStatus();
                    if (status == 2) {
                        status = 0;
                    } else {
                        status = 2;
                    }
                    onBindGroupCheckBoxStatus(status, groupPosition, (ImageButton) v);
                    groupCheckMap.put(groupPosition, status);
                    allCount();
                    final int childItemCount = groupBeans.get(groupPosition).getItems().size();
                    // The time count is taken from the first day and used for every day, so the
                    // group needs at least one day and each day as many times as the first.
                    final int gridLayoutItemCount = groupBeans.get(groupPosition).getItems().get(0).getTimes().size();
                    for (int i = 0; i < childItemCount; i++) {
                        groupBeans.get(groupPosition).getItems().get(i).setStatus(status);
                        childCheckMap.put(groupPosition + "-" + i, status);
                        group_childCheckMap.put(groupPosition, childCheckMap);
                        for (int j = 0; j < gridLayoutItemCount; j++) {
                            groupBeans.get(groupPosition).getItems().get(i).getTimes().get(j).setSelected(status == 2);
                        }
                    }
                    // Clearing a member takes its name out of the name list; selecting adds
                    // nothing, since names are only collected in getCheckName.
                    if (status == 0) {
                        removeListName(groupPosition);
                    }
                    holder.executor_times.setText(getGroupText(groupPosition));
                    // A full refresh rebinds the day rows, so their check buttons and grid cells
                    // show the state just written to the beans.
                    notifyDataSetChanged();
                }
            });
    }

    @Override
    public void onBindChildViewHolder(final ExecutorCVH holder, final int groupPosition, ExpandableGroup group, final int childIndex) {
        final Datatimes childBeans = groupBeans.get(groupPosition).getItems().get(childIndex);
        holder.tv_child_date.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd", childBeans.getDay()));
        holder.execute_date_week.setText(TimeStampUtils.getWeek(childBeans.getDay()));
        onBindChildCheckBoxStatus(childBeans.getStatus(), groupPosition, childIndex, holder.ib_child_check);
        // Holders are recycled, so the previous day's cells are removed before the grid is
        // rebuilt; without this cells would pile up.
        holder.gl_child_time.removeAllViews();
        holder.ib_child_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same toggle as the group button: 2 becomes 0, anything else becomes 2.
                int status = groupBeans.get(groupPosition).getItems().get(childIndex).getStatus();
                if (status == 2) {
                    status = 0;
                } else {
                    status = 2;
                }
                onBindChildCheckBoxStatus(status, groupPosition, childIndex, (ImageButton) v);
                childCheckMap.put(groupPosition + "-" + childIndex, status);
                group_childCheckMap.put(groupPosition, childCheckMap);
                final int gridLayoutItemCount = groupBeans.get(groupPosition).getItems().get(childIndex).getTimes().size();
                for (int i = 0; i < gridLayoutItemCount; i++) {
                    Datatimes childBean = groupBeans.get(groupPosition).getItems().get(childIndex);
                    List<TimeBean> timeBeans = childBean.getTimes();
                    timeBeans.get(i).setSelected(status == 2);
                    // getChildAt(i) matches time i because cells are added in index order; each
                    // call runs changeStatus, which updates the day, the group and the overall
                    // state.
                    onBindGridLayoutItem(holder.gl_child_time.getChildAt(i), groupPosition, childIndex, i, (ImageButton) v);
                }
            }
        });
        List<TimeBean> times = groupBeans.get(groupPosition).getItems().get(childIndex).getTimes();
        //初始化行数据
        int row;
        // Rows of four cells: fewer than four times give one row, otherwise size/4+1, for example
        // 6 times give 2 rows and 8 give 3, and the surplus slots are cut off by the check inside
        // the loop.
        if (times.size() / 4 == 0) {
            row = times.size() / 4;
        } else {
            row = times.size() / 4 + 1;
        }
        if (times.size() < 4) {
            row = 1;
        }
        int column = 4;
        //根据数据源动态生成条目
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                //停止循环生成条目
                if (i * column + j >= times.size()) {
                    // This return ends the whole bind method, so building the grid must stay last;
                    // the day button's listener is already set above.
                    return;
                }
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_gridlayout_time, holder.gl_child_time, false);
                String timestr = groupBeans.get(groupPosition).getItems().get(childIndex).getTimes().get(i * column + j).getTime();
                // The label is today's start plus the time's offset, so only the offset decides
                // the shown clock time, not the row's day.
                view.setText(""+TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin()+ Long.valueOf(timestr)));
                view.setSelected(groupBeans.get(groupPosition).getItems().get(childIndex).getTimes().get(i * column + j).isSelected());
                // The id carries the index into the times list, so the click handler below can
                // find its TimeBean.
                view.setId(i * column + j);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Datatimes childBean = groupBeans.get(groupPosition).getItems().get(childIndex);
                        final List<TimeBean> timeBeans = childBean.getTimes();
                        boolean isSelected = timeBeans.get(v.getId()).isSelected();
                        groupBeans.get(groupPosition).getItems().get(childIndex).getTimes().get(v.getId()).setSelected(!isSelected);
                        onBindGridLayoutItem(v, groupPosition, childIndex, v.getId(), holder.ib_child_check);
                    }
                });

                // Cell index i*4+j goes to row i and column j, for example index 5 lands at row 1,
                // column 1.
                GridLayout.Spec rowSpec = GridLayout.spec(i);
                GridLayout.Spec columnSpec = GridLayout.spec(j);
                //按行列位置放置条目
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                holder.gl_child_time.addView(view, layoutParams);
            }
        }
    }

    /**
     * 全选按钮更新状态UI
     *
     * @param status
     */
    private void onBindAllCheckBoxStatus(int status) {
        // The listener receives 0, 1 or 2 as computed by allCount.
        listener.setAllSelectStatus(status);
    }

    /**
     * 更新父多选框中间状态
     *
     * @param status        0未选中，1半选中，2全选
     * @param groupPosition
     * @param imageButton
     */
    private void onBindGroupCheckBoxStatus(int status, final int groupPosition, ImageButton imageButton) {
        // The bean is written before the icon because the toggles, getGroupText and getCheckJson
        // all read state from the beans.
        groupBeans.get(groupPosition).setStatus(status);
        setImageButtonStatus(status, imageButton);
        
    }

    /**
     * 更新子多选框中间状态
     *
     * @param status               0未选中，1半选中，2全选
     * @param groupPosition
     * @param childItemPosition
     * @param imageButton
     */
    private void onBindChildCheckBoxStatus(int status, final int groupPosition, final int childItemPosition, ImageButton imageButton) {
        // The day bean keeps the status that getGroupText, getCheckJson and hasSelectedDay read
        // later.
        groupBeans.get(groupPosition).getItems().get(childItemPosition).setStatus(status);
        setImageButtonStatus(status, imageButton);
    }

    /**
     * 拼接父条目选中的日期和时间文本
     * @param i
     * @return
     */
    private String getGroupText(int i) {
        // A group with status 0 yields empty text, which clears its label.
        if (groupBeans.get(i).status == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            // textList is shared by all groups, so it is cleared to keep another group's dates out
            // of this text.
            textList.clear();
            for (int j = 0; j < groupBeans.get(i).getItems().size(); j++) {
                if (groupBeans.get(i).getItems().get(j).getStatus() != 0) {
                    String time = "";
                    for (int k = 0; k < groupBeans.get(i).getItems().get(j).getTimes().size(); k++) {
                        if (groupBeans.get(i).getItems().get(j).getTimes().get(k).isSelected()) {
                            // Each selected time is formatted and followed by a space, so two
                            // selected times give "HH:mm HH:mm " with a trailing space.
                            time += TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin() +Long.valueOf(groupBeans.get(i).getItems().get(j).getTimes().get(k).getTime())) + " ";
                        }
                    }
                    // Keyed by the formatted date, so a later call for the same day replaces the
                    // earlier text. Days with status 0 are skipped and get no entry.
                    textList.put(TimeStampUtils.timeStampToString("yyyy-MM-dd", groupBeans.get(i).getItems().get(j).getDay()), time);
                }
            }
            // textList is a HashMap, so the dates appear in hash order rather than day order, each
            // written as date(times).
            for (Map.Entry<String, String> item : textList.entrySet()) {
                sb.append(item.getKey() + "(" + item.getValue() + ")");
            }
            return sb.toString();
        }
    }

    /**
     * 生成时间点对应成员id的Json，selectType为1时取选中的时间，否则取未选中的时间
     */
    public void getCheckJson(int selectType) {
        // Cleared first so keys from an earlier call do not carry over.
        jsonMap.clear();
        for (int i = 0; i < groupBeans.size(); i++) {
            // With selectType 1 only groups with some selection are used; with any other value
            // only groups that are not fully selected are used.
            if((selectType == 1 ? groupBeans.get(i).status != 0 : groupBeans.get(i).status != 2)){
                List<Long> day_timeList = new ArrayList<>();
                for (int j = 0; j < groupBeans.get(i).getItems().size(); j++) {
                    if(selectType == 1){
                        if (groupBeans.get(i).getItems().get(j).getStatus() != 0) {//有选中
                            for (int k = 0; k < groupBeans.get(i).getItems().get(j).getTimes().size(); k++) {
                                if (groupBeans.get(i).getItems().get(j).getTimes().get(k).isSelected()) {
                                    // The key is the day's timestamp plus the time's offset, so
                                    // the same clock time on two days gives two keys.
                                    day_timeList.add(groupBeans.get(i).getItems().get(j).getDay() + Long.valueOf(groupBeans.get(i).getItems().get(j).getTimes().get(k).getTime()));
                                }
                            }
                        }
                    }else{
                        // For other selectType values fully selected days are skipped and the
                        // unselected times of the remaining days are collected.
                        if (groupBeans.get(i).getItems().get(j).getStatus() != 2) {
                            for (int k = 0; k < groupBeans.get(i).getItems().get(j).getTimes().size(); k++) {
                                if (!groupBeans.get(i).getItems().get(j).getTimes().get(k).isSelected()) {
                                    day_timeList.add(groupBeans.get(i).getItems().get(j).getDay() + Long.valueOf(groupBeans.get(i).getItems().get(j).getTimes().get(k).getTime()));
                                }
                            }
                        }
                    }
                }
                // Members sharing a time key are merged into one list, for example users 7 and 9
                // both free at key K give K mapped to [7, 9].
                for (int j = 0; j < day_timeList.size(); j++) {
                    List<Long> idList ;
                    if (jsonMap.containsKey(day_timeList.get(j))) {//取出map中的值
                        idList = jsonMap.get(day_timeList.get(j));
                    } else {
                        idList = new ArrayList<>();
                    }
                    idList.add(groupBeans.get(i).getMember().getUserId());
                    jsonMap.put(day_timeList.get(j), idList);
                }
                // Serialising and calling back sit inside the group loop, so setDataJson fires
                // once per included group with the map built so far, and the last call has every
                // key; if no group is included it is not called. Gson writes the Long keys as JSON
                // strings.
                Gson gson = new Gson();
                String json = gson.toJson(jsonMap);
                onClickgetdatajsonandName.setDataJson(json);
                LogUtils.d("TAG", "-----persionNamelist------" + persionNamelist.size());
                LogUtils.d("TAG", "-----json------" + json);
            }
        }
    }

    /**
     * 收集有选中时间的人名，selectNameType为3时只保留“全部”
     */
    public void getCheckName(int selectNameType) {
        // A member's nickname is added once for each of its days with a nonzero status, so one
        // member can appear many times until the duplicates are removed below.
        for (int i = 0; i < groupBeans.size(); i++) {
            for (int j = 0; j < groupBeans.get(i).getItems().size(); j++) {
                if (groupBeans.get(i).getItems().get(j).getStatus() != 0) {
                    persionNamelist.add(groupBeans.get(i).getMember().getNickname());
                }
            }
        }
        // Type 3 replaces the whole list with the single "全部" entry.
        if(selectNameType == 3){
            persionNamelist.clear();
            persionNamelist.add("全部");
        }else if(selectNameType != 3 && persionNamelist.contains("全部")){
            // Newly added names go after any existing entries, so index 0 holds "全部" when an
            // earlier type-3 call left it there.
            persionNamelist.remove(0);
        }
        // removeDuplicate rewrites persionNamelist in place and returns it, so both static fields
        // then refer to the same list.
        quchongNamelist = removeDuplicate(persionNamelist);//去重复
        onClickgetdatajsonandName.setdataName(quchongNamelist);
    }

    /**
     * 2 shows the full icon, 1 the half icon, and any other value the unselected icon.
     */
    public void setImageButtonStatus(int status,ImageButton ImageButton) {
        switch (status) {
            case 2:
                ImageButton.setImageResource(R.mipmap.all_selected);
                break;
            case 1:
                ImageButton.setImageResource(R.mipmap.half_selected);
                break;
            default:
                ImageButton.setImageResource(R.mipmap.unselected_all);
        }
    }

    /**
     * 更新条目
     */
    public void onBindGridLayoutItem(View v, final int groupPosition, final int childPosition, int count, ImageButton ib_child_check) {
        // Reads the flag that the caller has already changed, applies it to the cell, and then
        // recomputes the states above it.
        Datatimes childBean = groupBeans.get(groupPosition).getItems().get(childPosition);
        List<TimeBean> timeBeans = childBean.getTimes();
        boolean isSelected = timeBeans.get(count).isSelected();
        v.setSelected(isSelected);
        this.changeStatus(timeBeans, v, groupPosition, childPosition, count, ib_child_check);
    }

    /**
     * Recomputes the day state from its time flags, then the group state from its days, then the
     * label and the overall state, in that order, since each step reads what the one before it
     * stored.
     */
    private void changeStatus(List<TimeBean> timeBeans, View v, final int groupPosition, final int childPosition, int count, ImageButton ib_child_check) {
        int status = 0;
        int selectCount = 0;
        for (int i = 0; i < timeBeans.size(); i++) {//把时间段循环
            if (timeBeans.get(i).isSelected()) {//有选中的时间段
                selectCount++;
            }
        }
        // With 4 times: 4 selected give 2, 1 to 3 give 1, none give 0. An empty times list counts
        // as fully selected, because 0 equals 0.
        if (selectCount == timeBeans.size()) {//条目时间段选完
            status = 2;
            onBindChildCheckBoxStatus(status, groupPosition, childPosition, ib_child_check);
            childCheckMap.put(groupPosition + "-" + childPosition, status);
            group_childCheckMap.put(groupPosition, childCheckMap);
        } else if (selectCount != 0) {//条目没有选完
            status = 1;
            onBindChildCheckBoxStatus(status, groupPosition, childPosition, ib_child_check);
            childCheckMap.put(groupPosition + "-" + childPosition, status);
            group_childCheckMap.put(groupPosition, childCheckMap);
        } else {
            status = 0;
            onBindChildCheckBoxStatus(status, groupPosition, childPosition, ib_child_check);
            childCheckMap.put(groupPosition + "-" + childPosition, status);
            group_childCheckMap.put(groupPosition, childCheckMap);
        }
        int groupselectCount = 0;
        Map<String, Integer> childCheckMapTmp = group_childCheckMap.get(groupPosition);
        // The fetched map is the shared childCheckMap holding every group's days, so the key
        // prefix filters them; for group 1, "0-2" is ignored and "1-0" with value 2 is counted.
        for (Map.Entry<String, Integer> item : childCheckMapTmp.entrySet()) {
            String key = item.getKey().split("-")[0];
            if (Integer.valueOf(key) == groupPosition && item.getValue() == 2) {
                groupselectCount++;
            }
        }
        Log.i("groupselectCount", " groupselectCount :  " + groupselectCount);
        // Null when this group row has not been bound yet, and then the group state is not updated
        // here.
        ImageButton groupButton = groupViewMap.get(groupPosition);
        if (groupButton != null) {
            if (groupselectCount == groupBeans.get(groupPosition).getItems().size()) {//选完
                status = 2;
                onBindGroupCheckBoxStatus(status, groupPosition, groupButton);
                groupCheckMap.put(groupPosition, status);
            } else if (groupselectCount == 0 && selectCount == 0 && !hasSelectedDay(groupPosition)) {
                status = 0;
                onBindGroupCheckBoxStatus(status, groupPosition, groupButton);
                groupCheckMap.put(groupPosition, status);
                LogUtils.d("TAG", "---------子布局更改父布局UI---------");
                removeListName(groupPosition);
            } else {//没有全部选择
                status = 1;
                onBindGroupCheckBoxStatus(status, groupPosition, groupButton);
                groupCheckMap.put(groupPosition, status);
            }
        }
        TextView groupText = groupTextViewMap.get(groupPosition);
        // The label is rebuilt from the beans, so it matches the state just stored.
        groupText.setText(getGroupText(groupPosition));
        // Run last so the overall state sees the group status stored above.
        allCount();
    }

    private boolean hasSelectedDay(int groupPosition) {
        for (int i = 0; i < groupBeans.get(groupPosition).getItems().size(); i++) {
            // Returns true at the first day with a partial or full status.
            if (groupBeans.get(groupPosition).getItems().get(i).getStatus() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据父多选框状态更新全选状态
     */
    public void allCount() {
        // For example, with 3 groups stored as {0:2, 1:2, 2:2} the result is 2, and {0:2, 1:0}
        // gives 1. An empty group list also gives 2, because 0 equals its size.
        int allSelectCount = 0;
        int allHalfSelectCount = 0;
        for (Map.Entry<Integer, Integer> all : groupCheckMap.entrySet()) {
            if (all.getValue() == 2) {
                allSelectCount++;
            } else if (all.getValue() == 1) {
                allHalfSelectCount++;
            }
        }
        if (allSelectCount == groupBeans.size()) {
            onBindAllCheckBoxStatus(2);
            LogUtils.d("TAG", "-------全部选中------");
        } else if (allSelectCount == 0 && allHalfSelectCount == 0) {
            onBindAllCheckBoxStatus(0);
        } else {
            onBindAllCheckBoxStatus(1);
        }
    }

    /**
     * 全选/全不选/全半选
     */
    public void putMap(int status) {
        // Sets every group, day and time. Times are selected only for status 2, so status 1 marks
        // groups and days as half while clearing every time. Nothing is notified and allCount is
        // not called, so views change only on the next bind.
        for (int i = 0; i < groupBeans.size(); i++) {
            groupBeans.get(i).setStatus(status);
            groupCheckMap.put(i, status);
            for (int j = 0; j < groupBeans.get(i).getItems().size(); j++) {
                groupBeans.get(i).getItems().get(j).setStatus(status);
                childCheckMap.put(i + "-" + j, status);
                group_childCheckMap.put(i, childCheckMap);
                for (int k = 0; k < groupBeans.get(i).getItems().get(j).getTimes().size(); k++) {
                    groupBeans.get(i).getItems().get(j).getTimes().get(k).setSelected(status == 2);
                }
            }
        }
    }

    /**
     * Holds the views of one member row; the overrides below only call the base class.
     */
    class ExecutorGVH extends GroupViewHolder {

        private TextView tv_executor_name;
        private ImageButton ib_exexutor_check;
        private ImageView executor_avatar;
        private TextView executor_times;
        private RelativeLayout rv_item_rvlayout;

        public ExecutorGVH(View itemView) {
            super(itemView);
            tv_executor_name = itemView.findViewById(R.id.executor_name);
            ib_exexutor_check = itemView.findViewById(R.id.executor_check);
            executor_avatar = itemView.findViewById(R.id.executor_avatar);
            executor_times = itemView.findViewById(R.id.executor_times);
            rv_item_rvlayout = itemView.findViewById(R.id.item_rvlayout);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        public void setOnGroupClickListener(OnGroupClickListener listener) {
            super.setOnGroupClickListener(listener);
        }

        @Override
        public void expand() {
            super.expand();
        }

        @Override
        public void collapse() {
            super.collapse();
        }
    }

    /**
     * Holds one day row: its date, weekday, check button and the grid that onBindChildViewHolder
     * fills with time cells.
     */
    class ExecutorCVH extends ChildViewHolder {
        private TextView tv_child_date;
        private ImageButton ib_child_check;
        private GridLayout gl_child_time;
        private TextView execute_date_week;

        public ExecutorCVH(View itemView) {
            super(itemView);
            tv_child_date = itemView.findViewById(R.id.execute_date_text);
            ib_child_check = itemView.findViewById(R.id.execute_date_indictor);
            gl_child_time = itemView.findViewById(R.id.gl_child_time);
            execute_date_week = itemView.findViewById(R.id.execute_date_week);
        }
    }

    /**
     * 移除该组成员的人名
     *
     * @param  groupPosition
     */
    public void removeListName(int groupPosition) {
        // ArrayList.remove(Object) removes only the first matching nickname, so any later copies
        // stay in the list.
        if (!persionNamelist.isEmpty()) {
            persionNamelist.remove(groupBeans.get(groupPosition).getMember().getNickname());
        }
    }

    /**
     * 人名去重
     *
     * @param list
     * @return
     */
    public static ArrayList<String> removeDuplicate(ArrayList<String> list) {
        // LinkedHashSet keeps the first-seen order, so [A, B, A] becomes [A, B]; the list passed
        // in is changed and returned, not copied.
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 深拷贝
     * @param original
     * @param <K1>
     * @param <K2>
     * @param <V>
     * @return
     */
    public static <K1, K2, V> Map<K1, Map<K2, V>> deepCopy1(Map<K1, Map<K2, V>> original) {
        // Copies the outer map and each inner map one level deep; the values themselves are shared
        // with the original.
        Map<K1, Map<K2, V>> copy = new HashMap<>();
        for (Map.Entry<K1, Map<K2, V>> entry : original.entrySet()) {
            copy.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * Receives the overall state 0, 1 or 2 from allCount.
     */
    interface IallSelectStatusListener {
        void setAllSelectStatus(int status);
    }

    /**
     * 获取选中bean的Json和人名
     */
    public interface OnClickgetdatajsonandName {
        /**
         * Receives the Gson JSON from getCheckJson that maps each time key to its member ids.
         */
        void setDataJson(String json);

        /**
         * Receives the deduplicated names, the same list object as the static quchongNamelist.
         */
        void setdataName(ArrayList<String> nameList);
    }
}
