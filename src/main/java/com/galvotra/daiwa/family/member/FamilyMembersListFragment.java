/*
 * Shows one tab of a family's people (plain members, managers, finance managers or the block
 * list), chosen by tabPosition from the fragment arguments. getManager picks the request for the
 * tab; each success tags members with a relationship level that drives the adapter's section
 * titles, merges them into familyMembers and hands that list to the adapter, while each failure
 * shows the server message. Paging state lives in page, advanced by load-more and stepped back on
 * failure, with 50 items per page. Reloads run through updateList or event bus messages for this
 * family, and searchKey filters the loaded list locally.
 */
package com.galvotra.daiwa.family.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyMembersListFragment extends BaseFragment implements
        XRecyclerView.LoadingListener {
    private XRecyclerView familyMemberListView;
    private long familyId;
    private FamilyMembersAdapter adapter;
    // 0: members, 1: managers, 2: finance managers, 3: block list
    private int tabPosition;
    /**
     * Viewer's role in the family, read from the arguments and given to the adapter on creation
     * and again on every updateList.
     */
    private int familyRole;
    /**
     * Next page to request, starting at 1; a page-1 success replaces familyMembers and later pages
     * append to it.
     */
    private int page = 1;
    /**
     * Every member loaded for this tab; searchKey filters from it, so it stays complete while the
     * adapter may show a subset.
     */
    private List< UserMembersResult.Member > familyMembers = new ArrayList<>();

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public View onCreateView (LayoutInflater inflater , @Nullable ViewGroup container ,
                              @Nullable Bundle savedInstanceState) {
        // The arguments must carry familyId, familyRole and tabPosition; a missing key reads as 0,
        // which for tabPosition means the members tab.
        familyId = getArguments().getLong("familyId");
        familyRole = getArguments().getInt("familyRole");
        tabPosition = getArguments().getInt("tabPosition");
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_membens_list ,
                container , false);
        return rootView;
    }

    @Override
    public void onViewCreated (View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view , savedInstanceState);
        initView();
        // The family info may have come before this page was built; then the page loads here.
        if (((FamilyMembersActivity) getActivity()).familyInfo != null) {
            updateList();
        }
    }

    private void initView () {
        familyMemberListView = (XRecyclerView) rootView.findViewById(R.id.family_members);
        familyMemberListView.setLoadingListener(this);
        // Only the members tab can page further; with load-more off, onLoadMore never runs for the
        // other tabs, so their page stays 1.
        if (tabPosition == 0) {
            familyMemberListView.setLoadingMoreEnabled(true);
        } else {
            familyMemberListView.setLoadingMoreEnabled(false);
        }
        adapter = new FamilyMembersAdapter(getActivity() , familyId , familyRole , false);
        familyMemberListView.setAdapter(adapter);
    }

    @Override
    public void onRefresh () {
        page = 1;
        FamilyInfoUtils.getFamilyPublicInfo(familyId);
    }

    @Override
    public void onLoadMore () {
        page++;
        getMembers();
    }

    @Subscribe
    public void onEventMainThread (EventBusMessage message) {
        switch (message.getKey()) {
            // For key 36 and this family, rebinds with familyRole and reloads the tab; messages
            // for other families are ignored.
            case 36:
                long roleFamilyId = (long) message.get("familyId");
                if (familyId == roleFamilyId) {
                    updateList();
                }
                break;
            case 46:
                // The note goes into familyMembers and through the adapter, because the adapter
                // may be showing a separate search-result list; writing both keeps the visible row
                // and later searches in step. Only the first match in familyMembers changes.
                long updateNoteFamilyId = (long) message.get("familyId");
                if (updateNoteFamilyId == familyId) {
                    long updateNoteMember = (long) message.get("memberId");
                    String note = (String) message.get("note");
                    for (int i = 0 ; i < familyMembers.size() ; i++) {
                        if (updateNoteMember == familyMembers.get(i).getUserId()) {
                            familyMembers.get(i).setNote(note);
                            break;
                        }
                    }
                    adapter.replaceMemberNote(updateNoteMember , note);
                }
                break;
            case 3:
                // The payload is a user's new info; every row with that user id is renamed, and
                // because search results hold the same member objects as familyMembers, the rename
                // reaches both lists.
                UserInfoResult.Data infoData = (UserInfoResult.Data) message.getMessage();
                adapter.setName(infoData.get_id() , infoData.getNickname());
                break;
            case 110:
                // Only stops the refresh and load-more indicators.
                familyMemberListView.refreshComplete();
                familyMemberListView.loadMoreComplete();
                break;
            case 50:
                // Reloads the tab without resetting the adapter's role, unlike key 36.
                long updateFamilyId = (long) message.get("familyId");
                if (familyId == updateFamilyId) {
                    getManager();
                }
                break;

        }
    }

    private void getManager () {
        // Dispatch on tab: 3 block list, 2 finance managers, 1 managers, 0 members; any other
        // value loads nothing.
        if (tabPosition == 3) {
            getBlickList();
        } else if (tabPosition == 2) {
            getFinanceMAnager();
        } else if (tabPosition == 1) {
            RelationApi.familyManager(UserInfoUtils.getAccessToken() , familyId).enqueue(new
                    RequestCallback < FamilyManagersResult >() {
                @Override
                public void onRequestSucceed (FamilyManagersResult result) {
                    // The managers tab ignores page and rebuilds its list from scratch each time.
                    familyMembers.clear();
                    adapter.notifyDataSetChanged();
                    // Members of entry 1 are tagged level 1 and those of entry 2 level 2, then
                    // added in that order, so the adapter shows one title over each group; a null
                    // entry is skipped in both steps.
                    if (result.getData().get(1) != null) {
                        for (UserMembersResult.Member member : (List < UserMembersResult.Member >)
                                (List) result.getData().get(1)) {
                            member.setRelationShipLevel(1);
                        }
                    }
                    if (result.getData().get(2) != null) {
                        for (UserMembersResult.Member member : (List < UserMembersResult.Member >)
                                (List) result.getData().get(2)) {
                            member.setRelationShipLevel(2);
                        }
                    }
                    if (result.getData().get(1) != null) {
                        familyMembers.addAll((Collection) result.getData().get(1));
                    }
                    if (result.getData().get(2) != null) {
                        familyMembers.addAll((Collection) result.getData().get(2));
                    }
                    adapter.setDataList(familyMembers);
                    familyMemberListView.refreshComplete();
                    familyMemberListView.loadMoreComplete();
                    // Posts key 137 with the family id after the manager list is shown; the
                    // member, finance and block loads post 138 instead.
                    EventBusUtils.build(137).put("familyId" , familyId)
                            .post();
                }

                @Override
                public void onRequestFail (FamilyManagersResult result) {
                    familyMemberListView.refreshComplete();
                    familyMemberListView.loadMoreComplete();
                    PromptUtils.showToast(result.getMsg());
                }

                @Override
                public void onRequestCancel () {

                }
            });
        } else if (tabPosition == 0) {
            getMembers();
        }
    }

    private void getFinanceMAnager () {
        BabyApi.getFinanceManager(UserInfoUtils.getAccessToken() , familyId).enqueue(new
                RequestCallback < FamilyOneResult >() {
            @Override
            public void onRequestSucceed (FamilyOneResult result) {
                familyMemberListView.refreshComplete();
                familyMemberListView.loadMoreComplete();
                // Finance value 10 maps to level 5 and 20 to level 6; members with any other value
                // keep the level they came with.
                for (UserMembersResult.Member member : result.getData()) {
                    if (member.getFinance() == 10) {
                        member.setRelationShipLevel(5);
                    } else if (member.getFinance() == 20) {
                        member.setRelationShipLevel(6);
                    }
                }
                if (page == 1) {
                    familyMembers.clear();
                }
                familyMembers.addAll(result.getData());
                // Sorting the whole accumulated list by finance value, ascending, puts every 10
                // before every 20, so each level forms one run and gets one title;
                // Collections.sort is stable, so equal values keep their load order.
                Collections.sort(familyMembers , new Comparator < UserMembersResult
                        .Member >() {
                    @Override
                    public int compare (UserMembersResult.Member s1 , UserMembersResult
                            .Member s2) {
                        if (s1.getFinance() > s2.getFinance()) {
                            return 1;
                        } else if (s1.getFinance() == s2.getFinance()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                adapter.setDataList(familyMembers);
                // A short page ends paging: with 120 members the pages bring 50, 50 and 20, and
                // the third sets no-more; an exact multiple of 50 needs one further, empty page.
                if (SystemUtils.isListEmpty(result.getData()) || result.getData().size() < 50) {
                    familyMemberListView.setNoMore(true);
                }
                EventBusUtils.build(138).put("familyId" , familyId)
                        .post();
            }

            @Override
            public void onRequestFail (FamilyOneResult result) {
                // Undoes the increment from onLoadMore so the failed page is asked for again; page
                // never drops below 1.
                if (page > 1) {
                    page--;
                }
                familyMemberListView.refreshComplete();
                familyMemberListView.loadMoreComplete();
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel () {

            }
        });
    }

    private void getMembers () {
        // Requests 50 members per page with no filter argument; every returned member is tagged
        // level 3, a level the adapter never shows a title for.
        RelationApi.familyOne(UserInfoUtils.getAccessToken() , familyId , null , page , 50)
                .enqueue(new RequestCallback < FamilyOneResult >() {
                    @Override
                    public void onRequestSucceed (FamilyOneResult result) {
                        familyMemberListView.refreshComplete();
                        familyMemberListView.loadMoreComplete();
                        for (UserMembersResult.Member member : result.getData()) {
                            member.setRelationShipLevel(3);
                        }
                        if (page == 1) {
                            familyMembers.clear();
                        }
                        familyMembers.addAll(result.getData());
                        adapter.setDataList(familyMembers);
                        if (SystemUtils.isListEmpty(result.getData()) || result.getData()
                                .size() < 50) {
                            familyMemberListView.setNoMore(true);
                        }
                        EventBusUtils.build(138).put("familyId" ,
                                familyId).post();
                    }

                    @Override
                    public void onRequestFail (FamilyOneResult result) {
                        if (page > 1) {
                            page--;
                        }
                        familyMemberListView.refreshComplete();
                        familyMemberListView.loadMoreComplete();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel () {

                    }
                });
    }

    private void getBlickList () {
        // Same paging flow as getMembers, against the block-list request, and entries are also
        // tagged level 3.
        RelationApi.getBlickList(UserInfoUtils.getAccessToken() , familyId , page , 50)
                .enqueue(new RequestCallback < FamilyOneResult >() {
                    @Override
                    public void onRequestSucceed (FamilyOneResult result) {
                        familyMemberListView.refreshComplete();
                        familyMemberListView.loadMoreComplete();
                        for (UserMembersResult.Member member : result.getData()) {
                            member.setRelationShipLevel(3);
                        }

                        if (page == 1) {
                            familyMembers.clear();
                        }
                        familyMembers.addAll(result.getData());

                        adapter.setDataList(familyMembers);

                        if (SystemUtils.isListEmpty(result.getData()) || result.getData()
                                .size() < 50) {
                            familyMemberListView.setNoMore(true);
                        }
                        EventBusUtils.build(138).put("familyId" ,
                                familyId).post();
                    }

                    @Override
                    public void onRequestFail (FamilyOneResult result) {
                        if (page > 1) {
                            page--;
                        }
                        familyMemberListView.refreshComplete();
                        familyMemberListView.loadMoreComplete();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel () {

                    }
                });
    }

    /**
     * Keeps members whose note or nickname contains key, testing the note first so each member is
     * added at most once; String.contains is case-sensitive, and an empty key keeps every member
     * with a non-empty note or nickname. The adapter then shows the new list while familyMembers
     * stays whole for the next search.
     */
    public void searchKey (String key) {
        if (familyMembers != null) {
            List < UserMembersResult.Member > result = new ArrayList<>();
            for (UserMembersResult.Member member : familyMembers) {
                if (!TextUtils.isEmpty(member.getNote()) && member.getNote().contains(key)) {
                    result.add(member);
                } else if (!TextUtils.isEmpty(member.getNickname()) && member.getNickname()
                        .contains(key)) {
                    result.add(member);
                }
            }
            adapter.setDataList(result);
        }
    }

    /**
     * Gives familyRole to the adapter, which rebinds all rows, then reloads the tab through
     * getManager.
     */
    public void updateList () {
        adapter.setRole(familyRole);
        getManager();
    }
}
