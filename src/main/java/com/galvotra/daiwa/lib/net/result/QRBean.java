package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;

/**
 * What a QR code carries (as JSON, encrypted by AESUtil): f the target code (10001 give coupons,
 * 10002 use a coupon, 10003/10004 top up/spend stored value, 10005/10006 award/deduct points),
 * t a type, bid the family, uid the user who shows the code and ss extra JSON (e.g. the coupon id).
 */
public class QRBean implements Serializable {
    private int f;
    private int t;
    private long bid;
    private long uid;
    private String ss;

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }
}
