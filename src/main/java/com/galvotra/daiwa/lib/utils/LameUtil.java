package com.galvotra.daiwa.lib.utils;

public class LameUtil {
    static {
        // The native library must be loaded before any native method below is called.
        System.loadLibrary("dkmp3lame");
    }

    public static native void init(int inSamplerate, int inChannel,
                                   int outSamplerate, int outBitrate, int quality);

    public static native int encode(short[] buffer_l, short[] buffer_r,
                                    int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
