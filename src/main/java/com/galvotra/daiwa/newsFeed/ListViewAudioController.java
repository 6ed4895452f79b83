/*
 * Plays one audio clip at a time for rows of a list or grid and reports each row's state changes
 * and playback progress. Two fields, loadingPosition and playingPosition, hold the active row,
 * with -1 meaning none. Remote URLs are prepared asynchronously and move from loading to playing
 * in onPrepared or onSeekComplete, while local files are prepared synchronously and play at once.
 * As a Handler, it posts message 1 to itself to poll the player's position every 50 ms while a row
 * plays; call onStop when the screen stops and onDestroy last.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * ListView 或者 GridView 播放音频类
 */
public class ListViewAudioController extends Handler implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
    private int playingPosition = -1;

    private int loadingPosition = -1;
    /**
     * Start offset in milliseconds to apply once the asynchronous prepare finishes; 0 means play
     * from the beginning.
     */
    private int loadingSeek;

    /**
     * Set on each click and checked by the prepare and seek callbacks, which act only for remote
     * clips.
     */
    private boolean isAudioUrl = false;

    private MediaPlayer audioPlayer;

    private AudioStatusChangeListener audioStatusChangeListener;

    private Activity activity;

    public ListViewAudioController(Activity activity, AudioStatusChangeListener audioStatusChangeListener) {
        super();
        this.activity = activity;
        this.audioStatusChangeListener = audioStatusChangeListener;
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer.setOnCompletionListener(this);
        audioPlayer.setOnPreparedListener(this);
        audioPlayer.setOnSeekCompleteListener(this);
        audioPlayer.setOnErrorListener(this);
    }

    public void onStop() {
        if (playingPosition != -1) {
            stopPlaying();
        }
        if (loadingPosition != -1) {
            stopLoading();
        }
    }

    /**
     * Releases the player when the screen is destroyed; the controller is not used afterwards.
     */
    public void onDestroy() {
        audioPlayer.release();
    }

    public boolean isLoadingItem(int position) {
        return position == loadingPosition;
    }

    public boolean isPlayingItem(int position) {
        return position == playingPosition;
    }

    public void operateClick(int position, String audioUrl, int seekTime) {
        // Previous positions are captured before stopping clears them, so a click on the active
        // row only stops it, acting as a toggle.
        int loadingPosition = this.loadingPosition;
        int playingPosition = this.playingPosition;
        if (this.loadingPosition != -1) {
            stopLoading();
        } else if (this.playingPosition != -1) {
            stopPlaying();
        }
        try {
            if (position != loadingPosition && position != playingPosition) {
                isAudioUrl = StringUtils.isUrl(audioUrl);
                if (isAudioUrl) {
                    audioPlayer.setDataSource(audioUrl);
                    startLoading(position,seekTime);
                } else {
                    File file = new File(audioUrl);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    audioPlayer.reset();
                    audioPlayer.setDataSource(fileInputStream.getFD());
                    // prepare blocks the calling thread until the local file is ready.
                    audioPlayer.prepare();
                    audioPlayer.start();
                    audioPlayer.seekTo(seekTime);
                    // Keeps the screen on while audio plays; stopPlaying and onCompletion clear
                    // the flag.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    startPlaying(position);
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void seek(int position,int seekTime,String audioUrl) {
        if (playingPosition == position) {
            audioPlayer.seekTo(seekTime);
            // A remote row is moved back to loading, so onSeekComplete calls startPlaying again
            // and restarts progress polling.
            if (isAudioUrl) {
                playingPosition = -1;
                loadingPosition = position;
            } else {
                sendEmptyMessage(1);
            }
        } else if (loadingPosition == position) {
            // A row that is still loading restarts its asynchronous prepare from the given URL.
            try {
                audioPlayer.reset();
                audioPlayer.setDataSource(audioUrl);
                audioPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopLoading() {
        if (loadingPosition != -1) {
            audioPlayer.reset();
            int position = loadingPosition;
            loadingPosition = -1;
            if (audioStatusChangeListener != null) {
                audioStatusChangeListener.audioStatusChange(position);
            }
        }
    }

    private void stopPlaying() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isAudioUrl = false;
        audioPlayer.stop();
        audioPlayer.reset();
        removeMessages(1);
        int position = playingPosition;
        // The listener is told only when a row was actually playing.
        if (playingPosition != -1) {
            playingPosition = -1;
            if (audioStatusChangeListener != null) {
                audioStatusChangeListener.audioStatusChange(position);
            }
        }
    }

    private void startLoading(int position, int seekTime) {
        loadingSeek=seekTime;

        loadingPosition=position;
        playingPosition = -1;
        if (audioStatusChangeListener != null) {
            // The row is reported with loadingPosition already set, so isLoadingItem returns true
            // when the listener redraws.
            audioStatusChangeListener.audioStatusChange(position);
        }
        audioPlayer.prepareAsync();
    }

    private void startPlaying(int position) {

        playingPosition=position;
        loadingPosition = -1;

        if (audioStatusChangeListener != null) {
            audioStatusChangeListener.audioStatusChange(playingPosition);
        }
        sendEmptyMessage(1);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Polling stops by itself once playingPosition becomes -1, and removeMessages drops
            // any poll already queued.
            if (audioPlayer != null && playingPosition != -1) {
                int seekMax = audioPlayer.getCurrentPosition();
                if (audioStatusChangeListener != null) {
                    audioStatusChangeListener.audioProgressChange(playingPosition, seekMax);
                }
                sendEmptyMessageDelayed(1, 50);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mp.reset();
        int position = playingPosition;
        removeMessages(1);
        if (playingPosition != -1) {
            playingPosition = -1;
            if (audioStatusChangeListener != null) {
                // The finished row is reported as progress 0 rather than through
                // audioStatusChange.
                audioStatusChangeListener.audioProgressChange(position, 0);
            }
        }
        loadingSeek = 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onStop();
        PromptUtils.showToast("播放失败");
        // Returning false makes MediaPlayer also call onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isAudioUrl && loadingPosition != -1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mp.start();
            // With a start offset, the row becomes playing only after the seek completes, in
            // onSeekComplete; otherwise it becomes playing at once.
            if (loadingSeek != 0) {
                mp.seekTo(loadingSeek);
            } else {
                startPlaying(loadingPosition);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (isAudioUrl && loadingPosition != -1) {
            startPlaying(loadingPosition);
        }
    }



    public interface AudioStatusChangeListener {
        void audioStatusChange(int position);
        void audioProgressChange(int position, int progress);
    }
}
