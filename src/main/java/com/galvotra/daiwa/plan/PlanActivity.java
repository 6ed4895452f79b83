/*
 * Hosts a single AsstFragment. startPlanActivity packs its arguments into Intent extras and
 * onCreate reads them back under the same keys, so a key renamed on one side silently falls back
 * to the default 0, false or null on the other.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.RoleUtils;

public class PlanActivity extends BaseActivity {

    /**
     * 启动计划详情页
     *
     * @param familyId          家庭id
     * @param birthday          宝宝生日
     * @param mBabyFamilyName   显示的标题
     * @param selectPage        打开哪个页面
     */
    public static void startPlanActivity(Context context, long familyId, long birthday, long zeroTime, int role
            , boolean first_auth_isOpen, String mBabyFamilyName, String nickName, int selectPage) {
        // Callers whose role RoleUtils.isTwoAuth accepts get a no_power toast and no activity is
        // started.
        if (RoleUtils.isTwoAuth(role)) {
            PromptUtils.showToast(R.string.no_power);
            return;
        }
        Intent intent = new Intent(context, PlanActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("familyNick", mBabyFamilyName);
        intent.putExtra("relationNickName", nickName);
        intent.putExtra("birthday", birthday);
        intent.putExtra("zeroTime", zeroTime);
        intent.putExtra("role", role);
        // The first_auth_isOpen flag travels under the key closePubTask.
        intent.putExtra("closePubTask", first_auth_isOpen);
        intent.putExtra("selectPage", selectPage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        asstFragment = AsstFragment.buildAsstFragment(getIntent().getLongExtra("familyId", 0)
                , getIntent().getStringExtra("familyNick"), getIntent().getStringExtra("relationNickName")
                , getIntent().getLongExtra("birthday", 0)
                , getIntent().getLongExtra("zeroTime", 0)
                , getIntent().getIntExtra("role", 0)
                , getIntent().getBooleanExtra("closePubTask", false)
                , getIntent().getIntExtra("selectPage", 0));

        //宝宝计划
        if (savedInstanceState == null) {
            // Added only on first creation; after recreation the fragment manager restores the
            // earlier fragment, and adding again would stack a second copy.
            // commitAllowingStateLoss lets the commit go through even after state was saved,
            // accepting that it may be lost.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.plan_root_view, asstFragment)
                    .commitAllowingStateLoss();
        }
    }

    private AsstFragment asstFragment;
}
