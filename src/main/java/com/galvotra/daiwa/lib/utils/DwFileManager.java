/*
 * Finds the folders and files the app writes, creating them when needed. Temporary folders for
 * compressed images, recorded audio, video and location shots sit under the app's external cache
 * or files directories. A shared folder at the external storage root holds pdf, file, image, video
 * and log subfolders, and the file folder is kept per user when one is logged in. Each folder
 * getter builds the path, calls mkdirs and returns the folder, or null when the base is
 * unavailable or the path cannot become a directory. The update package is a fixed file in the
 * app's downloads folder, which checkUpdateApkFile empties before use.
 */
package com.galvotra.daiwa.lib.utils;

import android.os.Environment;
import android.support.annotation.Nullable;

import com.galvotra.daiwa.lib.base.BaseApplication;

import dk.zenvenix.XLog;
import dk.zenvenix.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class DwFileManager {

    private static final String LOG_TAG = "DwFileManager";

    private static final String IMG_DIR = "家共享图片";
    private static final String VIDEO_DIR = "家共享视频";
    private static final String PUBLIC_FILE = "家共享文件";
    private static final String LOG_DIR = "log";
    private static final String PUBLIC_DIR = "家共享";
    private static final String PDF_DIR = "pdf";

    private static final String TEMP_COMPRESS_IMG = "compress_img_cache";
    private static final String TEMP_RECORD_AUDIO = "record_audio_cache";
    private static final String TEMP_RECORD_VIDEO = "record_video_cache";
    private static final String TEMP_LOCATION_SHOT = "location_shot_cache";

    @Nullable
    public static File getCompressImageFile() {
        // Android returns null here when external storage is unavailable, and only that case is
        // logged.
        File where = BaseApplication.getAppContext().getExternalCacheDir();
        if (where != null) {
            where = new File(where, TEMP_COMPRESS_IMG);
            // mkdirs also returns false when the folder already exists, so false means failure
            // only when the path is missing or is a plain file.
            if (!where.mkdirs() && (!where.exists() || !where.isDirectory())) {
                return null;
            }
            return where;
        }
        XLog.e(LOG_TAG, "压缩图片缓存目录为null！");
        return null;
    }

    @Nullable
    public static File getRecordAudioFile() {
        // Same pattern under the app's own music, movies and pictures folders.
        File where = BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (where != null) {
            where = new File(where, TEMP_RECORD_AUDIO);
            if (!where.mkdirs() && (!where.exists() || !where.isDirectory())) {
                return null;
            }
            return where;
        }
        XLog.e(LOG_TAG, "录音存储目录为null！");
        return null;
    }

    @Nullable
    public static File getRecordVideoFile() {
        File where = BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (where != null) {
            where = new File(where, TEMP_RECORD_VIDEO);
            if (!where.mkdirs() && (!where.exists() || !where.isDirectory())) {
                return null;
            }
            return where;
        }
        XLog.e(LOG_TAG, "录像存储目录为null！");
        return null;
    }

    @Nullable
    public static File getLocationShotFile() {
        File where = BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (where != null) {
            where = new File(where, TEMP_LOCATION_SHOT);
            if (!where.mkdirs() && (!where.exists() || !where.isDirectory())) {
                return null;
            }
            return where;
        }
        XLog.e(LOG_TAG, "录像存储目录为null！");
        return null;
    }

    /**
     * 获取公共目录
     *
     * @return File or null
     */
    @Nullable
    public static File getPublicFile() {
        // The shared folder sits at the storage root, outside the app-specific directories the
        // other temporary folders use.
        File sdFolder = Environment.getExternalStorageDirectory();
        if (sdFolder != null) {
            File where = new File(sdFolder, PUBLIC_DIR);
            if (!where.mkdirs() && (!where.exists() || !where.isDirectory())) {
                return null;
            }
            return where;
        }
        XLog.e(LOG_TAG, "获取内部存储目录失败");
        return null;
    }

    @Nullable
    public static File getPdfFile() {
        // Built on getPublicFile, so a failure there makes this null too.
        File publicDir = getPublicFile();
        if (publicDir != null) {
            File where = new File(publicDir, PDF_DIR);
            if (!where.mkdirs() && (!where.exists() || !where.isDirectory())) {
                return null;
            }
            return where;
        }
        XLog.e(LOG_TAG, "获取公共目录失败");
        return null;
    }

    /**
     * 获取文件目录
     *
     * @return File or null
     */
    @Nullable
    public static File getFileDir() {
        File sdFolder = Environment.getExternalStorageDirectory();
        if (sdFolder != null) {
            String where = null;
            // A logged-in user gets a subfolder of their own, so user 42 writes under
            // 42/PUBLIC_FILE; a logged-out user writes straight under PUBLIC_FILE. mkdirs creates
            // both levels at once.
            if (BaseUserInfoUtils.getUserId() != 0) {
                where = BaseUserInfoUtils.getUserId() + "/" + PUBLIC_FILE;
            } else {
                where = PUBLIC_FILE;
            }
            File f = new File(getPublicFile(), where);
            if (!f.mkdirs() && (!f.exists() || !f.isDirectory())) {
                return null;
            }
            return f;
        }
        XLog.e(LOG_TAG, "获取内部存储目录失败");
        return null;
    }

    /**
     * 获取图片目录
     *
     * @return File or null
     */
    @Nullable
    public static File getImageFile() {
        File sdFolder = Environment.getExternalStorageDirectory();
        if (sdFolder != null) {
            File f = new File(getPublicFile(), IMG_DIR);
            if (!f.mkdirs() && (!f.exists() || !f.isDirectory())) {
                return null;
            }
            return f;
        }
        XLog.e(LOG_TAG, "获取内部存储目录失败");
        return null;
    }

    /**
     * 获取视频目录
     *
     * @return File or null
     */
    @Nullable
    public static File getVideoFile() {
        File sdFolder = Environment.getExternalStorageDirectory();
        if (sdFolder != null) {
            File f = new File(getPublicFile(), VIDEO_DIR);
            if (!f.mkdirs() && (!f.exists() || !f.isDirectory())) {
                return null;
            }
            return f;
        }
        XLog.e(LOG_TAG, "获取内部存储目录失败");
        return null;
    }

    /**
     * 获取日志文件
     *
     * @return File or null
     */
    public static File getLogFile(String fileName) {
        if (fileName == null) {
            throw new NullPointerException("log file path should not be null.");
        }
        // Adds .txt unless the name already ends with it: run becomes run.txt, run.txt stays as it
        // is, and any name under four characters always gets the suffix.
        if (fileName.length() < 4 || !fileName.substring(fileName.length() - 4, fileName.length()).equals(".txt")) {
            fileName = fileName + ".txt";
        }
        File sdFolder = Environment.getExternalStorageDirectory();

        if (sdFolder != null) {
            File logFolder = new File(getPublicFile(), LOG_DIR);
            File logFile = new File(logFolder, fileName);
            // The file is created only when missing, so existing log content is kept.
            if (!logFile.exists()) {
                FileUtils.createFile(logFile.toString());
            }
            return logFile;
        }
        XLog.e(LOG_TAG, "获取内部存储目录失败");
        return null;
    }

    public static void checkUpdateApkFile() {
        // Deletes any earlier package and creates an empty file in its place, so each update
        // starts from a fresh file; a failure to create it is only logged.
        File updateFile = getUpdateApkFile();
        if (updateFile.exists()) {
            updateFile.delete();
        }
        try {
            updateFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getUpdateApkFile() {
        File f = BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The name is fixed, so every update uses the same path.
        return new File(f, "jiagongxiang.apk");
    }

}
