/*
 * Shows one of two news-feed fragments, both built from the same date, keyword and filter extras
 * of the launching intent. The title and an optional follow button also come from those extras.
 * Both fragments are created and given the same share dialog, but only one is added to the
 * container: the recommended feed when the isrecomm extra is set, otherwise the family feed. Every
 * later call, such as deletions from bus events and share counts, goes to that same fragment
 * through the isRecomm flag. In keyword-type searches the right-hand button follows or unfollows
 * the keyword on the server and posts the change on the event bus.
 */
package com.galvotra.daiwa.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FamilyKeyword;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.newsFeed.NewsFeedFragment;
import com.galvotra.daiwa.newsFeed.NewsFeedUtils;
import com.galvotra.daiwa.newsFeed.RecommentFeedFragment;
import com.galvotra.daiwa.share.ShareDialogV2;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.share.ShareCallback;

import org.greenrobot.eventbus.Subscribe;

public class PhotoAlbumDateSearchResultActivity extends BaseActivity implements View.OnClickListener,
        ShareCallback {
    /**
     * Built in onCreate, but shown and called only when isRecomm is true.
     */
    private RecommentFeedFragment recommentFeedFragment;
    /**
     * Built in onCreate, and shown and called whenever isRecomm is false.
     */
    private NewsFeedFragment familyCircleFragment;

    /**
     * These filter flags are copied from the intent and passed unchanged to both fragment
     * builders.
     */
    private boolean isAlbum;
    private boolean isAlbumLatest;
    private boolean isPersonal;
    private boolean isJoin;
    private boolean isFeatured;
    private boolean isImportant;
    private long familyId;
    private long userId;

    private int role;

    /**
     * Set from bus event 109; shareClick reports the most recent value, or 0 if no such event has
     * arrived.
     */
    private long shareId;

    /**
     * One dialog shared by both fragments; this activity is its ShareCallback, so share outcomes
     * come back to the methods below.
     */
    private ShareDialogV2 shareDialog;
    private boolean isHaveReleaseNewsFeedAuth;
    private boolean isRecomm = false;

    /**
     * Assigned only in keyword-type searches and null otherwise, which is why setIsLike checks it
     * before use.
     */
    private ImageView ivSettingLike;
    /**
     * Starts false; changed by successful follow or unfollow requests and by setIsLike with 1 or
     * 0.
     */
    private boolean isLikeChecked;
    /**
     * Its id serves both as the type filter for the fragments and as the target of follow and
     * unfollow requests.
     */
    private FamilyKeyword familyKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy, so bus events arrive only while the activity
        // exists.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_photo_album_date_search_result);
        // Created before the fragments so that the same instance can be handed to both.
        shareDialog = new ShareDialogV2(this, this);

        isFeatured = getIntent().getBooleanExtra("featured", false);
        isImportant = getIntent().getBooleanExtra("important", false);
        isAlbum = getIntent().getBooleanExtra("isAlbum", false);
        // The default is the field's own initial value, which is false at this point.
        isAlbumLatest = getIntent().getBooleanExtra("isAlbumLatest", isAlbumLatest);
        isJoin = getIntent().getBooleanExtra("isJoin", false);
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        familyId = getIntent().getLongExtra("familyId", 0L);
        userId = getIntent().getLongExtra("userId", 0L);
        role = getIntent().getIntExtra("role", 0);
        // Unlike the other flags, this one is true when the extra is absent.
        isHaveReleaseNewsFeedAuth = getIntent().getBooleanExtra("isHaveReleaseNewsFeedAuth", true);
        isRecomm = getIntent().getBooleanExtra("isrecomm", false);
        findViewById(R.id.id_return).setOnClickListener(this);

        boolean isTypeSearch = getIntent().getBooleanExtra("isTypeSearch", false);
        // Read as Serializable, so a missing extra gives null rather than a 0 default, and null is
        // passed to the builders as is.
        Long startTime = (Long) getIntent().getSerializableExtra("sTime");
        Long endTime = (Long) getIntent().getSerializableExtra("eTime");
        String keyword = getIntent().getStringExtra("word");
        familyKeyword = (FamilyKeyword) getIntent().getSerializableExtra("keyword");

        // Title priority is recommended feed, then keyword-type search, then album, with the news
        // feed as the fallback; only the type-search branch wires the follow button.
        if(isRecomm) {
            ((TextView) findViewById(R.id.id_title)).setText("推荐");
        } else if(isTypeSearch) {
            ((TextView) findViewById(R.id.id_title)).setText(familyKeyword.getName());
            ivSettingLike = (ImageView) findViewById(R.id.id_right_btn);
            // Starts with the unfollowed icon to match isLikeChecked being false; setIsLike can
            // correct it later.
            ivSettingLike.setImageResource(R.mipmap.lick_unchecked);
            ivSettingLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfollowing asks for confirmation in a prompt dialog, while following is
                    // sent at once.
                    if(isLikeChecked) {
                        PromptUtils.showPromptDialog(PhotoAlbumDateSearchResultActivity.this, getResources().getString(R.string.are_you_sure_unfollow), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The prompt's listener receives every button click, so only the
                                // confirm button leads to the request.
                                if(v.getId() == R.id.confirm) {
                                    deleteKeyword();
                                }
                            }
                        });
                    } else {
                        addKeyword();
                    }
                }
            });


        } else if(isAlbum) {
            ((TextView)findViewById(R.id.id_title)).setText(R.string.family_album);
        } else {
            ((TextView)findViewById(R.id.id_title)).setText(R.string.news_feed);
        }

        // The type filter is the keyword id as a decimal string, so id 7 becomes "7", and it is
        // null outside type searches.
        recommentFeedFragment = RecommentFeedFragment.buildDateSearchNewsFeedFragment(startTime, endTime, keyword, isTypeSearch ? "" + familyKeyword.get_id() : null, isAlbum, isPersonal,
                isAlbumLatest, isFeatured,
                isImportant, isJoin, true,
                familyId, userId, null, null, role, isHaveReleaseNewsFeedAuth);

        familyCircleFragment = NewsFeedFragment.buildDateSearchNewsFeedFragment(startTime, endTime, keyword, isTypeSearch ? "" + familyKeyword.get_id() : null, isAlbum, isPersonal,
                isAlbumLatest, isFeatured,
                isImportant, isJoin, true,
                familyId, userId, null, null, role, isHaveReleaseNewsFeedAuth);

        // Both fragments get the dialog, even though only one is ever added.
        familyCircleFragment.setShareDialog(shareDialog);
        recommentFeedFragment.setShareDialog(shareDialog);
        if(isRecomm) {
            // commitAllowingStateLoss lets the add go through instead of throwing if the state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.photo_album_fragment_layout, recommentFeedFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.photo_album_fragment_layout, familyCircleFragment).commitAllowingStateLoss();
            familyCircleFragment.setUserVisibleHint(true);
        }
    }

    /**
     * Follows the keyword for this family on the server. On success it marks the keyword followed,
     * swaps the icon, and posts bus event 341 with updata "add" and the keyword id as a string
     * under "type".
     */
    private void addKeyword() {
        final long id = familyKeyword.get_id();
        FirstApi.addKeyword(UserInfoUtils.getAccessToken(), familyId, id).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                isLikeChecked = true;
                ivSettingLike.setImageResource(R.mipmap.like_checked);
                EventBusUtils.build(341)
                        .put("updata","add")
                        .put("type", "" + id).post();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                // On failure the server message is shown, and the follow state and icon stay as
                // they were.
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Mirror of addKeyword that unfollows the keyword and posts updata "remov". Failure and cancel
     * leave the state and icon unchanged without any message.
     */
    private void deleteKeyword() {
        final long id = familyKeyword.get_id();
        FirstApi.deleteKeyword(UserInfoUtils.getAccessToken(), familyId, id).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(BaseResult result) {

            }

            @Override
            public void onRequestSucceed(BaseResult result) {
                isLikeChecked = false;
                ivSettingLike.setImageResource(R.mipmap.lick_unchecked);
                EventBusUtils.build(341)
                        .put("updata","remov")
                        .put("type", "" + id).post();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ / QZone share results
        if (requestCode == 10103 ||
                requestCode == 10104) {
            // Hands the result to the share listener of the QQApi instance obtained from
            // SupportFactory, so that listener's callbacks can run.
            Tencent.onActivityResultData(requestCode, resultCode, data
                    , ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage msg) {
        // Event 56 removes the item with the given firstTimeId from the displayed feed, and event
        // 109 only records shareId; other keys are ignored.
        switch (msg.getKey()) {
            case 56:
                long firstTimeId = (Long) msg.get("firstTimeId");
                if(isRecomm) {
                    recommentFeedFragment.deleteFamilyCircle(firstTimeId);
                } else {
                    familyCircleFragment.deleteFamilyCircle(firstTimeId);
                }
                break;
            case 109:
                shareId = (Long) msg.get("shareId");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
        }
    }

    @Override
    public void shareClick(int which) {
        if(isRecomm) {
            recommentFeedFragment.addShareCnt(shareId, which);
        } else {
            familyCircleFragment.addShareCnt(shareId, which);
        }
        NewsFeedUtils.shareFirstCallback(shareId, which);
    }

    @Override
    public void shareSuccess(int which) {
        PromptUtils.showToast(R.string.share_success);
    }

    @Override
    public void shareFail(int which) {
        PromptUtils.showToast(R.string.share_fail);
    }

    @Override
    public void shareCancel(int which) {
        PromptUtils.showToast(R.string.share_cancel);
    }

    /**
     * Value 1 shows the button as followed, 0 shows it as unfollowed, and -1 hides it; other
     * values change nothing. Outside keyword-type searches the button is null, so calls have no
     * effect, and any Throwable is caught and printed rather than passed up.
     */
    public void setIsLike(int type) {
        try {
            if(ivSettingLike != null) {
                if(type == 1) {
                    ivSettingLike.setVisibility(View.VISIBLE);
                    ivSettingLike.setImageResource(R.mipmap.like_checked);
                    isLikeChecked = true;
                } else if(type == 0) {
                    ivSettingLike.setVisibility(View.VISIBLE);
                    isLikeChecked = false;
                    ivSettingLike.setImageResource(R.mipmap.lick_unchecked);
                } else if(type == -1) {
                    ivSettingLike.setVisibility(View.GONE);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
