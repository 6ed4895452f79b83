/*
 * Presenter for the live room chat: it registers listeners with the chat model, sends messages,
 * join requests and question reports, and forwards results to the attached view. Incoming messages
 * and locally sent ones both reach the view through showMessage, and group events are turned into
 * view calls by their type. No method checks for a view before calling the model; a view is only
 * needed for results to show, and anything arriving while detached is dropped. Both models come
 * from DataModel in the constructor.
 */
package com.galvotra.lite.presenter;

import android.util.Log;

import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteChatModelImpl;
import com.galvotra.lite.model.ILiteOpenRoomModelImpl;
import com.galvotra.lite.model.entity.DissGroupMessage;
import com.galvotra.lite.model.entity.LiteChatItemMessage;
import com.galvotra.lite.model.interfac.EventCallback;
import com.galvotra.lite.model.interfac.ILiteOpenRoomModel;
import com.galvotra.lite.model.interfac.LiteChatModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.ILiteChatPresenter;
import com.galvotra.lite.view.interfac.ILiteChatView;

public class ILiteChatPresenterImpl implements ILiteChatPresenter<ILiteChatView> {

    /**
     * Null while detached; every callback tests it through isViewAttached before using it.
     */
    ILiteChatView iLiteChatView;
    LiteChatModel iLiteChatModel;
    ILiteOpenRoomModel iLiteOpenRoomModel;
    private String TAG = "ILiteChatPresenterImpl";

    public ILiteChatPresenterImpl() {
        iLiteChatModel = (ILiteChatModelImpl) DataModel.model(ILiteChatModelImpl.class);
        iLiteOpenRoomModel = (ILiteOpenRoomModel) DataModel.model(ILiteOpenRoomModelImpl.class);
    }

    /**
     * 注册群消息与群事件监听
     */
    @Override
    public void registerGroupMsgListener() {
        // Listeners stay with the model until removeGroupMsgListener is called; a later detachView
        // only silences them and does not unregister them.
        iLiteChatModel.registerGroupMsgListener(new OnLiteCallback<LiteChatItemMessage>() {
            @Override
            public void onSuccessed(LiteChatItemMessage liteChatItemMessage) {
                if (isViewAttached())
                    iLiteChatView.showMessage(liteChatItemMessage);
            }

            @Override
            public void onFailed() {

            }
        }, new EventCallback<DissGroupMessage>() {
            @Override
            public void onEvent(DissGroupMessage message) {
                if (!isViewAttached()) return;

                // A null event type throws NullPointerException at this switch; the two quit cases
                // share forceOutRoom and differ only by the code passed, 1 or 2.
                switch (message.getEventType()) {
                    case FORCE_QUIT_GROUP: // 被踢出直播间
                        iLiteChatView.forceOutRoom(1);
                        break;
                    case SELF_QUIT_GROUP: // 用户自己退群
                        iLiteChatView.forceOutRoom(2);
                        break;
                    case DISMISS_GROUP: // 聊天群被解散
                        // The whole event message is passed on so the view can read its details.
                        iLiteChatView.dissGroup(message);
                        break;
                    case NET_ERR: // 网络异常
                        iLiteChatView.netError();
                        break;
                }
            }
        });
    }

    @Override
    public void removeGroupMsgListener() {
    iLiteChatModel.removeMessageListener();
    }

    @Override
    public void sendMessage(String groupId, String content, String extra, int type) {
        iLiteChatModel.sendMessage(groupId, content, extra, type, new OnLiteCallback<LiteChatItemMessage>() {
            @Override
            public void onSuccessed(LiteChatItemMessage liteChatItemMessage) {
                if (isViewAttached())
                    iLiteChatView.showMessage(liteChatItemMessage);
            }

            @Override
            public void onFailed() {
                // A failed send is only logged; the view shows nothing.
                Log.i("ILiteChatPresenterImpl", "sendMessage onFailed");
            }
        });
    }

    @Override
    public void applyJoinGroup(String groupId) {
        // The outcome is only logged; the view is never told whether joining worked.
        iLiteChatModel.applyJoinGroup(groupId, new OnLiteCallback() {
            @Override
            public void onSuccessed(Object o) {
                Log.i("ILiteChatPresenterImpl", "applyJoinGroup onSuccessed");
            }

            @Override
            public void onFailed() {
                Log.i("ILiteChatPresenterImpl", "applyJoinGroup onFailed");
            }
        });
    }

    @Override
    public void saveAskMessage(long roomId, String question) {
        //上报提问消息，失败了只记日志
        iLiteChatModel.saveAskMessage(roomId, question, new OnLiteCallback<ResultEntity>() {

            @Override
            public void onSuccessed(ResultEntity o) {
            }

            @Override
            public void onFailed() {
                Log.i(TAG, "send ask message failed!!!");
            }
        });
    }

    @Override
    public void attachView(ILiteChatView view) {
        // Call this before registering or sending so that results can be displayed.
        iLiteChatView = view;
    }

    @Override
    public void detachView() {
        iLiteChatView = null;
    }

    @Override
    public boolean isViewAttached() {
        return iLiteChatView != null;
    }

    @Override
    public ILiteChatView getView() {
        return iLiteChatView;
    }


}
