/*
 * Screen with a title bar that holds a UserFriendNotifyFragment; the title comes from the activity
 * label and the return button finishes the screen.
 */
package com.galvotra.daiwa.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.user.friend.UserFriendNotifyFragment;

public class UserFriendNotifyActivity extends BaseActivity implements View.OnClickListener {

    private UserFriendNotifyFragment userFriendNotifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_friend_notify);
        findViewById(R.id.id_return).setOnClickListener(this);
        (((TextView)findViewById(R.id.id_title))).setText(getTitle());
        // A fragment found in the container has been restored by the fragment manager, so a new
        // one is added only when none exists and re-creation does not stack a second copy;
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        userFriendNotifyFragment = (UserFriendNotifyFragment) getSupportFragmentManager().findFragmentById(R.id.friend_notify_fragment_layout);
        if (userFriendNotifyFragment == null) {
            userFriendNotifyFragment = new UserFriendNotifyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.friend_notify_fragment_layout, userFriendNotifyFragment).commitAllowingStateLoss();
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
