/*
 * Selection state for photos: query, toggle and clear one selection set, and count its items.
 */
package com.galvotra.daiwa.lib.widget.photoPicker.event;

import com.galvotra.daiwa.lib.widget.photoPicker.entity.Photo;

public interface Selectable {
    boolean isSelected(Photo photo);

    void clearSelection();

    void toggleSelection(Photo photo);

    int getSelectedItemCount();
}
