/*
 * Wraps one HomeCalendarDialog created up front. show applies the date and top margin on every
 * call, then opens the dialog only if it is hidden; dismiss closes it only if it is showing. The
 * date listener is passed straight to the dialog.
 */
package com.galvotra.daiwa.view.controler;

import android.content.Context;

import com.galvotra.daiwa.dialog.HomeCalendarDialog;
import com.galvotra.daiwa.lib.widget.view.calendarView.OnDateSelectedListener;

/**
 * home task calendar controler
 */
public class HomeTaskCalendarControler {

    private HomeCalendarDialog mCalendarDialog;
    private Context mContext;
    private long mEndTime;
    private long mBirthdayTime;

    public HomeTaskCalendarControler(Context context) {
        this.mContext = context;
        mCalendarDialog = new HomeCalendarDialog(context);
    }

    public void show(int marginTop, long currentTime){
        // The date and margin are applied even when the dialog is already open, so calling show
        // again updates it in place.
        setDate(currentTime);
        setMarginTop(marginTop);
        if(!mCalendarDialog.isShowing())
            mCalendarDialog.show();
    }

    public void dismiss(){
        if(mCalendarDialog.isShowing())
            mCalendarDialog.dismiss();
    }

    public void setOnDateChangeListener(OnDateSelectedListener listener){
        mCalendarDialog.setOnDateChangeListener(listener);
    }

    public boolean isShowing(){
        return mCalendarDialog.isShowing();
    }

    private void setMarginTop(int px){
        mCalendarDialog.setMarginTop(px);
    }

    private void setDate(long time){
        mCalendarDialog.setDate(time);
    }
}
