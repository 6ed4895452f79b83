/*
 * Holds a date as a long, a checked flag with its accessors, a private expansion flag and a list
 * of detailed time values.
 */
package com.galvotra.daiwa.lib.plan;

import java.util.ArrayList;

/**
 * 执行时间
 */
public class ExecuteDate {
    public boolean isChecke = false;
    /**
     * 日期
     */
    public long date;

    private boolean isExpanded;

    /**
     * 详细日期
     */
    public ArrayList<Long> selectTimes;

    /**
     * Only the date is set; selectTimes stays null and both flags start false.
     */
    public ExecuteDate(long date) {
        this.date = date;
    }

    public boolean isChecke() {
        return isChecke;
    }

    public void setChecke(boolean chande) {
        this.isChecke = chande;
    }

}
