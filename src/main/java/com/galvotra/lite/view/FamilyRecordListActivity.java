/*
 * Loads the list of family record entries once through a presenter and shows them, filtering them
 * locally as the search box changes. familyRecordList stores the reply, keeps its data as
 * allBeanList and builds the adapter. The text watcher calls searchRecord for non-blank text, and
 * blank text restores allBeanList. searchRecord fills beanList with the entries whose babyNick
 * matches and hands it to the adapter. Before data arrives, typing changes nothing.
 */
package com.galvotra.lite.view;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.FamilyRecordListEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.FamilyRecordListPresenterImpl;
import com.galvotra.lite.view.adapter.FamilyRecordListAdapter;
import com.galvotra.lite.view.interfac.FamilyRecordListView;

import dk.zenvenix.utils.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyRecordListActivity extends BaseActivity implements FamilyRecordListView<FamilyRecordListEntity>, View.OnClickListener, TextView.OnEditorActionListener {
    public static String TAG = "FamilyRecordListActivity";
    private ImageView backIv;
    private EditText searchEt;
    private RecyclerView recyclerView;
    private FamilyRecordListAdapter adapter;
    private FamilyRecordListPresenterImpl familyRecordListPresenter;
    private FamilyRecordListEntity familyRecordListEntity;
    /**
     * A buffer reused by every search: it is cleared, refilled and given to the adapter each time.
     */
    List<FamilyRecordListEntity.DataBean> beanList = new ArrayList<>();

    /**
     * After a reply this is the entity's own data list, not a copy, and it is what a cleared
     * search box restores.
     */
    List<FamilyRecordListEntity.DataBean> allBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_record_list);
        initView();
    }

    public void initView() {
        familyRecordListPresenter = new FamilyRecordListPresenterImpl();
        familyRecordListPresenter.attachView(this);
        backIv = findViewById(R.id.family_record_list_back);
        backIv.setOnClickListener(this);
        searchEt = findViewById(R.id.family_record_list_search_edit);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only whitespace counts as empty and restores the full list.
                if (s != null && !s.toString().trim().equals("")) {
                    // searchRecord walks familyRecordListEntity.getData(), so it is only called
                    // once that list exists; this also means the adapter has been created.
                    if (familyRecordListEntity != null && familyRecordListEntity.getData() != null) {
                        searchRecord(s.toString().trim());
                    }
                } else {
                    if (allBeanList != null && adapter != null) {
                        adapter.setList(allBeanList);
                    }
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.family_record_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        familyRecordListPresenter.familyRecordList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.family_record_list_back) {
            InputMethodUtils.hideSoftInput(this);
            finish();
        }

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
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Keeps the entries whose babyNick contains wd, case-sensitively: shorter nicks are skipped,
     * equal-length nicks must equal wd, and longer ones must contain it. Example with wd "an": "a"
     * is skipped, "an" matches, "Dan" matches, "Anna" does not.
     */
    public void searchRecord(String wd) {
        beanList.clear();
        for (FamilyRecordListEntity.DataBean bean : familyRecordListEntity.getData()) {
            if (bean.getBabyNick().length() < wd.length()) {
                continue;
            } else if (bean.getBabyNick().length() == wd.length() && bean.getBabyNick().equals(wd)) {
                Log.i(TAG, "familyRecordListEntity:  " + bean.getBabyNick().substring(0, wd.length() - 1));
                beanList.add(bean);
            } else if (bean.getBabyNick().length() > wd.length()) {
                if (bean.getBabyNick().contains(wd)) {
                    Log.i(TAG, "familyRecordListEntity:  " + bean.getBabyNick().substring(0, wd.length()));
                    beanList.add(bean);
                }
            }
        }
        Log.i(TAG, "search:  " + wd);
        Log.i(TAG, "search:  " + beanList.size());
        // adapter is not null here, because the caller's guard only passes when getData() returned
        // a list, and in that case familyRecordList has already created the adapter.
        adapter.setList(beanList);
    }

    @Override
    public void familyRecordList(FamilyRecordListEntity familyRecordListEntity) {
        this.familyRecordListEntity = familyRecordListEntity;
        // If getData() is null, no adapter is created, and both search and restore then do
        // nothing.
        allBeanList = familyRecordListEntity.getData();
        if (allBeanList != null) {
            adapter = new FamilyRecordListAdapter(this, allBeanList);
            recyclerView.setAdapter(adapter);
        }

    }
}
