/*
 * Shows the user's families in a searchable list and closes once one is picked. onCreate wires up
 * the search box, the adapter and the empty-state views, then requests the family list through
 * UserInfoUtils. Bus events drive the rest: key 4 carries a familyList to store and show, key 99
 * empties the list, and key 152, which SendFamilyListSelectAdapter posts when a row is tapped,
 * finishes the activity. Each refresh drops families whose black flag is 1 and switches between
 * the list and an empty-state view.
 */
package com.galvotra.daiwa.family.familyList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 群列表界面
 */
public class SendFamilyListActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * These error codes go to showFakeLayout, where each one picks the hint text and whether the
     * retry button shows.
     */
    private static final int ERROR_NO_DATA = 1;// 无数据界面
    private static final int ERROR_NET = ERROR_NO_DATA + 1;// 网络加载失败

    //群列表相关
    private ClearableEditText searchEdit;
    private TextView tv_cancel;
    private RecyclerView familyListView;
    private SendFamilyListSelectAdapter adapter;

    /**
     * Holds the full list from the last key-4 event, kept so that each search can filter it again.
     */
    private List<BabyResult> familyList;
    /**
     * Rebuilt on each refresh with the families for which BadgeUtils reports a new plan.
     */
    private List<BabyResult> messageList;
    /**
     * Comes from the starting intent's currentfamilyid extra, defaulting to 0, and is handed to
     * the adapter to choose the highlighted row.
     */
    private long currentFamilyId = 0;

    //无数据界面相关
    private View fakeLayout;
    private TextView errorHint;
    private Button errorBtn;

    private boolean isSelectFamily;

    private int errorCode;//错误记录

    //从外部进入该界面
    public static void startFamilyListActivity(Context context, int pageSelect) {
        Intent intent = new Intent(context, SendFamilyListActivity.class);
        intent.putExtra("pageSelect", pageSelect);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the family-list request, so events posted after the request
        // can reach onEventMainThread; onDestroy undoes it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_send_family_list);

        BadgeUtils.setMainHaveNewPlan(false);
        searchEdit = (ClearableEditText) findViewById(R.id.search_edit);
        searchEdit.setAutoControl(true);
        searchEdit.addTextChangedListener(this);

        familyListView = (RecyclerView) findViewById(R.id.family_list);
        adapter = new SendFamilyListSelectAdapter(SendFamilyListActivity.this, false);
        familyListView.setAdapter(adapter);


        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        // 初始化无数据界面
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorHint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
        currentFamilyId = getIntent().getLongExtra("currentfamilyid", 0);
        adapter.setCurrentFamilyId(currentFamilyId);
        initPageSelect(getIntent());
        UserInfoUtils.requestUserFamilyList();
    }

    /**
     * 设置群列表
     *
     * @param familyList 群列表数据
     */
    public void setFamilyList(List<BabyResult> familyList) {
        // An empty list swaps the list for the no-data view. Either way the adapter still receives
        // the list, so its row count follows it.
        if (SystemUtils.isListEmpty(familyList)) {
            showFakeLayout(ERROR_NO_DATA);
        } else {
            dismissFakeLayout();
        }
        adapter.setFamilyList(familyList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    /**
     * 显示无数据或无网络界面
     *
     * @param errorCode 错误类型
     */
    private void showFakeLayout(int errorCode) {
        this.errorCode = errorCode;
        fakeLayout.setVisibility(View.VISIBLE);
        familyListView.setVisibility(View.GONE);
        // ERROR_NO_DATA hides the retry button, and ERROR_NET shows it labelled refresh. Any other
        // code only swaps the views.
        switch (errorCode) {
            case ERROR_NO_DATA:
                errorHint.setText(R.string.no_family);
                errorBtn.setVisibility(View.GONE);
                break;
            case ERROR_NET:
                errorHint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
                errorBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 隐藏无数据或无网络界面
     */
    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        familyListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance re-reads the page selection from the new intent.
        initPageSelect(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit filters the list again using the whole current text.
        searchKey(searchEdit.getText().toString());
    }


    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getKey()) {
            case 4:
                familyList = (List<BabyResult>) eventBusMessage.get("familyList");
                // When no current family is set yet and the list has entries, the first entry
                // becomes the current family.
                if (UserInfoUtils.getCurrentFamilyId() == 0 &&  !SystemUtils.isListEmpty(familyList)) {
                    UserInfoUtils.setCurrentFamilyId(familyList.get(0).get_id());
                    isSelectFamily = true;
                }
                searchKey(searchEdit.getText().toString());
                refreshFamilyList(familyList);
                break;
            case 99:
                // Refreshing with null leaves the adapter with zero rows.
                familyList = null;
                refreshFamilyList(familyList);
                isSelectFamily = true;
                break;
            case 152:
                // Key 152 is what the row adapter posts on a tap, so choosing a family closes this
                // screen.
                finish();
                break;
        }
    }

    private void initPageSelect(Intent intent) {
        intent.getIntExtra("pageSelect", 0);
    }

    private void refreshFamilyList(List<BabyResult> familyList) {
        // messageList is reused across calls and cleared rather than reallocated.
        if (messageList == null) {
            messageList = new ArrayList<>();
        } else {
            messageList.clear();
        }
        if (familyList != null) {
            // The loop walks backwards so that removing the current item does not shift the
            // indices still to visit. For example, in a list of three where index 1 is
            // blacklisted, the removal leaves index 0 still in place to be visited.
            for (int i = familyList.size() - 1; i >= 0; i--) {
                final BabyResult family = familyList.get(i);
                if (BadgeUtils.isFamilyHaveNewPlan(family.get_id())) {
                    messageList.add(family);
                }
                // Entries with black equal to 1 are removed from the passed list itself, so the
                // caller's list loses them too.
                if (family.getBlack()==1){
                    familyList.remove(family);
                }

            }
        }

        setFamilyList(familyList);
    }

    public void searchKey(String key) {
        // Stays null when no list has arrived yet, and in that case nothing is refreshed.
        List<BabyResult> msgList = null;
        if (familyList != null) {
            msgList = new ArrayList<BabyResult>();
            for (BabyResult result : familyList) {
                // The remark is checked first, and the nick is checked only when the remark is
                // empty or fails to match. contains is case-sensitive, and an empty key matches
                // every entry, so clearing the box restores the full list.
                if (!TextUtils.isEmpty(result.getRemark()) && result.getRemark().contains(key)) {
                    msgList.add(result);
                } else if (result.getBabyNick().contains(key)) {
                    msgList.add(result);
                }
            }

            // The filtered copy goes through refreshFamilyList, so blacklist removal in this call
            // touches the copy and not familyList.
            refreshFamilyList(msgList);
        }
    }

}
