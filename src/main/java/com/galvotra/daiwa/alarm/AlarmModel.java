package com.galvotra.daiwa.alarm;

import java.io.Serializable;

/**
 * Serializable holder for one reminder: user, family, plan and group ids, two display names, the
 * trigger time in epoch milliseconds, and the int alarmId used as the alarm's request code.
 */
public class AlarmModel implements Serializable {
    public long userId;
    public long familyId, planId, groupId;
    public String name;
    public long time;
    //真正使用的ID
    public int alarmId;

    public String familyName;

    public AlarmModel(long userId, long familyId, long planId, long groupId, String name, String familyName, long time, int alarmId) {
        this.userId = userId;
        this.familyId = familyId;
        this.planId = planId;
        this.groupId = groupId;
        this.name = name;
        this.familyName = familyName;
        this.time = time;
        this.alarmId = alarmId;
    }
}
