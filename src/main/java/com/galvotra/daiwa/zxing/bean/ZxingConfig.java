/*
 * Carries the scanner's options as one Serializable object, so a caller can put it in an Intent
 * extra that CaptureActivity reads.
 */
package com.galvotra.daiwa.zxing.bean;

import java.io.Serializable;

/**
 * Scanner options a caller hands to CaptureActivity under "zxingConfig". Colours are resource ids.
 */
public class ZxingConfig implements Serializable {

    /**
     * Defaults to true, as does shake. Both are public and also have getters and setters.
     */
    public boolean playBeep = true;
    public boolean shake = true;
    public boolean fullScreenScan;
    /**
     * reactColor, frameLineColor and scanLineColor hold colour resource ids, not colour values.
     * CaptureActivity treats a reactColor of 0 as not set and then ignores all three.
     */
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public boolean isPlayBeep() {
        return playBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public int getReactColor() {
        return reactColor;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public int getFrameLineColor() {
        return frameLineColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public int getScanLineColor() {
        return scanLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
