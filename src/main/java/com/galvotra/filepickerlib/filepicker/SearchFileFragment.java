/*
 * Browses a directory tree as a list. Once storage permission is granted, getData lists mPath
 * through FileUtils.getFileListByDirPath with mFilter, attaches an AllFileAdapter and then runs
 * initEvent to wire the back button and item clicks. Tapping a folder descends into it, and back
 * climbs to the parent but stops at the external storage root. Tapping a file opens it in
 * CommonWebViewActivity when PickerManager's maxCount is 1. Otherwise the tap toggles the file in
 * the shared PickerManager files list, up to maxCount entries, and reports the signed size through
 * OnUpdateDataListener.
 */
package com.galvotra.filepickerlib.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.filepickerlib.R;
import com.galvotra.filepickerlib.filepicker.adapter.AllFileAdapter;
import com.galvotra.filepickerlib.filepicker.adapter.OnFileItemClickListener;
import com.galvotra.filepickerlib.filepicker.file.CommonWebViewActivity;
import com.galvotra.filepickerlib.filepicker.model.FileEntity;
import com.galvotra.filepickerlib.filepicker.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchFileFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * Entries of the folder now shown; click positions index into it, so it is replaced together
     * with the adapter's data on every reload.
     */
    private List<FileEntity> mListFiles;
    private AllFileAdapter mAllFileAdapter;
    private FileSelectFilter mFilter;
    /**
     * External storage root; back navigation stops here even when the folder has a parent.
     */
    private String rootPath;
    private TextView mEmptyView;
    private TextView tv_back;
    private String mPath;
    /**
     * Used only when no filter was set, to build a default filter with the flag false.
     */
    private String[] mFileTypes = new String[]{};
    private TextView tvPath;
    /**
     * Read once in initView to show or hide back_layout, so setting it after the view exists has
     * no effect.
     */
    private boolean hasHeard;
    /**
     * May stay null; both call sites check it before reporting.
     */
    private OnUpdateDataListener mOnUpdateDataListener;

    public void setOnUpdateDataListener(OnUpdateDataListener mOnUpdateDataListener) {
        this.mOnUpdateDataListener = mOnUpdateDataListener;
    }

    public static FileAllFragment newInstance() {
        return new FileAllFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search, null);
        initView(contentView);

        // initEvent uses mAllFileAdapter, so getData calls it once the adapter exists.
        initData();

        return contentView;
    }

    /**
     * Redraws the rows when the fragment is shown again, so selection marks follow any change to
     * the shared list made while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && mAllFileAdapter != null)
            mAllFileAdapter.notifyDataSetChanged();
    }

    private void initView(View contentView) {

        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rl_all_file);
        mRecyclerView.setLayoutManager(llManager);
        mEmptyView = (TextView) contentView.findViewById(R.id.empty_view);
        tv_back = (TextView) contentView.findViewById(R.id.tv_back);

        View view = contentView.findViewById(R.id.back_layout);

        tvPath = (TextView) contentView.findViewById(R.id.tv_path);
        View viewById = contentView.findViewById(R.id.view);
        // R.id.view is always hidden in this fragment, whatever hasHeard says.
        viewById.setVisibility(View.GONE);
        if (hasHeard) {
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Storage permission gates all listing: if it is denied, a toast shows and no adapter is ever
     * created, so searchFile afterwards only stores keywords.
     */
    private void initData() {
        AndPermission.with(this)
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getData();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(getContext(), "读写sdk权限被拒绝", Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    private void getData() {

        // Without mounted external storage nothing is listed and mAllFileAdapter stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getContext(), R.string.not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // An unset or empty mPath falls back to the storage root.
        if (TextUtils.isEmpty(mPath)) {
            mPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // With no filter injected through setFilter, one is built from mFileTypes.
        if (mFilter == null) {
            mFilter = new FileSelectFilter(mFileTypes,false);
        }

        mListFiles = getFileList(mPath);
        mAllFileAdapter = new AllFileAdapter(getContext(), mListFiles, mFilter);
        mAllFileAdapter.setIsIosItem(true);
        mRecyclerView.setAdapter(mAllFileAdapter);
        tvPath.setText(mPath);
        initEvent();
    }

    private void initEvent() {

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Climbs one level, or shows a toast when mPath has no parent or equals rootPath.
                // A path outside the root, e.g. /data/x with root /storage/emulated/0, climbs to
                // /data and then to /, where getParent returns null.
                File file = new File(mPath);
                String parent = file.getParent();

                if (parent == null || mPath.equals(rootPath)) {
                    Toast.makeText(getContext(), "最外层了", Toast.LENGTH_SHORT).show();
                } else {
                    mPath = parent;
                    mListFiles = getFileList(mPath);
                    mAllFileAdapter.updateListData(mListFiles);
                    mAllFileAdapter.notifyDataSetChanged();
                    tvPath.setText(mPath);

                }

            }
        });

        mAllFileAdapter.setSingleSelecte(true);
        mAllFileAdapter.setOnItemClickListener(new OnFileItemClickListener() {
            @Override
            public void click(int position) {
                // position indexes mListFiles, which must be the same list the adapter is showing.
                FileEntity fileEntity = mListFiles.get(position);

                if (fileEntity.getFile().isDirectory()) {
                    getIntoChildFolder(position);
                } else {
                    File file = fileEntity.getFile();

                    // With maxCount 1 a file tap opens the file instead of selecting it, and the
                    // shared list is left unchanged.
                    if (PickerManager.getInstance().maxCount == 1) {
                        // open file
                        startActivity(new Intent(getActivity(), CommonWebViewActivity.class)
                                .putExtra("url", fileEntity.getPath())
                                .putExtra("isOpenFile", true)
                                .putExtra("name", fileEntity.getName())
                        );
                        return;
                    }

                    ArrayList<FileEntity> fileEntityList = PickerManager.getInstance().files;

                    // Toggling depends on contains and remove matching the tapped entity against
                    // entries already in the shared list.
                    if (fileEntityList.contains(fileEntity)) {
                        fileEntityList.remove(fileEntity);
                        // Removal reports a negative length, e.g. -4096 for a 4096-byte file, so
                        // the listener can subtract it.
                        if (mOnUpdateDataListener != null) mOnUpdateDataListener.update(-file.length());
                        fileEntity.setSelected(!fileEntity.isSelected());
                        mAllFileAdapter.notifyDataSetChanged();
                    } else {

                        // Adding is refused with a toast once the shared list holds maxCount
                        // entries, e.g. at the fourth tap when maxCount is 3.
                        if (PickerManager.getInstance().files.size() < PickerManager.getInstance().maxCount) {
                            fileEntityList.add(fileEntity);
                            if (mOnUpdateDataListener != null) mOnUpdateDataListener.update(file.length());
                            fileEntity.setSelected(!fileEntity.isSelected());
                            mAllFileAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.file_select_max, PickerManager.getInstance().maxCount), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }
        });


    }

    /**
     * Descends into the tapped folder, reloads the list and scrolls to the top so the new listing
     * starts at its first entry.
     */
    private void getIntoChildFolder(int position) {
        mPath = mListFiles.get(position).getFile().getAbsolutePath();
        mListFiles = getFileList(mPath);
        mAllFileAdapter.updateListData(mListFiles);
        mAllFileAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
        tvPath.setText(mPath);
    }

    /**
     * Also shows or hides the empty view as a side effect, so every reload keeps that view in step
     * with the list.
     */
    private List<FileEntity> getFileList(String path) {
        List<FileEntity> list = FileUtils.getFileListByDirPath(path, mFilter);
        if (list.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        return list;
    }

    /**
     * Sets only the starting folder; navigation later overwrites mPath.
     */
    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    /**
     * Takes effect only when no filter is set by the time getData runs.
     */
    public void setFileTypes(String[] mFileTypes) {
        this.mFileTypes = mFileTypes;
    }

    public void setFilter(FileSelectFilter filter) {
        mFilter = filter;
    }

    public void setHasHeard(boolean hasHeard) {
        this.hasHeard = hasHeard;
    }

    /**
     * Changes the keyword on the filter in use and reloads the current mPath. Does nothing if no
     * filter is set, and only keeps the keyword while no list has been built.
     */
    public void searchFile(String text) {
        if (mFilter == null) return;

        mFilter.setSearchKeyword(text);
        if (mAllFileAdapter == null) return;

        // Reloads the current folder rather than the starting one, so a search made after
        // navigating filters that folder's entries.
        mListFiles = getFileList(mPath);
        mAllFileAdapter.updateListData(mListFiles);
        mAllFileAdapter.notifyDataSetChanged();
    }

}
