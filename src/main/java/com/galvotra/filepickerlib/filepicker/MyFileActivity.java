/*
 * Shows one SearchFileFragment that browses the directory from DwFileManager.getFileDir(),
 * filtered by every filter string of PickerManager's file types, under a fixed title. A search
 * button starts SearchFileActivity for keyword search, and the return button closes the screen.
 */
package com.galvotra.filepickerlib.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.filepickerlib.R;
import com.galvotra.filepickerlib.filepicker.model.FileType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyFileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);

        TextView textView = (TextView) findViewById(R.id.id_title);

        findViewById(R.id.message_search_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SearchFileActivity.class));
            }
        });

        findViewById(R.id.id_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView.setText("我的文件");

        SearchFileFragment searchFragment = new SearchFileFragment();

        searchFragment.setmPath(DwFileManager.getFileDir().getPath());

        // Same flattening as FilePickerActivity.setFragment: the filter strings of all FileTypes
        // are merged into one array with duplicates kept, then given to a filter built with false.
        List<String> fileTypeList = new ArrayList<>();
        ArrayList<FileType> list = PickerManager.getInstance().getFileTypes();
        for (int i = 0; i < list.size(); i++) {
            FileType fileType = list.get(i);
            fileTypeList.addAll(Arrays.asList(fileType.getFilterType()));
        }
        String[] fileTypes = fileTypeList.toArray(new String[fileTypeList.size()]);
        searchFragment.setFilter(new FileSelectFilter(fileTypes, false));

        // replace leaves this fragment as the only one in searchframelayout.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.searchframelayout, searchFragment);
        transaction.commit();

    }
}
