/*
 * Lists the stored records of one type for a family and lets the user add more. A
 * FamilyRecordUtils built from the "recordType" extra supplies the title, value name, adapter and
 * loading, and it is given the fake_layout view. Adding goes through AddRecordActivity with
 * request code 66, and the list that activity returns replaces the shown records.
 */
package com.galvotra.daiwa.familyRecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

import java.util.ArrayList;

public class FamilyRecordActivity extends BaseActivity implements View.OnClickListener{
    private int recordType;
    private long familyId;
    private FamilyRecordUtils recordUtils;
    private RecyclerView recordContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_lite_record);
        recordType = getIntent().getIntExtra("recordType",0);
        familyId = getIntent().getLongExtra("familyId",0);
        recordUtils = new FamilyRecordUtils(recordType);
        // fake_layout comes from the com.galvotra.lite R class, not from this module's R.
        recordUtils.setFakeLayout(findViewById(com.galvotra.lite.R.id.fake_layout));
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(recordUtils.getTitleStr(this));
        findViewById(R.id.id_right_btn).setOnClickListener(this);
        ((ImageView)findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_add_black);
        findViewById(R.id.id_right_btn).setVisibility(View.VISIBLE);
        recordContent = (RecyclerView) findViewById(R.id.record_content);
        recordContent.setAdapter(recordUtils.getAdapter(this));
        // The time column header is hidden whenever the adapter shows no time on each row.
        if(!recordUtils.getAdapter(this).itemTimeShow())findViewById(R.id.record_time_text).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.record_unit_text)).setText(recordUtils.getValueName(this));
        // Loading starts once here. Later refreshes come only from an add result or from the
        // error-code tap in onClick.
        recordUtils.getRecords(this,familyId);
        // Taps on the view with this raw resource id are handled by the error-code case in
        // onClick.
        findViewById(2131296944).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 66 must match the one in startAddRecordActivity. A cancelled add leaves the
        // list unchanged.
        if(requestCode == 66 && resultCode == Activity.RESULT_OK){
            // Expects the ArrayList that AddRecordActivity put under "records".
            ArrayList newList = (ArrayList)data.getSerializableExtra("records");
            recordUtils.setRecords(newList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_btn:
                startAddRecordActivity();
                break;
            case 2131296944:
                // error code 1: loading failed, retry; 2: no records yet, add one
                switch (recordUtils.getErrorCode()){
                    case 1:
                        recordUtils.getRecords(this,familyId);
                        break;
                    case 2:
                        startAddRecordActivity();
                        break;
                }
                break;
        }
    }

    private void startAddRecordActivity(){
        // Passes the same type and family so the new record belongs to the list shown here.
        Intent intent = new Intent(this,AddRecordActivity.class);
        intent.putExtra("recordType",recordType);
        intent.putExtra("familyId",familyId);
        startActivityForResult(intent,66);
    }
}
