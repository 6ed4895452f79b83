/*
 * Keeps one shared media player behind a singleton and drives it through a small state machine for
 * audio playback. Callers set a URI, register any listeners, then call playAudio. playAudio
 * releases the previous player, requests audio focus, builds a player through createPlayer from
 * MediaSettings, sets the data source and prepares asynchronously. Internal listeners wrap every
 * player callback: they update mCurrentState and mTargetState, then forward to the caller's
 * listener, so caller listeners carry over when the player is rebuilt. Playback starts in the
 * prepared callback when the target is PLAYING, and release or stopPlayback free the player and
 * give up audio focus.
 */
package com.galvotra.daiwa.lib.widget.IjkPlayer.IJK.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galvotra.daiwa.lib.base.BaseApplication;

import dk.zenvenix.utils.LogUtils;

import java.io.File;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class MediaHelp {

    /**
     * Created lazily in getInstance and dropped by clear. All fields below belong to this one
     * instance.
     */
    private static MediaHelp mInstance = null;
    private static final String LOG_TAG = "MediaHelp";
    /**
     * The live player. It is null before the first play and after release or stopPlayback, and
     * createPlayer can also leave it null.
     */
    private IMediaPlayer iMediaPlayer;
    /**
     * mCurrentState follows what the player is actually doing. mTargetState records what was asked
     * for, so that mPreparedListener can start playback once preparation ends. Both hold the
     * STATE_ constants below.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private Uri mUri;
    /**
     * Kept so that release and stopPlayback abandon focus with the same listener that playAudio
     * used to request it.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;


    private MediaHelp() {
    }

    public static MediaHelp getInstance() {
        // Locking on the class makes concurrent first calls create only one instance.
        synchronized (MediaHelp.class) {
            if (mInstance == null) {
                mInstance = new MediaHelp();
            }
            return mInstance;
        }
    }

    // all possible internal states
    private static final int STATE_ERROR              = -1;
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Caller-supplied listeners, set through the setters further down. Any of them may be null,
     * and every wrapper checks before forwarding.
     */
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener;

    private IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                }
            };

    /**
     * Marks the player PREPARED and notifies the caller. It then starts playback only if playAudio
     * set the target to PLAYING. Because the ijk player is configured with start-on-prepared off,
     * this is where playback actually begins.
     */
    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(iMediaPlayer);
            }
            if (mTargetState == STATE_PLAYING && iMediaPlayer != null) {
                iMediaPlayer.start();
                mCurrentState = STATE_PLAYING;
            }
        }
    };

    /**
     * Registers the internal wrappers on the new player, not the caller's listeners. playAudio
     * calls this after setting the data source and before prepareAsync, so the prepared callback
     * is already in place when preparation finishes.
     */
    private void setListener() {
        iMediaPlayer.setOnPreparedListener(mPreparedListener);
        iMediaPlayer.setOnCompletionListener(mCompletionListener);
        iMediaPlayer.setOnErrorListener(mErrorListener);
        iMediaPlayer.setOnInfoListener(mInfoListener);
        iMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        iMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        iMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangeListener);
    }

    /**
     * Completion moves both states to PLAYBACK_COMPLETED, which isInPlaybackState still counts as
     * a playback state.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener =
            new IMediaPlayer.OnCompletionListener() {
                public void onCompletion(IMediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState  = STATE_PLAYBACK_COMPLETED;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(iMediaPlayer);
                    }

                }
            };

    /**
     * Logs the new width, height and sample aspect ratio, then forwards the mp argument unchanged.
     */
    private IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangeListener
            = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            LogUtils.d(LOG_TAG, "VIDEO SIZE CHANGE:" + width + "~" + height + "~" + sar_num + "~" + sar_den);
            if (mOnVideoSizeChangeListener != null) {
                mOnVideoSizeChangeListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            }
        }
    };


    /**
     * Forwards to the caller first and only then logs the known info codes. It returns true
     * whatever the caller's listener returns.
     */
    private IMediaPlayer.OnInfoListener mInfoListener =
            new IMediaPlayer.OnInfoListener() {
                public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {

                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(mp, arg1, arg2);
                    }
                    switch (arg1) {
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_BUFFERING_START:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_BUFFERING_END:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                            break;
                        case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_METADATA_UPDATE:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                            break;
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                            break;
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            LogUtils.d(LOG_TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            };

    /**
     * Both states become ERROR, so isInPlaybackState stays false until the next playAudio. The
     * caller is notified, but its return value has no effect and true is always returned.
     */
    private IMediaPlayer.OnErrorListener mErrorListener =
            new IMediaPlayer.OnErrorListener() {
                public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                    LogUtils.d(LOG_TAG, "Error: " + framework_err + "," + impl_err);
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;

                    if (mOnErrorListener != null) {
                        if (mOnErrorListener.onError(iMediaPlayer, framework_err, impl_err)) {
                        }
                    }
                    return true;
                }
            };

    /**
     * Logs each buffering percentage and then forwards it with the current player.
     */
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    LogUtils.d(LOG_TAG, "Error: percent:" + percent);

                    if (mOnBufferingUpdateListener != null) {
                        mOnBufferingUpdateListener.onBufferingUpdate(iMediaPlayer, percent);
                    }

                }
            };

    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener =
            new IMediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(IMediaPlayer mp) {
                    if (mOnSeekCompleteListener != null)
                        mOnSeekCompleteListener.onSeekComplete(iMediaPlayer);
                }
            };


    /**
     * True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, and only while a player
     * exists.
     */
    private boolean isInPlaybackState() {
        return (iMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    //创建媒体播放器
    public void createPlayer() {
        // MediaSettings.getPlayer returns PV_PLAYER__IjkMediaPlayer, so the ijk branch is the one
        // taken. The Auto and Exo codes match no case and would leave iMediaPlayer unchanged.
        int playerType = MediaSettings.getPlayer();

        switch (playerType) {
            case MediaSettings.PV_PLAYER__AndroidMediaPlayer:
                AndroidMediaPlayer androidMediaPlayer = new AndroidMediaPlayer();
                iMediaPlayer = androidMediaPlayer;
                break;

            case MediaSettings.PV_PLAYER__IjkMediaPlayer:
                // With no URI set, no ijk player is built and iMediaPlayer is set to null, which
                // makes the next call in playAudio throw into its catch.
                IjkMediaPlayer ijkMediaPlayer = null;
                if (mUri != null) {
                    ijkMediaPlayer = new IjkMediaPlayer();
                    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);

                    // With the MediaSettings values shown, every flag is false, so this resolves
                    // to mediacodec 0 and opensles 0.
                    if (MediaSettings.getUsingMediaCodec()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                        if (MediaSettings.getUsingMediaCodecAutoRotate()) {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                        }

                        if (MediaSettings.getMediaCodecHandleResolutionChange()) {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                        }
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                    }

                    if (MediaSettings.getUsingOpenSLES()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    }

                    String pixelFormat = MediaSettings.getPixelFormat();
                    // A null or empty format falls back to SDL_FCC_RV32; any other string is
                    // passed through as the overlay format.
                    if (TextUtils.isEmpty(pixelFormat)) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
                    }
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                    // Stops ijk from starting on its own after prepare, which leaves the start
                    // decision to mPreparedListener and mTargetState.
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                }
                iMediaPlayer = ijkMediaPlayer;
                break;
        }
    }

    public void setVideoUri(String uri) {
        setVideoUri(Uri.parse(uri));
    }

    /**
     * Only stores the URI. It takes effect on the next playAudio, not on a player that is already
     * running.
     */
    public void setVideoUri(Uri uri) {
        mUri = uri;
    }

    /**
     * Does nothing when no URI is set. The focus listener may be null; it is stored so that
     * release can abandon focus with it later.
     */
    public void playAudio(@Nullable AudioManager.OnAudioFocusChangeListener listener) {
        if (mUri != null) {
            // Has to run before mAudioFocusListener is replaced on the next line, so that the
            // previous focus request is abandoned with its own listener. Passing false keeps
            // mTargetState.
            release(false);
            mAudioFocusListener = listener;
            AudioManager am = (AudioManager) BaseApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            try {
                createPlayer();
                iMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                String scheme = mUri.getScheme();
                // The MediaDataSource path needs API 23, the setting turned on, and a file or
                // schemeless URI. getUsingMediaDataSource returns false, so with the shown
                // settings the content-resolver call on API 14 and above is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MediaSettings.getUsingMediaDataSource() &&
                        (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                    IMediaDataSource dataSource = new FileMediaDataSource(new File(mUri.toString()));
                    iMediaPlayer.setDataSource(dataSource);
                } else if (Build.VERSION.SDK_INT >= 14) {
                    iMediaPlayer.setDataSource(BaseApplication.getAppContext(), mUri, null);
                } else {
                    iMediaPlayer.setDataSource(mUri.toString());
                }
                setListener();
                // prepareAsync returns at once. Because the state is set to PREPARING right after
                // it, the isInPlaybackState check below is false on this path, and start happens
                // later in mPreparedListener.
                iMediaPlayer.prepareAsync();
                mCurrentState = STATE_PREPARING;
                if (isInPlaybackState()) {
                    iMediaPlayer.start();
                    mCurrentState = STATE_PLAYING;
                }
                mTargetState = STATE_PLAYING;
            } catch (Exception e) {
                // Any exception while creating or configuring the player, including one caused by
                // a null player, sets both states to ERROR. The exception is logged and not
                // rethrown.
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                LogUtils.e(LOG_TAG, "PLAY AUDIO ERROE!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the current player while keeping mTargetState; it does not create or start a new
     * one.
     */
    public void playVideo() {
        if (mUri != null) {
            release(false);
        }
    }

    /***
     *
     * 停止播放并释放相关的资源。
     * cleartargetstate：是否同时清除mTargetState
     */
    public void release(boolean cleartargetstate) {
        // With no player, nothing happens, and that includes not abandoning audio focus. Otherwise
        // reset runs before release, the helper returns to IDLE, and focus is abandoned with the
        // stored listener.
        if (iMediaPlayer != null) {
            iMediaPlayer.reset();
            iMediaPlayer.release();
            iMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) BaseApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * Works like release(true) except that it calls stop instead of reset, and both states always
     * return to IDLE.
     */
    public void stopPlayback() {
        if (iMediaPlayer != null) {
            iMediaPlayer.stop();
            iMediaPlayer.release();
            iMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            AudioManager am = (AudioManager) BaseApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(mAudioFocusListener);
        }
    }

    //播放结束事件监听器
    public void setCompletionListener(IMediaPlayer.OnCompletionListener completion) {
        // The wrappers read this field when each callback fires, so it can be set before or after
        // playAudio. Passing null stops forwarding.
        mOnCompletionListener = completion;
    }

    //设置预加载监听
    public void setPreparedListener(IMediaPlayer.OnPreparedListener preparedL) {
        mOnPreparedListener = preparedL;
    }

    //绑定播放错误监听
    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorL) {
        mOnErrorListener = errorL;
    }

    //绑定媒体文件信息获取监听
    public void setOnInfoListener(IMediaPlayer.OnInfoListener infoL) {
        mOnInfoListener = infoL;
    }

    //绑定视频尺寸发生改变监听
    public void setmVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener videoSizeChangeListener) {
        mOnVideoSizeChangeListener = videoSizeChangeListener;
    }

    //绑定缓冲监听
    public void setmBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        mOnBufferingUpdateListener = bufferingUpdateListener;
    }

    //绑定seek操作完成监听
    public void setmSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        mOnSeekCompleteListener = seekCompleteListener;
    }

    public void clear() {
        // Only nulls the singleton, so the next getInstance builds a fresh helper in the IDLE
        // state. This instance's player and audio focus are not touched, so release or
        // stopPlayback has to be called on it first to free them.
        mInstance = null;
    }
}
