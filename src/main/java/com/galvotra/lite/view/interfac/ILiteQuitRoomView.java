/*
 * Declares a single callback that receives a value of type T when leaving a room.
 */
package com.galvotra.lite.view.interfac;

public interface ILiteQuitRoomView<T> {
    void selfOutRoom(T t);
}
