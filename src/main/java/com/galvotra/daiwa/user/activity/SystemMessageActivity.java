package com.galvotra.daiwa.user.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.user.adapter.SystemMessageAdapter;

import dk.zenvenix.net.retorfit.Request;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Shows the latest messages of one SYSTEM conversation. Opening the screen also clears its badge
 * and unread state.
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
	private RecyclerView systemMessageListView;
	private LinearLayoutManager layoutManager;
	private SystemMessageAdapter adapter;
	private int page = 1;
	private Request request;
	private MyLoadingMoreFooter noDataFooterView;
	private boolean noMore;


	private View fakeLayout;
	private TextView errorhint;
	private Button errorBtn;
	private int errorCode;

	private static final int ERROR_NO_DATA = 1;
	private static final int ERROR_NET = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		// The badge flag and unread status are cleared as soon as the screen opens, before any
		// messages load.
		BadgeUtils.setHaveNewSystemMessage(false);
		//把状态改成已读
		RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, "fxt:10001", null);
		findViewById(R.id.id_return).setOnClickListener(this);
		((TextView) findViewById(R.id.id_title)).setText(getTitle());
		systemMessageListView = (RecyclerView) findViewById(R.id.system_message_list);
		layoutManager = new LinearLayoutManager(this);
		systemMessageListView.setLayoutManager(layoutManager);
		adapter = new SystemMessageAdapter(this);
		systemMessageListView.setAdapter(adapter);
		fakeLayout = findViewById(com.galvotra.lite.R.id.fake_layout);
		errorhint = (TextView) findViewById(com.galvotra.lite.R.id.error_hint);
		errorBtn = (Button) findViewById(R.id.error_btn);
		errorBtn.setOnClickListener(this);
		// Loads once on open, and again only through the retry button.
		getSystemMessageList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_return:
			finish();
			break;
		case R.id.error_btn:
			// Retry only makes sense for a network error; in the no-data state the button is
			// hidden.
			if (errorCode == ERROR_NET) {
				getSystemMessageList();
			}
			break;
		}
	}

	private void getSystemMessageList() {
		  // Fetches up to 1000 of the newest messages in one call. The target id must match the
		  // one whose unread status is cleared in onCreate.
		  RyUtils.getLatestMessages(Conversation.ConversationType.SYSTEM,"fxt:10001",1000, new RongIMClient.ResultCallback<List<Message>>() {
			  @Override
			  public void onSuccess(List<Message> messages) {
				  Log.d("rongmessage", messages.toString());
				  adapter.addSystemMessageList(messages);
				// The whole list is redrawn once after the batch is added, not item by item.
				adapter.notifyDataSetChanged();
			  }

			  @Override
			  public void onError(RongIMClient.ErrorCode e) {
				  Log.d("rongmessage", e.toString());
			  }
		  });
	}

	private void showFakeLayout(int errorCode) {
		this.errorCode = errorCode;
		systemMessageListView.setVisibility(View.GONE);
		fakeLayout.setVisibility(View.VISIBLE);
		switch (errorCode) {
		case ERROR_NO_DATA:
			errorhint.setText(R.string.error_no_system_message);
			errorBtn.setVisibility(View.GONE);
			break;

		case ERROR_NET:
			errorhint.setText(R.string.error_net);
			errorBtn.setText(R.string.refresh);
			errorBtn.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void dismissFakeLayout() {
		fakeLayout.setVisibility(View.GONE);
		systemMessageListView.setVisibility(View.VISIBLE);
	}

	/**
	 * onScrolled runs for every scroll step, and also after layout with dx and dy at 0. While the
	 * list sits at its top, each call raises page and starts another fetch.
	 */
	class SystemMessageRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView rv, int dx, int dy) {
			super.onScrolled(rv, dx, dy);
			// reached the top of the list
			if (!rv.canScrollVertically(-1)) {
				page += 1;
				getSystemMessageList();
			}

		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}
	}
}
