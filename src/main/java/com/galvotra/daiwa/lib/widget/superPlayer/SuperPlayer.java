/*
 * Wraps a VideoView with its MediaController under a translucent title and download bar, all built
 * in code, and turns MediaPlayer callbacks into this class's own listener interfaces. play stores
 * the URL and start position and hands the path to VideoView; the prepared callback then seeks and
 * starts. onPause and onResume save and restore the position, and onDestroy stops playback and
 * drops the connectivity receiver. The host must forward its lifecycle, back press and
 * configuration changes to the matching methods, because the view keeps its own state (position,
 * full flag, saved portrait height) between those calls.
 */
package com.galvotra.daiwa.lib.widget.superPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Video player view: plays a URL with android.media.MediaPlayer (through VideoView) and its
 * controller, with a top bar (title, download) and callbacks for prepared, info, error,
 * completion and network changes.
 */
public class SuperPlayer extends FrameLayout {
    private final VideoView videoView;
    private final LinearLayout topBar;
    private final TextView titleTv;
    private String url;
    /**
     * Milliseconds to seek to on prepare or resume; set by play and refreshed by onPause from the
     * player's current position.
     */
    private int position;
    private boolean live;
    private boolean full;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private Runnable completeListener;
    private OnNetChangeListener netChangeListener;
    private DownloadVideo downloadVideo;
    private BroadcastReceiver netReceiver;
    /**
     * True when the last onConfigurationChanged applied landscape sizing, so portraitHeight holds
     * the height to restore.
     */
    private boolean landscapeSized;
    private int portraitHeight;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // The video is added before the top bar so the FrameLayout draws the bar over the picture.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));
        topBar = new LinearLayout(context);
        topBar.setBackgroundColor(0x80000000);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setSingleLine(true);
        topBar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView downloadTv = new TextView(context);
        downloadTv.setText("下载");
        downloadTv.setTextColor(Color.WHITE);
        downloadTv.setPadding(24, 24, 24, 24);
        downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any play call, or with no DownloadVideo set, does nothing.
                if (downloadVideo != null && url != null) {
                    downloadVideo.downloadVideo(url);
                }
            }
        });
        topBar.addView(downloadTv);
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Position 0 means start from the beginning, and live streams are never seeked.
                if (position > 0 && !live) {
                    videoView.seekTo(position);
                }
                videoView.start();
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                // Returning false reports the info as not handled, so the listener only observes
                // it.
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError(what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener for it.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completeListener != null) {
                    completeListener.run();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setShowTopControl(boolean show) {
        topBar.setVisibility(show ? VISIBLE : GONE);
    }

    /** A live stream is not seekable, so a start position is ignored. */
    public void setLive(boolean live) {
        this.live = live;
    }

    /** Full mode fills the parent; otherwise the player keeps the height it was laid out with. */
    public void setFull(boolean full) {
        this.full = full;
        // Passing false only records the flag; onConfigurationChanged reads it to decide the
        // portrait height. With no layout params yet (not attached), nothing is resized.
        if (full && getLayoutParams() != null) {
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            requestLayout();
        }
    }

    /** 0 keeps the size the layout gives. */
    public void setPlayerWH(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view is attached there are no params, and the call is ignored.
        if (params == null) {
            return;
        }
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        setLayoutParams(params);
    }

    /** Watches connectivity while the player lives and reports it to the net listener. */
    public SuperPlayer setNetChangeListener(boolean watch) {
        // Registers once: a repeated true call or a false call leaves the current receiver
        // untouched; only onDestroy unregisters it.
        if (watch && netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reportNetwork();
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 a receiver registered at runtime needs an export flag; this one only
                // takes broadcasts from inside the app or the system.
                getContext().registerReceiver(netReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(netReceiver, filter);
            }
        }
        return this;
    }

    public SuperPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        this.netChangeListener = listener;
        return this;
    }

    public SuperPlayer onPrepared(OnPreparedListener listener) {
        this.preparedListener = listener;
        return this;
    }

    public SuperPlayer onComplete(Runnable listener) {
        this.completeListener = listener;
        return this;
    }

    public SuperPlayer onInfo(OnInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public SuperPlayer onError(OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public SuperPlayer setDownloadVideo(DownloadVideo downloadVideo) {
        this.downloadVideo = downloadVideo;
        return this;
    }

    public void play(String url) {
        play(url, 0);
    }

    /** Starts url at position (ms). */
    public void play(String url, int position) {
        this.url = url;
        this.position = position;
        // Playback does not start here; VideoView prepares asynchronously and the prepared
        // callback seeks to the stored position and starts.
        videoView.setVideoPath(url);
    }

    public void onResume() {
        // Without a URL there is nothing to resume. Example: paused at 42000 ms, onResume seeks to
        // 42000 and starts again.
        if (url != null && !videoView.isPlaying()) {
            if (position > 0 && !live) {
                videoView.seekTo(position);
            }
            videoView.start();
        }
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            // The position is saved only while playing, so a second onPause keeps the first saved
            // value.
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
        if (netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            // Cleared so a later setNetChangeListener(true) can register a new receiver.
            netReceiver = null;
        }
    }

    /** Leaves landscape first; true when the back press was used for that. */
    public boolean onBackPressed() {
        // Only an Activity context can change orientation; otherwise the host handles back itself.
        if (getContext() instanceof Activity
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /** In landscape the player fills the screen; in portrait it goes back to its full setting. */
    public void onConfigurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The portrait height is saved only on the first landscape change, so repeated landscape
        // events keep the original value.
        if (landscape && !landscapeSized) {
            portraitHeight = params.height;
        }
        // Example: a 600 px portrait player turned to landscape saves 600 and fills the parent;
        // back in portrait with full false it returns to 600, and with full true it keeps
        // MATCH_PARENT.
        if (landscape || full) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (landscapeSized) {
            params.height = portraitHeight;
        }
        landscapeSized = landscape;
        setLayoutParams(params);
    }

    private void reportNetwork() {
        if (netChangeListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Checks run in order: no active network, a network that is not connected, Wi-Fi, and then
        // every other connected type, which is reported as mobile.
        if (info == null) {
            netChangeListener.onNoAvailable();
        } else if (!info.isConnected()) {
            netChangeListener.onDisConnect();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netChangeListener.onWifi();
        } else {
            netChangeListener.onMobile();
        }
    }

    /**
     * Receives exactly one of the four calls for each connectivity broadcast.
     */
    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface DownloadVideo {
        void downloadVideo(String videoUrl);
    }
}
