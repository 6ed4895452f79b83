// Stand-in for the LiteAV on-demand player: plays the URL through android.media.MediaPlayer.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private ITXVodPlayListener listener;
    private final Playback playback;

    public TXVodPlayer(Context context) {
        playback = new Playback(context, new Playback.Events() {
            @Override
            public void onEvent(int event, Bundle param) {
                if (listener != null) {
                    listener.onPlayEvent(TXVodPlayer.this, event, param);
                }
            }
        });
    }

    public void setPlayerView(TXCloudVideoView view) {
        playback.setView(view);
    }

    /**
     * Ignored here, unlike LiteAV, which scales the picture by this mode.
     */
    public void setRenderMode(int mode) {
    }

    /**
     * Ignored here, unlike LiteAV, which rotates the picture by this angle.
     */
    public void setRenderRotation(int rotation) {
    }

    /** MediaPlayer picks its decoder itself. */
    public void enableHardwareDecode(boolean enable) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl) {
        return playback.start(playUrl);
    }

    public int stopPlay(boolean clearLastFrame) {
        playback.stop(clearLastFrame);
        return 0;
    }

    public void pause() {
        playback.pause();
    }

    public void resume() {
        playback.resume();
    }

    public void seek(float seconds) {
        playback.seek(seconds);
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }
}
