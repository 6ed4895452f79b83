/*
 * An image view that clips its drawable to an ellipse or a rounded rectangle. The constructor
 * reads the shape from XML attributes, and when the circle flag is set onMeasure reshapes the
 * measured size so the ellipse has the requested side ratio. onDraw paints the drawable into an
 * offscreen bitmap and then keeps only the pixels covered by a cached mask bitmap built by mask().
 * The overridden invalidate() drops that mask, so every setter and any other invalidation makes
 * the next onDraw rebuild it at the current size and shape.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.galvotra.daiwa.lib.R;

/**
 * 圆形图
 */

public class CircleImageView extends AppCompatImageView {

    public static final int HORIZONTAL = 0;//横向
    public static final int VERTICAL = 1;//竖向

    public static final int TOP_LEFT = 48;
    public static final int TOP_RIGHT = 80;
    public static final int BOTTOM_LEFT = 3;
    public static final int BOTTOM_RIGHT = 5;


    private boolean isCircle = false;//是否圆形
    private int radius;//圆角
    private int radiusCorner;//圆角的方位
    private float oval = 1.0f;//椭圆
    private int ovalOrientation = HORIZONTAL;//椭圆长边方向
    private int strokeWidth = 0;//描边宽度
    private ColorStateList strokeColor = ColorStateList.valueOf(16777215);//描边色
    private Paint paint;
    private PorterDuffXfermode xfermode;//遮罩模式
    /**
     * Kept between draws and sized to the view; invalidate() recycles it and onDraw recreates it
     * when it is null or recycled.
     */
    private Bitmap mask;//遮罩图像

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        isCircle = array.getBoolean(R.styleable.CircleImageView_circle, false);
        radius = array.getDimensionPixelOffset(R.styleable.CircleImageView_radius, 0);
        radiusCorner = array.getInt(R.styleable.CircleImageView_radiusCorner, 119);
        oval = array.getFloat(R.styleable.CircleImageView_oval, 1.0f);
        // For example 2.5 becomes 0.5 and 1.25 becomes 0.25; a whole number such as 2.0 becomes 0,
        // which onMeasure turns into a 1 pixel side.
        if (oval > 1) {
            //如果为大于1的数，取其小数部分，实际也就是一个比例
            oval -= (int) oval;
        }
        ovalOrientation = array.getInt(R.styleable.CircleImageView_oval_orientation, HORIZONTAL);
        strokeWidth = array.getDimensionPixelOffset(R.styleable.CircleImageView_stroke_width, 0);
        //未设置描边色时保留默认值
        ColorStateList color = array.getColorStateList(R.styleable.CircleImageView_stroke_color);
        if (color != null) {
            strokeColor = color;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isCircle) {
            int measuredWidth = getMeasuredWidth(), measuredHeight = getMeasuredHeight();
            if (measuredWidth != 0 || measuredHeight != 0) {
                switch (ovalOrientation) {
                    case HORIZONTAL:
                        // Horizontal: the shorter side becomes the height and the width is height
                        // divided by the ratio, so 300x200 with oval 0.5 gives 400x200, and oval
                        // 1.0 gives a 200x200 square.
                        measuredHeight = Math.min(measuredWidth, measuredHeight);
                        measuredWidth = oval == 0 ? 1 : (int) ( measuredHeight/ oval);
                        break;
                    case VERTICAL:
                        // Vertical mirrors that: the width becomes the shorter side and the height
                        // is width divided by the ratio, so 200x300 with oval 0.5 gives 200x400.
                        measuredWidth = Math.min(measuredWidth, measuredHeight);
                        measuredHeight = oval == 0 ? 1 : (int) (measuredWidth / oval);
                        break;
                }
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        }
    }

    /**
     * Every invalidation throws away the cached mask, because a shape or size change needs a new
     * one; recycling frees its pixels at once.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        //-如果遮罩图像还存在，需要清理
        if (mask != null) {
            mask.recycle();
            mask = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable there is nothing to clip, so the plain image view drawing is used.
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        //-如果没有遮罩图像，请创建一个
        if (mask == null || mask.isRecycled()) {
            mask = mask();
        }

        //-使用目标矩形在屏幕外部创建缓冲区
        final Bitmap offscreenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // A fresh view-sized buffer is allocated on every draw, so the mask cuts only the drawable
        // and not what is already on the real canvas.
        final Canvas offscreenCanvas = new Canvas(offscreenBitmap);

        //-在原始内容之上绘制内容
        final int saveCount = offscreenCanvas.save();
        // The padding offset and image matrix place the drawable where the image view itself would
        // put it for its scale type.
        offscreenCanvas.translate(getPaddingLeft(), getPaddingTop());
        offscreenCanvas.concat(getImageMatrix());
        getDrawable().draw(offscreenCanvas);
        offscreenCanvas.restoreToCount(saveCount);

        //-如果没有遮罩模式，请创建一个
        if (xfermode == null) {
            // DST_IN keeps the drawable's pixels only where the mask is opaque and scales them by
            // the mask's alpha, so everything outside the shape becomes transparent.
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }
        //-如果没有画笔，请创建一个
        if (paint == null) {
            paint = new Paint();
        }
        //-重置画笔以删除以前留下来的任何东西
        paint.reset();
        //-关闭过滤 以便ninepatch和遮罩图像不被过滤;
        paint.setFilterBitmap(false);

        //-首次按照xfermode绘制遮罩到视图
        paint.setXfermode(xfermode);
        offscreenCanvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        paint.setXfermode(null);

        //-将屏幕外缓冲区绘制到原始画布上
        canvas.drawBitmap(offscreenBitmap, 0.0f, 0.0f, null);
    }


    //-创建一个遮罩图像
    private Bitmap mask() {
        //-使用目标矩形在屏幕外部创建缓冲区
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Bitmap.createBitmap rejects a zero width or height, so the mask can only be built once
        // the view has a nonzero laid-out size.
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isCircle) {
            //-绘制圆形
            paint.setColor(Color.BLACK);
            // The ellipse spans the full view bounds, padding included; DST_IN uses only its
            // alpha, so black just makes it opaque.
            canvas.drawOval(new RectF(0, 0, getWidth(), getHeight()), paint);
        } else {
            //-绘制圆角矩形
            paint.setColor(Color.BLACK);
            // The same radius is used on both axes; a radius of 0 yields a plain rectangle.
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        }

        return bitmap;
    }


    public void setCircle(boolean circle) {
        isCircle = circle;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setRadiusCorner(int radiusCorner) {
        this.radiusCorner = radiusCorner;
        invalidate();
    }

    /**
     * Unlike the constructor, this stores the ratio as given; requestLayout is needed because
     * onMeasure derives the size from it.
     */
    public void setOval(float oval) {
        this.oval = oval;
        requestLayout();
        invalidate();
    }

    public void setOvalOrientation(int orientation) {
        ovalOrientation = orientation;
        requestLayout();
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(ColorStateList strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = ColorStateList.valueOf(strokeColor);
        invalidate();
    }
}
