/*
 * Screen with a title bar that holds a UserFamilyNotifyFragment; the title comes from the activity
 * label and the return button finishes the screen.
 */
package com.galvotra.daiwa.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.user.UserFamilyNotifyFragment;

public class UserFamilyNotifyActivity extends BaseActivity implements View.OnClickListener {

    private UserFamilyNotifyFragment userFamilyNotifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_family_notify);
        findViewById(R.id.id_return).setOnClickListener(this);
        (((TextView)findViewById(R.id.id_title))).setText(getTitle());
        // A fragment found in the container has been restored by the fragment manager, so a new
        // one is added only when none exists and re-creation does not stack a second copy;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        userFamilyNotifyFragment = (UserFamilyNotifyFragment) getSupportFragmentManager().findFragmentById(R.id.family_notify_fragment_layout);
        if (userFamilyNotifyFragment == null) {
            userFamilyNotifyFragment = new UserFamilyNotifyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.family_notify_fragment_layout, userFamilyNotifyFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
        }
    }
}
