/*
 * Shows a list of viewing records, each with cover, title, duration, player names and watch time.
 * It supports a selection mode in which row taps toggle check marks instead of opening the record.
 * Check state lives in sparseBooleanArray, keyed by row positions 0..n-1 of the displayed list
 * dataBeans. The methods that replace or extend the list rebuild or extend that array to match.
 * allList keeps the constructor's list: searchRecord filters it and shows the result, and
 * setList(null) goes back to it. Host reactions such as opening a record, deleting checked ids and
 * clearing a select-all state go through DeleteRecordListener.
 */
package com.galvotra.lite.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.TimeUtils;
import com.galvotra.lite.view.FriendLiteRecordActivity;

import dk.zenvenix.glide.GlideAttach;

import java.util.ArrayList;
import java.util.List;

public class FamilyRecordAdapter extends RecyclerView.Adapter<FamilyRecordAdapter.MyViewHolder> {

    private static final String TAG = "FamilyRecordAdapter";

    /**
     * The rows currently shown; their positions are the keys of sparseBooleanArray.
     */
    private List<FamilyRecordEntity.DataBean> dataBeans;
    /**
     * Set in the constructor to the same list object as dataBeans, so while dataBeans still points
     * there, addList grows this list too.
     */
    private List<FamilyRecordEntity.DataBean> allList;
    /**
     * Reused by every search: setList makes it the displayed list, so the next search clears and
     * refills the shown rows in place.
     */
    private List<FamilyRecordEntity.DataBean> searchList = new ArrayList<>();
    private Activity activity;
    //记录复用view的checkbox状态
    public SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
    //是否显示checkbox
    private boolean showCheck;
    private List<FamilyRecordEntity.DataBean> checkedList;
    private List<FamilyRecordEntity.DataBean> deletedList;

    DeleteRecordListener deleteRecordListener;

    /**
     * Rebuilt by each deleteItems call with the record ids of the checked rows.
     */
    public List<Long> recordIds;
    /**
     * Shared scratch buffer for joining player names in onBindViewHolder, emptied after each use.
     */
    StringBuilder stringBuilder;


    public FamilyRecordAdapter(Activity activity, List<FamilyRecordEntity.DataBean> dataBeans) {
        this.activity = activity;
        this.dataBeans = dataBeans;
        allList = dataBeans;
        stringBuilder = new StringBuilder();
        // Starts with one false flag per row, at keys 0..n-1.
        for (int i = 0; i < dataBeans.size(); i++) {
            sparseBooleanArray.put(i, false);
        }
    }

    public List<FamilyRecordEntity.DataBean> getList() {
        return dataBeans;
    }

    public void setList(List<FamilyRecordEntity.DataBean> list) {
        if (list != null) {
            dataBeans = list;
            this.sparseBooleanArray = new SparseBooleanArray();
            for (int i = 0; i < dataBeans.size(); i++) {
                // Putting at the current size appends keys 0, 1, 2 and so on, so each row index
                // gets a false flag.
                sparseBooleanArray.put(sparseBooleanArray.size(), false);
            }
        } else {
            // A null list restores the unfiltered list with every row unchecked, since the checks
            // were keyed to the filtered rows.
            dataBeans = allList;
            checkAll(false);
        }

        notifyDataSetChanged();
    }

    public void addList(List<FamilyRecordEntity.DataBean> list) {

        // Appended rows get false flags after the existing keys, and only the inserted range is
        // redrawn. Example: 10 rows plus 5 new ones give keys 10..14 and an insert of 5 items at
        // position 10.
        dataBeans.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            sparseBooleanArray.put(sparseBooleanArray.size(), false);
        }
        notifyItemRangeInserted(dataBeans.size() - list.size(), list.size());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.family_record_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Both values come from adapter state, so setShowCheck and the check methods take effect
        // on the next bind.
        holder.checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(sparseBooleanArray.get(position));
        // In friend mode each row also names whose record it is.
        if (activity instanceof FriendLiteRecordActivity) { //好友模式
            holder.fromTv.setVisibility(View.VISIBLE);
            holder.fromTv.setText("来自" + dataBeans.get(position).getBabyNick());
        }

        holder.liteDuraTv.setVisibility(View.VISIBLE);
        String playTime = TimeUtils.getPlayTime(dataBeans.get(position).getDuration());
        holder.liteDuraTv.setText(playTime);
        holder.liteTitleTv.setText(dataBeans.get(position).getTitle());
        GlideAttach.simpleLoad(activity, holder.coverIv,
                dataBeans.get(position).getCoverUrl());
        {
            // Player nicknames are joined with two spaces after each name; the shared builder is
            // reset right after setText so the next row does not inherit these names.
            final List<FamilyRecordEntity.DataBean.PlayerBean> players = dataBeans.get(position).getPlayer();
            for (FamilyRecordEntity.DataBean.PlayerBean bean : players) {
                stringBuilder.append(bean.getNickname() + "  ");
            }
            holder.litePlayerTv.setText(stringBuilder);
            stringBuilder.setLength(0);
        }
        holder.liteTimeTv.setText(getPlayTime(dataBeans.get(position).getPlayTime()));
        // The box is display-only; its state changes through the row click handler below.
        holder.checkBox.setEnabled(false);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "showCheck:  " + showCheck);
                // Outside selection mode a tap asks the host to show the record by id; inside it,
                // the tap flips this row's flag.
                if (!showCheck) {
                    if (deleteRecordListener != null) {

                        deleteRecordListener.reviewVideo(dataBeans.get(position).getRecordId());
                    }
                } else {
                    Log.i(TAG, "isItemChecked:  " + isItemChecked(position));
                    Log.i(TAG, "sparseBooleanArray:  " + sparseBooleanArray.get(position));
                    setItemChecked(holder, position, !isItemChecked(position));
                }
            }
        });


    }

    /**
     * Converts milliseconds to a watched-time label of hours and minutes. Example: 3,725,000 ms is
     * 3725 s, which is 62 minutes and 1 hour, so the label shows 1 hour and 62 % 60 = 2 minutes.
     * Anything under 60,000 ms gives an empty string.
     */
    public String getPlayTime(long times) {

        int playTime = (int) (times / 1000);
        int seconds = playTime % 60;
        int minutes = playTime / 60;
        int hours = minutes / 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (hours != 0) {

            if (minutes != 0) {
                stringBuilder.append("观看： " + hours + "小时" + (minutes % 60) + "分");
            }
        } else {
            if (minutes != 0) {
                stringBuilder.append("观看： " + minutes + "分");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    private void setItemChecked(MyViewHolder holder, int position, boolean isChecked) {
        // Unchecking any row tells the host to clear its select-all state, so a listener must be
        // set before selection mode is used.
        sparseBooleanArray.put(position, isChecked);
        if (!isChecked) {
            deleteRecordListener.cancelCheckAll();
        }
        holder.checkBox.setChecked(isChecked);
    }

    private boolean isItemChecked(int position) {
        return sparseBooleanArray.get(position);
    }

    /**
     * Keeps rows of allList whose title contains str: titles shorter than str are skipped, an
     * equal-length title must equal str, and a longer one must contain it. Example: for "ab", "ab"
     * and "xaby" match while "a" and "ba" do not. Matching is case-sensitive, and an empty str
     * keeps every row.
     */
    public void searchRecord(String str) {

        searchList.clear();
        for (FamilyRecordEntity.DataBean bean : allList) {
            if (bean.getTitle().length() >= str.length()) {

                if (bean.getTitle().length() == str.length()) {

                    if (bean.getTitle().equals(str)) {
                        searchList.add(bean);
                        continue;
                    }
                } else {
                    if (bean.getTitle().contains(str)) {

                        searchList.add(bean);

                    }

                }


            }


        }

        // setList gives the filtered rows fresh false flags, so earlier checks do not carry over.
        setList(searchList);
    }


    /**
     * Walks keys 0..size-1, which match row positions only while the flags stay dense from 0, as
     * the list methods build them.
     */
    public List<FamilyRecordEntity.DataBean> getCheckedRecord() {
        checkedList = new ArrayList<>();

        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if (sparseBooleanArray.get(i)) {
                checkedList.add(dataBeans.get(i));
            }

        }

        return checkedList;
    }

    /**
     * Returns the rows whose flag is false, that is, the unchecked ones.
     */
    public List<FamilyRecordEntity.DataBean> getDeletedRecord() {
        deletedList = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {

            if (!sparseBooleanArray.get(i)) {
                deletedList.add(dataBeans.get(i));
            }
        }

        return deletedList;
    }

    /**
     * Switches checkbox visibility for every row and switches row taps between opening and
     * checking.
     */
    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        notifyDataSetChanged();
    }

    /**
     * Replaces the flags with one value per displayed row: true selects all and false clears all.
     */
    public void checkAll(boolean isAll) {
        this.sparseBooleanArray = new SparseBooleanArray();
        for (int i = 0; i < dataBeans.size(); i++) {
            sparseBooleanArray.put(i, isAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the record ids of checked rows and passes them to the host in one call. With none
     * checked, it shows a long toast instead and the host is not called.
     */
    public void deleteItems() {
        recordIds = new ArrayList<>();
        recordIds.clear();

        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if (sparseBooleanArray.get(i)) {
                recordIds.add(dataBeans.get(i).getRecordId());
            }

        }
        if (recordIds.size() != 0) {
            Log.i(TAG, "recordIds size:  " + recordIds.size());
            for (int i = 0; i < recordIds.size(); i++)
                Log.i(TAG, "recordIds:  " + String.valueOf(recordIds.get(i)));
            deleteRecordListener.deleteRecord(recordIds);
        } else {
            Toast.makeText(activity, "请选择观看记录", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Clears every flag but leaves showCheck as it is.
     */
    public void cancel() {

        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            sparseBooleanArray.put(i, false);
        }
        notifyDataSetChanged();
    }

    public void setOnDeleteRecordListener(DeleteRecordListener listener) {
        deleteRecordListener = listener;
    }

    /**
     * Host callbacks: deleteRecord receives the checked ids, reviewVideo receives a single tapped
     * record id, and cancelCheckAll runs whenever a row is unchecked.
     */
    public interface DeleteRecordListener {
        void deleteRecord(List<Long> idLists);

        void reviewVideo(long recorded);

        void cancelCheckAll();

    }

    /**
     * Each position is its own view type, so RecyclerView only recycles a holder into the position
     * it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView coverIv;
        TextView liteDuraTv, liteTitleTv, litePlayerTv, liteTimeTv, fromTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.family_record_item_check);
            coverIv = (ImageView) itemView.findViewById(R.id.family_record_item_image);
            liteDuraTv = (TextView) itemView.findViewById(R.id.family_record_item_dura);
            liteTitleTv = (TextView) itemView.findViewById(R.id.family_record_item_title);
            litePlayerTv = (TextView) itemView.findViewById(R.id.family_record_item_player);
            liteTimeTv = (TextView) itemView.findViewById(R.id.family_record_item_time);
            fromTv = (TextView) itemView.findViewById(R.id.family_record_item_from);
        }
    }
}
