/*
 * Integer codes for how a task is uploaded, matched against task.getWay(): plain HTTP, object
 * storage or video.
 */
package com.galvotra.daiwa.upload.async;

public enum UploadWay {
    DEFAULT(0),
    OSS(1),
    VOD(2);

    private UploadWay(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private int value;
}
