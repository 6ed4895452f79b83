// Stand-in for the LiteAV pusher settings (camera, encoder and pause image of a device that is not here).
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * The values are taken and not used.
 */
public class TXLivePushConfig {

    public void setTouchFocus(boolean touchFocus) {
    }

    public void setVideoResolution(int resolution) {
    }

    public void setVideoFPS(int fps) {
    }

    public void enableAEC(boolean enable) {
    }

    public void enableANS(boolean enable) {
    }

    public void enableAGC(boolean enable) {
    }

    public void setMaxVideoBitrate(int kbps) {
    }

    public void setMinVideoBitrate(int kbps) {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void setAutoAdjustBitrate(boolean enable) {
    }

    public void enableScreenCaptureAutoRotate(boolean enable) {
    }

    public void setConnectRetryInterval(int seconds) {
    }

    public void setVideoEncodeGop(int seconds) {
    }

    public void setPauseImg(Bitmap bitmap) {
    }

    public void setPauseImg(int time, int fps) {
    }

    public void setPauseFlag(int flag) {
    }

    public void setHomeOrientation(int orientation) {
    }
}
