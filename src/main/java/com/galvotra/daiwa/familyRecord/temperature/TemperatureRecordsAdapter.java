/*
 * Shows temperature records by appending 度 to each record's value. The timestamp is read from the
 * record and item time is shown. The numeric getters return fixed values and the unit is null, so
 * only getValueString and getTimestamp read the record.
 */
package com.galvotra.daiwa.familyRecord.temperature;

import android.content.Context;

import com.galvotra.daiwa.familyRecord.BaseFamilyRecordAdapter;
import com.galvotra.daiwa.lib.net.result.BabyTempListResult;

public class TemperatureRecordsAdapter extends BaseFamilyRecordAdapter<BabyTempListResult.Data> {

    public TemperatureRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getValueString(BabyTempListResult.Data value) {
        return value.getValue() + "度";
    }

    @Override
    protected long getTimestamp(BabyTempListResult.Data data) {
        return data.getTimestamp();
    }

    /**
     * Returns 0 for every record. The padding count and unit below are fixed too, so the displayed
     * text depends only on getValueString.
     */
    @Override
    protected int getValue(BabyTempListResult.Data value) {
        return 0;
    }

    @Override
    protected int batDifference(int value) {
        return 0;
    }

    @Override
    protected String getUnitStr() {
        return null;
    }

    @Override
    public boolean itemTimeShow() {
        return true;
    }
}
