/*
 * Pairs a path with its File and a display flag for the picker. Equality and hashing use the path
 * alone.
 */
package com.galvotra.filepickerlib.filepicker.model;

import java.io.File;

/**
 * One listed file. Two entities of the same path are equal, so a selection survives a reload.
 */
public class FileEntity {
    /**
     * Must not be null, because equals and hashCode read it directly.
     */
    private String path;
    private File file;
    /**
     * A display mark only; it takes no part in equality.
     */
    private boolean selected;

    public FileEntity(String path, File file) {
        this.path = path;
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return file.getName();
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // The File and the selected flag are ignored, so a fresh entity for a selected path is
        // found by contains() in the shared selection.
        return o instanceof FileEntity && path.equals(((FileEntity) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
