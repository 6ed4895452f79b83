/*
 * Binds recommended families, held as BabyResult items in the inherited dataList, to rows showing
 * avatar, nickname, follower count and a join button. The list setters also accept lists whose
 * elements are MyFamilyListResult.Data at run time, and convert them first. Each ViewHolder caches
 * the family it last bound and uses it for clicks. The row and avatar open the family page, while
 * the join button either joins directly or starts an application, depending on the invite flag.
 * changeJoinType lets the activity reflect follow changes from the event bus.
 */
package com.galvotra.daiwa.family.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.main.activity.SearchFamilyActivity;

import dk.zenvenix.glide.GlideAttach;

import java.util.ArrayList;
import java.util.List;

public class RecommendFamilyAdapter extends BaseSearchAdapter<RecommendFamilyAdapter.ViewHolder, BabyResult> {

    public RecommendFamilyAdapter(Context context) {
        super(context);
    }

    /**
     * Every item reports 0 as its id, whatever the family.
     */
    @Override
    public long getId(BabyResult familyListResult) {
        return 0;
    }

    /**
     * 改变关注的状态
     *
     * @param isJoin
     * @param familyId
     */
    public void changeJoinType(boolean isJoin, long familyId) {
        // Updates only the first item with a matching id and then stops; with no match, nothing
        // changes. The follower count moves by one: 8 followers with isJoin true give 9, and with
        // isJoin false give 7.
        for (BabyResult familyInfo : dataList) {
            if (familyInfo.get_id() == familyId) {
                final int pos = dataList.indexOf(familyInfo);
                familyInfo.setIsFollow(isJoin ? 1 : 0);
                familyInfo.setFollow(familyInfo.getFollow() + (isJoin ? 1 : -1));
                notifyItemChanged(pos + 1);
                break;
            }
        }
    }

    @Override
    public void setDataList(List<BabyResult> bannerResults) {
        // Generic types are erased at run time, so elements are tested as Object. If any element
        // is a MyFamilyListResult.Data, only the converted elements are kept and all others are
        // dropped. If none is, the list, or null, goes to the base class unchanged.
        if (bannerResults != null) {
            List<BabyResult> babyResults = new ArrayList<>();
            boolean changed = false;
            for (Object object : bannerResults) {
                if (object instanceof MyFamilyListResult.Data) {
                    babyResults.add(BabyResult.switchBabyResult((MyFamilyListResult.Data) object));
                    changed = true;
                }
            }
            if (changed) {
                super.setDataList(babyResults);
                return;
            }
        }
        super.setDataList(bannerResults);
    }

    @Override
    public void addDataList(List<BabyResult> bannerResults) {
        // Same conversion rule as setDataList, applied to appended items.
        if (bannerResults != null) {
            List<BabyResult> babyResults = new ArrayList<>();
            boolean changed = false;
            for (Object object : bannerResults) {
                if (object instanceof MyFamilyListResult.Data) {
                    babyResults.add(BabyResult.switchBabyResult((MyFamilyListResult.Data) object));
                    changed = true;
                }
            }
            if (changed) {
                super.addDataList(babyResults);
                return;
            }
        }
        super.addDataList(bannerResults);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_recommend_family_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A null dataList counts as empty.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public void onStop() {

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private BabyResult familyInfo;
        private LinearLayout llFamilyStart;
        private ImageView familyAvatar;
        private TextView familyNick;
        private TextView memberSize;
        private Button join;

        public ViewHolder(View itemView) {
            super(itemView);
            llFamilyStart = itemView.findViewById(R.id.llFamilyStart);
            familyAvatar = itemView.findViewById(R.id.recommend_family_item_avatar);
            familyNick = itemView.findViewById(R.id.recommend_family_item_nick);
            memberSize = itemView.findViewById(R.id.recommend_family_item_member_size);
            join = itemView.findViewById(R.id.recommend_family_item_join);
        }

        public void onBind(int pos) {
            // Caches the bound family, which onClick reads, so a click acts on whatever this row
            // currently shows.
            familyInfo = dataList.get(pos);
            GlideAttach.loadRoundTransForm(mContext, familyAvatar, familyInfo.getAvatar(), R.mipmap.img_user_default_avatar,3);
            familyAvatar.setOnClickListener(this);
            llFamilyStart.setOnClickListener(this);
            familyNick.setText(familyInfo.getBabyNick());
            // The follower count is formatted into the friend_size_hint string.
            memberSize.setText(mContext.getString(R.string.friend_size_hint, familyInfo.getFollow()));

            familyInfo.getInvite();
            // A followed family gets a disabled already_join button. Otherwise, invite 1 gives a
            // free_join button with activated false, and any other value gives an apply_join
            // button with activated true.
            if (familyInfo.getIsFollow() == 1) {
                join.setText(R.string.already_join);
                join.setEnabled(false);
            } else {
                if (familyInfo.getInvite() == 1) {
                    join.setText(R.string.free_join);
                    join.setActivated(false);
                    join.setEnabled(true);
                    join.setOnClickListener(this);
                } else {
                    join.setText(R.string.apply_join);
                    join.setActivated(true);
                    join.setEnabled(true);
                    join.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.recommend_family_item_avatar:
                // The avatar and the row share this case, and both open the family page with its
                // id and follow flag.
                case R.id.llFamilyStart: {
                    FamilyActivity.startFamilyActivity(mContext, familyInfo.get_id(), familyInfo.getIsFollow());
                }
                break;
                case R.id.recommend_family_item_join: {

                    // Invite 1 joins through FamilyUtils at once. Any other value opens
                    // SearchFamilyActivity with the family id.
                    if (familyInfo.getInvite() == 1) {
                        FamilyUtils.joinFamily(familyInfo.get_id());
                    } else {
                        //进入家庭申请流程
                        SearchFamilyActivity.startSearchActivity(mContext, familyInfo.get_id());
                    }
                }
                break;
            }
        }
    }
}
