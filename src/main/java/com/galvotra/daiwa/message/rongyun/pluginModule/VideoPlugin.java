/*
 * Adds a small-video plugin to the chat extension. Tapping it captures the conversation type and
 * target id, then checks camera permission. If permission is granted, it opens
 * VideoRecorderActivity configured for a 5 to 60 second clip. Without permission it only asks for
 * it and returns, so the user has to tap again after granting.
 */
package com.galvotra.daiwa.message.rongyun.pluginModule;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoRecorderActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class VideoPlugin implements IPluginModule {
    private static final String LOG_TAG = "VideoPlugin";

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_video);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.small_video);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // The request uses code 235 and goes through the hosting activity, so the grant outcome
        // arrives in that activity's permission callback, not in this plugin.
        if (ContextCompat.checkSelfPermission(currentFragment.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(currentFragment.getActivity(), new String[]{Manifest.permission.CAMERA}, 235);
        } else {
            // Duration limits are given twice, as record duration and as video duration, both 5000
            // to 60000 ms, and the minimum crop length is also 5000 ms. Clipping is enabled,
            // recording starts on the back camera with flash off and beauty off, and encoding uses
            // hardware H.264 at 25 fps with a GOP of 5.
            AliyunSnapVideoParam mRecordVideoParam = new AliyunSnapVideoParam.Builder()
                    .setResolutionMode(3)
                    .setRatioMode(2)
                    .setRecordMode(0)
                    .setBeautyLevel(80)
                    .setBeautyStatus(false)
                    .setCameraType(CameraType.BACK)
                    .setFlashType(FlashType.OFF)
                    .setNeedClip(true)
                    .setMaxDuration(60 * 1000)
                    .setMinDuration(5 * 1000)
                    .setVideoQuality(VideoQuality.SD)
                    .setGop(5)
                    .setVideoBitrate(2000)
                    .setVideoCodec(VideoCodecs.H264_HARDWARE)
                    .setMinVideoDuration(5 * 1000)
                    .setMaxVideoDuration(60 * 1000)
                    .setMinCropDuration(5 * 1000)
                    .setFrameRate(25)
                    .build();
            // The recorder is started for a result from the hosting activity with request code 6,
            // so the result reaches that activity rather than this plugin.
            VideoRecorderActivity.startRecordForResult(currentFragment.getActivity(), true, 6, mRecordVideoParam);
        }
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
