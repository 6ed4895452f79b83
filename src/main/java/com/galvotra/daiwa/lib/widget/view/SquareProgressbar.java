/*
 * Draws a square outline whose edges fill clockwise with the progress colour as a value from 0 to
 * 100 grows, with the percentage written in the centre. The constructor reads the styled
 * attributes, falls back to the defaults below, and builds the border, progress and text paints.
 * onDraw splits the progress into four quarters through getLineProgress, one quarter per edge. On
 * each edge it draws the unfilled part with the border paint and the filled part with the progress
 * paint. setCurrentProgress clamps the value and redraws only when the value actually changes.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galvotra.daiwa.lib.R;

/**
 * Description：正方形进度条
 */

public class SquareProgressbar extends View {

    private static final int DEFAULT_STROKE_COLOR = Color.BLACK;//边框默认颜色
    private static final int DEFAULT_PROGRESSBAR_COLOR = Color.RED;//进度条默认颜色
    private static final int DEFAULT_TEXT_COLOR = Color.BLUE;//字体默认颜色
    private static final float DEFAULT_TEXT_SIZE = 30f;//字体默认大小
    private static final float DEFAULT_STROKE_WIDTH = 15f;//边框宽度，进度条宽度

    private static final int MAX_PROGRESS = 100;
    /**
     * Each edge stands for 25 progress units, so the top edge is full at 25 and the left edge is
     * full at 100.
     */
    private static final int PER_LINE_MAX_PROCESS = MAX_PROGRESS / 4;

    /**
     * Edge indices in clockwise order; getLineProgress multiplies the index by 25 to find where
     * that edge's quarter starts.
     */
    private static final int TOP = 0;
    private static final int RIGHT = 1;
    private static final int BOTTOM = 2;
    private static final int LEFT = 3;

    private Paint paint;
    private Paint processPaint;
    private Paint textPaint;

    private int currentProgress;
    private int strokeColor;
    private float strokeWidth;

    private int progressColor;
    private int textColor;
    private float textSize;


    public SquareProgressbar(Context context) {
        this(context, null);
    }

    public SquareProgressbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SquareProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Any attribute missing from the layout falls back to its DEFAULT_ constant, for example a
        // stroke width of 15.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.SquareProcessView);

        currentProgress = typedArray.getInteger(R.styleable.SquareProcessView_squareProcessViewCurrentPogress, 0);
        strokeColor = typedArray.getColor(R.styleable.SquareProcessView_squareProcessViewStrokeColor, DEFAULT_STROKE_COLOR);
        strokeWidth = typedArray.getDimension(R.styleable.SquareProcessView_squareProcessViewStrokeWith, DEFAULT_STROKE_WIDTH);
        progressColor = typedArray.getColor(R.styleable.SquareProcessView_squareProcessViewProgressColor, DEFAULT_PROGRESSBAR_COLOR);
        textColor = typedArray.getColor(R.styleable.SquareProcessView_squareProcessViewTextColor, DEFAULT_TEXT_COLOR);
        textSize = typedArray.getDimension(R.styleable.SquareProcessView_squareProcessViewTextSize, DEFAULT_TEXT_SIZE);

        paint = new Paint();//边框画笔
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setAntiAlias(true);

        // The progress paint uses the same stroke width as the border paint, so the filled part
        // exactly covers the border line it replaces.
        processPaint = new Paint();//进度条画笔
        processPaint.setStrokeWidth(strokeWidth);
        processPaint.setColor(progressColor);
        processPaint.setAntiAlias(true);

        textPaint = new Paint();//文字画笔
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        //上下左右边框
        canvas.drawLine(width * getLineProgress(TOP), 0, width, 0, paint);
        // The top edge fills from the left corner to the right; the unfilled remainder is drawn on
        // the line above from that point to the right end.
        canvas.drawLine(0, 0, width * getLineProgress(TOP), 0, processPaint);

        // The right edge fills downward from the top corner.
        canvas.drawLine(width, height * getLineProgress(RIGHT), width, height, paint);
        canvas.drawLine(width, 0, width, height * getLineProgress(RIGHT), processPaint);

        // The bottom edge fills from the right end leftward; at progress 62 the fraction is
        // (62-50)/25 = 0.48, so the filled part runs from width*0.52 to width.
        canvas.drawLine(0, height, width * (1 - getLineProgress(BOTTOM)), height, paint);
        canvas.drawLine(width * (1 - getLineProgress(BOTTOM)), height, width, height, processPaint);

        // The left edge fills upward from the bottom, which completes the clockwise loop.
        canvas.drawLine(0, 0, 0, height * (1f - getLineProgress(LEFT)), paint);
        canvas.drawLine(0, height * (1f - getLineProgress(LEFT)), 0, height, processPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // fontMetrics.top is negative and bottom is positive, so subtracting half of each centres
        // the glyph box; with top -28 and bottom 8, the baseline sits 10 below the middle.
        canvas.drawText(currentProgress + "%", width / 2, height / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2,
                textPaint);

    }

    /**
     * Only values above 100 are clamped; a negative value passes through, so every edge reads 0
     * while the text shows the negative number.
     */
    public void setCurrentProgress(int currentProgress) {
        if (currentProgress > 100) currentProgress = 100;
        if (this.currentProgress != currentProgress) {
            this.currentProgress = currentProgress;
            invalidate();
        }
    }

    /**
     * Returns how much of one edge is filled, from 0 to 1; for progress 30 and RIGHT, start is 25
     * and end is 50, giving (30-25)/25 = 0.2. numStart is a float, so the division keeps the
     * fraction.
     */
    private float getLineProgress(int position) {
        float numStart = position * PER_LINE_MAX_PROCESS;
        float numEnd = (position + 1) * PER_LINE_MAX_PROCESS;
        if (currentProgress <= numStart) return 0f;
        if (currentProgress >= numEnd) return 1f;

        return (currentProgress - numStart) / PER_LINE_MAX_PROCESS;
    }
}
