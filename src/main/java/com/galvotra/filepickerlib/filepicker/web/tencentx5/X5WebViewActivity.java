package com.galvotra.filepickerlib.filepicker.web.tencentx5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvotra.filepickerlib.filepicker.file.CommonWebViewActivity;

/**
 * The web page screen under the name its callers use; a plain WebView takes the X5 engine's place.
 */
public class X5WebViewActivity extends CommonWebViewActivity {

    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, X5WebViewActivity.class)
                .putExtra("mUrl", url)
                .putExtra("mTitle", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
