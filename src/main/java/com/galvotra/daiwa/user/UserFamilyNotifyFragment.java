/*
 * Shows the signed-in user's family join notifications in a paged, pull-to-refresh list, and swaps
 * in a placeholder view when the first page is empty or the load fails. onViewCreated wires the
 * list, adapter, footer and retry button, then loads page 1. onRefresh and onLoadMore adjust the
 * shared page counter and call applyFamilyNotificationList, whose callback goes to requestSuccess
 * or requestFailure. Event bus messages edit rows already held by the adapter without a new
 * request. The fragment registers on the bus in onCreateView and unregisters in onDestroy.
 */
package com.galvotra.daiwa.user;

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
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyApplyResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.MyLoadingMoreFooter;
import com.galvotra.daiwa.user.friend.UserFriendNotifyOperateDialog;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UserFamilyNotifyFragment extends BaseFragment implements View.OnClickListener,XRecyclerView.LoadingListener{

    private XRecyclerView FamilyNotifyList;
    private UserFamilyNotifyListAdapter adapter;
    private MyLoadingMoreFooter noDataFooterView;

    /**
     * Placeholder kinds stored in errorCode; they pick the hint text and whether the retry button
     * is shown and acts.
     */
    private static final int ERROR_NO_DATA = 1;
    private static final int ERROR_NET = 2;
    /**
     * 1-based page number shared by refresh, load more and both result handlers, which read it to
     * tell a first load from an append.
     */
    private int page = 1;
    private View fakeLayout;
    private TextView errorhint;
    private Button errorBtn;
    /**
     * Kind of placeholder last shown; dismissFakeLayout does not reset it, so onClick reads
     * whatever showFakeLayout last stored.
     */
    private int errorCode;

    private UserFriendNotifyOperateDialog operateDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);
        return inflater.inflate(R.layout.fragment_user_friend_notify, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FamilyNotifyList = view.findViewById(R.id.user_friend_notify_list);
        // A single dialog is handed to the adapter, and every row reuses it on long press.
        operateDialog = new UserFriendNotifyOperateDialog(getActivity(), 1);
        adapter = new UserFamilyNotifyListAdapter(getActivity(),operateDialog);
        FamilyNotifyList.setAdapter(adapter);
        noDataFooterView = new MyLoadingMoreFooter(getActivity(),R.string.all_data_display);
        FamilyNotifyList.setFootView(noDataFooterView,null);
        FamilyNotifyList.setLoadingListener(this);

        fakeLayout = view.findViewById(R.id.fake_layout);
        errorhint = view.findViewById(R.id.error_hint);
        errorBtn = view.findViewById(R.id.error_btn);
        errorBtn.setOnClickListener(this);

        // page is still 1 here, so the result replaces the adapter's contents.
        applyFamilyNotificationList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBus) {
        // Each case only edits rows already loaded. The casts expect a String id, an int status or
        // a long babyId; a value of another boxed type throws ClassCastException, and a null
        // status or babyId throws on unboxing.
        switch (eventBus.getKey()){
            // a family notification was deleted
            case 120:
                String id = (String) eventBus.get("id");
                adapter.deleteApply(id);
                break;
            // a family notification changed its status
            case 119:
                String noteId = (String) eventBus.get("id");
                int status = (int) eventBus.get("status");
                adapter.changeStatus(noteId,status);
                break;
            // pending applies of this family are dropped
            case 174:
                long babyId = (long) eventBus.get("babyId");
                adapter.deleteFamilyApply(babyId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.error_btn:
                // Only a network failure retries; the no-data placeholder hides this button
                // anyway.
                if (errorCode == ERROR_NET) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes requestSuccess clear the adapter before adding the new rows.
        page = 1;
        applyFamilyNotificationList();
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the request; requestFailure steps it back, so a failed page is
        // asked for again on the next load more.
        page++;
        applyFamilyNotificationList();
    }

    private void requestSuccess(List<FamilyApplyResult.Data> list){
        // Both completions are called whichever gesture started the request, so either spinner
        // stops.
        FamilyNotifyList.loadMoreComplete();
        FamilyNotifyList.refreshComplete();
        // A first page replaces the list; example: 12 rows arrive, they are shown and setNoMore is
        // set because 12 is under 20, while zero rows show the no-data placeholder instead.
        if (page == 1) {
            adapter.clearCollection();
            if (SystemUtils.isListEmpty(list)) {
                showFakeLayout(ERROR_NO_DATA);
            } else {
                dismissFakeLayout();
                adapter.addDataList(list);
                if (list.size() < 20) {
                    FamilyNotifyList.setNoMore(true);
                }
            }
        } else {
            // On later pages a null list or one shorter than 20 rows marks the end of the data.
            if (list == null || list.size() < 20){
                FamilyNotifyList.setNoMore(true);
            }
            adapter.addDataList(list);
        }
    }

    private void requestFailure(String message){
        // Example: loading page 3 fails, page goes back to 2, and the next onLoadMore asks for 3
        // again; page 1 is never decremented.
        if (page != 1) {
            page--;
        }
        FamilyNotifyList.loadMoreComplete();
        FamilyNotifyList.refreshComplete();
        // The toast and placeholder appear only when nothing is loaded; a failed append with rows
        // on screen just stops the spinners.
        if (adapter.getItemCount() == 0) {
            PromptUtils.showToast(message);
            showFakeLayout(ERROR_NET);
        }
    }

    public void applyFamilyNotificationList(){
        // Asks for the current page with a page size of 50. onRequestCancel does nothing, so a
        // cancelled request leaves the spinners untouched.
        RelationApi.FamilyApplyNotificationList(UserInfoUtils.getAccessToken(), page, 50).enqueue(new RequestCallback<FamilyApplyResult>() {
            @Override
            public void onRequestSucceed(FamilyApplyResult result) {
                requestSuccess(result.getMdata());
            }

            @Override
            public void onRequestFail(FamilyApplyResult result) {
                requestFailure(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Hides the list and records the kind; a value other than the two constants only swaps the
     * visibility and leaves the hint and button as they were.
     */
    private void showFakeLayout(int what) {
        errorCode = what;
        FamilyNotifyList.setVisibility(View.GONE);
        fakeLayout.setVisibility(View.VISIBLE);
        switch (what) {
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


    private void dismissFakeLayout(){
        fakeLayout.setVisibility(View.GONE);
        FamilyNotifyList.setVisibility(View.VISIBLE);
    }

}
