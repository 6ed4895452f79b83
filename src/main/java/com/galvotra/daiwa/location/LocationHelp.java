/*
 * Wraps the Tencent location SDK as a lazily created singleton that forwards successful fixes to
 * registered listeners. The private constructor builds one request (level 3, five-minute interval,
 * no cache, GPS and direction allowed). startReceiveLocation hands that request to the SDK with
 * this object as the callback. The SDK then calls onLocationChanged, which on error code 0
 * converts a non-null fix into a LocationInfo and passes it through receive to every listener, and
 * which logs the other known error codes.
 */
package com.galvotra.daiwa.location;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.galvotra.daiwa.DWApplication;

import dk.zenvenix.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位管理器
 */

public class LocationHelp implements
        TencentLocationListener {
    private static final String LOG_TAG = "LocationHelp";
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private static LocationHelp instance;
    private List<LocationListener> locationListeners;

    /**
     * Creates the instance on first call, so DWApplication's context must already be available by
     * then.
     */
    public static LocationHelp getInstance() {
        if (instance == null) {
            instance = new LocationHelp();
        }
        return instance;
    }

    private LocationHelp() {
        locationManager = TencentLocationManager.getInstance(DWApplication.getAppContext());
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(3);
        // 5 * 60 * 1000 ms = 300000 ms, so updates are requested every five minutes.
        locationRequest.setInterval(5 * 60 * 1000);
        locationRequest.setAllowCache(false);
        locationRequest.setAllowGPS(true);
        locationRequest.setAllowDirection(true);
    }

    private void receive(LocationInfo info) {
        if (locationListeners != null) {
            // Iterates over a copy so a listener can add or remove listeners during onReceive
            // without a ConcurrentModificationException.
            for (LocationListener listener : new ArrayList<>(locationListeners)) {
                listener.onReceive(info);
            }
        }
    }

    public void addListener(LocationListener listener) {
        if (locationListeners == null) {
            locationListeners = new ArrayList<>();
        }
        // A duplicate is only logged and not added again, so each listener is notified once per
        // fix.
        if (locationListeners.contains(listener)) {
            XLog.d(LOG_TAG,
                    "————————————重复添加LocationListener！请检查是否未调用removeListener！————————————");
        } else {
            locationListeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        // Removing a listener that was never added, or removing before the first add, does
        // nothing.
        if (locationListeners != null && locationListeners.contains((listener))) {
            locationListeners.remove(listener);
        }
    }

    public void startReceiveLocation() {
        locationManager.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errCode, String reason) {
        switch (errCode) {
            case 0:
                // 定位成功
                if (tencentLocation != null) {
                    // Argument order must match the LocationInfo constructor; the address fills
                    // both the first and tenth slots, and the third is left null.
                    LocationInfo info = new LocationInfo(tencentLocation.getAddress(),
                            tencentLocation.getNation(),
                            null,
                            tencentLocation.getProvince(),
                            tencentLocation.getCity(),
                            tencentLocation.getCityCode(),
                            tencentLocation.getDistrict(),
                            tencentLocation.getStreet(),
                            tencentLocation.getStreetNo(),
                            tencentLocation.getAddress(),
                            tencentLocation.getLongitude(),
                            tencentLocation.getLatitude());
                    receive(info);
                }
                XLog.i(LOG_TAG, "注册位置监听器成功");
                break;
            case 1:
                XLog.e(LOG_TAG, "设备缺少使用腾讯定位SDK需要的基本条件");
                break;
            case 2:
                XLog.e(LOG_TAG, "配置的 Key 不正确");
                break;
            case 3:
                XLog.e(LOG_TAG, "自动加载libtencentloc.so失败");
                break;
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
