/*
 * Shows a two-column list of family keywords, optionally with a search box that filters the list
 * as the user types. The launcher packs the family id, keyword type, search flag, pick mode and a
 * JSON keyword list into the intent. onCreate unpacks them, builds the views and calls
 * requestKeyword, which either loads one of three keyword sets from the server or uses the passed
 * list. Loaded keywords are kept in familyKeywords, so every search filters the full set rather
 * than the last result. A tapped keyword is either returned to the caller or opens a photo search
 * for that keyword.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.PhotoAlbumDateSearchResultActivity;

import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 关键字页面
 *
 */
public class NewsFeedKeywordActivity extends BaseActivity implements View.OnClickListener, TextWatcher, NewsFeedKeywordAdapter.OnKeywordItemClickListener {
    /**
     * Keyword type values that requestKeyword compares to pick which set to load; any other value
     * loads nothing.
     */
    public static String KEYWORD_12 = "keyword_12";
    public static String KEYWORD_24 = "keyword_24";
    public static String KEYWORD_ALL = "keyword_all";

    private long familyId;
    private boolean needSearch;
    private boolean isPub;
    private RecyclerView keywordListView;
    private NewsFeedKeywordAdapter adapter;
    private ClearableEditText searchEdit;

    private int role;

    private boolean isAlbum;

    private boolean isJoin;

    /**
     * 是个人还是家族
     */
    private boolean isPersonal;

    /**
     * 查找最新照片所需的参数
     */
    private boolean isAlbumLatest;

    /**
     * 热门照片或精选照片所需参数
     */
    private boolean isChoiceness;
    private boolean isImportant;
    private TextView titleText;
    private boolean isHaveReleaseNewsFeedAuth;
    /**
     * Keywords passed in by the caller as JSON. For the all type, a non-empty list here replaces
     * the network call.
     */
    private ArrayList<FamilyKeyword> keywords;
    private String keywordType;
    /**
     * Full unfiltered keyword set that searchKey filters. It stays null until keywords arrive, so
     * typing before then changes nothing.
     */
    private List<FamilyKeyword> familyKeywords;

    public static void startNewsFeedKeywordActivity(
            Activity activity,
            long familyId,
            String keywordType,
            boolean needSearch,
            int requestCode,
            boolean isPub,
            ArrayList<FamilyKeyword> keywords) {
        Intent intent = new Intent(activity, NewsFeedKeywordActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("keywordType", keywordType);
        intent.putExtra("needSearch", needSearch);
        intent.putExtra("isPub", isPub);
        // The list travels as a JSON string and is parsed back with a TypeToken in onCreate.
        intent.putExtra("keywords", JsonUtils.toJsonString(keywords));
        // A request code of 0 means no result is wanted, so the screen is started plainly. Pick
        // mode needs a non-zero code for the chosen keyword to reach the caller.
        if (requestCode != 0){
            activity.startActivityForResult(intent,requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getLongExtra("familyId", 0);
        // A missing family id is only reported as an analytics event; the screen still loads with
        // id 0.
        if (familyId == 0){
            UmengUtils.onEvent("debug_error", "familyId==0  NewsFeedKeywordActivity");
        }
        String stringExtra = getIntent().getStringExtra("keywords");
        // The anonymous TypeToken subclass keeps the List<FamilyKeyword> element type for the
        // parser.
        Type type = new TypeToken<List<FamilyKeyword>>() {
        }.getType();
        keywords = JsonUtils.getInstance().fromJson(stringExtra, type);
        needSearch = getIntent().getBooleanExtra("needSearch", false);
        isPub = getIntent().getBooleanExtra("isPub", false);
        keywordType = getIntent().getStringExtra("keywordType");


        // startNewsFeedKeywordActivity sets none of these extras, so they stay false or 0 unless
        // another caller puts them. They are only forwarded to the search results screen.
        isChoiceness = getIntent().getBooleanExtra("isChoiceness",false);
        isImportant = getIntent().getBooleanExtra("isImportant",false);

        isAlbum = getIntent().getBooleanExtra("isAlbum", false);
        isJoin = getIntent().getBooleanExtra("isJoin", false);
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        isAlbumLatest = getIntent().getBooleanExtra("isAlbumLatest",false);

        role = getIntent().getIntExtra("role", 0);
        isHaveReleaseNewsFeedAuth = getIntent().getBooleanExtra("isHaveReleaseNewsFeedAuth", false);


        setContentView(R.layout.activity_news_feed_keyword);

        findViewById(R.id.news_feed_keyword_return).setOnClickListener(this);

        searchEdit = findViewById(R.id.news_feed_keyword_search_edit);
        titleText = findViewById(R.id.news_feed_keyword_title);
        searchEdit.setAutoControl(true);
        // With search on, the edit box replaces the title and every text change refilters the
        // list. Without search, the watcher is never registered.
        if (needSearch) {
            searchEdit.setVisibility(View.VISIBLE);
            searchEdit.addTextChangedListener(this);
            titleText.setVisibility(View.GONE);
        } else {
            searchEdit.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
        keywordListView = findViewById(R.id.news_feed_keyword_list);
        adapter = new NewsFeedKeywordAdapter(this, this);
        keywordListView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        keywordListView.setLayoutManager(layoutManager);

        // Runs after the adapter exists, because both the direct all-type branch and the request
        // callbacks write to it.
        requestKeyword();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_feed_keyword_return:
                finish();
                break;
        }
    }

    @Override
    public void onKeywordItemClick(FamilyKeyword keyword) {
        // Pick mode: the chosen keyword goes back under familyKeyword with RESULT_OK, and the
        // screen closes.
        if (isPub) {
            Intent data = new Intent();
            data.putExtra("familyKeyword", keyword);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Browse mode: forwards the flags read in onCreate unchanged and marks the search as a
            // keyword-type search.
            Intent intent = new Intent(this, PhotoAlbumDateSearchResultActivity.class);
            intent.putExtra("featured",isChoiceness);
            intent.putExtra("important",isImportant);
            intent.putExtra("familyId",familyId);
            intent.putExtra("keyword",keyword);
            intent.putExtra("isTypeSearch", true);
            intent.putExtra("isAlbum", isAlbum);
            intent.putExtra("isJoin", isJoin);
            intent.putExtra("isPersonal", isPersonal);
            intent.putExtra("isAlbumLatest",isAlbumLatest);
            intent.putExtra("role", role);
            intent.putExtra("isHaveReleaseNewsFeedAuth", isHaveReleaseNewsFeedAuth);
            startActivity(intent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the whole field rather than the edit delta, so each change filters from scratch
        // against the full list.
        String key = searchEdit.getText().toString();
        searchKey(key);
    }

    /**
     * 获取关键字
     */
    private void requestKeyword() {
        // The three branches differ only in the endpoint they call, and all of them share the same
        // success and failure handlers.
        if (keywordType.equals(KEYWORD_12)) {
            BabyApi.get12Keywords(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<FamilyKeywordListResult>() {
                @Override
                public void onRequestSucceed(FamilyKeywordListResult data) {
                    requestKeywordSuccess(data);
                }

                @Override
                public void onRequestFail(FamilyKeywordListResult data) {
                    requestKeywordFailed(data);
                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else if (keywordType.equals(KEYWORD_24)) {
            BabyApi.get24Keywords(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<FamilyKeywordListResult>() {
                @Override
                public void onRequestSucceed(FamilyKeywordListResult data) {
                    requestKeywordSuccess(data);
                }

                @Override
                public void onRequestFail(FamilyKeywordListResult data) {
                    requestKeywordFailed(data);
                }

                @Override
                public void onRequestCancel() {

                }
            });
        } else if (keywordType.equals(KEYWORD_ALL)) {
            // A non-empty caller list is shown directly and no request is sent; a null or empty
            // list falls back to fetching all keywords.
            if (keywords != null && keywords.size()>0){
                adapter.setDataList(keywords);
                familyKeywords = keywords;
            } else {
                BabyApi.keywords(UserInfoUtils.getAccessToken(), familyId).enqueue(new RequestCallback<FamilyKeywordListResult>() {
                    @Override
                    public void onRequestSucceed(FamilyKeywordListResult data) {
                        requestKeywordSuccess(data);
                    }

                    @Override
                    public void onRequestFail(FamilyKeywordListResult data) {
                        requestKeywordFailed(data);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
            }
        }
    }

    private void requestKeywordSuccess(FamilyKeywordListResult result) {
        // The same list object backs both the adapter and the search source, so later searches
        // start from the full server result.
        adapter.setDataList(result.getData());
        familyKeywords = result.getData();
    }

    private void requestKeywordFailed(FamilyKeywordListResult result) {
        // Shows the server's message from the failed result; the list keeps whatever it showed
        // before.
        PromptUtils.showToast(result.getMsg());
    }

    public void searchKey(String keyword){
        if (familyKeywords != null){
            List<FamilyKeyword> datas = new ArrayList<>();
            for (FamilyKeyword familyKeyword : familyKeywords){
                String name = familyKeyword.getName();
                // Case-sensitive substring match: searching ba keeps baby but not Baby. Matches go
                // into a new list, so familyKeywords is never narrowed.
                if (name.contains(keyword)){
                    datas.add(familyKeyword);
                }
            }
            adapter.setDataList(datas);
        }
    }
}
