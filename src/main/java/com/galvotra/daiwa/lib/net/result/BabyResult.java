/*
 * Holds one baby record as plain fields with getters and setters, and implements Serializable so
 * the object can pass through Java serialization. getAge derives an age in days from birthDay each
 * time it is called. switchBabyResult builds a BabyResult from a MyFamilyListResult.Data entry by
 * copying a fixed subset of fields and leaving the rest at their defaults. No setter validates its
 * value; each stores exactly what it is given.
 */
package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * 创建宝贝(一个宝贝)
 */
public class BabyResult implements Serializable {
    private long _id;//宝贝id
    private String babyName;//宝贝系统名
    private String babyNick;//宝贝昵称
    private String code; //邀请码
    private String remark;//宝贝备注名
    private int sex;//宝贝性别
    private long birthDay;//宝贝出生年月日
    private long pregnantDate;//备孕日期
    private long createTime;//创建时间
    private long updateTime;//更新时间
    private int flag;
    private String avatar;//宝贝头像

    private String relation;//与自己关系
    private String background;//宝贝自己的背景图
    /**
     * Unlike this stored value, getAge recomputes from birthDay on every call, so the two can
     * disagree once time has passed since the record was received.
     */
    private int day;//当前天数，非实时，只在返回时更新
    private List<Long> relations;//亲友id, 老人关联宝贝的id
    private List<Long> parents;//宝贝的父母id
    private String createUser;//宝贝的创建用户
    private int role;//自己在宝贝里的身份 0 宝爸 1 宝妈 2 家长 3 朋友
    private int type;//0 小宝贝阶段(默认，老数数据都是0)，1备孕阶段,2 成人阶段，3地位模式
    /**
     * switchBabyResult copies neither sound nor noSound, so both are null on converted objects.
     */
    private List<Long> sound;
    private List<Long> noSound;
    private int follow; //是否关注
    private int invite;//是否允许邀请，1不允许
    private String introduction;//宝贝简介
    private int isFollow;//当前登录用户是否关注该宝宝
    private int toFirst;//加了宝贝的人是否可以看到首页，1为可以，0为不可以
    private String trade;//宝贝的交易金额
    /**
     * switchBabyResult copies closePubTask but not this flag, so converted objects always have
     * closePubFirst false.
     */
    private boolean closePubFirst;//关闭别人进入宝贝首页直接发布问答
    private boolean closePubTask;//关闭别人进入宝贝首页直接发布备忘
    /**
     * This is a boxed Long, unlike the other numeric fields, so it can be null when unset.
     * Unboxing getFamilyOrder() into a long without a null check throws NullPointerException.
     */
    private Long familyOrder;
    private int black;//是否拉黑 0 否，1 是
    /**
     * firstLimit, firstTimeLimit and pubKeyword are not copied by switchBabyResult and stay 0 on
     * converted objects.
     */
    private int firstLimit;//默认权限设置
    private int firstTimeLimit;//默认时间设置
    private int pubKeyword;

    public int getPubKeyword() {
        return pubKeyword;
    }

    public void setPubKeyword(int pubKeyword) {
        this.pubKeyword = pubKeyword;
    }

    public int getFirstTimeLimit() {
        return firstTimeLimit;
    }

    public void setFirstTimeLimit(int firstTimeLimit) {
        this.firstTimeLimit = firstTimeLimit;
    }

    public int getFirstLimit() {
        return firstLimit;
    }

    public void setFirstLimit(int firstLimit) {
        this.firstLimit = firstLimit;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getBabyNick() {
        return babyNick;
    }

    public void setBabyNick(String babyNick) {
        this.babyNick = babyNick;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String babyRemark) {
        this.remark = babyRemark;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public List<Long> getRelations() {
        return relations;
    }

    public void setRelations(List<Long> relations) {
        this.relations = relations;
    }

    public List<Long> getParents() {
        return parents;
    }

    public void setParents(List<Long> parents) {
        this.parents = parents;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPregnantDate() {
        return pregnantDate;
    }

    public void setPregnantDate(long pregnantDate) {
        this.pregnantDate = pregnantDate;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<Long> getSound() {
        return sound;
    }

    public void setSound(List<Long> sound) {
        this.sound = sound;
    }

    public List<Long> getNoSound() {
        return noSound;
    }

    public void setNoSound(List<Long> noSound) {
        this.noSound = noSound;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getToFirst() {
        return toFirst;
    }

    public void setToFirst(int toFirst) {
        this.toFirst = toFirst;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public boolean getClosePubFirst() {
        return closePubFirst;
    }

    public void setClosePubFirst(boolean closePubFirst) {
        this.closePubFirst = closePubFirst;
    }

    public boolean getClosePubTask() {
        return closePubTask;
    }

    public void setClosePubTask(boolean closePubTask) {
        this.closePubTask = closePubTask;
    }

    public Long getFamilyOrder() {
        return familyOrder;
    }

    public void setFamilyOrder(Long familyOrder) {
        this.familyOrder = familyOrder;
    }

    public int getBlack() {
        return black;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    /**
     * birthWay, height and weight are declared after the accessors above but belong to the same
     * record. switchBabyResult does not copy them, so converted objects leave them at 0.
     */
    private int birthWay;
    private int height;
    private int weight;
    /**
     * The getter isSetLiveSpeed exists but there is no setter, so within this class only code that
     * writes fields directly, such as deserialization, can make this true. Otherwise it stays
     * false.
     */
    private boolean setLiveSpeed;

    public int getBirthWay() {
        return birthWay;
    }

    public void setBirthWay(int birthWay) {
        this.birthWay = birthWay;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /** Age in days: 0 on the day of birth. */
    public int getAge() {
        // Subtracting from currentTimeMillis means birthDay is taken as epoch milliseconds. The
        // divisor is computed in long arithmetic as 86,400,000 ms per day, and the division
        // truncates toward zero. For example, 36 hours after birth gives 129,600,000 / 86,400,000
        // = 1. A birthDay two and a half days in the future gives -216,000,000 / 86,400,000 = -2.
        // An unset birthDay of 0 yields the number of days since the epoch.
        return (int) ((System.currentTimeMillis() - birthDay) / (24 * 3600 * 1000L));
    }

    public boolean isSetLiveSpeed() {
        return setLiveSpeed;
    }

    /**
     * Returns null for null input; otherwise it returns a new object filled field by field from
     * the list entry. Fields not set below keep their defaults of null, 0 or false; examples are
     * relations, createUser, sound, noSound, closePubFirst, height and setLiveSpeed. A field added
     * to both classes must also be copied here, or converted objects silently lose it.
     */
    public static BabyResult switchBabyResult(MyFamilyListResult.Data familyListData) {
        BabyResult babyResult = null;
        if (familyListData != null) {
            babyResult = new BabyResult();
            babyResult.set_id(familyListData.get_id());
            babyResult.setBabyNick(familyListData.getBabyNick());
            babyResult.setBabyName(familyListData.getBabyName());
            babyResult.setRemark(familyListData.getRemark());
            babyResult.setSex(familyListData.getSex());
            babyResult.setAvatar(familyListData.getAvatar());
            babyResult.setBackground(familyListData.getBackground());
            babyResult.setBirthDay(familyListData.getBirthDay());
            babyResult.setCode(familyListData.getCode());
            babyResult.setType(familyListData.getType());
            babyResult.setFlag(familyListData.getFlag());
            babyResult.setCreateTime(familyListData.getCreateTime());
            babyResult.setUpdateTime(familyListData.getUpdateTime());
            babyResult.setPregnantDate(familyListData.getPregnantDate());
            babyResult.setRelation(familyListData.getRelation());
            // setParents stores the list reference it receives, and no copy is made here.
            babyResult.setParents(familyListData.getParents());
            babyResult.setDay(familyListData.getDay());
            babyResult.setRole(familyListData.getRole());
            babyResult.setFollow(familyListData.getFollow());
            babyResult.setInvite(familyListData.getInvite());
            babyResult.setIntroduction(familyListData.getIntroduction());
            babyResult.setIsFollow(familyListData.getIsFollow());
            babyResult.setToFirst(familyListData.getToFirst());
            babyResult.setTrade(familyListData.getTrade());
            babyResult.setFamilyOrder(familyListData.getFamilyOrder());
            babyResult.setClosePubTask(familyListData.isClosePubTask());
            babyResult.setBlack(familyListData.getBlack());
        }
        return babyResult;
    }
}
