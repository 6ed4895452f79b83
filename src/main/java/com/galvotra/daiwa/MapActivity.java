/*
 * Opens a map centered on one point. startMapActivity packs the latitude, longitude and name as
 * extras. onCreate reads them back, centers the map at zoom 16 and drops a marker there. The
 * MapView is forwarded the activity's create, resume, pause and destroy callbacks.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.lib.base.BaseActivity;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * Shows one place on the map: a marker at its coordinates and its name below.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;

    /**
     * These extra keys must match the ones onCreate reads.
     */
    public static void startMapActivity(Context context, double latitude, double longitude, String name) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        // A missing extra reads as 0, so a start without coordinates lands at latitude 0,
        // longitude 0.
        LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        ((TextView) findViewById(R.id.map_location_name)).setText(getIntent().getStringExtra("name"));
        mapView = findViewById(R.id.map_view);
        // The saved state is passed to the map view before it is used, and each later lifecycle
        // method below forwards to it the same way.
        mapView.onCreate(savedInstanceState);
        mapView.getUiSettings().setZoomGesturesEnabled(true);
        TencentMap map = mapView.getMap();
        map.setZoom(16);
        map.setCenter(latLng);
        map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_map_location)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the return arrow is registered, so other ids do nothing.
        if (v.getId() == R.id.id_return) {
            finish();
        }
    }
}
