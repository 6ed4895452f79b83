/*
 * Lets the user search families by keyword and shows the matches in a pull-to-refresh list, or an
 * error panel in its place. The search button, the keyboard search action, pull-to-refresh and the
 * retry button all pass the current field text to searchFamily, which calls BabyApi.babySearch and
 * replaces the adapter's list. Before a search started by the user, dismissFakeLayout brings the
 * list back into view. showFakeLayout hides the list again when a result is empty or the request
 * fails, and records errorCode so the retry button knows whether to act.
 */
package com.galvotra.daiwa.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.invite.ApplyFamilyActivity;
import com.galvotra.daiwa.family.recommend.RecommendFamilyAdapter;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchFamilyActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, ClearableEditText.OnClearableEditTextGONEListener, XRecyclerView.LoadingListener {

    private ClearableEditText  searchEdit;
    private TextView search;
    private XRecyclerView searchResult;
    private String keyword;
    /**
     * Values for errorCode: ERROR_NO_DATA shows a hint with no button, and ERROR_NET shows a
     * refresh button that repeats the search.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    private View fakeLayout;
    private TextView errorhint;
    private Button errorBtn;
    /**
     * Holds the code last passed to showFakeLayout. It starts at 0, which matches neither
     * constant, so the error button does nothing until a network failure is recorded.
     */
    private int errorCode;
    private RecommendFamilyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives messages
        // only while the activity exists.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_search_family);
        searchEdit = (ClearableEditText) findViewById(R.id.search_edit_text);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClearableEditTextGONEListener(this);
        searchEdit.setOnEditorActionListener(this);
        ((ImageView) findViewById(R.id.return_former)).setOnClickListener(this);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        searchResult = (XRecyclerView) findViewById(R.id.search_family_result);
        searchResult.setLoadingListener(this);
        // Results arrive in a single response, so loading more stays off and onLoadMore stays
        // empty.
        searchResult.setLoadingMoreEnabled(false);
        adapter = new RecommendFamilyAdapter(this);
        searchResult.setAdapter(adapter);
        // The error panel and its hint are looked up through the com.galvotra.lite R class, while
        // errorBtn uses this app's R.
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = (Button) findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_former:
                finish();
                break;
            case R.id.search:
                dismissFakeLayout();
                searchFamily(searchEdit.getText().toString());
                break;
            case R.id.error_btn:
                // A retry happens only after a network failure and only when the field has text.
                // For ERROR_NO_DATA the button is hidden anyway.
                if (errorCode == ERROR_NET) {
                    if (!TextUtils.isEmpty(searchEdit.getText())) {
                        dismissFakeLayout();
                        searchFamily(searchEdit.getText().toString());
                    }
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME_ACTION_UNSPECIFIED has the same value, 0, as IME_NULL, which is what a hardware
        // Enter key reports. That key press is therefore handled here as well.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // soft keyboard actions come without a key event
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                dismissFakeLayout();
                searchFamily(searchEdit.getText().toString());
                return true;
            }
            // The ACTION_DOWN event is consumed so that the matching ACTION_UP still arrives,
            // which means one key press searches once.
            return true;
        }
        return false;
    }


    @Override
    public void onClearable() {
        // Clearing the field also empties the list. An error panel that is showing stays visible.
        searchEdit.setText("");
        adapter.setDataList(null);
    }

    @Override
    public void onClearableEditTextGONE() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // Messages with key 47 carry familyId and isJoin. The casts unbox a Long and a Boolean, so
        // a missing value throws instead of being skipped.
        if (message.getKey() == 47) {
            long familyId = (long) message.get("familyId");
            boolean isJoin = (boolean) message.get("isJoin");
            adapter.changeJoinType(isJoin, familyId);
        }
    }

    private void searchFamily(String keyword) {
        this.keyword = keyword;

        BabyApi.babySearch(UserInfoUtils.getAccessToken(), keyword).enqueue(new RequestCallback<MyFamilyListResult>() {
            @Override
            public void onRequestSucceed(MyFamilyListResult responseBody) {
                // An empty or null result shows the no-data panel, but it still goes on to set an
                // empty list and end the refresh. A non-empty result is marked as the end of the
                // list, since there are no further pages.
                if (SystemUtils.isListEmpty(responseBody.getData())) {
                    showFakeLayout(ERROR_NO_DATA);
                } else {
                    searchResult.setNoMore(true);
                }
                List<BabyResult> dataList = new ArrayList<>();
                // Null data gives an empty list, so this path never hands null to the adapter.
                if (responseBody.getData() != null) {
                    for (MyFamilyListResult.Data data : responseBody.getData()) {
                        dataList.add(BabyResult.switchBabyResult(data));
                    }
                }
                adapter.setDataList(dataList);
                // Ends the pull-to-refresh indicator that onRefresh may have started. The failure
                // path does the same.
                searchResult.refreshComplete();
            }

            @Override
            public void onRequestFail(MyFamilyListResult responseBody) {
                searchResult.refreshComplete();
                showFakeLayout(ERROR_NET);
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

    private void showFakeLayout(int errorCode) {
        this.errorCode = errorCode;
        searchResult.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
        // Any other code hides the list without changing the hint or the button.
        switch (errorCode) {
            case ERROR_NO_DATA:
                errorhint.setText(R.string.error_no_video_data);
                errorBtn.setVisibility(View.GONE);
                break;
            case ERROR_NET:
                errorhint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
                errorBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens ApplyFamilyActivity, not this activity, with the family id under the extra key
     * familyId.
     */
    public static void startSearchActivity(Context context, long familyId) {
        Intent intent = new Intent(context, ApplyFamilyActivity.class);
        intent.putExtra("familyId", familyId);
        context.startActivity(intent);

    }

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // The list must be visible to be pulled, so this call skips dismissFakeLayout.
        searchFamily(searchEdit.getText().toString());
    }

    @Override
    public void onLoadMore() {

    }
}
