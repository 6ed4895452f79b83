/*
 * Response envelope on BaseResult whose data payload reuses the Data type of CountPlanByDayResult,
 * read through a getter only.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class StatisticsPlanSearchResult extends BaseResult {
    private CountPlanByDayResult.Data data;

    public CountPlanByDayResult.Data getData() {
        return data;
    }
}
