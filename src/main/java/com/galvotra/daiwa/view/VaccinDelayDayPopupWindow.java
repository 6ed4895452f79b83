/*
 * Shows a popup list of buttons for choosing how many days to delay a vaccine reminder. The inner
 * adapter switches between a short list of 1, 2 and an expand entry, and a long list of 1, 2, 3,
 * 5, 7, 10 and a collapse entry. The sentinels -1 and -2 only flip the list and redraw it. Any
 * other value calls BabyUtils.delayVaccin with that day count and the stored remindId, then
 * dismisses the popup. setRemindId sets the target reminder and resets the list to short, so call
 * it before each show.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.CustomItemDecoration;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.user.BabyUtils;

import dk.zenvenix.utils.DisplayUtils;

/**
 * Vaccin delay day
 */
public class VaccinDelayDayPopupWindow extends PopupWindow {

    /**
     * Item sizes are converted from dp to pixels once, when the class loads.
     */
    private final static int ITEMWIDTH = DisplayUtils.dp2px(131);
    private final static int ITEMHEIGHT = DisplayUtils.dp2px(49);

    private RecyclerView mGroup;
    private DelayDayAdapter mAdapter;

    /**
     * Passed to delayVaccin; it stays 0 until setRemindId is called.
     */
    private int remindId;

    public VaccinDelayDayPopupWindow(Context context) {
        // Set size
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set basic configuration
        setTouchable(true);
        // A background drawable is set together with outside touchability, so a touch outside the
        // popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setClippingEnabled(false);

        // Init group
        mGroup = new RecyclerView(context);
        mGroup.setLayoutManager(new LinearLayoutManager(context));
        mGroup.addItemDecoration(new CustomItemDecoration(1, 0));
        mGroup.setBackgroundResource(R.drawable.xml_vaccin_delay_bg);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        mGroup.setLayoutParams(lp);
        // This padding is in raw pixels, unlike the item sizes, which are converted from dp.
        mGroup.setPadding(5, 5, 5, 5);
        //Init adapter
        mAdapter = new DelayDayAdapter(context);
        mGroup.setAdapter(mAdapter);
        setContentView(mGroup);
    }

    public void setRemindId(int remindId) {
        this.remindId = remindId;
        // Resetting to the short list means reopening for another reminder never starts expanded.
        mAdapter.type = DelayDayAdapter.RETRACT;
        mAdapter.notifyDataSetChanged();
    }

    class DelayDayAdapter extends BaseRecyclerAdapter<DelayDayAdapter.ViewHolder> {
        static final int SPREAD = 0;
        static final int RETRACT = 1;

        /**
         * The trailing -2 is the collapse entry; the other values are day counts.
         */
        private final int[] SPREAD_LIST = new int[]{1, 2, 3, 5, 7, 10, -2};
        /**
         * The trailing -1 is the expand entry.
         */
        private final int[] RETRACT_LIST = new int[]{1, 2, -1};

        /**
         * Selects which array getItems returns; onClick changes it when the expand or collapse
         * entry is tapped.
         */
        int type = RETRACT;

        public DelayDayAdapter(Context context) {
            super(context);
        }

        /**
         * Any type other than SPREAD falls back to the short list.
         */
        public int[] getItems(){
            int[] list = null;
            switch (type){
                case SPREAD:
                    list = SPREAD_LIST;
                    break;
                case RETRACT:
                    list = RETRACT_LIST;
                    break;
                default:
                    list = RETRACT_LIST;
                    break;
            }
            return list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Button button = new Button(mContext);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ITEMWIDTH, ITEMHEIGHT);
            layoutParams.setMargins(1, 1, 1, 1);
            button.setLayoutParams(layoutParams);
            button.setBackgroundResource(R.drawable.xml_vaccin_delay_btn_bg);
            return new ViewHolder(button);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // In RETRACT mode, position 2 holds -1 and shows the expand label. Tapping it sets
            // SPREAD, and getItemCount then grows from 3 to 7.
            final int value = getItems()[position];

            // -1 expands the list, -2 collapses it, other values are delay days
            if(value == -1){
                holder.item.setText(R.string.expand);
            }else if(value == -2){
                holder.item.setText(R.string.collapse);
            }else{
                holder.item.setText(mContext.getString(R.string.delay_time, value));
            }

            // The listener is rebuilt on every bind, so a recycled button always acts on the value
            // it currently shows.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(value == -1){
                        type = SPREAD;
                        notifyDataSetChanged();
                    }else if(value == -2){
                        type = RETRACT;
                        notifyDataSetChanged();
                    }else{
                        // The list mode is not reset here; setRemindId resets it the next time the
                        // popup is prepared.
                        BabyUtils.delayVaccin(value, remindId);
                        VaccinDelayDayPopupWindow.this.dismiss();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return getItems().length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private Button item;

            public ViewHolder(View itemView) {
                super(itemView);
                item = (Button) itemView;
            }
        }
    }
}
