// Stand-in for the Tencent map SDK's MapView (a map renderer that is not here).
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

/**
 * Draws a plain map ground with the markers placed by Web Mercator projection around the centre,
 * pans with a drag and zooms with a double tap.
 */
public class MapView extends View {
    private final TencentMap map = new TencentMap(this);
    private final UiSettings uiSettings = new UiSettings();
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                double[] center = project(map.center);
                map.setCenter(unproject(center[0] + dx, center[1] + dy));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (uiSettings.zoomGesturesEnabled && map.zoom < 19) {
                    map.setZoom(map.zoom + 1);
                }
                return true;
            }
        });
    }

    public TencentMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The lifecycle calls do nothing here, except onDestroy, which only drops the markers; the
     * SDK's MapView needs them forwarded to run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.markers.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom);
    }

    private double[] project(LatLng p) {
        double w = worldSize();
        double sin = Math.sin(Math.toRadians(p.getLatitude()));
        return new double[]{(p.getLongitude() + 180) / 360 * w,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * w};
    }

    private LatLng unproject(double x, double y) {
        double w = worldSize();
        double n = Math.PI - 2 * Math.PI * y / w;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / w * 360 - 180);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffeae6df);
        double[] center = project(map.center);
        for (Marker marker : map.markers) {
            if (marker.getOptions().getPosition() == null || marker.getOptions().getIcon() == null) {
                continue;
            }
            Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.getOptions().getIcon().getResId());
            if (icon == null) {
                continue;
            }
            double[] point = project(marker.getOptions().getPosition());
            float x = (float) (point[0] - center[0] + getWidth() / 2.0) - icon.getWidth() / 2f;
            float y = (float) (point[1] - center[1] + getHeight() / 2.0) - icon.getHeight();
            canvas.drawBitmap(icon, x, y, null);
        }
    }
}
