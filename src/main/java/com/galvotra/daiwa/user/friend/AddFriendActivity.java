/*
 * A screen with a back button and a search entry. Back closes it, and the search entry starts
 * SearchPeopleActivity while this screen stays on the back stack.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

/**
 * 添加好友: the search entry that opens the user search.
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.add_friend_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; any other view that reaches this listener is ignored.
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.add_friend_search:
                // This screen is not finished here, so leaving the search returns to it.
                startActivity(new Intent(this, SearchPeopleActivity.class));
                break;
        }
    }
}
