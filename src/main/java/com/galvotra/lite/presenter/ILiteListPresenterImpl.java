/*
 * Presenter for a list fragment. It loads pages of entries, deletes and replays videos, and
 * resolves whether a room can be entered, each through the list model and an asynchronous
 * callback. Each callback turns the response code into one view call or a message. Messages use
 * the attached view cast to Fragment to reach its Activity, so the attached view must be a
 * Fragment. The view field is set by attachView and cleared by detachView, and liveList's success
 * path is where it is checked before use.
 */
package com.galvotra.lite.presenter;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.galvotra.daiwa.lib.net.result.DeleteDirecEntity;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteListEntity;
import com.galvotra.daiwa.lib.net.result.ReviewVideoEntity;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteListModelImpl;
import com.galvotra.lite.model.interfac.LiteListModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.LiteListPresenter;
import com.galvotra.lite.view.interfac.ILiteListView;

public class ILiteListPresenterImpl implements LiteListPresenter<ILiteListView> {
    /**
     * Every Toast and ToastUtil call casts this to Fragment and calls getActivity(), so it must be
     * a Fragment attached to an Activity whenever a response arrives.
     */
    private ILiteListView iLiteView;
    private LiteListModel liteListModel;

    public ILiteListPresenterImpl() {
        liteListModel = DataModel.model(ILiteListModelImpl.class);
    }

    @Override
    public void liveList(String direct, int page, int size) {

        liteListModel.liveList(direct, page, size, new OnLiteCallback<LiteListEntity>() {
            @Override
            public void onSuccessed(LiteListEntity lvListEntity) {
                if (iLiteView == null) {
                    return;
                }
                if (lvListEntity.getCode() == 0) {
                    // The second argument is false only for page 1 and true for any other page;
                    // for example, page 3 gives true.
                    iLiteView.showLiteList(lvListEntity, page == 1 ? false : true);
                } else {
                    Toast.makeText(((Fragment) iLiteView).getActivity(), lvListEntity.getMsg(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed() {
                // A transport failure gets a fixed message, separate from the server message shown
                // for a non-zero code.
                Toast.makeText(((Fragment) iLiteView).getActivity(), "程序异常，稍后再试！", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void deleteVideo(long videoId) {
        liteListModel.deleteVideo(videoId, new OnLiteCallback<DeleteDirecEntity>() {
            @Override
            public void onSuccessed(DeleteDirecEntity deleteVideoEntity) {
                if (deleteVideoEntity.getCode() == 0) {
                    // The list is asked to refresh itself; the deleted videoId is not passed back
                    // to the view.
                    iLiteView.updateLiteList();
                } else {
                    Toast.makeText(((Fragment) iLiteView).getActivity(),"出错了，错误码： " + deleteVideoEntity.getCode(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(((Fragment) iLiteView).getActivity(), "程序异常，稍后再试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void reviewVideo(long videoId) {
        liteListModel.reviewVideo(videoId, new OnLiteCallback<ReviewVideoEntity>() {
            @Override
            public void onSuccessed(ReviewVideoEntity reviewVideoEntity) {
                if (reviewVideoEntity.getCode() == 0){
                    // Every entry whose isIsDefault is true starts playback. Two default entries
                    // call startReviewVideo twice, and with no default entry nothing happens. Only
                    // the URL comes from the entry; the id, title, speed flag and progress come
                    // from the shared data object.
                    for (ReviewVideoEntity.DataBean.VideoInfoListBean videoInfoListBean:reviewVideoEntity.getData().getVideoInfoList()){
                        if (videoInfoListBean.isIsDefault()){
                            iLiteView.startReviewVideo(
                                    videoInfoListBean.getUrl(),
                                    reviewVideoEntity.getData().get_id(),
                                    reviewVideoEntity.getData().getTitle(),
                                    reviewVideoEntity.getData().isSetSpeed(),
                                    reviewVideoEntity.getData().getProgress()
                                    );
                        }
                    }

                }else {
                    Toast.makeText(((Fragment) iLiteView).getActivity(), "出错了，错误码：" + reviewVideoEntity.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(((Fragment) iLiteView).getActivity(), "程序异常，稍后再试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void isToLivingRoom(long roomId) {

        liteListModel.getLitePullUrl(roomId, new OnLiteCallback<LiteEnterRoom>() {
            @Override
            public void onSuccessed(LiteEnterRoom liteEnterRoom) {
                // The four booleans are positional. Code 0 with data sets only the fourth and
                // passes the entity. Code 0 without data sets only the second, as do codes 63000
                // and 63001. Code 63011 sets only the third, and 63005 sets only the first. Only
                // the code-0 branch hides loading.
                if (liteEnterRoom.getCode() == 0) {
                    getView().hideLoading();
                    if (liteEnterRoom.getData() == null) {
                        Log.i("test", "get pull url failed: liteEnterRoom is null  " + liteEnterRoom.toString());
                        iLiteView.isToLivingRoom(false, true, false, false, roomId, null);
                        return;
                    }
                    iLiteView.isToLivingRoom(false, false, false, true, roomId, liteEnterRoom);
                } else if (liteEnterRoom.getCode() == 63011) {
                    iLiteView.isToLivingRoom(false, false, true, false, roomId, null);

                } else if (liteEnterRoom.getCode() == 63005) {
                    iLiteView.isToLivingRoom(true, false, false, false, roomId, null);
                    // This is the only handled code that shows an extra message besides the view
                    // call.
                    ToastUtil.showToast(((Fragment) iLiteView).getActivity(),"房间已有人预备直播，请稍后在试");
                } else if (liteEnterRoom.getCode() == 63000) {
                    iLiteView.isToLivingRoom(false, true, false, false, roomId, null);
                } else if (liteEnterRoom.getCode() == 63001) {
                    // A code outside 0, 63011, 63005, 63000 and 63001 matches no branch, so the
                    // view gets no call and loading is not hidden.
                    iLiteView.isToLivingRoom(false, true, false, false, roomId, null);
                }

            }

            @Override
            public void onFailed() {
                // Failure only hides loading; isToLivingRoom is not called, so the view receives
                // no flags.
                getView().hideLoading();

            }
        });
    }

    @Override
    public void attachView(ILiteListView view) {
        iLiteView = view;
    }

    @Override
    public void detachView() {
        iLiteView = null;
    }

    @Override
    public boolean isViewAttached() {
        return iLiteView != null;
    }

    @Override
    public ILiteListView getView() {
        return iLiteView;
    }
}
