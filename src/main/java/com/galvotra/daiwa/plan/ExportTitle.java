/*
 * A row view whose setTitle looks up the export_date TextView by id on every call, so the inflated
 * layout must contain it; layout inflation uses the two-argument constructor.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;

/**
 * Date title row of the export list and PDF.
 */
public class ExportTitle extends LinearLayout {

    public ExportTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.export_date)).setText(title);
    }
}
