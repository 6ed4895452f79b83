/*
 * Groups named tasks, each with a long sTime, under long keys in a TreeMap.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

public class ExportTasksResult extends BaseResult {
    /**
     * A TreeMap keeps keys in ascending numeric order, so keys 300, 100 and 200 iterate as 100,
     * 200, 300 whatever order they were added in.
     */
    private TreeMap<Long, List<ExportTask>> data;

    public TreeMap<Long, List<ExportTask>> getData() {
        return data;
    }

    public static class ExportTask implements Serializable {
        private String name;
        private long sTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getsTime() {
            return sTime;
        }

        public void setsTime(long sTime) {
            this.sTime = sTime;
        }
    }
}
