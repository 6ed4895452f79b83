/*
 * Shows the messages from one conversation that matched a search. It reads the "info" bundle
 * written by SearchChatRecordAndFriendAdapter, puts the peer's nickname in the title bar and hands
 * all the values to SearchChatRecordResultAdapter; the return button finishes the screen.
 */
package com.galvotra.daiwa.user.friend;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;

public class SearchChatRecordResultActivity extends BaseActivity implements View.OnClickListener {
    private String keyword;
    private long userId;
    private String userNick;
    private String userAvatar;
    private ArrayList<Message> messageList;
    private RecyclerView recyclerView;
    private SearchChatRecordResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "info" extra must be present; getBundleExtra returns null without it, and the next
        // line would then throw.
        Bundle bundle = getIntent().getBundleExtra("info");
        keyword = bundle.getString("keyword");
        userId = bundle.getLong("userId");
        userNick = bundle.getString("userNick");
        userAvatar = bundle.getString("userAvatar");
        messageList = bundle.getParcelableArrayList("messages");
        setContentView(R.layout.activity_search_chat_record_result);
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(userNick);
        recyclerView = findViewById(R.id.search_chat_record_result);
        adapter = new SearchChatRecordResultAdapter(this);
        // setInfo does not notify the adapter, so it is called before setAdapter so that the first
        // layout already has the data.
        adapter.setInfo(userId, userAvatar, userNick, keyword, messageList);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
        }
    }
}
