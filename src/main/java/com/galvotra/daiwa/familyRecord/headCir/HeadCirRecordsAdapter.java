/*
 * Turns head circumference records into list text. Stored integers are in tenths and are shown as
 * centimetres with 厘米. Each value is centred by padding it on both sides with the narrow string
 * resource. The timestamp and raw value come straight from the record, and item time is shown.
 */
package com.galvotra.daiwa.familyRecord.headCir;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.BaseFamilyRecordAdapter;
import com.galvotra.daiwa.lib.net.result.BabyHeadLengthResult;

public class HeadCirRecordsAdapter extends BaseFamilyRecordAdapter<BabyHeadLengthResult.Value> {

    public HeadCirRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getValueString(BabyHeadLengthResult.Value value) {
        String valueStr = "";
        String abs = "";
        // batDifference is re-evaluated on each loop test, and the same count goes before and
        // after the number so it stays centred. Example: 455 is shown as "45.5厘米" between the
        // pads.
        for (int i = 0; i < batDifference(value.getValue()); i++) {
            valueStr += context.getString(R.string.narrow);
            abs += context.getString(R.string.narrow);
        }
        valueStr += (float) value.getValue() / 10 + "厘米" + abs;

        return valueStr;
    }

    @Override
    protected long getTimestamp(BabyHeadLengthResult.Value value) {
        return value.getTimestamp();
    }

    @Override
    protected int getValue(BabyHeadLengthResult.Value value) {
        return value.getValue();
    }

    /**
     * Counts how many digits the value is short of getMaxValue(), minus one more for zero. With a
     * 3-digit max, 45 gives 3−2=1 and 0 gives 3−1−1=1. A negative result adds no padding.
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
