/*
 * Screen listing one family's members in four fixed tabs, each a FamilyMembersListFragment given
 * its tab index, familyId and the caller's familyRole. Launch parameters arrive as Intent extras
 * written by startFamilyMembersActivity and read back in onCreate under the same keys. The
 * activity is subscribed to the event bus from onCreate to onDestroy. Messages carrying this
 * family's info update familyRole, the add-member button and every created tab list, while other
 * keys re-request the info or close the screen. Header buttons open the invite flow, member search
 * or a help page.
 */
package com.galvotra.daiwa.family.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.family.invite.InviteMemberActivity;
import com.galvotra.daiwa.family.invite.InviteMemberSelectRoleActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.view.NoScrollViewPager;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.search.SearchActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

public class FamilyMembersActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every event-bus message that names a family is compared with this id, so messages about
     * other families change nothing on this screen.
     */
    private long familyId;
    /**
     * Starts from the launch extra and is replaced from each matching family-info message; it
     * becomes 0 when that info has no relation.
     */
    private int familyRole;
    private String familyNick;
    private String familyUserNick;
    private String familyStaticCode;
    /**
     * Latest family info taken from a key 5 or 49 message, and null until one arrives.
     */
    FamilyInfoResult.Data familyInfo;
    private int page = 1;
    /**
     * Launch flag: 1 picks the direct invite screen, and it also lets the add-member button show
     * for roles that pass neither the 0 nor isTwoAuth check but fail isAdmin.
     */
    private int invite;
    private int guardianSize;
    private TabLayout newsFeedTabLayout;
    private NoScrollViewPager newsFeedViewPager;
    /**
     * Assigned by the adapter's getItem; each stays null until its page is first created, which is
     * why every use checks for null.
     */
    private FamilyMembersListFragment familyMembersListyijiFragment,familyMembersListManagerFragment,familyMembersListWaterFragment,
    familyMembersListBlackListFragment;
    private int adminSize;
    private int memberSize;

    /**
     * Writes each argument to an extra named after it; onCreate reads the same keys, so a rename
     * must change both sides together.
     */
    public static void startFamilyMembersActivity(Context context, long familyId, String familyNick,
                                                  String familyUserNick, int familyRole, int invite,
                                                  int guardianSize, String familyStaticCode,int familyNumCount) {
        Intent intent = new Intent(context, FamilyMembersActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("familyNick", familyNick);
        intent.putExtra("familyUserNick", familyUserNick);
        intent.putExtra("familyRole", familyRole);
        intent.putExtra("invite", invite);
        intent.putExtra("guardianSize", guardianSize);
        intent.putExtra("familyStaticCode", familyStaticCode);
        intent.putExtra("familyNumCount",familyNumCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_family_members);
        // Missing extras fall back to 0 for numbers and null for strings.
        familyId = getIntent().getLongExtra("familyId", 0);
        familyNick = getIntent().getStringExtra("familyNick");
        familyUserNick = getIntent().getStringExtra("familyUserNick");
        familyRole = getIntent().getIntExtra("familyRole", 0);
        invite = getIntent().getIntExtra("invite", 0);
        guardianSize = getIntent().getIntExtra("guardianSize", 0);
        familyStaticCode = getIntent().getStringExtra("familyStaticCode");

        int familyNumCount=getIntent().getIntExtra("familyNumCount",0);

        findViewById(R.id.id_return).setOnClickListener(this);
        String titleNum = "";
        // Only a positive count adds a suffix; for example, 12 turns the title into the activity
        // title followed by (12), while 0 or a missing extra leaves it unchanged.
        if(familyNumCount > 0) {
            titleNum = "(" + familyNumCount + ")";
        }
        ((TextView) findViewById(R.id.id_title)).setText(getTitle() + titleNum);


        findViewById(R.id.members_search).setOnClickListener(this);



        ((ImageView)findViewById(R.id.id_right_btn_3)).setImageResource(R.mipmap.img_member_list_hint);
        findViewById(R.id.id_right_btn_3).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_btn_3).setOnClickListener(this);


        // Requests this family's public info; the screen changes only through the messages handled
        // in onEventMainThread.
        FamilyInfoUtils.getFamilyPublicInfo(familyId);

        newsFeedTabLayout = (TabLayout) findViewById(R.id.news_feed_tab_layout);
        newsFeedViewPager = (NoScrollViewPager) findViewById(R.id.news_feed_view_pager);
        // The adapter reports four pages, and setupWithViewPager builds one tab per page, so tabs
        // 0 to 3 exist once it returns.
        newsFeedViewPager.setAdapter(new FamilyMembersListPageAdapter(getSupportFragmentManager()));
        newsFeedTabLayout.setupWithViewPager(newsFeedViewPager);
        newsFeedViewPager.setCurrentItem(0);
        // With four pages, a limit of 4 keeps all of them attached while the user switches tabs.
        newsFeedViewPager.setOffscreenPageLimit(4);

        /*前提：setupWithViewPager*/
        initTablayout();

    }
    /**
     * Gives each tab a custom_tablayout_tabitem view with a fixed label at size 15. getTabAt
     * returns null before setupWithViewPager has run, so this must follow it, and indices 3 down
     * to 0 must match the page order in getItem.
     */
    private void initTablayout(){
        /**每个Tab对应Item布局变更**/
        LayoutInflater inflater = LayoutInflater.from(this);

        TabLayout.Tab heiMDTabs = newsFeedTabLayout.getTabAt(3);

        View heiMDView = inflater.inflate(R.layout.custom_tablayout_tabitem, null);

        TextView heiMDTabText = (TextView) heiMDView.findViewById(R.id.text_name);
        heiMDTabText.setText("黑名单");
        heiMDTabText.setTextSize(15);

        heiMDTabs.setCustomView(heiMDView);

        TabLayout.Tab fuliyTabs = newsFeedTabLayout.getTabAt(2);

        View fuliyView = inflater.inflate(R.layout.custom_tablayout_tabitem, null);

        TextView fuliyTabText = (TextView) fuliyView.findViewById(R.id.text_name);
        fuliyTabText.setText("福利员");
        fuliyTabText.setTextSize(15);

        fuliyTabs.setCustomView(fuliyView);

        TabLayout.Tab guanlyTabs = newsFeedTabLayout.getTabAt(1);

        View guanlyView = inflater.inflate(R.layout.custom_tablayout_tabitem, null);

        TextView guanlyTabText = (TextView) guanlyView.findViewById(R.id.text_name);
        guanlyTabText.setText("管理");
        guanlyTabText.setTextSize(15);

        guanlyTabs.setCustomView(guanlyView);


        TabLayout.Tab yijiTabs = newsFeedTabLayout.getTabAt(0);

        View yijiView = inflater.inflate(R.layout.custom_tablayout_tabitem, null);

        TextView yijiTabText = (TextView) yijiView.findViewById(R.id.text_name);
        yijiTabText.setText("一级权限");
        yijiTabText.setTextSize(15);

        yijiTabs.setCustomView(yijiView);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity stops receiving messages.
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                this.finish();
                break;
            // Invite value 1 opens the direct invite screen, passing the baby's avatar when it is
            // known.
            case R.id.id_right_btn:
                if (invite == 1) {
                    String avatar = null;
                    // familyInfo or its baby may still be null here; the catch leaves avatar null,
                    // and the invite screen opens anyway.
                    try {
                        avatar = familyInfo.getBaby().getAvatar();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    InviteMemberActivity.startInviteMemberActivity(this, familyId,
                            familyStaticCode, familyNick, familyUserNick, true,invite,familyRole,avatar);
                } else {
                    // Any other invite value goes through role selection first and also passes
                    // guardianSize.
                    InviteMemberSelectRoleActivity.startInviteMemberSelectRoleActivity(
                            FamilyMembersActivity.this, familyId, familyNick, familyUserNick, guardianSize, familyRole, familyStaticCode,invite);
                }
                UmengUtils.onEvent("members_invite");
                break;
            case R.id.members_search:
                // Search receives the family id under the babyId key, the current role, and
                // collectionFlag family_members.
                Intent intent = new Intent(FamilyMembersActivity.this, SearchActivity.class);
                intent.putExtra("babyId",familyId);
                intent.putExtra("familyRole",familyRole);
                intent.putExtra("memberSize",memberSize);
                intent.putExtra("adminSize",adminSize);
                intent.putExtra("collectionFlag", "family_members");
                startActivity(intent);
                UmengUtils.onEvent("members_search");
                break;
            // Help button, made visible in onCreate, opens a fixed page in WebActivity.
            case R.id.id_right_btn_3:
                Intent intent4 = new Intent(this, WebActivity.class);
                intent4.putExtra("web_url", "http://m.help.example/html/quanxian.html");
                startActivity(intent4);
                UmengUtils.onEvent("family_list_help");
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getKey()) {
            // Key 37 re-requests public info only when the message's familyId equals this
            // screen's.
            case 37:
                // The cast requires the sender to have stored a Long under familyId.
                long id = (long) eventBusMessage.get("familyId");
                if(familyId == id) {
                    FamilyInfoUtils.getFamilyPublicInfo(familyId);
                }
                break;
            case 5:
            case 49:
                // Keys 5 and 49 share this path. familyInfo is stored even when it belongs to
                // another family, but the role, button and lists change only when the baby id
                // equals familyId.
                familyInfo = (FamilyInfoResult.Data) eventBusMessage.get("familyInfo");
                if(familyId == familyInfo.getBaby().get_id()) {
                    if (familyInfo.getRelation()!=null) {
                        familyRole = familyInfo.getRelation().getRole();
                    } else {
                        familyRole = 0;
                    }
                    // The first matching rule wins: role 0 or an isTwoAuth role hides the button;
                    // otherwise it shows when isAdmin(role) holds or invite is 1, and stays hidden
                    // in every remaining case.
                    if (familyRole == 0 || RoleUtils.isTwoAuth(familyRole)) {
                        findViewById(R.id.id_right_btn).setVisibility(View.GONE);
                    } else {
                        if (RoleUtils.isAdmin(familyRole) || invite == 1) {
                            // The click listener is attached here rather than in onCreate, so the
                            // id_right_btn case in onClick can only run after this branch has
                            // executed.
                            findViewById(R.id.id_right_btn).setOnClickListener(this);
                            findViewById(R.id.id_right_btn).setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_family_members_add_member);
                        } else {
                            findViewById(R.id.id_right_btn).setVisibility(View.GONE);
                        }
                    }
                    // Each created tab reloads its list, and pages never built are skipped by
                    // these null checks.
                    if (familyMembersListManagerFragment !=null) {
                        familyMembersListManagerFragment.updateList();
                    }
                    if(familyMembersListWaterFragment != null){
                        familyMembersListWaterFragment.updateList();
                    }
                    if(familyMembersListBlackListFragment != null){
                        familyMembersListBlackListFragment.updateList();
                    }
                    if(familyMembersListyijiFragment !=null){
                        familyMembersListyijiFragment.updateList();
                    }
                }
                break;
            // Key 99 closes the screen without checking any family id.
            case 99:
                this.finish();
                break;
        }
    }

    /**
     * Builds the pages on demand and stores each in its activity field, so family-info messages
     * can reach it later.
     */
    class FamilyMembersListPageAdapter extends FragmentPagerAdapter {

        public FamilyMembersListPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    familyMembersListyijiFragment = new FamilyMembersListFragment();
                    Bundle itemyiji = new Bundle();
                    itemyiji.putLong("familyId", familyId);
                    itemyiji.putInt("familyRole", familyRole);
                    itemyiji.putInt("tabPosition",0);
                    familyMembersListyijiFragment.setArguments(itemyiji);
                    return familyMembersListyijiFragment;
                case 1:
                    familyMembersListManagerFragment = new FamilyMembersListFragment();
                    Bundle itemOne = new Bundle();
                    itemOne.putLong("familyId", familyId);
                    itemOne.putInt("familyRole", familyRole);
                    itemOne.putInt("tabPosition",1);
                    familyMembersListManagerFragment.setArguments(itemOne);
                    return familyMembersListManagerFragment;
                case 2:
                    familyMembersListWaterFragment = new FamilyMembersListFragment();
                    Bundle itemTwo = new Bundle();
                    itemTwo.putLong("familyId", familyId);
                    itemTwo.putInt("familyRole", familyRole);
                    itemTwo.putInt("tabPosition",2);
                    familyMembersListWaterFragment.setArguments(itemTwo);
                    return familyMembersListWaterFragment;
                case 3:
                    familyMembersListBlackListFragment = new FamilyMembersListFragment();
                    Bundle itemThree = new Bundle();
                    itemThree.putLong("familyId", familyId);
                    itemThree.putInt("familyRole", familyRole);
                    itemThree.putInt("tabPosition",3);
                    familyMembersListBlackListFragment.setArguments(itemThree);
                    return familyMembersListBlackListFragment;

                default:
                    break;
            }
            // Not reached while getCount returns 4; a larger count would give the pager a null
            // page.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of getItem cases and the tab indices used in initTablayout.
            return 4;
        }
    }
}
