/*
 * Backs a RecyclerView ranking list in which each row shows an avatar, a nickname, a score and a
 * rank cell. The rank cell is a medal image, a number, "暂无" or a role badge, depending on role,
 * the isSearch flag and whether the row is the viewer's own. The data list is replaced by
 * setNewsFeedList, extended by loadMore and emptied by clearData, and each of these redraws the
 * whole list. Tapping a row opens the user's introduction page and logs an event. Tapping the
 * score fills a shared RankDesDialog with that item and the constructor's type.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.RankDesDialog;
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.glide.GlideAttach;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class RankLoadMoreAdapter extends BaseSearchAdapter<RankLoadMoreAdapter.RankViewHolder, RankFamilyResult.DataBean.ListBean> {

    /**
     * Holds the caller's list by reference and starts out null, so loadMore and clearData change
     * the caller's list too.
     */
    private List<RankFamilyResult.DataBean.ListBean> dataBeanList;
    /**
     * When true, non-admin rows take their rank from each item's getPosition() instead of its
     * index in the list.
     */
    private boolean isSearch = false;

    private RankDesDialog rankDesDialog;

    /**
     * Given to the dialog both when it is built and on every setData call.
     */
    private int type = -1;

    public RankLoadMoreAdapter(Context context,int type) {
        super(context);
        this.type = type;
        // One dialog per adapter, reused for every score tap.
        rankDesDialog = new RankDesDialog(context,type);
    }


    public void setSearch(boolean search) {
        isSearch = search;
    }

    public void clearData() {
        // A list that was never set stays null, and getItemCount then reports 0.
        if (dataBeanList != null) {
            dataBeanList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rank, parent, false);
        return new RankViewHolder(view);
    }


    public void setNewsFeedList(List<RankFamilyResult.DataBean.ListBean> dataBeanList) {
        // Not copied, so later appends and clears act on this same object.
        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    public void loadMore(List<RankFamilyResult.DataBean.ListBean> list) {
        // Needs setNewsFeedList to have supplied a non-null list first, because dataBeanList
        // starts as null.
        dataBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    //(v1 / (v2 * 10000)).toFixed(1)
    public static String divide(double v1, double v2) {
        // Double.toString gives BigDecimal the short decimal text rather than the exact binary
        // value. The quotient is kept to 10 places (half-up), then divided by 10000 as a double
        // and formatted to one decimal, e.g. v1=25000, v2=1 gives "2.5". A v2 of 0 throws
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        DecimalFormat df=new DecimalFormat("#0.0");
        return df.format(b1.divide(b2, 10,BigDecimal.ROUND_HALF_UP).doubleValue()/10000);
    }

    /**
     * 格式化小数
     * @param d 要格式化的数
     * @param scale 小数点后保留几位
     * @return
     */
    public static Double formatD(double d, int scale){
        // The constructor takes the exact binary value of d, so 2.675 (stored as 2.67499…) rounds
        // to 2.67 at scale 2, not 2.68.
        BigDecimal bd = new BigDecimal(d);
        BigDecimal setScale = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return setScale.doubleValue();
    }

    @Override
    public void onBindViewHolder(RankViewHolder viewHolder, final int position) {
        // A null entry returns early, so the recycled holder keeps the content from its previous
        // binding.
        if (dataBeanList.get(position) == null) {
            return;
        }

        GlideAttach.loadCircleTransForm(mContext, viewHolder.iv_header, dataBeanList.get(position).getHeadImg());

        viewHolder.tv_nickname.setText(dataBeanList.get(position).getNickname());

        // Scores above 10000 are shown in 万 with at most two decimals, truncated rather than
        // rounded: 123456 becomes 12.34 and shows "12.34万". A score of exactly 10000 shows as a
        // plain number.
        if (dataBeanList.get(position).getScore() > 10000) {
            BigDecimal bg = new BigDecimal(String.valueOf(dataBeanList.get(position).getScore()));
            BigDecimal score = bg.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN);

            dataBeanList.get(position).getScore();
            viewHolder.tv_score.setText(score.doubleValue() + "万");
        } else {
            viewHolder.tv_score.setText(String.valueOf(dataBeanList.get(position).getScore()));
        }


        // Admin roles get a badge image in place of the rank text. Guardian is checked before
        // administrator, so a role passing both checks shows the guardian badge.
        if(RoleUtils.isAdmin(dataBeanList.get(position).getRole())){

            int dis =0;
            if (RoleUtils.isGuardian(dataBeanList.get(position).getRole())) {
                dis = R.mipmap.img_guardian;
            } else if (RoleUtils.isAdministrator(dataBeanList.get(position).getRole())) {
                dis = R.mipmap.img_administrator;
            }
            viewHolder.tv_paiming.setText("");
            viewHolder.ivRole.setImageResource(dis);
            viewHolder.tv_paiming.setVisibility(View.GONE);
            viewHolder.ivRole.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_paiming.setVisibility(View.VISIBLE);
            viewHolder.ivRole.setVisibility(View.GONE);
            if (isSearch) {
                // In search results the server position is shown as-is, and 0 means unranked
                // ("暂无").
                if (dataBeanList.get(position).getPosition() == 0) {
                    viewHolder.tv_paiming.setText("暂无");
                } else {
                    viewHolder.tv_paiming.setText(String.valueOf(dataBeanList.get(position).getPosition()));
                }

                viewHolder.tv_paiming.setBackgroundResource(R.color.white);
            } else {
                // Outside search, rank comes from the list index: indexes 0–2 get medal
                // backgrounds with no text, and the rest show index+1, e.g. index 3 shows "4".
                if (position == 0) {
                    viewHolder.tv_paiming.setText("");
                    viewHolder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_one);
                } else if (position == 1) {
                    viewHolder.tv_paiming.setText("");
                    viewHolder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_two);
                } else if (position == 2) {
                    viewHolder.tv_paiming.setText("");
                    viewHolder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_three);
                } else {
                    viewHolder.tv_paiming.setText(String.valueOf(position +1));
                    viewHolder.tv_paiming.setBackgroundResource(R.color.white);
                }
            }

        }

        // The viewer's own row runs the rank logic again and overrides the earlier result. Here
        // getPosition() is 1-based (1–3 are medals), the bottom view is shown, and the text size
        // is 14 for "暂无" and 18 otherwise.
        if (dataBeanList.get(position).isOwn()) {

            if(RoleUtils.isAdmin(dataBeanList.get(position).getRole())){
                int dis =0;
                if (RoleUtils.isGuardian(dataBeanList.get(position).getRole())) {
                    dis = R.mipmap.img_guardian;
                } else if (RoleUtils.isAdministrator(dataBeanList.get(position).getRole())) {
                    dis = R.mipmap.img_administrator;
                }
                viewHolder.tv_paiming.setText("");
                viewHolder.ivRole.setImageResource(dis);
                viewHolder.tv_paiming.setVisibility(View.GONE);
                viewHolder.ivRole.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_paiming.setVisibility(View.VISIBLE);
                viewHolder.ivRole.setVisibility(View.GONE);
                viewHolder.view_buttom.setVisibility(View.VISIBLE);
                if (dataBeanList.get(position).getPosition() == 0) {
                    viewHolder.tv_paiming.setText("暂无");
                    viewHolder.tv_paiming.setBackgroundResource(R.color.white);
                    viewHolder.tv_paiming.setTextSize(14);
                } else {
                    viewHolder.tv_paiming.setTextSize(18);
                    if (dataBeanList.get(position).getPosition() == 1) {
                        viewHolder.tv_paiming.setText("");
                        viewHolder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_one);
                    } else if (dataBeanList.get(position).getPosition() == 2) {
                        viewHolder.tv_paiming.setText("");
                        viewHolder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_two);
                    } else if (dataBeanList.get(position).getPosition() == 3) {
                        viewHolder.tv_paiming.setText("");
                        viewHolder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_three);
                    } else {
                        viewHolder.tv_paiming.setText(String.valueOf(dataBeanList.get(position).getPosition()));
                        viewHolder.tv_paiming.setBackgroundResource(R.color.white);
                    }

                }
            }
        } else {
            // Recycled holders may carry a visible bottom view from an own row, so other rows hide
            // it here.
            viewHolder.view_buttom.setVisibility(View.GONE);

        }


        // The click reads the list when the tap happens, using the position captured at bind time.
        viewHolder.ll_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserIntroductionActivity.openUserIntroduction
                        (mContext, dataBeanList.get(position).getUserId(), dataBeanList.get(position).getBabyId());
                UmengUtils.onEvent("friend_list_user_info");
            }
        });

        viewHolder.tv_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilds the dialog with the same type if the field has been cleared.
                if(rankDesDialog==null){
                    rankDesDialog = new RankDesDialog(mContext,type);
                }
                rankDesDialog.setData(dataBeanList.get(position),type);
                rankDesDialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can attach before any data arrives.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    @Override
    public void onStop() {

    }

    @Override
    public long getId(RankFamilyResult.DataBean.ListBean feedListBean) {
        // Gives every item the same id, 0, whatever item is passed in.
        return 0;
    }


    /**
     * Looks up the child views of layout_rank once per holder so that binding does not search the
     * view tree again.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_rank;
        private ImageView iv_header;
        private TextView tv_nickname;
        private TextView tv_score;
        private TextView tv_paiming;

        private View view_buttom;

        private ImageView ivRole;

        /**
         * view_buttom is shown only for the viewer's own row, and ivRole replaces tv_paiming for
         * admin roles.
         */
        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            view_buttom = itemView.findViewById(R.id.view_buttom);

            ll_rank = itemView.findViewById(R.id.ll_rank);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_paiming = itemView.findViewById(R.id.tv_paiming);
            ivRole =itemView.findViewById(R.id.ivRole);
        }
    }


}
