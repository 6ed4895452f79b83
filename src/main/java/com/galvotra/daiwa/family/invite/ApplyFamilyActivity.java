/*
 * Lets the current user write a request to join a family and send it. The static launcher puts the
 * family id into the intent, and onCreate reads it back and prefills the request text with a
 * default reason built from the user's nickname. The send button passes the id and the trimmed
 * text to FamilyUtils.applyFamily and then closes the screen.
 */
package com.galvotra.daiwa.family.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.user.UserInfoUtils;

/**
 * 申请加入家族
 */

public class ApplyFamilyActivity extends BaseActivity implements View.OnClickListener {

    private EditText apply_description;
    private long familyId;
    private String reason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        ((TextView) findViewById(R.id.id_title)).setText(R.string.apply);
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.send);

        // If the extra is missing this yields 0, and that 0 is later sent as the family id
        // unchanged.
        familyId = getIntent().getLongExtra("familyId",0);

        apply_description = (EditText) findViewById(R.id.apply_description);
        apply_description.setText(getString(R.string.default_friend_apply_reason,UserInfoUtils.getUserInfo().getNickname()));
    }

    /**
     * The family id must go under the "familyId" key, the same key onCreate reads it from.
     */
    public static void startApplyFamilyActivity(Context context, long userId, long familyId){
        Intent intent = new Intent(context,ApplyFamilyActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("familyId",familyId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_right_text_btn:
                // Leading and trailing whitespace is dropped before sending. The screen closes
                // right after the call, without waiting for any reply.
                reason = apply_description.getText().toString().trim();
                FamilyUtils.applyFamily(familyId,reason);
                finish();
                break;
            case R.id.id_return:
                finish();
                break;
            default:
                break;
        }
    }
}
