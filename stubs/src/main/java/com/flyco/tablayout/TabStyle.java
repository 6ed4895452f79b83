// Stand-in for FlycoTabLayout's tab look: the plain text tabs both layouts use.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

class TabStyle {
    static final int SELECTED = 0xff333333;
    static final int UNSELECTED = 0xff999999;

    static TextView newTab(Context context, CharSequence title) {
        TextView tab = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad / 2, pad, pad / 2);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        tab.setText(title);
        return tab;
    }

    static void select(TextView tab, boolean selected) {
        tab.setTextColor(selected ? SELECTED : UNSELECTED);
        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab.setSelected(selected);
    }
}
