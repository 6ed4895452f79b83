/*
 * Owns one HomeCalendarDialog, created once with the given context and reused for every show. show
 * sets the date and top offset before the dialog appears, so it opens already updated, and skips
 * the show call when it is already visible, so repeated show calls only move and reselect; dismiss
 * is guarded the same way.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;

import com.galvotra.daiwa.lib.widget.view.calendarView.OnDateSelectedListener;

public class HomeTaskCalendarControler {

    private HomeCalendarDialog mCalendarDialog;
    private Context mContext;

    private long mBirthdayTime;
    private long mEndTime;

    public HomeTaskCalendarControler(Context context) {
        mContext = context;
        mCalendarDialog = new HomeCalendarDialog(mContext);
    }

    public void show(int marginTop, long time) {
        setDate(time);
        setMarginTop(marginTop);
        if (!mCalendarDialog.isShowing()) {
            mCalendarDialog.show();
        }
    }

    public void dismiss() {
        if (mCalendarDialog.isShowing()) {
            mCalendarDialog.dismiss();
        }
    }

    public void setOnDateChangeListener(OnDateSelectedListener dateChangeListener) {
        mCalendarDialog.setOnDateChangeListener(dateChangeListener);
    }

    public boolean isShowing() {
        return mCalendarDialog.isShowing();
    }

    private void setMarginTop(int marginTop) {
        mCalendarDialog.setMarginTop(marginTop);
    }

    private void setDate(long time) {
        mCalendarDialog.setDate(time);
    }
}
