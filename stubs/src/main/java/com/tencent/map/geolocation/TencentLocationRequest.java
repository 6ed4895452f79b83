// Stand-in for the Tencent location SDK's request settings.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval;
    private boolean allowCache;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** The detail of the address; no geocoder runs here, so only the coordinates are filled. */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        return this;
    }

    long getInterval() {
        return interval;
    }

    boolean isAllowCache() {
        return allowCache;
    }
}
