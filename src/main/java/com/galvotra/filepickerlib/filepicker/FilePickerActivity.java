/*
 * Hosts a four-tab file chooser: setFragment builds one common-files fragment and three
 * FileAllFragment folder browsers, and each of them reports selection size changes back through
 * update. The selection itself lives in the files list shared through PickerManager.getInstance().
 * onCreate clears that list so a session starts empty, and onBackPressed clears it again unless
 * confirm was pressed. The "return" extra chooses between a confirm button that finishes with
 * RESULT_OK and an open button that shows the first selected file in CommonWebViewActivity. The
 * "page" extra picks the first tab shown.
 */
package com.galvotra.filepickerlib.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.filepickerlib.R;
import com.galvotra.filepickerlib.filepicker.file.CommonWebViewActivity;
import com.galvotra.filepickerlib.filepicker.model.FileEntity;
import com.galvotra.filepickerlib.filepicker.model.FileType;
import com.galvotra.filepickerlib.filepicker.util.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends BaseActivity implements View.OnClickListener, OnUpdateDataListener {

    private TextView tv_size;
    private TextView tv_confirm;
    /**
     * Set only by the confirm click; onBackPressed reads it to decide whether the shared selection
     * is kept or discarded.
     */
    private boolean isConfirm;
    private View ll_confirm_layout;
    private SegmentTabLayout tabLayout;

    /**
     * Tab labels, matched by index to the fragments that setFragment adds to mFragments, so both
     * must keep the same length and order.
     */
    private String[] mTitles = {"最新", "本机", "微信", "QQ"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private TextView tvOpen;

    public FilePickerActivity() {
        isConfirm = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        initView();
        initEvent();

        // Drops any selection left in the shared list by an earlier picker session; the null check
        // skips this when the list was never created.
        if (PickerManager.getInstance().files != null) PickerManager.getInstance().files.clear();

        // page defaults to tab 0 and is handed to setCurrentTab, so it indexes the four tabs built
        // in setFragment.
        int page = getIntent().getIntExtra("page", 0);
        boolean aBoolean = getIntent().getBooleanExtra("return", false);

        // Without the "return" extra the screen acts as a viewer, and the open button takes the
        // place of confirm.
        if (!aBoolean) {
            tv_confirm.setVisibility(View.GONE);
            tvOpen.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.GONE);
        }
        // A failure while building the tabs is caught and printed rather than ending the activity.
        try {
            setFragment(page);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    private void initEvent() {
        tv_confirm.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initView() {
        tabLayout = (SegmentTabLayout) findViewById(R.id.tab);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        ll_confirm_layout = findViewById(R.id.ll_confirm_layout);
    }

    /**
     * Flattens every FileType's filter strings into one array, keeping duplicates; for example
     * types holding {a} and {b, c} give [a, b, c]. All four fragments are then wired to report to
     * this activity.
     */
    private void setFragment(int position) {
        List<String> fileTypeList = new ArrayList<>();
        ArrayList<FileType> list = PickerManager.getInstance().getFileTypes();
        for (int i = 0; i < list.size(); i++) {
            FileType fileType = list.get(i);
            fileTypeList.addAll(Arrays.asList(fileType.getFilterType()));
        }
        String[] fileTypes = fileTypeList.toArray(new String[fileTypeList.size()]);
        // The two later folder tabs share this single filter built with true, while the local tab
        // gets its own filter built with false.
        FileSelectFilter fileSelectFilter = new FileSelectFilter(fileTypes, true);

        FileCommonFragment fileCommonFragment = FileCommonFragment.newInstance();
        fileCommonFragment.setOnUpdateDataListener(this);

        FileAllFragment fileSelectFragment = FileAllFragment.newInstance();
        // The local tab starts in the directory from DwFileManager.getFileDir() and, through
        // setHasHeard, shows its back/path header.
        fileSelectFragment.setmPath(DwFileManager.getFileDir().getPath());
        fileSelectFragment.setFilter(new FileSelectFilter(fileTypes, false));
        fileSelectFragment.setHasHeard(true);
        fileSelectFragment.setOnUpdateDataListener(this);

        FileAllFragment fileWechatFragment = FileAllFragment.newInstance();
        fileWechatFragment.setmPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/Download");
        fileWechatFragment.setFilter(fileSelectFilter);
        fileWechatFragment.setOnUpdateDataListener(this);

        FileAllFragment fileQQFragment = FileAllFragment.newInstance();
        fileQQFragment.setmPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/QQfile_recv");
        fileQQFragment.setFilter(fileSelectFilter);
        fileQQFragment.setOnUpdateDataListener(this);

        mFragments.add(fileCommonFragment);
        mFragments.add(fileSelectFragment);
        mFragments.add(fileWechatFragment);
        mFragments.add(fileQQFragment);
        // Fragment order here must match mTitles; setTabData hosts the fragments in fl_content and
        // switches between them on tab clicks.
        tabLayout.setTabData(mTitles, this, R.id.fl_content, mFragments);
        tabLayout.setCurrentTab(position);

    }

    /**
     * Confirm leaves the shared selection in PickerManager for the caller and sets isConfirm; back
     * and cancel just finish.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            isConfirm = true;
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.id_return) {
            finish();
        } else if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_open) {

            // Open uses only the first entry of the shared selection and does nothing while that
            // list is empty.
            ArrayList<FileEntity> fileEntities = PickerManager.getInstance().files;

            if (fileEntities.size() < 1) return;
            FileEntity fileEntity = fileEntities.get(0);

            startActivity(new Intent(this, CommonWebViewActivity.class)
                    .putExtra("url", fileEntity.getPath())
                    .putExtra("isOpenFile", true)
                    .putExtra("name", fileEntity.getName())
            );
        }
    }

    private long currentSize;

    /**
     * Receives signed byte deltas from the fragments. With maxCount 1 the newest value replaces
     * the total; otherwise deltas add up, e.g. selecting 2048 then 1024 bytes and deselecting the
     * first gives 2048 + 1024 - 2048 = 1024.
     */
    @Override
    public void update(long size) {
        if (PickerManager.getInstance().maxCount == 1) {
            currentSize = size;
        } else {
            currentSize += size;
        }

        tv_size.setText(getString(R.string.already_select, FileUtils.getReadableFileSize(currentSize)));

        // Shows the selected count against the limit, e.g. 2 files with maxCount 9 gives "(2/9)".
        String maxCount = "(" + PickerManager.getInstance().files.size() + "/" + PickerManager.getInstance().maxCount + ")";

        tv_confirm.setText(getString(R.string.file_select_res, maxCount));
        // The confirm bar becomes visible on the first update and is never hidden again here.
        ll_confirm_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Backing out without confirming empties the shared selection, so the caller does not receive
     * a half-made choice.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isConfirm) {
            PickerManager.getInstance().files.clear();
        }
    }

    /**
     * Replaces the base activity's status bar setup with dark status icons, a fixed bar colour and
     * system-window fitting through ImmersionBar.
     */
    @Override
    protected void setBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(com.galvotra.daiwa.lib.R.color._555)
                .fitsSystemWindows(true)
                .statusBarColor(com.galvotra.daiwa.lib.R.color.file_bar_color)
                .keyboardEnable(true).init();
    }
}
