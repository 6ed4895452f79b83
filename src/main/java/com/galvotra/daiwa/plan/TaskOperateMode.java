package com.galvotra.daiwa.plan;

/**
 * One entry of a task's operation grid: the key posted when tapped, its text and icon resources
 * and whether it shows as selected.
 */
public class TaskOperateMode {
    private String key;
    private int text;
    private int img;
    private boolean select;

    public TaskOperateMode(String key, int text, int img, boolean select) {
        this.key = key;
        this.text = text;
        this.img = img;
        this.select = select;
    }

    public String getKey() {
        return key;
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public int getImg() {
        return img;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
