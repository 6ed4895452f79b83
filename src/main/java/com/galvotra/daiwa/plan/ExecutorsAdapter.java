/*
 * Shows plan members in a RecyclerView. Each row has an avatar, a nickname, a checkbox and a
 * collapsible text of that member's execute dates and times. The owner fills the list with
 * setExecutors and later writes one member's chosen dates back with changeExecutorTimes, and each
 * call redraws the list. Expansion, check state and times are stored on the shared Member objects,
 * so recycled holders redraw from them. Unless the adapter is display only, tapping a row opens
 * ExecuteDateActivity for that member through the hosting activity.
 */
package com.galvotra.daiwa.plan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.plan.ExecuteDateMode;
import com.galvotra.daiwa.lib.plan.ExecuteUserMode;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 创建添加计划执行人的adapter
 *
 */

public class ExecutorsAdapter extends BaseRecyclerAdapter<ExecutorsAdapter.ViewHolder>{

    /**
     * Null until setExecutors is called, and getItemCount counts a null list as empty.
     */
    private List<UserMembersResult.Member> executors;
    private ArrayList<Long> defaultDates;
    private ArrayList<Long> defaultTimes;
    private Activity activity;
    /**
     * False unless the display-only constructor sets it. When true, rows are not clickable and the
     * indicator is hidden.
     */
    private boolean isOnlyShow;

    /**
     * Editing constructor: every row tap forwards these default dates and times unchanged to
     * ExecuteDateActivity.
     */
    public ExecutorsAdapter(Activity activity,ArrayList<Long> datas, ArrayList<Long> times){
        super(activity);
        defaultDates=datas;
        defaultTimes=times;
        this.activity=activity;
    }


    public ExecutorsAdapter(Activity activity,boolean isOnlyShow){
        super(activity);
        this.activity=activity;
        this.isOnlyShow=isOnlyShow;
    }

    public void setExecutors(List<UserMembersResult.Member> members){
        this.executors=members;
        notifyDataSetChanged();
    }

    /**
     * Only the first member whose id matches gets the new times, and then the whole list is
     * redrawn. The call does nothing when no list is set or no id matches.
     */
    public void changeExecutorTimes(long userId,ArrayList<ExecuteDateMode> executeDates){
        if (executors==null){
            return;
        }
        for (UserMembersResult.Member member:executors){
            if (member.getUserId()==userId){
                member.setExecutorTimes(executeDates);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.layout_executor_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        return executors!=null?executors.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private View rootView;
        private ImageView avatar,indicate;
        private TextView name,times,toggle;
        private CheckBox executor_check;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView=rootView;
            avatar=(ImageView) rootView.findViewById(R.id.executor_avatar);
            name=(TextView) rootView.findViewById(R.id.executor_name);
            times=(TextView) rootView.findViewById(R.id.executor_times);
            toggle=(TextView) rootView.findViewById(R.id.executor_toggle);
            indicate=(ImageView) rootView.findViewById(R.id.executor_indicate);
            executor_check=(CheckBox) rootView.findViewById(R.id.executor_check);
        }


        private void bind(final int position){
            final UserMembersResult.Member member = executors.get(position);

            GlideAttach.loadCircleTransForm(mContext,avatar,member.getHeadImg(),R.mipmap.img_user_default_avatar);
            name.setText(member.getNickname());
            // A recycled holder may have shown another member, so both branches set the visibility
            // of the times and toggle views explicitly.
            if(member.getExecutorTimes()!=null&&!member.getExecutorTimes().isEmpty()){
                times.setText(getTimesString(member.getExecutorTimes()));
                times.setVisibility(View.VISIBLE);
                toggle.setVisibility(View.VISIBLE);
            }else {
                times.setVisibility(View.GONE);
                toggle.setVisibility(View.GONE);
            }
            // A collapsed row shows one line of times, and an expanded row raises the limit to 999
            // lines.
            if(member.isExpanded()){
                toggle.setText("收起");
                times.setMaxLines(999);
            }else {
                toggle.setText("更多");
                times.setMaxLines(1);
            }

            if(!isOnlyShow){
                indicate.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,ExecuteDateActivity.class);
                        intent.putExtra("executeUserMode", new ExecuteUserMode(member.getNickname(),member.getUserId()));
                        intent.putExtra("dates",member.getExecutorTimes());
                        intent.putExtra("defaultDates",defaultDates);
                        intent.putExtra("defaultTimes",defaultTimes);
                        // The result goes to the hosting activity's onActivityResult under request
                        // code 233, not to this adapter.
                        activity.startActivityForResult(intent,233);
                    }
                });
            }else {
                indicate.setVisibility(View.GONE);
            }
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expansion is stored on the member so it survives rebinding, and only this
                    // row is redrawn.
                    member.setExpanded(!member.isExpanded());
                    notifyItemChanged(position);

                }
            });
            // The value is set before the listener is attached and is read from the member, so a
            // recycled checkbox shows this member's state.
            executor_check.setChecked(member.isChecked);
            executor_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself by the time this runs, so flipping
                    // the member's flag keeps the two in step.
                    if(member.isChecked){
                        member.isChecked=false;
                    }else {
                        member.isChecked=true;
                    }

                }
            });
        }


    }

    /**
     * Builds one line per date: the formatted day, then its selected times in parentheses,
     * separated by three spaces. Each time is an offset added to the start of today and formatted
     * as HH:mm. For example, a first date with 08:00 and 14:30 and a second date with no times
     * gives "day1(08:00   14:30)\nday2".
     */
    private String getTimesString(List<ExecuteDateMode> data){
        String result="";
        int num=0;
        for(ExecuteDateMode mode:data){
            result+= TimeStampUtils.timeStampToString("yyyy-MM-dd",mode.getZeroTime());
            for(int i=0;i<mode.getSelectTime().size();i++){
                if(i==0){
                    result+="(";
                }
                result+=TimeStampUtils.timeStampToString("HH:mm", TimeStampUtils.getTimeStampTodayBegin()+mode.getSelectTime().get(i));
                if(i==mode.getSelectTime().size()-1){
                    result+=")";
                }else {
                    result+="   ";
                }

            }

            // line break between dates, none after the last one
            if(num<data.size()-1){
                result+="\n";
                num++;
            }
        }
        return result;
    }


}
