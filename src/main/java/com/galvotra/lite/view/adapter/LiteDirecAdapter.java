/*
 * Shows the entries of a LiteDirecAllEntity, each with a title, up to two player nicknames and a
 * formatted play time. Tapping a nickname starts a user introduction activity looked up by class
 * name, passing that player's id and the entry's baby id. When the data allows deletion, a long
 * press opens a confirm dialog. Confirming sends the entry id to the presenter and remembers the
 * row. removeDirec then drops that remembered row, so it belongs after a confirm.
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
import android.widget.TextView;

import com.galvotra.custom.ItemDeleteDialog;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.ILiteDirecPresenterImpl;
import com.galvotra.lite.presenter.interfac.LiteDirecPresenter;

import dk.zenvenix.utils.TimeStampUtils;

public class LiteDirecAdapter extends RecyclerView.Adapter<LiteDirecAdapter.MyViewHolder> {

    /**
     * The constructor casts the given LiteDirecPresenter to this class, which throws
     * ClassCastException for any other implementation.
     */
    private ILiteDirecPresenterImpl iLiteDirecPresenter;
    private StringBuilder stringBuilder;
    /**
     * Reused on every bind and cleared right after its text is set, so each row starts from an
     * empty builder.
     */
    private StringBuilder timeStrBuilder;
    private Activity activity;
    private LiteDirecAllEntity liteDirecAllEntity;

    public LiteDirecAdapter() {

    }

    ItemDeleteDialog itemDeleteDialog;
    /**
     * Set only when a delete is confirmed; it is 0 until then.
     */
    int deletePosition = 0;
    public LiteDirecAdapter(Activity activity, LiteDirecAllEntity liteDirecAllEntity, LiteDirecPresenter iLiteDirecPresenter) {
        this.activity = activity;
        this.liteDirecAllEntity = liteDirecAllEntity;
        this.iLiteDirecPresenter = (ILiteDirecPresenterImpl) iLiteDirecPresenter;
        stringBuilder = new StringBuilder();
        timeStrBuilder = new StringBuilder();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.lite_directroy_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        myViewHolder.titleTv.setText(liteDirecAllEntity.getData().getList().get(position).getTitle());
        Log.i("LiteDirecAdapter", "onBindViewHolder:  " + liteDirecAllEntity.getData().getList().get(position).getPlayer().size());
        // Cleared before the loop so that an entry with no players shows no stale name.
        myViewHolder.player1Tv.setText("");
        // Only indexes 0 and 1 are shown; any further players are ignored.
        for (int i = 0; i < liteDirecAllEntity.getData().getList().get(position).getPlayer().size(); i++) {
            if (i == 0) {
                myViewHolder.player1Tv.setText(liteDirecAllEntity.getData().getList().get(position).getPlayer().get(i).getNickname());
            }
            if (i == 1)
                myViewHolder.player2Tv.setText(liteDirecAllEntity.getData().getList().get(position).getPlayer().get(i).getNickname());
        }
        // The second name is hidden when there is at most one player. Otherwise it is made
        // visible again.
        if (liteDirecAllEntity.getData().getList().get(position).getPlayer().size() <= 1) {
            myViewHolder.player2Tv.setText("");
            myViewHolder.player2Tv.setVisibility(View.GONE);
        } else {
            myViewHolder.player2Tv.setVisibility(View.VISIBLE);
        }
        // The time shows as date, then the weekday in brackets, then the clock, in the form
        // "yyyy-MM-dd  (week)  HH:mm" with two spaces on each side of the brackets.
        timeStrBuilder.append(TimeStampUtils.timeStampToString("yyyy-MM-dd", liteDirecAllEntity.getData().getList().get(position).getPlayTime()));
        timeStrBuilder.append("  (" + TimeStampUtils.getWeek(liteDirecAllEntity.getData().getList().get(position).getPlayTime()) + ")  ");
        timeStrBuilder.append(TimeStampUtils.timeStampToString("HH:mm", liteDirecAllEntity.getData().getList().get(position).getPlayTime()));
        myViewHolder.timeTv.setText(timeStrBuilder);
        timeStrBuilder.setLength(0);

        myViewHolder.player1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过类名获取用户介绍界面的类对象并跳转
                try {
                    // With no players there is no id to pass, so the tap does nothing.
                    if (liteDirecAllEntity.getData().getList().get(position).getPlayer().size() == 0) {
                        return;
                    }
                    // The activity class is loaded by its name at run time. If the class cannot be
                    // found, the stack trace is printed and nothing is started.
                    Class<?> aClass = Class.forName("com.galvotra.daiwa.user.activity.UserIntroductionActivity");
                    Intent intent = new Intent(activity, aClass);
                    intent.putExtra("userId", liteDirecAllEntity.getData().getList().get(position).getPlayer().get(0).get_id());
                    // familyId comes from the entry's baby id, not from the player.
                    intent.putExtra("familyId", liteDirecAllEntity.getData().getList().get(position).getBabyId());
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        myViewHolder.player2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Class<?> aClass = Class.forName("com.galvotra.daiwa.user.activity.UserIntroductionActivity");
                    Intent intent = new Intent(activity, aClass);
                    // This assumes a second player exists. The view is visible only when the player
                    // count is more than 1.
                    intent.putExtra("userId", liteDirecAllEntity.getData().getList().get(position).getPlayer().get(1).get_id());
                    intent.putExtra("familyId", liteDirecAllEntity.getData().getList().get(position).getBabyId());
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the entity's list, so entries removed from that list disappear on
        // the next refresh.
        return liteDirecAllEntity.getData().getList().size();
    }

    /**
     * Only swaps the data source; callers must trigger a refresh for the list to redraw.
     */
    public void setLiteDirecAllEntity(LiteDirecAllEntity liteDirecAllEntity) {
        this.liteDirecAllEntity = null;
        this.liteDirecAllEntity = liteDirecAllEntity;
    }

    /**
     * Removes the row at deletePosition and redraws the whole list. Before any confirm, that value
     * is 0, so the first row would be removed.
     */
    public void removeDirec() {
        liteDirecAllEntity.getData().getList().remove(deletePosition);
        notifyDataSetChanged();
    }

    private void showDeleteDialog(final int position) {
        itemDeleteDialog = new ItemDeleteDialog(activity);
        itemDeleteDialog.setCancelable(true);
        itemDeleteDialog.setOnclickCallback(new ItemDeleteDialog.OnclickCallback() {
            @Override
            public void clickCallback() {

                // The entry's id is sent to the presenter first, and the position is stored for
                // the later removeDirec.
                iLiteDirecPresenter.deleteDirec(liteDirecAllEntity.getData().getList().get(position).get_id());
                deletePosition = position;
                itemDeleteDialog.dismiss();
            }
        });
        itemDeleteDialog.show();
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder only for the same
     * position and never shares one across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView player1Tv;
        TextView player2Tv;
        TextView timeTv;
        View view;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.lite_direc_item_title);
            player1Tv = itemView.findViewById(R.id.lite_direc_item_player_1);
            player2Tv = itemView.findViewById(R.id.lite_direc_item_player_2);
            timeTv = itemView.findViewById(R.id.lite_direc_item_time);
            view = itemView.findViewById(R.id.lite_direc_item_line);
            // The divider line is hidden for every row.
            view.setVisibility(View.GONE);

            // Set once per holder. At press time it reads the current entity and adapter position,
            // so it keeps working after data changes.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LiteDirecAllEntity.DataBean data = liteDirecAllEntity.getData();
                    if (data.isSetDelete()){
                        showDeleteDialog(getAdapterPosition());
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

        }
    }




}
