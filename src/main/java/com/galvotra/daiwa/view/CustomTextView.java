/*
 * Adds nothing to AppCompatTextView; its three constructors just forward, so the view can be
 * created in code or inflated from a layout, with or without a default style attribute.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view the statistics headers use for their amounts.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
