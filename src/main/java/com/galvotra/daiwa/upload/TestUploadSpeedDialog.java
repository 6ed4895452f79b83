/*
 * Shows upload progress in a floating window, with one row per upload keyed by an id the caller
 * chooses. Callers add a row with addUploadSpeedData, then push byte counts and state changes by
 * that id. Each change updates the row in the adapter's list, redraws the whole list and refreshes
 * the window. A row starts as UPLOADING, and once it is SUCCESS or FAILED a tap removes it. The
 * window is dismissed when the last row goes. The dialog is a single lazily created instance, so
 * all uploads share one list.
 */
package com.galvotra.daiwa.upload;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.widget.floatingWindowDIalog.FloatingWindowDialog;
import com.galvotra.daiwa.view.TwoColorLine;

import dk.zenvenix.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TestUploadSpeedDialog extends FloatingWindowDialog {
    /**
     * Never cleared, so the same window and adapter are reused after a dismissal.
     */
    private static TestUploadSpeedDialog instance;
    private RecyclerView uploadSpeedList;
    private UploadSpeedListAdapter adapter;
    private TestUploadSpeedDialog() {
        super(R.layout.dialog_test_upload_speed);
        uploadSpeedList = (RecyclerView) rootView.findViewById(R.id.upload_speed_list);
        adapter = new UploadSpeedListAdapter(DWApplication.getAppContext());
        uploadSpeedList.setAdapter(adapter);
    }

    public static TestUploadSpeedDialog getInstance() {
        if (instance == null) {
            instance = new TestUploadSpeedDialog();
        }
        return instance;
    }

    /**
     * Appends without checking for an existing id. With duplicate ids, every lookup by id only
     * reaches the first matching row.
     */
    public void addUploadSpeedData(long id, long contentLength, long readLength) {
        adapter.addData(new UploadSpeed(id, contentLength, readLength));
        updateWindow();
    }

    /**
     * Closes the window once no rows remain instead of showing an empty list. An unknown id
     * removes nothing, but still dismisses if the list was already empty.
     */
    public void removeUploadSpeedData(long id) {
        adapter.removeData(id);
        if (adapter.getItemCount() == 0) {
            dismiss();
        } else {
            updateWindow();
        }
    }

    public void changeReadLength(long id, long readLength) {
        adapter.changeReadLength(id, readLength);
        updateWindow();
    }

    public void changeState(long id, UploadSpeedState state) {
        adapter.changeState(id, state);
        updateWindow();
    }

    public enum UploadSpeedState {
        UPLOADING, FAILED, SUCCESS
    }

    private class UploadSpeedListAdapter extends BaseRecyclerAdapter<UploadSpeedListHolder> {
        private List<UploadSpeed> dataList;

        public UploadSpeedListAdapter(Context context) {
            super(context);
        }

        public void setDataList(List<UploadSpeed> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        /**
         * The list is created on the first add. Until then getItemCount and the lookups treat the
         * null list as empty.
         */
        public void addData(UploadSpeed data) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.add(data);
            notifyDataSetChanged();
        }

        public void changeReadLength(long id, long readLength) {
            if (dataList != null) {
                for (UploadSpeed uploadSpeed : dataList) {
                    if (uploadSpeed.getId() == id) {
                        uploadSpeed.setReadLength(readLength);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        public void changeState(long id, UploadSpeedState state) {
            if (dataList != null) {
                for (UploadSpeed uploadSpeed : dataList) {
                    if (uploadSpeed.getId() == id) {
                        uploadSpeed.setState(state);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        /**
         * Returns right after removing, so the for-each loop never advances over the changed list,
         * which would throw ConcurrentModificationException.
         */
        public void removeData(long id) {
            if (dataList != null) {
                for (UploadSpeed uploadSpeed : dataList) {
                    if (uploadSpeed.getId() == id) {
                        dataList.remove(uploadSpeed);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        /**
         * UploadSpeed does not override equals, so this matches only the same object, not another
         * row with the same id.
         */
        public void removeData(UploadSpeed data) {
            if (dataList != null) {
                if (dataList.contains(data)) {
                    dataList.remove(data);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public UploadSpeedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DWApplication.getAppContext()).inflate(R.layout.layout_upload_speed, null);
            UploadSpeedListHolder holder = new UploadSpeedListHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(UploadSpeedListHolder holder, int position) {
            // Relies on the list being non-null, which holds whenever getItemCount has reported
            // any rows.
            holder.onBind(dataList.get(position));
        }

        @Override
        public int getItemCount() {
            if (dataList != null) {
                return dataList.size();
            } else {
                return 0;
            }
        }
    }

    private class UploadSpeedListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TwoColorLine uploadSpeed;
        private TextView uploadSpeedText;
        private UploadSpeed data;

        public UploadSpeedListHolder(View itemView) {
            super(itemView);
            uploadSpeed = (TwoColorLine) itemView.findViewById(R.id.upload_speed_progress);
            uploadSpeedText = (TextView) itemView.findViewById(R.id.upload_speed_progress_text);
            itemView.setOnClickListener(this);
        }

        public void onBind(UploadSpeed data) {
            // Kept so onClick can read this row's current state and id.
            this.data = data;
            // sizes in hundredths of a megabyte
            int contentLength = (int) (data.contentLength * 100 / 1024 / 1024);
            int readLength = (int) (data.readLength * 100 / 1024 / 1024);
            switch (data.getState()) {
                case UPLOADING:
                    uploadSpeedText.setText(((float)readLength / 100) + "M / " + (float)contentLength / 100 + "M");
                    // Worked example: reading 2,621,440 of 5,242,880 bytes gives 250 and 500
                    // hundredths, shown as 2.5M / 5.0M, with a margin of 250*100/500 = 50 dp. The
                    // margin runs from 0 to 100 dp, the value SUCCESS uses. Files under about 10
                    // KB round to 0 hundredths, and the check then keeps the margin at 0 instead
                    // of dividing by zero.
                    uploadSpeed.setDrawMarginLeft(DisplayUtils.dp2px(contentLength > 0 ? (int) (readLength * 100 / contentLength) : 0));
                    uploadSpeed.setBackgroundColor(Color.parseColor("#3333daed"));
                    break;
                case FAILED:
                    // Finished rows show the id and a status word instead of sizes.
                    uploadSpeedText.setText(data.getId() + "失败");
                    uploadSpeed.setBackgroundColor(Color.parseColor("#33ff0000"));
                    uploadSpeed.setDrawMarginLeft(0);
                    break;
                case SUCCESS:
                    uploadSpeedText.setText(data.getId() + "成功");
                    uploadSpeed.setBackgroundColor(Color.parseColor("#3333daed"));
                    uploadSpeed.setDrawMarginLeft(DisplayUtils.dp2px(100));
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Taps on rows still uploading are ignored, so an active upload's row cannot be
            // removed by hand.
            if (data.getState() == UploadSpeedState.SUCCESS || data.getState() == UploadSpeedState.FAILED) {
                removeUploadSpeedData(data.id);
            }
        }
    }

    /**
     * Per-upload row state. The adapter finds rows by id, and the holder reads the fields
     * directly.
     */
    private class UploadSpeed {
        private long id;
        private long contentLength;
        private long readLength;
        private UploadSpeedState state;

        public UploadSpeed(long id, long contentLength, long readLength) {
            this.id = id;
            this.contentLength = contentLength;
            this.readLength = readLength;
            this.state = UploadSpeedState.UPLOADING;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getContentLength() {
            return contentLength;
        }

        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }

        public long getReadLength() {
            return readLength;
        }

        public void setReadLength(long readLength) {
            this.readLength = readLength;
        }

        public UploadSpeedState getState() {
            return state;
        }

        public void setState(UploadSpeedState state) {
            this.state = state;
        }

    }
}
