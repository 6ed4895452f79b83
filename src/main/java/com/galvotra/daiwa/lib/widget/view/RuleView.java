/*
 * A ruler widget whose scale scrolls under a fixed mark line, with the value under the line shown
 * in a separate text view. On its first draw, once its size is known, it builds a horizontal or
 * vertical scroll container holding a Rule view long enough for every tick, then overlays the mark
 * line. Rule draws one tick per scaled integer from mMinValue to mMaxValue and labels values as
 * that integer divided by mRatio. Each scroll event goes to mOnScrollChangeListener, which turns
 * the offset back into a value. Mode, range and ratio must be set before that first draw, since
 * the children are built only once.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.lib.R;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标尺（游标卡尺）
 */

public class RuleView extends FrameLayout {

    //水平
    public static final int HORIZONTAL = 0;
    //竖直
    public static final int VERTICAL = 1;
    //刻度画笔颜色
    private static final int PAINT_COLOR = Color.parseColor("#666666");
    //数值字体大小（单位：sp）
    private static final int NUM_SIZE = 13;
    //刻度为整数(10、20、...)时的线宽(px)
    private static final int SCALE_INTEGER_WIDTH = 2;

    //刻度为整数(10、20、...)时的线长(dp)
    private static final int SCALE_INTEGER_LENGTH = 40;
    //刻度为5的倍数时的线长(dp)
    private static final int SCALE_HALF_LENGTH = 30;
    //其余刻度的线长(dp)
    private static final int SCALE_ODD_LENGTH = 20;
    //刻度线之间的间隔
    private static final int SCALE_MARGIN = 6;
    //刻线线的线宽（单位：px）
    private static final int SCALE_HALF_WIDTH = 1;

    //whole线的线宽
    private static final int TAG_LINE_WIDTH = 1;
    private static final int WHOLE_LINE_WIDTH = 1;
    /**
     * Read when the children are built and again on every Rule draw.
     */
    private int mMode = VERTICAL;
    //最小值(放大后的整数)
    private int mMinValue;
    //放大倍率
    private float mRatio = 10;
    //最大值(放大后的整数)
    private int mMaxValue;
    //单位
    private String mUnit;
    private View mRule;
    /**
     * Receives the current value text; the scroll listener writes to it on every scroll, so it has
     * to be set before the ruler can be scrolled.
     */
    private TextView mDisplayNumView;
    /**
     * When true, only the decade ticks get visible width and values are shown truncated to
     * integers.
     */
    private boolean isOnlyDisplayInteger = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    private FrameLayout mAboundView;
    private LinearLayout mLinearLayout;
    /**
     * Guards onDraw so the children are built only on the first draw.
     */
    private boolean isFirst = true;
    private View mMarkLine;

    public RuleView(Context context) {
        super(context);
        // A FrameLayout normally skips its own onDraw; that has to be turned off because the
        // children are created from onDraw.
        setWillNotDraw(false);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * The Rule's length along the scroll axis is one SCALE_MARGIN step per unit of range plus one
     * full view length; Rule starts its first tick half the width (or two thirds of the height)
     * in, so both ends of the scale can reach the mark line and the scroll range equals range
     * times step.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initAboundView() {
        int w = 0;
        int h = 0;
        switch (mMode) {
            case HORIZONTAL:
                mAboundView = new HorizontalScrollViewWithOnScrollChange(getContext());
                mAboundView.setHorizontalScrollBarEnabled(false);
                h = -1;
                // For example min 0, max 100, an 18 px step and a 1080 px wide view give
                // 100*18+1080 = 2880 px, so the scroll offset runs from 0 to 1800.
                w = (mMaxValue - mMinValue) * DisplayUtils.dp2px(SCALE_MARGIN) + getWidth();
                ((HorizontalScrollViewWithOnScrollChange) mAboundView).setOnScrollChangedListener(mOnScrollChangeListener);
                break;
            case VERTICAL:
                mAboundView = new ScrollViewWithOnScrollChange(getContext());
                mAboundView.setVerticalScrollBarEnabled(false);
                w = -1;
                h = (mMaxValue - mMinValue) * DisplayUtils.dp2px(SCALE_MARGIN) + getHeight();
                ((ScrollViewWithOnScrollChange) mAboundView).setOnScrollChangedListener(mOnScrollChangeListener);
                break;
        }
        // With overscroll off the offset stays inside that range, which keeps the converted value
        // between the range ends.
        mAboundView.setOverScrollMode(OVER_SCROLL_NEVER);
        LayoutParams mAboundLayoutParams = new LayoutParams(-1, -1);
        mAboundView.setLayoutParams(mAboundLayoutParams);
        mLinearLayout = new LinearLayout(getContext());
        // The linear layout wraps its content, so it takes the Rule's computed length and the
        // container has something to scroll.
        LayoutParams mLinearLayoutParams = new LayoutParams(-2, -2);
        mLinearLayout.setLayoutParams(mLinearLayoutParams);
        mAboundView.addView(mLinearLayout);
        mRule = new Rule(getContext());
        LinearLayout.LayoutParams mRuleLayoutParams = new LinearLayout.LayoutParams(w, h);
        mRule.setLayoutParams(mRuleLayoutParams);
        mLinearLayout.addView(mRule);
        addView(mAboundView);
    }

    /**
     * Added after the scroll container so it is drawn on top; it sits at half the width or two
     * thirds of the height, the same offsets Rule uses for its first tick, so at offset 0 it marks
     * mMinValue.
     */
    private void initMarkLine() {
        mMarkLine = new View(getContext());

        switch (mMode) {
            case HORIZONTAL:
                LayoutParams mMarkLineLayoutParams = new LayoutParams(DisplayUtils.dp2px(WHOLE_LINE_WIDTH), -1);
                mMarkLineLayoutParams.setMargins(getWidth() / 2, 0, 0, 0);
                mMarkLine.setLayoutParams(mMarkLineLayoutParams);
                break;
            case VERTICAL:
                LayoutParams mMarkLineLayoutParams2 = new LayoutParams(-1, DisplayUtils.dp2px(WHOLE_LINE_WIDTH));
                mMarkLineLayoutParams2.setMargins(0, getHeight() * 2 / 3, 0, 0);
                mMarkLine.setLayoutParams(mMarkLineLayoutParams2);
                break;
        }
        mMarkLine.setBackgroundColor(getResources().getColor(R.color.default_home_share_color));
        addView(mMarkLine);
    }

    /**
     * Building the children here rather than in a constructor is what gives getWidth and getHeight
     * real values for the sizes and offsets used.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFirst) {
            initAboundView();
            initMarkLine();
        }
        isFirst = false;
    }

    public void setMode(@Mode int mode) {
        mMode = mode;
    }

    public void setOnlyDisplayInteger(boolean onlyDisplayInteger) {
        isOnlyDisplayInteger = onlyDisplayInteger;
    }


    /**
     * Besides storing the range start and unit, this refreshes the value text right away using the
     * current mRatio, so setRatio should come first: 150 with ratio 10 shows 15.0 plus the unit,
     * or 15 in integer mode.
     */
    public void setMinValue(int minValue, String unit) {
        this.mMinValue = minValue;
        this.mUnit = unit;
        if (this.mDisplayNumView != null)
            this.mDisplayNumView.setText((isOnlyDisplayInteger ? (int) (minValue / mRatio) + "" : minValue / mRatio + "") + mUnit);
    }

    public void setMaxValue(int maxValue) {
        this.mMaxValue = maxValue;
    }

    public void setDisplayNumView(TextView displayNumView) {
        this.mDisplayNumView = displayNumView;
    }

    /**
     * Scaled values are divided by this for display (default 10), so 175 shows as 17.5.
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    /**
     * Draws the ticks and labels, reading range, mode and ratio from the outer RuleView on every
     * draw.
     */
    class Rule extends View {

        private Paint mPaint;
        /**
         * Carried between loop iterations; in integer mode the non-decade ticks keep w at 0, so
         * their rectangles have no thickness.
         */
        private int scaleLength;
        /**
         * Running pixel offset along the scroll axis, also used as the x position in horizontal
         * mode.
         */
        private int scaleHeight;

        public Rule(Context context) {
            super(context);
            init();
        }

        public Rule(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public Rule(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            mPaint = new Paint();
            mPaint.setColor(PAINT_COLOR);
            mPaint.setTextSize(DisplayUtils.sp2px(NUM_SIZE));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            //每次绘制都从起点开始累加刻度位置
            scaleHeight = 0;

            switch (mMode) {
                case HORIZONTAL:
                    // The bound is inclusive, so min 0 and max 100 give 101 ticks.
                    for (int i = mMinValue; i < mMaxValue + 1; i++) {

                        int w = 0;
                        // The first tick and every multiple of 10 get the long thick tick and a
                        // label; with min 3 the labels are 3, then 10, 20 and so on.
                        if (i == mMinValue || i % 10 == 0) {
                            scaleLength = DisplayUtils.dp2px(SCALE_INTEGER_LENGTH);
                            w = SCALE_INTEGER_WIDTH;
                            // The first tick is pushed in by half the outer view's width, matching
                            // the mark line.
                            if (i == mMinValue)
                                scaleHeight += RuleView.this.getWidth() / 2;
                            // The label goes at 60 dp, below the 40 dp tick, shifted left by half
                            // the text size; horizontal labels always use the decimal form, so 20
                            // with ratio 10 shows 2.0.
                            canvas.drawText((i == 0 ? 0.0f : i / mRatio) + "", scaleHeight - DisplayUtils.sp2px(NUM_SIZE) / 2, DisplayUtils.dp2px(60), mPaint);
                        } else if (i % 5 == 0) {
                            if (!isOnlyDisplayInteger) {
                                scaleLength = DisplayUtils.dp2px(SCALE_HALF_LENGTH);
                                w = SCALE_HALF_WIDTH;
                            }
                        } else {
                            if (!isOnlyDisplayInteger) {
                                scaleLength = DisplayUtils.dp2px(SCALE_ODD_LENGTH);
                                w = SCALE_HALF_WIDTH;
                            }
                        }
                        // Ticks hang down from the top edge, w pixels wide and scaleLength long.
                        canvas.drawRect(scaleHeight, 0, scaleHeight + w, scaleLength, mPaint);
                        // Each unit advances one SCALE_MARGIN step, the same step initAboundView
                        // used to size the Rule.
                        scaleHeight += DisplayUtils.dp2px(SCALE_MARGIN);
                    }
                    canvas.drawRect(0, 0, getWidth(), DisplayUtils.dp2px(TAG_LINE_WIDTH), mPaint);
                    break;
                case VERTICAL:

                    for (int i = mMinValue; i < mMaxValue + 1; i++) {

                        int w = 0;
                        if (i == mMinValue || i % 10 == 0) {
                            scaleLength = DisplayUtils.dp2px(SCALE_INTEGER_LENGTH);
                            w = SCALE_INTEGER_WIDTH;
                            // Vertical mode starts two thirds of the outer view's height down,
                            // matching the mark line.
                            if (i == mMinValue)
                                scaleHeight += RuleView.this.getHeight() * 2 / 3;
                            if (isOnlyDisplayInteger) {
                                // Integer labels truncate, so 15 with ratio 10 shows 1; labels sit
                                // 90 px from the left with their baseline on the tick.
                                canvas.drawText((i == 0 ? 0 : (int) (i / mRatio)) + "", 90, scaleHeight, mPaint);
                            } else {
                                canvas.drawText((i == 0 ? 0.0f : i / mRatio) + "", 90, scaleHeight, mPaint);
                            }
                        } else if (i % 5 == 0) {
                            if (!isOnlyDisplayInteger) {
                                scaleLength = DisplayUtils.dp2px(SCALE_HALF_LENGTH);
                                w = SCALE_HALF_WIDTH;
                            }
                        } else {
                            if (!isOnlyDisplayInteger) {
                                scaleLength = DisplayUtils.dp2px(SCALE_ODD_LENGTH);
                                w = SCALE_HALF_WIDTH;
                            }
                        }
                        // Vertical ticks grow leftward from the right edge.
                        canvas.drawRect(getWidth() - scaleLength, scaleHeight, getWidth(), scaleHeight + w, mPaint);
                        scaleHeight += DisplayUtils.dp2px(SCALE_MARGIN);
                    }
                    break;
            }
        }
    }

    /**
     * onScroll方法魔改，用于目标ScrollView以外另外执行的方法
     */
    OnScrollChangedListener mOnScrollChangeListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChange(View scrollView, int x, int y, int oldx, int oldy) {
            // The scroll range is the unit range times one step, so an offset divided by the step
            // gives the units past mMinValue under the mark line.
            final float currentValue;
            switch (mMode) {
                case HORIZONTAL:
                    if (isOnlyDisplayInteger) {
                        // Integer mode counts whole 60 dp spans of ten 6 dp steps with integer
                        // division: with 180 px spans, x 400 gives 400/180 = 2, so 20 units, which
                        // with min 0 and ratio 10 is 2.0, shown as 2.
                        currentValue = (mMinValue + x / DisplayUtils.dp2px(60) * 10) / mRatio;
                        mDisplayNumView.setText((int) (currentValue) + mUnit);
                    } else {
                        // Decimal mode counts single steps: with 18 px steps, x 400 gives 400/18 =
                        // 22 units, so 2.2 with ratio 10.
                        currentValue = (mMinValue + x / DisplayUtils.dp2px(SCALE_MARGIN)) / mRatio;
                        mDisplayNumView.setText(currentValue + mUnit);
                    }
                    break;
                case VERTICAL:
                    // Vertical mode mirrors this with y; the decade count computed here is
                    // replaced by the single-step count in decimal mode.
                    int result = y / DisplayUtils.dp2px(60) * 10;
                    if (isOnlyDisplayInteger) {
                        currentValue = (mMinValue + result) / mRatio;
                        mDisplayNumView.setText((int) currentValue + mUnit);
                        LogUtils.e("test", y + "**********" + result + "***********" + currentValue);
                    } else {
                        result = y / DisplayUtils.dp2px(SCALE_MARGIN);
                        currentValue = (mMinValue + result) / mRatio;
                        mDisplayNumView.setText(currentValue + mUnit);
                        LogUtils.e("test", result + "***********" + currentValue);
                    }
                    break;
            }
        }
    };
}
