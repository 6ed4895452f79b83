/*
 * Shows one family join request, received as a serializable extra, and lets the user reject or
 * agree to it. The activity registers on the event bus in onCreate and unregisters in onDestroy.
 * Meanwhile a bus message with key 119 carrying this request's id closes the screen. Replies go
 * through FamilyUtils.reply with code 5 to reject and 4 to agree, and the button label changes
 * right after the call without waiting for any result.
 */
package com.galvotra.daiwa.family.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.lib.net.result.FamilyApplyResult;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;

import org.greenrobot.eventbus.Subscribe;

public class ResponFamilyApplyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null if the extra is missing; only refreshUserInfo checks this, while the click and event
     * handlers expect a value.
     */
    private FamilyApplyResult.Data familyApplyResult;
    private ImageView user_avatar,user_sex;
    private TextView user_nick,user_id,family_name,apply_reason;
    private Button reject,agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one used in openResponseFamilyApplyActivity.
        familyApplyResult = (FamilyApplyResult.Data) getIntent().getSerializableExtra("familyApplyResult");
        // Paired with unRegister in onDestroy, so the subscription lasts for the activity's whole
        // lifetime.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_response_family_apply);

        ((TextView)findViewById(R.id.id_title)).setText(R.string.apply);

        findViewById(R.id.id_return).setOnClickListener(this);
        user_avatar = findViewById(R.id.user_avatar);
        user_avatar.setOnClickListener(this);
        user_sex = findViewById(R.id.user_sex);
        user_nick = findViewById(R.id.user_nick);
        user_id = findViewById(R.id.user_id);
        family_name = findViewById(R.id.family_name);
        apply_reason = findViewById(R.id.apply_reason);
        reject = findViewById(R.id.reject);
        reject.setOnClickListener(this);
        agree = findViewById(R.id.agree);
        agree.setOnClickListener(this);
        refreshUserInfo();
    }

    /**
     * Passes the request as a Serializable extra, which onCreate casts back to
     * FamilyApplyResult.Data.
     */
    public static void openResponseFamilyApplyActivity(Context context,FamilyApplyResult.Data data){
        Intent intent = new Intent(context,ResponFamilyApplyActivity.class);
        intent.putExtra("familyApplyResult",data);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.user_avatar:
                // The profile opens only when an avatar URL is present, using the user id and the
                // baby id.
                if(!TextUtils.isEmpty(familyApplyResult.getToAvatar()))
                    UserIntroductionActivity.openUserIntroduction(this,familyApplyResult.getToUserId(),familyApplyResult.getBabyId());
                break;
            case R.id.reject:
                // Code 5 marks the request rejected; the label changes at once, whatever the
                // outcome of the reply.
                FamilyUtils.reply(familyApplyResult.get_id(),5);
                reject.setText(R.string.already_refuse);
                break;
            case R.id.agree:
                // Code 4 marks the request agreed, again updating the label straight away.
                FamilyUtils.reply(familyApplyResult.get_id(),4);
                agree.setText(R.string.already_agree);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage){
        // Only key 119 is handled; all other bus messages are ignored.
        switch (eventBusMessage.getKey()){
            case 119:
                // The message must carry a String id, since equals is called on it directly.
                String id = (String) eventBusMessage.get("id");
                if(id.equals(familyApplyResult.get_id()))
                    finish();
                break;
        }
    }

    /**
     * Fills the views from the request and does nothing when the request is null. A sex value of 1
     * shows the boy image, and any other value shows the girl image.
     */
    private void refreshUserInfo(){
        if(familyApplyResult != null){
            GlideAttach.loadRoundTransForm(this,user_avatar,familyApplyResult.getToAvatar(),R.mipmap.img_user_default_avatar,3);
            user_nick.setText(familyApplyResult.getToUserNick());
            user_sex.setImageResource(familyApplyResult.getToSex() == 1 ? R.mipmap.img_boy : R.mipmap.img_girl);
            // The user id is inserted into the R.string._id format string.
            user_id.setText(getString(R.string._id,familyApplyResult.getToUserId()));
            family_name.setText(familyApplyResult.getBabyNick());
            apply_reason.setText(familyApplyResult.getReason());
        }
    }
}
