package com.galvotra.daiwa.plan;

import java.util.List;

/**
 * One day (its midnight timestamp) with its notify times, and the day's selection status: 0 none,
 * 1 some, 2 all.
 */
public class Datatimes {
    private long day;
    private List<TimeBean> times;
    private int status;

    public Datatimes(long day, List<TimeBean> times) {
        this.day = day;
        this.times = times;
    }

    public long getDay() {
        return day;
    }

    public List<TimeBean> getTimes() {
        return times;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
