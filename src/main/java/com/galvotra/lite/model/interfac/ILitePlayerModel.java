/*
 * Model contract for loading the player list, answered through a callback.
 */
package com.galvotra.lite.model.interfac;

public interface ILitePlayerModel extends BaseModel {

    /**
     * 加载播放列表
     * @param callback
     */
    void loadPlayers(OnLiteCallback callback);
}
