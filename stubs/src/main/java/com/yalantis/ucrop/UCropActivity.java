// Stand-in for uCrop's crop screen: returns at once with the source image as the output.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        setResult(source != null ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, source));
        finish();
    }
}
