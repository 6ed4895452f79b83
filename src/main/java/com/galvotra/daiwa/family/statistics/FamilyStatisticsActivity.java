/*
 * Menu screen for family statistics: it reads the familyId and createTime extras once in onCreate.
 * When one of three entries is tapped, it passes both values unchanged to
 * FamilyStatisticsInfoActivity together with the matching FLAG constant, which decides what that
 * screen loads and shows.
 */
package com.galvotra.daiwa.family.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

public class FamilyStatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both are copied from the launching intent in onCreate and are only forwarded from here. A
     * missing extra leaves 0, which is forwarded as is.
     */
    private long familyId;
    private long createTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_statistics);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.family_news_feed_statistics).setOnClickListener(this);
        findViewById(R.id.family_members_statistics).setOnClickListener(this);
        findViewById(R.id.family_plan_statistics).setOnClickListener(this);
        familyId = getIntent().getLongExtra("familyId", 0);
        createTime = getIntent().getLongExtra("createTime", 0);
    }

    @Override
    public void onClick(View v) {
        // The return control closes this screen. The three statistics entries open the same detail
        // screen for the same family and differ only in the flag.
        switch (v.getId()) {
            case R.id.id_return: {
                finish();
                break;
            }
            case R.id.family_news_feed_statistics: {
                FamilyStatisticsInfoActivity.startFamilyStatisticsInfoActivity(this, familyId, createTime, FamilyStatisticsInfoActivity.FLAG_NEWS_FEED);
                break;
            }
            case R.id.family_members_statistics: {
                FamilyStatisticsInfoActivity.startFamilyStatisticsInfoActivity(this, familyId, createTime, FamilyStatisticsInfoActivity.FLAG_MEMBERS);
                break;
            }
            case R.id.family_plan_statistics: {
                FamilyStatisticsInfoActivity.startFamilyStatisticsInfoActivity(this, familyId, createTime, FamilyStatisticsInfoActivity.FLAG_PLAN);
                break;
            }
        }
    }
}
