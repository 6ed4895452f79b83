/*
 * Settings screen with one switch for the SpeedyTop option. The switch starts from
 * UserUtils.isOpenSpeedyTop(). Every change, whether from the switch itself or a tap on its row,
 * is saved through UserUtils.toggleOpenSpeedyTop.
 */
package com.galvotra.daiwa.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.view.SwitchButton;

public class AssistantFunctionActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private SwitchButton goBackTopToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_function);
        TextView mTitleTV = (TextView) findViewById(R.id.id_title);
        mTitleTV.setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        goBackTopToggle = findViewById(R.id.go_back_top_toggle);
        findViewById(R.id.go_back_top_toggle_layout).setOnClickListener(this);
        // The starting state is set before the listener is attached, so opening the screen does
        // not write the value back.
        goBackTopToggle.setChecked(UserUtils.isOpenSpeedyTop());
        goBackTopToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.id_return) {
            finish();
        } else if (vId == R.id.go_back_top_toggle_layout) {
            // toggle() fires onCheckedChanged, so a tap on the row is saved through the same path
            // as a tap on the switch.
            goBackTopToggle.toggle();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserUtils.toggleOpenSpeedyTop(isChecked);
    }
}
