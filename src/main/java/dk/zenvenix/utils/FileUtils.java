/*
 * File helpers covering creation with parent folders, recursive deletion, UTF-8 text writes,
 * external storage state and suffix parsing. store relies on createFile so parent folders exist
 * before writing, and getFileExtension applies the same rule as parseSuffix.
 */
package dk.zenvenix.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * The file at path, created with its folders when missing; null when that fails.
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                // The mkdirs result is ignored; a missing parent then makes createNewFile throw,
                // which returns null.
                file.getParentFile().mkdirs();
            }
            // An existing file is returned as is, with its content kept.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean delete(String path) {
        // A null path gives false without touching the disk.
        return path != null && delete(new File(path));
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only folders recurse. Children go first because a
        // non-empty folder cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only this final delete decides the result, and any child that stayed behind makes it
        // false.
        return file.delete();
    }

    /**
     * Writes content (UTF-8) to the file at path, appending or replacing.
     */
    public static boolean store(String content, String path, boolean append) {
        File file = createFile(path);
        if (file == null) return false;
        // append false truncates the existing file before writing.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isExternalStorageWritable() {
        // Only a read-write mount counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalCacheDir(Context context) {
        // Android returns null here when shared storage is unavailable.
        return context.getExternalCacheDir();
    }

    /**
     * "a/b.mp4?x=1" -> "mp4"; "" when there is none
     */
    public static String parseSuffix(String url) {
        if (url == null) return "";
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot must come after the last slash, so "a.b/c" gives "", "file.tar.gz" gives "gz", and
        // "name." gives "".
        return dot > slash ? path.substring(dot + 1) : "";
    }

    public static String getFileExtension(String fileName) {
        // Names are cut at '?' just as URLs are.
        return parseSuffix(fileName);
    }
}
