/*
 * Callback through which a file list reports the byte size of each selection change, positive on
 * add and negative on remove.
 */
package com.galvotra.filepickerlib.filepicker;

public interface OnUpdateDataListener {
    void update(long size);
}
