/*
 * Shows the current baby's vaccination reminders in a RecyclerView, one row per
 * BabyRemindsResult.Data. setData replaces the list and refreshes the rows. onBindViewHolder
 * compares the baby's age with each entry's day and reads its status to choose icons, colours,
 * delay text and which buttons react. The delay button opens one shared popup placed by
 * showDelayDayList. The complete button goes through VaccinOnClickListener, which shows a prompt
 * dialog and, from its confirm button, finishes that entry's vaccination.
 */
package com.galvotra.daiwa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;
import com.galvotra.daiwa.lib.user.BabyUtils;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.view.VaccinDelayDayPopupWindow;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

public class VaccinListAdapter extends BaseRecyclerAdapter<VaccinListAdapter.ViewHolder> {

    private static final String YYYYMMDD = "yyyy-MM-dd";
    private List<BabyRemindsResult.Data> mResultList = new ArrayList<BabyRemindsResult.Data>();
    private VaccinDelayDayPopupWindow mPopupWindow;

    public VaccinListAdapter(Context context) {
        super(context);
    }

    /**
     * A null result keeps the old list but still refreshes. A non-null list is stored by
     * reference, not copied.
     */
    public void setData(List<BabyRemindsResult.Data> result) {
        if (result != null) {
            this.mResultList = result;
        }
        notifyDataSetChanged();
    }

    @Override
    public VaccinListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_vaccin_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VaccinListAdapter.ViewHolder holder, int position) {

        // Rows are recycled, so each branch below has to set every view it depends on, or the
        // previous row's state shows through. The age label is getDay()/30 with integer division,
        // so day 95 shows 3.
        final BabyRemindsResult.Data data = mResultList.get(position);
        // 设置疫苗名称
        holder.vaccinName.setText(data.getTitle());
        // 设置疫苗大概
        holder.vaccinBody.setText(data.getContent());
        // 设置疫苗年龄
        holder.vaccinAge.setText(mContext.getString(R.string.vaccin_age, data.getDay() / 30));
        // 设置疫苗时间
        holder.vaccinClock.setImageResource(R.mipmap.img_vaccin_default_clock);
        holder.vaccinTime.setText(TimeStampUtils.timeStampToString(YYYYMMDD, data.getExcuteTime()));
//        宝宝年龄小于提醒日龄时 先恢复初始状态
        if (UserUtils.getCurrentBabyInfo().getAge() < data.getDay()) {
            // The baby's age is below the entry's day. Both buttons are re-enabled with fresh
            // listeners, and colours and delay text are reset, so the status checks below only
            // override what differs.
            holder.vaccinComplite.setOnClickListener(new VaccinOnClickListener(mContext, data.get_id(), mContext.getString(R.string.vaccin_not_time_prompt)));
            holder.delayText.setTextColor(Color.parseColor("#4b4b4b"));
            holder.vaccinTime.setTextColor(Color.parseColor("#4b4b4b"));
            holder.delayText.setText(R.string.delay);
            holder.vaccinComplite.setClickable(true);
            holder.vaccinDelay.setClickable(true);
            holder.vaccinDelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDelayDayList(view, data.get_id());
                }
            });
//          宝宝年龄小于提醒日龄时 如果该项疫苗已经接种则显示为已完成，否则显示延期状态
            if (data.getStatus() == 1) {
                holder.vaccinComplite.setImageResource(R.mipmap.img_vaccin_complite);
            } else {
                holder.vaccinComplite.setImageResource(0);
                // A non-zero delay count switches the delay icon, the clock and both texts to the
                // highlight colour and shows the count. Zero restores the defaults.
                if (data.getDelayDay() != 0) {
                    holder.vaccinDelay.setImageResource(R.mipmap.img_vaccin_delay);
                    holder.vaccinClock.setImageResource(R.mipmap.img_vaccin_delay_clock);
                    holder.delayText.setTextColor(Color.parseColor("#f7c700"));
                    holder.vaccinTime.setTextColor(Color.parseColor("#f7c700"));
                    holder.delayText.setText(mContext.getString(R.string.delay_time, data.getDelayDay()));
                } else {
                    holder.vaccinDelay.setImageResource(0);
                    holder.vaccinClock.setImageResource(R.mipmap.img_vaccin_default_clock);
                    holder.delayText.setTextColor(Color.parseColor("#4b4b4b"));
                    holder.vaccinTime.setTextColor(Color.parseColor("#4b4b4b"));
                    holder.delayText.setText(R.string.delay);
                }
            }
        } else if (data.getStatus() == 1) {
//          宝宝年龄大于提醒日龄，但是已经接种了疫苗
            holder.vaccinComplite.setImageResource(R.mipmap.img_vaccin_complite);
            // The age has reached the day and the entry is done. Both buttons get fixed images and
            // stop reacting to clicks.
            holder.vaccinDelay.setImageResource(R.mipmap.img_vaccin_cant_not_click);
            holder.delayText.setTextColor(Color.parseColor("#4b4b4b"));
            holder.vaccinTime.setTextColor(Color.parseColor("#4b4b4b"));
            holder.delayText.setText(R.string.delay);
            holder.vaccinComplite.setClickable(false);
            holder.vaccinDelay.setClickable(false);
        } else if (data.getStatus() == 2) {
//          宝宝年龄大于提醒日龄，但是没有接种疫苗
            holder.vaccinComplite.setImageResource(0);
            // The age has reached the day but status is 2. The buttons are re-enabled, because
            // this recycled row may have been disabled by the branch above, and the prompt uses
            // the due-time text.
            holder.vaccinComplite.setClickable(true);
            holder.vaccinDelay.setClickable(true);
            holder.vaccinComplite.setOnClickListener(new VaccinOnClickListener(mContext, data.get_id(), mContext.getString(R.string.vaccin_time_prompt)));
            holder.vaccinDelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDelayDayList(view, data.get_id());
                }
            });
            if (data.getDelayDay() != 0) {
                holder.vaccinDelay.setImageResource(R.mipmap.img_vaccin_delay);
                holder.vaccinClock.setImageResource(R.mipmap.img_vaccin_delay_clock);
                holder.delayText.setTextColor(Color.parseColor("#f7c700"));
                holder.vaccinTime.setTextColor(Color.parseColor("#f7c700"));
                holder.delayText.setText(mContext.getString(R.string.delay_time, data.getDelayDay()));
            } else {
                holder.vaccinDelay.setImageResource(0);
                holder.vaccinClock.setImageResource(R.mipmap.img_vaccin_default_clock);
                holder.delayText.setTextColor(Color.parseColor("#4b4b4b"));
                holder.vaccinTime.setTextColor(Color.parseColor("#4b4b4b"));
                holder.delayText.setText(R.string.delay);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mResultList != null ? mResultList.size() : 0;
    }

    /**
     * The popup is built once and reused for every row. Each call overwrites the reminder id left
     * by the previous call.
     */
    private void showDelayDayList(View view, int remindId) {
        if (mPopupWindow == null) {
            mPopupWindow = new VaccinDelayDayPopupWindow(mContext);
        }

        int popupWidth = mPopupWindow.getWidth();
        int popupHeight = mPopupWindow.getHeight();

        int[] location = new int[2];

        mPopupWindow.setRemindId(remindId);
        view.getLocationOnScreen(location);
        int popupY = 0;
        // The popup is treated as seven rows of 49dp. If that height below the anchor's top would
        // pass the bottom of the screen, y moves up by the overflow, which works out to screen
        // height minus the popup height. Example: rows of 147px give 1029px. An anchor at 1200 on
        // a 1920px screen overflows by 309, so y becomes 891.
        if (location[1] + (DisplayUtils.dp2px(49)) * 7 > DisplayUtils.getHeightPixels()) {
            popupY = location[1] - (location[1] + (DisplayUtils.dp2px(49)) * 7 - DisplayUtils.getHeightPixels());
        } else {
            popupY = location[1];
        }

        // The left edge sits 131dp left of the anchor. With NO_GRAVITY, x and y are offsets from
        // the top-left of the screen.
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - DisplayUtils.dp2px(131), popupY);
    }

    /**
     * One instance handles two clicks in turn: first the row's complete image, then the confirm
     * button of the prompt it opens. taskId and prompt are fixed when the row binds.
     */
    public static class VaccinOnClickListener implements View.OnClickListener {

        private int taskId;
        private Context context;
        private String prompt;

        public VaccinOnClickListener(Context context, int taskId, String prompt) {
            this.context = context;
            this.taskId = taskId;
            this.prompt = prompt;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
//                点击接种
                case R.id.vaccin_comlite:
                    // Passes itself as the dialog's listener, which is how the later confirm click
                    // reaches the case below with the same taskId.
                    PromptUtils.showPromptDialog(context, prompt, VaccinOnClickListener.this);
                    break;
//                点击弹框确认 完成接种
                case R.id.confirm:
                    BabyUtils.finishVaccin(taskId);
                    break;
            }
        }
    }


    /**
     * Looks up the child views once per inflated row. vaccinComplite is found under id
     * vaccin_comlite, the id VaccinOnClickListener switches on.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView vaccinAge;
        private TextView vaccinName;
        private TextView vaccinBody;
        private TextView vaccinTime;
        private TextView compliteText;
        private TextView delayText;
        private ImageView vaccinClock;
        private ImageView vaccinDelay;
        private ImageView vaccinComplite;

        public ViewHolder(View itemView) {
            super(itemView);
            vaccinAge = (TextView) itemView.findViewById(R.id.vaccin_age);
            vaccinName = (TextView) itemView.findViewById(R.id.vaccin_name);
            vaccinBody = (TextView) itemView.findViewById(R.id.vaccin_body);
            vaccinDelay = (ImageView) itemView.findViewById(R.id.vaccin_delay);
            vaccinComplite = (ImageView) itemView.findViewById(R.id.vaccin_comlite);
            delayText = (TextView) itemView.findViewById(R.id.vaccin_delay_text);
            compliteText = (TextView) itemView.findViewById(R.id.vaccin_comlite_text);
            vaccinTime = (TextView) itemView.findViewById(R.id.vaccin_time);
            vaccinClock = (ImageView) itemView.findViewById(R.id.vaccin_clock);
        }
    }
}
