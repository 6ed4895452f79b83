/*
 * Callback that receives the path of a finished MP3 recording, invoked on the encoder thread.
 */
package com.galvotra.daiwa.lib.audioRecord;

public interface OnAudioProcessFinishListener {
    void onAudioProcessFinish(String audioPath);
}
