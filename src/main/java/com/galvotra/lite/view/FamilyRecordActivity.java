/*
 * Shows one baby's records a page at a time through a presenter, with pull-to-refresh, a
 * keyboard-submitted keyword search and a manage mode for selecting and deleting records. The
 * fields page, keyword and isRefresh are shared by the scroll listener, the search action and
 * onRefresh, and every request goes out as page++. Search and refresh reset page to 1 and set
 * isRefresh, so the next non-empty reply replaces the list instead of being appended. The adapter
 * is built on the first non-empty reply, and showRecordList and updateRecordList pass results to
 * it through setList and addList. Typing in the search box filters only the items already loaded.
 * The select-all and delete clicks call the adapter without checking it for null, unlike the
 * manage toggle.
 */
package com.galvotra.lite.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.FamilyRecordPresenterImpl;
import com.galvotra.lite.presenter.interfac.FamilyRecordPresenter;
import com.galvotra.lite.view.adapter.FamilyRecordAdapter;
import com.galvotra.lite.view.interfac.FamilyRecordView;

import dk.zenvenix.utils.InputMethodUtils;

import java.util.List;

/**
 * 亲情播报的详情页
 */
public class FamilyRecordActivity extends BaseActivity implements View.OnClickListener, FamilyRecordView<FamilyRecordEntity>, TextView.OnEditorActionListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView backIv;
    private TextView titleTv;
    private TextView manageTv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText searchView;
    private RecyclerView recyclerView;
    private TextView selectAllTv;
    private TextView deleteTv;
    private FamilyRecordAdapter adapter;

    /**
     * Read from the launching intent and default to 0 when the extra is absent; only babyId goes
     * into the list requests.
     */
    long userId = 0;
    long babyId = 0;
    String familyTitle = "";
    private LinearLayout linearLayout;
    /**
     * Set by any ACTION_MOVE touch on the list and cleared when a load-more fires, so one drag
     * gesture can trigger at most one page request.
     */
    private boolean isScroll;

    private FamilyRecordPresenter familyRecordPresenter;

    /**
     * Holds the number of the next page to ask for, because every request passes page++; the first
     * load asks for page 1 and leaves page at 2.
     */
    int page = 1;
    int size = 10;
    /**
     * Set by onRefresh and by a submitted search; showRecordList clears it when it replaces the
     * list.
     */
    private boolean isRefresh;
    /**
     * Null means plain paging; a submitted search sets it and onRefresh clears it, and the scroll
     * listener picks the presenter overload from it.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_lite_record);
        userId = getIntent().getLongExtra("userId", 0);
        babyId = getIntent().getLongExtra("babyId", 0);
        familyTitle = getIntent().getStringExtra("familyTitle");
        initView();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.family_record_back);
        backIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.family_record_title);
        titleTv.setText(familyTitle);
        manageTv = (TextView) findViewById(R.id.family_record_manage);
        // The manage button's selected state is the mode flag: selected means normal browsing,
        // unselected means checkboxes are shown.
        manageTv.setSelected(true);
        manageTv.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.family_record_srl);
        swipeRefreshLayout.setOnRefreshListener(this);
        selectAllTv = (TextView) findViewById(R.id.family_record_search_checkall);
        selectAllTv.setOnClickListener(this);
        deleteTv = (TextView) findViewById(R.id.family_record_search_delete);
        deleteTv.setOnClickListener(this);
        linearLayout = (LinearLayout) findViewById(R.id.family_record_bottom);
        searchView = (EditText) findViewById(R.id.family_record_search_edit);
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
                if (adapter != null) {
                    // Filtering here works only on what the adapter already holds and sends no
                    // request; a server search runs only from onEditorAction.
                    adapter.searchRecord(s.toString().trim());
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.family_record_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isScroll = true;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works.
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //用来标记是否正在向上滑动
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 开始拖动时，若最后一个item已完全可见，则加载更多
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        && manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1) && isScroll) {
                    // When nothing is loaded both sides of the check are -1, because the adapter
                    // is missing or empty, so a drag then requests a page too.
                    isScroll = false;
                    // Keeps paging inside the last submitted search; without it a search result
                    // would be followed by unfiltered pages.
                    if (keyword == null) {
                        familyRecordPresenter.familyRecord(babyId, page++, size);
                    } else {
                        familyRecordPresenter.familyRecord(babyId, keyword, page++, size);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dy > 0) {
                    //大于0表示，正在向上滑动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向下滑动
                    isSlidingToLast = false;
                }
            }
        });
        familyRecordPresenter = new FamilyRecordPresenterImpl();
        familyRecordPresenter.attachView(this);
        // Initial load, sent only after attachView so the presenter has a view to call back.
        familyRecordPresenter.familyRecord(babyId, page++, size);
    }

    @Override
    public void onClick(View v) {
        // The manage button only works after the adapter exists. Entering the mode clears old
        // checks and shows the bottom bar; leaving it also resets the select-all button to its
        // unselected text.
        if (v.getId() == R.id.family_record_manage) {
            if (manageTv.isSelected()) {
                if (adapter != null) {
                    manageTv.setSelected(false);
                    manageTv.setText(R.string.cacel);
                    adapter.setShowCheck(true);
                    adapter.checkAll(false);
                    linearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (adapter != null) {
                    manageTv.setSelected(true);
                    manageTv.setText(R.string.manage);
                    adapter.checkAll(false);
                    adapter.setShowCheck(false);
                    linearLayout.setVisibility(View.GONE);
                    selectAllTv.setSelected(false);
                    selectAllTv.setText(getResources().getString(R.string.check_all));
                }
            }
        }
        // The select-all button's own selected state records whether everything is checked, and
        // each click flips it.
        if (v.getId() == R.id.family_record_search_checkall) {
            if (selectAllTv.isSelected()) {
                selectAllTv.setSelected(false);
                selectAllTv.setText(getResources().getString(R.string.check_all));
                adapter.checkAll(false);
            } else {
                adapter.checkAll(true);
                selectAllTv.setText(getResources().getString(R.string.cancel_check_all));
                selectAllTv.setSelected(true);
            }
        }
        if (v.getId() == R.id.family_record_search_delete) {
            adapter.deleteItems();
        }
        if (v.getId() == R.id.family_record_back) {
            // Hides the keyboard first, since the search box may still have focus.
            InputMethodUtils.hideSoftInput(this);
            finish();
        }
    }

    /**
     * Empty callbacks required by FamilyRecordView.
     */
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
    public void showRecordList(FamilyRecordEntity entity) {
        // An empty or null reply undoes the page++ of its request. Example: a request for page 3
        // left page at 4, and an empty reply sets it back to 3, so the next drag asks for page 3
        // again. The manage button is hidden only when nothing has ever loaded.
        if (entity == null || entity.getData().size() == 0) {
            if (adapter == null) {
                manageTv.setVisibility(View.GONE);
            }
            Toast.makeText(this, "没有更多记录了", Toast.LENGTH_SHORT).show();
            page -= 1;
        } else {
            if (adapter == null) {
                Log.i("FamilyRecordActivity", "adapter is null");
                manageTv.setVisibility(View.VISIBLE);
                // Built once from the first non-empty reply; later replies go through setList or
                // addList below.
                adapter = new FamilyRecordAdapter(this, entity.getData());
                adapter.setOnDeleteRecordListener(new FamilyRecordAdapter.DeleteRecordListener() {
                    @Override
                    public void deleteRecord(final List<Long> recordId) {
                        // Deletion runs only from the dialog button wired to
                        // familyRecordPresenter.deleteRecord; the other button just closes the
                        // dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(FamilyRecordActivity.this);
                        builder.setTitle("确认删除记录");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                familyRecordPresenter.deleteRecord(recordId);
                            }
                        })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create().show();
                    }

                    @Override
                    public void reviewVideo(long recordId) {
                        familyRecordPresenter.reviewVideo(recordId);
                    }

                    @Override
                    public void cancelCheckAll() {
                        selectAllTv.setText(getResources().getString(R.string.cancel_check_all));
                        selectAllTv.setSelected(true);
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                // After a pull-to-refresh or a keyword search, the next non-empty result replaces
                // the list instead of appending. isRefresh stays set until such a result arrives.
                if (isRefresh) {
                    isRefresh = false;
                    adapter.setList(entity.getData());
                } else {
                    adapter.addList(entity.getData());
                }
            }
        }
    }

    @Override
    public void updateRecordList() {
        if (adapter != null) {
            // After a deletion, the list is replaced with the list the adapter returns from
            // getDeletedRecord, without reloading from the server.
            adapter.setList(adapter.getDeletedRecord());
        }
    }

    @Override
    public void reviewVideo(String videoPath, long recordId, String title, boolean status, long dura) {
        // LiteVodActivity gets dura under the key "progress" and status under "setSpeed".
        Intent intent = new Intent(this, LiteVodActivity.class);
        intent.putExtra("url", videoPath);
        intent.putExtra("recordId", recordId);
        intent.putExtra("title", title);
        intent.putExtra("progress", dura);
        intent.putExtra("setSpeed", status);
        startActivity(intent);
    }

    /**
     * 搜索
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // IME_NULL covers Enter from a hardware keyboard, which sends a KeyEvent. A soft
        // keyboard's search action may pass a null event, which is treated as ACTION_UP so it runs
        // once. For ACTION_DOWN this returns true so that the matching ACTION_UP is delivered.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            int action = event == null ? KeyEvent.ACTION_UP : event.getAction();
            if (action == KeyEvent.ACTION_UP) {
                String wd = searchView.getText().toString();
                // Only an exactly empty box is rejected; text of spaces is still sent as the
                // keyword.
                if (wd == null || wd.equals("")) {
                    Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Restarts paging at page 1 for the keyword, and isRefresh makes the first
                // non-empty result replace the current list.
                page = 1;
                keyword = wd;
                isRefresh = true;
                familyRecordPresenter.familyRecord(babyId, wd, page++, size);
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when the reply arrives.
        swipeRefreshLayout.setRefreshing(false);
        isRefresh = true;
        // Clearing keyword sends this reload and any later page loads back to the unfiltered list.
        keyword = null;
        page = 1;
        familyRecordPresenter.familyRecord(babyId, page++, size);
    }
}
