/*
 * Binds a list of BabyResult families into RecyclerView rows for FamilyListFragment, in one of two
 * modes fixed at construction. In badge mode each row shows a new-plan badge, and tapping the row
 * opens PlanActivity and drops the row. In the other mode, tapping the row makes that family
 * current and opens MainActivity, and tapping the avatar opens the family's details. setFamilyList
 * replaces the list, and each holder reads the shared familyList field by position on every bind.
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
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.plan.PlanActivity;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;

import java.util.List;

public class FamilyListAdapter extends BaseRecyclerAdapter<FamilyListAdapter.ViewHolder>{
	
	private List<BabyResult> familyList;
	/**
	 * True for the new-plan tab; it decides row behaviour for the adapter's whole lifetime.
	 */
	private boolean isBadge;
	
	public FamilyListAdapter(Context context,boolean isBadge){
		super(context);
		this.isBadge = isBadge;
	}
	
	/**
	 * Keeps the caller's list by reference, so rows removed in onClick also leave the caller's
	 * list. A null list gives zero rows.
	 */
	public void setFamilyList(List<BabyResult> familyList){
		this.familyList = familyList;
		notifyDataSetChanged();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_family_list_item,parent,false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.onBind(position);
	}
	
	@Override
	public int getItemCount() {
		if(familyList != null){
			return familyList.size();
		}else {
			return 0;
		}
	}
	
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private View familyInfo;
		private ImageView familyAvatar;
		private TextView familyNick;
		private TextView familyMemberSize;
		/**
		 * The family bound most recently. onClick acts on it, so onBind must set it before any
		 * tap.
		 */
		private BabyResult family;
		private View familyBadge;
		private ImageView familyRoleImg;
		
		public ViewHolder(View itemView) {
			super(itemView);
			familyInfo = itemView.findViewById(R.id.family_list_family_info);
			familyAvatar = itemView.findViewById(R.id.family_list_family_avatar);
			familyBadge = itemView.findViewById(R.id.family_list_family_badge);
			familyNick = itemView.findViewById(R.id.family_list_family_nick);
			familyMemberSize = itemView.findViewById(R.id.family_list_family_members_size);
			familyRoleImg = itemView.findViewById(R.id.family_list_family_members_role_img);
		}
		
		public void onBind(int postion){
			family = familyList.get(postion);
			familyInfo.setOnClickListener(this);
			GlideAttach.loadRoundTransForm(mContext, familyAvatar, family.getAvatar(), R.mipmap.img_user_default_avatar, 3);
			// The avatar gets a listener only outside badge mode; in badge mode this adapter never
			// sets one.
			if(!isBadge){
				familyAvatar.setOnClickListener(this);
				familyBadge.setVisibility(View.GONE);
			}else {
				familyBadge.setVisibility(View.VISIBLE);
			}
			// pinned families show a marker next to the name
			if(!isBadge && family.getFamilyOrder() != null && family.getFamilyOrder() != 0){
				// setBounds is required because setCompoundDrawables, unlike
				// setCompoundDrawablesWithIntrinsicBounds, draws with the drawable's own bounds.
				Drawable drawable = mContext.getResources().getDrawable(R.mipmap.img_family_list_family_top);
				drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				familyNick.setCompoundDrawables(null,null,drawable,null);
				familyNick.setCompoundDrawablePadding(DisplayUtils.dp2px(8));
			}else {
				// Cleared explicitly because holders are recycled and could otherwise keep the
				// marker from an earlier row.
				familyNick.setCompoundDrawables(null,null,null,null);
				familyNick.setCompoundDrawablePadding(0);
			}
			// A non-empty remark is shown instead of the nick.
			familyNick.setText(TextUtils.isEmpty(family.getRemark()) ? family.getBabyNick() : family.getRemark());
			// Roles 1 and 2 pick the guardian and administrator images; any other role hides the
			// image.
			if(family.getRole() == 1){
				familyRoleImg.setVisibility(View.VISIBLE);
				familyRoleImg.setImageResource(R.mipmap.img_guardian);
			}else if(family.getRole() == 2){
				familyRoleImg.setVisibility(View.VISIBLE);
				familyRoleImg.setImageResource(R.mipmap.img_administrator);
			}else {
				familyRoleImg.setVisibility(View.GONE);
			}
			// The current family's name gets the highlight color and every other row gets a fixed
			// dark gray. The color is set on every bind so recycled rows do not keep a stale one.
			if (family.get_id() == UserInfoUtils.getCurrentFamilyId()) {
				familyNick.setTextColor(mContext.getResources().getColor(R.color.default_home_share_color));
			} else {
				familyNick.setTextColor(Color.parseColor("#333333"));
			}
			familyMemberSize.setText(mContext.getString(R.string.main_page_family_member_size, family.getFollow()));
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.family_list_family_info:
					if(isBadge) {
						// The plan time is read before the family's new-plan mark is removed
						// further down this branch.
						final long newPlanTime = BadgeUtils.getFamilyHaveNewPlanTime(family.get_id());
						PlanActivity.startPlanActivity(mContext, family.get_id(), family.getBirthDay(), newPlanTime, family.getRole(), family.getClosePubTask(), family.getBabyNick(), UserInfoUtils.getUserInfo().getNickname(), 0);
						BadgeUtils.removeNewPlanFamily(family.get_id());
						UmengUtils.onEvent("family_list_plan_notify_plan");
						// Drops the row at once. The list is the one the activity passed in, so
						// the tab count reflects the removal the next time the tabs are rebuilt.
						familyList.remove(family);
						notifyDataSetChanged();
					}else {
						// Makes the tapped family current, then returns to MainActivity with the
						// selected flag set to true.
						UserInfoUtils.setCurrentFamilyId(family.get_id());
						MainActivity.startMainActivity(mContext,true,false);
					}
					break;
				case R.id.family_list_family_avatar:
					FamilyActivity.startFamilyActivity(mContext, family.get_id(), family.getIsFollow());
					UmengUtils.onEvent("family_list_family_info");
					break;
			}
		}
	}
}
