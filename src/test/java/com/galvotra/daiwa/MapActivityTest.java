/*
 * Checks the map screen through its own starter. The intent built from latitude, longitude and
 * place name is taken from the calling activity and used to start the map screen, which must then
 * show the name and center its map on the same point.
 */
package com.galvotra.daiwa;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void showsThePlaceOfAPost() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MapActivity.startMapActivity(caller, 31.23, 121.47, "人民广场");
        Intent started = shadowOf(caller).getNextStartedActivity();
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, started).setup().get();

        assertEquals("人民广场", ((TextView) activity.findViewById(R.id.map_location_name)).getText().toString());
        MapView map = activity.findViewById(R.id.map_view);
        // The 1e-9 tolerance only absorbs floating-point noise in the stored coordinates.
        assertEquals(31.23, map.getMap().getMapCenter().getLatitude(), 1e-9);
        assertEquals(121.47, map.getMap().getMapCenter().getLongitude(), 1e-9);
    }
}
