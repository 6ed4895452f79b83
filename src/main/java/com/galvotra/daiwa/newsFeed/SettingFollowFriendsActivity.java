/*
 * Shows a paged list of users fetched from getFllowFriendsList for one family id and lets the user
 * open a row's profile, a search screen or the family members screen. onCreate reads the family id
 * and role from the intent, builds the list and requests page 1. Pull-to-refresh resets to page 1
 * and load-more asks for the next page, both through the same getData request. Follow and unfollow
 * events from the event bus are recorded and mark the list stale so it reloads on a later resume.
 * After the first successful load, the activity's followFriends and the adapter's dataList are the
 * same list object.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.family.member.FamilyMembersActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FollowUserListResult;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionNoRoleActivity;
import com.galvotra.daiwa.user.search.SearchActivity;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SettingFollowFriendsActivity extends BaseActivity implements View.OnClickListener , XRecyclerView.LoadingListener{

    private XRecyclerView xFollowFriendsList;
    /**
     * Next page number to request; reset to 1 by onRefresh and advanced by one after every
     * successful response, even an empty one.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Family id from the intent extra, 0 when absent; sent with every list request and passed to
     * the search screen as babyId.
     */
    private long familyId;
    private FollowFriendsListAdapter followFriendsListAdapter;
    /**
     * Rows shown in the list; cleared when page 1 arrives and then handed to the adapter, which
     * keeps this same list object.
     */
    private List<FollowUserListResult.Data> followFriends;
    private FamilyInfoResult.Data currentFamilyInfo;
    private int role;
    /**
     * User ids unfollowed according to key-340 events; a later follow of the same id takes it back
     * out, so each id appears at most once.
     */
    private List<Long> deleteFollowList = new ArrayList<>();
    /**
     * Set by a follow event and never cleared in this class, so once set every later onResume
     * reloads from page 1.
     */
    private boolean isUplode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_follow_friends);
        EventBusUtils.register(this);
        xFollowFriendsList = (XRecyclerView) findViewById(R.id.xv_follow_friends);
        TextView tvTitle = (TextView) findViewById(R.id.id_title);
        findViewById(R.id.members_search).setOnClickListener(this);
        findViewById(R.id.id_return).setOnClickListener(this);
        findViewById(R.id.fl_setting_follow).setOnClickListener(this);
        tvTitle.setText(getTitle());
        Intent intent = getIntent();
        familyId = intent.getLongExtra("familyId",0);
        role = intent.getIntExtra("role", 0);
        currentFamilyInfo =  UserInfoUtils.getCurrentFamilyInfo();
        // initList must run before getData so that the adapter and list exist when the callback
        // fills them.
        initList();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but the flag is still false then, so page 1 is
        // not requested twice.
        if(isUplode){
            onRefresh();
        }
    }

    private void initList() {
        followFriends = new ArrayList<>();
        xFollowFriendsList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        followFriendsListAdapter = new FollowFriendsListAdapter(this,familyId);
        xFollowFriendsList.setAdapter(followFriendsListAdapter);
        xFollowFriendsList.setLoadingMoreEnabled(true);
        xFollowFriendsList.setLoadingListener(this);
    }

    /**
     * Requests the current page; page 1 replaces the rows and later pages append, and both
     * spinners are stopped whichever one started the request. Example: with pages 1 and 2 loaded,
     * page is 3, so onLoadMore fetches page 3 and page becomes 4. Cancel and failure stop the
     * spinners but leave page unchanged, so the same page is asked for next time.
     */
    private void getData() {
        FirstApi.getFllowFriendsList(UserInfoUtils.getAccessToken(), familyId, page , pageSize).enqueue(new RequestCallback<FollowUserListResult>() {
            @Override
            public void onRequestSucceed(FollowUserListResult ret) {
                if (page == 1) {
                    followFriends.clear();
                }
                // Incremented before the null check, so a response with no data still moves on to
                // the next page.
                page++;
                xFollowFriendsList.loadMoreComplete();
                xFollowFriendsList.refreshComplete();
                // A missing or empty page turns off load-more and shows the empty footer text.
                if (ret.getData() == null || ret.getData().size() == 0) {
                    xFollowFriendsList.setFootViewText("下拉刷新","暂无关注");
                    xFollowFriendsList.setNoMore(true);
                }
                if (ret.getData() == null) {
                    return;
                }
                List<FollowUserListResult.Data> data = ret.getData();
                followFriends.addAll(data);
                // Reached only with non-null data; the list is empty here only when page 1 itself
                // came back empty.
                if(followFriends.size() == 0){
                    xFollowFriendsList.setFootViewText("下拉刷新","暂无关注");
                }
                // The same list object is passed each time, so the adapter sees later additions,
                // and its deleteMember removals shrink followFriends too.
                followFriendsListAdapter.setDataList(followFriends);
            }

            @Override
            public void onRequestCancel() {
                xFollowFriendsList.loadMoreComplete();
                xFollowFriendsList.refreshComplete();
            }

            @Override
            public void onRequestFail(FollowUserListResult ret) {
                xFollowFriendsList.loadMoreComplete();
                xFollowFriendsList.refreshComplete();
            }
        });
    }

    /**
     * Acts only on messages with key 340, which carry an updata string, where "add" means follow
     * and any other value means unfollow, plus a numeric user id.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // 关注/取关通知：记录变化，返回页面时刷新列表
        if (message.getKey() == 340) {
            isUplode = true;
            // A missing or wrongly typed field throws here and is only logged; isUplode is already
            // set, so the list still reloads on resume.
            try {
                String updata = (String) message.get("updata");
                // senders put the user id as a long
                long user = ((Number) message.get("user")).longValue();
                if(updata.equals("add")){
                    if(deleteFollowList.contains(user)){
                        // Long.valueOf selects remove(Object) rather than remove(int), which would
                        // treat the id as a list position.
                        deleteFollowList.remove(Long.valueOf(user));
                    }
                }else{ //取关
                    if(!deleteFollowList.contains(user)){
                        deleteFollowList.add(user);
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.members_search:
                // The search screen receives the family id under babyId and the role taken from
                // this activity's intent.
                Intent intent = new Intent(this, SearchActivity.class);
                //必须要添加的字段
                intent.putExtra("babyId",familyId);
                intent.putExtra("familyRole",role);
                //设置搜索结果
                intent.putExtra("collectionFlag","family_members");
                startActivity(intent);
                break;
            case R.id.fl_setting_follow:
                // 设置关注通知
                FamilyMembersActivity.startFamilyMembersActivity(this,familyId, FamilyInfoUtils.getFamilyNick(currentFamilyInfo),currentFamilyInfo.getRelation().getNickname(),currentFamilyInfo.getRelation().getRole(),currentFamilyInfo.getBaby().getInvite(),currentFamilyInfo.getBaby().getParents() == null ? 0:currentFamilyInfo.getBaby().getParents().size(),currentFamilyInfo.getBaby().getCode(),currentFamilyInfo.getBaby().getFollow());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusUtils.unRegister(this);

    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next successful response clear the rows before adding the
        // fresh page.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }


    /**
     * Adapter over FollowUserListResult.Data rows identified by user id; dataList lives in the
     * base class and is replaced wholesale by setDataList.
     */
    public static class FollowFriendsListAdapter extends BaseSearchAdapter<FollowFriendsListAdapter.ViewHolder, FollowUserListResult.Data> {

        private long familyId;
        private Activity mActivity;
        public FollowFriendsListAdapter(Activity context, long familyId) {
            super(context);
            this.mActivity = context;
            this.familyId = familyId;
        }

        /**
         * Renames every row with this user id in place and refreshes it; the notified position is
         * the list index plus one, so index 2 is refreshed at position 3.
         */
        public void setName(long userId, String name) {
            if (dataList != null) {
                for (FollowUserListResult.Data data : dataList) {
                    if (data.getUserId() == userId) {
                        data.setNickname(name);
                        notifyItemChanged(dataList.indexOf(data) + 1);
                    }
                }
            }
        }


        @Override
        public void setDataList(List<FollowUserListResult.Data> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        /**
         * Removes only the first row with this user id, notifies removal at index plus one, then
         * rebinds the rows after it. Example: with five rows, removing index 1 leaves four,
         * notifies removal at 2 and a change of 3 rows starting at 2.
         */
        public void deleteMember(long userId) {
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (userId == dataList.get(i).getUserId()) {
                        dataList.remove(i);
                        notifyItemRemoved(i + 1);
                        if (!dataList.isEmpty()) {
                            notifyItemRangeChanged(i + 1, dataList.size() - i);
                        }
                        return;
                    }
                }
            }
        }

        @Override
        public SettingFollowFriendsActivity.FollowFriendsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_family_member, parent, false);
            return new FollowFriendsListAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SettingFollowFriendsActivity.FollowFriendsListAdapter.ViewHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public int getItemCount() {
            // Zero rows until setDataList has been called.
            if (dataList != null) {
                return dataList.size();
            }
            return 0;
        }

        @Override
        public long getId(FollowUserListResult.Data data) {
            return data.getUserId();
        }

        @Override
        public void onStop() {

        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private View memberItem;
            private ImageView memberAvatar;
            private TextView memberNick;
            private TextView memberNote;
            /**
             * Row from the last bind, read by onClick to open that user's profile.
             */
            private FollowUserListResult.Data member;

            public ViewHolder(View itemView) {
                super(itemView);
                memberItem = itemView.findViewById(R.id.family_member_item);
                memberAvatar = (ImageView) itemView.findViewById(R.id.family_member_avatar);
                memberNick = (TextView) itemView.findViewById(R.id.family_member_nick);
                memberNote = (TextView) itemView.findViewById(R.id.family_member_note);
            }

            public void onBind(int position) {
                // Reads the adapter's current dataList, so position must lie within that list.
                member = dataList.get(position);
                memberItem.setOnClickListener(this);
                GlideAttach.loadRoundTransForm(mContext,memberAvatar,member.getHeadImg(),R.mipmap.img_user_default_avatar,3);
                memberAvatar.setOnClickListener(this);
                memberNick.setText(member.getNickname());
                // The note line is hidden on every row of this list.
                memberNote.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.family_member_avatar:
                        UserIntroductionNoRoleActivity.openUserIntroduction(mActivity, member.getUserId(), member.getBabyId());
                        break;
                    case R.id.family_member_item:
                        UserIntroductionNoRoleActivity.openUserIntroduction(mActivity, member.getUserId(), member.getBabyId());
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
