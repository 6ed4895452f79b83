// Stand-in for PhotoPicker (me.iwf.photopicker).
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Its own picking UI is not here, so PhotoPickerActivity opens the system image picker and answers
 * with the chosen files' paths under "SELECTED_PHOTOS".
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean showGif;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** There is no camera here; only existing images can be chosen. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        /** The system picker has its own preview. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class)
                    .putExtra(EXTRA_MAX_COUNT, photoCount)
                    .putExtra(EXTRA_SHOW_GIF, showGif), requestCode);
        }
    }
}
