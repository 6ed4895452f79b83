package com.galvotra.daiwa.lib.utils;

/**
 * Guards buttons against double taps: isFastClick() answers true for a tap that may go on, false
 * for one that follows the last accepted tap within MIN_DELAY.
 */
public class ClickUtils {

    private static final long MIN_DELAY = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_DELAY) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
