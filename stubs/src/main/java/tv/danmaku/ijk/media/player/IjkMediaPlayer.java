// Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg player, not here).
package tv.danmaku.ijk.media.player;

/**
 * Plays through android.media.MediaPlayer like AndroidMediaPlayer; ijk options and log level do
 * not apply to it.
 */
public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }
}
