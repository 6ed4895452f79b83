/*
 * Shows four line charts of the current baby's records (height, weight, head circumference and
 * milk), each plotted against a day count. A button per chart opens a dialog for adding a record.
 * Every chart has its own loader that fetches the list for the current baby, turns it into points
 * and redraws. A new value flows from a dialog to selectRecord, then to recordForCurrentBaby,
 * which saves it and posts event key 19–22. onEventMainThread maps that key back to the one loader
 * that must rerun. The activity is on the bus only between onCreate and onDestroy.
 */
package com.galvotra.daiwa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.FamilyRecordUtils;
import com.galvotra.daiwa.familyRecord.headCir.AddHeadCirDialog;
import com.galvotra.daiwa.familyRecord.height.AddHeightDialog;
import com.galvotra.daiwa.familyRecord.milkBulk.AddMilkBulkDialog;
import com.galvotra.daiwa.familyRecord.weight.AddWeightDialog;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyHeadLengthResult;
import com.galvotra.daiwa.lib.net.result.BabyHeightListResult;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;
import com.galvotra.daiwa.lib.net.result.BabyWeightListResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.view.controler.DrawChartControler;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements SelectRecordCallback so the add-record dialogs can hand chosen values back to this
 * activity.
 */
public class GrownRecordActivity extends BaseActivity implements View.OnClickListener, FamilyRecordUtils.SelectRecordCallback {
    /**
     * Each chart view is paired with the DrawChartControler that follows it; in this class a view
     * is only handed to its controller, and loaders work through the controllers.
     */
    private LineChartView heightChart;
    private DrawChartControler mHeightChartCtrl;
    private LineChartView weightChart;
    private DrawChartControler mWeightChartCtrl;
    private LineChartView headCirChart;
    private DrawChartControler mHeadCirChartCtrl;
    private LineChartView milkBulkChart;
    private DrawChartControler mMilkBulkChartCtrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first loads so that records saved from dialogs can trigger
        // reloads; it is paired with the unRegister in onDestroy.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_grown_record);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        heightChart = (LineChartView) findViewById(R.id.height_chart);
        weightChart = (LineChartView) findViewById(R.id.weight_chart);
        headCirChart = (LineChartView) findViewById(R.id.head_cir_chart);
        milkBulkChart = (LineChartView) findViewById(R.id.milk_bulk_chart);

        findViewById(R.id.add_height_btn).setOnClickListener(this);
        findViewById(R.id.add_weight_btn).setOnClickListener(this);
        findViewById(R.id.add_head_cir_btn).setOnClickListener(this);
        findViewById(R.id.add_milk_bulk_btn).setOnClickListener(this);

        // The four settings differ only in their label text and one number (100, 20, 40, 100). The
        // controllers must exist before the loaders below run, because their callbacks use them.
        mHeightChartCtrl = new DrawChartControler(heightChart, new DrawChartControler.ChartSetting(0,0,0,0,"出生天数","身高(cm)",0,100,0,true));
        mWeightChartCtrl = new DrawChartControler(weightChart, new DrawChartControler.ChartSetting(0,0,0,0,"出生天数","体重(kg)",0,20,0,true));
        mHeadCirChartCtrl = new DrawChartControler(headCirChart, new DrawChartControler.ChartSetting(0,0,0,0,"出生天数","头围(cm)",0,40,0,true));
        mMilkBulkChartCtrl = new DrawChartControler(milkBulkChart, new DrawChartControler.ChartSetting(0,0,0,0,"出生天数","奶量(ml)",0,100,0,true));
        // All four requests start at once and may finish in any order; each callback touches only
        // its own chart.
        getBabyHeightData();
        getBabyWeightData();
        getBabyHeadCirData();
        getBabyMilkBulkData();

    }

    @Subscribe
    public void onEventMainThread(EventBusMessage msg){
        // Keys 19–22 each rerun exactly one loader, matching the keys posted by
        // recordForCurrentBaby; any other key is ignored.
        switch (msg.getKey()){
            case 19:
                getBabyHeightData();
                break;
            case 20:
                getBabyWeightData();
                break;
            case 21:
                getBabyHeadCirData();
                break;
            case 22:
                getBabyMilkBulkData();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.add_height_btn:
                // Each dialog receives this activity for both constructor arguments, and chosen
                // values enter through selectRecord as a SelectRecordCallback.
                new AddHeightDialog(this, this).show();
                break;
            case R.id.add_weight_btn:
                new AddWeightDialog(this, this).show();
                break;
            case R.id.add_head_cir_btn:
                new AddHeadCirDialog(this, this).show();
                break;
            case R.id.add_milk_bulk_btn:
                new AddMilkBulkDialog(this, this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void selectRecord(int type, String value) {
        recordForCurrentBaby(type, value);
    }

    /**
     * The growth-record dialogs only pick a value: it is recorded for the current baby at this
     * moment, then the chart of its type reloads through its event key (19 height, 20 weight, 21
     * head circumference, 22 milk).
     */
    public static void recordForCurrentBaby(final int type, String value) {
        // A new FamilyRecordUtils is built per call for the given type, and its callback is set
        // before addRecord runs.
        FamilyRecordUtils recordUtils = new FamilyRecordUtils(type);
        recordUtils.setAddRecordCallback(new FamilyRecordUtils.AddRecordCallback() {
            @Override
            public void addRecordSuccess(List<?> list) {
                PromptUtils.showToast(R.string.record_success);
                // The type is mapped by a chain of comparisons, so any type that is not height,
                // weight or head circumference falls through to 22, the milk chart.
                EventBusUtils.post(type == FamilyRecordUtils.HEIGHT_RECORD ? 19 : type == FamilyRecordUtils.WEIGHT_RECORD ? 20
                        : type == FamilyRecordUtils.HEAD_CIR_RECORD ? 21 : 22);
            }

            @Override
            public void addRecordFail(String msg) {
                PromptUtils.showToast(msg);
            }
        });
        // The baby id string is parsed to a long here, so a non-numeric id throws
        // NumberFormatException before the record is added. The time stored is the current clock
        // in milliseconds.
        recordUtils.addRecord(Long.parseLong(UserUtils.getCurrentBabyId()), value, System.currentTimeMillis());
    }

    /**
     * Loads height records and rebuilds the height line. Points skip entries whose day is 0 or
     * less, and each stored height is divided by 10. Consecutive entries with the same day
     * collapse into one point that holds the last of them.
     */
    private void getBabyHeightData(){
        BabyApi.requestBabyHeightList(UserUtils.getAccessToken(),UserUtils.getCurrentBabyId()).execute(new
                RequestCallback<BabyHeightListResult>() {
                    @Override
                    public void onRequestSuccess(BabyHeightListResult dataResult) {


                        List<PointValue> values = new ArrayList<>();
                        if (dataResult.getData() != null && dataResult.getData().getHeights() != null) {
                            // tempDay remembers the previous entry's day, including skipped
                            // entries, and starts at 0, which no plotted day can equal.
                            int tempDay = 0;
                            for (BabyHeightListResult.Height height : dataResult.getData().getHeights()) {
                                if (height.getDay()>0){
                                    // Only adjacent duplicates merge. Days 3, 3, 5 with heights
                                    // 500, 520, 560 give points (3, 52.0) and (5, 56.0). Days 3,
                                    // 0, 3 give two points at day 3, because the skipped 0 resets
                                    // tempDay.
                                    if (tempDay == height.getDay() && values.size()>0){
                                        values.set(values.size()-1,new PointValue(height.getDay(),height.getHeight()/10.0F));
                                    }else {
                                        values.add(new PointValue(height.getDay(), height.getHeight() / 10.0F));
                                    }
                                }
                                tempDay = height.getDay();
                            }
                        }
                        // When the response has no data, an empty list is still passed to setLine
                        // and followed by a redraw.
                        mHeightChartCtrl.setLine(values, true);
                        mHeightChartCtrl.notifyDataChange();
                    }

                    @Override
                    public void onRequestFailure(BabyHeightListResult dataResult) {
                        // On failure the chart keeps whatever it last showed, and the server's
                        // message is toasted.
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }

    /**
     * Uses the same point rules as the height loader, but each value is divided by 1000, so a
     * weight of 3500 becomes 3.5.
     */
    private void getBabyWeightData(){
        BabyApi.requestBabyWeightList(UserUtils.getAccessToken(),UserUtils.getCurrentBabyId()).execute(new
                RequestCallback<BabyWeightListResult>() {
                    @Override
                    public void onRequestSuccess(BabyWeightListResult dataResult) {
                        List<PointValue> values = new ArrayList<>();
                        if (dataResult.getData() != null && dataResult.getData().getWeights() != null) {
                            int tempDay = 0;
                            for (BabyWeightListResult.Weight weight : dataResult.getData().getWeights()) {
                                if (weight.getDay()>0){
                                    if (tempDay == weight.getDay() && values.size()>0){
                                        values.set(values.size()-1,new PointValue(weight.getDay(),weight.getWeight()/1000.0F));
                                    }else {
                                        values.add(new PointValue(weight.getDay(), weight.getWeight() / 1000.0F));
                                    }
                                }
                                tempDay = weight.getDay();
                            }
                        }
                        mWeightChartCtrl.setLine(values, true);
                        mWeightChartCtrl.notifyDataChange();
                    }

                    @Override
                    public void onRequestFailure(BabyWeightListResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }

    /**
     * Uses the same point rules as the height loader, reading getValue() and dividing by 10, so
     * 345 becomes 34.5.
     */
    private void getBabyHeadCirData(){
        BabyApi.requestBabyHeadLengthList(UserUtils.getAccessToken(),UserUtils.getCurrentBabyId()).execute(new
                RequestCallback<BabyHeadLengthResult>() {
                    @Override
                    public void onRequestSuccess(BabyHeadLengthResult dataResult) {
                        List<PointValue> values = new ArrayList<>();
                        if (dataResult.getData() != null && dataResult.getData().getValue()!= null) {
                            int tempDay = 0;
                            for (BabyHeadLengthResult.Value value : dataResult.getData().getValue()) {
                                if (value.getDay()>0){
                                    if (tempDay == value.getDay() && values.size()>0){
                                        values.set(values.size()-1,new PointValue(value.getDay(),value.getValue()/10.0F));
                                    }else {
                                        values.add(new PointValue(value.getDay(), value.getValue() / 10.0F));
                                    }
                                }
                                tempDay = value.getDay();
                            }
                        }
                        mHeadCirChartCtrl.setLine(values, true);
                        mHeadCirChartCtrl.notifyDataChange();
                    }

                    @Override
                    public void onRequestFailure(BabyHeadLengthResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }

    /**
     * Uses the same point rules, but the response data is the list itself and values are plotted
     * unscaled.
     */
    private void getBabyMilkBulkData(){
        BabyApi.requestBabyMilkList(UserUtils.getAccessToken(),UserUtils.getCurrentBabyId()).execute(new
                RequestCallback<BabyMilkResult>() {
                    @Override
                    public void onRequestSuccess(BabyMilkResult dataResult) {
                        List<PointValue> values = new ArrayList<>();
                        // Only null data is guarded here, since there is no inner list to check as
                        // in the other loaders.
                        if (dataResult.getData() != null) {
                            int tempDay = 0;
                            for (BabyMilkResult.Data data : dataResult.getData()) {
                                if(data.getDay()>0){
                                    if (tempDay == data.getDay() && values.size()>0){
                                        values.set(values.size()-1,new PointValue(data.getDay(),data.getValue()));
                                    }else {
                                        values.add(new PointValue(data.getDay(), data.getValue()));
                                    }
                                }
                                tempDay = data.getDay();
                            }
                        }
                        mMilkBulkChartCtrl.setLine(values, true);
                        mMilkBulkChartCtrl.notifyDataChange();
                    }

                    @Override
                    public void onRequestFailure(BabyMilkResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so posts from later saves no longer reach this finished activity.
        EventBusUtils.unRegister(this);
    }
}
