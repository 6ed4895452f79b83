/*
 * Describes one record with its fields placed directly on the result instead of under a data
 * wrapper: owner and baby identifiers, a title, money amounts, counts, four long time values,
 * texts, a FirstResult.Location and int status codes. Most fields are read-only; cunponCount and
 * visiableType alone have setters, so a caller can adjust those two on a held instance.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class CunponResult extends BaseResult {
    private long _id;
    private long vId;
    private long userId;
    private long babyId;
    private String babyNick;
    private String babyAvatar;
    private String title;
    /**
     * money and conditionMoney are ints, so amounts arrive as whole numbers in whatever unit the
     * server uses; fractions cannot be held.
     */
    private int money;
    private int conditionMoney;
    private int dateType;
    private int num;
    private long startTime;
    private long endTime;
    private long expireTime;
    private long createTime;
    private String instruction;
    private String sName;
    private String sDesc;
    /**
     * Reuses FirstResult.Location, so its lat-first loc list and constructor rules apply here too.
     */
    private FirstResult.Location location;
    private int status;
    private int send;
    private int cunponCount;
    private int visiableType;

    public long get_id() {
        return _id;
    }

    public long getvId() {
        return vId;
    }

    public long getUserId() {
        return userId;
    }

    public long getBabyId() {
        return babyId;
    }

    public String getBabyNick() {
        return babyNick;
    }

    public String getBabyAvatar() {
        return babyAvatar;
    }

    public String getTitle() {
        return title;
    }

    public int getMoney() {
        return money;
    }

    public int getConditionMoney() {
        return conditionMoney;
    }

    public int getDateType() {
        return dateType;
    }

    public int getNum() {
        return num;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getSName() {
        return sName;
    }

    public String getSDesc() {
        return sDesc;
    }

    public FirstResult.Location getLocation() {
        return location;
    }

    public int getStatus() {
        return status;
    }

    public int getSend() {
        return send;
    }

    public int getCunponCount() {
        return cunponCount;
    }

    public void setCunponCount(int cunponCount) {
        this.cunponCount = cunponCount;
    }

    public int getVisiableType() {
        return visiableType;
    }

    public void setVisiableType(int visiableType) {
        this.visiableType = visiableType;
    }

    /**
     * Returns the same sName field as getSName; the two spellings differ only in capitalisation,
     * and both must change together if the field is renamed.
     */
    public String getsName() {
        return sName;
    }
}
