/*
 * Turns height records into list text. Stored heights in tenths are shown as centimetres with 厘米.
 * Each value is centred with narrow-string padding on both sides. The timestamp and height come
 * straight from the record, and item time is shown.
 */
package com.galvotra.daiwa.familyRecord.height;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.BaseFamilyRecordAdapter;
import com.galvotra.daiwa.lib.net.result.BabyHeightListResult;

public class HeightRecordsAdapter extends BaseFamilyRecordAdapter<BabyHeightListResult.Height> {

    public HeightRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getValueString(BabyHeightListResult.Height height) {
        String valueStr = "";
        String abs = "";
        // The pad count is recomputed on each loop test and added equally before and after, so
        // 1205 is shown as "120.5厘米" centred.
        for (int i = 0; i < batDifference(height.getHeight()); i++) {
            valueStr += context.getString(R.string.narrow);
            abs += context.getString(R.string.narrow);
        }
        valueStr += (float) height.getHeight() / 10 + "厘米" + abs;

        return valueStr;
    }

    @Override
    protected long getTimestamp(BabyHeightListResult.Height height) {
        return height.getTimestamp();
    }

    @Override
    protected int getValue(BabyHeightListResult.Height height) {
        return height.getHeight();
    }

    /**
     * Returns the digits short of getMaxValue(), minus one for zero. With a 4-digit max, 75 gives
     * 2 and 0 gives 2. A negative result means no padding.
     */
    @Override
    protected int batDifference(int value) {
        String valueStr = value + "";
        String maxVStr = getMaxValue() + "";

        int difference = maxVStr.length() - valueStr.length();
        difference -= value == 0 ? 1 : 0;
        return difference;
    }

    @Override
    protected String getUnitStr() {
        return "厘米";
    }

    @Override
    public boolean itemTimeShow() {
        return true;
    }
}
