/*
 * Each instance owns at most one VideoView: startVideo creates it inside surfaceContainer, and
 * release tears it down. The static playing field points at the instance that holds one, and
 * releaseAllVideos stops that instance before another starts. currentState goes from NORMAL to
 * PREPARING on a tap, then to PLAYING when prepared, and further taps move it between PLAYING and
 * PAUSE. Player callbacks set AUTO_COMPLETE or ERROR, and setUp or release resets it to NORMAL.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galvotra.daiwa.R;

/**
 * Video list player: a cover picture with a start button; a tap plays the URL with
 * android.media.MediaPlayer (through VideoView) in surface_container, a second tap pauses. One
 * player plays at a time.
 */
public class JCVideoPlayerStandard extends FrameLayout implements View.OnClickListener {
    /**
     * Values taken by currentState.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Shared by all instances; only release on that same instance clears it.
     */
    private static JCVideoPlayerStandard playing;

    public int currentState = CURRENT_STATE_NORMAL;
    public ImageView startButton;
    public ImageView thumbImageView;
    public TextView video_duration;
    public ViewGroup surfaceContainer;
    private VideoView videoView;
    private String url;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain surface_container, thumb, start and video_duration, or
        // the lookups below return null.
        LayoutInflater.from(context).inflate(R.layout.jc_layout_standard, this);
        surfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        startButton = (ImageView) findViewById(R.id.start);
        video_duration = (TextView) findViewById(R.id.video_duration);
        startButton.setOnClickListener(this);
    }

    /** Sets the video for the next start; screen and extra values are not used here. */
    public boolean setUp(String url, int screen, Object... objects) {
        // Releasing first stops any playback of the previous url before the new one is stored.
        release();
        this.url = url;
        return true;
    }

    @Override
    public void onClick(View v) {
        if (currentState == CURRENT_STATE_PLAYING) {
            videoView.pause();
            currentState = CURRENT_STATE_PAUSE;
        } else if (currentState == CURRENT_STATE_PAUSE) {
            videoView.start();
            currentState = CURRENT_STATE_PLAYING;
        } else if (url != null && currentState != CURRENT_STATE_PREPARING) {
            startVideo();
        }
    }

    private void startVideo() {
        // Stops the current player, possibly this one, so playing never refers to two instances.
        releaseAllVideos();
        playing = this;
        videoView = new VideoView(getContext());
        surfaceContainer.addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once the video is prepared, and the cover stays visible
                // until then.
                videoView.start();
                currentState = CURRENT_STATE_PLAYING;
                thumbImageView.setVisibility(GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The cover returns, but the VideoView stays in the container until release or the
                // next start.
                currentState = CURRENT_STATE_AUTO_COMPLETE;
                thumbImageView.setVisibility(VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                currentState = CURRENT_STATE_ERROR;
                thumbImageView.setVisibility(VISIBLE);
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener.
                return true;
            }
        });
        // State is set before setVideoPath, so taps during preparation hit the PREPARING guard in
        // onClick.
        currentState = CURRENT_STATE_PREPARING;
        videoView.setVideoPath(url);
    }

    /** Position in ms while playing or paused, else 0. */
    public int getCurrentPositionWhenPlaying() {
        if (videoView != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    /** Stops this player and shows its cover again. */
    public void release() {
        if (videoView != null) {
            // stopPlayback frees the MediaPlayer; removing the view and nulling the field let
            // startVideo build a fresh one.
            videoView.stopPlayback();
            surfaceContainer.removeView(videoView);
            videoView = null;
        }
        // Clears the static pointer only when it refers to this instance, so releasing an idle
        // player leaves the active one tracked.
        if (playing == this) {
            playing = null;
        }
        currentState = CURRENT_STATE_NORMAL;
        thumbImageView.setVisibility(VISIBLE);
    }

    /** Stops whichever player is playing. */
    public static void releaseAllVideos() {
        if (playing != null) {
            playing.release();
        }
    }
}
