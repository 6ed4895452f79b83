/*
 * Holds two longs, tId and sTime, a list of user ids and an int selectType, with getters only;
 * getUsers returns the stored list itself.
 */
package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;
import java.util.List;

public class PlanSimpleInfo implements Serializable {
    private long tId;
    private long sTime;
    private List<Long> users;
    private int selectType;

    public long gettId() {
        return tId;
    }

    public long getsTime() {
        return sTime;
    }

    public List<Long> getUsers() {
        return users;
    }

    public int getSelectType() {
        return selectType;
    }
}
