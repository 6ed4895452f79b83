package com.galvotra.filepickerlib.filepicker.model;

/**
 * A kind of file the picker offers: its title, the name endings it matches and its icon.
 */
public class FileType {
    private String title;
    private String[] filterType;
    private int iconStyle;

    public FileType(String title, String[] filterType, int iconStyle) {
        this.title = title;
        this.filterType = filterType;
        this.iconStyle = iconStyle;
    }

    public String getTitle() {
        return title;
    }

    public String[] getFilterType() {
        return filterType;
    }

    public int getIconStyle() {
        return iconStyle;
    }
}
