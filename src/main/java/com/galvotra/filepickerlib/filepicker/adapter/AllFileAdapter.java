/*
 * Binds FileEntity rows for the picker. Folder rows show a date and no checkbox. File rows show
 * the kind's icon, size, date and a checkbox mirroring the entity's selected flag. The adapter
 * keeps no selection of its own: clicks are passed to an OnFileItemClickListener, which changes
 * the entities and calls notifyDataSetChanged.
 */
package com.galvotra.filepickerlib.filepicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.filepickerlib.R;
import com.galvotra.filepickerlib.filepicker.FileSelectFilter;
import com.galvotra.filepickerlib.filepicker.PickerManager;
import com.galvotra.filepickerlib.filepicker.model.FileEntity;
import com.galvotra.filepickerlib.filepicker.model.FileType;
import com.galvotra.filepickerlib.filepicker.util.FileUtils;

import java.util.List;

/**
 * Rows of files and folders with their icon, size and date; a file row shows whether it is
 * selected.
 */
public class AllFileAdapter extends RecyclerView.Adapter<AllFileAdapter.FileHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so the owner's list and the rows stay the same data.
     */
    private List<FileEntity> mListData;
    private FileSelectFilter mFilter;
    private boolean isIosItem;
    private boolean singleSelecte;
    private OnFileItemClickListener onItemClickListener;

    public AllFileAdapter(Context context, List<FileEntity> listData, FileSelectFilter filter) {
        mContext = context;
        mListData = listData;
        mFilter = filter;
    }

    public void updateListData(List<FileEntity> listData) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the rows to
        // change.
        mListData = listData;
    }

    public void setIsIosItem(boolean isIosItem) {
        this.isIosItem = isIosItem;
    }

    public void setSingleSelecte(boolean singleSelecte) {
        this.singleSelecte = singleSelecte;
    }

    public void setOnItemClickListener(OnFileItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(mContext).inflate(R.layout.item_file_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(final FileHolder holder, int position) {
        FileEntity entity = mListData.get(position);
        holder.tvName.setText(entity.getName());
        // Folders never get a checkbox, so they cannot be marked selected from a row.
        if (entity.getFile().isDirectory()) {
            holder.ivType.setImageResource(R.mipmap.file_picker_folder);
            holder.tvDetail.setText(DateFormat.format("yyyy-MM-dd HH:mm", entity.getFile().lastModified()));
            holder.cbChoose.setVisibility(View.GONE);
        } else {
            // Looks up the icon by extension. For example, "Report.DOCX" matches the "docx" ending
            // of the word kind, and a name with no known ending gets the default icon.
            FileType type = FileUtils.getFileTypeNoFolder(PickerManager.getInstance().mFileTypes, entity.getPath());
            holder.ivType.setImageResource(type == null ? R.mipmap.file_picker_def : type.getIconStyle());
            holder.tvDetail.setText(FileUtils.getReadableFileSize(entity.getFile().length()) + "  "
                    + DateFormat.format("yyyy-MM-dd HH:mm", entity.getFile().lastModified()));
            holder.cbChoose.setVisibility(View.VISIBLE);
            // The box is always set, because recycled rows keep the previous row's state.
            holder.cbChoose.setChecked(entity.isSelected());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time, not bind time, so it stays right after
                    // rows move without a rebind.
                    onItemClickListener.click(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * Finds each row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    static class FileHolder extends RecyclerView.ViewHolder {
        ImageView ivType;
        TextView tvName;
        TextView tvDetail;
        CheckBox cbChoose;

        FileHolder(View itemView) {
            super(itemView);
            ivType = itemView.findViewById(R.id.iv_type);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            cbChoose = itemView.findViewById(R.id.cb_choose);
        }
    }
}
