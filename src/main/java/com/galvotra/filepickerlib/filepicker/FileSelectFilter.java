/*
 * Decides which files a directory listing keeps: names must end with one of the given suffixes
 * and, when a keyword is set, contain it case-insensitively, while directories pass unless
 * onlyFile is set.
 */
package com.galvotra.filepickerlib.filepicker;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

public class FileSelectFilter implements FileFilter {
    /**
     * Suffixes to match; when null or empty, every entry is accepted and the keyword is not
     * checked.
     */
    private String[] mTypes;
    //是否过滤目录
    private boolean onlyFile;
    //搜索关键字
    private String searchKeyword;

    public FileSelectFilter(String[] types) {
        mTypes = types;
    }

    public FileSelectFilter(String[] types, boolean onlyFile) {
        mTypes = types;
        this.onlyFile = onlyFile;
    }

    public FileSelectFilter(String[] types, boolean onlyFile, String searchKeyword) {
        mTypes = types;
        this.onlyFile = onlyFile;
        this.searchKeyword = searchKeyword;
    }

    @Override
    public boolean accept(File file) {
        boolean isFilter = true;
        //目录仅在onlyFile为true时参与过滤
        if (!file.isDirectory() || onlyFile) {
            if (mTypes != null && mTypes.length > 0) {
                for (int i = 0; i < mTypes.length; i++) {
                    // Only the all-lower or all-upper form of a suffix matches, so "a.Txt" fails
                    // for "txt".
                    if (file.getName().endsWith(mTypes[i].toLowerCase())
                            || file.getName().endsWith(mTypes[i].toUpperCase())) {
                        isFilter = true;
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            if (!file.getName().toLowerCase().contains(searchKeyword.toLowerCase())) {
                                isFilter = false;
                            }
                        }
                        break;
                    }
                    // A match breaks out before this line, so false remains only when no suffix
                    // matched.
                    isFilter = false;
                }
            }
        }
        return isFilter;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
}
