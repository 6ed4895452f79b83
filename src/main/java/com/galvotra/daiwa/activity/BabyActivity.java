/*
 * Shows the signed-in user's babies in a vertical list and offers three ways to add one: typing an
 * invite code, scanning a QR code, or creating a new baby. The list is requested once from UserApi
 * when the screen is created and handed to BabyListAdapter. A scan returns a code through
 * onActivityResult, which asks BabyApi for the matching baby and, on success, opens
 * RelationListActivity with that baby's data. Failures of either request only show a toast.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.invite.InputInviteCodeActivity;
import com.galvotra.daiwa.zxing.android.CaptureActivity;
import com.galvotra.daiwa.adapter.BabyListAdapter;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.api.UserApi;
import com.galvotra.daiwa.lib.net.result.BabyInfoResult;
import com.galvotra.daiwa.lib.net.result.MyBabysResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;

import dk.zenvenix.net.http.callback.RequestCallback;

public class BabyActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mBabyList;
    /**
     * Holds the list data; getBabyList replaces its contents on each successful response.
     */
    private BabyListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby);

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        mBabyList = (RecyclerView) findViewById(R.id.baby_list);

        findViewById(R.id.input_invite_code).setOnClickListener(this);
        findViewById(R.id.scan_qr).setOnClickListener(this);
        findViewById(R.id.add_baby).setOnClickListener(this);

        // The adapter is built before it is attached and also receives the RecyclerView itself.
        mAdapter = new BabyListAdapter(this, mBabyList);
        mBabyList.setAdapter(mAdapter);
        mBabyList.setLayoutManager(new LinearLayoutManager(this));
        mBabyList.addItemDecoration(new CustomItemDecoration(2, 0));
        mBabyList.setItemAnimator(new DefaultItemAnimator());

        // The list is loaded only here, once per creation, so coming back from the screens opened
        // in onClick does not reload it.
        getBabyList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_invite_code:
                startActivity(new Intent(this, InputInviteCodeActivity.class));
                break;
            case R.id.scan_qr:
                // Request code 1 is what onActivityResult checks to recognise a returning scan;
                // the other two screens are started without expecting a result.
                startActivityForResult(new Intent(this, CaptureActivity.class), 1);
                break;
            case R.id.add_baby:
                startActivity(new Intent(this, SetBabyInfoActivity.class));
                break;
            case R.id.id_return:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1: request code 1 matches the scan started in onClick, and result
        // code 1 together with a "code" string extra is what this screen expects back from the
        // scanner.
        if (requestCode == 1 && resultCode == 1) {
            String code = data.getExtras().getString("code");
            BabyApi.requestBabyByCode(UserUtils.getAccessToken(), code).execute(new RequestCallback<BabyInfoResult>() {
                @Override
                public void onRequestSuccess(BabyInfoResult dataResult) {
                    Intent intent = new Intent(BabyActivity.this, RelationListActivity.class);
                    // The baby data from the lookup is passed on whole under the "babyInfo" key.
                    intent.putExtra("babyInfo", dataResult.getData());
                    startActivity(intent);
                }

                @Override
                public void onRequestFailure(BabyInfoResult dataResult) {
                    PromptUtils.showToast(dataResult.getErrorMsg());
                }
            });
        }
    }

    private void getBabyList() {
        UserApi.requestMyBabys(UserUtils.getAccessToken()).execute(new RequestCallback<MyBabysResult>() {
            @Override
            public void onRequestSuccess(MyBabysResult dataResult) {
                // The new data is set before notifyDataSetChanged so that the redraw uses it.
                mAdapter.setBabyList(dataResult.getData());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestFailure(MyBabysResult dataResult) {
                // Unlike the scan lookup, a failure here shows a fixed message rather than the
                // server's error text.
                PromptUtils.showToast(R.string.get_baby_list_failed);
            }
        });
    }

    class BabyListItemTouchCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }

}
