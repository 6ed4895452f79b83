/*
 * Integer codes for the feature an upload belongs to; FILE and FIRST_COMMENT both have value 3.
 */
package com.galvotra.daiwa.upload.async;

public enum Function {
    FIRST(1),
    TASK(2),
    FILE(3),
    FIRST_COMMENT(3),
    CHAT(4);

    private int value;

    Function(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
