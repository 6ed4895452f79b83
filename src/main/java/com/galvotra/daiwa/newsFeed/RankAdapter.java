/*
 * Renders a ranking list from RankFamilyResult entries using three row layouts: a normal row, a
 * distinct row for the entry flagged isOwn, and a load-more row. When exactly 21 entries are set,
 * an extra slot at position 21 becomes the load-more row, which opens RankLoadMoreActivity with
 * the stored familyId and type. Each data row shows an avatar, a nickname, a score abbreviated
 * above 10000, and either a role icon or a rank badge or number. Tapping a row opens the user's
 * introduction, and tapping its score shows a RankDesDialog for that entry.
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
import com.galvotra.daiwa.family.RankLoadMoreActivity;
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.glide.GlideAttach;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class RankAdapter extends BaseSearchAdapter<RankAdapter.RankViewHolder, RankFamilyResult.DataBean.ListBean> {

    private List<RankFamilyResult.DataBean.ListBean> dataBeanList;
    /**
     * Overwritten with the baby id of each data row as it is bound, so the load-more click uses
     * the id of whichever data row was bound last.
     */
    private long familyId = 0;
    /**
     * Ranking type, passed through to both the description dialog and the load-more activity.
     */
    private int type = -1;
    /**
     * Shifts which positions get the top-three badges and how rank numbers are computed in
     * onBindViewHolder.
     */
    private boolean isJoinFamily = false;
    private RankDesDialog rankDesDialog;

    public RankAdapter(Context mContext, int type) {
        super(mContext);
        this.type = type;
        rankDesDialog = new RankDesDialog(mContext,type);


    }

    /**
     * Does not call notifyDataSetChanged, so the new offset applies only to rows bound afterwards.
     */
    public void setJoinFamily(boolean isJoinFamily) {
        this.isJoinFamily = isJoinFamily;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 10003 is the isOwn row and 10004 the load-more row, matching the values returned by
        // getItemViewType.
        if (viewType == 10003) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_rank_footview,
                    parent, false);
        } else if (viewType == 10004) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_rank_loadmore,
                    parent, false);
        } else {
            view =LayoutInflater.from(mContext).inflate(R.layout.layout_rank,
                    parent, false);
        }
        return new RankViewHolder(view);
    }

    public void setNewsFeedList(List<RankFamilyResult.DataBean.ListBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before reading the list because position 21 has no entry when the count is 22.
        if (position == 21) {
            return 10004;
        }else if(dataBeanList.get(position).isOwn()){
            return 10003;
        }else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Converts through Double.toString so each BigDecimal holds the short decimal form. It divides
     * to 10 digits with half-up rounding, then scales by 1/10000 and formats to one decimal; for
     * example, divide(50000, 2) gives 25000 / 10000 = "2.5".
     */
    public static String divide(double v1, double v2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(v1));
        BigDecimal bd2 = new BigDecimal(Double.toString(v2));
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        return decimalFormat.format((bd1.divide(bd2,10,BigDecimal.ROUND_HALF_UP)).doubleValue() / 10000);
    }
    /**
     * Unlike divide, new BigDecimal(double) takes the exact binary value of v1, so a value written
     * as 1.235 is rounded from slightly below it.
     */
    public  static Double formatD(double v1,int n){
        return new BigDecimal(v1).setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, final int position) {
        if (holder.getItemViewType() == 10004) {
            if (position == 21) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RankLoadMoreActivity.Companion.startRankLoadMoreActivity(mContext, familyId,type);
                    }
                });
            }
        } else {
            // Happens for every data row before the view is filled, which keeps familyId current
            // for the load-more click.
            familyId = dataBeanList.get(position).getBabyId();
            {
                GlideAttach.loadCircleTransForm(mContext, holder.iv_header, dataBeanList.get(position).getHeadImg());
                holder.tv_nickname.setText(dataBeanList.get(position).getNickname());

                if (dataBeanList.get(position).getScore() > 10000) {
                    BigDecimal decimal = new BigDecimal(String.valueOf(dataBeanList.get(position).getScore()));
                    // Rounding mode 1 is ROUND_DOWN, so digits past two places are cut. For
                    // example, 12345 becomes 1.2345, then 1.23 and the text "1.23万", while 20000
                    // gives 2.00, whose double prints as "2.0万". A score of exactly 10000 takes
                    // the plain branch.
                    BigDecimal bb = decimal.divide(new BigDecimal("10000"), 2, 1);
                    int score = dataBeanList.get(position).getScore();
                    holder.tv_score.setText(bb.doubleValue() + "万");
                } else {
                    holder.tv_score.setText(String.valueOf(dataBeanList.get(position).getScore()));
                }

                // Admin rows replace the rank with a role icon; role stays 0 if neither the
                // guardian nor the administrator check matches.
                if (RoleUtils.isAdmin(dataBeanList.get(position).getRole())) {
                    int role = 0;
                    if (RoleUtils.isGuardian(dataBeanList.get(position).getRole())) {
                        role = R.mipmap.img_guardian;

                    } else if (RoleUtils.isAdministrator(dataBeanList.get(position).getRole())) {
                        role = R.mipmap.img_administrator;
                    }
                    holder.tv_paiming.setText("");
                    holder.ivRole.setImageResource(role);
                    holder.tv_paiming.setVisibility(View.GONE);
                    holder.ivRole.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_paiming.setVisibility(View.VISIBLE);
                    holder.ivRole.setVisibility(View.GONE);
                    // With isJoinFamily, the badges move down one slot to positions 1 to 3 and the
                    // shown number equals the position. Otherwise positions 0 to 2 get badges and,
                    // for example, position 4 shows "5".
                    if (position == ((isJoinFamily) ? 1 : 0)) {
                        holder.tv_paiming.setText("");
                        holder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_one);
                    } else if (position == ((isJoinFamily) ? 2 : 1)) {
                        holder.tv_paiming.setText("");
                        holder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_two);
                    } else if (position == ((isJoinFamily) ? 3 : 2)) {
                        holder.tv_paiming.setText("");
                        holder.tv_paiming.setBackgroundResource(R.mipmap.icon_ph_three);
                    } else {
                        holder.tv_paiming.setText(String.valueOf((isJoinFamily ? position : position + 1)));
                        holder.tv_paiming.setBackgroundResource(R.color.white);
                    }
                }
            }
            // Runs after the normal rank logic and overwrites it for the own entry, using the
            // server-supplied position instead of the row index.
            if (dataBeanList.get(position).isOwn()) {
                if (RoleUtils.isAdmin(dataBeanList.get(position).getRole())) {
                    int role = 0;
                    if (RoleUtils.isGuardian(dataBeanList.get(position).getRole())) {
                        role = R.mipmap.img_guardian;

                    } else if (RoleUtils.isAdministrator(dataBeanList.get(position).getRole())) {
                        role = R.mipmap.img_administrator;
                    }
                    holder.tv_paiming.setText("");
                    holder.ivRole.setImageResource(role);
                    holder.tv_paiming.setVisibility(View.GONE);
                    holder.ivRole.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_paiming.setVisibility(View.VISIBLE);
                    holder.ivRole.setVisibility(View.GONE);

                    // Position 0 means the entry has no rank yet, shown as placeholder text at
                    // size 14. The else branch sets size 18 back because the holder may have shown
                    // the placeholder earlier.
                    if (dataBeanList.get(position).getPosition() == 0) {
                        holder.tv_paiming.setText("暂无");
                        holder.tv_paiming.setBackgroundResource(R.color.white);
                        holder.tv_paiming.setTextSize(14F);
                    } else {
                        holder.tv_paiming.setTextSize(18F);
                        holder.tv_paiming.setText(String.valueOf(dataBeanList.get(position).getPosition()));
                        holder.tv_paiming.setBackgroundResource(R.color.white);
                    }
                }
            }

            // Listeners are recreated on every bind and capture the bound position, not the
            // holder's current adapter position.
            holder.ll_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserIntroductionActivity.openUserIntroduction(mContext, dataBeanList.get(position).getUserId(), dataBeanList.get(position).getBabyId());
                    UmengUtils.onEvent("friend_list_user_info");
                }
            });
            /******************排名详情说明******************/
            holder.tv_score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One dialog instance is reused across taps and refilled with the tapped entry
                    // before each show.
                    if (rankDesDialog == null) {
                        rankDesDialog = new RankDesDialog(mContext, type);
                    }
                    rankDesDialog.setData(dataBeanList.get(position), type);
                    rankDesDialog.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Only a list of exactly 21 entries gets the extra load-more slot; 20 or 22 entries are
        // shown as they are.
        return dataBeanList == null ? 0 :
                (dataBeanList.size() == 21) ? dataBeanList.size() + 1 : dataBeanList.size();
    }

    @Override
    public void onStop() {

    }

    @Override
    public long getId(RankFamilyResult.DataBean.ListBean listBean) {
        return 0;
    }

    /**
     * Fields are looked up by id in whichever of the three layouts was inflated.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_header;
        private TextView tv_nickname;
        private TextView tv_score;
        private TextView tv_paiming;
        private LinearLayout ll_rank;
        private ImageView ivRole;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_rank = itemView.findViewById(R.id.ll_rank);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_paiming = itemView.findViewById(R.id.tv_paiming);
            ivRole = itemView.findViewById(R.id.ivRole);


        }
    }
}
