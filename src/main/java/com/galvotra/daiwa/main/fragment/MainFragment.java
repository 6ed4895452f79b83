/*
 * Drives the home screen of the current family: it binds the header, toolbar and shortcut buttons,
 * hands the scrolling page content to a MainPageContentManager, and turns clicks into activity
 * starts. The family shown is held in familyInfo, which is set only by the EventBus message with
 * key 5 and cleared by keys 146 and 99; refreshFamilyBasicInfo redraws the header from it, and
 * most click handlers read it. Dragging the app bar fades the header, tints the toolbar icons and
 * switches the search box style, with searchBlue keeping that restyling to actual changes. Events
 * are received from onCreateView until onDestroy, and the isNeedRefrensh flag, several event keys
 * and pull-to-refresh all lead to contentManager.getMainPageContent. The "main_family_from"
 * preference links onActivityResult to the handler for key 149.
 */
package com.galvotra.daiwa.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.family.info.CreateFamilyActivity;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.family.invite.InputInviteCodeActivity;
import com.galvotra.daiwa.family.invite.InviteMemberActivity;
import com.galvotra.daiwa.family.invite.InviteMemberSelectRoleActivity;
import com.galvotra.daiwa.family.member.FamilyMembersActivity;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.main.MainMenuDialog;
import com.galvotra.daiwa.main.MainPageContentManager;
import com.galvotra.daiwa.main.activity.SearchFamilyActivity;
import com.galvotra.daiwa.newsFeed.NewsFeedActivity;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeActivity;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeSelectTypeDialog;
import com.galvotra.daiwa.plan.PlanActivity;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.videoSelector.MediaInfo;
import com.galvotra.daiwa.zxing.android.CaptureActivity;
import com.galvotra.filepickerlib.filepicker.web.tencentx5.X5WebViewActivity;
import com.galvotra.lite.view.LiteListActivity;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The fragment is its own listener for clicks, app-bar offsets, pull-to-refresh and badge drags,
 * so each callback below is wired in onViewCreated by passing this.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, Badge.OnDragStateChangedListener {
    private static final String LOG_TAG = "MainFragment";
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    private ImageView familyListImg;
    private TextView familyListText;
    private View familyListBadge;
    private View familyBasicInfoView;
    private ImageView familyAvatar;
    private TextView familyNick;
    private TextView familyAge;
    private ImageView titleBackground;

    private TextView search;
    private ImageView moreMenu;

    private MainMenuDialog mainMenuDialog;

    private View noFamilyView;
    private Button inviteFriend;

    private LinearLayout familyMembers;

    /**
     * Same value as Activity.RESULT_OK; onActivityResult compares resultCode against it.
     */
    private static final int RESULT_OK = -1;

    /**
     * Set by event keys 340 and 341 and cleared by key 5; while set, every onResume reloads the
     * page content, so that reload waits until the fragment comes back to the front.
     */
    private boolean isNeedRefrensh;

    private View familyAccess;

    private TextView familyAlbum;
    private ImageView news_feed_title_release;

    /**
     * Badge dot for the album button; it is created once and attached to familyAlbum only when a
     * dot must be shown.
     */
    private QBadgeView familyAlbumBadgeView;

    /**
     * Family currently shown, or null for the no-family header. It changes only in the event
     * handler, and refreshFamilyBasicInfo must run after each change to keep the header in step.
     */
    private FamilyInfoResult.Data familyInfo;
    /** Which style the search box has (true: the blue one of the expanded bar); null before the first. */
    private Boolean searchBlue;

    private SwipeRefreshLayout refreshLayout;

    private View toolbarBackground;

    /**
     * Owns the scrolling content below the header and the refresh spinner; every reload path in
     * this class goes through its getMainPageContent.
     */
    private MainPageContentManager contentManager;

    /**
     * Created on the first release click and reused afterwards, with its family id, avatar and
     * nick overwritten on each later click.
     */
    private ReleaseFirstTimeSelectTypeDialog releaseFirstTimeSelectTypeDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unRegister in onDestroy, so messages keep arriving
        // while the fragment is hidden or stopped, not only while it is on screen.
        EventBusUtils.register(this);
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.main_swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.default_home_share_color);

        news_feed_title_release = view.findViewById(R.id.news_feed_title_release);
        news_feed_title_release.setOnClickListener(this);

        coordinatorLayout = view.findViewById(R.id.main_coordinator_layout);
        appBarLayout = view.findViewById(R.id.main_app_bar);
        appBarLayout.addOnOffsetChangedListener(this);
        toolbarBackground = view.findViewById(R.id.main_title_bg);

        toolbar = view.findViewById(R.id.main_title_bar);
        toolbar.setOnClickListener(this);

        familyListImg = view.findViewById(R.id.main_family_list_img);
        familyListText = view.findViewById(R.id.main_family_list_text);
        familyListBadge = view.findViewById(R.id.main_family_list_badge);
        view.findViewById(R.id.main_family_list).setOnClickListener(this);

        titleBackground = view.findViewById(R.id.family_title_background);

        familyBasicInfoView = view.findViewById(R.id.main_family_info);
        familyAvatar = view.findViewById(R.id.main_family_avatar);
        familyAvatar.setOnClickListener(this);
        familyNick = view.findViewById(R.id.main_family_nick);
        familyAge = view.findViewById(R.id.main_family_age);

        noFamilyView = view.findViewById(R.id.main_no_family_view);
        view.findViewById(R.id.main_no_family_create_family).setOnClickListener(this);

        familyAccess = view.findViewById(R.id.main_family_access);

        inviteFriend = view.findViewById(R.id.main_invite);
        inviteFriend.setOnClickListener(this);
        search = view.findViewById(R.id.main_search_family);
        search.setOnClickListener(this);
        moreMenu = view.findViewById(R.id.main_more_menu);
        moreMenu.setOnClickListener(this);

        familyMembers = view.findViewById(R.id.main_family_members);
        familyAlbum = view.findViewById(R.id.main_family_album);
        familyAlbum.setOnClickListener(this);
        view.findViewById(R.id.main_family_plan).setOnClickListener(this);
        view.findViewById(R.id.main_family_lite).setOnClickListener(this);
        view.findViewById(R.id.main_family_members).setOnClickListener(this);

        familyAlbumBadgeView = new QBadgeView(getActivity());
        familyAlbumBadgeView.setShowShadow(false);
        familyAlbumBadgeView.setOnDragStateChangedListener(this);

        // The content load starts at once; the header itself is filled only when a message with
        // key 5 delivers familyInfo.
        contentManager = new MainPageContentManager((ViewGroup) view.findViewById(R.id.main_fragment_content), refreshLayout);
        contentManager.getMainPageContent();

        // Shows the family-list dot if BadgeUtils reports a new plan; clicking the family list
        // hides it again and key 7 shows it.
        if (BadgeUtils.isMainHaveNewPlan())
            familyListBadge.setVisibility(View.VISIBLE);
        else
            familyListBadge.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The content scrolls only between onStart and onStop; onHiddenChanged applies the same
        // switch when the fragment is hidden or shown inside its activity.
        contentManager.toggleScrollContent(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        contentManager.toggleScrollContent(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentManager.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true stops the content scrolling, false restarts it, matching onStop and onStart.
        if (hidden) {
            contentManager.toggleScrollContent(false);
        } else contentManager.toggleScrollContent(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 2344 that ended with RESULT_OK is handled; any other
        // result is ignored.
        if (requestCode == 2344 && resultCode == RESULT_OK) {
            MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("mediaInfo");
            if (mediaInfo != null) {
                // Marks that this release flow began on the home screen; the handler for key 149
                // reads and clears the flag to open the news feed once.
                SPUtils.getEditor().putBoolean("main_family_from", true).apply();

                // duration / 1000 turns 15500 into 15 for an integer field, and the file size is
                // converted from bytes to whole KB, so a 2,560,000-byte file gives 2500.
                FirstResult.Video video = new FirstResult.Video(mediaInfo.filePath, mediaInfo.thumbnailPath,
                        mediaInfo.thumbnailUri, mediaInfo.id, mediaInfo.type, mediaInfo.duration / 1000,
                        mediaInfo.width, mediaInfo.height, (int) (new File(mediaInfo.filePath).length() / 1024), "");
                // The release screen gets the shown family's id, avatar, nick and role, so
                // familyInfo must still be the family the video was picked for.
                ReleaseFirstTimeActivity.startReleaseFirstTimeActivity(getActivity(), familyInfo.getBaby().get_id(),
                        familyInfo.getBaby().getAvatar(), familyInfo.getBaby().getBabyNick(), video, true, true, familyInfo.getBaby().getRole());
            } else XLog.e(LOG_TAG, "mediaInfo 为空！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_family_avatar:
                FamilyActivity.startFamilyActivity(getActivity(), UserInfoUtils.getCurrentFamilyId(), 1);
                UmengUtils.onEvent("home_family_info");
                break;
            case R.id.main_more_menu:
                // Built once and reused; it receives this fragment, and the main_menu_* cases
                // further down in this same onClick handle its items.
                if (mainMenuDialog == null)
                    mainMenuDialog = new MainMenuDialog(getActivity(), this);
                mainMenuDialog.show();
                break;
            case R.id.main_invite:
                // Invite needs both the family and the user's relation to it; without them the tap
                // does nothing and no event is logged.
                if (familyInfo != null && familyInfo.getRelation() != null) {
                    // When invite equals 1 the member-invite screen opens with the family code
                    // directly; any other value goes through role selection first, with the
                    // parents count passed as 0 when the list is null.
                    if (familyInfo.getBaby().getInvite() == 1) {
                        InviteMemberActivity.startInviteMemberActivity(getActivity(), familyInfo.getBaby().get_id(), familyInfo.getBaby().getCode(),
                                familyInfo.getBaby().getBabyNick(), familyInfo.getRelation().getNickname(), true, familyInfo.getBaby().getInvite(), familyInfo.getRelation().getRole(), "");
                    } else
                        InviteMemberSelectRoleActivity.startInviteMemberSelectRoleActivity(getActivity(), familyInfo.getBaby().get_id(), familyInfo.getBaby().getBabyNick(),
                                familyInfo.getRelation().getNickname(), familyInfo.getBaby().getParents() == null ? 0 : familyInfo.getBaby().getParents().size(), familyInfo.getRelation().getRole(), familyInfo.getBaby().getCode(), familyInfo.getBaby().getInvite());
                    UmengUtils.onEvent("home_invite");
                }
                break;
            case R.id.main_family_album:
                if (familyInfo != null && familyInfo.getRelation() != null) {
                    // Opens the family's news feed with the user's role and the close-publish
                    // setting, which that screen uses together.
                    NewsFeedActivity.startNewsFeedActivity(getActivity(), familyInfo.getBaby().get_id(), familyInfo.getBaby().getAvatar(),
                            familyInfo.getBaby().getBabyNick(), familyInfo.getRelation().getRole(), familyInfo.getBaby().getClosePubFirst(), true, 0, true);
                    UmengUtils.onEvent("home_family_record");
                }
                break;
            case R.id.main_family_members:
                if (familyInfo != null && familyInfo.getRelation() != null) {
                    // Passes the nick from FamilyInfoUtils, the user's role and nickname, the
                    // invite setting, the parents count (0 for a null list), the code and the
                    // follow count.
                    FamilyMembersActivity.startFamilyMembersActivity(getActivity(), familyInfo.getBaby().get_id(), FamilyInfoUtils.getFamilyNick(familyInfo),
                            familyInfo.getRelation().getNickname(), familyInfo.getRelation().getRole(), familyInfo.getBaby().getInvite(), familyInfo.getBaby().getParents() == null ? 0 : familyInfo.getBaby().getParents().size(),
                            familyInfo.getBaby().getCode(), familyInfo.getBaby().getFollow());
                    UmengUtils.onEvent("home_family_members");
                }
                break;
            case R.id.main_family_plan:
                if (familyInfo != null) {
                    // The plan screen is opened at the start of today, taken from TimeStampUtils,
                    // along with the family birthday.
                    PlanActivity.startPlanActivity(getActivity(), familyInfo.getBaby().get_id(), familyInfo.getBaby().getBirthDay(), TimeStampUtils.getTimeStampTodayBegin(),
                            familyInfo.getRelation().getRole(), familyInfo.getBaby().getClosePubTask(), FamilyInfoUtils.getFamilyNick(familyInfo),
                            familyInfo.getRelation().getNickname(), 0);

                    UmengUtils.onEvent("home_family_plan");
                }
                break;
            case R.id.main_family_lite:
                // A live family opens the list screen directly; otherwise a web page for applying
                // is shown in X5WebViewActivity with a localized title.
                if (familyInfo.isLive())
                    LiteListActivity.startActivityToLiteList(getActivity());
                else {
                    Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                    intent.putExtra("mTitle", getResources().getString(R.string.share_lite_family));
                    intent.putExtra("mUrl", "http://m.familyapp.example/live/apply");
                    startActivity(intent);
                }
                break;
            case R.id.main_no_family_create_family:
                getActivity().startActivity(new Intent(getActivity(), CreateFamilyActivity.class));
                break;
            case R.id.main_family_list:
                // Passes 1 when no new plan is flagged and 0 when one is, so with a pending plan
                // the list opens with 0; the dot is then hidden because the user has now seen the
                // list.
                FamilyListActivity.startFamilyListActivity(getActivity(), !BadgeUtils.isMainHaveNewPlan() ? 1 : 0);
                familyListBadge.setVisibility(View.GONE);
                UmengUtils.onEvent("home_family_list");
                break;
            case R.id.main_menu_scan_qr:
                // The scanner starts only after CAMERA is granted; on denial a long toast is shown
                // and nothing else happens.
                AndPermission.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                CaptureActivity.startCaptureActivity(getActivity(), 0);
                                UmengUtils.onEvent("home_scan_qr");
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(getActivity(), "没有权限无法扫描", Toast.LENGTH_LONG).show();
                            }
                        })
                        .start();
                break;
            case R.id.main_menu_input_invite_code:
                getActivity().startActivity(new Intent(getActivity(), InputInviteCodeActivity.class));
                UmengUtils.onEvent("home_input_invite_code");
                break;
            case R.id.main_menu_create_home:
                getActivity().startActivity(new Intent(getActivity(), CreateFamilyActivity.class));
                UmengUtils.onEvent("home_create_home");
                break;
            case R.id.main_search_family:
                startActivity(new Intent(getActivity(), SearchFamilyActivity.class));
                UmengUtils.onEvent("home_search_family");
                break;
            case R.id.main_title_bar:
                // A tap on the toolbar goes to scrollToTop.
                scrollToTop();
                break;
            case R.id.news_feed_title_release:
                // Only users whose role allows publishing, given the close-publish setting, get
                // the dialog; the analytics event below is logged whether or not it opens.
                if (RoleUtils.isHaveReleaseNewsFeedAuth(familyInfo.getRelation().getRole(), familyInfo.getBaby().getClosePubFirst())) {
                    if (releaseFirstTimeSelectTypeDialog == null) {
                        // The first click builds the dialog with the family's id, avatar, nick and
                        // role; later clicks only update id, avatar and nick on the same instance.
                        releaseFirstTimeSelectTypeDialog = new ReleaseFirstTimeSelectTypeDialog(getActivity(), familyInfo.getBaby().get_id(), familyInfo.getBaby().getAvatar(),
                                familyInfo.getBaby().getBabyNick(), true, familyInfo.getBaby().getRole());
                    } else {
                        releaseFirstTimeSelectTypeDialog.setFamilyId(familyInfo.getBaby().get_id());
                        releaseFirstTimeSelectTypeDialog.setFamilyAvatar(familyInfo.getBaby().getAvatar());
                        releaseFirstTimeSelectTypeDialog.setFamilyNick(familyInfo.getBaby().getBabyNick());
                    }
                    // Both flags are set on every click, and the fragment is passed in so the
                    // dialog can report back to it.
                    releaseFirstTimeSelectTypeDialog.setFromMain(true);
                    releaseFirstTimeSelectTypeDialog.setFromFragment(true, this);
                    releaseFirstTimeSelectTypeDialog.show();
                }
                UmengUtils.onEvent("family_record_add");
                break;
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, which is why the
     * handlers for keys 7 and 8 move their view changes to the UI thread.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 5:
                // Fresh family info clears the pending-reload flag, so the reload requested by
                // keys 340 or 341 is not repeated in onResume.
                isNeedRefrensh = false;
                familyInfo = (FamilyInfoResult.Data) message.get("familyInfo");
                refreshFamilyBasicInfo();
                break;
            // Keys 75, 87 and 167 reload the content whatever family is shown; keys 53 and 128
            // reload only when their familyId equals the shown family's id.
            case 75:
            case 87:
                contentManager.getMainPageContent();
                break;
            // Keys 340 and 341 only mark the content as stale; the reload happens in the next
            // onResume.
            case 340:
                isNeedRefrensh = true;
                break;
            case 341:
                isNeedRefrensh = true;
                break;
            // Drops the shown family, tells the user, opens the family list with 1 and redraws the
            // header in its no-family form.
            case 146:
                familyInfo = null;
                PromptUtils.showToast("您已不在此家");
                FamilyListActivity.startFamilyListActivity(getActivity(), 1);
                refreshFamilyBasicInfo();
                break;
            case 53:
                long familyId = (long) message.get("familyId");
                // An event for another family, or any event while no family is shown, leaves the
                // content alone.
                if (familyInfo != null && familyId == familyInfo.getBaby().get_id())
                    contentManager.getMainPageContent();
                break;
            // Same reset as key 146, but with no toast and no family list.
            case 99:
                familyInfo = null;
                refreshFamilyBasicInfo();
                break;
            case 7:
                // Only the dot is shown here; it is hidden again when the family list is opened.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        familyListBadge.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 128:
                long needRefreshFamilyId = (long) message.get("familyId");
                if (familyInfo != null && needRefreshFamilyId == familyInfo.getBaby().get_id())
                    contentManager.getMainPageContent();
                break;
            case 126:
                familyAlbumBadgeView.hide(false);
                break;
            case 8:
                // The id is read before posting, but it is compared with familyInfo as it stands
                // when the runnable runs, so a family switch in between drops the dot.
                long newBadgeFamilyId = (long) message.get("familyId");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (familyInfo != null && newBadgeFamilyId == familyInfo.getBaby().get_id())
                            familyAlbumBadgeView.bindTarget(familyAlbum).setBadgeNumber(-1);
                    }
                });
                break;
            case 47:
                long id = (long) message.get("familyId");
                boolean isJoin = (boolean) message.get("isJoin");
                // A join is adopted as the current family only when none is set: with current id 0
                // and isJoin true, id becomes current and the content reloads; any other
                // combination is ignored.
                if (UserInfoUtils.getCurrentFamilyId() == 0 && isJoin) {
                    UserInfoUtils.setCurrentFamilyId(id);
                    contentManager.getMainPageContent();
                }
                break;
            case 36:
                long currentFamilyId = (long) message.get("familyId");
                // Adjusts the held follow count in place by one, without a reload, and only for
                // the shown family.
                if (familyInfo != null && currentFamilyId == familyInfo.getBaby().get_id())
                    familyInfo.getBaby().setFollow(familyInfo.getBaby().getFollow() - 1);
                break;
            case 149:
                if (familyInfo != null) {
                    // The flag set in onActivityResult is cleared before the feed opens, so a
                    // second key-149 message does not open it again.
                    if (SPUtils.getSharedPreferences().getBoolean("main_family_from", false)) {
                        SPUtils.getEditor().putBoolean("main_family_from", false).apply();
                        NewsFeedActivity.startNewsFeedActivity(getActivity(), familyInfo.getBaby().get_id(), familyInfo.getBaby().getAvatar(),
                                familyInfo.getBaby().getBabyNick(), familyInfo.getRelation().getRole(), familyInfo.getBaby().getClosePubFirst(), true, 0, true);
                        UmengUtils.onEvent("home_family_record");
                    }
                }
                break;
            case 167:
                contentManager.getMainPageContent();
                break;
        }
    }


    /**
     * Redraws the header from familyInfo: with a family it shows the info block, shortcuts and
     * badges and tints the title white; without one it shows the no-family view and fixes the
     * toolbar to dark text and the grey search style.
     */
    private void refreshFamilyBasicInfo() {
        if (familyInfo != null) {
            news_feed_title_release.setVisibility(View.VISIBLE);
            // The release button stays in the layout but is made INVISIBLE when publishing is
            // closed and the user has no relation or is not admin; the space it takes is kept.
            if (familyInfo.getBaby().getClosePubFirst() && (familyInfo.getRelation() == null || !RoleUtils.isAdmin(familyInfo.getRelation().getRole())))
                news_feed_title_release.setVisibility(View.INVISIBLE);
            familyAccess.setVisibility(View.VISIBLE);
            // White suits the expanded header; onOffsetChanged changes the tint as soon as the bar
            // moves.
            setTitleViewColor(Color.WHITE);
            familyBasicInfoView.setVisibility(View.VISIBLE);
            noFamilyView.setVisibility(View.GONE);
            GlideAttach.loadRoundTransForm(getActivity(), familyAvatar, familyInfo.getBaby().getAvatar(), R.mipmap.img_user_default_avatar, 3);
            // A non-empty remark from the user's relation is shown in place of the family nick.
            if (familyInfo.getRelation() != null && !TextUtils.isEmpty(familyInfo.getRelation().getRemark()))
                familyNick.setText(familyInfo.getRelation().getRemark());
            else
                familyNick.setText(familyInfo.getBaby().getBabyNick());
            // The age text is computed from the birthday and the current time, so it is only
            // refreshed when this method runs.
            familyAge.setText(getString(R.string.family_age, FamilyInfoUtils.getFamilyAgeString(familyInfo.getBaby().getBirthDay(), System.currentTimeMillis())));

            FamilyInfoUtils.loadBackground(getActivity(), titleBackground, null, R.mipmap.img_main_title_bg);

            // Invite is shown only with a relation whose role fails isTwoAuth and that is admin or
            // belongs to a family with invite equal to 1; every other case hides it.
            if (familyInfo.getRelation() != null && !RoleUtils.isTwoAuth(familyInfo.getRelation().getRole())) {
                if (RoleUtils.isAdmin(familyInfo.getRelation().getRole()) || familyInfo.getBaby().getInvite() == 1)
                    inviteFriend.setVisibility(View.VISIBLE);
                else
                    inviteFriend.setVisibility(View.GONE);
            } else inviteFriend.setVisibility(View.GONE);

            // Setting -1 as the badge number makes QBadgeView draw a plain dot; the dot is shown
            // when BadgeUtils has a stored album badge for this family id.
            if (BadgeUtils.isHaveBadgeFamilyAlbum(familyInfo.getBaby().get_id())) {
                familyAlbumBadgeView.bindTarget(familyAlbum).setBadgeNumber(-1);
            } else familyAlbumBadgeView.hide(false);
        } else {
            news_feed_title_release.setVisibility(View.GONE);
            familyAccess.setVisibility(View.GONE);
            noFamilyView.setVisibility(View.VISIBLE);
            inviteFriend.setVisibility(View.GONE);
            familyBasicInfoView.setVisibility(View.GONE);
            // In the no-family state onOffsetChanged returns before touching the search box, so
            // its style is fixed here and searchBlue records it as grey; the first expanded offset
            // after a family loads then switches it to blue.
            setTitleViewColor(Color.parseColor("#333333"));
            searchBlue = false;
            search.setBackground(getResources().getDrawable(R.drawable.mian_search_gra_bg));
            Drawable drawable = getResources().getDrawable(R.mipmap.main_search_black);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            search.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Returns the header view currently visible, which onOffsetChanged fades as the bar collapses.
     */
    public View getTitleView() {
        return familyInfo == null ? noFamilyView : familyBasicInfoView;
    }

    private void scrollToTop() {
        UserUtils.isOpenSpeedyTop();
    }

    /**
     * Tints the family-list label and icon, the search text, the release button and the menu icon
     * with one color.
     */
    public void setTitleViewColor(int appBarColor) {
        familyListText.setTextColor(appBarColor);
        familyListImg.setColorFilter(appBarColor);
        search.setTextColor(appBarColor);
        news_feed_title_release.setColorFilter(appBarColor);
        moreMenu.setColorFilter(appBarColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while isNeedRefrensh is set; a message with key 5 clears it.
        if (isNeedRefrensh)
            contentManager.getMainPageContent();
    }

    /**
     * Public entry so the hosting screen can request the same reload used by pull-to-refresh.
     */
    public void refreshContent() {
        contentManager.getMainPageContent();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Fade distance is the header height (130 dp without a family, 144 with one) minus the
        // status bar and a 25 dp title strip; at density 3 with a 75 px status bar, 432 - (75 +
        // 75) = 282 px, so an offset of -141 gives alpha 1 - 141/282 = 0.5.
        float statusHeight = getResources().getDimension(R.dimen.status_top);
        float min_title_bar_height = DisplayUtils.dp2px(25);
        float anchor = DisplayUtils.dp2px(familyInfo == null ? 130 : 144) -
                (statusHeight + min_title_bar_height);
        float postition = -offset;
        float alpha = 1 - (postition / anchor);

        getTitleView().setAlpha(alpha);
        // With a family the toolbar background fades in as the header fades out, and the title
        // tint passes alpha with grey and white to BitmapUtils.getColor so it follows the
        // collapse.
        if (familyInfo != null) {   //在家里面，背景逐渐显示
            toolbarBackground.setAlpha(1 - alpha);
            setTitleViewColor(BitmapUtils.getColor(alpha, Color.parseColor("#737373"), Color.WHITE));
        } else toolbarBackground.setAlpha(1);   //标题栏背景显示

        // The offset is 0 when the bar is fully expanded and negative while collapsing, so
        // pull-to-refresh is enabled only at full expansion, where a downward swipe cannot be
        // meant for the bar.
        if (offset >= 0) {
            refreshLayout.setEnabled(true);
            if (familyInfo == null)
                return;
            // The text color is set on every expanded call, because setTitleViewColor above has
            // just tinted the search text.
            search.setTextColor(Color.parseColor("#00BEBE"));
            // Restyled only on a change: the calls below ask for a layout, and each layout of the
            // app bar calls this again.
            if (Boolean.TRUE.equals(searchBlue))
                return;
            searchBlue = true;
            Drawable drawable = getResources().getDrawable(R.mipmap.nav_input_search_blue);
            search.setBackground(getResources().getDrawable(R.drawable.main_search_edit_bg));
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            search.setCompoundDrawables(drawable, null, null, null);
        } else {
            refreshLayout.setEnabled(false);
            // While collapsed, the grey style is applied only if a family is shown and the blue
            // one is currently set, so the restyle happens once per transition.
            if (familyInfo == null || Boolean.FALSE.equals(searchBlue))
                return;
            searchBlue = false;
            search.setBackground(getResources().getDrawable(R.drawable.mian_search_gra_bg));
            Drawable drawable = getResources().getDrawable(R.mipmap.main_search_black);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            search.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the content; the spinner belongs to contentManager, which was
        // given refreshLayout.
        contentManager.getMainPageContent();
    }

    @Override
    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
        // Only a drag that ends in STATE_SUCCEED on the album badge counts; other badges and other
        // drag states are ignored.
        if (dragState == Badge.OnDragStateChangedListener.STATE_SUCCEED) {
            if (badge == familyAlbumBadgeView) {
                // Removes the stored album badge for the current family id, so the next header
                // redraw no longer shows the dot.
                BadgeUtils.removeBadgeFamilyAlbum(UserInfoUtils.getCurrentFamilyId());
            }
        }
    }
}
