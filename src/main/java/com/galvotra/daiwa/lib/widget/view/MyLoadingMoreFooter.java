package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XRecyclerView footer that shows one line of text, e.g. that all data is shown.
 */
public class MyLoadingMoreFooter extends LinearLayout {

    public MyLoadingMoreFooter(Context context, int textRes) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView textView = new TextView(context);
        textView.setText(textRes);
        textView.setTextColor(0xff999999);
        addView(textView);
    }
}
