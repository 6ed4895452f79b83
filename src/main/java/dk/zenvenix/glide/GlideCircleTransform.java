/*
 * Circle-crops each image to the requested output size as a Glide transformation. It has no
 * parameters, so all instances are equal and share one hash and one disk-cache key, both built
 * from ID. Glide uses these to reuse cached results.
 */
package dk.zenvenix.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * <p> 圆形变换 </p>
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Feeds both hashCode and the disk-cache key. Changing it makes existing disk-cache entries
     * miss.
     */
    private static final String ID = "dk.zenvenix.glide.GlideCircleTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
