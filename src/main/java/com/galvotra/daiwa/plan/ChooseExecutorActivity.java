/*
 * Lets the user choose which family members carry out a plan on each default date and time point.
 * Managers are fetched first, then members in pages of 50. Each member gets a JhDataTime row with
 * one Datatimes per date and one unselected TimeBean per time, plus a matching backup row in
 * DWApplication.jhDataTimeCopyBeanList. Rows and backup rows pair by index: initListData copies
 * the backup onto the saved rows at start, and conServeStatus copies adapter rows back on save.
 * Search text travels as event key 97 to search, which swaps the list contents for the matches.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.plan.ExecuteDateMode;
import com.galvotra.daiwa.lib.plan.ExecuteUserMode;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the adapter's two listener interfaces, so setAllSelectStatus, setdataName and
 * setDataJson receive the select-all state, the chosen names and the JSON.
 */
public class ChooseExecutorActivity extends BaseActivity implements View.OnClickListener, ExecutorsDataTimeAdapter.IallSelectStatusListener, ExecutorsDataTimeAdapter.OnClickgetdatajsonandName{

    /**
     * Maps an executor to its chosen dates and holds at most one key per user id. It is null until
     * the first result from request 233, and getMembers copies it onto members with the same id.
     */
    private HashMap<ExecuteUserMode, ArrayList<ExecuteDateMode>> executeData;

    private ClearableEditText searchEdit;// 搜索输入框

    private RecyclerView rv_executors;// 人员列表
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Shows the select-all state; its icon is only changed through adapter.setImageButtonStatus,
     * so it stays as it is until an adapter exists.
     */
    private ImageButton all_select_button;
    private Context context;
    private ExecutorsDataTimeAdapter adapter;
    /**
     * Starts as the managers from getManager, and each loaded page is appended. onActivityResult
     * updates executor times on it by user id.
     */
    private List<UserMembersResult.Member> members;
    /**
     * Defaults to 0 when the intent has no familyId extra.
     */
    private long familyId;//相应的关联家庭id
    /**
     * Every row gets one date entry per defaultDates value and one time point per defaultTimes
     * value. Select-all is allowed only when both lists hold exactly one value.
     */
    private ArrayList<Long> defaultDates, defaultTimes;

    /**
     * Hold the most recently built row and backup row; each member in a page overwrites them.
     */
    private JhDataTime jhDataTime;
    private JhDataTimeCopyBean jhDataTimeCopyBean;
    /**
     * Holds one of Constants.UNCHECK, HALFCHECK or CHECK; the select-all controls toggle it and
     * setAllSelectStatus sets it.
     */
    int status;

    /**
     * Last JSON passed to setDataJson, sent back as the persionstrjson extra on return and on
     * save.
     */
    private String persiondatajson;
    private List<String> getselectdatalist;
    private TextView all_selectcheckbox_text;
    /**
     * Once true, getMembers also hands the list to the adapter through setGroupBeans when it holds
     * more than 50 rows.
     */
    private boolean loading = false;//分页初始化状态false,true时，更改adapter数据
    /**
     * The list the adapter shows. After initListData it is the same object as DWApplication aList,
     * so rows added here also grow that list. Search clears and refills it in place.
     */
    private List<JhDataTime> jhDataTimeList=new ArrayList<>();
    /**
     * Every row brought in by paging, in load order. Search never clears it, so getMembers and
     * conServeStatus use it to put the full list back.
     */
    private List<JhDataTime> jhDataTimeList_byPage=new ArrayList<>();

    /**
     * Chosen member names from setdataName, sent back as select_persionlist.
     */
    private ArrayList<String> select_persionlist = new ArrayList<>();
    /**
     * Order matters: the event bus is registered before the search box can post, the saved rows
     * are restored before loading starts so paging deduplicates against them, and the intent
     * extras are read before any row is built from defaultDates and defaultTimes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_choose_executor);
        context = this;
        initListData();//将数据转换成JhDataTime类型集合
        getIntentExtra();
        getManager();
        initView();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        familyId = intent.getLongExtra("familyId", 0);

        // The defaultDates extra is read as an Object array and only its Long elements are kept,
        // e.g. {5L, "x", 7L} gives [5, 7].
        List<Object> dates = Arrays.asList((Object[]) getIntent().getSerializableExtra("defaultDates"));
        defaultDates = new ArrayList<>();
        if (dates != null) {


            for (Object date : dates) {


                if (date instanceof Long) {


                    defaultDates.add((Long) date);


                }


            }


        }


        // Must be an ArrayList of Long; without the extra it is null.
        defaultTimes = (ArrayList<Long>) getIntent().getSerializableExtra("defaultTimes");


    }
    /**
     * One-based page number for familyOne. The load-more listener raises it before each further
     * request, while search always asks for page 1 and leaves it alone.
     */
    private int page = 1;

    private void initView() {

        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        findViewById(R.id.id_return).setOnClickListener(this);
        all_selectcheckbox_text = (TextView) findViewById(R.id.all_selectcheckbox_text);
        all_select_button = (ImageButton) findViewById(R.id.all_select_button);
        all_select_button.setOnClickListener(this);
        all_selectcheckbox_text.setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);

        searchEdit = (ClearableEditText) findViewById(R.id.executor_search_et);
        // Each edit posts the whole text as event 97 through textWatch.
        searchEdit.addTextChangedListener(textWatch);
        searchEdit.setAutoControl(true);

        rv_executors = (RecyclerView) findViewById(R.id.executor_list);
        mLinearLayoutManager = new LinearLayoutManager(this);
        rv_executors.setLayoutManager(mLinearLayoutManager);
        rv_executors.addItemDecoration(new CustomItemDecoration(1, 0));
        //分页加载
        new LoadMoreForRecyclerView(rv_executors, new LoadMoreForRecyclerView.LoadMoreListener() {
            public void loadListener() {
                //加载更多数据处理
                loading = true;
                page++;
                getMembers();
            }
        });
    }

    /**
     * Row i of aList takes the status, member, item statuses and time selections of backup row i.
     * The backup list needs at least as many rows, items and times as aList, or get throws
     * IndexOutOfBoundsException. With an empty aList nothing is restored and jhDataTimeList stays
     * a new empty list.
     */
    private void initListData() {//将数据转换成JhDataTime类型集合
        if(!(DWApplication.getInstance().aList.isEmpty())){
            for (int i=0 ; i< DWApplication.getInstance().aList.size();i++){
                DWApplication.getInstance().aList.get(i).setStatus(DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).getStatus());
                DWApplication.getInstance().aList.get(i).setMember(DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).getMember());
                for(int i2=0;i2<DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).getItems().size();i2++) {
                    DWApplication.getInstance().aList.get(i).getItems().get(i2).setStatus(DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).getItems().get(i2).getStatus());
                    for (int j = 0; j < DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).getItems().get(i2).getTimes().size(); j++) {//时间点循环
                        DWApplication.getInstance().aList.get(i).getItems().get(i2).getTimes().get(j).setSelected(DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).getItems().get(i2).getTimes().get(j).isSelected());
                    }
                }
            }
            // Shares the list object; it is not a copy.
            jhDataTimeList = DWApplication.getInstance().aList;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in onCreate, so no search event reaches a destroyed screen.
        EventBusUtils.unRegister(this);
    }

    /**
     * Handles key 97 posted by textWatch. An empty keyword starts no search, so clearing the box
     * leaves the last search results in place.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage event) {
        if (event.getKey() == 97) {
            String keyword = (String) event.getMessage();
            if (!TextUtils.isEmpty(keyword)) {
                search(keyword);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Return leaves the backup list as it was (conServeStatus(false)), but executeData,
            // names and JSON still go back with RESULT_OK.
            case R.id.id_return:
                conServeStatus(false);
                Intent intent = new Intent();
                intent.putExtra("executeData", executeData);
                intent.putStringArrayListExtra("select_persionlist", select_persionlist);
                intent.putExtra("persionstrjson",persiondatajson);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.all_select_button:
                // Select-all works only with exactly one date and one time point. The toggle turns
                // CHECK into UNCHECK and any other state into CHECK, so HALFCHECK becomes CHECK.
                if (defaultDates.size()==1&&defaultTimes.size()==1) {//单天单时间点
                    status = status != Constants.CHECK ? Constants.CHECK : Constants.UNCHECK;
                    if (adapter != null) {
                        adapter.putMap(status);
                        adapter.setImageButtonStatus(status, all_select_button);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.showToast(ChooseExecutorActivity.this,"多天多个时间点，暂不能全选");
                }
            break;
            case R.id.all_selectcheckbox_text:
                // Same toggle as the button, for a tap on its label.
                if (defaultDates.size()==1&&defaultTimes.size()==1) {//单天单时间点
                    status = status != Constants.CHECK ? Constants.CHECK : Constants.UNCHECK;
                    if (adapter != null) {
                        adapter.putMap(status);
                        adapter.setImageButtonStatus(status, all_select_button);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.showToast(ChooseExecutorActivity.this,"多天多个时间点，暂不能全选");}
                break;
            // Save first copies adapter state into the backup list through conServeStatus(true);
            // executeData is not part of this result.
            case R.id.id_right_text_btn:
                conServeStatus(true);
                Intent intent1 = new Intent();
                intent1.putStringArrayListExtra("select_persionlist", select_persionlist);
                intent1.putExtra("persionstrjson",persiondatajson);
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with executeData and names only: it makes no conServeStatus call
        // and adds no persionstrjson extra.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("executeData", executeData);
            intent.putStringArrayListExtra("select_persionlist", select_persionlist);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取家庭管理员
     */
    private void getManager() {
        // Rebuilds members from every group in the managers map, then asks for page 1 of members.
        // On failure only a toast shows and no member page is requested.
        RelationApi.familyManager(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<FamilyManagersResult>() {
                    @Override
                    public void onRequestSucceed(FamilyManagersResult data) {
                        if (members == null) {
                            members = new ArrayList<>();
                        } else {
                            members.clear();
                        }
                        for (Map.Entry<Integer, List<UserMembersResult.Member>> entry : data.getData().entrySet()) {
                            members.addAll(entry.getValue());
                        }
                        getMembers();
                    }

                    @Override
                    public void onRequestFail(FamilyManagersResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 获取家庭成员信息
     */
    private void getMembers() {
        RelationApi.familyOne(UserInfoUtils.getAccessToken(), familyId, null, page, 50)
                .enqueue(new RequestCallback<FamilyOneResult>() {
                    @Override
                    public void onRequestSucceed(FamilyOneResult data) {
                        //第一页时将家庭管理员加入本页成员列表
                        if (page == 1) {
                            // On page 1 only, the managers are added to this page's list, so they
                            // get rows too.
                            data.getData().addAll(members);
                        }
                        members.addAll(data.getData());
                        //将勾选状态加上
                        if (executeData != null) {
                            for (UserMembersResult.Member member : members) {
                                for (Map.Entry<ExecuteUserMode, ArrayList<ExecuteDateMode>> entry : executeData.entrySet()) {
                                    if (entry.getKey().getId() == member.getUserId()) {
                                        member.setExecutorTimes(executeData.get(entry.getKey()));
                                    }
                                }
                            }
                        }
                        // Each member gets a fresh row and backup row. A row equal to one already
                        // listed, such as one restored by initListData, is not added again, so the
                        // restored state stays and no extra backup row breaks the index pairing.
                        for(int i=0;i<data.getData().size();i++){
                            jhDataTime = new JhDataTime(data.getData().get(i),createChildData());//创建成员的初始化时间数据
                            jhDataTimeCopyBean = new JhDataTimeCopyBean(data.getData().get(i),createChildCopyData());//创建成员的时间备份数据
                            if (!jhDataTimeList.contains(jhDataTime)) {//通过比较对象的hashCode 和 equals 方法来判断是否包含  去重
                                jhDataTimeList.add(jhDataTime);
                                DWApplication.getInstance().jhDataTimeCopyBeanList.add(jhDataTimeCopyBean);
                            }
                            // byPage runs its own test, so it also records members whose rows were
                            // already restored.
                            if (!jhDataTimeList_byPage.contains(jhDataTime)) {//通过比较对象的hashCode 和 equals 方法来判断是否包含  去重
                                jhDataTimeList_byPage.add(jhDataTime);}
                        }
                        // If a search has narrowed the list, a new page puts every paged row back
                        // before anything is shown.
                        if (!jhDataTimeList.containsAll(jhDataTimeList_byPage)) {
                            if (jhDataTimeList != null && jhDataTimeList.size() > 0) {
                                jhDataTimeList.clear();
                            }
                            jhDataTimeList.addAll(jhDataTimeList_byPage);
                        }
                        //执行人结果展示
                        if (adapter == null) {
                            adapter = new ExecutorsDataTimeAdapter(context, jhDataTimeList, ChooseExecutorActivity.this, ChooseExecutorActivity.this);
                            rv_executors.setAdapter(adapter);
                            setAllSelectStatus(DWApplication.getInstance().getAllStatus());//根据状态改变全选图标样式
                        }
                        // Example: page 1 with 50 members and 2 managers gives 52 rows while
                        // loading is still false. Page 2 sets loading, the list passes 50, and it
                        // goes to setGroupBeans.
                        if(adapter!=null&&(jhDataTimeList.size()>50&&loading)){
                            adapter.setGroupBeans(jhDataTimeList);
                        }
                    }

                    @Override
                    public void onRequestFail(FamilyOneResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {
                    }
                });

    }
    /**
     * Builds one Datatimes per date, each with one unselected TimeBean per time point; 2 dates and
     * 3 times give 2 items of 3 times, 6 in all.
     */
    private List<Datatimes> createChildData() {//创建成员的初始化时间数据
        List<Datatimes> dataBeanList = new ArrayList<>();
        for (int i = 0; i < defaultDates.size(); i++) {//开始日期->天数循环
            // The anonymous ArrayList's initializer fills it from defaultTimes when it is
            // constructed.
            dataBeanList.add(new Datatimes((long) defaultDates.get(i), new ArrayList<TimeBean>() {
                {
                    for (int j = 0; j < defaultTimes.size(); j++) {//时间点循环
                        // The time is stored as decimal text, e.g. 900 becomes "900".
                        String s = "" + String.valueOf(defaultTimes.get(j));
                        add(new TimeBean(s, false));
                    }
                }
            }));
        }
        return dataBeanList;
    }
    /**
     * Has the same shape as createChildData with the backup types, so a backup row's items and
     * times line up index for index with its row.
     */
    private List<DatatimesCopyBean> createChildCopyData() {//创建成员时间备份数据
        List<DatatimesCopyBean> dataBeanList = new ArrayList<>();
        for (int i = 0; i < defaultDates.size(); i++) {//开始日期->天数循环
            dataBeanList.add(new DatatimesCopyBean((long) defaultDates.get(i), new ArrayList<TimeBeanCopy>() {
                {
                    for (int j = 0; j < defaultTimes.size(); j++) {//时间点循环
                        String s = "" + String.valueOf(defaultTimes.get(j));
                        add(new TimeBeanCopy(s, false));
                    }
                }
            }));
        }
        return dataBeanList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 233 are taken.
        if (requestCode == 233 && resultCode == RESULT_OK) {
            ExecuteUserMode executeUserMode = (ExecuteUserMode) data.getSerializableExtra("executeUserMode");
            ArrayList<ExecuteDateMode> dates = (ArrayList<ExecuteDateMode>) data.getSerializableExtra("dates");
            if (executeData == null) {
                executeData = new HashMap<>();
            }
            // Any entry with the same user id is removed first, because keys are separate
            // ExecuteUserMode objects. The break leaves the loop right after the remove, before
            // the key set iterator is used again.
            for (ExecuteUserMode mode : executeData.keySet()) {
                if (mode.getId() == executeUserMode.getId()) {
                    executeData.remove(mode);
                    break;
                }
            }

            // Null dates leave the user with no entry at all.
            if (dates != null) {
                executeData.put(executeUserMode, dates);
            }

            // Members with that id get the new dates, null included.
            if (members != null) {
                for (UserMembersResult.Member member : members) {
                    if (member.getUserId() == executeUserMode.getId()) {
                        member.setExecutorTimes(dates);
                    }
                }
            }
        }
    }
    /**
     * 搜索栏
     */
    TextWatcher textWatch = new TextWatcher() {//当搜索框改变时，此方法就被调用，尝试搜索
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            EventBusUtils.post(97, searchEdit.getText().toString());//发送事件
        }
    };
    /**
     * Asks only for page 1 of 50 matches, so at most 50 rows show for a keyword.
     */
    private void search(String keyword){
        RelationApi.familyOne(UserInfoUtils.getAccessToken(), familyId, keyword, 1, 50).enqueue(new RequestCallback<FamilyOneResult>() {
            @Override
            public void onRequestSucceed(FamilyOneResult data) {

                // Search results replace the adapter's list contents. A member already loaded
                // shows its own row, so a pick made here stays with that member. Rows built here,
                // for members no page has brought yet, get no backup entries.
                if (jhDataTimeList != null && jhDataTimeList.size() > 0) {
                    jhDataTimeList.clear();
                }

                // Where a paged row has the same user id it is reused and keeps its selections;
                // otherwise a new unselected row is made.
                for(int i=0;i<data.getData().size();i++){
                    jhDataTime = new JhDataTime(data.getData().get(i),createChildData());
                    for (JhDataTime row : jhDataTimeList_byPage) {
                        if (row.getMember().getUserId() == data.getData().get(i).getUserId()) {
                            jhDataTime = row;
                        }
                    }
                    jhDataTimeList.add(jhDataTime);}
                // The adapter holds this same list object, so a notify is enough.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onRequestFail(FamilyOneResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
    /**
     * Copies by serializing the list to bytes and reading it back. The list and everything it
     * reaches must be Serializable, or writeObject throws NotSerializableException. Byte-array
     * streams hold no outside resources.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {//深拷贝
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * Keeps the state both here and in DWApplication, where getMembers reads it on the next
     * opening to set the icon.
     */
    @Override
    public void setAllSelectStatus(int allStatus) {
        status = allStatus;
        DWApplication.getInstance().setAllStatus(allStatus);
        if(adapter!=null) {
            adapter.setImageButtonStatus(status, all_select_button);//根据状态改变全选图    标样式
        }
    }
    @Override
    public void setdataName(ArrayList<String> getnamestr){
        select_persionlist =getnamestr;//保存适配器回传的已选人员名称
    }

    /**
     * The JSON is stored as it arrives and sent back on return and on save.
     */
    @Override
    public void setDataJson(String datajson) {
        persiondatajson = datajson;
    }
    private void conServeStatus(boolean gpst3orCONSERVE_HAVE) {
        // Copies adapter state back into the backup list by index. The backup list needs at least
        // as many rows as the adapter. Before the member list has loaded there is no adapter, and
        // nothing is chosen.
        if (adapter == null) {
            return;
        }
        if(gpst3orCONSERVE_HAVE == true) {//保留1:点击取消时0
        // A search left only its rows in the list: every loaded row goes back in load order, then
        // each row the search built (given its backup entry), and the select-all state is worked
        // out again over all of them.
        if (!jhDataTimeList.containsAll(jhDataTimeList_byPage)) {
            List<JhDataTime> found = new ArrayList<>(jhDataTimeList);
            jhDataTimeList.clear();
            jhDataTimeList.addAll(jhDataTimeList_byPage);
            for (JhDataTime row : found) {
                if (!jhDataTimeList.contains(row)) {
                    jhDataTimeList.add(row);
                    DWApplication.getInstance().jhDataTimeCopyBeanList.add(new JhDataTimeCopyBean(row.getMember(), createChildCopyData()));
                }
            }
            adapter = new ExecutorsDataTimeAdapter(context, jhDataTimeList, ChooseExecutorActivity.this, ChooseExecutorActivity.this);
            adapter.allCount();
        }
        // aList becomes the adapter's list, so the next initListData restores onto these rows.
        DWApplication.getInstance().aList = adapter.getGroupBeans();

        // Copies each row's status, member, item statuses and time selections into backup row i,
        // the reverse of initListData.
        for (int i = 0; i < DWApplication.getInstance().aList.size(); i++) {
            DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).setStatus(DWApplication.getInstance().aList.get(i).getStatus());
            DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).setMember(DWApplication.getInstance().aList.get(i).getMember());
            for (int i2 = 0; i2 < DWApplication.getInstance().aList.get(i).getItems().size(); i2++) {
                DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).getItems().get(i2).setStatus(DWApplication.getInstance().aList.get(i).getItems().get(i2).getStatus());
                for (int j = 0; j < DWApplication.getInstance().aList.get(i).getItems().get(i2).getTimes().size(); j++) {//时间点循环
                    DWApplication.getInstance().jhDataTimeCopyBeanList.get(i).getItems().get(i2).getTimes().get(j).setSelected(DWApplication.getInstance().aList.get(i).getItems().get(i2).getTimes().get(j).isSelected());
                }
            }
        }
        // For a partial selection the JSON type is chosen from the date and time counts, and only
        // when groupCheckMap holds an entry.
        if (status == Constants.HALFCHECK) {


            if (!ExecutorsDataTimeAdapter.groupCheckMap.isEmpty()) {
                // Both sizes are 1 here, so the test below on defaultDates.size() != 1 is false
                // and type 1 is chosen.
                if (this.defaultDates.size() == 1 && this.defaultTimes.size() == 1) {//单天单时间点

                    if (this.defaultDates.size() != 1) {
                        if (this.defaultTimes.size() == 1) {
                            if ((this.adapter.getGroupBeans().size() / 2) > ExecutorsDataTimeAdapter.groupCheckMap.size()) {//成员的1/2以下
                                this.adapter.getCheckJson(1);
                                DWApplication.selectType = "1";
                            } else {
                                this.adapter.getCheckJson(2);
                                DWApplication.selectType = "2";
                            }
                        } else {
                            this.adapter.getCheckJson(2);
                            DWApplication.selectType = "2";
                        }
                    } else {
                        this.adapter.getCheckJson(1);
                        DWApplication.selectType = "1";
                    }

                } else {//多天或多个时间点
                    // With several dates or time points, type 1 is used.
                    this.adapter.getCheckJson(1);
                    DWApplication.selectType = "1";
                }
            }


        }
        // A full selection asks for JSON and names of type 3 and records selectType "3". Other
        // states ask only for names of type 1 here.
        if(status == Constants.CHECK){
        this.adapter.getCheckJson(3);
            DWApplication.selectType = "3";
        this.adapter.getCheckName(3);

        } else{
        this.adapter.getCheckName(1);
        }
    }else
    {this.adapter.getCheckName(3);
        this.adapter.getCheckName(1);}
    }
}
