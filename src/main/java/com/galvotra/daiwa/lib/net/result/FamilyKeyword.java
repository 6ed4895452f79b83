/*
 * A standalone serializable record of id, name, role and position that FirstResult.Data lists
 * under keywords; it does not extend BaseResult.
 */
package com.galvotra.daiwa.lib.net.result;

import java.io.Serializable;

public class FamilyKeyword implements Serializable {
    private long _id;
    private String name;
    private int role;
    private long position;

    public long get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public long getPosition() {
        return position;
    }
}
