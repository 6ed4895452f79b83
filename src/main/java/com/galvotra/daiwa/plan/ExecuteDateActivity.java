/*
 * A screen listing candidate execution dates, each shown with the times chosen for it. The intent
 * supplies executeUserMode, the current choices (ExecuteDateMode entries keyed by zero time), the
 * candidate dates, and the candidate times of day. Tapping a row opens ExecuteTimeActivity with
 * request code 233. Its result is merged into dates by zero time, and the adapter is refreshed.
 * Leaving hands executeUserMode and dates back with RESULT_OK: the return button omits dates when
 * no entry has a selected time, while the back key always includes them.
 */
package com.galvotra.daiwa.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.plan.ExecuteDateMode;
import com.galvotra.daiwa.lib.plan.ExecuteUserMode;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;

import java.util.ArrayList;

/**
 * @Description 执行时间界面
 */

public class ExecuteDateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handed to the adapter, which calls setPosition when a row is tapped.
     */
    private ExecuteDateClick dateClick;
    private ExecuteUserMode executeUserMode;
    /**
     * Per-day selections; may be null until the first result arrives. Entries are matched to rows
     * only by zero time.
     */
    private ArrayList<ExecuteDateMode> dates;
    private RecyclerView dateList;
    private ExecuteDateAdapter adapter;
    /**
     * Candidate days as zero times; a row position indexes this list.
     */
    private ArrayList<Long> defaultDates;
    /**
     * Candidate times of day, forwarded unchanged to the time screen.
     */
    private ArrayList<Long> defaultTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_execute_date);

        TextView title= (TextView) findViewById(R.id.id_title);
        title.setText(getTitle());

        findViewById(R.id.id_return).setOnClickListener(this);

        dateList= (RecyclerView) findViewById(R.id.execute_date_list);
        dateClick=new ExecuteDateClick();
        adapter=new ExecuteDateAdapter(this,dateClick);
        dateList.addItemDecoration(new CustomItemDecoration(1,0));
        dateList.setAdapter(adapter);

        executeUserMode= (ExecuteUserMode) getIntent().getSerializableExtra("executeUserMode");
        dates=( ArrayList<ExecuteDateMode>)getIntent().getSerializableExtra("dates");
        defaultDates=(ArrayList<Long>)getIntent().getSerializableExtra("defaultDates");
        defaultTimes=(ArrayList<Long>)getIntent().getSerializableExtra("defaultTimes");
        // Order matters: setSelectDates only fills rows that setDates already created, so
        // reversing these calls would show no selections.
        adapter.setDates(defaultDates);
        adapter.setSelectDates(dates);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                Intent intent=new Intent();
                intent.putExtra("executeUserMode",executeUserMode);
                // With nothing selected the "dates" extra is absent, not empty.
                if(hasSelectTime()){
                    intent.putExtra("dates",dates);
                }
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent();
            intent.putExtra("executeUserMode",executeUserMode);
            // Unlike the return button, back always includes dates, even when it is null or every
            // list in it is empty.
            intent.putExtra("dates",dates);
            setResult(RESULT_OK,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 233:
                if (resultCode == RESULT_OK) {
                    // A missing extra yields zero time 0, which matches no candidate row.
                    long zeroTime = data.getLongExtra("zeroTime", 0);
                    ArrayList<Long> selectTime= (ArrayList<Long>) data.getSerializableExtra("selectTime");
                    if (dates == null) {
                        dates = new ArrayList<ExecuteDateMode>();
                    }
                    boolean dateflag=false;
                    // The first entry with the same zero time gets the new list even if it is
                    // empty. The day therefore stays in dates with no times, which is why
                    // hasSelectTime checks the contents.
                    for (ExecuteDateMode temp : dates
                            ) {
                        if(temp.getZeroTime()==zeroTime){
                            dateflag=true;
                            temp.setSelectTime(selectTime);
                            break;
                        }
                    }
                    // First selection for this day, so a new entry is appended.
                    if(!dateflag){
                        ExecuteDateMode executeDateMode=new ExecuteDateMode();
                        executeDateMode.setZeroTime(zeroTime);
                        executeDateMode.setSelectTime(selectTime);
                        dates.add(executeDateMode);
                    }

                    adapter.setSelectDates(dates);
                }
                break;
        }
    }

    /**
     * True only if at least one entry has a non-empty selection; null dates gives false.
     */
    private boolean hasSelectTime(){
        if(dates!=null){
            for (ExecuteDateMode temp:dates) {
                if(temp.getSelectTime()!=null&&!temp.getSelectTime().isEmpty()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up the stored selection for a row through its zero time. Returns null when nothing is
     * stored; position must be valid for defaultDates.
     */
    private ArrayList<Long> getSelectTime(int position){
        long zeroTime = defaultDates.get(position);

        if(dates!=null){
            for (ExecuteDateMode temp:dates) {
                if(temp.getZeroTime()==zeroTime){
                    return temp.getSelectTime();
                }
            }
        }


        return null;
    }

    /**
     * Callback used by the adapter. setPosition launches the time screen for that row's day, and
     * its result returns to onActivityResult under code 233.
     */
    public class ExecuteDateClick{
        public void setPosition(int position){
            Intent intent=new Intent(ExecuteDateActivity.this,ExecuteTimeActivity.class);
            intent.putExtra("zeroTime",defaultDates.get(position));
            intent.putExtra("defaultTime",defaultTimes);
            intent.putExtra("selectTime",getSelectTime(position));
            startActivityForResult(intent,233);

        }
    }

}
