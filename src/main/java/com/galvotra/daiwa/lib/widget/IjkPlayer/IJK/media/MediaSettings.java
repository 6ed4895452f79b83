/*
 * Fixed playback settings read by MediaHelp. The player type is the ijk player, every boolean
 * option is off, and no pixel format is configured. Changing these return values changes which
 * branches createPlayer and playAudio take.
 */
package com.galvotra.daiwa.lib.widget.IjkPlayer.IJK.media;

public class MediaSettings {
    /**
     * Player type codes. createPlayer handles only the AndroidMediaPlayer and IjkMediaPlayer
     * values.
     */
    public static final  int      PV_PLAYER__Auto           = 0;
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final  int      PV_PLAYER__IjkMediaPlayer = 2;
    public static final int PV_PLAYER__IjkExoMediaPlayer = 3;

    public static int getPlayer() {
        return PV_PLAYER__IjkMediaPlayer;
    }
    public static boolean getUsingMediaCodec(){
        return false;
    }
    public static boolean getUsingMediaDataSource(){
        return false;
    }
    public static boolean getUsingMediaCodecAutoRotate(){
        return false;
    }
    public static boolean getMediaCodecHandleResolutionChange(){
        return false;
    }
    public static boolean getUsingOpenSLES(){
        return false;
    }
    public static String getPixelFormat(){
        return "";
    }

}
