/*
 * Lets the user search for people by keyword and pages through the results. A text watcher
 * switches the cancel button between its original label and a hard-coded search label, and that
 * label then decides whether the button searches or closes the screen. Searches go through
 * FriendShipApi, and results come back to requestSuccess or requestFailure. These use page to
 * choose between replacing and appending rows, and they switch fake_layout on for the no-data and
 * network-error states. keyword holds the last query so that refresh, load more and retry can send
 * it again.
 */
package com.galvotra.daiwa.user.friend;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FriendShipApi;
import com.galvotra.daiwa.lib.net.result.PersonListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.List;

public class SearchPeopleActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, XRecyclerView.LoadingListener, ClearableEditText.OnClearableEditTextGONEListener {
    private RecyclerView searchResult;
    private TextView cancel;
    /**
     * The original button text is kept so it can be restored when the field is emptied.
     */
    private CharSequence cancelLabel;
    private ClearableEditText searchEdit;
    private SearchPeopleAdapter adapter;
    private String keyword;
    private View fakeLayout;
    private TextView errorhint;
    private Button errorBtn;
    private MyLoadingMoreFooter noDataFooterView;
    /**
     * Page 1 means the next result replaces the list; any higher page appends to it.
     */
    private int page = 1;
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    /**
     * The last error shown; the retry button acts only on ERROR_NET.
     */
    private int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_people);
        findViewById(R.id.id_return).setOnClickListener(this);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClearableEditTextGONEListener(this);
        searchEdit.setOnEditorActionListener(SearchPeopleActivity.this);
        cancel = findViewById(R.id.cancel_search);
        cancelLabel = cancel.getText();
        cancel.setOnClickListener(this);
        fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);
        searchResult = findViewById(R.id.search_result);
        noDataFooterView = new MyLoadingMoreFooter(this, R.string.all_data_display);
        adapter = new SearchPeopleAdapter(this);
        searchResult.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Emptying the field clears the results and hides both the list and the error view.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            searchResult.setVisibility(View.GONE);
            fakeLayout.setVisibility(View.GONE);
            adapter.clearCollection();
            cancel.setText(cancelLabel);
        } else {
            cancel.setText("搜索");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.cancel_search:
                // The button's current label works as a mode flag, compared against the same
                // literal set in afterTextChanged.
                if (cancel.getText().toString().equals("搜索")) {
                    page = 1;
                    searchResult.setVisibility(View.VISIBLE);
                    getSearchResult(searchEdit.getText().toString());
                    dismissFakeLayout();
                } else {
                    finish();
                }
                break;
            case R.id.error_btn:
                switch (errorCode) {
                    case ERROR_NET:
                        // Retry runs the stored keyword again from page 1.
                        onRefresh();
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Hardware Enter arrives as actionId 0, which equals IME_ACTION_UNSPECIFIED, so it is
        // accepted along with the search action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // The soft keyboard action delivers no key event
            if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
                searchResult.setVisibility(View.VISIBLE);
                getSearchResult(searchEdit.getText().toString());
                dismissFakeLayout();
                return true;
            } else {
                // The DOWN event is still consumed so the key does nothing else.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        page = 1;
        getSearchResult(keyword);
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request; requestFailure moves it back if the request
        // fails.
        ++page;
        getSearchResult(keyword);
    }

    @Override
    public void onClearable() {
        // Clearing the text fires afterTextChanged, which resets the screen.
        searchEdit.setText("");
    }

    @Override
    public void onClearableEditTextGONE() {

    }


    private void getSearchResult(String search) {
        // A trimmed copy is kept for onRefresh and onLoadMore.
        keyword = search.trim();
        FriendShipApi.search(UserInfoUtils.getAccessToken(), search).enqueue(new RequestCallback<PersonListResult>() {
            @Override
            public void onRequestSucceed(PersonListResult result) {
                requestSuccess(result.getData());
            }

            @Override
            public void onRequestFail(PersonListResult result) {
                requestFailure(result.getMsg());
            }

            // A cancelled request changes nothing on screen.
            @Override
            public void onRequestCancel() {

            }

        });
    }


    private void showFakeLayout(int errorCode) {
        // Storing the code lets the retry button know which state it is in.
        this.errorCode = errorCode;
        searchResult.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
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

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
    }


    private void requestSuccess(List list) {
        // The first page replaces the rows, and an empty result switches to the no-data message.
        if (page == 1) {
            adapter.clearCollection();
            if (SystemUtils.isListEmpty(list)) {
                showFakeLayout(ERROR_NO_DATA);
            } else {
                dismissFakeLayout();
                adapter.addDataList(list);
                list.size();
            }
        } else {
            if (list != null) {
                list.size();
            }
            // Later pages are appended directly and never show the empty state.
            adapter.addDataList(list);
        }
    }


    private void requestFailure(String msg) {
        // Rolling the page back means the next load more asks for the same page again; for
        // example, a failure on page 3 leaves page at 2, and the next onLoadMore goes back to 3.
        if (page != 1) --page;
        // The error view and toast appear only when no rows are shown, so a failed later page
        // leaves the loaded rows in place.
        if (adapter.getItemCount() == 0) {
            PromptUtils.showToast(msg);
            showFakeLayout(ERROR_NET);
        }
    }
}
