/*
 * Loads pages of rooms through the room-list model, checks through the list model whether a room
 * can be entered, and passes results to the attached view. Both liteRoomList overloads do nothing
 * while no view is attached. On success, a code of 0 sends the entity to showLiteList and any
 * other code is toasted. isToLivingRoom turns the pull-URL response into a numeric status for the
 * view's isToLivingRoom, and hides loading on code 0 or on failure.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteRoomListEntity;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteListModelImpl;
import com.galvotra.lite.model.ILiteRoomListModelImpl;
import com.galvotra.lite.model.interfac.LiteListModel;
import com.galvotra.lite.model.interfac.LiteRoomListModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.LiteRoomListPresenter;
import com.galvotra.lite.view.interfac.LiteRoomListView;

public class LiteRoomListPresenterImpl implements LiteRoomListPresenter<LiteRoomListView> {
    private LiteRoomListView liteRoomListView;
    private LiteRoomListModel liteRoomListModel;
    private LiteListModel liteListModel;

    public LiteRoomListPresenterImpl() {
        // Two models are used: one for room pages, and one for the pull URL requested in
        // isToLivingRoom.
        liteRoomListModel = DataModel.model(ILiteRoomListModelImpl.class);
        liteListModel = DataModel.model(ILiteListModelImpl.class);
    }

    @Override
    public void liteRoomList(String keyword, int page, int pageSize) {
        if(!isViewAttached()) {
            return;
        }

        liteRoomListModel.liteRoomList(keyword, page, pageSize, new OnLiteCallback<LiteRoomListEntity>() {
            @Override
            public void onSuccessed(LiteRoomListEntity data) {
                // For example, code 5 toasts the error text followed by 5 and shows no list. The
                // toast cast needs the view to be an Activity.
                if(data.getCode() != 0) {
                    Toast.makeText((Activity) liteRoomListView, "出错了，错误码：" + data.getCode(), Toast.LENGTH_LONG).show();
                } else {
                    liteRoomListView.showLiteList(data);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void liteRoomList(int page, int pageSize) {
        if(!isViewAttached()) {
            return;
        }

        liteRoomListModel.liteRoomList(page, pageSize, new OnLiteCallback<LiteRoomListEntity>() {
            @Override
            public void onSuccessed(LiteRoomListEntity data) {
                if(data.getCode() != 0) {
                    Toast.makeText((Activity) liteRoomListView, "出错了，错误码：" + data.getCode(), Toast.LENGTH_LONG).show();
                } else {
                    liteRoomListView.showLiteList(data);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Unlike the list calls, this sends the request without checking for a view. The view is
     * checked only when the response arrives.
     */
    @Override
    public void isToLivingRoom(long roomId) {
        //此处请求直播
        liteListModel.getLitePullUrl(roomId, new OnLiteCallback<LiteEnterRoom>() {
            @Override
            public void onSuccessed(LiteEnterRoom liteEnterRoom) {
                if(!isViewAttached()) {
                    return;
                }
                // Code 0 hides loading. It then reports status 2 with no entity when the data is
                // missing, and status 1 with the entity otherwise.
                if(liteEnterRoom.getCode()==0){
                    getView().hideLoading();
                    if(liteEnterRoom == null || liteEnterRoom.getData() == null) {
                        Log.i("test", "get pull url failed: liteEnterRoom is null " + " "+liteEnterRoom.toString());
                        liteRoomListView.isToLivingRoom(2, roomId, null);
                    } else {
                        liteRoomListView.isToLivingRoom(1, roomId, liteEnterRoom);
                    }
                }else {
                    // Nonzero codes map to statuses: 63011 gives 3, 63005 gives 6 plus a toast,
                    // 63000 gives 4 and 63001 gives 5. Any other code calls nothing on the view,
                    // and no nonzero branch hides loading.
                    if (liteEnterRoom.getCode() == 63011){
                        liteRoomListView.isToLivingRoom(3, roomId, null);
                    }else if (liteEnterRoom.getCode() == 63005){
                        liteRoomListView.isToLivingRoom(6, roomId, null);
                        // This toast reaches its Activity by casting the view to a support
                        // Fragment.
                        ToastUtil.showToast(((Fragment) getView()).getActivity(),"房间已有人预备直播，请稍后在试");
                    }else if (liteEnterRoom.getCode() == 63000){
                        liteRoomListView.isToLivingRoom(4, roomId, null);
                    }else if (liteEnterRoom.getCode() == 63001){
                        liteRoomListView.isToLivingRoom(5, roomId, null);
                    }
                }
            }

            @Override
            public void onFailed() {
                if(!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
            }
        });
    }

    @Override
    public void attachView(Object view) {
        // The raw BasePresenter makes the parameter an Object, so anything other than a
        // LiteRoomListView throws ClassCastException.
        this.liteRoomListView = (LiteRoomListView) view;
    }

    @Override
    public void detachView() {
        liteRoomListView = null;
    }

    @Override
    public boolean isViewAttached() {
        return liteRoomListView != null;
    }

    @Override
    public LiteRoomListView getView() {
        return liteRoomListView;
    }
}
