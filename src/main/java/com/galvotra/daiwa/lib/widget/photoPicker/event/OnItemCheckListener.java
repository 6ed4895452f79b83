/*
 * Callback for a photo being checked, given its position, the photo and the selected count.
 */
package com.galvotra.daiwa.lib.widget.photoPicker.event;

import com.galvotra.daiwa.lib.widget.photoPicker.entity.Photo;

public interface OnItemCheckListener {
    boolean onItemCheck(final int position, final Photo photo, final int selectedItemCount);
}
