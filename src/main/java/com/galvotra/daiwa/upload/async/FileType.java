/*
 * Integer codes for the kind of file a Task carries, compared with task.getType() to pick an
 * upload helper.
 */
package com.galvotra.daiwa.upload.async;

public enum  FileType {
    DEFAULT(0),
    TXT(1),
    IMAGE(2),
    AUDIO(3),
    VIDEO(4),
    VIDEO_COVER(5);

    private int value;

    FileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
