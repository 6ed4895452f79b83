package com.galvotra.filepickerlib.filepicker;

/**
 * A picker tab browsing one folder: the folder browser under the name the picker uses.
 */
public class FileAllFragment extends SearchFileFragment {
}
