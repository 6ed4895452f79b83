/*
 * Shows a help screen of phone entries, each of which expands into numbered steps. onCreate reads
 * the asset help.txt, parses it as a JSON list of AlarmHelpAdapter.PhoneInfo and hands that list
 * to AlarmHelpAdapter on the RecyclerView. HelpStepData is the child item type those entries hold.
 */
package com.galvotra.daiwa.plan;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;

import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.StringUtils;

import java.util.List;

public class AlarmHelpActivity extends BaseActivity{


    /**
     * One step under a phone entry: its text and an optional drawable name. AlarmHelpAdapter shows
     * the image only when imgName is not null.
     */
    public static class HelpStepData {
        private String text;
        private String imgName;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public HelpStepData(String text, String imgName) {
            this.text = text;
            this.imgName = imgName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_help);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView phoneList = (RecyclerView)findViewById(R.id.phone_models);
        phoneList.addItemDecoration(new CustomItemDecoration(1, 0));

        String json = StringUtils.getFromAssets(this,"help.txt");
        // The type token built from List and PhoneInfo tells JsonUtils what to produce; the cast
        // is unchecked, so the element type is not verified here.
        List<AlarmHelpAdapter.PhoneInfo> list = (List<AlarmHelpAdapter.PhoneInfo>) JsonUtils.fromJsonString(json,  JsonUtils.type(List.class,AlarmHelpAdapter.PhoneInfo.class));

        AlarmHelpAdapter adapter = new AlarmHelpAdapter(this,list);
        phoneList.setAdapter(adapter);
    }


}
