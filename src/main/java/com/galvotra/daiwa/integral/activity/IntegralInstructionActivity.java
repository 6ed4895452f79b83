/*
 * Shows a family's points rule text, fetched from the server by family id, and lets a guardian
 * edit it. onCreate reads the family id and role passed by startIntegralInstructionActivity,
 * requests the rule, and shows either the rule or a placeholder. The edit icon opens
 * FamilyIntroductionEditActivity, seeded with str_gz. onActivityResult takes the edited text and
 * saves it through BabyApi.setIntegralRule before showing it. str_gz is the state shared across
 * these steps: the latest rule text the screen knows.
 */
package com.galvotra.daiwa.integral.activity;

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

/**
 * 积分 规则 说明
 */
public class IntegralInstructionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Access token, read once in onCreate and reused for both the fetch and the save.
     */
    private String token = "";
    /**
     * Family id taken from the "familyId" extra, or 0 when the extra is absent.
     */
    private long bybaId = 0;
    private int role;
    /**
     * Last rule text from the server or the editor. It stays empty until a non-empty rule arrives,
     * so the editor can open blank.
     */
    private String str_gz = "";
    private ImageView iv_back;
    private ImageView iv_bianji;
    private TextView tv_content;


    /**
     * The id is stored under the key "familyId", and the role under "role". onCreate reads both
     * back with a default of 0.
     */
    public static void startIntegralInstructionActivity(Context context, Long bybaId, int role) {
        Intent intent = new Intent(context, IntegralInstructionActivity.class);
        intent.putExtra("familyId", bybaId);
        intent.putExtra("role", role);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_instruction);

        bybaId = getIntent().getLongExtra("familyId", 0);
        role = getIntent().getIntExtra("role", 0);

        token = UserInfoUtils.getAccessToken();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_bianji = (ImageView) findViewById(R.id.iv_bianji);
        iv_bianji.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // On success, an empty rule shows the placeholder and leaves str_gz unchanged. Failure and
        // cancellation change nothing on screen, so the layout's initial text stays.
        BabyApi.getIntegralRule(token, bybaId).enqueue(new RequestCallback<FamilyInfoRewardRule>() {
            @Override
            public void onRequestSucceed(FamilyInfoRewardRule result) {
                if (StringUtils.isEmpty(result.getmData())) {
                    setContent("暂时没有说明");
                } else {
                    str_gz = result.getmData();
                    setContent(result.getmData());
                }
            }

            @Override
            public void onRequestFail(FamilyInfoRewardRule result) {

            }

            @Override
            public void onRequestCancel() {

            }
        });

        // Only guardians see the edit icon. INVISIBLE hides it but keeps its space in the layout.
        if (RoleUtils.isGuardian(role)) {
            iv_bianji.setVisibility(View.VISIBLE);
        } else {
            iv_bianji.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Every display path goes through here, so the URL and phone-number span helpers are passed
     * the TextView after each new text has replaced the old one.
     */
    private void setContent(String content) {
        tv_content.setText(content);
        CustomURLSpan.setURLSpan(0, tv_content);
        CustomPhoneNumberSpan.setPhoneNumberSpan(0, tv_content);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bianji:
                Intent intent = new Intent(IntegralInstructionActivity.this, FamilyIntroductionEditActivity.class);
                intent.putExtra("family_introduction", str_gz);
                // Request code 2444 must match the check in onActivityResult, or the edited text
                // is never picked up.
                intent.putExtra("flag", 3);
                startActivityForResult(intent, 2444);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2444 && resultCode == RESULT_OK) {
            str_gz = data.getStringExtra("family_introduction");
            // An empty edit only swaps in the placeholder on screen; no save request is sent.
            if (StringUtils.isEmpty(str_gz)) {
                setContent("暂时没有说明");
            } else {
                // The new text shows once the server has saved it; a failed save shows its message.
                BabyApi.setIntegralRule(token, bybaId, str_gz).enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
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

    }
}
