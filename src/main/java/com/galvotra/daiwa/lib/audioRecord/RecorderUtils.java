/*
 * Pairs an AudioRecorder for capture with a single MediaPlayer for playback, plus static helpers
 * for time text and runtime permissions. loadAudio resets the player and prepares it from a URL or
 * a local file, remembering the path; startPlay reloads that path whenever the player is not
 * prepared, and stopPlay resets it so the next play reloads. Recording calls go straight to the
 * recorder, whose listener receives the finished file path. recordStatus is only stored and
 * returned; nothing here updates it from the recorder or player.
 */
package com.galvotra.daiwa.lib.audioRecord;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import dk.zenvenix.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音管理类
 */
public class RecorderUtils {
    public static final int AUDIO_DEFAULT = 0;
    public static final int AUDIO_RECORDING = 1;
    public static final int AUDIO_READY = 2;
    public static final int AUDIO_PLAYING = 3;

    /**日志标记**/
    private static final String LOG_TAG = "RecorderUtils";
    /**动态获取权限**/
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    /**录音操作类**/
    private final AudioRecorder recorder;
    /**
     * Created once in the constructor and never replaced, so playback calls after release() act on
     * a released player.
     */
    private final MediaPlayer audioPlayer;
    /**时长**/
    private int duration;
    /**音频播放器状态**/
    private boolean isPrepare;
    /**记录回放控件状态**/
    private int recordStatus;

    private String audioPath;

    public RecorderUtils(OnAudioProcessFinishListener onAudioProcessFinishListener, MediaPlayer.OnCompletionListener onCompletionListener){
        recorder = new AudioRecorder(onAudioProcessFinishListener);
        audioPlayer = new MediaPlayer();
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioPlayer.setOnCompletionListener(onCompletionListener);
    }

    public void loadAudio(String audioPath){
        // Cleared first so a failed load leaves startPlay unable to start playback.
        isPrepare = false;
        try {
            // reset returns the player to its idle state so setDataSource can be called again.
            audioPlayer.reset();
        } catch(Exception e){
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(audioPath)){
            try {
                // URLs go to setDataSource directly; any other string is treated as a file path
                // and passed as a file descriptor.
                if(StringUtils.isUrl(audioPath)){
                    audioPlayer.setDataSource(audioPath);
                    audioPlayer.prepare();
                    isPrepare = true;
                    duration = audioPlayer.getDuration();// 获取音频时间
                } else {
                    File file = new File(audioPath);
                    FileInputStream fis = new FileInputStream(file);
                    audioPlayer.setDataSource(fis.getFD());
                    audioPlayer.prepare();
                    isPrepare = true;
                    duration = audioPlayer.getDuration();// 获取音频时间
                }
            } catch (IOException e) {
                // An IOException leaves isPrepare false and duration at its previous value.
                e.printStackTrace();
            }
        }
        // The path is kept even when loading failed, so startPlay retries it.
        this.audioPath = audioPath;
    }

    public int getDuration(){
        return duration;
    }

    public void startPlay(){
        if(!isPrepare){
            loadAudio(audioPath);
        }
        if(isPrepare){
            audioPlayer.start();
        }
    }

    public void stopPlay(){
        // Only acts while playing; a paused or completed player keeps its prepared state.
        if(audioPlayer.isPlaying()){
            audioPlayer.stop();
            audioPlayer.reset();
            isPrepare = false;
        }
    }

    public boolean startRecord(){
        try {
            // False when already recording or when the device failed to initialise; a file error
            // is logged and also yields false.
            return recorder.start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void stopRecord(){
        recorder.stop();
    }

    public void release(){
        if(recorder != null){
            // Stops capture only; the MP3 file is still finished asynchronously by the encoder
            // thread.
            recorder.stop();
        }
        if(audioPlayer != null){
            audioPlayer.release();
        }
        duration = 0;
        isPrepare = false;
    }

    public int getRecordStatus(){
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus){
        this.recordStatus = recordStatus;
    }

    public String getAudioPath(){
        return audioPath;
    }

    /**
     * 根据毫秒获取时间
     */
    public static String getTimeString(int time) {
        // Example: 75500 ms is 75 s, giving 1 minute and 15 seconds, returned as 01:15; minutes
        // above 99 keep all their digits.
        int second = time / 1000;
        int minutes = second / 60;
        second = second % 60;
        String min = minutes + "";
        String sec = second + "";
        return (min.length() < 2 ? "0" + min : min) + ":"
                + (sec.length() < 2 ? "0" + sec : sec);
    }

    /**
     * 检查权限
     */
    public static boolean isPermission(Activity activity, int code) {
        // Only storage write and audio recording are checked; missing ones are requested together
        // under code and false is returned, so the caller must wait for the permission result.
        List<String> permissionList = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            ActivityCompat.requestPermissions(activity, permissions, code);
            return false;
        } else {
            return true;
        }
    }

    public static boolean onRequestPermissionsResult(@NonNull int[] grantResults){
        // An empty result array, as from a cancelled request, counts as granted.
        if(grantResults.length > 0){
            for(int result:grantResults){
                if(result != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }
        return true;
    }
}
