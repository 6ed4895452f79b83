/*
 * Edits the introduction text for the activity that started it. onCreate fills the field from the
 * "user_introduction" extra; the save button returns the text under the same key with RESULT_OK,
 * while the back button finishes without a result, which the caller receives as RESULT_CANCELED
 * and ignores.
 */
package com.galvotra.daiwa.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

public class UserIntroductionEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText userIntroduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_introduction_edit);

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);

        userIntroduction = (EditText) findViewById(R.id.user_introduction);
        String introduction = getIntent().getStringExtra("user_introduction");
        userIntroduction.setText(introduction);
        // Moves the caret to the end; with no extra the field is empty and the caret sits at 0.
        userIntroduction.setSelection(userIntroduction.getText().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_return) {
            finish();

        } else if (id == R.id.id_right_text_btn) {
            Intent intent = new Intent();
            // Returned untrimmed; the caller stores it as is and trims only for display.
            intent.putExtra("user_introduction", userIntroduction.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
