/*
 * A single text editor screen serves five kinds of family text, chosen by the int extra "flag" (0
 * to 4). The flag picks the title, the length limit and the hint. The text comes in and goes out
 * under the same "family_introduction" extra. A caller such as RewardActivity starts it for a
 * result with flag 1. The save button returns the edited text with RESULT_OK, and the back button
 * finishes with no result data.
 */
package com.galvotra.daiwa.family.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

public class FamilyIntroductionEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText familyIntroduction;
    // flag0 编辑家简介 1 对活跃度的奖励规则 2 储值说明 3 积分说明 4 邀请亲友的奖励说明
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_family_introduction);
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.hold);
        // A missing extra falls back to 0, the family-introduction mode. A value outside 0 to 4
        // matches no branch below, so the title, filter and hint stay as the layout defines them.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        } else if (flag == 1) {
            ((TextView) findViewById(R.id.id_title)).setText("奖励规则");
        } else if (flag == 2) {
            ((TextView) findViewById(R.id.id_title)).setText("储值说明");
        } else if (flag == 3) {
            ((TextView) findViewById(R.id.id_title)).setText("积分说明");
        }else if(flag==4){
            ((TextView) findViewById(R.id.id_title)).setText("奖励说明");
        }
        familyIntroduction = (EditText) findViewById(R.id.family_introduction_edit);
        String introduction = getIntent().getStringExtra("family_introduction");
        // Null and empty both skip this, so the field starts with whatever text the layout gives.
        if (!TextUtils.isEmpty(introduction)) {
            familyIntroduction.setText(introduction);
        }
        if (flag == 0) {
            // Flags 0, 1 and 4 cap input at 5000 characters, and flags 2 and 3 at 1000. The filter
            // is installed after the setText above, so it governs later edits rather than the
            // preloaded text.
            familyIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
            familyIntroduction.setHint("请填写家简介（最多5000字）");
        } else if (flag == 1) {
            familyIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
            familyIntroduction.setHint("请填写对活跃度的奖励规则（5000字以内）");
        } else if (flag == 2) {
            familyIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            familyIntroduction.setHint("请填写储值说明（1000字以内）");
        } else if (flag == 3) {
            familyIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            familyIntroduction.setHint("请填写积分说明（1000字以内）");
        }else if(flag==4){
            familyIntroduction.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
            familyIntroduction.setHint("请填写邀请亲友的奖励说明（5000字内）");
        }
        // Must follow setText so the cursor lands after the preloaded text; with no text the
        // length is 0 and the cursor sits at the start.
        familyIntroduction.setSelection(familyIntroduction.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                Intent intent = new Intent();
                // The result uses the same key as the input, so callers read it back from
                // "family_introduction". Empty text is returned as an empty string, not left out.
                intent.putExtra("family_introduction", familyIntroduction.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
