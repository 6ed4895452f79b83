/*
 * Binds a list of BabyResult families into RecyclerView rows, each with an avatar, a display name,
 * a role icon and an optional badge or pin icon. The caller passes the list to setFamilyList, and
 * each ViewHolder reads its own item from that shared list when it is bound. Tapping the info area
 * posts event 152 with the family's data. Tapping the avatar, which is wired only when isBadge is
 * false, opens FamilyActivity.
 */
package com.galvotra.daiwa.family.familyList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;

import java.util.List;

public class FamilyListSelectAdapter extends BaseRecyclerAdapter<FamilyListSelectAdapter.ViewHolder> {

    /**
     * The list is stored by reference, not copied, so items the caller removes in place show up
     * after the next notify; null gives zero rows.
     */
    private List<BabyResult> familyList;

    /**
     * Set once in the constructor; for every row it decides whether the badge shows, whether the
     * avatar is clickable and whether the pin icon can appear.
     */
    private boolean isBadge;

    public FamilyListSelectAdapter(Context context, boolean isBadge) {
        super(context);
        this.isBadge = isBadge;
    }

    public void setFamilyList(List<BabyResult> familyList) {
        this.familyList = familyList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_family_list_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // Guards against a list that has not been set yet, so the RecyclerView sees an empty list.
        if (familyList != null) {
            return familyList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View familyInfo;
        private ImageView familyAvatar;
        private View familyBadge;
        private TextView familyNick;
        private ImageView familyRoleImg;

        /**
         * Holds the item last bound to this holder; the click handlers read it, so a recycled
         * holder acts on the row it currently shows.
         */
        private BabyResult family;

        public ViewHolder(View view) {
            super(view);
            familyInfo = view.findViewById(R.id.family_list_family_info);
            familyAvatar = view.findViewById(R.id.family_list_family_avatar);
            familyBadge = view.findViewById(R.id.family_list_family_badge);
            familyNick = view.findViewById(R.id.family_list_family_nick);
            familyRoleImg = view.findViewById(R.id.family_list_family_members_role_img);

        }

        public void onBind(int position) {
            family = familyList.get(position);

            familyInfo.setOnClickListener(this);
            GlideAttach.loadRoundTransForm(mContext, familyAvatar, family.getAvatar(), R.mipmap.img_user_default_avatar, 3);

            if(isBadge){
                familyBadge.setVisibility(View.VISIBLE);
            }else{
                familyAvatar.setOnClickListener(this);
                familyBadge.setVisibility(View.GONE);
            }

            // A non-null, non-zero familyOrder shows the pin icon to the right of the name. The
            // else branch clears the icon because holders are reused, and a row once bound with a
            // pin would otherwise keep it.
            if (!isBadge && family.getFamilyOrder() != null && family.getFamilyOrder() != 0) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.img_family_list_family_top);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its own minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                familyNick.setCompoundDrawables(null, null, drawable, null);
                familyNick.setCompoundDrawablePadding(DisplayUtils.dp2px(8));
            } else {
                familyNick.setCompoundDrawables(null, null, null, null);
                familyNick.setCompoundDrawablePadding(0);
            }
            // The remark is preferred as the name; an empty or null remark falls back to the baby
            // nick.
            familyNick.setText(TextUtils.isEmpty(family.getRemark()) ? family.getBabyNick() : family.getRemark());

            // Role 1 shows the guardian image and role 2 the administrator image; any other value
            // hides the icon, so a reused row drops an old one.
            if (family.getRole() == 1) {
                familyRoleImg.setVisibility(View.VISIBLE);
                familyRoleImg.setImageResource(R.mipmap.img_guardian);
            } else if (family.getRole() == 2) {
                familyRoleImg.setVisibility(View.VISIBLE);
                familyRoleImg.setImageResource(R.mipmap.img_administrator);
            } else {
                familyRoleImg.setVisibility(View.GONE);
            }
            // The row whose id matches UserInfoUtils' current family id gets the highlight colour;
            // all others get dark grey.
            familyNick.setTextColor(family.get_id() == UserInfoUtils.getCurrentFamilyId() ?
                    mContext.getResources().getColor(R.color.default_home_share_color) : Color.parseColor("#333333"));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.family_list_family_info:
                    // Posts event 152 with the family's id, nick and avatar under the keys
                    // familyid, familynick and familyavatar.
                    EventBusUtils.build(152).
                            put("familyid", family.get_id()).
                            put("familynick", family.getBabyNick()).
                            put("familyavatar", family.getAvatar()).
                            post();
                    break;
                case R.id.family_list_family_avatar:
                    // Opens the family page with the id and follow flag, then logs an analytics
                    // event.
                    FamilyActivity.startFamilyActivity(mContext, family.get_id(), family.getIsFollow());
                    UmengUtils.onEvent("family_list_family_info");
                    break;
            }
        }

    }

}
