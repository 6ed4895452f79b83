/*
 * Dialog that picks a body temperature from two wheels, one for whole degrees and one for tenths.
 * The constructor fills the lists, wraps them in adapters and attaches them to the wheels. On
 * confirm, the wheels' current indexes are looked up in the same lists and joined with a dot. The
 * joined text is sent to the callback with the constant 1.
 */
package com.galvotra.daiwa.familyRecord.temperature;

import android.app.Activity;
import android.view.View;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.FamilyRecordUtils;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddTemperatureDialog extends BaseDialog implements View.OnClickListener {

    private WheelView mIntegerWheel;
    private WheelView mDecimalWheel;
    private FamilyRecordUtils.SelectRecordCallback selectRecordCallback;

    /**
     * These lists back the wheel adapters and are also indexed by getCurrentItem in onClick. They
     * must stay in step with what each wheel shows.
     */
    private List<String> integerTemp = new ArrayList<>();
    private List<String> decimalTemp = new ArrayList<>();

    public AddTemperatureDialog(Activity activity, FamilyRecordUtils.SelectRecordCallback callback) {
        super(activity, R.layout.dialog_add_temp);
        selectRecordCallback = callback;
        mIntegerWheel = findViewById(R.id.temp_integer_hour_wheel);
        mDecimalWheel = findViewById(R.id.temp_decimal_minute_wheel);

        // Both wheels wrap around, so scrolling past 42 returns to 35 and past 9 returns to 0.
        mDecimalWheel.setCyclic(true);
        mIntegerWheel.setCyclic(true);

        // Whole degrees run from 35 to 42, eight entries. Tenths run from 0 to 9.
        for (int i = 35; i < 43; i++) {
            integerTemp.add("" + i);
        }

        for (int i = 0; i < 10; i++) {
            decimalTemp.add("" + i);
        }

        ListWheelAdapter<String> adapter1 = new ListWheelAdapter<>(getContext(), integerTemp);
        ListWheelAdapter<String> adapter2 = new ListWheelAdapter<>(getContext(), decimalTemp);
        adapter1.setTextSize(24);
        adapter2.setTextSize(24);
        mIntegerWheel.setViewAdapter(adapter1);
        mDecimalWheel.setViewAdapter(adapter2);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Example: integer index 2 and decimal index 7 give "37" and "7", sent as "37.7".
                // Every combination is within 35.0–42.9, so no parsing or validation is needed.
                String integerStr = integerTemp.get(mIntegerWheel.getCurrentItem());
                String decimalStr = decimalTemp.get(mDecimalWheel.getCurrentItem());
                String mTemperature = integerStr + "." + decimalStr;
                selectRecordCallback.selectRecord(1, mTemperature);
                dismiss();
                break;
        }
    }

}
