/*
 * Image view that, when given a positive height-to-width ratio, sets its height from the width it
 * is offered during measurement instead of from its image.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProportionImagView extends ImageView {



    public ProportionImagView(Context context) {
        super(context);
        init(context, null);
    }

    public ProportionImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionImagView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 以下提供的属性 用来设置控件显示效果
     */
    //默认按照宽度计算
    private int reference_length = 1;
    //高度 / 宽度
    private float proportion = -1.0f;

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only reference_length 1 with a positive proportion overrides the measured size; otherwise
        // ImageView's own result is kept. Example: width 400 and proportion 0.75 give height 300.
        if(reference_length == 1 && proportion > 0){//得到宽度 计算高度
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = (int) (widthSize * proportion);
            setMeasuredDimension(widthSize, heightSize);
        }

    }


    public int getReference_length() {
        return reference_length;
    }

    /**
     * Only the value 1 enables the ratio sizing in onMeasure; any other value keeps ImageView's
     * own measured size.
     */
    public void setReference_length(int reference_length) {
        this.reference_length = reference_length;
    }

    public float getProportion() {
        return proportion;
    }

    /**
     * Neither setter requests a new layout, so a change is applied the next time the view is
     * measured.
     */
    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

}
