// Stand-in for the LiteAV pusher (camera capture and RTMP stream, a device that is not here).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * It checks the push address and keeps the pushing/paused state the screens read; no frames are
 * sent.
 */
public class TXLivePusher {
    private ITXLivePushListener listener;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPushEvent(TXLiveConstants.PUSH_ERR_INVALID_ADDRESS, new Bundle());
                    }
                }
            });
            return -1;
        }
        pushing = true;
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
    }

    public void startScreenCapture() {
    }

    public void stopScreenCapture() {
    }

    public void setRenderRotation(int rotation) {
    }
}
