// Stand-in for the Tencent map SDK's marker: its options and a way for the map to forget it.
package com.tencent.mapsdk.raster.model;

public class Marker {
    private final MarkerOptions options;
    private final Runnable onRemove;

    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        onRemove.run();
    }
}
