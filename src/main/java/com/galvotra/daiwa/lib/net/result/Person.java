/*
 * Describes one person with a long id, nickname, avatar, and int sex and isFriend values; it has
 * only getters and is the element type of PersonListResult.
 */
package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;

public class Person implements Serializable {
    private long _id;
    private String nickname;
    private String avatar;
    private int sex;
    private int isFriend;

    public long get_id() {
        return _id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getIsFriend() {
        return isFriend;
    }
}
