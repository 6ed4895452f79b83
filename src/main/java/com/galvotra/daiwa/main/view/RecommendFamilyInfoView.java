/*
 * Shows one recommended family as a card with avatar, nickname, follower count and a join button.
 * Child views are found in onFinishInflate, so the view must be inflated from a layout that holds
 * those ids. setBabyResult binds the data or hides the card when the data is null. Tapping the
 * card or the avatar opens the family screen. The join button sends a follow request, and on
 * success it either opens the family list or posts event 47, which RecommendFamilyViewPager
 * answers by calling setJoin on every card for that family.
 */
package com.galvotra.daiwa.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.JsonUtils;

import org.json.JSONObject;

public class RecommendFamilyInfoView extends LinearLayout implements View.OnClickListener {

    private ImageView familyAvatar;
    private TextView familyNick;
    private TextView familyFollowNumber;
    private Button join;
    private BabyResult babyResult;

    public RecommendFamilyInfoView(Context context) {
        this(context, null);
    }

    public RecommendFamilyInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendFamilyInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        familyAvatar = (ImageView) findViewById(R.id.main_page_recommend_family_avatar);
        familyAvatar.setOnClickListener(this);
        familyNick = (TextView) findViewById(R.id.main_page_recommend_family_nick);
        familyFollowNumber = (TextView) findViewById(R.id.main_page_recommend_family_follow_number);
        join = (Button) findViewById(R.id.main_page_recommend_family_join);
        join.setOnClickListener(this);
        // The card itself is also a click target, told apart from its children in onClick by
        // comparing against this.
        setOnClickListener(this);
    }

    public void setBabyResult(BabyResult babyResult) {
        this.babyResult = babyResult;
        if (babyResult == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so a page with fewer than
            // three families keeps its layout.
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            GlideAttach.loadCircleTransForm(getContext(), this.familyAvatar, babyResult.getAvatar());
            familyNick.setText(babyResult.getBabyNick());
            familyFollowNumber.setText(getContext().getString(R.string.main_page_family_member_size, babyResult.getFollow()));
            // An isFollow value of 1 marks the family as joined, and the button is disabled so the
            // request cannot be sent again.
            if (babyResult.getIsFollow() == 1) {
                join.setText(R.string.already_join);
                join.setEnabled(false);
            } else {
                join.setText(R.string.free_join);
                join.setEnabled(true);
            }
        }
    }

    /**
     * Cards without data report 0, which the pager's event matching compares against family ids.
     */
    public long getFamilyId() {
        if (babyResult != null) {
            return babyResult.get_id();
        }
        return 0;
    }

    /**
     * Needs babyResult to be set. It moves the stored follower count by one each call, for example
     * 10 becomes 11 on join and goes back to 10 on leave.
     */
    public void setJoin(boolean isJoin) {
        babyResult.setIsFollow(isJoin ? 1 : 0);
        babyResult.setFollow(babyResult.getFollow() + (isJoin ? 1 : -1));
        join.setText(isJoin ? R.string.already_join : R.string.free_join);
        join.setEnabled(!isJoin);
    }

    @Override
    public void onClick(View v) {
        // A click on the card body opens the family screen without sending an analytics event. The
        // avatar path below also sends one.
        if (v.equals(this)) {
            FamilyActivity.startFamilyActivity(getContext(), babyResult.get_id(), babyResult.getIsFollow());
        } else {
            int id = v.getId();
            if (id == R.id.main_page_recommend_family_avatar) {
                FamilyActivity.startFamilyActivity(getContext(), babyResult.get_id(), babyResult.getIsFollow());
                UmengUtils.onEvent("home_recommend_family_info");
            } else if (id == R.id.main_page_recommend_family_join) {
                UmengUtils.onEvent("home_recommend_join");
                RelationApi.onKeyFollow(UserInfoUtils.getAccessToken(), babyResult.get_id())
                        .enqueue(new RequestCallback<FamilyInfoResult>() {
                            @Override
                            public void onRequestSucceed(FamilyInfoResult result) {
                                // The follower count is not changed here. When event 47 is posted,
                                // the pager's setJoin call on every matching card, this one
                                // included, adds one to it.
                                babyResult.setIsFollow(1);
                                join.setText(R.string.already_join);
                                join.setEnabled(false);
                                // A current family id of 0 leads to the family list screen instead
                                // of the join event.
                                if (UserInfoUtils.getCurrentFamilyId() == 0) {
                                    FamilyListActivity.startFamilyListActivity(getContext(), 1);
                                } else {
                                    EventBusUtils.build(47).put("familyId", babyResult.get_id()).put("isJoin", true).post();
                                }

                                try {
                                    // The extra payload is turned into a JSON string and parsed
                                    // again. A true inviteUser flag posts event 170 for this
                                    // family. Any failure while parsing is ignored and the toast
                                    // below still shows.
                                    String extra = JsonUtils.toJsonString(result.getExtra());
                                    JSONObject extraJson = new JSONObject(extra);
                                    if(extraJson.has("inviteUser") && extraJson.getBoolean("inviteUser"))
                                        EventBusUtils.build(170).put("familyId", babyResult.get_id()).post();
                                } catch (Exception e) {
                                }

                                PromptUtils.showToast(R.string.already_join);
                            }

                            @Override
                            public void onRequestFail(FamilyInfoResult result) {
                                // Shows the message returned by the failed request.
                                PromptUtils.showToast(result.getMsg());
                            }

                            @Override
                            public void onRequestCancel() {
                            }
                        });
            }
        }
    }
}
