/*
 * A RelativeLayout bar that forces its own size and reports clicks. Each constructor stores 65dp
 * in pixels into the static HEIGHT and makes the bar its own click listener. After inflation, and
 * again on attach, setHeight overwrites the layout params with match-parent width and a height
 * chosen by API level. Clicks reach the registered OnClickAppBarListener only while
 * UserUtils.isOpenSpeedyTop() is true.
 */
package com.galvotra.daiwa.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galvotra.daiwa.lib.user.UserUtils;

import dk.zenvenix.utils.SystemUtils;

public class DWAppBar extends RelativeLayout implements View.OnClickListener {
    /**
     * This field is static, so every new instance overwrites it with 65dp converted using its own
     * context's density. It is read only on API 19 and below.
     */
    private static int HEIGHT;

    private OnClickAppBarListener onClickAppBarListener;

    public DWAppBar(Context context) {
        super(context);
        HEIGHT = dp2px(context, 65);
        setOnClickListener(this);
    }

    public DWAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        HEIGHT = dp2px(context, 65);
        setOnClickListener(this);
    }

    public DWAppBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        HEIGHT = dp2px(context, 65);
        setOnClickListener(this);
    }

    public void setOnClickAppBarListener(OnClickAppBarListener onClickAppBarListener) {
        this.onClickAppBarListener = onClickAppBarListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHeight(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The size is applied again on attach so that a bar built in code, where onFinishInflate
        // never runs, still gets it.
        setHeight(getContext());
    }

    /**
     * Above API 19 the bar is fixed at 45dp, and on API 19 and below at 65dp. Width always matches
     * the parent, and this width and height replace those from the XML layout.
     */
    private void setHeight(Context context) {
        try {
            if (SystemUtils.getOSVersionSDKINT() > 19) {
                applySize(dp2px(context, 45));
            } else {
                applySize(HEIGHT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applySize(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Fresh params are built when the view has none yet, for example before it is added to a
        // parent.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    private int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The result rounds to the nearest pixel. At density 3.0, 45dp gives 45*3 + 0.5 = 135.5,
        // cast to 135; at density 1.5, 65dp gives 97.5 + 0.5 = 98.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (onClickAppBarListener != null) {
            // open speedy top
            if (UserUtils.isOpenSpeedyTop()) {
                onClickAppBarListener.onClickAppBar();
            }
        }
    }

    public interface OnClickAppBarListener {
        void onClickAppBar();
    }
}
