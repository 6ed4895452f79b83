/*
 * Callback for a click on a photo cell, with its position and a camera-cell flag.
 */
package com.galvotra.daiwa.lib.widget.photoPicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(final View view, final int position, final boolean showCamera);
}
