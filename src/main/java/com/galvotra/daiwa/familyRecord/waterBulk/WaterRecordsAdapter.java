/*
 * Gives the shared family-record list adapter the timestamp, integer value and unit of each water
 * entry, and turns off the per-item time.
 */
package com.galvotra.daiwa.familyRecord.waterBulk;

import android.content.Context;

import com.galvotra.daiwa.familyRecord.BaseFamilyRecordAdapter;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;

public class WaterRecordsAdapter extends BaseFamilyRecordAdapter<BabyMilkResult.Data> {

    public WaterRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected long getTimestamp(BabyMilkResult.Data data) {
        return data.getTimestamp();
    }

    @Override
    protected int getValue(BabyMilkResult.Data data) {
        return data.getValue();
    }

    /**
     * Counts how many fewer digits value has than getMaxValue(). With a maximum of 1500 and a
     * value of 250, the result is 4 − 3 = 1. The result is negative when value has more digits.
     */
    @Override
    protected int batDifference(int value) {
        String valueStr = "" + value;
        String maxStr = "" + getMaxValue();
        return maxStr.length() - valueStr.length();
    }

    @Override
    protected String getUnitStr() {
        return "毫升";
    }

    @Override
    public boolean itemTimeShow() {
        return false;
    }

}
