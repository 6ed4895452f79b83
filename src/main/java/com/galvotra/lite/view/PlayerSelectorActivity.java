/*
 * Lets the user choose up to two presenters from family members loaded by a presenter, then hands
 * them back to the caller. initView attaches the presenter and asks it to load. loadPlayers
 * receives the result, tags each member of groups 1 and 2 with that relationship level, and builds
 * the list adapter. Save reads the checked members from the adapter, rejects none or more than two
 * with a toast, and returns them as serializable extras with PLAYER_SELECTOR_RESULT.
 */
package com.galvotra.lite.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.ILitePlayerPresenterImpl;
import com.galvotra.lite.view.adapter.PlayerSelectorAdapter;
import com.galvotra.lite.view.interfac.ILitePlayerSelectorView;

import java.util.ArrayList;
import java.util.List;

public class PlayerSelectorActivity extends AppCompatActivity implements ILitePlayerSelectorView<FamilyManagersResult>, View.OnClickListener {
    /**
     * Result code set together with the chosen members.
     */
    public static int PLAYER_SELECTOR_RESULT = 2122;
    private ILitePlayerPresenterImpl iLitePlayerPresenter;
    /**
     * On save this is replaced by the adapter's checked list before it is checked.
     */
    private List<UserMembersResult.Member> checkedMembers = new ArrayList<>();
    private PlayerSelectorAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView backIv;
    private TextView saveTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_selector);
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .init();
        initView();
    }

    public void initView() {
        iLitePlayerPresenter = new ILitePlayerPresenterImpl();
        iLitePlayerPresenter.attachView(this);

        iLitePlayerPresenter.loadPalyers();
        backIv = (ImageView) findViewById(R.id.player_selector_back);
        backIv.setOnClickListener(this);
        saveTv = (TextView) findViewById(R.id.player_selector_save);
        saveTv.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.player_selector_sr);
        recyclerView = (RecyclerView) findViewById(R.id.player_selector_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_selector_back) {
            finish();
        }
        if (v.getId() == R.id.player_selector_save) {
            // adapter is assigned only in loadPlayers, so saving does nothing until the list has loaded.
            if (adapter == null) {
                return;
            }
            checkedMembers = adapter.getCheckedMembers();
            if (checkedMembers != null && checkedMembers.size() != 0) {
                // More than two picks shows a toast and keeps the screen open; for example, three
                // checked members are rejected.
                if (checkedMembers.size() > 2) {
                    Toast.makeText(PlayerSelectorActivity.this, "候选主讲人最多只能选取2人", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The first member always goes under "checkedMembers1", and "checkedMembers2" is
                // added only when exactly two were picked.
                bundle.putSerializable("checkedMembers1", checkedMembers.get(0));
                if (checkedMembers.size() == 2) {
                    bundle.putSerializable("checkedMembers2", checkedMembers.get(1));
                }
                intent.putExtras(bundle);
                setResult(PLAYER_SELECTOR_RESULT, intent);
                finish();
            }else if (checkedMembers.size()==0){
                Toast.makeText(PlayerSelectorActivity.this,"请选择主讲人",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void loadPlayers(FamilyManagersResult familyManagersResult) {
        // Groups 1 and 2 of the data are tagged with matching relationship levels before the
        // adapter is built, so its rows can see the levels.
        if (familyManagersResult.getData().get(1) != null) {
            for (UserMembersResult.Member member : familyManagersResult.getData().get(1)) {
                member.setRelationShipLevel(1);
            }
        }
        if (familyManagersResult.getData().get(2) != null) {
            for (UserMembersResult.Member member : familyManagersResult.getData().get(2)) {
                member.setRelationShipLevel(2);
            }
        }
        adapter = new PlayerSelectorAdapter(PlayerSelectorActivity.this, familyManagersResult);
        recyclerView.setAdapter(adapter);
        // Both groups are also copied into checkedMembers.
        if (familyManagersResult.getData().get(1) != null) {
            checkedMembers.addAll(familyManagersResult.getData().get(1));
        }
        if (familyManagersResult.getData().get(2) != null) {
            checkedMembers.addAll(familyManagersResult.getData().get(2));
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
}
