/*
 * Recording screen. The caller passes an AliyunSnapVideoParam, from which onCreate derives the
 * frame size and builds the recorder. The first tap on the record button starts a new file. A
 * later tap either refuses a clip under the minimum length or ends it, and a once-a-second handler
 * tick updates the elapsed time and ends the take at the maximum. finishRecord stops the recorder,
 * writes a cover image beside the clip and returns both as a MediaInfo, or cancels if that fails.
 */
package com.galvotra.daiwa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aliyun.svideo.recorder.VideoRecorder;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.videoSelector.MediaInfo;

import java.io.File;
import java.io.IOException;

/**
 * Records a short video between the minimum and maximum length of the given parameters and
 * answers RESULT_OK with the clip as "mediaInfo".
 */
public class VideoRecorderActivity extends BaseActivity implements View.OnClickListener, Runnable {

    private AliyunSnapVideoParam param;
    private VideoRecorder recorder;
    private Button recordButton;
    private TextView timeView;
    private final Handler handler = new Handler();
    private File videoFile;
    private int width;
    private int height;

    /**
     * Both starters build the same intent, and the result arrives in the caller's onActivityResult
     * under requestCode.
     */
    public static void startRecordForResult(Activity activity, boolean needClip, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(buildIntent(activity, needClip, param), requestCode);
    }

    public static void startRecordForResultFragment(Fragment fragment, boolean needClip, int requestCode, AliyunSnapVideoParam param) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), needClip, param), requestCode);
    }

    private static Intent buildIntent(Activity activity, boolean needClip, AliyunSnapVideoParam param) {
        return new Intent(activity, VideoRecorderActivity.class).putExtra("needClip", needClip).putExtra("param", param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        param = (AliyunSnapVideoParam) getIntent().getSerializableExtra("param");
        // Without a param the builder's defaults are used, so later reads of the durations and
        // modes never see null.
        if (param == null) {
            param = new AliyunSnapVideoParam.Builder().build();
        }
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        timeView = findViewById(R.id.video_recorder_time);
        recordButton = findViewById(R.id.video_recorder_record);
        recordButton.setOnClickListener(this);
        // Ratio mode 0 is 1:1, 1 is 3:4, any other 9:16; the width follows the resolution mode.
        width = new int[]{360, 480, 540, 720}[Math.max(0, Math.min(3, param.getResolutionMode()))];
        // Example: resolution mode 2 gives width 540. Ratio 1 then gives height 720, and ratio 2
        // gives 960. Out-of-range resolution modes are first clamped to 0..3.
        height = param.getRatioMode() == 0 ? width : param.getRatioMode() == 1 ? width * 4 / 3 : width * 16 / 9;
        recorder = new VideoRecorder(width, height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending tick is removed so run never touches the views or the recorder after
        // destroy.
        handler.removeCallbacks(this);
        if (recorder.isRecording()) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // The unfinished clip is discarded with the activity.
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.video_recorder_record:
                if (!recorder.isRecording()) {
                    // Each take goes to a new file in the app's external video folder, named by
                    // the current time.
                    videoFile = new File(getExternalFilesDir("video"), System.currentTimeMillis() + ".mp4");
                    recorder.start(videoFile);
                    recordButton.setText(R.string.feed_finish_record);
                    // The first tick comes one second after start, and run then reschedules
                    // itself.
                    handler.postDelayed(this, 1000);
                } else if (recorder.getDuration() < param.getMinDuration()) {
                    PromptUtils.showToast(R.string.feed_record_too_short);
                } else {
                    finishRecord();
                }
                break;
        }
    }

    /**
     * Ticks the shown time once a second and stops at the maximum length.
     */
    @Override
    public void run() {
        // Example: a duration of 75000 gives 75 seconds, shown as 01:15.
        long seconds = recorder.getDuration() / 1000;
        timeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        // A maximum of zero or less means no limit, so the tick keeps running until the user
        // stops.
        if (param.getMaxDuration() > 0 && recorder.getDuration() >= param.getMaxDuration()) {
            finishRecord();
        } else {
            handler.postDelayed(this, 1000);
        }
    }

    private void finishRecord() {
        // Stopping the tick first keeps run from calling finishRecord a second time.
        handler.removeCallbacks(this);
        try {
            MediaInfo info = new MediaInfo();
            info.duration = (int) recorder.stop();
            File cover = new File(videoFile.getParentFile(), videoFile.getName() + ".jpg");
            recorder.writeCover(cover);
            info.filePath = videoFile.getAbsolutePath();
            info.fileUri = Uri.fromFile(videoFile).toString();
            info.thumbnailPath = cover.getAbsolutePath();
            info.thumbnailUri = Uri.fromFile(cover).toString();
            info.width = width;
            info.height = height;
            info.mimeType = "video/mp4";
            info.addTime = System.currentTimeMillis();
            info.title = videoFile.getName();
            // The id is the add time in whole seconds.
            info.id = (int) (info.addTime / 1000);
            setResult(RESULT_OK, new Intent().putExtra("mediaInfo", info));
        } catch (IOException e) {
            // An IOException from stopping or writing the cover returns RESULT_CANCELED. The
            // activity closes either way.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
