/*
 * Shows an emoji keyboard as a full-size pager inside a frame. Emoji strings and the target
 * EditText are both handed straight to that pager.
 */
package com.galvotra.daiwa.lib.widget.view.expressionWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji keyboard: pages of emoji; a tapped one is appended to the EditText given to setShowView.
 */
public class ExpressionPanel extends FrameLayout {
    private final ExpressionViewPager viewPager;

    public ExpressionPanel(Context context) {
        this(context, null);
    }

    public ExpressionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ExpressionViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each string is wrapped as a text-only expression with no picture or url before the list goes
     * to the pager.
     */
    public void setExpressionData(String[] emojis) {
        List<ExpressionNetData> data = new ArrayList<>();
        for (String emoji : emojis) {
            data.add(new ExpressionNetData(emoji));
        }
        viewPager.setExpressionData(data, true);
    }

    /**
     * The pager receives the EditText that tapped emoji go to.
     */
    public void setShowView(EditText editText) {
        viewPager.setShowView(editText);
    }
}
