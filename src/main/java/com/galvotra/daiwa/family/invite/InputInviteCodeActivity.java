/*
 * Lets the user type a family invite code, checks it locally and asks FamilyUtils to join with it,
 * then waits for the outcome on the event bus. The activity stays subscribed from onCreate until
 * onDestroy, so a join result posted after joinFamily2InviteCode reaches onEventMainThread. On
 * success that method shows a toast, opens the family list and closes this screen.
 */
package com.galvotra.daiwa.family.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

public class InputInviteCodeActivity extends BaseActivity implements View.OnClickListener{

    private EditText inviteCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any request can be sent, so a result posted later is not
        // missed; onDestroy undoes it.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_input_invite_code);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        inviteCodeEdit = (EditText) findViewById(R.id.input_invite_code_edit);
        findViewById(R.id.invite).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.invite:
                verifyInviteCode(); //验证邀请码
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage msg) {
        int key = msg.getKey();
        switch (key) {
            // result of joining a family by invite code
            case 47:
                // The message must carry a Boolean under "isJoin", or unboxing throws. A false
                // result leaves this screen open.
                boolean isJoin = (Boolean) msg.get("isJoin");
                if (isJoin) {
                    PromptUtils.showToast(R.string.add_family_success);
                    FamilyListActivity.startFamilyListActivity(this, 1);
                    finish();
                }
                break;
        }
    }


    /**
     * 验证邀请码
     */
    private void verifyInviteCode() {
        // Input that is only whitespace counts as empty, so it gets the please-input prompt rather
        // than the format prompt.
        if (inviteCodeEdit.getText() == null || TextUtils.isEmpty(inviteCodeEdit.getText().toString()) || TextUtils.isEmpty(inviteCodeEdit.getText().toString().trim())) {
            PromptUtils.showToast(R.string.please_input_invite_code_);
        } else if (!isCorrectInviteCode()) {
            PromptUtils.showToast(R.string.please_input_correct_invite_code_);
        } else {
            PromptUtils.showWaitDialog(InputInviteCodeActivity.this, R.string.loading);
            // The text is sent as typed, spaces included; only the format check strips them.
            FamilyUtils.joinFamily2InviteCode(inviteCodeEdit.getText().toString());
        }
    }

    /**
     * 核对邀请码的格式
     */
    private boolean isCorrectInviteCode() {
        // Spaces are removed only for this check, so "a B 12" becomes "aB12" and passes, while
        // "ab-1" fails on the hyphen. The anchored pattern makes find() require that the whole
        // string be ASCII letters or digits.
        String invieCode = inviteCodeEdit.getText().toString().replace(" ", "");
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
        Matcher matcher = pattern.matcher(invieCode);
        return matcher.find();
    }

}
