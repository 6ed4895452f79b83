/*
 * An image cell for the nine-image grid that can draw a delete badge in its top-right corner and
 * report taps on it. The cell carries a data item and an index set by its owner. A data item equal
 * to an empty String marks the add-button cell, which never shows the badge or reports a delete.
 * Pressing darkens the image until release or cancel, and other taps go to the normal ImageView
 * click handling.
 */
package com.galvotra.daiwa.lib.widget.nineImageGridView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvotra.daiwa.lib.R;

public class GridImageView<T> extends AppCompatImageView {

    private T dataTag;
    private int position;
    // 删除图标
    private Bitmap bitmap;
    private Paint paint;
    /**
     * 是否需要显示删除按钮，false为不显示，true为显示
     * 如果为true，当dataTag为String类型且为String.EMPTY == "" 时,作为添加按钮而不显示删除按钮
     */
    private boolean isNeedDelete;
    private OnClickDeleteListener onClickDeleteListener;
    private boolean touchDelete;
    // 删除按钮
    private int deleteWidth;
    private int deleteHeight;

    /**
     * Leaves isNeedDelete false and the badge bitmap unset; only the second constructor enables
     * delete handling.
     */
    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridImageView(Context context, boolean isNeedDelete) {
        super(context);
        this.isNeedDelete = isNeedDelete;
        // The default badge image; setDeleteRes can replace it.
        bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.img_close);
        paint = new Paint();
    }

    public void setDataTag(T dataTag) {
        this.dataTag = dataTag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public T getDataTag() {
        return dataTag;
    }

    public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    public void setDeleteSize(int deleteWidth, int deleteHeight) {
        this.deleteWidth = deleteWidth;
        this.deleteHeight = deleteHeight;
    }

    public void setDeleteRes(int deleteRes) {
        bitmap = BitmapFactory.decodeResource(getResources(),deleteRes);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isNeedDelete && isTouchDelete(event.getX(), event.getY())) {
                    touchDelete = true;
                }
                Drawable drawableDown = getDrawable();
                if (null != drawableDown) {
                    // mutate gives this view its own drawable state, so the gray multiply tint
                    // does not darken other views that share the same image.
                    drawableDown.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a release inside the badge fires the delete callback, and the event is
                // consumed so no ordinary click follows.
                if (event.getAction() == MotionEvent.ACTION_UP && isNeedDelete && isTouchDelete(event.getX(), event.getY()) && null != onClickDeleteListener) {
                    onClickDeleteListener.onClickDelete(position, dataTag);
                    return true;
                }
                Drawable drawableUp = getDrawable();
                if (null != drawableUp) {
                    drawableUp.mutate().clearColorFilter();
                }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the image reference when the view leaves its window.
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isNeedDelete) {
            if ((dataTag instanceof String) && ((String)dataTag).isEmpty()) {
                return;
            }
            // Draws the badge flush with the top, with its left edge at the width minus the badge
            // width and both horizontal paddings.
            canvas.drawBitmap(bitmap, getWidth() - bitmap.getWidth() - getPaddingLeft() - getPaddingRight()
                    , 0, paint);
        }
    }

    private boolean isTouchDelete(float x, float y) {
        // The hit area matches where onDraw puts the badge: with a 200-pixel width, a 40-pixel
        // badge and no padding, x must fall strictly between 160 and 200, and y between 0 and the
        // badge height.
        boolean isXinDeleteArea = x > getWidth() - bitmap.getWidth() - getPaddingLeft() - getPaddingRight() && x < getWidth();
        boolean isYinDeleteArea = y > 0 && y < bitmap.getHeight();
        return isXinDeleteArea && isYinDeleteArea && (!(dataTag instanceof String) || !((String) dataTag).isEmpty());
    }

    public interface OnClickDeleteListener<T> {
        /**
         * 删除图片
         * @param position 图片位置
         * @param dataTag 图片资源地址
         */
        void onClickDelete(int position, T dataTag);
    }

}
