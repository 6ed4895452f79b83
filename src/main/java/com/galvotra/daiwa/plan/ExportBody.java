/*
 * A row view that is filled in after inflation: each setter looks up its TextView by id on every
 * call, so the layout must contain export_time and export_task_name. Layout inflation calls the
 * two-argument constructor.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;

/**
 * Task row (time and name) of the export list and PDF.
 */
public class ExportBody extends LinearLayout {

    public ExportBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(String time) {
        ((TextView) findViewById(R.id.export_time)).setText(time);
    }

    public void setName(String name) {
        ((TextView) findViewById(R.id.export_task_name)).setText(name);
    }
}
