/*
 * Search screen for parenting experiences that switches between a suggestion panel and an embedded
 * ParentingExpFragment that shows results. showSearchOption shows the panel and hides the
 * fragment, and dismissSearchOption does the reverse. The search button's label, 搜索 or 取消, decides
 * whether a click runs a search or closes the screen, and afterTextChanged keeps that label
 * matched to the edit text. With the isCollection extra set, the panel offers a date search entry.
 * Otherwise it shows hot words and author names fetched with the user's access token, and clicking
 * one fills in or runs a search.
 */
package com.galvotra.daiwa.experience.parenting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.ParentingExpFragment;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.AuthenticationApi;
import com.galvotra.daiwa.lib.net.api2.MediaApi;
import com.galvotra.daiwa.lib.net.result.AuthorListResult;
import com.galvotra.daiwa.lib.net.result.MediaInfoResult;
import com.galvotra.daiwa.lib.net.result.StringListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.DateSearchActivity;
import com.galvotra.daiwa.user.search.SearchActivity;
import com.galvotra.daiwa.view.HotWordLineBreakLayout;

import dk.zenvenix.net.retorfit.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class ParentingExpSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, ClearableEditText
        .OnClearableEditTextGONEListener {


    private ClearableEditText searchEdit;
    private TextView search;
    private ImageView back;
    private HotWordLineBreakLayout lineBreakLayout;
    /**
     * The layouts and attach objects stay null in collection mode. They are used only from paths
     * wired in the non-collection branch of onCreate.
     */
    private HotWordLineBreakLayout.LineBreakLayoutAttach lineBreakLayoutAttach;
    private HotWordLineBreakLayout authorLineBreakLayout;
    private HotWordLineBreakLayout.LineBreakLayoutAttach authorLineBreakLayoutAttach;
    private ParentingExpFragment parentingExpFragment;
    /**
     * Author page to request. It goes up on each change-authors click and is reset to 1 when a
     * later page comes back empty.
     */
    private int authorPage = 1;
    private boolean isCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parenting_exp_search);

        isCollection = getIntent().getBooleanExtra("isCollection", false);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClearableEditTextGONEListener(this);
        searchEdit.setHint(R.string.home_custom_task_search_hint);
        searchEdit.setOnEditorActionListener(this);
        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        ((ImageView) findViewById(R.id.return_former)).setOnClickListener(this);
        // The fragment is added once here and afterwards only shown or hidden.
        parentingExpFragment = ParentingExpFragment.buildParentingExpFragment(false);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it if the activity is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.search_layout, parentingExpFragment).commitAllowingStateLoss();

        if (isCollection) {
            findViewById(R.id.date_search_0).setOnClickListener(this);
        } else {
            findViewById(R.id.search_word_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.exchange_word).setOnClickListener(this);
            findViewById(R.id.author_word).setOnClickListener(this);
            lineBreakLayout = findViewById(R.id.line_break);
            lineBreakLayoutAttach = new HotWordLineBreakLayout.LineBreakLayoutAttach<String>(lineBreakLayout) {

                @Override
                public boolean onLineBreakItemLongClick(View view, String s) {
                    return false;
                }

                @Override
                public void onLineBreakItemClick(View view, String s) {
                    // With an empty box the word becomes the whole query. setText has already run
                    // afterTextChanged, which relabels the button to 搜索, so performClick runs a
                    // search. With existing text the word is appended after a space and no search
                    // starts.
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        searchEdit.setText(s);
                        search.performClick();
                    } else {
                        searchEdit.setText(searchEdit.getText().toString() + " " + s);
                    }
                    searchEdit.setSelection(searchEdit.getText().toString().length());
                    UmengUtils.onEvent("experience_search_hot");
                }

                @Override
                public void onLineBreakAdd() {

                }

                @Override
                public int getImgResource(String s) {
                    return 0;
                }

                @Override
                public String getLabelString(String s) {
                    return s;
                }
            };
            lineBreakLayout.setAttach(lineBreakLayoutAttach);
            authorLineBreakLayout = findViewById(R.id.author_line_break);
            authorLineBreakLayoutAttach = new HotWordLineBreakLayout.LineBreakLayoutAttach<String>(authorLineBreakLayout) {

                @Override
                public boolean onLineBreakItemLongClick(View view, String s) {
                    return false;
                }

                @Override
                public void onLineBreakItemClick(View view, String s) {
                    // Author clicks skip the search button and load results directly. They pass
                    // the name as the third argument, while a typed search uses the second.
                    searchEdit.setText(s);
                    dismissSearchOption();
                    parentingExpFragment.refreshParentingExpList(null, null, s, null, null, null);
                    searchEdit.setSelection(searchEdit.getText().toString().length());
                    UmengUtils.onEvent("experience_search_author");
                }

                @Override
                public void onLineBreakAdd() {

                }

                @Override
                public int getImgResource(String s) {
                    return 0;
                }

                @Override
                public String getLabelString(String s) {
                    return s;
                }
            };
            authorLineBreakLayout.setAttach(authorLineBreakLayoutAttach);
            // Both label lists are requested at start, and their callbacks fill the layouts when
            // the responses arrive.
            getKeyWord();
            getAuthorWord();
        }
        showSearchOption();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Returning false leaves the keyboard action to default handling, so the action key does
        // not start a search here.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the box, including through the clear control, turns the button back into a
        // cancel button and brings the panel back over the results.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            search.setText("取消");
            showSearchOption();
        } else {
            search.setText("搜索");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // The action depends on the button label, not on the text. 搜索 hides the panel and
                // passes the typed text as the second argument, and 取消 closes the screen. The
                // event is logged in both cases.
                if (search.getText().toString().equals("搜索")) {
                    dismissSearchOption();
                    String content = searchEdit.getText().toString();
                    parentingExpFragment.refreshParentingExpList(null, content, null, null, null, null);
                } else {
                    finish();
                }
                UmengUtils.onEvent("experience_search_details");
                break;
            case R.id.return_former:
                finish();
                break;
            case R.id.date_search_0:
                Intent intent = new Intent(this, DateSearchActivity.class);
                // The clicked view's own text is passed on as the title of the date search screen.
                intent.putExtra("title", ((TextView) v).getText().toString());
                intent.putExtra("collectionFlag", SearchActivity.EXPERIENCE_COLLECTION);
                startActivity(intent);
                UmengUtils.onEvent("collection_experience_date_search");
                break;
            case R.id.exchange_word:
                getKeyWord();
                UmengUtils.onEvent("experience_search_hot_exchange");
                break;
            case R.id.author_word:
                // Requests the next page; getAuthorWord wraps back to page 1 when it runs past the
                // end.
                authorPage++;
                getAuthorWord();
                UmengUtils.onEvent("experience_search_author_exchange");
                break;
        }
    }

    @Override
    public void onClearableEditTextGONE() {

    }

    @Override
    public void onClearable() {
        // Setting empty text triggers afterTextChanged, which restores the cancel label and the
        // panel.
        searchEdit.setText("");
        UmengUtils.onEvent("experience_search_cleared");
    }

    private void getKeyWord() {
        // Each exchange click repeats this same request, and a success replaces the current
        // hot-word labels.
        MediaApi.mediaLabels(UserInfoUtils.getAccessToken()).enqueue(new RequestCallback<StringListResult>() {
            @Override
            public void onRequestSucceed(StringListResult result) {
                lineBreakLayoutAttach.setLabels(result.getData(), false);
            }

            @Override
            public void onRequestFail(StringListResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    private void getAuthorWord() {
        AuthenticationApi.authors(UserInfoUtils.getAccessToken(), authorPage, 10).enqueue(new RequestCallback<AuthorListResult>() {
            @Override
            public void onRequestSucceed(AuthorListResult result) {
                // An empty first page leaves the current labels as they are, and the page check
                // stops the reset from looping.
                if (result.getData() == null || result.getData().isEmpty()) {
                    // Past the last page: start over from the first one
                    if (authorPage > 1) {
                        authorPage = 1;
                        getAuthorWord();
                    }
                    return;
                }
                // Only author names become labels, and clicking one passes that name straight to
                // the fragment.
                List<String> authors = new ArrayList<>();
                for (MediaInfoResult.Author author : result.getData()) {
                    authors.add(author.getName());
                }
                authorLineBreakLayoutAttach.setLabels(authors, false);
            }

            @Override
            public void onRequestFail(AuthorListResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    private void showSearchOption() {
        if (isCollection) {
            findViewById(R.id.date_search).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.search_word_layout).setVisibility(View.VISIBLE);
        }
        // Hiding the fragment here is what keeps the results out of view until the next search.
        getSupportFragmentManager().beginTransaction().hide(parentingExpFragment).commitAllowingStateLoss();
    }

    private void dismissSearchOption() {
        if (isCollection) {
            findViewById(R.id.date_search).setVisibility(View.GONE);
        } else {
            findViewById(R.id.search_word_layout).setVisibility(View.GONE);
        }
        getSupportFragmentManager().beginTransaction().show(parentingExpFragment).commitAllowingStateLoss();
    }
}
