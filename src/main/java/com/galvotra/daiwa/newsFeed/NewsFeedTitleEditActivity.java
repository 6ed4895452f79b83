/*
 * Shows a single text field prefilled from the "titleStr" intent extra. When the right-hand
 * confirm button is pressed, it returns the edited text to the caller under the same key with
 * RESULT_OK. The return button finishes without setting a result, and the clear button only
 * empties the field.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

/**
 * 动态标题编辑页面
 *
 */

public class NewsFeedTitleEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEdit;
    private ImageButton cleanEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_label);
        String titleStr = getIntent().getStringExtra("titleStr");

        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        // The header uses the activity's label as its title and turns the right text button into
        // the confirm button.
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.confirm);

        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);

        titleEdit = (EditText) findViewById(R.id.news_feed_title_edit);
        cleanEdit = (ImageButton) findViewById(R.id.clean_edit);
        cleanEdit.setOnClickListener(this);

        // A missing extra yields null here, which leaves the field empty.
        titleEdit.setText(titleStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_edit:
                titleEdit.setText("");
                break;
            case R.id.id_right_text_btn:
                Intent intent = new Intent();
                // Sends the text as typed, including an empty string after a clear.
                intent.putExtra("titleStr", titleEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.id_return:
                finish();
                break;
        }
    }
}
