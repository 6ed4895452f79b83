/*
 * Menu screen with three entries, each opening RecommendFamilyActivity for one module with a null
 * nickname. Its own title comes from the activity label, and the back control simply finishes it.
 */
package com.galvotra.daiwa.family.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

public class RecommendFamilySelecteActivity extends BaseActivity implements View.OnClickListener {




    private String searchFamilyNick;
    private String module;

    /**
     * Starts this screen with the nickname and module as intent extras, which onCreate reads back
     * into fields.
     */
    public static void startRecommendFamilyActivity(Context context, String familyNick,String module) {
        final Intent intent = new Intent(context, RecommendFamilySelecteActivity.class);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchFamilyNick = getIntent().getStringExtra("familyNick");
        module = getIntent().getStringExtra("module");
        setContentView(R.layout.activity_recommend_family_selecte);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());

        // Each registered view routes its clicks to onClick in this activity.
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.ll_gyzj).setOnClickListener(this);
        findViewById(R.id.ll_blzj).setOnClickListener(this);
        findViewById(R.id.ll_sqzj).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_return: {
                finish();
            }
            break;
            // Each entry passes a null nickname and a fixed module string. RecommendFamilyActivity
            // compares that string against its own module names to choose its title and sends it
            // with every list request.
            case R.id.ll_gyzj:
                RecommendFamilyActivity.startRecommendFamilyActivity(RecommendFamilySelecteActivity.this,null,"gongyi");
                break;
            case R.id.ll_blzj:
                RecommendFamilyActivity.startRecommendFamilyActivity(RecommendFamilySelecteActivity.this,null,"minsheng");
                break;
            case R.id.ll_sqzj:
                RecommendFamilyActivity.startRecommendFamilyActivity(RecommendFamilySelecteActivity.this,null,"shequn");
                break;
        }
    }


}
