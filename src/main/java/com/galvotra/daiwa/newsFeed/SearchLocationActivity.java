/*
 * Lets the user look up places by keyword through OtherApi.requestLocationSearch and return the
 * chosen one to the caller as a FirstResult.Location. Typing, the keyboard search action and
 * load-more all funnel into search. They share the page counter with it: text changes and editor
 * actions reset it to 1, load-more increments it, and failed responses step it back. Responses
 * fill SearchLocationAdapter, whose item clicks come back to searchLocationItemClick, which sets
 * the activity result and finishes.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.OtherApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;

import dk.zenvenix.net.http.TencentLocationSearchResult;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;

public class SearchLocationActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher,
        ClearableEditText.OnClearableEditTextGONEListener,
        TextView.OnEditorActionListener,
        XRecyclerView.LoadingListener,
        SearchLocationAdapter.OnSearchLocationItemClickListenr {

    private ClearableEditText searchEdit;
    private SearchLocationAdapter adapter;
    private XRecyclerView locationListView;
    /**
     * Next page to request; starts at 1 and is moved by the input handlers and by the callbacks in
     * search.
     */
    private int page = 1;

    /**
     * Coordinates from the caller, 0 when the extra is absent; search sends them as
     * "latitude,longitude".
     */
    private double longitude;
    private double latitude;
    /**
     * City passed through to the search request; null when the caller gives none.
     */
    private String cityName;
    /**
     * When true, page-1 results get an extra first row holding the typed text.
     */
    private boolean canCustom; // 是否可选自定义地点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the caller's extras before inflating the layout, then uses the edit box as its own
        // text, clear and editor-action listener. The separate search button is hidden; searching
        // runs from text changes and the keyboard action instead.
        super.onCreate(savedInstanceState);
        cityName = getIntent().getStringExtra("cityName");
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        canCustom = getIntent().getBooleanExtra("canCustom", false);
        setContentView(R.layout.activity_search_location);
        findViewById(R.id.return_former).setOnClickListener(this);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClearableEditTextGONEListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setHint(R.string.input_location);
        findViewById(R.id.search).setVisibility(View.GONE);
        locationListView = findViewById(R.id.location_list);
        // Only load-more paging is used, so onRefresh is left empty.
        locationListView.setPullRefreshEnabled(false);
        locationListView.setLoadingListener(this);
        adapter = new SearchLocationAdapter(this, this);
        locationListView.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit with non-empty text starts a fresh page-1 search, so one request goes out per
        // keystroke. Clearing the box sends nothing and leaves the current list shown.
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            page = 1;
            search(searchEdit.getText().toString());
        }
    }

    @Override
    public void onClearable() {

    }

    @Override
    public void onClearableEditTextGONE() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_former:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles Enter or the keyboard's search key. A soft-keyboard action arrives with a null
        // event, and a hardware Enter arrives as down then up, so searching only on null or
        // ACTION_UP fires once per press. Unlike text changes, this also searches when the box is
        // empty. Returning true consumes these actions even on key-down.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            //相应回车事件
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                page = 1;
                search(searchEdit.getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one; if that request fails or returns a non-zero
        // status, the callback in search decrements page again.
        page++;
        search(searchEdit.getText().toString());
    }

    @Override
    public void searchLocationItemClick(TencentLocationSearchResult.Data data) {
        // A tapped entry becomes a FirstResult.Location. Missing coordinates become null longitude
        // and latitude, the adcode is turned into a string, and the country is fixed. A null entry
        // sets no result, so the caller gets the default RESULT_CANCELED when the activity
        // finishes.
        if (data != null) {
            FirstResult.Location locationResult = new
                    FirstResult.Location(
                    data.getLocation() != null ? data.getLocation().getLng() : null,
                    data.getLocation() != null ? data.getLocation().getLat() : null,
                    null,
                    "" + data.getAdcode(),
                    "中国",
                    data.getProvince(),
                    data.getCity(),
                    data.getDistrict(),
                    null,
                    null,
                    0,
                    data.getTitle(),
                    data.getAddress(),
                    data.getCategory()
            );
            // An entry with an empty id is returned as location_type 2, and any other entry as
            // type 1. The same type is also set on the location itself.
            if (TextUtils.isEmpty(data.getId())) { // 没地址
                Intent intent = new Intent();
                locationResult.setType(2);
                intent.putExtra("location_type", 2);
                intent.putExtra("location_info", locationResult);
                setResult(RESULT_OK, intent);
            } else {
                locationResult.setType(1);
                Intent intent = new Intent();
                intent.putExtra("location_type", 1);
                intent.putExtra("location_info", locationResult);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * Requests one page of 20 results for the keyword near the stored coordinates. The key is read
     * by SystemUtils.getMetaBundleString under the name TencentMapSDK.
     */
    private void search(String keyword) {
        // Page 1 clears the list when its response arrives, so earlier results stay until then.
        final int requestPage = page;
        OtherApi.requestLocationSearch(
                SystemUtils.getMetaBundleString("TencentMapSDK"),
                cityName,
                keyword,
                latitude + "," + longitude,
                page,
                20).execute(new RequestCallback<TencentLocationSearchResult>() {

            @Override
            public void onRequestSuccess(TencentLocationSearchResult result) {
                // Responses for a keyword that is no longer in the box are dropped.
                if (!keyword.equals(searchEdit.getText().toString())) return;
                // A non-zero status means no page was loaded, so page is stepped back and the next
                // load-more asks for the same page again.
                if (result.getStatus() != 0) {
                    page--;
                    PromptUtils.showToast(result.getMessage());
                } else {
                    // A new keyword re-enables the load-more that an earlier short page may have
                    // turned off.
                    if (requestPage == 1) locationListView.setNoMore(false);
                    if (result.getData() != null) {
                        // A full page may have more after it: 20 items keep load-more on, while 13
                        // items end paging.
                        if (result.getData().size() < 20) {
                            locationListView.setNoMore(true);
                        } else {
                            locationListView.loadMoreComplete();
                        }
                    } else {
                        locationListView.setNoMore(true);
                    }
                    if (requestPage == 1) {
                        adapter.clearData();
                        // An empty or null list is replaced so the custom row at index 0 has a
                        // list to go into.
                        if (SystemUtils.isListEmpty(result.getData())) {
                            result.setData(new ArrayList<>());
                        }

                        // The custom row carries the text currently in the box, which equals
                        // keyword because mismatched responses were dropped above.
                        if (canCustom) {
                            result.getData().add(0, new TencentLocationSearchResult.Data(searchEdit.getText().toString()));
                        }
                    }
                    adapter.addDataList(result.getData());
                }
            }

            @Override
            public void onRequestFailure(TencentLocationSearchResult result) {
                if (!keyword.equals(searchEdit.getText().toString())) return;
                // Steps the counter back like a non-zero status, but leaves the list and the
                // load-more footer untouched.
                page--;
            }
        });
    }
}
