/*
 * Hosts the parenting-experience list fragment under a row of filter tabs and a title bar with
 * back, search and screen buttons. Choosing a tab reloads the fragment's list with that tab's
 * fixed label or time range. The screen button opens a filter activity for a result, and any
 * filters it returns reload the list while the tabs are rebuilt with none selected. The tab
 * listener is registered before the tabs are added, so selecting the first tab in onCreate
 * triggers the initial load through onTabSelected.
 */
package com.galvotra.daiwa.experience.parenting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.ParentingExpFragment;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.UmengUtils;

public class ParentingExpActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private ParentingExpFragment parentingExpFragment;
    private TabLayout experienceClassify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parenting_exp);
        // An existing fragment is looked up first so a recreated activity reuses the restored one
        // instead of adding a second copy to the same container.
        parentingExpFragment = (ParentingExpFragment) getSupportFragmentManager().findFragmentById(R.id.parenting_exp_root);
        if (parentingExpFragment == null) {
            parentingExpFragment = ParentingExpFragment.buildParentingExpFragment(false);
            getSupportFragmentManager().beginTransaction().add(R.id.parenting_exp_root, parentingExpFragment).commitAllowingStateLoss();
        }
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(R.string.search);
        experienceClassify = (TabLayout) findViewById(R.id.experience_classify);
        experienceClassify.setTabMode(TabLayout.MODE_SCROLLABLE);
        // This listener must be registered before initDataTab, so that selecting the first tab
        // reaches onTabSelected and loads the list.
        experienceClassify.addOnTabSelectedListener(this);
        initDataTab(true);
        findViewById(R.id.video_screen).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 must match the request code passed when starting ParentingExpScreenActivity in
        // onClick.
        if (requestCode == 233 && resultCode == RESULT_OK) {
            Integer idType=(Integer)data.getSerializableExtra("idType");
            Long sTime=(Long)data.getSerializableExtra("sTime");
            Long eTime=(Long)data.getSerializableExtra("eTime");
            String label=data.getStringExtra("label");
            // The list reloads only if the screen activity returned at least one filter; the two
            // middle arguments, including the keyword position, are passed as null.
            if(idType!=null||sTime!=null||eTime!=null||label!=null) {
                // Both colours are set to the unpressed colour and the tabs are rebuilt with none
                // selected, so no tab looks active while a screen filter applies; onTabSelected
                // restores the pressed colour when a tab is picked.
                experienceClassify.setTabTextColors(getResources().getColor(R.color.home_fragment_date_text_color_unpressed),
                        getResources().getColor(R.color.home_fragment_date_text_color_unpressed));
                experienceClassify.removeAllTabs();
                initDataTab(false);
                parentingExpFragment.refreshParentingExpList(idType, label, null, null, sTime, eTime);
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                Intent intent = new Intent(this, ParentingExpSearchActivity.class);
                intent.putExtra("isCollection", false);
                startActivity(intent);
                UmengUtils.onEvent("experience_search");
                break;
            case R.id.video_screen:
                Intent intent1 = new Intent(this, ParentingExpScreenActivity.class);
                startActivityForResult(intent1, 233);
                UmengUtils.onEvent("experience_screen");
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        experienceClassify.setTabTextColors(getResources().getColor(R.color.home_fragment_date_text_color_unpressed),
                getResources().getColor(R.color.home_fragment_date_text_color_pressed));
        // The switch runs on the displayed text, so each case must equal the text set in
        // initDataTab exactly; a tab that matches no case changes colour but loads nothing.
        switch (tab.getText().toString()) {
            case "\u5168\u90e8":
                parentingExpFragment.refreshParentingExpList(null, null, null, null, null, null);
                UmengUtils.onEvent("experience_tab_1_manual");
                break;
            case "1-3\u5929":
                // The two Long values fill the start and end time positions, the same ones
                // onActivityResult fills from sTime and eTime.
                parentingExpFragment.refreshParentingExpList(null, null, null, null, 1L, 3L);
                UmengUtils.onEvent("experience_tab_2_manual");
                break;
            case "1\u4e2a\u6708\u5185":
                parentingExpFragment.refreshParentingExpList(null, null, null, null, 1L, 100L);
                UmengUtils.onEvent("experience_tab_3_manual");
                break;
            case "\u50ac\u4e73":
                // These two tabs filter by label, using the tab's own text as the label value.
                parentingExpFragment.refreshParentingExpList(null, "\u50ac\u4e73", null, null, null, null);
                UmengUtils.onEvent("experience_tab_4_manual");
                break;
            case "\u62cd\u55dd":
                parentingExpFragment.refreshParentingExpList(null, "\u62cd\u55dd", null, null, null, null);
                UmengUtils.onEvent("experience_tab_5_manual");
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the tab that is already selected does nothing, so it does not reload the list.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Only the first tab can be added as selected: true on creation to trigger the first load,
     * false after screening so that tab's reload does not replace the screen filter.
     */
    private void initDataTab(boolean mFirstChecked) {
        experienceClassify.addTab(experienceClassify.newTab().setText("\u5168\u90e8"), mFirstChecked);
        experienceClassify.addTab(experienceClassify.newTab().setText("1-3\u5929"), false);
        experienceClassify.addTab(experienceClassify.newTab().setText("1\u4e2a\u6708\u5185"), false);
        experienceClassify.addTab(experienceClassify.newTab().setText("\u50ac\u4e73"), false);
        experienceClassify.addTab(experienceClassify.newTab().setText("\u62cd\u55dd"), false);
        experienceClassify.getSelectedTabPosition();
    }
}
