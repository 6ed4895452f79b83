package com.galvotra.daiwa.plan;

/**
 * One notify time of a day (offset from midnight in ms, as a decimal string) and whether it is
 * chosen for the member.
 */
public class TimeBean {
    private String time;
    private boolean selected;

    public TimeBean(String time, boolean selected) {
        this.time = time;
        this.selected = selected;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
