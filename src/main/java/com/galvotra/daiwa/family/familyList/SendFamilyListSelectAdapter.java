/*
 * Binds families into RecyclerView rows with an avatar, a display name, a role icon, and a pin
 * icon when isBadge is false. The activity sets the highlighted id through setCurrentFamilyId and
 * the items through setFamilyList; each ViewHolder reads its item from that shared list when
 * bound. Tapping the info area posts event 152 with the family's id, nick and avatar, and
 * SendFamilyListActivity handles that event by finishing.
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
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.BabyResult;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;

import java.util.List;

public class SendFamilyListSelectAdapter extends BaseRecyclerAdapter<SendFamilyListSelectAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied; null gives zero rows.
     */
    private List<BabyResult> familyList;

    private boolean isBadge;

    /**
     * Holds the id whose row gets the highlight colour; it stays 0 until setCurrentFamilyId is
     * called.
     */
    private long currentFamilyId;

    public SendFamilyListSelectAdapter(Context context, boolean isBadge) {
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
        // Returns 0 before any list is set, so binding never reads a missing list.
        if (familyList != null) {
            return familyList.size();
        }
        return 0;
    }

    /**
     * The new id takes effect on the next bind; this method does not redraw existing rows.
     */
    public void setCurrentFamilyId(long currentFamilyId) {
        this.currentFamilyId = currentFamilyId;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View familyInfo;
        private ImageView familyAvatar;
        private View familyBadge;
        private TextView familyNick;
        private ImageView familyRoleImg;

        /**
         * Holds the item last bound to this holder, which the click handler reads so a recycled
         * holder posts the row it currently shows.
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

            // With the badge hidden, the avatar also gets this holder as its click listener.
            if(isBadge){
                familyBadge.setVisibility(View.VISIBLE);
            }else{
                familyAvatar.setOnClickListener(this);
                familyBadge.setVisibility(View.GONE);
            }

            // A non-null, non-zero familyOrder shows the pin icon. The else branch clears it,
            // because a reused holder would otherwise keep a pin from an earlier row.
            if (!isBadge && family.getFamilyOrder() != null && family.getFamilyOrder() != 0) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.img_family_list_family_top);
                // setCompoundDrawables needs explicit bounds, so the drawable is sized to its own
                // minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                familyNick.setCompoundDrawables(null, null, drawable, null);
                familyNick.setCompoundDrawablePadding(DisplayUtils.dp2px(8));
            } else {
                familyNick.setCompoundDrawables(null, null, null, null);
                familyNick.setCompoundDrawablePadding(0);
            }
            // The name shows the remark when it is set and otherwise the baby nick.
            familyNick.setText(TextUtils.isEmpty(family.getRemark()) ? family.getBabyNick() : family.getRemark());

            // Role 1 shows the guardian image and role 2 the administrator image; other values
            // hide the icon so reused rows lose it.
            if (family.getRole() == 1) {
                familyRoleImg.setVisibility(View.VISIBLE);
                familyRoleImg.setImageResource(R.mipmap.img_guardian);
            } else if (family.getRole() == 2) {
                familyRoleImg.setVisibility(View.VISIBLE);
                familyRoleImg.setImageResource(R.mipmap.img_administrator);
            } else {
                familyRoleImg.setVisibility(View.GONE);
            }
            // The highlight colour is chosen by comparing the row's id with the id passed to
            // setCurrentFamilyId, not with UserInfoUtils.
            familyNick.setTextColor(family.get_id() == currentFamilyId ?
                    mContext.getResources().getColor(R.color.default_home_share_color) : Color.parseColor("#333333"));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.family_list_family_info:
                    // Posts event 152 with the keys familyid, familynick and familyAvatar.
                    EventBusUtils.build(152).
                            put("familyid", family.get_id()).
                            put("familynick", family.getBabyNick()).
                            put("familyAvatar", family.getAvatar()).
                            post();
                    break;

            }
        }

    }

}
