/*
 * Searches the user's comments by the text typed in a ClearableEditText and shows the matches in
 * an XRecyclerView through UserCommetAdapter. The search button and the editor's search action
 * hide the error panel and call onRefresh. XRecyclerView's pull-to-refresh and load-more callbacks
 * land in onRefresh and onLoadMore. All of these paths funnel into searchFamily, which sends the
 * keyword with the same paging fields as the comment list. On success it clears the adapter for
 * page 1, moves minId to the last row's id and enables load-more only after a full page of 20. The
 * activity registers with the event bus in onCreate and unregisters in onDestroy.
 */
package com.galvotra.daiwa.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.invite.ApplyFamilyActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.MyCommentResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.adapter.UserCommetAdapter;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class SearchUserCommentActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, ClearableEditText.OnClearableEditTextGONEListener, XRecyclerView.LoadingListener {

    private UserCommetAdapter adapter;

    /**
     * Panel that takes the result list's place to show an error hint and, for network errors, a
     * refresh button.
     */
    private View fakeLayout;
    private TextView errorhint;
    private Button errorBtn;
    /**
     * Error kind last shown in the panel. The error button retries the search only when this is
     * ERROR_NET.
     */
    private int errorCode;

    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    private ClearableEditText searchEdit;
    private long minId;
    private int page;
    private TextView search;
    private XRecyclerView userMessagesView;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_search_comment);
        searchEdit = (ClearableEditText) findViewById(R.id.message_search_text);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClearableEditTextGONEListener(this);
        searchEdit.setOnEditorActionListener(this);
        ((ImageView) findViewById(R.id.return_former)).setOnClickListener(this);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        userMessagesView = (XRecyclerView) findViewById(R.id.search_family_result);
        userMessagesView.setLoadingListener(this);
        // Load-more stays off until a search succeeds, so the first request comes through
        // onRefresh with page 1.
        userMessagesView.setLoadingMoreEnabled(false);
        adapter = new UserCommetAdapter(this, userMessagesView);
        userMessagesView.setAdapter(adapter);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_btn:
                // A retry happens only after a network error and only when the field holds text.
                // It reuses the current page and minId rather than resetting them.
                if (errorCode == ERROR_NET) {
                    if (!TextUtils.isEmpty(searchEdit.getText())) {
                        searchFamily(searchEdit.getText().toString());
                    }
                }
                break;
            case R.id.search:
                dismissFakeLayout();
                onRefresh();
                break;
            case R.id.return_former:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 0 is EditorInfo.IME_NULL (for example Enter on a hardware keyboard) and 3 is
        // IME_ACTION_SEARCH. When a key event comes with the action, only the ACTION_UP half
        // starts a search. The ACTION_DOWN half is still consumed, so the key goes no further.
        if ((actionId == 0 || actionId == 3)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                dismissFakeLayout();
                onRefresh();
                return true;
            }
            return true;
        }
        // Other editor actions are left to the default handling.
        return false;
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

    @Override
    public void onClearable() {
        // Empties the field only. The result list keeps its rows until the next search.
        searchEdit.setText("");
    }

    @Override
    public void onClearableEditTextGONE() {
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        message.getKey();
    }

    private void searchFamily(String keyword) {
        this.keyword = keyword;
        // Sends the token, the minId cursor, the page, a page size of 20 and the keyword. The same
        // 20 is the full-page threshold used below.
        UserApi.myComment(UserInfoUtils.getAccessToken(),minId,page,20,this.keyword).enqueue(new RequestCallback<MyCommentResult>() {
            @Override
            public void onRequestSucceed(final MyCommentResult result) {
                // On success both gestures are enabled again, the adapter's error state is cleared
                // and both spinners stop. Load-more is then set once more from the size of the
                // page.
                userMessagesView.setPullRefreshEnabled(true);
                userMessagesView.setLoadingMoreEnabled(true);
                adapter.setError(false);
                userMessagesView.refreshComplete();
                userMessagesView.loadMoreComplete();
                // Page 1 means a new search or a refresh, so old rows are dropped before the new
                // ones are handed to the adapter.
                if (page == 1) {
                    adapter.clearData();
                    adapter.onStop();
                }
                // For example, if page 3 comes back empty, page drops to 2 and the next onLoadMore
                // raises it to 3 again. Load-more turns off after an empty page or a page with
                // fewer than 20 rows, and on after a full one.
                if (SystemUtils.isListEmpty(result.getData())) {
                    if (page > 1) {
                        page--;
                    }
                    userMessagesView.setLoadingMoreEnabled(false);
                } else if (result.getData().size() < 20) {
                    userMessagesView.setLoadingMoreEnabled(false);
                } else {
                    userMessagesView.setLoadingMoreEnabled(true);
                }
                // minId advances only when rows arrived, so an empty reply keeps the previous
                // cursor.
                if (!SystemUtils.isListEmpty(result.getData())) {
                    minId = result.getData().get(result.getData().size() - 1).get_id();
                }
                adapter.setMessages(result.getData());
            }

            @Override
            public void onRequestFail(MyCommentResult result) {
                userMessagesView.refreshComplete();
                userMessagesView.loadMoreComplete();
                // A failed load-more steps page back so the next attempt asks for the same page.
                if (page > 1) {
                    page--;
                }
                // The adapter is put into its error state and the server's message is shown as a
                // toast.
                adapter.setError(true);
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Hides the list and shows the panel with a hint chosen by errorCode. Only ERROR_NET shows the
     * refresh button; any other code leaves the hint and button as they were.
     */
    private void showFakeLayout(int errorCode) {
        this.errorCode = errorCode;
        userMessagesView.setVisibility(View.GONE);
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

    /**
     * Launches ApplyFamilyActivity with the given id in the familyId extra.
     */
    public static void startSearchActivity(Context packageContext, long familyId) {
        Intent intent = new Intent(packageContext, ApplyFamilyActivity.class);
        intent.putExtra("familyId", familyId);
        packageContext.startActivity(intent);
    }

    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        userMessagesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Resets paging so the next success replaces the list. An empty field still sends a
        // search, with an empty keyword.
        page = 1;
        minId = 0;
        searchFamily(searchEdit.getText().toString());
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request and stepped back in the callback if that page comes
        // back empty or the request fails.
        page++;
        searchFamily(searchEdit.getText().toString());
    }
}
