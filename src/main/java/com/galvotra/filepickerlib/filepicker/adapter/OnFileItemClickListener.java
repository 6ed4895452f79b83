/*
 * Reports a click on a row at its current position in the adapter's list.
 */
package com.galvotra.filepickerlib.filepicker.adapter;

public interface OnFileItemClickListener {
    void click(int position);
}
