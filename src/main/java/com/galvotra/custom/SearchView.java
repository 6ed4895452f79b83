/*
 * An EditText that, while empty, paints a search icon and a hint text centred together on top of
 * its normal drawing. Icon size, hint colour and hint size come from the searchedit styleable
 * attributes and are read once in the constructor into a Paint. The icon drawable is loaded on
 * attach and released on detach.
 */
package com.galvotra.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galvotra.lite.R;

public class SearchView extends EditText {

    /**
     * Icon side length in pixels, also used as the horizontal space reserved before the hint text.
     */
    private float searchSize    = 0f;

    private float textSize      = 0f;
    private int   textColor     = Color.BLACK;

    private Paint paint;
    private Drawable mDrawable;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        InitResource(context, attrs);
        InitPaint();
    }

    private void InitResource(final Context context, final AttributeSet attrs){

        final TypedArray a   = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
        final float density = context.getResources().getDisplayMetrics().density;

        // Defaults are converted from dp with rounding: at density 2, 16dp gives 32.5 and 14dp
        // gives 28.5 pixels.
        searchSize  = a.getDimension(R.styleable.searchedit_imagewidth, 16*density+0.5f);
        textColor   = a.getColor(R.styleable.searchedit_textColor, 0xff848484);
        textSize    = a.getDimension(R.styleable.searchedit_textSize, 14*density+0.5f);
        a.recycle();
    }

    private void InitPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        DrawSearchIcon(canvas);
    }

    private void DrawSearchIcon(final Canvas canvas){

        final String hit = "搜索";

        // Draws only while the field is empty, so the placeholder disappears as soon as text is
        // typed.
        if( getText().toString().length()==0 ) {
            final float textWidth   = paint.measureText(hit);
            final float fontLeading = getFontLeading(paint);

            final int padding = 8;
            // Centres icon, 8px gap and text as one block: a 300px wide view with a 32px icon and
            // 60px of text gives l = (300-32-60-8)/2 = 100.
            final float l = (getWidth()-searchSize-textWidth-padding)/2;
            final float t = (getHeight()-searchSize)/2;
            canvas.save();
            // Adding the scroll offset keeps the placeholder in place when the EditText scrolls.
            canvas.translate(getScrollX() + l, getScrollY() + t);
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
            // x places the text after the icon and gap. The baseline centres the font's
            // top-to-bottom height, and t is subtracted because the canvas is already shifted down
            // by t.
            canvas.drawText(hit,
                    getScrollX() + padding + searchSize,
                    getScrollY() + getHeight() - (getHeight() - fontLeading) / 2 - paint.getFontMetrics().bottom - t,
                    paint);
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mDrawable == null) {
            try {
                // Loaded lazily and sized to a searchSize square; any load failure is swallowed,
                // and then only the text is drawn.
                mDrawable = getContext().getResources().getDrawable(R.mipmap.nav_input_search_black);
                mDrawable.setBounds(0, 0, (int)searchSize, (int)searchSize);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        if (mDrawable != null) {
            // Clearing the callback and the field releases the drawable, and onAttachedToWindow
            // reloads it if the view is attached again.
            mDrawable.setCallback(null);
            mDrawable = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Returns the full line height from the font's top to its bottom.
     */
    public float getFontLeading(final Paint paint) {

        final Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }
}
