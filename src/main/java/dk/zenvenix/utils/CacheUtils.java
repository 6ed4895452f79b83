/*
 * Holds one process-wide ObjectCache, opened in an "object" folder under the external cache
 * directory, or under the internal one when external storage is not writable. Call init before
 * getObjectCache, which returns null until then, and call close to release the cache.
 */
package dk.zenvenix.utils;

import android.content.Context;

import dk.zenvenix.cache.ObjectCache;

import java.io.File;

public class CacheUtils {

    /**
	 * 缓存文件夹名称
	 */
    private static final String OBJECT_CACHE_FOLDER_NAME = "object";

    /**
	 * 缓存占用内存比例
	 */
    public static final float OBJECT_CACHE_MEM_PERCENT = 0.05F;
	
	private static ObjectCache sObjectCache = null;
	
	private static String sCacheFolderPath;

    public static void init(Context context) {
        try {
            // If open fails, the error is printed and rethrown as IllegalStateException, and
            // sObjectCache stays null.
            sObjectCache = ObjectCache.open(OBJECT_CACHE_MEM_PERCENT, getCachePath(context));
            sCacheFolderPath = getCachePath(context);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("CacheUtils init error !");
        }
    }

    /**
     * Falls back to context.getCacheDir() when external storage is not writable or FileUtils gives
     * no external directory.
     */
    public static String getCachePath(Context context) {
        File cacheDir = FileUtils.isExternalStorageWritable() ? FileUtils.getExternalCacheDir(context) : null;
        return (cacheDir != null ? cacheDir.getAbsolutePath() : context.getCacheDir().getAbsolutePath())
                + File.separator
                + OBJECT_CACHE_FOLDER_NAME;
    }
	
	public static ObjectCache getObjectCache() {
		return sObjectCache;
	}
	
	public static void close() {
		if(sObjectCache != null) sObjectCache.close();
	}
}
