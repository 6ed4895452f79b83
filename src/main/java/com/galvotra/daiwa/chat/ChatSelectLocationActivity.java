/*
 * Lets the user pick a place on a Tencent map and returns it to the caller as latitude, longitude,
 * title and the URI of a map screenshot. The first nearby-POI request starts when LocationHelp
 * delivers a location. Later requests come from map drags, list load-more, the restore checkbox
 * and the search screen, and all of them go through requestPoiList. requestPoiList pages through
 * results 20 at a time and feeds ChatSelectLocationAdapter. The page counter, the last requested
 * centre and the default and current POIs are shared by these callbacks, so every entry point
 * except load-more resets page to 1 before asking for a fresh list.
 */
package com.galvotra.daiwa.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.OtherApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.NetWorkUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.location.LocationHelp;
import com.galvotra.daiwa.location.LocationInfo;
import com.galvotra.daiwa.location.LocationListener;
import com.galvotra.daiwa.newsFeed.SearchLocationActivity;

import dk.zenvenix.net.http.TencentLocationPOIResult;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.util.Iterator;

/**
 * 地图选点
 */
public class ChatSelectLocationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, LocationListener, XRecyclerView.LoadingListener, ChatSelectLocationAdapter.OnLocationItemClickListener, CompoundButton.OnCheckedChangeListener {

    private Context mContext;

    private MapView mapView;
    /**
     * View drawn over the map centre as the pick pin; it bounces after each drag through
     * mapViewMarkAnim.
     */
    private View mapViewMark;

    private TencentMap tencentMap;
    /**
     * defaultLocationMarker marks the first POI returned for a received location, and
     * selectLocationMarker marks a POI tapped in the list; each is removed before it is replaced.
     */
    private Marker defaultLocationMarker, selectLocationMarker;

    /**
     * Checked means the map has returned to the default location; it is disabled while checked and
     * re-enabled by a drag, a search result or a list tap.
     */
    private CheckBox mapViewRestoration;

    /**
     * Touch-down coordinates, compared on touch-up to tell a drag from a tap.
     */
    private float downX, downY;
    private XRecyclerView locationList;

    private ChatSelectLocationAdapter adapter;
    /**
     * One-based page index sent as page_index; load-more increments it, and it is rolled back when
     * a later page comes back empty or fails.
     */
    private int page = 1;

    /**
     * defaultPoi is the first result of the latest page-1 response. currentPoi is what the send
     * button returns: it is set to defaultPoi on each page-1 response and to the tapped row on a
     * list tap.
     */
    private TencentLocationPOIResult.Poi defaultPoi = new TencentLocationPOIResult.Poi();
    private TencentLocationPOIResult.Poi currentPoi = new TencentLocationPOIResult.Poi();

    /**
     * Set only by a response to a received location: the city passed to search and the coordinates
     * the restore checkbox returns to.
     */
    private String defaultCityName;
    private double defaultLatitude, defaultLongitude;
    /**
     * Centre of the last POI request, reused by load-more and passed to search.
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_chat_select_location);

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());

        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id_right_text_btn)).setText(getString(R.string.send));
        findViewById(R.id.id_right_text_btn).setOnClickListener(this);

        findViewById(R.id.chat_select_location_search).setOnClickListener(this);

        locationList = findViewById(R.id.chat_select_location_list);
        locationList.setPullRefreshEnabled(false);
        locationList.setLoadingListener(this);

        adapter = new ChatSelectLocationAdapter(this, this);
        locationList.setAdapter(adapter);

        locationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mapViewMark = findViewById(R.id.chat_select_location_map_view_mark);
        mapViewRestoration = findViewById(R.id.chat_select_location_map_view_restoration);
        mapViewRestoration.setOnCheckedChangeListener(this);

        mapView = findViewById(R.id.chat_select_location_map_view);
        // The map view needs the activity lifecycle forwarded to it, here and in onResume,
        // onPause, onStop and onDestroy.
        mapView.onCreate(savedInstanceState);
        // Touches are watched only to detect drags; onTouch returns false, so the map still pans
        // and zooms.
        mapView.setOnTouchListener(this);

        tencentMap = mapView.getMap();
        tencentMap.setZoom(15);
        mapView.getUiSettings().setZoomGesturesEnabled(true);
        mapView.getUiSettings().setLogoPosition(1);
        mapView.getUiSettings().setScaleViewPosition(0);

        // No POIs are loaded until the first location arrives in onReceive.
        LocationHelp.getInstance().addListener(this);
        LocationHelp.getInstance().startReceiveLocation();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        LocationHelp.getInstance().removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used when SearchLocationActivity is opened from the search
        // button.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            page = 1;

            // Unchecking does not move the map, because onCheckedChanged ignores false; it only
            // enables the checkbox so the user can return to the default spot.
            mapViewRestoration.setChecked(false);
            mapViewRestoration.setEnabled(true);

            FirstResult.Location location = (FirstResult.Location) data.getSerializableExtra("location_info");
            if (location != null) {

                // The loc list is read with index 0 as latitude and index 1 as longitude.
                tencentMap.setCenter(new LatLng((double) location.getLoc().get(0), (double) location.getLoc().get(1)));

                // isFirst is false, so the default marker, coordinates and city stay those of the
                // device location.
                requestPoiList((double) location.getLoc().get(0), (double) location.getLoc().get(1), false);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    // The screenshot arrives asynchronously, and the result is set only inside the
                    // listener.
                    tencentMap.getScreenShot(new TencentMap.OnScreenShotListener() {
                        @Override
                        public void onMapScreenShot(Bitmap bitmap) {
                            // The file is named from the current time in yyyy-MM-dd_HH:mm:ss form
                            // with a .jpg suffix.
                            String locUri = BitmapUtils.saveBitmap(ChatSelectLocationActivity.this, bitmap,
                                    new File(DwFileManager.getLocationShotFile(), TimeStampUtils.timeStampToString("yyyy-MM-dd_HH:mm:ss", System.currentTimeMillis()) + ".jpg"));
                            Intent intent = new Intent();
                            // If the current POI has no location, the activity stays open and
                            // returns nothing.
                            if (currentPoi.getLocation() != null && currentPoi.getLocation() != null) {
                                intent.putExtra("latitude", currentPoi.getLocation().getLat());
                                intent.putExtra("longitude", currentPoi.getLocation().getLng());
                                intent.putExtra("address", currentPoi.getTitle());
                                intent.putExtra("locuri", Uri.parse(locUri).toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast(mContext, "网络连接失败，请检查网络");
                }
                break;
            case R.id.chat_select_location_search:
                Intent intent = new Intent(this, SearchLocationActivity.class);
                // Passes the last requested centre, which after a drag is not the device location,
                // and sets canCustom to false.
                intent.putExtra("cityName", defaultCityName);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("canCustom", false);
                startActivityForResult(intent, 1234);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.chat_select_location_map_view:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A move of more than 20 pixels on either axis counts as a drag. For example,
                    // down at (100,100) and up at (130,105) reloads, while up at (110,110) does
                    // not.
                    if (Math.abs(downX - event.getX()) > 20 || Math.abs(downY - event.getY()) > 20) {
                        mapViewMarkAnim();

                        page = 1;
                        // POIs are reloaded around the map centre after the drag, not around the
                        // finger position.
                        requestPoiList(tencentMap.getMapCenter().getLatitude(), tencentMap.getMapCenter().getLongitude(), false);

                        mapViewRestoration.setChecked(false);
                        mapViewRestoration.setEnabled(true);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onReceive(LocationInfo locationInfo) {
        // Each received location restarts paging, and isFirst true makes the response set the
        // default marker, centre and city.
        page = 1;
        requestPoiList(locationInfo.getLatitude(), locationInfo.getLongitude(), true);
    }

    @Override
    public void onLocationItemClick(int position) {

        // position indexes the adapter list directly, so row 0 is the default entry prepended in
        // requestPoiList.
        currentPoi = adapter.getPoiList().get(position);

        LatLng latLng = new LatLng(currentPoi.getLocation().getLat(), currentPoi.getLocation().getLng());
        tencentMap.animateTo(latLng, 300, null);

        adapter.setSelectPosition(position);

        if (selectLocationMarker != null) {
            selectLocationMarker.remove();
        }

        selectLocationMarker = tencentMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_select_location_flag))
                .draggable(false));

        // Moving to a chosen POI leaves the default spot, so the restore option becomes available
        // again.
        mapViewRestoration.setChecked(false);
        mapViewRestoration.setEnabled(true);
    }

    /**
     * Pull-to-refresh is disabled in onCreate, so nothing needs to happen here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Fetches the next page around the same centre; the response handler rolls page back if
        // that page is empty or fails.
        page++;
        requestPoiList(latitude, longitude, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking has an effect; the setChecked(false) calls elsewhere arrive here with
        // false and are ignored.
        if (isChecked) {
            LatLng latLng = new LatLng(defaultLatitude, defaultLongitude);
            tencentMap.animateTo(latLng, 300, null);

            if (selectLocationMarker != null) {
                selectLocationMarker.remove();
            }

            page = 1;
            requestPoiList(defaultLatitude, defaultLongitude, false);

            // Disabled so it cannot be toggled again until a drag, list tap or search result
            // re-enables it.
            mapViewRestoration.setEnabled(false);
        }
    }

    private void requestPoiList(double latitude, double longitude, boolean isFirst) {
        // Stored so that load-more and search reuse this centre.
        this.latitude = latitude;
        this.longitude = longitude;

        // The key is read from the manifest meta-data entry TencentMapSDK, and the location is
        // sent as "lat,lng". The options ask for page_size 20 with radius 5000 at the current
        // page.
        OtherApi.requestLocationPoi(SystemUtils.getMetaBundleString("TencentMapSDK"), latitude + "," + longitude, getPoiOptionString("long", 5000, page, 20, 1), "json", null, 1)
                .execute(new RequestCallback<TencentLocationPOIResult>() {
                    @Override
                    public void onRequestSuccess(TencentLocationPOIResult data) {
                        locationList.loadMoreComplete();
                        // The page field is read when the response arrives, not when the request
                        // was sent.
                        if (data.getResult() != null) {
                            if (SystemUtils.isListEmpty(data.getResult().getPois())) {
                                // An empty page ends loading and undoes the increment from
                                // onLoadMore; on page 1 the existing list is left as it was.
                                locationList.setNoMore(true);
                                if (page > 1) {
                                    page--;
                                }
                            } else {
                                if (page == 1) {
                                    // Clearing the list here also means the duplicate check below
                                    // is skipped for a page-1 response.
                                    adapter.setPoiList(null);
                                    locationList.setNoMore(false);

                                    // The first result becomes both the default and the selection,
                                    // and row 0 is flagged.
                                    defaultPoi = data.getResult().getPois().get(0);
                                    currentPoi = defaultPoi;
                                    adapter.setSelectPosition(0);
                                    // Only the response to a received location moves the map and
                                    // sets the default coordinates, city and marker.
                                    if (isFirst) {
                                        LatLng m = new LatLng(defaultPoi.getLocation().getLat(), defaultPoi.getLocation().getLng());
                                        tencentMap.setCenter(m);

                                        defaultLatitude = m.getLatitude();
                                        defaultLongitude = m.getLongitude();

                                        defaultCityName = data.getResult().getAd_info().getCity();

                                        if (defaultLocationMarker != null) {
                                            defaultLocationMarker.remove();
                                        }

                                        defaultLocationMarker = tencentMap.addMarker(new MarkerOptions()
                                                .position(m)
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_default_location_flag))
                                                .draggable(false));
                                    }
                                }

                                // A page with fewer than 20 results is treated as the last page.
                                if (data.getResult().getPois().size() < 20) {
                                    locationList.setNoMore(true);
                                }

                                // Removes incoming POIs whose id already appears in the list and
                                // treats any overlap as the end of paging. For example, a page of
                                // 20 with 3 known ids adds 17 rows and stops load-more. List
                                // entries with a null id never match.
                                if (adapter.getPoiList() != null) {
                                    boolean hasSame = false;
                                    Iterator<TencentLocationPOIResult.Poi> iterator = data.getResult().getPois().iterator();
                                    while (iterator.hasNext()) {
                                        TencentLocationPOIResult.Poi pois = iterator.next();
                                        for (TencentLocationPOIResult.Poi poi : adapter.getPoiList()) {
                                            if (poi.getId() != null && poi.getId().equals(pois.getId())) {
                                                iterator.remove();
                                                hasSame = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hasSame) {
                                        locationList.setNoMore(true);
                                    }
                                }

                                if (page == 1) {
                                    // The default POI is inserted ahead of the page. On page 1 it
                                    // therefore sits at row 0 and again at row 1 as the first
                                    // result, and the adapter hides the address on row 0.
                                    data.getResult().getPois().add(0, defaultPoi);
                                }
                                adapter.addPoiList(data.getResult().getPois());
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(TencentLocationPOIResult data) {
                        // Loading stops and the page is rolled back, so the next load-more asks
                        // for the same page again.
                        locationList.loadMoreComplete();
                        PromptUtils.showToast("获取周边地点失败");

                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    private String getPoiOptionString(String addressFormat, int radius, int page, int pageSize, int policy) {
        // For page 1 this yields
        // address_format=long;radius=5000;page_size=20;page_index=1;policy=1.
        String options = "address_format=" + addressFormat + ";";
        options = options + "radius=" + radius + ";";
        options = options + "page_size=" + pageSize + ";";
        options = options + "page_index=" + page + ";";
        options = options + "policy=" + policy;
        return options;
    }

    private void mapViewMarkAnim() {
        // Clearing first restarts the bounce if a drag ends while one is still running.
        mapViewMark.clearAnimation();
        // Moves the pin 70 pixels up over 500 ms and, with one reverse repeat, back down over
        // another 500 ms.
        TranslateAnimation set = new TranslateAnimation(0, 0, 0, -70);
        set.setDuration(500);
        set.setRepeatMode(Animation.REVERSE);
        set.setRepeatCount(1);
        mapViewMark.setAnimation(set);
        mapViewMark.startAnimation(set);
    }

}
