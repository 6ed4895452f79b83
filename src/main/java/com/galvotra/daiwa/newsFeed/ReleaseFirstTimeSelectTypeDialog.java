/*
 * Bottom-anchored dialog offering two ways to publish a post, with any tap dismissing it. "Normal"
 * opens ReleaseFirstTimeActivity directly. "Video" first looks for a saved draft under
 * "record_edit_save_video" in SharedPreferences and resumes it if hasContent accepts it; otherwise
 * it checks camera and microphone permissions and starts VideoRecorderActivity for a result. The
 * family, role and source fields come from the constructor and setters and must be set before the
 * user taps.
 */
package com.galvotra.daiwa.newsFeed;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoRecorderActivity;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.result.FirstResult;

import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.JsonUtils;

public class ReleaseFirstTimeSelectTypeDialog extends BaseDialog implements View.OnClickListener {

    private long familyId ;
    private String familyAvatar;
    private String familyNick;
    private boolean fromSelf = false;
    /**
     * When true, the recorder result is delivered to fragment, so setFromFragment must supply a
     * non-null fragment.
     */
    private boolean fromFragment = false;
    private int role ;
    /**
     * Used for permission checks and requests, and as the result target when fromFragment is
     * false.
     */
    private Activity activity;
    private Fragment fragment;
    /**
     * When set, a normal post first writes "main_family_from" = true to SharedPreferences.
     */
    private boolean isFromMain;

    public ReleaseFirstTimeSelectTypeDialog(Activity context, long familyId, String familyAvatar, String familyNick, boolean fromSelf, int role) {
        super(context, R.layout.dialog_release_first_time_select_type);
        this.activity = context;
        this.familyId = familyId;
        this.familyAvatar = familyAvatar;
        this.familyNick = familyNick;
        this.fromSelf = fromSelf;
        this.role = role;
        //对话框属性操作
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        // Only these two views are wired, and both are routed to onClick.
        findViewById(R.id.first_type_normal).setOnClickListener(this);
        findViewById(R.id.first_type_video).setOnClickListener(this);
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setFromMain(boolean fromMain) {
        isFromMain = fromMain;
    }

    public void setFromFragment(boolean fromFragment, Fragment fragment) {
        this.fromFragment = fromFragment;
        this.fragment = fragment;
    }


    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public void setFamilyAvatar(String familyAvatar) {
        this.familyAvatar = familyAvatar;
    }

    public void setFamilyNick(String familyNick) {
        this.familyNick = familyNick;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_type_normal:
                if(isFromMain) {
                    SharedPreferences.Editor edit = SPUtils.getEditor();
                    edit.putBoolean("main_family_from", true).apply();
                }
                ReleaseFirstTimeActivity.startReleaseFirstTimeActivity(getContext(),familyId, familyAvatar, familyNick,null,false, fromSelf,role);
                break;
            case R.id.first_type_video:
                // 先判断有没有缓存的视频没发
                String json = SPUtils.getSharedPreferences().getString("record_edit_save_video", "");
                // The parsed draft may be null; hasContent treats a null draft as having no
                // content.
                FirstResult firstResult = JsonUtils.fromJsonString(json, FirstResult.class);
                if(hasContent(firstResult)) {
                    // The draft's video is serialized and parsed back as FirstResult.Video, the
                    // same conversion hasContent uses. The true argument marks the launch as
                    // resuming a video draft.
                    FirstResult.Video video = JsonUtils.fromJsonString(JsonUtils.toJsonString(firstResult.getData().getVideo()), FirstResult.Video.class);
                    ReleaseFirstTimeActivity.startReleaseFirstTimeActivity(getContext(),familyId, familyAvatar, familyNick, video,true ,fromSelf,role);
                } else {
                    startEditActivity();
                }
                break;
        }
        // Runs after either choice, including when startEditActivity only asked for permissions.
        dismiss();
    }

    /**
     * Returns true when data exists and has any of these: non-empty content, a non-empty image
     * list, non-empty audio, or a video whose url is non-empty. Data with one image and nothing
     * else gives true; data with empty text, no images, no audio and no video gives false.
     */
    public boolean hasContent(FirstResult firstResult) {
        if(firstResult != null && firstResult.getData() != null
                && (!TextUtils.isEmpty(firstResult.getData().getContent())
                || (firstResult.getData().getImages() != null && !firstResult.getData().getImages().isEmpty())
                || !TextUtils.isEmpty(firstResult.getData().getAudio())
                || (firstResult.getData().getVideo() != null
                && !TextUtils.isEmpty(JsonUtils.fromJsonString(JsonUtils.toJsonString(firstResult.getData().getVideo()), FirstResult.Video.class).getUrl ())))) {
            return true;
        }
        return false;
    }

    /**
     * Needs both CAMERA and RECORD_AUDIO. If either is missing, both are requested with code 235
     * and nothing is recorded, so the user must pick "video" again after granting.
     */
    private void startEditActivity() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {

                AliyunSnapVideoParam mCommonRecordParam = new AliyunSnapVideoParam.Builder()
                        .setResolutionMode(3) // 分辨率
                        .setRatioMode(2) // 比例
                        .setRecordMode(0) // 录制模式
                        .setBeautyLevel(80) // 美颜等级
                        .setBeautyStatus(false) // 是否开启美颜
                        .setCameraType(CameraType.BACK) // 默认是前置还是后置
                        .setFlashType(FlashType.OFF) // 默认是闪光灯状态
                        .setNeedClip(true) // 是否需要支持裁剪
                        .setMaxDuration(5 * 60 * 1000)  // 设置拍摄最大时长
                        .setMinDuration(5 * 1000)  // 设置拍摄最小时长
                        .setVideoQuality(VideoQuality.SD) // 设置视频质量
                        .setGop(5)
                        .setVideoBitrate(2000)//设置视频码率
                        .setVideoCodec(VideoCodecs.H264_HARDWARE) // 设置视频压码方式
                        .setMinVideoDuration(5 * 1000) // 设置视频最小的录制时长
                        .setMaxVideoDuration(5 * 60 * 1000)//设置选择视频的最大时长
                        .setMinCropDuration(5 * 1000) // 设置裁剪模块的视频最小时长限制
                        .setFrameRate(25) // 设置视频帧率
                        .setCropMode(VideoDisplayMode.SCALE)// 设置裁剪的方式
                        .build();
                // The recording result comes back under request code 2344 to the fragment when
                // fromFragment is set, and to the activity otherwise.
                if (fromFragment) {
                    VideoRecorderActivity.startRecordForResultFragment(fragment, true,2344, mCommonRecordParam);
                } else {
                    VideoRecorderActivity.startRecordForResult(activity,true,2344, mCommonRecordParam);
                }
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},235);
            }

        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO},235);
        }
    }
}
