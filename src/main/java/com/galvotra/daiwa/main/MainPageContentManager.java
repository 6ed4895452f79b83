/*
 * Builds the home screen's sections inside a container view from one first-page network response.
 * getMainPageContent sends the request. On success it either stores and broadcasts the current
 * family data or resets the stored family id, then calls buildContent. buildContent clears the
 * container and inflates, in order, a plan notice, a friends feed and a keyword feed (only when a
 * family is present), then an activity banner and up to three recommended-family pagers.
 * References to the scrolling child views are kept in fields so toggleScrollContent can start or
 * stop them and onDestroy can release the pagers.
 */
package com.galvotra.daiwa.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpActivity;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.family.recommend.RecommendFamilyActivity;
import com.galvotra.daiwa.lib.net.api2.AppApi;
import com.galvotra.daiwa.lib.net.result.ActiveListResult;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FirstPageResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.main.view.MainPageNewsFeedView;
import com.galvotra.daiwa.main.view.MainPageVideoViewPager;
import com.galvotra.daiwa.main.view.PlanNoticeView;
import com.galvotra.daiwa.main.view.RecommendFamilyViewPager;
import com.galvotra.daiwa.newsFeed.NewsFeedBannerView;
import com.galvotra.daiwa.newsFeed.NewsFeedLikeActivity;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * buildContent never resets the view fields, so after a refresh that skips a section, its field
 * can still point to a view that was removed from the container.
 */
public class MainPageContentManager {

    /**
     * Container that every section is inflated into and cleared from; the context used for
     * inflation and activity launches is taken from it.
     */
    private ViewGroup mainPageContent;
    private Context context;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Scrolling list in the friends section; newsFeedView1 plays the same role for the keyword
     * section.
     */
    private MainPageNewsFeedView newsFeedView;
    private MainPageNewsFeedView newsFeedView1;

    /**
     * Assigned only when buildPlanView inflates the plan section, so it stays null if the response
     * never carried a task list.
     */
    private PlanNoticeView planNoticeView;

    /**
     * The context is read from the container, so the container must be non-null.
     */
    public MainPageContentManager(ViewGroup mainPageContent, SwipeRefreshLayout refreshLayout){
        this.mainPageContent = mainPageContent;
        this.context = mainPageContent.getContext();
        this.refreshLayout = refreshLayout;
    }

    /**
     * The call is asynchronous and returns before any content is built; the refresh spinner is
     * cleared on success or failure, but not on cancel.
     */
    public void getMainPageContent(){

        // The family id sent here can be 0, which is the value the no-home branch below resets it
        // to.
        AppApi.firstPage(UserInfoUtils.getAccessToken(), UserInfoUtils.getCurrentFamilyId())
                .enqueue(new RequestCallback<FirstPageResult>() {

                    @Override
                    public void onRequestSucceed(FirstPageResult result) {
                        // A family was returned: it is saved locally and broadcast as event 5
                        // under the key "familyInfo".
                        if(result.getData().getHome() != null){
                            UserInfoUtils.saveCurrentFamilyData(result.getData().getHome());
                            EventBusUtils.build(5)
                                    .put("familyInfo", result.getData().getHome())
                                    .post();

                            // The log line reads getBaby() directly, so it relies on the returned
                            // family always having a baby.
                            Log.i("FamilySettingActivity", "FamilyInfoUtils :  "+result.getData().getHome().getBaby().isSetLiveSpeed());
                        }else {
                            // No family in the response: a stored nonzero id is reset to 0 and
                            // event 146 is posted; if the id was already 0, event 99 is posted
                            // instead.
                            if(UserInfoUtils.getCurrentFamilyId() != 0){
                                UserInfoUtils.setCurrentFamilyId(0L);
                                EventBusUtils.post(146);
                            }else {
                                EventBusUtils.post(99);
                            }
                        }

                        // The role falls back to 0 unless both the home and its relation are
                        // present; for example, a response with no home builds the content with
                        // role 0.
                        buildContent(result.getData(),
                                result.getData().getHome() != null && result.getData().getHome().getRelation() != null ?
                                        result.getData().getHome().getRelation().getRole() : 0);
                        // The spinner is stopped only after buildContent finishes, so an exception
                        // while building would leave it spinning.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onRequestFail(FirstPageResult result) {
                        // The failure path shows the server's message and builds nothing, so the
                        // previous content stays on screen.
                        PromptUtils.showToast(result.getMsg());
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * Releases only the three recommended-family pagers; the plan, news-feed and video views are
     * not stopped here.
     */
    public void onDestroy(){
        if(recommendFamilyViewPager != null){
            recommendFamilyViewPager.onDestroy();
        }
        if(bolanFamilyViewPager != null){
            bolanFamilyViewPager.onDestroy();
        }
        if(shequnFamilyViewPager != null){
            shequnFamilyViewPager.onDestroy();
        }
    }

    /**
     * inflate(resource, root) attaches the layout to the container and returns the container
     * itself. Sections therefore appear in call order, and every later findViewById searches the
     * whole container, so ids must stay unique across sections. The removeAllViews call keeps
     * repeated refreshes from stacking duplicate sections.
     */
    private void buildContent(FirstPageResult.Data data, int role){
        mainPageContent.removeAllViews();
        if(data.getHome() != null){
            // Passes the start of the current day along with the baby's id, birthday and nickname
            // data.
            buildPlanView(data.getHome().getBaby().get_id(),
                    data.getHome().getBaby().getBirthDay(),
                    role,
                    data.getHome().getBaby().getClosePubTask(),
                    FamilyInfoUtils.getFamilyNick(data.getHome()),
                    data.getHome().getRelation() != null ? data.getHome().getRelation().getNickname() : null,
                    TimeStampUtils.getZeroTime(System.currentTimeMillis()),
                    data.getTasks());

            // Collects the locally pending uploads for the current family, leaving out those whose
            // order is 0.
            List<FirstResult.Data> tempDataList = new ArrayList<>();
            List<FirstResult.Data> tempKeywordList= FirstAsyncUploadHelp.getInstance().getTempDataList(UserInfoUtils.getCurrentFamilyId());
            if(tempKeywordList != null){
                for(FirstResult.Data tempData : tempKeywordList){
                    if(tempData.getOrder() == 0){
                        continue;
                    }
                    tempDataList.add(tempData);
                }
            }

            // Entries that match a locally pending upload are replaced by the local copy and moved to the end
            List<FirstResult.Data> keywordNewsFeedList = data.getKeyword();
            if(!SystemUtils.isListEmpty(keywordNewsFeedList)){
                // The loop runs from the end so that removing index i and appending leaves the
                // entries still to be visited (below i) in place. For example, with [A,B,C] where
                // C matches pending T, it becomes [A,B,T], and the scan continues at B.
                for(int i = keywordNewsFeedList.size()-1 ; i >= 0 ; i--){
                    FirstResult.Data newsFeed = keywordNewsFeedList.get(i);
                    for(int j = 0 ; j < tempDataList.size() ; j++){
                        FirstResult.Data tempData = tempDataList.get(j);

                        if(newsFeed.get_id() == tempData.get_id()){
                            keywordNewsFeedList.remove(i);
                            keywordNewsFeedList.add(tempData);
                        }
                    }
                }
            }

            // The follow list gets the same replacement as the keyword list, against the same
            // pending entries.
            List<FirstResult.Data> friendNewsFeedList = data.getFollow();
            if(!SystemUtils.isListEmpty(friendNewsFeedList)){
                for(int i = friendNewsFeedList.size()-1 ; i >= 0 ; i--){
                    FirstResult.Data newsFeed = friendNewsFeedList.get(i);
                    for(int j = 0 ; j < tempDataList.size() ; j++){
                        FirstResult.Data tempData = tempDataList.get(j);
                        if(newsFeed.get_id() == tempData.get_id()){
                            friendNewsFeedList.remove(i);
                            friendNewsFeedList.add(tempData);
                        }
                    }
                }
            }
            // The friends section is inflated before the keyword section, so it sits above it on
            // screen.
            buildFamilyFavoriteFriendsView(data, friendNewsFeedList, role);
            buildFamilyLikeTypeListView(data, keywordNewsFeedList, role);
        }
        // The banner and recommended pagers are built whether or not a family was returned.
        buildActive(data.getChoiceness());
        buildRecommendFamilyView(data);
    }


    /**
     * Inflates either the filled layout with an auto-scrolling list or the empty layout. In both
     * cases the "more" button opens NewsFeedLikeActivity with the tag "friend". Callers invoke it
     * only when data.getHome() is non-null, because the click listeners dereference familyInfo.
     */
    private void buildFamilyFavoriteFriendsView(FirstPageResult.Data data, List<FirstResult.Data> newsFeedList, int role){
        FamilyInfoResult.Data familyInfo = data.getHome();
        if(!SystemUtils.isListEmpty(newsFeedList)){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_family_album_featured, mainPageContent);
            view.findViewById(R.id.main_page_content_family_album_featured_more)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context null check guards only the launch; the analytics event
                            // below is logged on every tap.
                            if(context != null){
                                NewsFeedLikeActivity.startNewsFeedActivity(context,
                                        familyInfo.getBaby().get_id(),
                                        familyInfo.getBaby().getAvatar(),
                                        familyInfo.getBaby().getBabyNick(),
                                        role,
                                        familyInfo.getBaby().getClosePubFirst(),
                                        true, 0,
                                        true, "friend");
                            }
                            UmengUtils.onEvent("home_record_more");
                        }
                    });
            newsFeedView = (MainPageNewsFeedView)view.findViewById(R.id.main_page_content_family_album_featured_list_view);
            newsFeedView.setNewsFeedList(newsFeedList, role);
            // Starts scrolling at once, independently of the scrollContent flag.
            newsFeedView.toggleScroll(true);

        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_family_album_emptiy, mainPageContent);
            view.findViewById(R.id.main_page_content_family_album_featured_more)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(context != null){
                                NewsFeedLikeActivity.startNewsFeedActivity(context,
                                        familyInfo.getBaby().get_id(),
                                        familyInfo.getBaby().getAvatar(),
                                        familyInfo.getBaby().getBabyNick(),
                                        role,
                                        familyInfo.getBaby().getClosePubFirst(),
                                        true, 0,
                                        true, "friend");
                            }
                            UmengUtils.onEvent("home_record_more");
                        }
                    });
        }

    }


    /**
     * Mirrors the friends section, but passes an empty tag to NewsFeedLikeActivity and uses the
     * keyword layouts and ids.
     */
    private void buildFamilyLikeTypeListView(FirstPageResult.Data data, List<FirstResult.Data> newsFeedList, int role){
        FamilyInfoResult.Data familyInfo = data.getHome();
        if(!SystemUtils.isListEmpty(newsFeedList)){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_family_like_type, mainPageContent);
            view.findViewById(R.id.main_page_content_family_like_type_more)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(context != null){
                                NewsFeedLikeActivity.startNewsFeedActivity(context,
                                        familyInfo.getBaby().get_id(),
                                        familyInfo.getBaby().getAvatar(),
                                        familyInfo.getBaby().getBabyNick(),
                                        role,
                                        familyInfo.getBaby().getClosePubFirst(),
                                        true, 0,
                                        true, "");
                            }
                            UmengUtils.onEvent("home_record_more");
                        }
                    });
            newsFeedView1= (MainPageNewsFeedView)view.findViewById(R.id.main_page_content_family_like_type_list_view);
            newsFeedView1.setNewsFeedList(newsFeedList, role);
            // Passes 4000L as the second argument here, whereas toggleScrollContent resumes this
            // list with 1000L.
            newsFeedView1.toggleScroll(true, 4000L);

        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_family_like_type_emptiy, mainPageContent);
            view.findViewById(R.id.main_page_content_family_like_type_more)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(context != null){
                                NewsFeedLikeActivity.startNewsFeedActivity(context,
                                        familyInfo.getBaby().get_id(),
                                        familyInfo.getBaby().getAvatar(),
                                        familyInfo.getBaby().getBabyNick(),
                                        role,
                                        familyInfo.getBaby().getClosePubFirst(),
                                        true, 0,
                                        true, "");
                            }
                            UmengUtils.onEvent("home_record_more");
                        }
                    });
        }

    }

    /**
     * Last state requested through toggleScrollContent; it starts false even though the build
     * methods start some views scrolling.
     */
    private boolean scrollContent;

    /**
     * A call with the same state as the last request does nothing, so a first call with false
     * returns at once without stopping the views the build methods started. Any exception from a
     * child view is caught and printed.
     */
    public void toggleScrollContent(boolean isScroll){
        try {
            if(isScroll == scrollContent){
                return;
            }
            scrollContent = isScroll;
            if(planNoticeView != null){
                planNoticeView.toggleScroll(isScroll);
            }
            if(recommendFamilyViewPager != null){
                // The three recommended-family pagers receive false whatever isScroll is, so this
                // method never starts them scrolling.
                recommendFamilyViewPager.toggleScroll(false);
            }
            if(bolanFamilyViewPager != null){
                bolanFamilyViewPager.toggleScroll(false);
            }
            if(shequnFamilyViewPager != null){
                shequnFamilyViewPager.toggleScroll(false);
            }
            // Stays null until buildVideosView has inflated the video section.
            if(videoViewPager != null){
                videoViewPager.toggleScroll(isScroll);
            }
            if(newsFeedView != null){
                newsFeedView.toggleScroll(isScroll);
            }
            if(newsFeedView1 != null){
                newsFeedView1.toggleScroll(isScroll, 1000L);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * A null task list skips the plan section entirely. Otherwise a placeholder is prepended to
     * the list passed in, which is the response's own list, so after the insert it holds at least
     * one entry.
     */
    private void buildPlanView(long babyID, long birthDay, int role, boolean isClosePubTask, String familyNick, String nickName,
                               long zeroTime, List<BabyTaskListByNameGroup.NameGroupTask> taskList){
       if(taskList != null){
            // Placeholder entry with id -1 placed at the top of the plan list
            BabyTaskListByNameGroup.NameGroupTask task = new BabyTaskListByNameGroup.NameGroupTask();
            task.setTId(-1L);
            task.setBabyId(babyID + "");
            // Inserting at index 0 shifts every real task down by one position.
            taskList.add(0, task);

            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_plan, mainPageContent);
            if(!taskList.isEmpty()){
                planNoticeView = (PlanNoticeView) view.findViewById(R.id.main_page_plan_notice_view);

                planNoticeView.setFamilyInfo(birthDay, role, isClosePubTask, familyNick, nickName);

                planNoticeView.setVisibility(View.VISIBLE);
                planNoticeView.setPlanList(taskList);
                // Auto-scroll starts only above two entries. For example, the placeholder plus two
                // tasks gives 3 and scrolls, while the placeholder plus one task gives 2 and stays
                // still.
                if(taskList.size() > 2){
                    planNoticeView.toggleScroll(true);
                }
            }

        }
    }

    /**
     * One pager field per recommended list; onDestroy and toggleScrollContent check each for null.
     */
    private RecommendFamilyViewPager recommendFamilyViewPager;
    private RecommendFamilyViewPager bolanFamilyViewPager;
    private RecommendFamilyViewPager shequnFamilyViewPager;
    /**
     * Each of the three lists that is non-empty inflates its own layout, fills its pager, and
     * wires a "more" button to RecommendFamilyActivity with a list tag. Each pager is then set not
     * to scroll.
     */
    private void buildRecommendFamilyView(FirstPageResult.Data data){
        List<BabyResult> recommendFamilyList = data.getGongyi();
        if(!SystemUtils.isListEmpty(recommendFamilyList)){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_gongyi_family, mainPageContent);
            recommendFamilyViewPager = (RecommendFamilyViewPager) view.findViewById(R.id.main_page_gongyi_family_view_pager);
            recommendFamilyViewPager.setRecommendFamilyList(recommendFamilyList);
            view.findViewById(R.id.main_page_content_gongyi_family_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendFamilyActivity.startRecommendFamilyActivity(context, null, "gongyi");
                    UmengUtils.onEvent("home_recommend_more");
                }
            });
            recommendFamilyViewPager.toggleScroll(false);
        }

        // The bolan list opens RecommendFamilyActivity with the tag "minsheng", not "bolan".
        List<BabyResult> minshengList = data.getBolan();
        if(!SystemUtils.isListEmpty(minshengList)){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_bolan_family, mainPageContent);
            bolanFamilyViewPager = (RecommendFamilyViewPager) view.findViewById(R.id.main_page_bolan_family_view_pager);
            bolanFamilyViewPager.setRecommendFamilyList(minshengList);
            view.findViewById(R.id.main_page_content_bolan_family_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendFamilyActivity.startRecommendFamilyActivity(context, null, "minsheng");
                    UmengUtils.onEvent("home_recommend_more");
                }
            });
            bolanFamilyViewPager.toggleScroll(false);
        }

        List<BabyResult> shequnList = data.getShequn();
        if(!SystemUtils.isListEmpty(shequnList)){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_shequn_family, mainPageContent);
            shequnFamilyViewPager = (RecommendFamilyViewPager) view.findViewById(R.id.main_page_shequn_family_view_pager);
            shequnFamilyViewPager.setRecommendFamilyList(shequnList);
            view.findViewById(R.id.main_page_content_shqun_family_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendFamilyActivity.startRecommendFamilyActivity(context, null, "shequn");
                    UmengUtils.onEvent("home_recommend_more");
                }
            });
            shequnFamilyViewPager.toggleScroll(false);
        }
    }

    private MainPageVideoViewPager videoViewPager;
    /**
     * Inflates the video pager only for a non-empty list; its "more" button starts
     * ParentingExpActivity directly from the stored context.
     */
    private void buildVideosView(List<ExperienceResult.Data> videoList){
        if(!SystemUtils.isListEmpty(videoList)){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_page_content_videos, mainPageContent);
            videoViewPager = (MainPageVideoViewPager) view.findViewById(R.id.main_page_videos_view_pager);
            videoViewPager.setVideoList(videoList);
            view.findViewById(R.id.main_page_content_videos_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ParentingExpActivity.class));
                    UmengUtils.onEvent("home_video_more");
                }
            });
        }
    }

    /**
     * Inflates the banner only when the list is non-empty; no field keeps the banner, so
     * toggleScrollContent and onDestroy do not reach it.
     */
    private void buildActive(List<ActiveListResult.Data> activeList){
        if(!SystemUtils.isListEmpty(activeList)){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_active_banner, mainPageContent);
            NewsFeedBannerView bannerView = (NewsFeedBannerView) view.findViewById(R.id.news_feed_banner);
            bannerView.setBannerResult(activeList, true);
        }
    }
}
