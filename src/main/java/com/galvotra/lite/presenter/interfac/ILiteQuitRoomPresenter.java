/*
 * Contract for taking a user out of a room, bound to ILiteQuitRoomView.
 */
package com.galvotra.lite.presenter.interfac;

import com.galvotra.lite.view.interfac.ILiteQuitRoomView;

public interface ILiteQuitRoomPresenter extends BasePresenter<ILiteQuitRoomView>{

    void selfOutRoom(long roomId, boolean isSelf);

}
