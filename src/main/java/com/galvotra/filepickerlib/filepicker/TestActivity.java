/*
 * Only inflates the activity_test layout and looks up its edt_test EditText.
 */
package com.galvotra.filepickerlib.filepicker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.galvotra.filepickerlib.R;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        EditText editText = (EditText) findViewById(R.id.edt_test);
    }
}
