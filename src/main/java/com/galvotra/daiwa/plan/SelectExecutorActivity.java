/*
 * Lets the user pick task executors from a family's managers and members, then returns the
 * selection. Loading is chained: getManager fills the list with managers, then getMembers appends
 * member pages of 50 on each load-more. Typing in the search field posts the text on the event bus
 * under key 97. The subscriber then either restores the full list or runs a server search. Row
 * taps arrive from SelectExecutorAdapter through onMemberCheckChanged, which edits
 * selectExecutors. onMemberAllCheckChanged updates the select-all icon and
 * DWApplication.selectType. Saving posts the selection under key 65 or sets it as the activity
 * result, depending on the isHomeGo extra.
 */
package com.galvotra.daiwa.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.net.result.FamilyMembersResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SelectExecutorActivity extends BaseActivity implements View.OnClickListener,SelectExecutorAdapter.OnMemberCheckChangedListener,
        XRecyclerView.LoadingListener{

    /**
     * The current selection. It may arrive null from the intent, in which case
     * onMemberCheckChanged creates it. On save it is handed back as is.
     */
    private ArrayList<BabyTaskListByNameGroup.Executor> selectExecutors;

    private SelectExecutorAdapter adapter;

    private XRecyclerView executorsSelect;

    private ClearableEditText searchEdit;

    /**
     * The full unfiltered list, with managers first and member pages appended after them. Search
     * results are shown without touching this list, so clearing the search can restore it.
     */
    private List<UserMembersResult.Member> executors;

    private long familyId;

    private CheckBox checkAll;

    /**
     * The last aggregate state reported by the adapter: 0 none, 1 all, 2 some. The select-all
     * click reads it.
     */
    private int isAllCheckedTag;


    private boolean isHomeGo;
    /**
     * The member page to request next. Each page holds 50 rows.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);

        setContentView(R.layout.activity_select_executor);

        // Defaults to 0 when the caller sends no family id.
        familyId = getIntent().getLongExtra("familyId",0);

        /** 头部导航 */
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);

        searchEdit = (ClearableEditText) findViewById(R.id.et_search_select_executor);
        // The watcher does not search itself. It posts the text under key 97, and
        // onEventMainThread reacts to that post.
        searchEdit.addTextChangedListener(textWatch);
        searchEdit.setAutoControl(true);

        executorsSelect = findViewById(R.id.executors_select);

        executorsSelect.setLoadingListener(this);
        // Pull-to-refresh is turned off, while load-more stays enabled and drives member paging
        // through onLoadMore.
        executorsSelect.setPullRefreshEnabled(false);

        adapter = new SelectExecutorAdapter(this,this);

        executorsSelect.setAdapter(adapter);

        selectExecutors = (ArrayList<BabyTaskListByNameGroup.Executor>) getIntent().getSerializableExtra("selectExecutors");

        checkAll = findViewById(R.id.check_all);

        checkAll.setOnClickListener(this);
        findViewById(R.id.check_all_view).setOnClickListener(this);


        // Starts the manager-then-members chain. The adapter only gets rows once getMembers
        // succeeds.
        getManager();

        isHomeGo = getIntent().getBooleanExtra("isHomeGo",false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 返回 */
            case R.id.id_return:
                finish();
                break;
            case R.id.check_all:
                // If every row was already checked, a tap always clears all of them, whatever
                // state the box now shows. Otherwise the box's own checked state is applied to
                // every row and mirrored into selectType as "3" or "0".
                if(isAllCheckedTag == 1){
                    adapter.setAllChecked(false);
                }else{
                    adapter.setAllChecked(checkAll.isChecked());
                    if(checkAll.isChecked()){
                        DWApplication.selectType = "3";
                    }else{
                        DWApplication.selectType = "0";
                    }
                }
                break;
            case R.id.check_all_view:
                checkAll.performClick();
                break;
            case R.id.id_right_text_btn:
                // Callers that set isHomeGo get the selection as an event under key 65. Any other
                // caller receives it as the result extra. Both paths then close the screen.
                if (isHomeGo) {
                    EventBusUtils.post(65, selectExecutors);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selectExecutors", selectExecutors);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }
    private void getExecutors(){
        RelationApi.familyMember(UserInfoUtils.getAccessToken(), familyId, 6)
                .enqueue(new RequestCallback<FamilyMembersResult>() {
                    @Override
                    public void onRequestSucceed(FamilyMembersResult result) {
                        executors = new ArrayList<>();
                        executors.addAll(result.getData().get(1));
                        executors.addAll(result.getData().get(2));
                        executors.addAll(result.getData().get(3));
                        adapter.setExecutors(executors);
                        adapter.setSelectExecutor(selectExecutors);


                    }

                    @Override
                    public void onRequestFail(FamilyMembersResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * First loading step. It replaces executors with entries 1 and 2 of the managers response,
     * then calls getMembers, so member pages always append after the managers.
     */
    private void getManager(){
        RelationApi.familyManager(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<FamilyManagersResult>() {
                    @Override
                    public void onRequestSucceed(FamilyManagersResult result) {
                        executors = new ArrayList<>();
                        executors.addAll(result.getData().get(1));
                        executors.addAll(result.getData().get(2));
                        getMembers();
                        LogUtils.d("TAG","------result111------"+result.getTotal());
                    }

                    @Override
                    public void onRequestFail(FamilyManagersResult result) {
                        // Stops any refresh indicator. No member page is fetched after this
                        // failure.
                        executorsSelect.refreshComplete();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }
    private void getMembers(){
        // Requests one page of 50 members with no name filter, using the current page number.
        RelationApi.familyOne(UserInfoUtils.getAccessToken(), familyId,null,page, 50)
                .enqueue(new RequestCallback<FamilyOneResult>() {
                    @Override
                    public void onRequestSucceed(FamilyOneResult result) {
                        executorsSelect.refreshComplete();
                        executorsSelect.loadMoreComplete();
                        // Appends to the existing list instead of replacing it. Selection is then
                        // reapplied so the new rows show their checked state.
                        executors.addAll(result.getData());
                        adapter.setExecutors(executors);
                        adapter.setSelectExecutor(selectExecutors);
                        // An empty or short page marks the end of the list. page is rolled back by
                        // one: for example, page 3 returning 20 rows leaves page at 2.
                        if(SystemUtils.isListEmpty(result.getData())||result.getData().size()<50){
                            executorsSelect.setNoMore(true);
                            if(page>1){
                                page--;
                            }
                        }

                    }

                    @Override
                    public void onRequestFail(FamilyOneResult result) {
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again.
                        if(page>1){
                            page--;
                        }
                        executorsSelect.refreshComplete();
                        executorsSelect.loadMoreComplete();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 查找家庭成员
     */
    private void search(String content) {
        // Searches only the first 50 matches. The results replace the adapter's rows but not
        // executors, and the selection is reapplied so checked rows stay checked.
        RelationApi.familyOne(UserInfoUtils.getAccessToken(), familyId,content, 1, 50 )
                .enqueue(new RequestCallback<FamilyOneResult>() {
                    @Override
                    public void onRequestSucceed(FamilyOneResult result) {
                        adapter.setExecutors(result.getData());
                        adapter.setSelectExecutor(selectExecutors);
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
     * Handles key 97 from the text watcher. Empty text brings back the full executors list with
     * the selection applied; any other text runs a server search.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        if(message.getKey() == 97){
            String word = (String) message.getMessage();
            if (TextUtils.isEmpty(word)){
                adapter.setExecutors(executors);
                adapter.setSelectExecutor(selectExecutors);
            }else {
                search(word);
            }
        }
    }

    TextWatcher textWatch = new TextWatcher() {
        // 动作之前
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // 文本变化的最后
        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field directly and posts the whole current text on every change.
            EventBusUtils.post(97, searchEdit.getText().toString());
        }
    };

    @Override
    public void onRefresh() {
        // Resets paging and clears the search field. Clearing fires the watcher, which shows the
        // old list until getManager rebuilds it.
        page = 1;
        searchEdit.setText("");
        getManager();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting. getMembers rolls it back on failure or on a short
        // page.
        page++;
        getMembers();

    }

    @Override
    public void onMemberCheckChanged(long userId, String name, boolean isChecked) {
        // The intent may supply no selection, so an empty one is created on the first change.
        if (selectExecutors == null) {
            selectExecutors = new ArrayList<>();
        }

        // Removes the first entry with this id, so checking the same member again never adds a
        // second copy. The break stops the loop right after the removal.
        for(BabyTaskListByNameGroup.Executor executor : selectExecutors){
            if(executor.getId() == userId){
                selectExecutors.remove(executor);
                break;
            }
        }

        if (isChecked) {
            BabyTaskListByNameGroup.Executor executor = new BabyTaskListByNameGroup.Executor();
            executor.setId(userId);
            executor.setName(name);
            selectExecutors.add(executor);
        }

        // Pushes the updated selection back into the rows. This also recomputes and reports the
        // aggregate state.
        adapter.setSelectExecutor(selectExecutors);
    }

    @Override
    public void onMemberAllCheckChanged(int isAll) {
        // Maps the aggregate state to the select-all icon and to selectType: 2 gives "1", 1 gives
        // "3", 0 gives "0". Any other value only updates isAllCheckedTag.
        isAllCheckedTag = isAll;

        if(isAll == 2){
            checkAll.setBackgroundResource(R.mipmap.half_selected);
            DWApplication.selectType = "1";
        }else if(isAll == 1){
            checkAll.setBackgroundResource(R.mipmap.all_selected);
            DWApplication.selectType = "3";
            LogUtils.d("TAG","--------修改执行人全部选中--------");
        }else if(isAll == 0){
            checkAll.setBackgroundResource(R.mipmap.unselected_all);
            DWApplication.selectType = "0";
        }
    }
}
