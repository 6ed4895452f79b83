/*
 * Builds the discovery tab: a title bar with no back button and four entries that open recommended
 * families, parenting experience, the news feed and family record categories. Clicks also log
 * analytics events. A news-feed row with an avatar is shown at creation when BadgeUtils reports a
 * news-feed badge, using the avatar saved in shared preferences. Event-bus messages later show or
 * hide that row while the fragment is registered.
 */
package com.galvotra.daiwa.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpActivity;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.recommend.RecommendFamilyActivity;
import com.galvotra.daiwa.familyRecord.FamilyRecordClassifyActivity;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.newsFeed.NewsFeedActivity;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.storage.sp.SPUtils;

import org.greenrobot.eventbus.Subscribe;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The news-feed badge row, shown by showNewFirstTime and hidden by dismissFirstTime.
     */
    private View newFirstTime;

    private ImageView newFirstTimeAvatar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy.
        EventBusUtils.register(this);
        // rootView is inherited from BaseFragment, and onViewCreated looks up the badge views
        // through it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_find, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.id_title);
        title.setText(R.string.main_find);
        // INVISIBLE, unlike GONE, keeps the back button's space in the title bar.
        view.findViewById(R.id.id_return).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.parental_experience).setOnClickListener(this);
        view.findViewById(R.id.recommend_family).setOnClickListener(this);
        view.findViewById(R.id.first_time).setOnClickListener(this);
        view.findViewById(R.id.family_record_classify).setOnClickListener(this);
        newFirstTime = rootView.findViewById(R.id.new_first_time);
        newFirstTimeAvatar = (ImageView) rootView.findViewById(R.id.new_first_time_avatar);
        if (BadgeUtils.isHaveBadgeNewsFeed()) {
            // Shows the row with the avatar stored under new_news_feed_avatar, since no event has
            // supplied one yet.
            showNewFirstTime(SPUtils.getSharedPreferences().getString("new_news_feed_avatar", ""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(final EventBusMessage message) {
        // Key 8 carries a userAvatar string and shows the row. Key 35 hides the row. All other
        // keys are ignored.
        switch (message.getKey()) {
            case 8:
                // The message parameter is final so that this Runnable can read it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String userAvatar = (String) message.get("userAvatar");
                        showNewFirstTime(userAvatar);
                    }
                });
                break;
            case 35:
                dismissFirstTime();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_family:
                RecommendFamilyActivity.startRecommendFamilyActivity(getActivity(), null, "");
                UmengUtils.onEvent("find_recommend");
                break;
            case R.id.parental_experience:
                Intent experienceIntent = new Intent(getActivity(), ParentingExpActivity.class);
                startActivity(experienceIntent);
                UmengUtils.onEvent("find_experience");
                break;
            case R.id.first_time:
                // Requires a family and current family info. Without them nothing opens, but
                // find_news_feed is still logged.
                if (FamilyUtils.isHaveFamily(getActivity()) && UserInfoUtils.getCurrentFamilyInfo() != null) {
                    // A non-empty relation remark takes precedence. For example, remark "Mimi" is
                    // passed as is, while an empty remark falls back to the baby's nickname.
                    String babyNick = TextUtils.isEmpty(UserInfoUtils.getCurrentFamilyInfo().getRelation().getRemark())
                            ? UserInfoUtils.getCurrentFamilyInfo().getBaby().getBabyNick() : UserInfoUtils.getCurrentFamilyInfo().getRelation().getRemark();
                    NewsFeedActivity.startNewsFeedActivity(getActivity(), UserInfoUtils.getCurrentFamilyId(), UserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar(), babyNick,
                            UserInfoUtils.getCurrentFamilyInfo().getRelation().getRole(), UserInfoUtils.getCurrentFamilyInfo().getBaby().getClosePubFirst(), false, 0, true);
                }
                UmengUtils.onEvent("find_news_feed");
                break;
            case R.id.family_record_classify:
                if (FamilyUtils.isHaveFamily(getActivity()) && UserInfoUtils.getCurrentFamilyInfo() != null) {
                    // Roles for which RoleUtils.isTwoAuth is true get a no_power toast. The method
                    // then returns before find_record is logged.
                    if (RoleUtils.isTwoAuth(UserInfoUtils.getCurrentFamilyInfo().getRelation().getRole())) {
                        PromptUtils.showBungeeToast(R.string.no_power, 5000);
                        return;
                    }
                    Intent classifyIntent = new Intent(getActivity(), FamilyRecordClassifyActivity.class);
                    startActivity(classifyIntent);
                }
                UmengUtils.onEvent("find_record");
                break;
        }
    }

    private void showNewFirstTime(String userAvatar) {
        newFirstTime.setVisibility(View.VISIBLE);
        // Loads the avatar as a circle, with img_user_default_avatar as the default image.
        GlideAttach.loadCircleTransForm(getContext(), newFirstTimeAvatar, userAvatar, R.mipmap.img_user_default_avatar);
    }

    private void dismissFirstTime() {
        // GONE removes the row from layout, so it takes no space until it is shown again.
        newFirstTime.setVisibility(View.GONE);
    }
}
