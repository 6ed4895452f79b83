/*
 * Lists the current baby's vaccinations. Loading is asynchronous: onCreate fires
 * BabyUtils.getBabyVaccinList(), and its result arrives as an EventBus message that fills the
 * adapter. Successful delay or completion actions are reported the same way and trigger a fresh
 * load.
 */
package com.galvotra.daiwa.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.adapter.VaccinListAdapter;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;
import com.galvotra.daiwa.lib.user.BabyUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;

public class VaccinActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mVaccinList;

    private VaccinListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the list request below is sent, so the loaded or failed message cannot
        // arrive while the activity is unsubscribed.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_vaccin);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        mVaccinList = (RecyclerView) findViewById(R.id.vaccin_list);

        // Rows come from setData in the load-success event, not from this constructor.
        mAdapter = new VaccinListAdapter(VaccinActivity.this);
        mVaccinList.setAdapter(mAdapter);
        mVaccinList.setLayoutManager(new LinearLayoutManager(this));
        mVaccinList.addItemDecoration(new CustomItemDecoration(0, 0));
        LogUtils.e("test", "------2------");
        BabyUtils.getBabyVaccinList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_return:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // vaccine list loaded
            case 37:
                // Takes the list from the message payload cast to BabyRemindsResult; a payload of
                // any other type would throw ClassCastException.
                mAdapter.setData(((BabyRemindsResult) message.getMessage()).getData());
                break;
            // vaccine list failed to load
            case 38:
                PromptUtils.showToast(((BabyRemindsResult) message.getMessage()).getErrorMsg());
                break;
            // vaccination marked as done
            case 41:
                PromptUtils.showToast(R.string.vaccin_finish_success);
                LogUtils.e("test", "------3------");
                // Reloads the whole list instead of changing one row, so the display matches the
                // server after the change; the reply comes back as key 37.
                BabyUtils.getBabyVaccinList();
                break;
            // Both keys show the same generic failure toast and do not reload the list.
            case 40:
            case 48:
                PromptUtils.showToast(R.string.operation_failed);
                break;
            // vaccination delayed
            case 39:
                LogUtils.e("test", "------1------");
                PromptUtils.showToast(R.string.vaccin_delay_success);
                BabyUtils.getBabyVaccinList();
                break;
        }
    }
}
