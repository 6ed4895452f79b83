/*
 * Shows a paged XRecyclerView list of rooms and list entries from ILiteListPresenterImpl, filtered
 * by a search string taken from the fragment arguments or from searchList. onRefresh, onLazyLoad
 * and searchList restart at page 1 and onLoadMore asks for the current page; showLiteList advances
 * page only when a full page arrived, so page is the next page to fetch. A non-load-more response
 * replaces the adapter data with rooms followed by list entries and posts the setLive flag; a
 * load-more response appends list entries only. Item actions come back through startReviewVideo,
 * which opens LiteVodActivity, and isToLivingRoom, which shows a message or opens LivingActivity.
 */
package com.galvotra.lite.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteListEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.ILiteListPresenterImpl;
import com.galvotra.lite.view.LiteVodActivity;
import com.galvotra.lite.view.LivingActivity;
import com.galvotra.lite.view.adapter.LiteListFragmentAdapter;
import com.galvotra.lite.view.interfac.ILiteListView;

import dk.zenvenix.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class LiteListFragment extends BaseFragment implements ILiteListView<LiteListEntity>, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private ILiteListPresenterImpl iLiteListPresenter;
    private int page = 1;
    /**
     * Page size: a response with exactly this many items advances page, while fewer ends paging.
     */
    private int size = 8;
    private LiteListFragmentAdapter liteListFragmentAdapter;
    /**
     * Request code for the playback activity started in startReviewVideo.
     */
    public static int LITE_PLAY_REQUEST = 1012;
    private String search = "" ;
    private TextView tv_nodata;
    /**
     * Static, so the last value received is shared by every instance and outlives any one
     * fragment.
     */
    private static boolean isSetLive;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the adapter built in onCreateView can be handed the presenter.
        iLiteListPresenter = new ILiteListPresenterImpl();
        iLiteListPresenter.attachView(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null when searchStr is absent, so search can become null
            // here.
            search = bundle.getString("searchStr");
        }
    }

    /**
     * 搜索
     */
    public void searchList(String search) {
        this.search = search;
        // onRefresh resets page to 1 and requests with the new filter.
        onRefresh();
    }

    public boolean getSetLive(){
        return isSetLive;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.lite_list_fragment, null);
        recyclerView = (XRecyclerView) inflate.findViewById(R.id.lite_list_rv);
        recyclerView.setFootViewText("加载中...","");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        liteListFragmentAdapter = new LiteListFragmentAdapter(getActivity(),iLiteListPresenter);
        recyclerView.setAdapter(liteListFragmentAdapter);
        recyclerView.setLoadingListener(this);
        tv_nodata = (TextView) inflate.findViewById(R.id.tv_nodata);
        return inflate;
    }

    @Override
    public void onRefresh() {
        page = 1;
        iLiteListPresenter.liveList(search, page, size);
    }

    @Override
    public void onLoadMore() {
        // page is not changed here; showLiteList already advanced it after the last full page.
        iLiteListPresenter.liveList(search, page , size);
    }

    @Override
    public void onLazyLoad() {
        page = 1;
        iLiteListPresenter.liveList(search, page, size);
    }

    @Override
    public void showLiteList(LiteListEntity liteListEntity, boolean isLoadMore) {
        int listSize = liteListEntity.getData().getList() == null ? 0 : liteListEntity.getData().getList().size();
        int roomSize = liteListEntity.getData().getRoom() == null ? 0 : liteListEntity.getData().getRoom().size();
        // page still equals the page just requested, since it is advanced only below, so the empty
        // label is toggled only for first-page results.
        if (page==1){
            //默认为第一页
            if (listSize == 0 && roomSize == 0){
                tv_nodata.setVisibility(View.VISIBLE);
            }else {
                tv_nodata.setVisibility(View.GONE);
            }
        }
        // With size 8: 3 rooms plus 5 entries, or 8 entries, advance page from 1 to 2, while 6
        // items leave it at 1.
        if ((listSize + roomSize) == size || listSize==size){
            page++;
        }
        if (recyclerView != null) {
            // Both spinners are stopped whichever kind of load this was.
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
        if (!isLoadMore){
            liteListFragmentAdapter.setDataBean(liteListEntity.getData());
            List<LiteListEntity.DataBean.ListBean> roomList = liteListEntity.getData().getRoom() == null ? new ArrayList<LiteListEntity.DataBean.ListBean>() : liteListEntity.getData().getRoom();
            List<LiteListEntity.DataBean.ListBean> listBeans = liteListEntity.getData().getList()== null ? new ArrayList<LiteListEntity.DataBean.ListBean>() : liteListEntity.getData().getList();
            // Rooms are placed ahead of list entries; when rooms exist, this appends into the
            // response's own room list.
            roomList.addAll(listBeans);
            liteListFragmentAdapter.refreshData(roomList);
            isSetLive = liteListEntity.getData().isSetLive();
            // Posts the setLive flag under event code 401 with the key isSetLive.
            EventBusUtils.build(401).put("isSetLive",isSetLive).post();
        }else {
            // Load-more responses append list entries only; rooms are not added.
            liteListFragmentAdapter.loadMoreData(liteListEntity.getData().getList());
            recyclerView.scrollToPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1);
        }
        List<LiteListEntity.DataBean.ListBean> list = liteListEntity.getData().getList();
        List<LiteListEntity.DataBean.ListBean> room = liteListEntity.getData().getRoom();
        // onPageNum stays 0 when room is null, so such a response also ends paging.
        int onPageNum = 0;
        if (room != null) {
            onPageNum = roomSize + listSize;
        }
        // Fewer items than size, for example 6 of 8, means no further page, so the footer stops
        // offering load more.
        if (onPageNum < size) {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void updateLiteList() {
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        // Shown after a deletion succeeds; the adapter then updates its own list.
        liteListFragmentAdapter.updateList();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void startReviewVideo(String url,long recordId, String title, boolean setSpeed, long progress) {
        Intent intent = new Intent(getActivity(), LiteVodActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("recordId",recordId);
        intent.putExtra("title",title);
        intent.putExtra("progress",progress);
        intent.putExtra("setSpeed",setSpeed);
        // Started from the host activity, so the result goes to the activity's onActivityResult
        // with LITE_PLAY_REQUEST.
        getActivity().startActivityForResult(intent, LITE_PLAY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void toastTice() {

    }

    @Override
    public void isToLivingRoom(boolean isPreparing, boolean isOpenFailed, boolean isKicked, boolean isEnter, long roomId, LiteEnterRoom liteEnterRoom) {
        // Drops results that arrive after the view was detached from the presenter.
        if (!iLiteListPresenter.isViewAttached()) {
            return;
        }
        // Flags are tested in order, so the first true one wins; if all are false, nothing
        // happens.
        if (isPreparing)
            ToastUtil.showToast(getActivity(), "房间已有人预备直播，请稍后在试");
        else if (isOpenFailed) {
            ToastUtil.showToast(getActivity(), "打开房间失败，请稍后在试");
            // After a failed open, restarts at page 1 and reloads the list.
            page = 1;
            iLiteListPresenter.liveList(search, page, size);
        } else if (isKicked) {
            Toast.makeText(getActivity(), "你已被踢出该直播间，暂时不能观看", Toast.LENGTH_LONG).show();
        } else if (isEnter) {
            // Passes the room title, permission flags, the three stream addresses, member count
            // and role to LivingActivity as an audience member.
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
            intent.putExtra("role", liteEnterRoom.getData().getRole());
            Log.i("LiteListFragment", "isToLivingRoom:  " + liteEnterRoom.getData().getMemberCnt());
            getActivity().startActivity(intent);
        }
    }

    public void clearData() {
        // May run before onCreateView, when no adapter exists yet; an adapter that is already
        // empty is left alone.
        if (liteListFragmentAdapter != null&&liteListFragmentAdapter.getItemCount()>0) {
            liteListFragmentAdapter.clearData();
        }
    }
}
