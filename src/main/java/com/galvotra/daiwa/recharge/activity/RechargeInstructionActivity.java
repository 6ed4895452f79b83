/*
 * Shows a family's recharge instructions loaded from the server, and lets guardians edit them in
 * another screen and save the result. onCreate reads the family id and role from the intent,
 * requests the rule text with the user's access token, and shows the edit icon only for guardians.
 * The edited text comes back in onActivityResult under request code 2444. Text that is not empty
 * is sent to the server and shown once the save succeeds; empty text only brings up the
 * placeholder. str_gz holds the latest loaded or edited text and is what the editor opens with.
 */
package com.galvotra.daiwa.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.common.utils.StringUtils;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyIntroductionEditActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoRewardRule;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;

public class RechargeInstructionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_content;
    private ImageView iv_back, iv_bianji;
    /**
     * Read once in onCreate and reused for both the load and the save requests.
     */
    private String token = "";
    /**
     * Family id from the "familyId" extra; it is 0 when the extra is absent.
     */
    private long bybaId = 0;
    /**
     * Stays "" when the server returns no text, so the editor then opens blank instead of with the
     * placeholder.
     */
    private String str_gz = "";
    private int role;

    /**充值
     * @param context
     * @param familyId
     * @param role
     */
    public static void startRechargeActivity(Context context, Long familyId, int role) {
        Intent intent = new Intent(context, RechargeInstructionActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("role", role);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_instruction);

        bybaId = getIntent().getLongExtra("familyId",0);
        role = getIntent().getIntExtra("role", 0);
        token = UserInfoUtils.getAccessToken();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_bianji = (ImageView) findViewById(R.id.iv_bianji);
        iv_bianji.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);

        //获取充值说明
        BabyApi.getRechargeRule(token, bybaId).enqueue(new RequestCallback<FamilyInfoRewardRule>() {
            @Override
            public void onRequestSucceed(FamilyInfoRewardRule data) {
                // An empty rule shows the placeholder and leaves str_gz as it was.
                if(StringUtils.isEmpty(data.getmData())){
                    setContent("暂时没有说明");
                }else{
                    str_gz = data.getmData();
                    setContent(data.getmData());
                }
            }

            // On failure or cancel the text view keeps whatever the layout gave it.
            @Override
            public void onRequestFail(FamilyInfoRewardRule data) {

            }

            @Override
            public void onRequestCancel() {

            }
        });
        // Only guardians get the edit icon. INVISIBLE still keeps its space in the layout.
        if (RoleUtils.isGuardian(role)) {
            iv_bianji.setVisibility(View.VISIBLE);
        } else {
            iv_bianji.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Links are applied after setText because both span helpers act on the text the view currently
     * holds.
     */
    private void setContent(String string){
        tv_content.setText(string);
        CustomURLSpan.setURLSpan(0, tv_content);
        CustomPhoneNumberSpan.setPhoneNumberSpan(0, tv_content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bianji:
                // The editor gets the current text and flag 2. It returns the text under the same
                // "family_introduction" key, which onActivityResult reads back for code 2444.
                Intent intent = new Intent(RechargeInstructionActivity.this, FamilyIntroductionEditActivity.class);
                intent.putExtra("family_introduction", str_gz);
                intent.putExtra("flag", 2);
                startActivityForResult(intent, 2444);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 2444:
                if(resultCode == RESULT_OK){
                    str_gz = data.getStringExtra("family_introduction");
                    // str_gz is replaced before the save runs. After a failed save, the editor
                    // reopens with the new text while the view still shows the old one.
                    if(StringUtils.isEmpty(str_gz)){
                        setContent("暂时没有说明");
                    }else{
                        // The text shows once the server has saved it; a failed save shows its
                        // message. An emptied text is never sent and only the placeholder is
                        // shown.
                        BabyApi.setRechargeRule(token, bybaId, str_gz).enqueue(new RequestCallback<BaseResult>() {
                            @Override
                            public void onRequestSucceed(BaseResult result) {
                                // Shows str_gz as it stands when the response arrives.
                                setContent(str_gz);
                            }

                            @Override
                            public void onRequestFail(BaseResult result) {
                                PromptUtils.showToast(result.getMsg());
                            }

                            @Override
                            public void onRequestCancel() {

                            }
                        });
                    }
                }
                break;
        }
    }
}
