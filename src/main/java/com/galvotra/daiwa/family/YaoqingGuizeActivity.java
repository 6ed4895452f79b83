/*
 * Shows a text description for one baby id and lets a guardian replace it. onCreate reads the
 * babyId and role extras and the access token, then findView wires the views, loads the text from
 * the server and shows the edit icon only for guardians. The edit icon opens
 * FamilyIntroductionEditActivity with the current text; the edited result is sent to the server
 * and shown once it is saved. str_gz holds the last loaded or edited text and is shared by the
 * load callback, the editor launch and the save callback.
 */
package com.galvotra.daiwa.family;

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

public class YaoqingGuizeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tvTitle;
    private TextView tv_content; // 内容
    private ImageView iv_bianji;
    private String  token="";
    /**
     * Defaults to 0 when the babyId extra is missing, and is sent unchanged with both requests.
     */
    private long bybaId = 0;
    private int role;
    /**
     * Stays empty when the server returns no text, so the editor then opens with an empty field
     * rather than the placeholder.
     */
    private String  str_gz = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqingguize);
        bybaId = getIntent().getLongExtra("babyId", 0);
        role = getIntent().getIntExtra("role",0);
        token = UserInfoUtils.getAccessToken();
        findView();
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(com.galvotra.lite.R.id.tvTitle);
        tvTitle.setText("奖励说明");
        iv_back.setOnClickListener(this);
        iv_bianji = (ImageView) findViewById(R.id.iv_bianji);
        iv_bianji.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // The text is loaded each time the activity is created; an empty result shows a
        // placeholder and leaves str_gz unchanged.
        BabyApi.getInviteDesc(token, bybaId).enqueue(new RequestCallback<FamilyInfoRewardRule>() {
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
                // On failure only a toast is shown, and tv_content is left unchanged.
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });

        // For other roles INVISIBLE hides the icon but keeps its space in the layout.
        if (RoleUtils.isGuardian(role)) {
            //监护人
            iv_bianji.setVisibility(View.VISIBLE);
        } else {
            iv_bianji.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_bianji:
                Intent intent = new Intent(this, FamilyIntroductionEditActivity.class);
                // The editor gets the current text under family_introduction along with flag 4,
                // and onActivityResult matches request code 2444.
                intent.putExtra("family_introduction",str_gz);
                intent.putExtra("flag",4);
                startActivityForResult(intent,2444);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK changes nothing and sends no request.
        if (requestCode == 2444 && resultCode == RESULT_OK) {
            // The edited text replaces str_gz, so the editor opens with it again. Even an empty
            // result is sent; the screen shows it, or the placeholder, once the server has saved it.
            str_gz = data.getStringExtra("family_introduction");
            BabyApi.setBabyInviteDesc(token, bybaId,str_gz).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                    // str_gz is read when the save succeeds, so the screen shows the text that was
                    // sent.
                    if (StringUtils.isEmpty(str_gz)) {
                        setContent("暂时没有说明");
                    } else {
                        setContent(str_gz);
                    }
                }

                @Override
                public void onRequestFail(BaseResult result) {
                    // If saving fails, str_gz still keeps the edited text, so the next edit starts
                    // from it while the screen still shows the old text.
                    PromptUtils.showToast(result.getMsg());
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }

    }

    private void setContent(String content) {
        tv_content.setText(content);
        // The spans are applied after setText, to the text just set; if they were applied first,
        // setting the new text would drop them.
        CustomURLSpan.setURLSpan(0, tv_content);
        CustomPhoneNumberSpan.setPhoneNumberSpan(0, tv_content);

    }
}
