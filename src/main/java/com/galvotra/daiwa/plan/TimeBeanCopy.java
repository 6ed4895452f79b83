/*
 * Holds a time string and a selected flag. Only the flag has accessors, and being Serializable
 * lets DatatimesCopyBean write its list of these.
 */
package com.galvotra.daiwa.plan;

import java.io.Serializable;

/**
 * Serializable backup copy of a {@link TimeBean}.
 */
public class TimeBeanCopy implements Serializable {
    private String time;
    private boolean selected;

    public TimeBeanCopy(String time, boolean selected) {
        this.time = time;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
