/*
 * Adapts weight entries, stored in grams, to the shared family-record list. Each entry is shown in
 * kilograms, and the item time is shown.
 */
package com.galvotra.daiwa.familyRecord.weight;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.BaseFamilyRecordAdapter;
import com.galvotra.daiwa.lib.net.result.BabyWeightListResult;

public class WeightRecordsAdapter extends BaseFamilyRecordAdapter<BabyWeightListResult.Weight> {

    public WeightRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getValueString(BabyWeightListResult.Weight data) {
        String add = "";
        String sub = "";
        for (int index = 0; index < batDifference(data.getWeight()); index ++){
            add += context.getString(R.string.narrow);
            sub += context.getString(R.string.narrow);
        }
        return add + (data.getWeight() / 1000f) + "千克" + sub;
    }

    @Override
    protected long getTimestamp(BabyWeightListResult.Weight data) {
        return data.getTimestamp();
    }

    @Override
    protected int getValue(BabyWeightListResult.Weight data) {
        return data.getWeight();
    }

    @Override
    protected int batDifference(int value) {
        String valueStr = "" + value;
        String maxStr = "" + getMaxValue();
        // Takes three extra units off the count when value is 0. With a maximum of 15000, a value
        // of 0 gives 5 − 1 − 3 = 1, while a value of 3250 gives 5 − 4 = 1.
        return maxStr.length() - valueStr.length() - (value == 0 ? 3 : 0);
    }

    @Override
    protected String getUnitStr() {
        return "千克";
    }

    @Override
    public boolean itemTimeShow() {
        return true;
    }

}
