/*
 * One video tile on a home-page video page: it shows the cover, duration, name and read count of
 * one experience item and plays the video when the cover area is tapped. setVideoInfo can be
 * called with null for unused slots. Only the cover area carries a click listener, so taps
 * elsewhere on the tile do nothing.
 */
package com.galvotra.daiwa.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.experience.parenting.ParentingExpUtils;
import com.galvotra.daiwa.lib.net.api2.AppApi;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.glide.GlideAttach;

/**
 * 主页精选视频
 */
public class MainPageVideoInfoView extends LinearLayout implements View.OnClickListener {

    private View coverInfo;

    private ImageView videoCover;

    private TextView videoLength;

    private TextView videoName;

    private TextView watchNum;

    private ExperienceResult.Data videoInfo;

    public MainPageVideoInfoView(Context context) {
        this(context, null);
    }

    public MainPageVideoInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageVideoInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverInfo = findViewById(R.id.main_page_video_cover_info);
        videoCover = (ImageView) findViewById(R.id.main_page_video_cover);
        watchNum = (TextView) findViewById(R.id.main_page_video_watch_num);
        videoLength = (TextView) findViewById(R.id.main_page_video_length);
        videoName = (TextView) findViewById(R.id.main_page_video_name);
        coverInfo.setOnClickListener(this);
    }

    public void setVideoInfo(ExperienceResult.Data videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so a partly filled page
            // keeps its layout.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            GlideAttach.loadVideoTransForm(getContext(), videoCover, videoInfo.getCover(), R.drawable.img_default_video_cover);
            // An empty duration shows the fixed placeholder "未知"; otherwise ParentingExpUtils
            // formats the raw vTime string.
            videoLength.setText(TextUtils.isEmpty(videoInfo.getvTime()) ? "未知" : ParentingExpUtils.getVideoLengthStr(videoInfo.getvTime()));
            videoName.setText(videoInfo.getName());
            // Concatenating with "" turns the count into text, so setText does not treat the int
            // as a string resource id.
            watchNum.setText("" + videoInfo.getReadCnt());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_page_video_cover_info) {
            // The play-count request is queued with a null callback, so its response is not
            // handled and playback starts without waiting for it.
            AppApi.appVideoPlayCnt(UserInfoUtils.getAccessToken(), videoInfo.getId()).enqueue(null);
            VideoActivity.startVideoActivity(getContext(), videoInfo.getName(), videoInfo.getVideo());
            UmengUtils.onEvent("home_video_play");
        }

    }

}
