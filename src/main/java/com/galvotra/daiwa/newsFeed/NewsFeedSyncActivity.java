/*
 * Lets the user copy one family-circle record into other families. It loads the user's families,
 * keeps only those eligible as targets, shows them in a checkable list with a search box, and
 * sends the checked family ids to the server in one request. The record and the current family
 * come from the launch intent. The loaded list stays in familyList, and search only filters that
 * list into the adapter, so searching never starts a new request. The confirm button's label is
 * refreshed from the adapter's checked count through its checked-changed callback.
 */
package com.galvotra.daiwa.newsFeed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步家庭圈。
 */

public class NewsFeedSyncActivity extends BaseActivity implements View.OnClickListener, TextWatcher, NewsFeedSyncAdapter.NewsFeedSyncAdapterItemCheckedChangedListener {

    private ClearableEditText searchEdit;
    private RecyclerView familyListView;
    private NewsFeedSyncAdapter adapter;
    private ArrayList<MyFamilyListResult.Data> familyList;
    private long newsFeedId;
    private long currentFamilyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give 0; newsFeedId goes to the copy request, and currentFamilyId is left
        // out of the targets.
        newsFeedId = getIntent().getLongExtra("newsFeedId", 0);
        currentFamilyId = getIntent().getLongExtra("familyId", 0);
        setContentView(R.layout.activity_news_feed_sync);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(getString(R.string.confirm_to_number, 0, 5));

        searchEdit = (ClearableEditText) findViewById(R.id.family_sync_search_edit_text);
        searchEdit.setAutoControl(true);
        searchEdit.addTextChangedListener(this);

        familyListView = (RecyclerView) findViewById(R.id.choose_family_for_sync_news_feed);
        adapter = new NewsFeedSyncAdapter(this, this);
        familyListView.setAdapter(adapter);

        requestFamilyList();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // An empty selection only shows a hint, so submitSyncRequest always receives at
                // least one id.
                if (SystemUtils.isListEmpty(adapter.getCheckedFamilyList())) {
                    PromptUtils.showToast(R.string.sync_family_choose_list_empty_hint);
                } else {
                    submitSyncRequest();
                }
                break;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both onTextChanged and afterTextChanged run the filter, so each edit filters the list
        // twice with the same text.
        searchKey(searchEdit.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        searchKey(searchEdit.getText().toString());
    }

    /**
     * 输入关键字搜索
     */
    public void searchKey(String string) {

        // Does nothing before the family list has loaded. Matching is case-sensitive, and a family
        // is added at most once: remark is tried first, and babyNick only when remark does not
        // match. An empty query matches every family because contains("") is true.
        if (this.familyList != null) {
            List<MyFamilyListResult.Data> familyLists = new ArrayList<>();
            for (MyFamilyListResult.Data data : familyList) {
                if (!TextUtils.isEmpty(data.getRemark()) && data.getRemark().contains(string)) {//匹配备注
                    familyLists.add(data);
                } else if (data.getBabyNick().contains(string)) {
                    familyLists.add(data);
                }
            }
            adapter.setDataList(familyLists);
        }
    }

    private void requestFamilyList() {

        UserApi.myBabys(UserInfoUtils.getAccessToken()).enqueue(new RequestCallback<MyFamilyListResult>() {
            @Override
            public void onRequestSucceed(MyFamilyListResult result) {
                if (result.getData() != null) {
                    familyList = new ArrayList<>();

                    for (MyFamilyListResult.Data data : result.getData()) {

                        // A family is kept only if it is not the current one, black is not 1,
                        // pubKeyword is 0, and either closePubFirst is off or parents is null or
                        // contains the current user id.
                        if (data.get_id() != currentFamilyId && !(data.getBlack() == 1) &&
                                (!data.isClosePubFirst() || (data.getParents() == null || (data.getParents() != null && data.getParents().contains(UserInfoUtils.getUserId())))) &&
                                data.getPubKeyword() == 0) {
                            familyList.add(data);
                        }
                    }

                    // The adapter gets the same list object that searchKey later filters from.
                    adapter.setDataList(familyList);
                }
            }

            @Override
            public void onRequestFail(MyFamilyListResult result) {
                PromptUtils.showToast(result.getMsg());
                PromptUtils.dismissWaitDialog();
            }

            @Override
            public void onRequestCancel() {

            }
        });

    }

    private void submitSyncRequest() {
        String familyIdStr = "";
        // Ids are joined with commas and no trailing separator; for example, 12, 34 and 56 give
        // "12,34,56".
        for (long familyId : adapter.getCheckedFamilyList()) {

            if (!TextUtils.isEmpty(familyIdStr)) {
                familyIdStr += "," + familyId;
            } else {
                familyIdStr += familyId;
            }
        }

        PromptUtils.showWaitDialog(this, R.string.loading);
        // The wait dialog shown above is dismissed in all three callbacks; only success closes the
        // screen.
        FirstApi.copyToFamily(UserInfoUtils.getAccessToken(), familyIdStr, newsFeedId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(R.string.sync_family_success_hint);
                finish();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {
                PromptUtils.dismissWaitDialog();
            }
        });

    }

    @Override
    public void newsFeedSyncAdapterItemCheckedChanged(boolean isChecked) {
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(getString(R.string.confirm_to_number, adapter.getCheckedFamilyList().size(), 5));
    }
}
