// Stand-in for the Tencent map SDK's map control settings.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    boolean zoomGesturesEnabled;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    /** No logo is drawn here. */
    public void setLogoPosition(int position) {
    }

    /** No scale bar is drawn here. */
    public void setScaleViewPosition(int position) {
    }
}
