/*
 * Shows a paged, pull-to-refresh list of rooms fetched through LiteRoomListPresenterImpl,
 * optionally filtered by a search string. Page-1 loads come from onResume, onRefresh, searchList
 * and a failed room open; further pages are requested when the user scrolls to the last item. The
 * presenter answers through showLiteList, which uses the shared isRefresh flag to choose between
 * replacing and appending adapter data, and through isToLivingRoom, which either shows a message
 * or launches LivingActivity. Each request passes page++, so after a request page names the
 * following page.
 */
package com.galvotra.lite.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteRoomListEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.LiteRoomListPresenterImpl;
import com.galvotra.lite.view.LivingActivity;
import com.galvotra.lite.view.adapter.LiteFragmentAdapter;
import com.galvotra.lite.view.interfac.LiteRoomListView;

public class LiteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,LiteRoomListView<LiteRoomListEntity> {

    private RecyclerView recyclerView;
    private LiteRoomListPresenterImpl liteRoomListPresenter;
    /**
     * Next page number to request; a request for page 1 leaves it at 2 because every call passes
     * page++.
     */
    int page = 1;
    /**
     * Page size sent with every request, so each page holds at most 3 rooms.
     */
    int size = 3;
    private LiteFragmentAdapter liteFragmentAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayout;
    /**
     * Set true before a page-1 request so showLiteList replaces the list instead of appending,
     * then cleared there; scroll-triggered loads leave it false, so their results are appended.
     */
    private boolean isRefresh;
    /**
     * Current search filter, kept across recreation through onSaveInstanceState and onCreate.
     */
    String search = "";
    public LiteFragment() {
    }

    /**
     * Android recreates fragments through the no-arg constructor, so a search given here survives
     * recreation only because onSaveInstanceState stores it and onCreate reads it back.
     */
    @SuppressLint("ValidFragment")
    public LiteFragment(String search) {
        this.search = search;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current value when the saved bundle lacks the key.
            search = savedInstanceState.getString("search", search);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search", search);
    }

    /**
     * 搜索
     */
    public void searchList(String search){
        // Reuses onResume to reset to page 1, mark a refresh and fetch with the new filter; the
        // presenter must already exist, so this needs onCreateView to have run.
        this.search = search;
        onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lite_fragment_layout, null);
        // The presenter is created here rather than in onCreate, so onResume, onRefresh and the
        // scroll listener all depend on the view having been created first.
        liteRoomListPresenter = new LiteRoomListPresenterImpl();
        liteRoomListPresenter.attachView(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.lite_fragment_srl);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.lite_fragment_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        linearLayout = (LinearLayout) view.findViewById(R.id.lite_fragment_empty);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //用来标记是否正在向最后一个滑动
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //当前状态为停止滑动状态SCROLL_STATE_IDLE时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    //判断是否滑动到了最后一个item，并且是向上滑动
                    if (lastVisibleItemPosition == (layoutManager.getItemCount() - 1) && isSlidingToLast) {
                        // isRefresh is not set here, so showLiteList appends this response to the
                        // existing list.
                        liteRoomListPresenter.liteRoomList(search,page++, size);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });



        return view;
    }

    @Override
    public void onResume() {
        // Every resume restarts paging at page 1 and marks the next response as a refresh, so
        // coming back to this screen reloads the first page.
        isRefresh = true;
        page=1;
        if (search.equals("") && search == null) {
            liteRoomListPresenter.liteRoomList(page++, size);
        }else {
            liteRoomListPresenter.liteRoomList(search,page++, size);
        }
        super.onResume();
    }

    @Override
    public void onRefresh() {
        page=1;
        isRefresh = true;
        liteRoomListPresenter.liteRoomList(search,page++, size);
        // The spinner is stopped right away rather than when the response arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLiteList(LiteRoomListEntity liteRoomListEntity) {
        linearLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (liteFragmentAdapter == null) {
            Log.i("LiteFragment", "adapter is null");
            if (liteRoomListEntity.getData() == null || liteRoomListEntity.getData().size()==0) {
                linearLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // Undoes the page++ of the empty request: page 1 was requested, page became 2, and
                // here it returns to 1.
                if (page > 1) {
                    page--;
                }
            }else {
                liteFragmentAdapter = new LiteFragmentAdapter(getActivity(), liteRoomListEntity.getData(), liteRoomListPresenter);
                recyclerView.setAdapter(liteFragmentAdapter);
                isRefresh = false;
            }
        }else {
            Log.i("LiteFragment", "adapter is not null");
            if (isRefresh) {
                Log.i("LiteFragment", "isRefresh"+isRefresh);
                if (liteRoomListEntity.getData()==null || liteRoomListEntity.getData().size()==0){
                    Log.i("LiteFragment", "adapter:  "+(liteFragmentAdapter.getBeanList().size()==0));
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    liteFragmentAdapter.setBeanList(liteRoomListEntity.getData());
                }
                isRefresh = false;
            }else {
                Log.i("LiteFragment", "isRefresh"+isRefresh);
                if (liteRoomListEntity.getData()==null || liteRoomListEntity.getData().size()==0){
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }else {
                    liteFragmentAdapter.addBeanList(liteRoomListEntity.getData());
                    // Scrolls one past the last visible item so the first newly appended room
                    // comes into view.
                    recyclerView.scrollToPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1);
                }

            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void isToLivingRoom(int code, long roomId, LiteEnterRoom liteEnterRoom) {
        // Ignores results that arrive after the view was detached from the presenter.
        if (!liteRoomListPresenter.isViewAttached()) {
            return;
        }
        // Codes outside 1 to 6 fall through every branch and do nothing.
        if(code == 6)
            ToastUtil.showToast(getActivity(), "房间已有人预备直播，请稍后在试");
        else if(code == 2 || code == 4 || code ==5) {
            ToastUtil.showToast(getActivity(), "打开房间失败，请稍后在试");
            // Restarts paging and re-requests page 1 after the room failed to open.
            page = 1;
            liteRoomListPresenter.liteRoomList(search,page++, size);
        }else if(code == 3){
            Toast.makeText(getActivity(), "你已被踢出该直播间，暂时不能观看", Toast.LENGTH_LONG).show();
        }else if(code == 1){
            // Code 1 passes the room title, permission flags, the rtmp, hls and flv stream
            // addresses and member count to LivingActivity as an audience member; liteEnterRoom
            // and its data must be non-null here.
            Intent intent = new Intent(getActivity(), LivingActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("liteTitle", liteEnterRoom.getData().getTitle());
            intent.putExtra("setMute", liteEnterRoom.getData().isSetMute());
            intent.putExtra("setOut", liteEnterRoom.getData().isSetOut());
            intent.putExtra("setClose", liteEnterRoom.getData().isSetClose());
            intent.putExtra("rtmp", liteEnterRoom.getData().getPullStreams().getRtmp());
            intent.putExtra("hls", liteEnterRoom.getData().getPullStreams().getHls());
            intent.putExtra("flv", liteEnterRoom.getData().getPullStreams().getFlv());
            intent.putExtra("watchNumbers", liteEnterRoom.getData().getMemberCnt());
            intent.putExtra("isAudience", true);
            Log.i("LiteListFragment", "isToLivingRoom:  "+liteEnterRoom.getData().getMemberCnt());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void toastTice() {

    }


}
