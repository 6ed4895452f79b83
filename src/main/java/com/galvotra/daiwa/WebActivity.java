/*
 * Hosts a WebView with JavaScript and DOM storage on and loads the "web_url" extra if one is
 * present. The title is replaced with the page's own title once one arrives. Back, from either the
 * key or the return arrow, steps back through the page history before closing the screen.
 */
package com.galvotra.daiwa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvotra.daiwa.lib.base.BaseActivity;

/**
 * In-app web page: loads the address passed in the "web_url" extra; the title follows the page.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        titleText = findViewById(R.id.id_title);
        titleText.setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page, so Back can step through them.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty page title keeps the one already shown.
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("web_url");
        // With no url the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_return) {
            // Routed through onBackPressed so the arrow and the key act the same.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
