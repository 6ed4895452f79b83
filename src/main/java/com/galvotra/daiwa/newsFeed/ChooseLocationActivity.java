/*
 * Screen that lets the user pick a nearby place, or choose not to show a location, and returns
 * that choice to the caller. The start intent supplies the current location mode, the saved
 * location, the coordinates and the city. The list shows nearby places fetched page by page around
 * those coordinates, 20 per page, with a no-location entry at the top of the first page. Tapping
 * an entry returns it at once. The search button opens SearchLocationActivity, and an OK result
 * from it is passed back unchanged. page holds the last page asked for and is stepped back when a
 * page fails or comes back empty.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.OtherApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.net.http.TencentLocationPOIResult;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseLocationActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, ChooseLocationAdapter.OnLocationItemClickListener {
    /**
     * Values of the "location_type" extra; this screen sends back only FIX or UNDISPLAY.
     */
    public static final int LOCATION_TYPE_FIX = 1;
    public static final int LOCATION_TYPE_CUSTOM = 2;
    public static final int LOCATION_TYPE_UNDISPLAY = 9;

    private int locationType;
    private FirstResult.Location defaultLocation;
    private double longitude;
    private double latitude;
    private String cityName;
    private XRecyclerView locationList;
    private ChooseLocationAdapter adapter;
    /**
     * 1-based page index for the place request; onLoadMore increments it before each request.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);

        locationType = getIntent().getIntExtra("location_type", 0);
        // The saved location is changed in place when a place is picked, and its name is read for
        // the fixed mode, so it must be non-null on those paths.
        defaultLocation = (FirstResult.Location) getIntent().getSerializableExtra("location_info");
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        cityName = getIntent().getStringExtra("cityName");

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.search_location).setOnClickListener(this);
        locationList = (XRecyclerView) findViewById(R.id.location_list);
        locationList.setPullRefreshEnabled(false);
        locationList.setLoadingListener(this);
        adapter = new ChooseLocationAdapter(this, this);
        locationList.setAdapter(adapter);

        String defaultTitle = null;
        String defaultAddr = null;
        // Preselects the current choice: the saved name and address for a fixed place, or the
        // no-location label when the location is hidden; any other mode leaves nothing selected.
        switch (locationType) {
            case LOCATION_TYPE_FIX:
                defaultTitle = defaultLocation.getName();
                defaultAddr = defaultLocation.getAddr();
                break;
            case LOCATION_TYPE_UNDISPLAY:
                defaultTitle = getString(R.string.first_time_no_location);
                break;
        }
        adapter.setChooseItem(defaultTitle, defaultAddr);
        requestPoiList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used for the search screen; an OK result from it goes straight
        // back to this screen's caller and this screen closes.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.search_location:
                Intent intent = new Intent(ChooseLocationActivity.this, SearchLocationActivity.class);
                intent.putExtra("cityName", cityName);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("canCustom", true);
                startActivityForResult(intent, 1234);
                break;

        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; a failed or empty response steps it back so the
        // next load asks for the same page again.
        page++;
        requestPoiList();
    }

    @Override
    public void onLocationItemClick(TencentLocationPOIResult.Poi poi) {
        if(poi==null){
            return;
        }
        // The no-location entry added to page 1 has no id, so an empty id means the user chose to
        // hide the location; the saved location is then returned unchanged.
        if(TextUtils.isEmpty(poi.getId())){
            Intent data = new Intent();
            data.putExtra("location_type", LOCATION_TYPE_UNDISPLAY);
            data.putExtra("location_info", defaultLocation);
            setResult(RESULT_OK, data);
            finish();
        }else {
            defaultLocation.setAddr(poi.getAddress());
            List<Double> position = new ArrayList<>();
            // Coordinates are stored as a two-element list in latitude, longitude order.
            position.add(poi.getLocation().getLat());
            position.add(poi.getLocation().getLng());
            defaultLocation.setLoc(position);
            defaultLocation.setName(poi.getTitle());
            defaultLocation.setType(1);
            Intent data = new Intent();
            data.putExtra("location_type", LOCATION_TYPE_FIX);
            data.putExtra("location_info", defaultLocation);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void requestPoiList() {
        // The key comes from the app's manifest meta-data and the center is sent as
        // "latitude,longitude". The options ask for long-format addresses within 5000 m, 20 per
        // page, for the current page.
        OtherApi.requestLocationPoi(SystemUtils.getMetaBundleString("TencentMapSDK"), latitude + "," + longitude,
                getPoiOptionString("long", 5000, page, 20, 1), "json",
                null, 1).execute(new RequestCallback<TencentLocationPOIResult>() {
            @Override
            public void onRequestSuccess(TencentLocationPOIResult result) {
                locationList.loadMoreComplete();
                if (result.getResult() != null) {
                    // An empty page stops further loading and undoes the page increment, except on
                    // the first page.
                    if (SystemUtils.isListEmpty(result.getResult().getPois())) {
                        locationList.setNoMore(true);
                        if (page > 1) {
                            page--;
                        }
                    } else {
                        // A page shorter than 20 means there is nothing more to load.
                        if (result.getResult().getPois().size() < 20) {
                            locationList.setNoMore(true);
                        }
                        if (adapter.getDataList() != null) {
                            boolean isRepeat = false;
                            // Places whose id is already in the list are removed, and a single
                            // duplicate is enough to stop further loading. Example: the list holds
                            // A and B and the new page holds A and C, so A is removed, only C is
                            // added and loading stops. Entries in the list with a null id, such as
                            // the no-location entry, never match.
                            for (Iterator<TencentLocationPOIResult.Poi> ite = result.getResult().getPois().iterator(); ite.hasNext(); ) {
                                TencentLocationPOIResult.Poi poi = ite.next();
                                for (TencentLocationPOIResult.Poi oldPoi : adapter.getDataList()) {
                                    if (oldPoi.getId() != null && oldPoi.getId().equals(poi.getId())) {
                                        ite.remove();
                                        isRepeat = true;
                                        break;
                                    }
                                }
                            }
                            if (isRepeat) {
                                locationList.setNoMore(true);
                            }
                        }
                        // The no-location entry goes first on page 1 only, and it is added after
                        // deduplication, so it is never removed.
                        if(page == 1){
                            TencentLocationPOIResult.Poi all = new TencentLocationPOIResult.Poi();
                            all.setTitle(getString(R.string.first_time_no_location));
                            result.getResult().getPois().add(0, all);
                        }
                        adapter.addDataList(result.getResult().getPois());
                    }
                }
            }

            @Override
            public void onRequestFailure(TencentLocationPOIResult result) {
                // A failure also undoes the page increment, so the next load retries the same
                // page.
                locationList.loadMoreComplete();
                PromptUtils.showToast("获取周边地点失败");
                if (page > 1) {
                    page--;
                }
            }
        });

    }

    /**
     * Builds the semicolon-separated option string, writing page size before page index although
     * the parameters come in the other order. Example: ("long", 5000, 2, 20, 1) gives
     * "address_format=long;radius=5000;page_size=20;page_index=2;policy=1".
     */
    private String getPoiOptionString(String addressFormat, int radius, int page, int pageSize, int policy) {
        StringBuffer sb = new StringBuffer();
        sb.append("address_format=").append(addressFormat).append(";");
        sb.append("radius=").append(radius).append(";");
        sb.append("page_size=").append(pageSize).append(";");
        sb.append("page_index=").append(page).append(";");
        sb.append("policy=").append(policy);
        return sb.toString();
    }
}
