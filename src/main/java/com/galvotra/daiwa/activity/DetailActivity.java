/*
 * Shows an HTML string passed in the "detail" extra inside a WebView with JavaScript enabled. The
 * back button first steps back through pages visited inside the WebView and closes the screen only
 * when no history is left. The right-hand button opens VideoActivity with the "video_url" and
 * "video_title" extras, or shows a toast when no video URL was passed.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    private String detail;
    private WebView mDetail;
    private String videoUrl;
    private String videoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_home_task_video_icon);

        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_btn).setOnClickListener(this);
        detail = getIntent().getStringExtra("detail");
        videoUrl = getIntent().getStringExtra("video_url");
        videoTitle = getIntent().getStringExtra("video_title");

        mDetail = (WebView) findViewById(R.id.detail);

        mDetail.getSettings().setJavaScriptEnabled(true);
        mDetail.getSettings().setLoadWithOverviewMode(true);
        mDetail.setHorizontalScrollBarEnabled(false);
        mDetail.setVerticalScrollBarEnabled(false);
        // The content is loaded as inline HTML with a null base URL, so the WebView falls back to
        // about:blank and relative links in it have nothing to resolve against.
        mDetail.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
        mDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                if (mDetail.canGoBack()) {
                    mDetail.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.id_right_btn:
                // isEmpty treats both a missing extra and an empty string as having no video.
                if (TextUtils.isEmpty(videoUrl)) {
                    PromptUtils.showToast(R.string.task_not_have_video);
                } else {
                    Intent intent = new Intent(this, VideoActivity.class);
                    intent.putExtra("video_url", videoUrl);
                    intent.putExtra("video_title", videoTitle);
                    startActivity(intent);
                }
                break;
        }
    }
}
