/*
 * Supplies milk records to the shared family-record adapter: the timestamp and value come straight
 * from each record, the unit is 毫升 and item time is hidden. getValueString is not overridden here,
 * so the base class builds the display string.
 */
package com.galvotra.daiwa.familyRecord.milkBulk;

import android.content.Context;

import com.galvotra.daiwa.familyRecord.BaseFamilyRecordAdapter;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;

public class MilkRecordsAdapter extends BaseFamilyRecordAdapter<BabyMilkResult.Data> {

    public MilkRecordsAdapter(Context context) {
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
     * Unlike the height and head adapters, there is no zero adjustment: a 3-digit max with value 0
     * gives 2.
     */
    @Override
    protected int batDifference(int value) {
        String valueStr = value + "";
        String maxVStr = getMaxValue() + "";

        int difference = maxVStr.length() - valueStr.length();
        return difference;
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
