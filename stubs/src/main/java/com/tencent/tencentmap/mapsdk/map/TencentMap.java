// Stand-in for the Tencent map SDK's map: centre, zoom and markers that the MapView draws.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    public interface OnScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    LatLng center = new LatLng(0, 0);
    int zoom = 10;
    final List<Marker> markers = new ArrayList<>();

    TencentMap(MapView view) {
        this.view = view;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        view.invalidate();
    }

    public void setCenter(LatLng latLng) {
        center = latLng;
        view.invalidate();
    }

    public LatLng getMapCenter() {
        return center;
    }

    /** Moves at once; there is no animation. */
    public void animateTo(LatLng latLng, long duration, CancelableCallback callback) {
        setCenter(latLng);
        // onFinish runs before animateTo returns, while the real map calls it only once its
        // animation ends.
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(marker[0]);
                view.invalidate();
            }
        });
        markers.add(marker[0]);
        view.invalidate();
        return marker[0];
    }

    public void getScreenShot(OnScreenShotListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
    }
}
