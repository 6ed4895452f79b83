/*
 * Wraps a hellocharts LineChartView. The constructor builds one LineChartData with a bottom X axis
 * and a left Y axis styled from ChartSetting; colors of 0 and null names fall back to defaults.
 * addLine appends a line, while setLine replaces all lines with one. Both rebuild the axis tick
 * values from that call's points only. Nothing reaches the view until notifyDataChange hands it
 * mData, so call it after adding or setting lines.
 */
package com.galvotra.daiwa.view.controler;

import android.graphics.Color;

import dk.zenvenix.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Draw Chart controler
 */


public class DrawChartControler {
    /**
     * These fallbacks apply when a ChartSetting color is 0, so a fully transparent color int
     * always means "use the default".
     */
    private static final int DEFAULT_AXISX_COLOR = Color.parseColor("#666666");
    private static final int DEFAULT_AXISY_COLOR = Color.parseColor("#666666");
    private static final int DEFAULT_AXISX_TEXT_COLOR = Color.parseColor("#666666");
    private static final int DEFAULT_AXISY_TEXT_COLOR = Color.parseColor("#666666");
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#fb7189");
    // chart view
    private LineChartView mChartView;
    // Chart Data
    private LineChartData mData;
    // chart x axis
    private Axis axisX;
    // chart y axis
    private Axis axisY;
    // Lines
    private List<Line> mLines;
    // Setting info
    private ChartSetting mSetting;

    public DrawChartControler(LineChartView chartView, ChartSetting setting) {
        this.mChartView = chartView;
        this.mSetting = setting;
        mLines = new ArrayList<>();
        initChartView();
    }

    private void initChartView(){
        mChartView.setInteractive(true);
        // Zoom is horizontal only, so the Y axis always shows the full tick range built by
        // buildAxisYValue.
        mChartView.setZoomType(ZoomType.HORIZONTAL);

        mData = new LineChartData();
        axisX = new Axis();
        axisX.setLineColor(mSetting.axisXColor == 0 ? DEFAULT_AXISX_COLOR : mSetting.axisXColor);
        axisX.setTextColor(mSetting.axisXTextColor == 0 ? DEFAULT_AXISX_TEXT_COLOR : mSetting.axisXTextColor);
        axisX.setName(mSetting.axisXName == null ? "" : mSetting.axisXName);
        axisX.setMaxLabelChars(6);

        axisY = new Axis();
        axisY.setLineColor(mSetting.axisYColor == 0 ? DEFAULT_AXISY_COLOR : mSetting.axisYColor);
        axisY.setTextColor(mSetting.axisYTextColor == 0 ? DEFAULT_AXISY_TEXT_COLOR : mSetting.axisYTextColor);
        axisY.setName(mSetting.axisYName == null ? "" : mSetting.axisYName);
        axisY.setMaxLabelChars(6);

        mData.setAxisXBottom(axisX);
        mData.setAxisYLeft(axisY);
    }

    /**
     * Either side of the size test builds ticks the same way; only the spread between min and max
     * decides. An empty list leaves the previous ticks in place.
     */
    private void buildAxisXValue(List<Float> xValues){
        if(xValues.size() == 0)
            return;
        List<AxisValue> axisValues = new ArrayList<>();
        float minXValue = Collections.min(xValues).floatValue();
        float maxXValue = Collections.max(xValues).floatValue();

        if(xValues.size() > 5){
            // If the spread is over 10, ticks start at the integer minimum and step by a quarter
            // of the integer spread. One tick past the maximum is still added before the loop
            // stops. For example, x from 0 to 30 gives a step of 7 and ticks 0, 7, 14, 21, 28, 35.
            // A spread above 10 makes the step at least 2.
            if(maxXValue - minXValue > 10.0f){
                int difference = (int) (maxXValue - minXValue);
                for(int i = (int)minXValue ; i < 10000 ; i += difference / 4)
                {
                    AxisValue value = new AxisValue(i);
                    axisValues.add(value);
                    if(i > maxXValue) break;
                }
            }else{
                // If the spread is 10 or less, there is one tick per point, including repeated x
                // values.
                for(float xValue : xValues){
                    AxisValue value = new AxisValue(xValue);
                    axisValues.add(value);}
            }
        }else{
            if(maxXValue - minXValue > 10.0f){
                int difference = (int) (maxXValue - minXValue);
                for(int i = (int)minXValue ; i < 10000 ; i += difference / 4)
                {
                    AxisValue value = new AxisValue(i);
                    axisValues.add(value);
                    if(i > maxXValue) break;
                }
            }else{
                for(float xValue : xValues){
                    AxisValue value = new AxisValue(xValue);
                    axisValues.add(value);}
            }
        }
        axisX.setValues(axisValues);
    }

    private void buildAxisYValue(List<Float> yValues){
        if(yValues.size() == 0)
            return;
        List<AxisValue> axisValues = new ArrayList<>();
        float minYValue = Collections.min(yValues).floatValue();
        float maxYValue = Collections.max(yValues).floatValue();

        // Y ticks always start at 0 and step by 10; only the data minimum is compared with the
        // midpoint of the setting's minY and maxY. With minY 40 and maxY 120 the midpoint is 80. A
        // data minimum of 60 gives ticks 0 to 80, while a minimum of 90 gives ticks 0 to 120.
        if(minYValue < (mSetting.minY + (mSetting.maxY - mSetting.minY) / 2)){
            int time = (mSetting.minY + (mSetting.maxY - mSetting.minY) / 2) / 10;
            for(int i = 0 ; i < time + 1 ; i++){
                AxisValue value = new AxisValue(i * 10);
                axisValues.add(value);
            }
        }else{
            int time = mSetting.maxY / 10;
            for(int i = 0 ; i < time + 1 ; i++){
                AxisValue value = new AxisValue(i * 10);
                axisValues.add(value);
            }
        }

        axisY.setValues(axisValues);
    }

    /**
     * Lines accumulate across calls, but the axes reflect only the points passed in this latest
     * call.
     */
    public void addLine(List<PointValue> values, boolean isFilled){

        for (PointValue value : values){
            // Each point is logged under the Y axis name as its tag.
            LogUtils.d(mSetting.axisYName, value.getX() + "-----" + value.getY());
        }
        Line line = new Line(values);
        line.setPointRadius(3);
        line.setFilled(isFilled);
        line.setHasLabelsOnlyForSelected(true);
        line.setColor(mSetting.lineColor == 0 ? DEFAULT_LINE_COLOR : mSetting.lineColor);
        line.setCubic(mSetting.isCubic);
        // Selected-point labels are formatted with one decimal digit.
        line.setFormatter(new SimpleLineChartValueFormatter(1));
        mLines.add(line);
        // The same mLines list is handed to mData each time, so mData always sees every line added
        // so far.
        mData.setLines(mLines);

        List<Float> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        for (PointValue value : values){
            xValues.add(value.getX());
            yValues.add((float)value.getY());
        }
        buildAxisXValue(xValues);
        buildAxisYValue(yValues);
    }

    public void setLine(List<PointValue> values, boolean isFilled){
        // Clearing first leaves exactly one line in the chart.
        mLines.clear();
        for (PointValue value : values){
            LogUtils.d(mSetting.axisYName, value.getX() + "-----" + value.getY());
        }
        Line line = new Line(values);
        line.setPointRadius(3);
        line.setFilled(isFilled);
        line.setHasLabelsOnlyForSelected(true);
        line.setColor(mSetting.lineColor == 0 ? DEFAULT_LINE_COLOR : mSetting.lineColor);
        line.setCubic(mSetting.isCubic);
        line.setFormatter(new SimpleLineChartValueFormatter(1));
        mLines.add(line);
        mData.setLines(mLines);
        List<Float> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        for (PointValue value : values){
            xValues.add(value.getX());
            yValues.add((float)value.getY());
        }
        buildAxisXValue(xValues);
        buildAxisYValue(yValues);
    }

    public void notifyDataChange(){
        // mData stays shared after this call, so later line changes need another call here to
        // reach the view.
        mChartView.setLineChartData(mData);
    }

    /**
     * Holds chart styling and Y-axis settings. The controller reads these package-private fields
     * directly.
     */
    public static class ChartSetting{

        int axisXColor;
        int axisYColor;
        int axisXTextColor;
        int axisYTextColor;
        String axisXName;
        String axisYName;
        int lineColor;
        /**
         * maxY and minY are used only to choose the Y tick range in buildAxisYValue.
         */
        int maxY;
        int minY;
        boolean isCubic = true;

        public ChartSetting(int axisXColor, int axisYColor, int axisXTextColor, int axisYTextColor, String axisXName, String axisYName, int
                lineColor, int maxY, int minY, boolean isCubic) {
            this.axisXColor = axisXColor;
            this.axisYColor = axisYColor;
            this.axisXTextColor = axisXTextColor;
            this.axisYTextColor = axisYTextColor;
            this.axisXName = axisXName;
            this.axisYName = axisYName;
            this.lineColor = lineColor;
            this.maxY = maxY;
            this.minY = minY;
            this.isCubic = isCubic;
        }
    }
}
