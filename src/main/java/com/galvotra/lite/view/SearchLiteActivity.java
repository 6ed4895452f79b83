/*
 * Hosts a search box whose results appear in a fragment placed in R.id.search_family_result. The
 * "index" extra picks the kind of fragment: 0 gives LiteListFragment, 1 gives
 * LiteDirectroyFragment and 2 gives LiteFragment. A query from the search button or the keyboard's
 * search action builds that fragment with the query on the first search. Once the fragment exists,
 * later queries go to its searchList method and the fragment is not replaced. The three fragment
 * fields are that shared state, and each stays null until its first search. Editing the text
 * clears only the list fragment's results.
 */
package com.galvotra.lite.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.widget.view.ClearableEditText;
import com.galvotra.lite.R;
import com.galvotra.lite.view.fragment.LiteDirectroyFragment;
import com.galvotra.lite.view.fragment.LiteFragment;
import com.galvotra.lite.view.fragment.LiteListFragment;

public class SearchLiteActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ClearableEditText.OnClearableEditTextGONEListener {
    private ClearableEditText searchEdit;
    private Button errorBtn;
    private TextView search;
    InputMethodManager imm;
    /**
     * Overwritten in onCreate from the "index" extra, which falls back to 0 when absent; any value
     * other than 0, 1 or 2 never adds a results fragment.
     */
    int index = -1;
    /**
     * Holds the last query read from the field by either search path.
     */
    String searchStr = "";
    private LiteListFragment liteListFragment;
    private LiteDirectroyFragment liteDirectroyFragment;
    private LiteFragment liteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lite);
        index = getIntent().getIntExtra("index", 0);
        // initView reads index to choose the hint, so it must run after the extra is read.
        initView();
    }


    public void initView() {
        searchEdit = (ClearableEditText) findViewById(R.id.search_edit);
        searchEdit.setOnClearableEditTextGONEListener(this);
        // Modes 0 and 1 share the title string as hint; every other mode, including 2, uses the
        // search hint.
        searchEdit.setHint((index == 0 || index == 1) ? getResources().getString(R.string.title) : getResources().getString(R.string.search_lite_hint));
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including the clear action below, empties the list fragment's results;
                // the other two fragment types keep theirs.
                if (liteListFragment != null) {
                    liteListFragment.clearData();
                }


            }
        });
        ImageView former = (ImageView) findViewById(R.id.return_former);
        former.setOnClickListener(this);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        errorBtn = (Button) findViewById(R.id.error_button);
        errorBtn.setOnClickListener(this);
        // Focus is requested before showSoftInput so the keyboard opens on the search field as the
        // screen appears.
        imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.requestFocus();
        imm.showSoftInput(searchEdit, 0);
        // This listener's onClearable empties the field with setText, which also runs
        // afterTextChanged above.
        searchEdit.setOnClearableEditTextGONEListener(new ClearableEditText.OnClearableEditTextGONEListener() {
            @Override
            public void onClearableEditTextGONE() {

            }

            @Override
            public void onClearable() {
                searchEdit.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            Log.i("SearchLiteActivity", "onClick:   ");
            searchStr = searchEdit.getText().toString();
            // An empty query only shows a short toast; no fragment is created or searched.
            if (searchStr.isEmpty()) {
                Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The transaction is begun before the mode check but committed only when a
                // fragment was added to it; the early returns below leave it uncommitted, so
                // nothing changes in the fragment manager.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Log.i("SearchLiteActivity", "index:  " + index);
                if (index == 0) {

                    // Once created, the fragment is reused: later queries go to searchList and the
                    // method returns before the commit. Example: a first search "a" adds a
                    // LiteListFragment with argument searchStr "a", and a second search "b" calls
                    // searchList("b") on that same instance.
                    if (liteListFragment != null) {
                        liteListFragment.searchList(searchStr);
                        return;
                    } else {
                        liteListFragment = new LiteListFragment();
                        Bundle b = new Bundle();
                        b.putString("searchStr", searchStr);
                        liteListFragment.setArguments(b);
                        fragmentTransaction.replace(R.id.search_family_result, liteListFragment);
                    }

                } else if (index == 1) {
                    if (liteDirectroyFragment != null) {
                        liteDirectroyFragment.searchList(searchStr);
                        return;
                    } else {
                        // This fragment and LiteFragment take the query through their constructor,
                        // while LiteListFragment gets it as the "searchStr" argument.
                        liteDirectroyFragment = new LiteDirectroyFragment(searchStr);
                        fragmentTransaction.replace(R.id.search_family_result, liteDirectroyFragment);
                    }

                } else if (index == 2) {
                    if (liteFragment != null) {  //第二次搜索search传递过去  fragment只产生一次
                        liteFragment.searchList(searchStr);
                        return;
                    } else {
                        liteFragment = new LiteFragment(searchStr);
                        fragmentTransaction.replace(R.id.search_family_result, liteFragment);
                    }
                }
                // The transaction is empty when index is not 0, 1 or 2, so nothing is committed.
                if (!fragmentTransaction.isEmpty()) {

                    fragmentTransaction.commit();
                    if (imm != null) {
                        // The keyboard is hidden only on a search that adds a fragment, because
                        // later button searches return before this point.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        } else if (v.getId() == R.id.return_former) {
            // Hides the keyboard from the focused view's window before closing the screen.
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL arrives for a hardware Enter key and IME_ACTION_SEARCH for the soft keyboard's
        // search key; any other action returns false so the field handles it normally.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // the soft keyboard's search action comes without a key event
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                // Reached on key-up or with no event, so a hardware press, which sends both down
                // and up, searches once. Unlike the search button, this path does not reject an
                // empty query and does not hide the keyboard.
                searchStr = searchEdit.getText().toString();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Uses the same create-once-then-searchList logic as onClick; returning true after
                // handing off marks the action as handled.
                if (index == 0) {
                    if (liteListFragment != null) {
                        liteListFragment.searchList(searchStr);
                        return true;
                    } else {
                        liteListFragment = new LiteListFragment();
                        Bundle b = new Bundle();
                        b.putString("searchStr", searchStr);
                        liteListFragment.setArguments(b);

                        fragmentTransaction.replace(R.id.search_family_result, liteListFragment);
                    }

                } else if (index == 1) {
                    if (liteDirectroyFragment != null) {
                        liteDirectroyFragment.searchList(searchStr);
                        return true;
                    } else {
                        liteDirectroyFragment = new LiteDirectroyFragment(searchStr);
                        fragmentTransaction.replace(R.id.search_family_result, liteDirectroyFragment);
                    }
                } else if (index == 2) {
                    if (liteFragment != null) {
                        liteFragment.searchList(searchStr);
                        return true;
                    } else {
                        liteFragment = new LiteFragment(searchStr);
                        fragmentTransaction.replace(R.id.search_family_result, liteFragment);
                    }
                }

                if (!fragmentTransaction.isEmpty()) {
                    fragmentTransaction.commit();
                }

                return true;

            } else {
                // The key-down half is consumed too, so it does not reach the field's default
                // Enter handling.
                return true;
            }

        } else {
            return false;
        }
    }

    @Override
    public void onClearableEditTextGONE() {

    }

    @Override
    public void onClearable() {

    }


}
