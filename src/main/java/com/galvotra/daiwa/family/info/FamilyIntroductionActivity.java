/*
 * Read-only screen that shows a baby's introduction, or a placeholder text when it is empty, and
 * turns URLs and phone numbers in it into spans.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;

/**
 * 宝宝简介查看页面
 */
public class FamilyIntroductionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The text is passed in the "family_introduction" extra, the same key onCreate reads back. A
     * null or empty value shows the placeholder.
     */
    public static void startFamilyIntroductionActivity(Context context, String familyIntroduction) {
        Intent intent = new Intent(context, FamilyIntroductionActivity.class);
        intent.putExtra("family_introduction", familyIntroduction);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_introduction);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        TextView familyIntroduction = findViewById(R.id.family_introduction);
        String introduction = getIntent().getStringExtra("family_introduction");
        familyIntroduction.setText(TextUtils.isEmpty(introduction) ? getString(R.string.family_not_have_introduction) : introduction);
        // The spans are applied after setText, so they work on the text actually shown, including
        // the placeholder. Both calls receive 0 as their first argument.
        CustomURLSpan.setURLSpan(0, familyIntroduction);
        CustomPhoneNumberSpan.setPhoneNumberSpan(0,familyIntroduction);
    }

    @Override
    public void onClick(View v) {
        // Return is the only click this screen handles; it closes the page.
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
        }
    }
}
