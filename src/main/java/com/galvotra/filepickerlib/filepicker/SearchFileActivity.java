/*
 * Keyword search over the directory from DwFileManager.getFileDir(). onCreate gathers all filter
 * strings once, and the first non-empty search creates a SearchFileFragment whose filter carries
 * the keyword. Later searches reuse that fragment and only change its keyword through searchFile,
 * which reloads the folder the user is currently in. The soft keyboard is shown when the window
 * gains focus and is hidden after each search.
 */
package com.galvotra.filepickerlib.filepicker;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.filepickerlib.R;
import com.galvotra.filepickerlib.filepicker.model.FileType;

import dk.zenvenix.utils.InputMethodUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFileActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_fileName;
    private SearchFileFragment fragment;
    /**
     * Built once in onCreate and reused for the filter of the single fragment this activity
     * creates.
     */
    private String[] fileTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_file);

        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        edt_fileName = (EditText) findViewById(R.id.search_edit);

        List<String> fileTypeList = new ArrayList<>();
        ArrayList<FileType> list = PickerManager.getInstance().getFileTypes();
        for (int i = 0; i < list.size(); i++) {
            FileType fileType = list.get(i);
            fileTypeList.addAll(Arrays.asList(fileType.getFilterType()));
        }
        fileTypes = fileTypeList.toArray(new String[fileTypeList.size()]);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting defers the keyboard request to the view's message queue, so it runs after
            // the focus change has finished.
            edt_fileName.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edt_fileName, 0);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_return) {
            finish();
        } else if (id == R.id.search) {
            serchFile();
        }
    }

    private void serchFile() {
        String s = edt_fileName.getText().toString();

        // Empty text neither creates the fragment nor clears an earlier keyword.
        if (TextUtils.isEmpty(s)) return;

        // fragment stays null until the first non-empty search, so the result area is empty until
        // then.
        if (fragment == null) {
            fragment = new SearchFileFragment();

            fragment.setmPath(DwFileManager.getFileDir().getPath());


            fragment.setFilter(new FileSelectFilter(fileTypes,false,s));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.searchframelayout, fragment);
            transaction.commit();

        } else {
            // If the fragment has not built its list yet, searchFile only stores the keyword on
            // the filter, and getData applies it when it lists the folder.
            fragment.searchFile(s);
        }
        InputMethodUtils.hideSoftInput(this);

    }
}
