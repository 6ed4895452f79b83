/*
 * Shows a paged, scrollable list of records fetched through a presenter, either for a baby (when
 * the launching intent sets isFamily) or for a search term. The presenter is attached in initView
 * and replies through showRecordList, which builds the adapter on the first non-empty reply and
 * afterwards replaces or appends rows depending on isRefresh. The first load, swipe refresh,
 * search action and end-of-list scroll all share the page counter: each request sends the current
 * page and then increments it, and an empty reply steps it back. In family mode the search text is
 * never sent.
 */
package com.galvotra.lite.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotra.custom.SearchView;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.FamilyRecordPresenterImpl;
import com.galvotra.lite.presenter.interfac.FamilyRecordPresenter;
import com.galvotra.lite.view.adapter.FamilyRecordAdapter;
import com.galvotra.lite.view.interfac.FamilyRecordView;

import java.util.List;

public class FriendLiteRecordActivity extends BaseActivity implements FamilyRecordView<FamilyRecordEntity>
        , View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,TextView.OnEditorActionListener {
    private ImageView backIv;
    private SearchView searchView;
    /**
     * Latest trimmed text of the search box, updated by the text watcher and sent with refresh and
     * scroll loads in search mode; it stays null until the user types.
     */
    private String search;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FamilyRecordAdapter adapter;
    /**
     * Set before a reload from page one so showRecordList replaces the rows instead of appending
     * them; cleared once that reply is handled.
     */
    private boolean isRefresh;
    /**
     * Set by a finger move on the list and cleared when it triggers a load, so one drag at the
     * bottom asks for at most one extra page.
     */
    private boolean isScroll;
    private boolean isFamily;
    private FamilyRecordPresenter familyRecordPresenter;
    private long userId = 0;
    private long babyId = 0;
    /**
     * Next page to request. Example: the first load sends 1 and leaves 2, a scroll sends 2 and
     * leaves 3, and if page 2 comes back empty the counter drops to 2 so the next scroll asks for
     * page 2 again.
     */
    private int page = 1;
    private int size = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_lite_record);
        // Missing extras fall back to 0 and false, which selects search mode.
        userId = getIntent().getLongExtra("userId", 0);
        babyId = getIntent().getLongExtra("babyId", 0);
        isFamily = getIntent().getBooleanExtra("isFamily", false);
        initView();
    }

    public void initView() {
        // The presenter is attached to this activity before any request below is sent.
        familyRecordPresenter = new FamilyRecordPresenterImpl();
        familyRecordPresenter.attachView(this);
        backIv = (ImageView) findViewById(R.id.friend_record_back);
        backIv.setOnClickListener(this);
        searchView = (SearchView) findViewById(R.id.friend_record_search_edit);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.friend_record_srl);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.friend_record_rv);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search = s.toString().trim();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the event continue to the RecyclerView so scrolling still
                // works; the flag only records that a finger moved.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isScroll = true;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                // Loads the next page when a drag starts while the last row is fully visible,
                // meaning the user pulls past the end; the cast relies on the LinearLayoutManager
                // installed in showRecordList.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1 && isScroll) {
                    isScroll = false;
                    if (isFamily) {
                        familyRecordPresenter.familyRecord(userId, babyId, page++, size);
                    } else {
                        familyRecordPresenter.familyRecord(userId, search, page++, size);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
        Log.i("FriendLiteRecordActivity", "isFamily:  " + isFamily);
        // The first load sends an empty term in search mode because nothing has been typed yet.
        if (isFamily) {
            familyRecordPresenter.familyRecord(userId, babyId, page++, size);
        } else {
            familyRecordPresenter.familyRecord(userId, "", page++, size);
        }

    }

    @Override
    public void showRecordList(FamilyRecordEntity familyRecordEntity) {
        // A null entity or an empty data list goes to the else branch.
        if (familyRecordEntity != null && familyRecordEntity.getData().size() != 0) {
            // The layout manager and adapter are created on the first non-empty reply, and of the
            // adapter's callbacks only reviewVideo is forwarded to the presenter.
            if (adapter == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                adapter = new FamilyRecordAdapter(this, familyRecordEntity.getData());
                adapter.setOnDeleteRecordListener(new FamilyRecordAdapter.DeleteRecordListener() {
                    @Override
                    public void reviewVideo(long id) {
                        familyRecordPresenter.reviewVideo(id);
                    }

                    @Override
                    public void deleteRecord(List<Long> recordId) {

                    }

                    @Override
                    public void cancelCheckAll() {

                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                if (isRefresh) {
                    isRefresh = false;
                    adapter.setList(familyRecordEntity.getData());
                } else {
                    adapter.addList(familyRecordEntity.getData());
                }
            }
        } else {
            // An empty reply to a refresh or a new search clears the list shown before it.
            if (isRefresh) {
                isRefresh = false;
                if (adapter != null && familyRecordEntity != null) {
                    adapter.setList(familyRecordEntity.getData());
                }
            }
            Toast.makeText(this, "没有更多记录了", Toast.LENGTH_LONG).show();
            // Undoes the post-increment made when this request was sent, so the next scroll
            // retries the same page.
            page--;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Hides the spinner at once; the reply arrives in showRecordList with isRefresh set, which
        // swaps in page one.
        swipeRefreshLayout.setRefreshing(false);
        isRefresh = true;
        page = 1;
        if (isFamily) {
            familyRecordPresenter.familyRecord(userId, babyId, page++, size);
        } else {
            familyRecordPresenter.familyRecord(userId, search, page++, size);
        }
    }

    @Override
    public void updateRecordList() {

    }

    @Override
    public void reviewVideo(String url, long recordId, String title, boolean setSpeed, long progress) {
        // Opens the player screen and passes the values supplied by the presenter as intent
        // extras.
        Intent intent = new Intent(this, LiteVodActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("recordId", recordId);
        intent.putExtra("title", title);
        intent.putExtra("progress", progress);
        intent.putExtra("setSpeed", setSpeed);
        startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toastTice() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.friend_record_back) {
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action or an unspecified action, as sent for a hardware Enter key, runs
        // a search; when a key event comes with it, every event other than key-up is consumed, so
        // one press searches once, on release.
        if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH){
            if(event != null && event.getAction() != KeyEvent.ACTION_UP){
                return true;
            }
            // Reads the raw, untrimmed text; an empty box shows a toast and returns false so the
            // editor handles the action as usual.
            String trim = searchView.getText().toString();
            if(trim==null||trim.equals("")){
                Toast.makeText(this,"搜索内容不能为空",Toast.LENGTH_SHORT).show();
                return false;
            }
            // Starts over at page one and marks the reply as a replacement; in family mode the
            // typed term is ignored and the baby's records are reloaded.
            isRefresh = true;
            page = 1;
            if (isFamily) {
                familyRecordPresenter.familyRecord(userId, babyId, page++, size);
            } else {
                familyRecordPresenter.familyRecord(userId, trim, page++, size);
            }
        }
        return false;
    }
}
