/*
 * Video player view that resizes itself to the width-to-height ratio given to setRate, keeping the
 * scaled side at 200 pixels or more. With no ratio set it measures as a square.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * @类介绍 视频播放控件
 */
public class DwJCPlayer extends JCVideoPlayerStandard {
    private double rate; // 视频宽/高

    public DwJCPlayer(Context context) {
        super(context);
    }

    public DwJCPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the default sizes first, so getMeasuredWidth and getMeasuredHeight below return
        // the size the parent offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int width;
        int height;
        /**
         * 如果设置了宽高比例，并且宽高比例大于等于1，那么宽度不变，视频高度按照视频宽高比例进行缩放，如果缩放后的高度小于200 ，高度固定为200像素
         */
        if(rate !=0){//如果设置了比例
            if (rate >= 1) {// 横向视频
                width = getMeasuredWidth();  // 宽度不变
                double rW=width; // rW = 宽度
                // Landscape: width 1080 at rate 1.5 gives height 720, while rate 8 gives 135,
                // which is raised to 200.
                height = (int)(rW/rate); // 高度 = 视频宽 / 宽高比
                if (height < 200) {
                    height = 200;
                }
            } else {
                // Portrait: a zero measured height falls back to the width, so width 600 at rate
                // 0.5 gives width 300.
                if(getMeasuredHeight()== 0){
                    height = getMeasuredWidth();
                }else{
                    height = getMeasuredHeight();
                }
                double rH= height; // rH = 高度
                width = (int)(rH*rate);//宽度 = 宽高比 * 视频高
                if (width < 200) {
                    width = 200;
                }
            }

        }else{//没有设置宽高比例
            // Uses the larger measured side for both dimensions.
            height =  Math.max(getMeasuredWidth(), getMeasuredHeight());
            width = height;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), //因为 View.MeasureSpec.EXACTLY 是 精确尺寸，
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));  //所以该视图总是被分配给这里所指定的尺寸
    }
    public void setRate(double rate){
        this.rate = rate;
        // Remeasures at the current measured size so the new ratio takes effect at once.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
