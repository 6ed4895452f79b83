/*
 * Response on BaseResult describing one named entry with an id, a babyId, a description and a
 * Location type borrowed from FirstResult. The id and babyId are read-only. Name, desc, location
 * and the selected flag have setters, so callers can edit a held instance in place without
 * building a new response.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class StoreDesResult extends BaseResult {
    private long _id;
    private long babyId;
    private String name;
    private String desc;
    private FirstResult.Location location;
    private boolean selected;

    public long get_id() {
        return _id;
    }

    public long getBabyId() {
        return babyId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public FirstResult.Location getLocation() {
        return location;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLocation(FirstResult.Location location) {
        this.location = location;
    }
}
