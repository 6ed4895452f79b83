/*
 * Holds a context and the state for a camera preview. openCamera fetches the camera2 CameraManager
 * system service only on Lollipop or later and remembers the surface view to draw on. The int
 * constants feed two source-only IntDef annotations that limit which values the camera mode and
 * front light mode may take.
 */
package com.galvotra.daiwa.lib.widget.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.annotation.IntDef;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import dk.zenvenix.utils.SystemUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 相机支持类
 */
public class CameraAttach {
    private static final int FRONT_CAMERA = 0;
    private static final int BACK_CAMERA = 1;
    private static final int FRONT_LIGHT_ON = 0;
    private static final int FRONT_LIGHT_AUTO = 1;
    private static final int FRONT_LIGHT_OFF = 2;
    private Context mContext;
    private CameraManager mCameraManager;
    private Camera mCamera;
    private SurfaceView mSurface;
    private SurfaceHolder mHolder;

    /**
     * Starts as 1, which is BACK_CAMERA; the 1 in mFrontLightMode is FRONT_LIGHT_AUTO.
     */
    private int mCameraMode = 1;
    private int mFrontLightMode = 1;

    public CameraAttach(Context context) {
        this.mContext = context;
    }

    private void openCamera(SurfaceView surfaceView) {
        if (SystemUtils.getOSVersionSDKINT() >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        mSurface = surfaceView;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FRONT_LIGHT_ON, FRONT_LIGHT_AUTO, FRONT_LIGHT_OFF})
    public @interface FrontLightMode {

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FRONT_CAMERA, BACK_CAMERA})
    public @interface CameraMode {

    }
}
