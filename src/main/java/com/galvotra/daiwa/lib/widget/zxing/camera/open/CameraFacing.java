package com.galvotra.daiwa.lib.widget.zxing.camera.open;

/**
 * Details about the facing of the camera.
 */
public enum CameraFacing {
    BACK,
    FRONT
}
