/*
 * Shows a URL or a local file in a WebView and takes its title from the intent. It accepts the
 * "url"/"name" extras or, when "url" is absent, X5WebViewActivity's "mUrl"/"mTitle" extras. Back
 * steps through the page history before it closes the screen.
 */
package com.galvotra.filepickerlib.filepicker.file;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.filepickerlib.R;

/**
 * Shows a page or a file in a plain WebView. Extras: "url" (a web address or a local path) and
 * "name" for the title; X5WebViewActivity passes "mUrl" and "mTitle".
 */
public class CommonWebViewActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach the view. It is set in onCreate and used by onBackPressed.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        findViewById(R.id.id_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("name");
        // The fallback applies only when "url" is missing, and then the title also comes from
        // "mTitle", even if "name" was set.
        if (url == null) {
            url = getIntent().getStringExtra("mUrl");
            title = getIntent().getStringExtra("mTitle");
        }
        ((TextView) findViewById(R.id.id_title)).setText(title);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // With a WebViewClient set, links open inside this view instead of going to an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url.contains("://") ? url : "file://" + url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one, and closes the screen only when there
        // is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
