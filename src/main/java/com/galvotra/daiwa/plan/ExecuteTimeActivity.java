/*
 * A screen where the user checks times of day for one date. It receives the date's zero time, the
 * candidate times, and any earlier selection. It builds a NotifyDateModel per candidate and
 * pre-checks the ones already selected. A select-all checkbox drives the adapter, and the adapter
 * reports back through OnAllCheckedListener so the box mirrors the rows. Return or back sends the
 * checked times with the same zero time under RESULT_OK.
 */
package com.galvotra.daiwa.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 执行时间
 */

public class ExecuteTimeActivity extends BaseActivity implements View.OnClickListener, NotifyDateListAdapter.OnAllCheckedListener {

    private RecyclerView times;
    private ExecuteTimeAdapter adapter;
    private CheckBox checkAll;
    private ArrayList<Long> defaultTime;
    private ArrayList<Long> selectTime;
    /**
     * Passed back unchanged so the caller can match the result to its day.
     */
    private long zeroTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_execute_time);

        TextView title= (TextView) findViewById(R.id.id_title);
        title.setText(getTitle());

        findViewById(R.id.id_return).setOnClickListener(this);

        zeroTime=getIntent().getLongExtra("zeroTime",0l);
        defaultTime= (ArrayList<Long>) getIntent().getSerializableExtra("defaultTime");
        selectTime= (ArrayList<Long>) getIntent().getSerializableExtra("selectTime");
        checkAll= (CheckBox) findViewById(R.id.check_all);
        checkAll.setOnClickListener(this);
        // The surrounding view forwards to the checkbox so both paths toggle it and reach the
        // check_all case.
        findViewById(R.id.check_all_view).setOnClickListener(this);
        times= (RecyclerView) findViewById(R.id.execute_time_list);
        adapter=new ExecuteTimeAdapter(this,this);
        times.setAdapter(adapter);
        times.addItemDecoration(new CustomItemDecoration(1,0));
        // setTime must run first: setSelectItem walks the adapter's times, so the reverse order
        // would check nothing.
        setTime();
        setSelectTime();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_all:
                // By the time onClick fires, the box has already toggled, so isChecked is the new
                // state.
                adapter.setAllChecked(checkAll.isChecked());
                break;
            case R.id.check_all_view:
                checkAll.performClick();
                break;
            case R.id.id_return:
                Intent intent=new Intent();
                intent.putExtra("zeroTime",zeroTime);
                intent.putExtra("selectTime",adapter.convertSelectDate());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent();
            intent.putExtra("zeroTime",zeroTime);
            // Back always returns a result; the list is empty when nothing is checked.
            intent.putExtra("selectTime",adapter.convertSelectDate());
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAllCheckedChange(boolean isAllChecked) {
        checkAll.setChecked(isAllChecked);
    }
    private void setTime(){
        // With no candidates the adapter keeps its initial empty list and shows nothing.
        if(defaultTime!=null){
            List<CustomTaskNotifyDateActivity.NotifyDateModel> models=new ArrayList<>();
            for (long temp:defaultTime
                    ) {
                models.add(new CustomTaskNotifyDateActivity.NotifyDateModel(temp));
            }
            adapter.setTimes(models);
        }
    }

    private void setSelectTime(){
        if(selectTime!=null){
            adapter.setSelectItem(selectTime);
        }
    }
}
