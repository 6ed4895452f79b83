/*
 * Serializable bean that pairs a zero-time value with a list of selected times and a checked flag,
 * each reachable through a getter and a setter.
 */
package com.galvotra.daiwa.lib.plan;

import java.io.Serializable;
import java.util.ArrayList;

public class ExecuteDateMode implements Serializable {
    private long zeroTime;
    private ArrayList<Long> selectTime;
    public boolean ischeck;

    public long getZeroTime() {
        return zeroTime;
    }

    public void setZeroTime(long zeroTime) {
        this.zeroTime = zeroTime;
    }

    public ArrayList<Long> getSelectTime() {
        return selectTime;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show through
     * getSelectTime.
     */
    public void setSelectTime(ArrayList<Long> selectTime) {
        this.selectTime = selectTime;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

}
