/*
 * Holds the one picker state that all picker screens share. It is created lazily on first
 * getInstance and lives for the rest of the process, with the five offered file kinds registered
 * in its constructor. Its fields are public and are changed in place by the screens, so every tab
 * sees one selection and one limit.
 */
package com.galvotra.filepickerlib.filepicker;

import com.galvotra.filepickerlib.R;
import com.galvotra.filepickerlib.filepicker.model.FileEntity;
import com.galvotra.filepickerlib.filepicker.model.FileType;

import java.util.ArrayList;

/**
 * Picker state shared by its screens: the file kinds offered, the limit and the selection, which
 * the caller reads after RESULT_OK.
 */
public class PickerManager {
    /**
     * Created on the first getInstance call; synchronized creation keeps it single across threads.
     */
    private static PickerManager instance;

    /**
     * The selection limit used by the tabs' click handlers.
     */
    public int maxCount = 9;
    /**
     * The current selection. Membership is checked with FileEntity path equality.
     */
    public ArrayList<FileEntity> files = new ArrayList<>();
    public ArrayList<FileType> mFileTypes = new ArrayList<>();

    private PickerManager() {
        // Each kind lists lowercase endings, which getFileTypeNoFolder compares ignoring case.
        // List order decides which kind wins if two share an ending.
        mFileTypes.add(new FileType("doc", new String[]{"doc", "docx"}, R.mipmap.file_picker_word));
        mFileTypes.add(new FileType("xls", new String[]{"xls", "xlsx"}, R.mipmap.file_picker_excel));
        mFileTypes.add(new FileType("ppt", new String[]{"ppt", "pptx"}, R.mipmap.file_picker_ppt));
        mFileTypes.add(new FileType("pdf", new String[]{"pdf"}, R.mipmap.file_picker_pdf));
        mFileTypes.add(new FileType("txt", new String[]{"txt"}, R.mipmap.file_picker_txt));
    }

    public static synchronized PickerManager getInstance() {
        if (instance == null) {
            instance = new PickerManager();
        }
        return instance;
    }

    public ArrayList<FileType> getFileTypes() {
        return mFileTypes;
    }
}
