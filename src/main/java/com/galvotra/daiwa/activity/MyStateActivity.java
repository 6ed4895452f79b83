/*
 * Shows a status choice screen with three tappable views that all go through onClick: one shows a
 * not-developed toast, one opens SetBabyInfoActivity and one opens InputInviteCodeActivity. This
 * screen never calls finish(), so it stays on the back stack under whichever screen it opens.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.invite.InputInviteCodeActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;

public class MyStateActivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_state);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        // INVISIBLE rather than GONE keeps the header layout unchanged while giving the user no
        // back button in the title bar.
        findViewById(R.id.id_return).setVisibility(View.INVISIBLE);
        findViewById(R.id.conceive).setOnClickListener(this);
        findViewById(R.id.already_birth).setOnClickListener(this);
        findViewById(R.id.input_invite_code_to_attention).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This choice starts no activity and only shows a toast.
            case R.id.conceive:
                PromptUtils.showToast(R.string.not_develop);
                break;
            case R.id.already_birth:
                startActivity(new Intent(this, SetBabyInfoActivity.class));
                break;
            case R.id.input_invite_code_to_attention:
                startActivity(new Intent(this, InputInviteCodeActivity.class));
                break;
        }
    }
}
