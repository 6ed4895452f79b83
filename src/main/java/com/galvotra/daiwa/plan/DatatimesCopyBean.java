/*
 * Holds a day, its times as TimeBeanCopy entries, and a status that stays 0 until setStatus is
 * called. Serializing it also writes the times list, so that list must be serializable, as
 * ArrayList is.
 */
package com.galvotra.daiwa.plan;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable backup copy of a {@link Datatimes}.
 */
public class DatatimesCopyBean implements Serializable {
    private long day;
    private List<TimeBeanCopy> times;
    private int status;

    public DatatimesCopyBean(long day, List<TimeBeanCopy> times) {
        this.day = day;
        this.times = times;
    }

    public List<TimeBeanCopy> getTimes() {
        return times;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
