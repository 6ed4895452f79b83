/*
 * Contract for an on-screen playback controller: it is bound to a player and an anchor view, can
 * be enabled, and can be shown for a set time or hidden.
 */
package com.galvotra.daiwa.lib.widget.IjkPlayer.IJK;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    //设置媒体播放器
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    //为Controller设置锚点视图
    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    boolean isShowing();

    void show();

    //timeout：控制器可见的超时时间，以毫秒为单位
    void show(int timeout);


     //要在控制器中显示的一次性视图
    void showOnce(View view);

    //隐藏控制器
    void hide();
}
