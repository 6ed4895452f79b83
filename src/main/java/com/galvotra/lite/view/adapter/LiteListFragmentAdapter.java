/*
 * Shows live-room and replay entries in a RecyclerView, picking each row's type from whether its
 * live status string is empty. Data comes in through refreshData (replace) or loadMoreData
 * (append), and clearData and updateList shrink it; each ends in a full notifyDataSetChanged.
 * Tapping a live row opens the preview screen, starts LivingActivity directly or asks the
 * presenter whether entry is allowed, while tapping a replay row hands its id to the presenter for
 * review. A long press, when the DataBean from setDataBean allows deletion, opens a confirm dialog
 * that stores the chosen index in curDeleteItem and asks the presenter to delete. updateList later
 * removes that same index, so setDataBean has to run before any long press.
 */
package com.galvotra.lite.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.galvotra.custom.ItemDeleteDialog;
import com.galvotra.daiwa.lib.net.result.LiteListEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.TimeUtils;
import com.galvotra.lite.presenter.interfac.LiteListPresenter;
import com.galvotra.lite.view.LitePreViewActivity;
import com.galvotra.lite.view.LivingActivity;

import dk.zenvenix.XLog;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class LiteListFragmentAdapter extends RecyclerView.Adapter<LiteListFragmentAdapter.MyViewHolder> {

    /**
     * LIVING_ITEM is static and not final, so it defaults to 0 and is shared by every adapter
     * instance. getItemViewType returns these two values, and the click and bind code compare
     * against them, so changing either one shifts the type mapping for all lists.
     */
    public static int LIVING_ITEM;
    public static int LIVING_ITEM_AGAIN = 1;
    private Activity activity;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; after refreshData it is the
     * caller's own list object.
     */
    private List<LiteListEntity.DataBean.ListBean> listBeanList = new ArrayList<>();


    public LiteListFragmentAdapter(Activity activity, LiteListPresenter liteListPresenter) {
        this.activity = activity;
        this.liteListPresenter = liteListPresenter;
    }

    private LiteListEntity.DataBean dataBean;

    private LiteUserOpen liteUserOpen;

    /**
     * Index into listBeanList set when a delete is confirmed in the dialog and read by updateList;
     * it stays 0 until the first confirm.
     */
    private int curDeleteItem;

    private LiteListPresenter liteListPresenter;

    /**
     * Callback for opening an entry's user, stored by setLiteUserOpen.
     */
    public interface LiteUserOpen {
        void liteUserOpen(LiteListEntity.DataBean.ListBean listBean);
    }

    public void setLiteUserOpen(LiteUserOpen liteUserOpen) {
        this.liteUserOpen = liteUserOpen;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later appends, removals and
     * clears change that same list.
     */
    public void refreshData(List<LiteListEntity.DataBean.ListBean> listBeanList) {
        this.listBeanList = listBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current and rebinds every row rather than notifying only the
     * inserted range.
     */
    public void loadMoreData(List<LiteListEntity.DataBean.ListBean> listBeanList) {
        this.listBeanList.addAll(listBeanList);
        notifyDataSetChanged();
    }

    public void setDataBean(LiteListEntity.DataBean dataBean) {
        this.dataBean = dataBean;
    }


    /**
     * Removes the entry at the index stored by the last confirmed delete; if none was confirmed,
     * curDeleteItem is still 0 and the first entry is removed.
     */
    public void updateList() {
        listBeanList.remove(curDeleteItem);
        notifyDataSetChanged();
    }

    public void clearData() {
        listBeanList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lite_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listBeanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView coverIv;
        ImageView livingIv;
        TextView liteDescTv;
        TextView liteDuraTv;
        LinearLayout liteFlagLl;
        TextView liteTitleTv;
        TextView litePlayerTv1;
        TextView litePlayerTv2;
        TextView liteTimeTv;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Acts only when dataBean allows deletion. With a non-empty list, adapter position 0
            // is ignored and any other position maps to list index position minus one (a long
            // press at position 3 opens the dialog for index 2). With an empty list the dialog is
            // opened with position minus one.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (dataBean.isSetDelete()) {
                        if (listBeanList != null && listBeanList.size() != 0) {
                            if (getAdapterPosition() != 0) {
                                showDeleteDialog(getAdapterPosition() - 1);
                            }
                        } else {
                            showDeleteDialog(getAdapterPosition() - 1);
                        }

                    }

                    // Returning false leaves the long press unconsumed, so the view's click
                    // handling can still run when the finger lifts.
                    return false;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Live rows read the list at adapter position minus one. A status of 0 is the
                    // locked state: the owner (accountId equal to the current user id) goes to the
                    // preview screen, and anyone else only gets a toast.
                    if (getItemViewType() == LIVING_ITEM) {
                        LiteListEntity.DataBean.ListBean listBean =
                                listBeanList.get(getAdapterPosition() - 1);

                        //0,肯定不能跳到房间 什么状态也不能跳房间
                        if (listBean.getStatus() == 0) {
                            if (listBean.getAccountId() == BaseUserInfoUtils.getUserId())
                                activity.startActivity(new Intent(activity, LitePreViewActivity.class));
                            else {
                                ToastUtil.showToast(v.getContext(), "不能进入房间");
                            }

                        } else {

                            // The live status is parsed as an int here; getItemViewType only
                            // guarantees it is non-empty, and a non-numeric value makes parseInt
                            // throw NumberFormatException.
                            if (Integer.parseInt(listBean.getLiveStatus())!=0){
                                // The room is started directly only for a via value of 1 owned by
                                // the current user; every other case asks the presenter, which
                                // decides entry by room id.
                                if (listBean.getVia() == 1 && listBean.getAccountId() == BaseUserInfoUtils.getUserId()) {

                                Intent intent = new Intent(activity, LivingActivity.class);
                                intent.putExtra("roomId", listBean.get_id());
                                boolean isAudience = true;
                                intent.putExtra("accountId",listBean.getAccountId());
                                // The same owner comparison as the branch above decides
                                // isAudience, so the host opens the room as broadcaster and not as
                                // viewer.
                                if (BaseUserInfoUtils.getUserId() == listBean.getAccountId())
                                    isAudience = false;

                                intent.putExtra("isAudience", isAudience);
                                activity.startActivity(intent);

                                } else {
                                    //询问服务器
                                    liteListPresenter.isToLivingRoom(listBean.get_id());

                                }
                            }else {
                                //主播不能跳转直播间
                                if (listBean.getAccountId() == BaseUserInfoUtils.getUserId())
                                    activity.startActivity(new Intent(activity, LitePreViewActivity.class));
                                else
                                    ToastUtil.showToast(v.getContext(), "不能进入房间");
                            }

                        }

                        // Logs the room id for every tap on a live row, whichever branch ran.
                        XLog.i("LiteListFragmentAdapter", "roomId" + "   " + listBean.get_id());

                    } else if (getItemViewType() == LIVING_ITEM_AGAIN) {

                        LiteListEntity.DataBean.ListBean listBean =
                                listBeanList.get(getAdapterPosition() - 1);

                        // Replay rows do no local checks and pass the entry id straight to the
                        // presenter.
                        liteListPresenter.reviewVideo(listBean.get_id());

                    }


                }
            });

            coverIv = itemView.findViewById(R.id.card_view_image);
            livingIv = itemView.findViewById(R.id.living_anmi_iv);
            liteDescTv = itemView.findViewById(R.id.living_desc_tv);
            liteDuraTv = itemView.findViewById(R.id.lite_item_dura);
            liteFlagLl = itemView.findViewById(R.id.lite_item_logo);
            liteTitleTv = itemView.findViewById(R.id.lite_item_title);
            litePlayerTv1 = itemView.findViewById(R.id.lite_item_player_1);
            litePlayerTv2 = itemView.findViewById(R.id.lite_item_player_2);
            liteTimeTv = itemView.findViewById(R.id.lite_item_time);


        }


        ItemDeleteDialog itemDeleteDialog;

        /**
         * Builds a new dialog on each long press and keeps it in a field so the confirm callback
         * can dismiss it. curDeleteItem is set before deleteVideo so that updateList later removes
         * the same index the dialog was opened for.
         */
        private void showDeleteDialog(final int position) {

            itemDeleteDialog = new ItemDeleteDialog(activity);

            itemDeleteDialog.setCancelable(true);

            itemDeleteDialog.setOnclickCallback(new ItemDeleteDialog.OnclickCallback() {
                @Override
                public void clickCallback() {
                    curDeleteItem = position;
                    liteListPresenter.deleteVideo(listBeanList.get(position).get_id());
                    itemDeleteDialog.dismiss();
                }
            });

            itemDeleteDialog.show();

        }

    }


    /**
     * Indexes the list with the position as given. A non-empty live status gives LIVING_ITEM (0),
     * and a null or empty one gives LIVING_ITEM_AGAIN (1).
     */
    @Override
    public int getItemViewType(int position) {

        if (!TextUtils.isEmpty(listBeanList.get(position).getLiveStatus())) {
            return LIVING_ITEM;
        }
        return LIVING_ITEM_AGAIN;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        // Live rows show the flag layout and hide the duration; the description reads the locked
        // label for status 0 and the live label for anything else.
        if (myViewHolder.getItemViewType() == LIVING_ITEM) {
            myViewHolder.liteFlagLl.setVisibility(View.VISIBLE);
            myViewHolder.liteDuraTv.setVisibility(View.GONE);
            myViewHolder.liteTitleTv.setText(listBeanList.get(i).getTitle());
            GlideAttach.simpleLoad(activity, myViewHolder.coverIv, listBeanList.get(i).getCoverUrl());
            //锁定
            //直播中
            myViewHolder.liteDescTv
                    .setText(listBeanList.get(i).getStatus() == 0 ? "锁定中" : "直播中");

            //启动动画
            AnimationDrawable animationDrawable =
                    (AnimationDrawable) myViewHolder.livingIv.getBackground();
            // The cast assumes livingIv's background is an animation-list drawable, or it throws
            // ClassCastException. Starting only when not running avoids restarting the frames on a
            // recycled holder whose animation is already going.
            if (!animationDrawable.isRunning())
                animationDrawable.start();

            //主播
            myViewHolder.litePlayerTv1.setText("");
            myViewHolder.litePlayerTv2.setText("");
            // Both nickname views are cleared just above so a recycled holder never keeps names
            // from an earlier row. Only the first two players are shown and any more are skipped.
            // The max width is 80dp rounded to pixels: density 2.0 gives 80*2+0.5 = 160.5, which
            // truncates to 160; density 1.5 gives 120.
            for (int j = 0; j < listBeanList.get(i).getPlayer().size(); j++) {
                if (j == 0) {
                    myViewHolder.litePlayerTv1
                            .setMaxWidth((int) (80 * activity.getResources()
                                    .getDisplayMetrics().density + 0.5));
                    myViewHolder.litePlayerTv1.setText(listBeanList.get(i).getPlayer().get(j).getNickname());
                }
                if (j == 1) {
                    myViewHolder.litePlayerTv2
                            .setMaxWidth((int) (80 * activity.getResources()
                                    .getDisplayMetrics().density + 0.5));
                    myViewHolder.litePlayerTv2.setText(listBeanList.get(i).getPlayer().get(j).getNickname());

                }

            }
            // Live rows show the start time, while replay rows show the update time, both as
            // yyyy-MM-dd HH:mm.
            myViewHolder.liteTimeTv.setText(
                    TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm",
                            listBeanList.get(i).getStartTime()));

        } else if (myViewHolder.getItemViewType() == LIVING_ITEM_AGAIN) {
            // Replay rows swap the visibility the other way: the flag is hidden and the duration
            // text, built by TimeUtils.getPlayTime, is shown.
            myViewHolder.liteFlagLl.setVisibility(View.GONE);
            myViewHolder.liteDuraTv.setVisibility(View.VISIBLE);
            String duras = TimeUtils
                    .getPlayTime(
                            listBeanList
                                    .get(i)
                                    .getDuration());
            myViewHolder.liteDuraTv.setText(duras);
            myViewHolder.liteTitleTv.setText(listBeanList.get(i).getTitle());
            GlideAttach.simpleLoad(activity,
                    myViewHolder.coverIv,
                    listBeanList.get(i).getCoverUrl());
            myViewHolder.litePlayerTv1.setText("");
            myViewHolder.litePlayerTv2.setText("");
            // Same two-nickname fill as the live branch, with the same 80dp cap.
            for (int j = 0; j < listBeanList.get(i).getPlayer().size(); j++) {
                if (j == 0) {
                    myViewHolder.litePlayerTv1
                            .setMaxWidth((int) (80 * activity.getResources()
                                    .getDisplayMetrics().density + 0.5));
                    myViewHolder.litePlayerTv1.setText(listBeanList.get(i).getPlayer().get(j).getNickname());
                }
                if (j == 1) {
                    myViewHolder.litePlayerTv2
                            .setMaxWidth((int) (80 * activity.getResources()
                                    .getDisplayMetrics().density + 0.5));
                    myViewHolder.litePlayerTv2.setText(listBeanList.get(i).getPlayer().get(j).getNickname());

                }
            }
            myViewHolder.liteTimeTv.setText(
                    TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm",
                            listBeanList.get(i).getUpdateTime()));
        }


    }
}
