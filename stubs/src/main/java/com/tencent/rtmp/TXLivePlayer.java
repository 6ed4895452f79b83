// Stand-in for the LiteAV live player.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays the stream URL through android.media.MediaPlayer (protocols that MediaPlayer cannot open
 * end in PLAY_ERR_NET_DISCONNECT).
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_HLS = 3;

    private ITXLivePlayListener listener;
    private final Playback playback;

    public TXLivePlayer(Context context) {
        playback = new Playback(context, new Playback.Events() {
            @Override
            public void onEvent(int event, Bundle param) {
                if (listener != null) {
                    listener.onPlayEvent(event, param);
                }
            }
        });
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playback.setView(view);
    }

    /**
     * Ignored here, unlike LiteAV, which scales the picture by this mode.
     */
    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * playType is ignored here; LiteAV uses it to choose the stream protocol.
     */
    public int startPlay(String playUrl, int playType) {
        return playback.start(playUrl);
    }

    public int stopPlay(boolean clearLastFrame) {
        playback.stop(clearLastFrame);
        return 0;
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public void setMute(boolean mute) {
        playback.setMute(mute);
    }
}
