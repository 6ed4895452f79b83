/*
 * Encodes recorded PCM samples to MP3 on a dedicated handler thread and writes the result to a
 * file. The recorder's reader thread queues copies of each read with addTask, and each periodic
 * position notification from AudioRecord, delivered on this thread's looper, encodes and writes
 * one queued chunk through LameUtil. start() must run before getStopHandler or sendStopMessage,
 * because the handler can only be built from the started looper. A stop message drains every
 * remaining chunk, flushes the encoder, reports the file path to the listener and quits the
 * looper, which ends the thread.
 */
package com.galvotra.daiwa.lib.audioRecord;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galvotra.daiwa.lib.utils.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 录音编码线程
 * 里面会进行pcm向mp3格式的编码
 */
public class AudioEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {

    /**
     * Only message code StopHandler acts on; messages with any other code are ignored.
     */
    private static final int PROCESS_STOP = 1; //结束录制
    /**
     * MP3 output buffer reused by every encode and by the final flush, touched only from callbacks
     * running on this thread's looper.
     */
    private byte[] buffer;
    private FileOutputStream fileOutputStream;
    private File file;
    private OnAudioProcessFinishListener onAudioProcessFinishListener;
    private StopHandler handler;


    private class Task {
        private short[] rawData;
        private int readSize;

        public Task(short[] data, int readSize) {
            // Cloned because the reader thread refills the same array on its next read; without
            // the copy a queued chunk could change before it is encoded.
            this.rawData = data.clone();
            this.readSize = readSize;
        }

        public short[] getData() {
            return rawData;
        }

        public int getReadSize() {
            return readSize;
        }
    }

    // 待处理任务
    private List<Task> tasks = Collections.synchronizedList(new ArrayList<Task>());

    public AudioEncodeThread(File file, int bufferSize, OnAudioProcessFinishListener onAudioProcessFinishListener) throws FileNotFoundException {
        super("AudioEncodeThread");
        this.file  = file;
        fileOutputStream = new FileOutputStream(file);
        // Output room is sized from the input chunk, e.g. bufferSize 3840 gives 7200 + 3840 * 2 *
        // 1.25 = 16800 bytes, cast down to an int.
        buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
        this.onAudioProcessFinishListener  = onAudioProcessFinishListener;
    }

    public synchronized void start() {
        super.start();
        // The looper exists only after super.start(), so the handler is created here; until then
        // check() makes sendStopMessage and getStopHandler throw.
        handler = new StopHandler(getLooper(), this);
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Each notification encodes at most one queued chunk; any backlog left when recording ends
        // is cleared by the stop message.
        processData();
    }

    /**
     * 添加数据
     */
    public void addTask(short[] rawData, int readSize) {
        tasks.add(new Task(rawData, readSize));
    }

    public void sendStopMessage() {
        check();
        handler.sendEmptyMessage(PROCESS_STOP);
    }


    public Handler getStopHandler() {
        check();
        return handler;
    }


    private void check() {
        if (handler == null) {
            throw new IllegalStateException();
        }
    }

    /**
     * 停止编码
     */
    private void flushAndRelease() {

        // Flush writes the encoder's remaining frames into the shared buffer and returns their
        // byte count.
        final int outputFlushResult = LameUtil.flush(buffer);
        if(outputFlushResult > 0) {
            try {
                fileOutputStream.write(buffer, 0, outputFlushResult);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                LameUtil.close();
            }
        }

    }

    private int processData() {
        if (tasks.size() > 0) {
            // Takes the oldest chunk so the file keeps capture order.
            Task task = tasks.remove(0);
            short[] buffer = task.getData();
            int readSize = task.getReadSize();
            // The same samples are passed as both channel inputs since capture is mono; the local
            // buffer shadows the field, so this.buffer is the MP3 output.
            int encodedSize = LameUtil.encode(buffer, buffer, readSize, this.buffer);
            if (encodedSize > 0) {
                try {
                    fileOutputStream.write(this.buffer, 0, encodedSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns the sample count consumed, or 0 when the queue was empty; the callers here
            // ignore the value.
            return readSize;
        }
        return 0;
    }

    /**
     * 停止处理
     * */
    private static class StopHandler extends Handler {

        private AudioEncodeThread encodeThread;

        public StopHandler(Looper looper, AudioEncodeThread encodeThread) {
            super(looper);
            this.encodeThread = encodeThread;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROCESS_STOP) {
                // Drops any other messages still queued on this handler before finishing.
                removeCallbacksAndMessages(null);
                // 完成剩下的工作
                while (!encodeThread.tasks.isEmpty()) {
                    encodeThread.processData();
                }
                // Flushed only after the queue is empty, so the final frames come after every
                // captured chunk.
                encodeThread.flushAndRelease();
                // The listener is called on this encoder thread, not on the thread that started or
                // stopped recording.
                encodeThread.onAudioProcessFinish(encodeThread.file.getPath());
                // Quitting the looper ends the HandlerThread for good, which is why AudioRecorder
                // builds a new one on every start.
                getLooper().quit();
            }
        }
    }

    private synchronized void onAudioProcessFinish(String audioPath){
        onAudioProcessFinishListener.onAudioProcessFinish(audioPath);
    }
}
