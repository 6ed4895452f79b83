/*
 * Shows the user's friend-application notifications in a paged XRecyclerView, with a placeholder
 * layout for empty or failed loads. Each load requests the current page: pull-to-refresh resets it
 * to 1 and load-more increments it. requestSuccess or requestFailure then settles the list state.
 * EventBus events update or remove single entries in place, so the fragment registers when its
 * view is created and unregisters in onDestroy.
 */
package com.galvotra.daiwa.user.friend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.api2.FriendShipApi;
import com.galvotra.daiwa.lib.net.result.FriendApplyListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UserFriendNotifyFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Identifies which placeholder showFakeLayout is showing; only ERROR_NET lets the error button
     * reload.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;

    private XRecyclerView userFriendNotifyList;
    private UserFriendNotifyListAdapter adapter;
    private MyLoadingMoreFooter noDataFooterView;
    private UserFriendNotifyOperateDialog operateDialog;

    private View fakeLayout;
    private TextView errorhint;
    private Button errorBtn;

    /**
     * 1-based page number. It is incremented before a load-more request and rolled back if that
     * request fails.
     */
    private int page = 1;
    private int errorCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);
        return inflater.inflate(R.layout.fragment_user_friend_notify, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userFriendNotifyList = view.findViewById(R.id.user_friend_notify_list);

        // A single operate dialog is handed to the adapter and shared by all rows.
        operateDialog = new UserFriendNotifyOperateDialog(getActivity(), 0);
        adapter = new UserFriendNotifyListAdapter(getActivity(), operateDialog);
        userFriendNotifyList.setAdapter(adapter);

        noDataFooterView = new MyLoadingMoreFooter(getActivity(), R.string.all_data_display);
        // The footer tells the user that all data is shown once setNoMore is set.
        userFriendNotifyList.setFootView(noDataFooterView, null);
        userFriendNotifyList.setLoadingListener(this);

        fakeLayout = view.findViewById(com.galvotra.lite.R.id.fake_layout);
        errorhint = view.findViewById(com.galvotra.lite.R.id.error_hint);
        errorBtn = view.findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);

        getUserFriendNotifyList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage msg) {
        switch (msg.getKey()) {
            case 113:
                // Event 113 carries a Long friendId and an Integer status; the casts throw if a
                // sender puts other types.
                long friendId = (Long) msg.get("friendId");
                int applyStatus = (Integer) msg.get("status");
                adapter.changeStatus(friendId, applyStatus);
                break;
            case 115:
                // Event 115 removes the entry whose apply id matches.
                String id = (String) msg.get("applyId");
                adapter.deleteApply(id);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_btn:
                // In the no-data state the button is hidden, so a reload happens only after a
                // network error.
                if (errorCode == ERROR_NET) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getUserFriendNotifyList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getUserFriendNotifyList();
    }

    private void requestSuccess(List applyList) {
        userFriendNotifyList.loadMoreComplete();
        userFriendNotifyList.refreshComplete();
        // Page 1 replaces the list contents, and an empty result switches to the no-data
        // placeholder instead.
        if (page == 1) {
            adapter.clearCollection();
            if (SystemUtils.isListEmpty(applyList)) {
                showFakeLayout(ERROR_NO_DATA);
            } else {
                dismissFakeLayout();
                adapter.addDataList(applyList);
                // A page shorter than 20 items is taken as the last; for example, 12 items stop
                // further load-more.
                if (applyList.size() < 20) {
                    userFriendNotifyList.setNoMore(true);
                }
            }
        } else {
            // A later page may be null, which also marks the end before the append.
            if (applyList == null || applyList.size() < 20) {
                userFriendNotifyList.setNoMore(true);
            }

            adapter.addDataList(applyList);
        }
    }

    private void requestFailure(String errorMsg) {
        // Undoes the increment from onLoadMore so the next attempt asks for the same page; page 1
        // stays at 1.
        if (page != 1) {
            page--;
        }
        userFriendNotifyList.loadMoreComplete();
        userFriendNotifyList.refreshComplete();
        // The toast and placeholder appear only when nothing is displayed. With rows already on
        // screen, a failure just stops the loading indicators.
        if (adapter.getItemCount() == 0) {
            PromptUtils.showToast(errorMsg);
            showFakeLayout(ERROR_NET);
        }
    }

    private void getUserFriendNotifyList() {
        // Requests 50 items for the current page using the user's access token. A cancel leaves
        // the loading indicators untouched.
        FriendShipApi.applyList(UserInfoUtils.getAccessToken(), page, 50).enqueue(new RequestCallback<FriendApplyListResult>() {
            @Override
            public void onRequestSucceed(FriendApplyListResult applyListResult) {
                requestSuccess(applyListResult.getData());
            }

            @Override
            public void onRequestFail(FriendApplyListResult applyListResult) {
                requestFailure(applyListResult.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    private void showFakeLayout(int errorCode) {
        // Stored so the error button knows whether to refresh.
        this.errorCode = errorCode;
        userFriendNotifyList.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
        switch (errorCode) {
            case ERROR_NO_DATA:
                errorhint.setText(R.string.error_no_video_data);
                errorBtn.setVisibility(View.GONE);
                break;

            case ERROR_NET:
                errorhint.setText(R.string.error_net);
                errorBtn.setText(R.string.refresh);
                errorBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Restores the list after a successful first page with data.
     */
    private void dismissFakeLayout() {
        fakeLayout.setVisibility(View.GONE);
        userFriendNotifyList.setVisibility(View.VISIBLE);
    }

}
