/*
 * Menu of record categories. Each button opens FamilyRecordActivity with a fixed record type and
 * the current family id. The type numbers are the same ones that AddRecordActivity and
 * FamilyRecordUtils switch on.
 */
package com.galvotra.daiwa.familyRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.user.UserInfoUtils;

public class FamilyRecordClassifyActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_record_classify);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.milk_record).setOnClickListener(this);
        findViewById(R.id.temperature_record).setOnClickListener(this);
        findViewById(R.id.height_record).setOnClickListener(this);
        findViewById(R.id.weight_record).setOnClickListener(this);
        findViewById(R.id.head_cir_record).setOnClickListener(this);
        findViewById(R.id.water_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.milk_record:
                // Type codes: milk 0, temperature 1, height 2, weight 3, head circumference 4,
                // water 5. Changing one means changing the record screens that switch on it.
                startRecordActivity(0);
                break;
            case R.id.temperature_record:
                startRecordActivity(1);
                break;
            case R.id.head_cir_record:
                startRecordActivity(4);
                break;
            case R.id.height_record:
                startRecordActivity(2);
                break;
            case R.id.weight_record:
                startRecordActivity(3);
                break;
            case R.id.water_record:
                startRecordActivity(5);
                break;
        }
    }

    private void startRecordActivity(int recordType){
        Intent intent = new Intent(this,FamilyRecordActivity.class);
        intent.putExtra("recordType",recordType);
        // The family id is read when the button is tapped, so a later family change affects only
        // screens opened afterwards.
        intent.putExtra("familyId", UserInfoUtils.getCurrentFamilyId());
        startActivity(intent);
    }
}
