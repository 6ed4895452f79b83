// Stand-in for the LiteAV players' engine.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Hands the URL to android.media.MediaPlayer, shows video in a TXCloudVideoView and reports begin,
 * progress, loading, resolution, end and error as LiteAV events.
 */
class Playback {

    interface Events {
        void onEvent(int event, Bundle param);
    }

    private final Context context;
    private final Events events;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView view;
    private MediaPlayer player;
    private SurfaceView surface;
    private boolean prepared;
    private boolean paused;
    private boolean mute;
    private int bufferedPercent;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                int duration = player.getDuration();
                Bundle param = new Bundle();
                param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, player.getCurrentPosition());
                param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, duration);
                param.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, duration * bufferedPercent / 100);
                events.onEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
                handler.postDelayed(this, 1000);
            }
        }
    };

    Playback(Context context, Events events) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.events = events;
    }

    void setView(TXCloudVideoView view) {
        this.view = view;
    }

    int start(String url) {
        stop(true);
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                if (!paused) {
                    m.start();
                }
                events.onEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                handler.post(progress);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                bufferedPercent = percent;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    events.onEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
                }
                return false;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                Bundle param = new Bundle();
                param.putInt("EVT_PARAM1", width);
                param.putInt("EVT_PARAM2", height);
                events.onEvent(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, param);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                handler.removeCallbacks(progress);
                events.onEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                handler.removeCallbacks(progress);
                // Every MediaPlayer failure, whatever its what and extra codes, is reported as
                // PLAY_ERR_NET_DISCONNECT here, while the LiteAV players raise different error
                // events for different failures.
                events.onEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, new Bundle());
                return true;
            }
        });
        try {
            mp.setDataSource(context, android.net.Uri.parse(url));
            applyMute();
            attachSurface(mp);
            mp.prepareAsync();
            return 0;
        } catch (Exception e) {
            stop(true);
            return -1;
        }
    }

    private void attachSurface(final MediaPlayer mp) {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        surface = new SurfaceView(view.getContext());
        view.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player == mp) {
                    mp.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player == mp) {
                    mp.setDisplay(null);
                }
            }
        });
    }

    void stop(boolean clearLastFrame) {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        paused = false;
        if (clearLastFrame && view != null && surface != null) {
            view.removeView(surface);
            surface = null;
        }
    }

    void pause() {
        paused = true;
        if (player != null && prepared) {
            player.pause();
        }
    }

    void resume() {
        paused = false;
        if (player != null && prepared) {
            player.start();
        }
    }

    void seek(float seconds) {
        if (player != null && prepared) {
            player.seekTo((int) (seconds * 1000));
        }
    }

    boolean isPlaying() {
        return player != null && !paused;
    }

    void setMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    private void applyMute() {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
