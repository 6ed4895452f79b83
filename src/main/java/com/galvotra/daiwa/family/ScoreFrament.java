/*
 * Shows one family ranking list in a fragment, reading familyId, joinfamily and ranktype from its
 * arguments. onViewCreated sets up an XRecyclerView with pull refresh and load more turned off and
 * gives it a RankAdapter. For ranktype 1, 2 or 3 it then calls the yesterday, last-week or
 * last-month request, and refreshData makes the same choice later. All three requests handle
 * success the same way: when the user has joined, the server's own entry is marked and put first,
 * the no-data text is toggled, and the adapter gets the join flag and the list. The response
 * callbacks read the joinFamily field when they run, so a refreshData call also changes how
 * responses that arrive later are shown.
 */
package com.galvotra.daiwa.family;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.newsFeed.RankAdapter;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.net.retorfit.RequestCallback;

public class ScoreFrament extends BaseFragment {
	private XRecyclerView newsFeedListView;
	private LinearLayoutManager layoutManager;
	private RankAdapter rankAdapter;
	private TextView tv_nodata;
	/**
	 * Zero is also the default when the argument is missing, and it makes each request method
	 * return without calling the server.
	 */
	private long familyId = 0;
	/**
	 * The response callbacks read this when they run, not when the request is sent.
	 */
	boolean joinFamily = false;
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_score, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() is used without a null check, so the fragment has to be created with an
		// arguments Bundle.
		familyId = getArguments().getLong("familyId", 0);
		joinFamily = getArguments().getBoolean("joinfamily", false);
		int ranktype = getArguments().getInt("ranktype", 0);

		layoutManager = new LinearLayoutManager(getContext());

		newsFeedListView = rootView.findViewById(R.id.news_feed_list);
		tv_nodata = rootView.findViewById(R.id.tv_nodata);
		newsFeedListView.setLayoutManager(layoutManager);
		// Both gestures are off, so the list changes only through the requests below.
		newsFeedListView.setLoadingMoreEnabled(false);
		newsFeedListView.setPullRefreshEnabled(false);
		rankAdapter = new RankAdapter(getContext(),ranktype);

		newsFeedListView.setAdapter(rankAdapter);
		// A Throwable thrown while choosing and starting the request is printed and not rethrown,
		// so view creation still completes.
		try {
			// Any ranktype other than 1, 2 or 3, including the default 0, starts no request.
			switch (ranktype) {
				case 1:
					getYesterday();
					break;
				case 2:
					getLastWeek();
					break;
				case 3:
					getLastMonth();
					break;
				default:
					break;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
    }

	private void getLastMonth() {
		if (familyId == 0 ){
			return;
		}
		// Sends the access token and familyId; success and failure both come back through the
		// callback below.
		BabyApi.getLastMonth(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<RankFamilyResult>() {
			@Override
			public void onRequestSucceed(RankFamilyResult data) {
				if (joinFamily) {
					// When joined, the caller's own entry is flagged and given familyId as babyId.
					// It is then put at index 0 of the list, when there is one, so it is listed first.
					data.getData().getOwn().setOwn(true);
					data.getData().getOwn().setBabyId(familyId);
					if (data.getData().getList() != null) {
						data.getData().getList().add(0,data.getData().getOwn());
					}
				}
				// This runs after the own entry is added, so when joined and a list was returned it
				// holds at least that entry and the no-data text stays hidden.
				if (data.getData().getList() == null || data.getData().getList().size() == 0) {
					tv_nodata.setVisibility(View.VISIBLE);
				} else {
					tv_nodata.setVisibility(View.GONE);
				}
				rankAdapter.setJoinFamily(joinFamily);
				rankAdapter.setNewsFeedList(data.getData().getList());
			}

			@Override
			public void onRequestFail(RankFamilyResult data) {
				// On failure only a toast with the server message is shown, and the list and
				// no-data text keep their previous state.
				PromptUtils.showToast(data.getMsg());
			}

			@Override
			public void onRequestCancel() {

			}
		});
	}

	private void getLastWeek() {
		if (familyId == 0 ){
			return;
		}
		BabyApi.getLastWeek(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<RankFamilyResult>() {
			@Override
			public void onRequestSucceed(RankFamilyResult data) {
				// Handled the same way as in getLastMonth: for example, a returned list of 3
				// entries becomes 4, with the own entry at index 0.
				if (joinFamily) {
					data.getData().getOwn().setOwn(true);
					data.getData().getOwn().setBabyId(familyId);
					if (data.getData().getList() != null) {
						data.getData().getList().add(0,data.getData().getOwn());
					}
				}
				// A null list counts as empty and shows the no-data text, and the null list is
				// still passed to the adapter.
				if (data.getData().getList() == null || data.getData().getList().size() == 0) {
					tv_nodata.setVisibility(View.VISIBLE);
				} else {
					tv_nodata.setVisibility(View.GONE);
				}
				rankAdapter.setJoinFamily(joinFamily);
				rankAdapter.setNewsFeedList(data.getData().getList());
			}

			@Override
			public void onRequestFail(RankFamilyResult data) {
				PromptUtils.showToast(data.getMsg());
			}

			@Override
			public void onRequestCancel() {

			}
		});
	}

	public void refreshData(int ranktype,boolean isJoinFamily) {
		// Goes ahead only when ActivityManager reports FamilyActivity as the current activity;
		// otherwise even the join flag is left unchanged.
		if (!(ActivityManager.getInstance().getmCurrentActivity() instanceof FamilyActivity)) {
			return;
		}
		// Set before the request so that its callback marks and inserts the own entry according to
		// the new flag.
		joinFamily = isJoinFamily;
		// Uses the same mapping as onViewCreated: 1, 2 and 3 pick yesterday, last week and last
		// month, and any other value does nothing.
		switch (ranktype) {
			case 1:
				getYesterday();
				break;
			case 2:
				getLastWeek();
				break;
			case 3:
				getLastMonth();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取昨日排行
	 */
	private void getYesterday() {
		if (familyId == 0) {
			return;
		}
		BabyApi.getYesterDay(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<RankFamilyResult>() {
			@Override
			public void onRequestSucceed(RankFamilyResult data) {
				// Marking and inserting change the response object itself, so the adapter gets a
				// list that already holds the own entry.
				if (joinFamily) {
					data.getData().getOwn().setOwn(true);
					data.getData().getOwn().setBabyId(familyId);
					if (data.getData().getList() != null) {
						data.getData().getList().add(0,data.getData().getOwn());
					}
				}
				if (data.getData().getList() == null || data.getData().getList().size() == 0) {
					tv_nodata.setVisibility(View.VISIBLE);
				} else {
					tv_nodata.setVisibility(View.GONE);
				}
				rankAdapter.setJoinFamily(joinFamily);
				rankAdapter.setNewsFeedList(data.getData().getList());
			}

			@Override
			public void onRequestFail(RankFamilyResult data) {
				PromptUtils.showToast(data.getMsg());
			}

			@Override
			public void onRequestCancel() {

			}
		});
	}

}
