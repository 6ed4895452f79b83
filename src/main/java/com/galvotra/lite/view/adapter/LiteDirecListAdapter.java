/*
 * Shows a RecyclerView list of entries from a LiteDirecAllEntity, each row with a title, up to two
 * player nicknames, a formatted play time and a single-choice checkbox. The row whose id equals
 * direcId is checked when it is bound. Tapping a row moves the single checked mark, with
 * curCheckedItem holding the checked index and the checkBox field holding the checked row's
 * checkbox view. A Check callback set through setCheck is told the index of a newly checked row,
 * and row taps do nothing until it is set. Tapping either player name opens a user screen, looked
 * up by class name, for that player's id.
 */
package com.galvotra.lite.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.lite.R;

import dk.zenvenix.utils.TimeStampUtils;

public class LiteDirecListAdapter extends RecyclerView.Adapter<LiteDirecListAdapter.MyViewHolder> {

    private onItemClickListener onItemClickListener;
    private onItemLongClickListener onItemLongClickListener;
    private Check check;
    private Activity activity;
    private LiteDirecAllEntity liteDirecAllEntity;
    private RecyclerView recyclerView;
    /**
     * Id of the entry that should appear checked; it starts as the constructor argument and is
     * replaced with a row's id each time a tap checks that row.
     */
    private long direcId ;

    public LiteDirecListAdapter() {
    }

    /**
     * The constructor reads liteDirecAllEntity.getData().getList() for the log, so the entity, its
     * data and its list must be non-null here.
     */
    public LiteDirecListAdapter(Activity activity, long direcId, RecyclerView recyclerView, LiteDirecAllEntity liteDirecAllEntity) {
        this.activity = activity;
        this.liteDirecAllEntity = liteDirecAllEntity;
        this.recyclerView = recyclerView;
        this.direcId = direcId;
        Log.i("LiteDirecListAdapter", "size----------:   " + liteDirecAllEntity.getData().getList().size());
        stringBuilder = new StringBuilder();
    }

    public void setCheck(Check check) {
        this.check = check;
    }

    /**
     * Replaces the whole data set and redraws every row; curCheckedItem and the stored checkbox
     * are left as they were.
     */
    public void setList(LiteDirecAllEntity liteDirecAllEntity ) {
        this.liteDirecAllEntity = liteDirecAllEntity;
        notifyDataSetChanged();
    }

    private StringBuilder stringBuilder;

    /**
     * Sets curCheckedItem to the index of the entry whose id matches; an id of 0 never matches,
     * with duplicate ids the last match wins, and with no match the index is unchanged. It does
     * not notify the adapter, so rows change only on their next bind.
     */
    public void setItemChecked(long id){
        for (int i = 0; i < liteDirecAllEntity.getData().getList().size(); i++) {
            if (id != 0) {
                if (id == liteDirecAllEntity.getData().getList().get(i).get_id()) {
                    curCheckedItem = i;
                }
            }

        }
    }

    /**
     * Index of the checked row, or -1 when none is checked.
     */
    private int curCheckedItem = -1;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.lite_directroy_item, viewGroup, false);
        return new MyViewHolder(v);


    }


    public LiteDirecAllEntity getLiteDirecAllEntity() {
        return liteDirecAllEntity;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, final int i) {
        viewHolder.titleTv.setText(liteDirecAllEntity.getData().getList().get(i).getTitle());
        // Rows are recycled, so the checkbox and both player names are reset before this entry's
        // values are filled in.
        viewHolder.checkBox.setChecked(false);
        viewHolder.player1Tv.setText("");
        viewHolder.player2Tv.setText("");
        // Only the first two players are shown, and because the id check sits inside this loop, an
        // entry with no players is never marked checked on bind.
        for (int j = 0; j < liteDirecAllEntity.getData().getList().get(i).getPlayer().size(); j++) {
            if (j == 0)
                viewHolder.player1Tv.setText(liteDirecAllEntity.getData().getList().get(i).getPlayer().get(j).getNickname());
            if (j == 1)
                viewHolder.player2Tv.setText(liteDirecAllEntity.getData().getList().get(i).getPlayer().get(j).getNickname());

            if (liteDirecAllEntity.getData().getList().get(i).get_id() == direcId) {
                // Remembers this row's checkbox so that a tap on another row can uncheck it.
                checkBox = viewHolder.checkBox;
                viewHolder.checkBox.setChecked(true);
                curCheckedItem = i;
            }
        }

        viewHolder.timeTv.setText(TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm"
                , liteDirecAllEntity.getData().getList().get(i).getPlayTime()));
        // The checkbox is disabled so it changes only through the row tap handled below.
        viewHolder.checkBox.setEnabled(false);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check != null) {
                    // Example: with row 2 checked, tapping row 5 checks row 5, unchecks row 2
                    // through the stored checkbox, sets curCheckedItem to 5, calls checkedItem(5)
                    // and stores row 5's id in direcId. Tapping row 5 again unchecks it and resets
                    // curCheckedItem to -1 without calling the callback.
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    if (curCheckedItem != i) {
                        if (checkBox != null)
                            checkBox.setChecked(false);
                        curCheckedItem = i;
                    } else if (!viewHolder.checkBox.isChecked()) {
                        curCheckedItem = -1;
                    }
                    if (viewHolder.checkBox.isChecked()) {
                        check.checkedItem(i);
                        checkBox = viewHolder.checkBox;
                        direcId = liteDirecAllEntity.getData().getList().get(i).get_id();
                    }

                }
            }
        });

        viewHolder.player1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The target screen is resolved by name at run time; if the class is not
                    // present, the exception is printed and nothing opens.
                    Class<?> target = Class.forName("com.galvotra.daiwa.user.activity.UserIntroductionActivity");
                    Intent intent = new Intent(activity, target);
                    intent.putExtra("userId", liteDirecAllEntity.getData().getList().get(i).getPlayer().get(0).get_id());
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        // Same as above for the second player; does nothing with fewer than two players.
        viewHolder.player2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liteDirecAllEntity.getData().getList().get(i).getPlayer().size() < 2)
                    return;
                try {
                    Class<?> target = Class.forName("com.galvotra.daiwa.user.activity.UserIntroductionActivity");
                    Intent intent = new Intent(activity, target);
                    intent.putExtra("userId", liteDirecAllEntity.getData().getList().get(i).getPlayer().get(1).get_id());
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return liteDirecAllEntity.getData().getList().size();
    }


    /**
     * Holds the row's views; the constructor also forces the linear layout visible and the
     * checkbox unchecked.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView titleTv;
        TextView player1Tv;
        TextView player2Tv;
        TextView timeTv;
        LinearLayout linearLayout;
        CheckBox checkBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            Log.i("LiteDirecListAdapter", "MyViewHolder  ");
            this.titleTv = itemView.findViewById(R.id.lite_direc_item_title);
            this.player1Tv = itemView.findViewById(R.id.lite_direc_item_player_1);
            this.player2Tv = itemView.findViewById(R.id.lite_direc_item_player_2);
            this.timeTv = itemView.findViewById(R.id.lite_direc_item_time);
            this.linearLayout = itemView.findViewById(R.id.lite_direc_item_ll);
            this.linearLayout.setVisibility(View.VISIBLE);
            this.checkBox = itemView.findViewById(R.id.lite_direc_item_cb);
            this.checkBox.setChecked(false);

        }

    }

    public interface Check {
        void checkedItem(int i);

        void isCheck(int position, boolean b);
    }


    private CheckBox checkBox;


    public void setOnItemClickListner(LiteDirecListAdapter.onItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(LiteDirecListAdapter.onItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public interface onItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface onItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }
}
