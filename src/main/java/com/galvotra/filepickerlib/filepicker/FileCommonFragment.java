/*
 * Builds the picker's "latest" tab. It gathers every name ending of every offered file kind into
 * one filter and collects matching files from up to three folders. It sorts them by modification
 * time and binds them to an AllFileAdapter that shares the same list. Clicks change
 * PickerManager's shared selection and report the size change to an optional listener. When the
 * tab is shown again, it re-syncs the selection marks from the shared selection.
 */
package com.galvotra.filepickerlib.filepicker;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.filepickerlib.R;
import com.galvotra.filepickerlib.filepicker.adapter.AllFileAdapter;
import com.galvotra.filepickerlib.filepicker.adapter.OnFileItemClickListener;
import com.galvotra.filepickerlib.filepicker.model.FileEntity;
import com.galvotra.filepickerlib.filepicker.model.FileType;
import com.galvotra.filepickerlib.filepicker.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The "latest" tab: files of the picker's kinds from the app's file folder and the WeChat and QQ
 * download folders, newest first. Clicking one adds it to or removes it from the selection.
 */
public class FileCommonFragment extends Fragment {

    /**
     * This list is filled once in onCreateView and handed to the adapter by reference, so marks
     * set here show in the rows.
     */
    private List<FileEntity> mListFiles = new ArrayList<>();
    private AllFileAdapter mAdapter;
    /**
     * Optional; it receives the byte change of each selection toggle.
     */
    private OnUpdateDataListener mOnUpdateDataListener;

    public static FileCommonFragment newInstance() {
        return new FileCommonFragment();
    }

    public void setOnUpdateDataListener(OnUpdateDataListener onUpdateDataListener) {
        mOnUpdateDataListener = onUpdateDataListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search, container, false);
        // The back row of the shared search layout has no use in this tab.
        contentView.findViewById(R.id.back_layout).setVisibility(View.GONE);
        RecyclerView recyclerView = contentView.findViewById(R.id.rl_all_file);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        List<String> types = new ArrayList<>();
        for (FileType fileType : PickerManager.getInstance().getFileTypes()) {
            // Flattens the endings of every offered kind. With the default kinds this gives doc,
            // docx, xls, xlsx, ppt, pptx, pdf and txt.
            types.addAll(Arrays.asList(fileType.getFilterType()));
        }
        FileSelectFilter filter = new FileSelectFilter(types.toArray(new String[0]), true);
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        File fileDir = DwFileManager.getFileDir();
        // The app folder is skipped when DwFileManager has none. The two chat folders are built
        // from the external storage root and are always tried.
        String[] dirs = {fileDir == null ? null : fileDir.getPath(), sd + "/tencent/MicroMsg/Download", sd + "/tencent/QQfile_recv"};
        for (String dir : dirs) {
            if (dir != null) {
                // A folder that is missing or unreadable adds nothing, because
                // getFileListByDirPath returns an empty list then.
                mListFiles.addAll(FileUtils.getFileListByDirPath(dir, filter));
            }
        }
        Collections.sort(mListFiles, new Comparator<FileEntity>() {
            @Override
            public int compare(FileEntity a, FileEntity b) {
                // The arguments are swapped so the newest file comes first. Long.compare avoids
                // the overflow that subtracting timestamps could cause.
                return Long.compare(b.getFile().lastModified(), a.getFile().lastModified());
            }
        });
        // The empty view is decided once, here; the list is not reloaded later.
        contentView.findViewById(R.id.empty_view).setVisibility(mListFiles.isEmpty() ? View.VISIBLE : View.GONE);

        mAdapter = new AllFileAdapter(getContext(), mListFiles, filter);
        mAdapter.setOnItemClickListener(new OnFileItemClickListener() {
            @Override
            public void click(int position) {
                FileEntity fileEntity = mListFiles.get(position);
                // This is the shared selection list itself, so changes here are seen by every tab.
                ArrayList<FileEntity> selected = PickerManager.getInstance().files;
                long length = fileEntity.getFile().length();
                // Found by path equality, so a file selected in another tab is recognised here.
                if (selected.contains(fileEntity)) {
                    selected.remove(fileEntity);
                    // A removal reports a negative size. For example, a 2048-byte file reports
                    // 2048 when added and -2048 when removed.
                    length = -length;
                } else if (selected.size() < PickerManager.getInstance().maxCount) {
                    selected.add(fileEntity);
                } else {
                    Toast.makeText(getContext(), getString(R.string.file_select_max, PickerManager.getInstance().maxCount), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag only flips after the selection list has really changed, so flag and
                // list stay in step.
                fileEntity.setSelected(!fileEntity.isSelected());
                mAdapter.notifyDataSetChanged();
                if (mOnUpdateDataListener != null) mOnUpdateDataListener.update(length);
            }
        });
        recyclerView.setAdapter(mAdapter);
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The selection may have changed in another tab.
        if (!hidden && mAdapter != null) {
            // Recomputes each row's mark from the shared selection instead of trusting the stored
            // flags.
            for (FileEntity entity : mListFiles) {
                entity.setSelected(PickerManager.getInstance().files.contains(entity));
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
