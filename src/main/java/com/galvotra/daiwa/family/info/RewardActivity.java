/*
 * Shows a family's reward rule text and, for guardians, lets it be edited and saved to the server.
 * On create it fetches the rule for the "babyId" extra with BabyApi.getRewardRule and shows either
 * the rule or a placeholder. The edit button opens FamilyIntroductionEditActivity in flag-1 mode
 * with the current text under request code 2444. onActivityResult then uploads a non-empty result
 * through setRewardRule. str_gz holds the last known rule text, and the editor is opened with it.
 */
package com.galvotra.daiwa.family.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.common.utils.StringUtils;
import com.galvotra.daiwa.R;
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
 * 奖励规则
 */
public class RewardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and reused for both the fetch and the upload.
     */
    private String token = "";
    private long bybaId = 0;// 家ID
    /**
     * Stays empty when the fetched rule is empty, so the editor then opens blank rather than with
     * the placeholder text.
     */
    private String str_gz = "";

    private ImageView iv_back, iv_bianji;
    private TextView tv_content;
    private int role;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // A missing extra gives id 0, which is still sent in the fetch request.
        bybaId = getIntent().getLongExtra("babyId", 0);
        role = getIntent().getIntExtra("role", 0);
        token = UserInfoUtils.getAccessToken();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_bianji = (ImageView) findViewById(R.id.iv_bianji);
        iv_bianji.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);

        BabyApi.getRewardRule(token, bybaId).enqueue(new RequestCallback<FamilyInfoRewardRule>() {
            @Override
            public void onRequestSucceed(FamilyInfoRewardRule rule) {
                if (StringUtils.isEmpty(rule.getmData())) {
                    setContent("暂时没有奖励");
                } else {
                    str_gz = rule.getmData();
                    setContent(rule.getmData());
                }
            }

            @Override
            public void onRequestFail(FamilyInfoRewardRule rule) {
                PromptUtils.showToast(rule.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
        // The edit button is visible only when RoleUtils.isGuardian(role) holds. INVISIBLE, unlike
        // GONE, keeps the button's space in the layout.
        if (RoleUtils.isGuardian(role)) {
            iv_bianji.setVisibility(View.VISIBLE);
        } else {
            iv_bianji.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_bianji:
                Intent intent = new Intent(this, FamilyIntroductionEditActivity.class);
                intent.putExtra("family_introduction", str_gz);
                intent.putExtra("flag", 1);// 奖励规则
                // The request code 2444 is matched in onActivityResult. Flag 1 makes the editor
                // use the reward-rule title, the 5000-character limit and the matching hint.
                startActivityForResult(intent, 2444);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the editor by its back button gives no RESULT_OK, so nothing here changes.
        if (requestCode == 2444 && resultCode == RESULT_OK) {
            // str_gz takes the edited text before the upload, so the next edit opens with this
            // text whether or not the upload below succeeds.
            str_gz = data.getStringExtra("family_introduction");
            // Empty text only shows the placeholder locally. No request is sent, so the server
            // keeps its previous rule.
            if (StringUtils.isEmpty(str_gz)) {
                setContent("暂时没有奖励");
            } else {
                // 上传; the text shows once the server has saved it
                BabyApi.setRewardRule(token, bybaId, str_gz).enqueue(new RequestCallback<BaseResult>() {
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

    /**
     * The link and phone-number spans are applied after setText, so they are built over the text
     * just set. Both the fetch path and the save path display text through here.
     */
    private void setContent(String str) {
        tv_content.setText(str);
        CustomURLSpan.setURLSpan(0, tv_content);
        CustomPhoneNumberSpan.setPhoneNumberSpan(0, tv_content);
    }
}
