/*
 * Presenter for a room set-up screen. It opens and exits a room, uploads a cover image and reports
 * sharing, each through the open-room model with an asynchronous callback. Code 0 passes the
 * result to the attached view. A non-zero code goes either to openFailed (in openRoom) or to a
 * long Toast that casts the view to Activity. openRoom also turns a transport failure into a code
 * -1 entity, so the view sees one failure path. Most callbacks drop the response when the view has
 * been detached by then.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.ExitRoomEntity;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteOpenRoomModelImpl;
import com.galvotra.lite.model.interfac.ILiteOpenRoomModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.OpenRoomPresenter;
import com.galvotra.lite.view.interfac.ILitePreView;

import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;

public class ILiteOpenRoomPresenterImpl implements OpenRoomPresenter<ILitePreView> {

    private ILiteOpenRoomModel iLiteOpenRoomModel;
    private ILitePreView iLitePreView;

    public ILiteOpenRoomPresenterImpl() {
        try {
            // If the lookup throws, the trace is printed and construction still completes, with
            // the model field left null.
            iLiteOpenRoomModel = DataModel.model(ILiteOpenRoomModelImpl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openRoom() {
        iLiteOpenRoomModel.openRoom(new OnLiteCallback<LiteOpenRoom>() {
            @Override
            public void onSuccessed(LiteOpenRoom entity) {
                Log.i("test", "get chatroom info successed");
                if (iLitePreView == null) {
                    return;
                }
                if (entity.getCode()==0){
                    iLitePreView.initRoomInfo(entity);
                }else {
                    iLitePreView.openFailed(entity);
                }

            }

            @Override
            public void onFailed() {
                // A synthetic entity with code -1 and a fixed message lets openFailed handle
                // server errors and transport failures the same way.
                LiteOpenRoom entity=new LiteOpenRoom();
                entity.setCode(-1);
                entity.setMsg("打开房间失败，请稍后再试");
                // The view is checked here because the failure arrives after the request, when the
                // view may already be detached.
                if (iLitePreView != null) {
                    iLitePreView.openFailed(entity);
                }
                Log.i("test", "get chatroom failed");
            }
        });
    }

    @Override
    public void exitRoom(long timestamp) {
        iLiteOpenRoomModel.exitRoom(timestamp, new OnLiteCallback<ExitRoomEntity>() {
            @Override
            public void onSuccessed(ExitRoomEntity exitRoomEntity) {
                Log.i("test", "exit lite room successed");
                if (iLitePreView == null) {
                    return;
                }
                if(exitRoomEntity.getCode()==0){

                    // The exit result goes to initRoomInfo, the same view method that takes the
                    // open result, so the view must also accept an ExitRoomEntity there.
                    iLitePreView.initRoomInfo(exitRoomEntity);
                }else{
                    Toast.makeText((Activity)iLitePreView,"出错了，错误码：" + exitRoomEntity.getCode(),Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailed() {
                Log.i("test", "exit lite room failed");

            }
        });
    }

    /**
     * This is the root of the upload path; uploadCover appends a date folder and then liteId.
     */
    static final String LIVE_ROOM = "live/room";

    @Override
    public void uploadCover(File file, long 	liteId) {
        // The date part is the device clock formatted as yyyyMMdd. A second currentTimeMillis read
        // is passed as the request timestamp, so the two can differ by a few milliseconds.
        String liteDateTime = TimeStampUtils.timeStampToString("yyyyMMdd", System.currentTimeMillis());

        // With the separator "/" as on Android, liteId 42 gives live/room/<yyyyMMdd>/42, so
        // uploads on the same day share one date folder.
        String path = LIVE_ROOM + File.separator + liteDateTime + File.separator + liteId;
        iLiteOpenRoomModel.uploadCover(System.currentTimeMillis(), file, path, new OnLiteCallback<StringResult>() {
            @Override
            public void onSuccessed(StringResult file) {
                if (iLitePreView == null) {
                    return;
                }
                if(file.getCode()==0){
                    iLitePreView.initCoverUrl(file.getData());
                }else {
                    Toast.makeText((Activity)iLitePreView,"出错了，错误码：" + file.getCode(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {
                Log.i("test", "lite cover upload failed");
            }
        });
    }

    @Override
    public void shareLiteInfo(long videoId, String url) {
        iLiteOpenRoomModel.shareLiteInfo(videoId, url, new OnLiteCallback<ResultEntity>() {
            @Override
            public void onSuccessed(ResultEntity resultEntity) {
                if (resultEntity.getCode()==0){
                    // On code 0 the view is only notified; videoId and url are not handed back to
                    // it.
                    iLitePreView.shareLiteInfo();
                }else {
                    Toast.makeText((Activity)iLitePreView,"出错了，错误码：" + resultEntity.getCode(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void attachView(ILitePreView view) {
        iLitePreView = view;
    }

    @Override
    public void detachView() {
        iLitePreView = null;
    }

    @Override
    public boolean isViewAttached() {
        return iLitePreView != null;
    }

    @Override
    public ILitePreView getView() {
        return iLitePreView;
    }
}
