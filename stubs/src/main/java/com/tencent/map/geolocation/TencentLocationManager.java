// Stand-in for the Tencent location SDK.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Hands the request on to the system LocationManager and reports its fixes (coordinates only; no
 * address lookup). Without a provider or permission it reports error 1, "the device lacks what
 * locating needs".
 */
public class TencentLocationManager {
    /**
     * One manager serves the process, built on the application context. Each request replaces the
     * previous system listener, and unlike the Tencent SDK there is no removeUpdates, so updates
     * run until the next request.
     */
    private static TencentLocationManager instance;

    private final LocationManager locationManager;
    private LocationListener systemListener;

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Returns 0 when updates were requested, 1 when the device cannot locate. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        if (locationManager != null && systemListener != null) {
            locationManager.removeUpdates(systemListener);
        }
        String provider = null;
        try {
            if (locationManager != null) {
                // The network provider is tried before GPS, and the request's setAllowGPS has no
                // effect, unlike the Tencent SDK.
                for (String p : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                    if (locationManager.isProviderEnabled(p)) {
                        provider = p;
                        break;
                    }
                }
            }
            if (provider == null) {
                listener.onLocationChanged(null, 1, "no location provider");
                return 1;
            }
            if (request.isAllowCache()) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onLocationChanged(new Fix(last), 0, "OK");
                }
            }
            systemListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(new Fix(location), 0, "OK");
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                    listener.onStatusUpdate(p, status, null);
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, systemListener, Looper.getMainLooper());
            return 0;
        } catch (SecurityException e) {
            listener.onLocationChanged(null, 1, "no location permission");
            return 1;
        }
    }

    private static class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        @Override
        public String getAddress() {
            return null;
        }

        @Override
        public String getNation() {
            return null;
        }

        @Override
        public String getProvince() {
            return null;
        }

        @Override
        public String getCity() {
            return null;
        }

        @Override
        public String getCityCode() {
            return null;
        }

        @Override
        public String getDistrict() {
            return null;
        }

        @Override
        public String getStreet() {
            return null;
        }

        @Override
        public String getStreetNo() {
            return null;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }
    }
}
