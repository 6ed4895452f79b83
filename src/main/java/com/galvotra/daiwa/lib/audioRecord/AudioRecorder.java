/*
 * Captures mono 16-bit microphone audio at 44100 Hz and hands it to an AudioEncodeThread that
 * writes an MP3 file. start() builds a fresh AudioRecord, encoder thread and file, then spawns a
 * reader thread that pulls chunks, queues them for encoding and updates an RMS volume; a Runnable
 * also posts that volume to the optional handler every 100 ms. stop() only clears isRecording and
 * the volume messages; the reader thread notices on its next loop, releases the AudioRecord and
 * sends the encoder its stop message, after which the listener gets the file path.
 */
package com.galvotra.daiwa.lib.audioRecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.LameUtil;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 录音器
 */
public class AudioRecorder {
    /**
     * Shared between the caller's thread and the reader thread as the capture loop's stop signal.
     */
    private boolean isRecording = false;

    private static final int DEFAULT_SOURCE = MediaRecorder.AudioSource.MIC;
    private static final int DEFAULT_SAMPLING_RATE = 44100;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Chunk granularity in frames: the buffer is rounded up to a multiple of it, and it is also
     * the position notification period.
     */
    private static final int FRAME_COUNT = 160;


    // 缓冲区字节大小
    private int bufferSize;
    /**
     * Latest RMS level, written by the reader thread and read by both the timer and the per-read
     * message.
     */
    private int volume;
    private short[] pcmBuffer; // 源数据

    private AudioRecord audioRecord; // 录音对象
    private Message onAudioSoundChangeMessage;
    private Handler onAudioSoundChangeHandler;
    private Runnable countdownTimer;
    /**
     * Message code for volume updates, carrying the level in arg1.
     */
    public static final int SOUND_CHANGE = 233;
    private File recordFile;
    private OnAudioProcessFinishListener onAudioProcessFinishListener;
    private AudioEncodeThread encodeThread;

    public AudioRecorder(OnAudioProcessFinishListener onAudioProcessFinishListener) {
        this.onAudioProcessFinishListener = onAudioProcessFinishListener;
        // The name is set when the recorder is built and renewed on every start(), so each
        // recording gets its own file.
        recordFile = new File(DwFileManager.getRecordAudioFile(), TimeStampUtils.timeStampToString("yyyy-MM-dd_HH:mm:ss", System.currentTimeMillis()) + ".mp3");
    }

    public void setOnAudioSoundChangeHandler(Handler onAudioSoundChangeHandler){
        this.onAudioSoundChangeHandler = onAudioSoundChangeHandler;
    }

    /**
     * 开始录音
     */
    public boolean start() throws FileNotFoundException {
        // A second start while recording is refused instead of opening another device.
        if (isRecording) {
            return false;
        }
        isRecording = true;

        initAudioRecorder();
        // Snapshots taken so the reader thread keeps working on this session's objects even if a
        // later start() replaces the fields.
        final AudioRecord localRecord = audioRecord;
        final AudioEncodeThread localEncoder = encodeThread;
        final short[] localBuffer = pcmBuffer;
        final int localSize = bufferSize;
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording(); // 开始录音
            // 获取平均音量
            if(onAudioSoundChangeHandler != null){
                // 定时发送当前音量
                if(countdownTimer == null){
                    // Created once and reused across starts; it reposts itself every 100 ms until
                    // stop() removes it.
                    countdownTimer = new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = SOUND_CHANGE;
                            message.arg1 = volume;
                            onAudioSoundChangeHandler.sendMessage(message);

                            onAudioSoundChangeHandler.postDelayed(this, 100);
                        }
                    };
                }
                onAudioSoundChangeHandler.postDelayed(countdownTimer, 100);
            }

            new Thread() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                    // The loop also ends once audioRecord has been swapped for another session's
                    // record or set to null.
                    while (isRecording && audioRecord == localRecord) {
                        // Blocks until data arrives and reuses one array for every read, which is
                        // safe only because addTask copies the samples.
                        int read = localRecord.read(localBuffer, 0, localSize);
                        if (read > 0) {
                            localEncoder.addTask(localBuffer, read);
                            calculateRealVolume(localBuffer, read);
                            if(onAudioSoundChangeHandler != null){
                                // The first message is built directly and later ones come from
                                // obtainMessage; either way one message goes out per successful
                                // read, alongside the 100 ms timer.
                                if(onAudioSoundChangeMessage == null){
                                    onAudioSoundChangeMessage = new Message();
                                    onAudioSoundChangeMessage.what = SOUND_CHANGE;
                                } else {
                                    onAudioSoundChangeMessage = onAudioSoundChangeHandler.obtainMessage();
                                }
                                onAudioSoundChangeMessage.arg1 = volume;
                                onAudioSoundChangeHandler.sendMessage(onAudioSoundChangeMessage);
                            }
                        }
                    }
                    localRecord.stop(); // 录音结束
                    localRecord.release();
                    // Clears the field only if no newer session has already replaced it.
                    if (audioRecord == localRecord) {
                        audioRecord = null;
                    }
                    // Sent after the record is stopped, so no more chunks are queued once the
                    // encoder starts draining.
                    localEncoder.sendStopMessage(); // 通知编码线程结束
                }

                /**
                 * 计算音量（均方根）
                 */
                private void calculateRealVolume(short[] buffer, int readSize) {
                    // RMS example: samples 3 and -4 give sum 25, mean 12.5 and volume (int) 3.53 =
                    // 3; each square is at most 32768 squared, which fits in an int.
                    double sum = 0;
                    for (int i = 0; i < readSize; i++) {
                        sum += buffer[i] * buffer[i];
                    }
                    // Guards the division; with no samples the volume keeps its previous value.
                    if (readSize > 0) {
                        double amplitude = sum / readSize;
                        volume = (int) Math.sqrt(amplitude);
                    }
                }
            }.start();
            return true;
        } else {
            // Reset so a later start() can try again.
            isRecording = false;
            PromptUtils.showToast("录音设备异常，请检查手机录音功能");
            return false;
        }
    }

    /**
     * 停止录音
     */
    public void stop() {
        // Does not block: the reader thread and encoder finish asynchronously, so the file path
        // only arrives through the listener.
        isRecording = false;
        if(onAudioSoundChangeHandler != null){
            onAudioSoundChangeHandler.removeCallbacks(countdownTimer);
            onAudioSoundChangeHandler.removeMessages(SOUND_CHANGE);
        }
    }

    public boolean isRecording(){
        return isRecording;
    }

    /**
     * 初始化AudioRecord
     */
    private void initAudioRecorder() throws FileNotFoundException {
        bufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);

        // 16位单声道，每帧2字节
        int bytesPerFrame = 2;
        // Rounds up to whole FRAME_COUNT chunks, e.g. 3584 bytes is 1792 frames, 1792 % 160 = 32,
        // so 128 frames are added for 1920 frames, or 3840 bytes.
        int frameSize = bufferSize / bytesPerFrame;
        if (frameSize % FRAME_COUNT != 0) {
            frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
            bufferSize = frameSize * bytesPerFrame;
        }

        audioRecord = new AudioRecord(DEFAULT_SOURCE, DEFAULT_SAMPLING_RATE,
                DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT, bufferSize);

        pcmBuffer = new short[bufferSize];

        // 初始化录音编码库
        LameUtil.init(DEFAULT_SAMPLING_RATE, 1, DEFAULT_SAMPLING_RATE, 32, 7);

        recordFile = new File(DwFileManager.getRecordAudioFile(), TimeStampUtils.timeStampToString("yyyy-MM-dd_HH:mm:ss", System.currentTimeMillis()) + ".mp3");
        // Opening the output stream in this constructor is what can throw FileNotFoundException
        // out of start().
        encodeThread = new AudioEncodeThread(recordFile, bufferSize, onAudioProcessFinishListener);

        // Must run before getStopHandler, which throws until the looper exists.
        encodeThread.start();
        // Position callbacks are delivered on the encoder's looper, so encoding runs off the
        // reader thread.
        audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getStopHandler());
        // One callback per 160 recorded frames, each driving one encode of a queued chunk.
        audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
    }

}
