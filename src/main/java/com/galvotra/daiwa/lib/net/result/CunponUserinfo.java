package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;

/**
 * The member a scanned QR code belongs to (the "extra" of the scan replies).
 */
public class CunponUserinfo implements Serializable {
    private long userId;
    private String userAvatar;
    private String nickname;
    private long babyId;
    private String babyNick;

    public long getUserId() {
        return userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public long getBabyId() {
        return babyId;
    }

    public String getBabyNick() {
        return babyNick;
    }
}
