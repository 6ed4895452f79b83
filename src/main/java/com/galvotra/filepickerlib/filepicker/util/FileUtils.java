/*
 * Static helpers for the picker. They list a folder into FileEntity rows already marked against
 * the shared selection, find a file's kind from its extension, and format byte counts for display.
 */
package com.galvotra.filepickerlib.filepicker.util;

import com.galvotra.filepickerlib.filepicker.PickerManager;
import com.galvotra.filepickerlib.filepicker.model.FileEntity;
import com.galvotra.filepickerlib.filepicker.model.FileType;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileUtils {

    /**
     * The folder's entries that pass the filter, folders first, then by name. Entries already in
     * the picker's selection come back marked selected.
     */
    public static List<FileEntity> getFileListByDirPath(String path, FileFilter filter) {
        List<FileEntity> list = new ArrayList<>();
        // listFiles returns null when the path is not a readable folder, and the method then
        // returns an empty list.
        File[] files = new File(path).listFiles(filter);
        if (files == null) {
            return list;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders sort before files, then names ignoring case. For example, the entries
                // b.txt, a.pdf and folder A become A, a.pdf, b.txt.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File file : files) {
            FileEntity entity = new FileEntity(file.getAbsolutePath(), file);
            // Marks an entity selected when its absolute path is already in the shared selection.
            entity.setSelected(PickerManager.getInstance().files.contains(entity));
            list.add(entity);
        }
        return list;
    }

    /**
     * The type whose name endings match the path's extension, or null.
     */
    public static FileType getFileTypeNoFolder(List<FileType> types, String path) {
        if (types == null || path == null) {
            return null;
        }
        // Only the text after the last dot counts. For example, "x.tar.gz" gives "gz", and a path
        // with no dot has no kind.
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String suffix = path.substring(dot + 1).toLowerCase();
        for (FileType type : types) {
            for (String filter : type.getFilterType()) {
                // The first matching kind in list order is returned.
                if (filter.equalsIgnoreCase(suffix)) {
                    return type;
                }
            }
        }
        return null;
    }

    public static String getReadableFileSize(long size) {
        // Zero and negative sizes return early, which also keeps log10 from getting a value it
        // cannot take.
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the whole number of 1024 steps, capped at TB. For example, 1536 gives
        // a ratio of about 1.06, so the index is 1 and the result is "1.5 KB", while 1023 stays
        // "1,023 B".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        // The pattern allows at most one decimal and uses digit grouping. DecimalFormat follows
        // the default locale, so the separators can vary.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
