/*
 * Encodes 16-bit PCM audio to MP3 through jump3r. One encoder and its settings live in static
 * fields that every method shares. init must run first to build and link the encoder modules and
 * fix the rates, channels, bitrate and quality. After that, encode is called for each block, flush
 * once to drain what is still buffered, and close last.
 */
package com.galvotra.daiwa.lib.utils;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * The native LAME encoder ("dkmp3lame") is replaced by jump3r, its pure-Java port, wired here without
 * javax.sound (which Android lacks).
 */
public class LameUtil {
    /**
     * Static, so only one encoding session exists at a time; calling init again replaces both
     * fields.
     */
    private static Lame lame;
    private static LameGlobalFlags flags;

    public static void init(int inSamplerate, int inChannel,
                                   int outSamplerate, int outBitrate, int quality) {
        lame = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        // Every module is constructed before any is linked, because the links are circular: bs and
        // vbr point at each other, and so do lame and p.
        lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        flags = lame.lame_init();
        flags.in_samplerate = inSamplerate;
        flags.num_channels = inChannel;
        flags.out_samplerate = outSamplerate;
        flags.brate = outBitrate;
        flags.quality = quality;
        // no ID3 tag: the tag module is not set up
        flags.write_id3tag_automatic = false;
        // Must follow all the flag assignments, since the encoder derives its internal setup from
        // the flags at this point.
        lame.lame_init_params(flags);
    }

    /**
     * Returns jump3r's result unchanged; in LAME's API that is the number of MP3 bytes written
     * into mp3buf from offset 0, or a negative error code. Both input arrays need at least samples
     * entries, and mono input still needs buffer_r.
     */
    public static int encode(short[] buffer_l, short[] buffer_r,
                                    int samples, byte[] mp3buf) {
        // jump3r takes the 16-bit samples scaled to the int range
        int[] left = new int[samples];
        int[] right = new int[samples];
        for (int i = 0; i < samples; i++) {
            // Shifting by 16 puts the sample in the top half of an int and keeps its sign: 1
            // becomes 65536, -1 becomes -65536, and 32767 becomes 2147418112.
            left[i] = buffer_l[i] << 16;
            right[i] = buffer_r[i] << 16;
        }
        return lame.lame_encode_buffer_int(flags, left, right, samples, mp3buf, 0, mp3buf.length);
    }

    /**
     * Call once after the last encode to write out the audio the encoder still holds; the returned
     * bytes belong at the end of the file too.
     */
    public static int flush(byte[] mp3buf) {
        return lame.lame_encode_flush(flags, mp3buf, 0, mp3buf.length);
    }

    /**
     * The static fields keep their objects afterwards, so init has to run again before any further
     * encoding.
     */
    public static void close() {
        lame.lame_close(flags);
    }
}
