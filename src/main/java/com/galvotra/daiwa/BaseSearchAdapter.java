/*
 * Holds the list state shared by the search adapters: rows in dataList, selected ids as strings in
 * selectIds, and an operate-mode flag. Subclasses supply getId and bind the rows, calling
 * addSelectId and deleteSelectId as rows are ticked. Each of those changes runs notifyChecked,
 * which tells the listener whether none, all or some rows are selected. Leaving operate mode
 * clears the selection, and deleteDataList drops rows and then reports what remains.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the list adapters that keep their rows in dataList and offer an operate mode: rows are
 * selected by id (getId, kept as strings in selectIds) and the screen is told through
 * ShowOperateOptionsListener what to show.
 */
public abstract class BaseSearchAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public interface ShowOperateOptionsListener {
        void showOperateOptions(boolean isShow);

        void allDataDelete();

        void allDataUnChecked();

        void allDateChecked();

        void unAllDateChecked();

        void deleteResiduePageAndSize(int page, int size);
    }

    protected Context mContext;
    protected List<T> dataList = new ArrayList<>();
    /**
     * Ids are stored as String.valueOf(getId(row)), so every lookup must use that same string
     * form.
     */
    protected List<String> selectIds = new ArrayList<>();
    protected boolean isOperateMode;
    protected ShowOperateOptionsListener showOperateOptionsListener;

    public BaseSearchAdapter(Context context) {
        this.mContext = context;
    }

    /** The id a row is selected and deleted by. */
    public abstract long getId(T t);

    /** Stops what the rows play (audio, video) when the screen goes away. */
    public abstract void onStop();

    public void setShowOperateOptionsListener(ShowOperateOptionsListener listener) {
        this.showOperateOptionsListener = listener;
    }

    public boolean isOperateMode() {
        return isOperateMode;
    }

    /**
     * Turning the mode off clears the selection. The listener is told in either case, and every
     * row is rebound to show or hide its check state.
     */
    public void setOperateMode(boolean operateMode) {
        isOperateMode = operateMode;
        if (!operateMode) {
            selectIds.clear();
        }
        if (showOperateOptionsListener != null) {
            showOperateOptionsListener.showOperateOptions(operateMode);
        }
        notifyDataSetChanged();
    }

    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataList(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearCollection() {
        dataList.clear();
        selectIds.clear();
        notifyDataSetChanged();
    }

    /** Removes the rows whose id is listed, then reports what is left in pages of 20. */
    public void deleteDataList(List<Long> ids) {
        if (ids == null) {
            return;
        }
        // Each getId result is boxed to Long, so List.contains compares the ids by value.
        Iterator<T> it = dataList.iterator();
        while (it.hasNext()) {
            long id = getId(it.next());
            if (ids.contains(id)) {
                it.remove();
                selectIds.remove(String.valueOf(id));
            }
        }
        // Leaving operate mode already rebinds the rows, so only one of the two notifies runs.
        if (isOperateMode) {
            setOperateMode(false);
        } else {
            notifyDataSetChanged();
        }
        if (showOperateOptionsListener != null) {
            if (dataList.isEmpty()) {
                showOperateOptionsListener.allDataDelete();
            }
            // Example: 45 rows left gives page 2 and size 5. With 0 rows left, allDataDelete runs
            // first and then page 0, size 0 is reported.
            showOperateOptionsListener.deleteResiduePageAndSize(dataList.size() / 20, dataList.size() % 20);
        }
    }

    /**
     * Returns the field itself, so callers see later selection changes.
     */
    public List<String> getSelectIds() {
        return selectIds;
    }

    public boolean isAllChecked() {
        // An empty list never counts as all checked. Otherwise the count match alone decides,
        // which relies on selectIds holding no duplicates, as addSelectId ensures.
        return !dataList.isEmpty() && selectIds.size() == dataList.size();
    }

    public void allDataSelect(boolean select) {
        selectIds.clear();
        if (select) {
            for (T t : dataList) {
                selectIds.add(String.valueOf(getId(t)));
            }
        }
        notifyDataSetChanged();
        notifyChecked();
    }

    protected void addSelectId(String id) {
        if (!selectIds.contains(id)) {
            selectIds.add(id);
        }
        notifyChecked();
    }

    protected void deleteSelectId(String id) {
        selectIds.remove(id);
        notifyChecked();
    }

    private void notifyChecked() {
        if (showOperateOptionsListener == null) {
            return;
        }
        // Exactly one of the three callbacks fires on each change.
        if (selectIds.isEmpty()) {
            showOperateOptionsListener.allDataUnChecked();
        } else if (isAllChecked()) {
            showOperateOptionsListener.allDateChecked();
        } else {
            showOperateOptionsListener.unAllDateChecked();
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
