/*
 * Lists where a family's members came from. It fetches OriginFamilysResult for the "familyId"
 * extra and adds one numbered row per source to a LinearLayout. The rows come in a fixed order:
 * members who joined on their own, then one row per big-family entry, then a final row for other
 * families. addView inflates and appends a row and setViewData fills its number, source and count,
 * so each row is added before it is filled. The wait dialog is dismissed in both the success and
 * failure callbacks.
 */
package com.galvotra.daiwa.family.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.OriginFamilysResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;

import java.util.List;

/**
 * 亲友来源
 */
public class FriendsSourceActivity extends BaseActivity {
    private LinearLayout llLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_source);
        ImmersionBar.with(this).reset().statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555).init();
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        // A missing extra gives 0, which getData treats as no family. It skips the request, so the
        // list stays empty.
        long familyId = getIntent().getLongExtra("familyId", 0l);
        findViewById(R.id.iv_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getData(familyId);
    }


    private void getData(long familyId) {
        if (familyId == 0) {
            return;
        }
        PromptUtils.showWaitDialog(this, R.string.loading);
        BabyApi.getOriginFamilys(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<OriginFamilysResult>() {

            @Override
            public void onRequestSucceed(OriginFamilysResult result) {
                PromptUtils.dismissWaitDialog();
                try {
                    // Exceptions while building rows are only logged; any rows added before the
                    // failure stay on screen.
                    setData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(OriginFamilysResult result) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    private void setData(OriginFamilysResult result) {
        OriginFamilysResult.DataBean data = result.getData();
        if (data == null) {
            return;
        }
        OriginFamilysResult.DataBean.OwnBean own = data.getOwn();
        View view = addView();
        // The own row is first filled with a placeholder count and overwritten when own is
        // present, so it always appears as row 1.
        setViewData(view, 1, "自主加入此家", "未统计");
        if (own != null) {
            setViewData(view, 1, "自主加入此家", own.getUserNum() + "人");
        }
        List<OriginFamilysResult.DataBean.BigFamilyBean> bigFamily = data.getBigFamily();
        if (bigFamily != null && bigFamily.size() > 0) {
            for (int i = 0; i < bigFamily.size(); i++) {
                OriginFamilysResult.DataBean.BigFamilyBean familyBean = bigFamily.get(i);
                // Numbering continues from 2 because row 1 is the own row; for example, three
                // big-family entries give rows 2, 3 and 4.
                setViewData(addView(), (i + 2), familyBean.getBabyNick(), familyBean.getUserNum() + "人");
            }
        }
        int other = data.getOther();
        // When the layout started empty, the child count after appending equals this row's number.
        // For example, the own row, three big-family rows and this one give 5.
        setViewData(addView(), llLayout.getChildCount(), "其他家", other + "人");
    }


    //添加一行item
    private View addView() {
        View view = View.inflate(this, R.layout.friends_source_item, null);
        llLayout.addView(view);
        return view;
    }

    //设置一行数据
    private View setViewData(View view, int id, String from, String count) {
        TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
        TextView tv_from = (TextView) view.findViewById(R.id.tv_from);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        // Appending an empty string turns the int into text. Passing the int directly would pick
        // the setText overload that takes a string resource id.
        tv_position.setText(id + "");
        // An empty source name keeps whatever text the row layout already holds.
        if (!TextUtils.isEmpty(from)) {
            tv_from.setText(from);
        }
        tv_count.setText(count);
        return view;
    }
}
