package com.galvotra.lite.view.interfac;

/**
 * onBackPressed passes a view id through, so a host serving more than one controller can tell
 * which one raised it.
 */
public interface IControllerCallback {

    /**
     * time to start the video from the stop point
     * @param time
     */
     void onSeekTo(int time);

    /**
     * dim Controller
     */
    void onResume();

    /**
     * display Controller
     */
    void onPause();

    /**
     * back arrow
     */
    void onBackPressed(int mViewId);

    /**
     * change speed
     */
    void onSpeedChange(float speed);

    /**
     * snapshot
     */
    void onSnapshot();

    /**
     * positing floating win
     */
    void onFloatPositionChange(int x, int y);

    /**
     * mirror
     */
    void onMirrorToggle(boolean isChecked);

    /**
     * switch play mode
     */
    void onSwitchPlayMode(int playerType);


    /**
     * pause bullet screen
     */
    void onDanmuToggle(boolean isChecked);

    /**
     * hardware acceleration
     */
    void onHWAccelerationToggle(boolean isChecked);

    /**
     * Has no documented contract, unlike the methods above; check the implementations before
     * changing its meaning.
     */
    void onResumeLive();
}
