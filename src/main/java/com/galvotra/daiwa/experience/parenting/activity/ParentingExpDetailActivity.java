/*
 * Plays a parenting experience video passed in the launching Intent as a serialized
 * MediaInfoResult, shows its like, play and share counts, and fills an author business card from
 * the attached author record. onCreate binds the views, records a read, then calls loadView for
 * the video and counters and loadCard for the card. Lifecycle callbacks forward to the SuperPlayer
 * and add or clear the keep-screen-on flag. Clicks change the collection and like state on the
 * shared mediaInfoResult data, update the views at once and send the change through
 * ParentingExpUtils. exit compares the collection flag captured at start with the current one
 * before finishing. Share results come back from QQ through onActivityResult and from Weibo
 * through onNewIntent.
 */
package com.galvotra.daiwa.experience.parenting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.ParentingExpUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.MediaInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.lib.widget.superPlayer.SuperPlayer;
import com.galvotra.daiwa.lib.widget.view.CustomPhoneNumberSpan;
import com.galvotra.daiwa.lib.widget.view.CustomURLSpan;
import com.galvotra.daiwa.lib.widget.view.TelTextView;
import com.galvotra.daiwa.share.ShareDialog;
import com.galvotra.daiwa.share.ShareInfoManager;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.utils.TimeStampUtils;

/**
 * @Description: 育儿经验详情页面
 */

@SuppressLint("ClickableViewAccessibility")
public class ParentingExpDetailActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener, View.OnClickListener, ShareCallback, TelTextView.OnTelTextClickListener, IWeiboHandler.Response {

    /**
     * 当前页面播放的视频，包含文本内容和视频地址
     */
    private MediaInfoResult mediaInfoResult;
    /**
     * 点赞数量
     */
    private TextView zanNum;
    /**
     * 点赞图片
     */
    private ImageView zanImg;
    /**
     * 播放数量
     */
    private TextView playNum;
    /**
     * 分享数量
     */
    private TextView shareNum;
    /**
     * 分享组件实例
     */
    private ShareDialog shareDialog;
    /**
     * 名片布局
     */
    private ImageView cardAvatar;
    private TextView cardName;
    private TelTextView cardTel;
    private TextView cardWechat;
    private TextView cardInviteCode;
    //行业服务布局
    private TextView cardService;
    //商家基础信息
    private TextView cardArea;//服务城市
    private View cardAreaLayout;
    private TextView cardReserve;//预约时间
    private View cardReserveLayout;
    private TextView cardAge;//年龄
    private View cardAgeLayout;
    private TextView cardNative;//籍贯
    private View cardNativeLayout;
    private TextView cardDesc;//其它说明
    private TextView cardOnLineServiceJoinText;
    //全屏滑动
    private ScrollView infoScrollView;
    /**
     * Set by onConfigurationChanged: true in landscape, false in portrait. The scroll view's touch
     * listener returns this value, so while it is true the listener consumes every touch.
     */
    private boolean canScroll;

    private View cardOnLineServiceLayout;
    private View cardServiceLayout;

    private SuperPlayer superPlayer;
    /**
     * Collection flag as it was when the page opened, or 0 without data. exit compares it with the
     * live flag, so only an item that was collected on entry and uncollected here triggers the
     * event.
     */
    private int collection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the video page is shown. onStop clears the flag and
        // onStart adds it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_parenting_exp_detail);
        // Null when the extra is missing. The toolbar icon, read count, view binding and click
        // handlers below check for that before touching the data.
        mediaInfoResult = (MediaInfoResult) getIntent().getSerializableExtra("mediaInfoResult");
        collection = mediaInfoResult != null ? mediaInfoResult.getData().getCollection() : 0;
        infoScrollView = findViewById(R.id.experience_info_scroll_view);
        infoScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the event as handled, so the ScrollView does not scroll on
                // it. Returning false lets it scroll normally.
                return canScroll;
            }
        });
        superPlayer = findViewById(R.id.play_view);
        zanNum = findViewById(R.id.experience_zan_num);
        zanImg = findViewById(R.id.experience_zan_img);
        playNum = findViewById(R.id.experience_play_num);
        shareNum = findViewById(R.id.experience_share_num);
        findViewById(R.id.id_return).setOnClickListener(this);
        //收藏按钮
        findViewById(R.id.id_right_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.id_right_btn).setOnClickListener(this);
        // Picks the toolbar icon from the collection flag: 0 shows the uncollected image and any
        // other value the collected one.
        if (mediaInfoResult != null) {
            ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(mediaInfoResult.getData().getCollection() == 0 ? R.mipmap.img_experience_un_collection : R.mipmap.img_experience_collection);
        }
        //名片
        cardAvatar = findViewById(R.id.card_avatar);
        cardName = findViewById(R.id.card_name);
        cardTel = findViewById(R.id.card_tel);
        cardWechat = findViewById(R.id.card_wechat);
        cardWechat.setTextIsSelectable(true);
        cardService = findViewById(R.id.card_services);
        cardOnLineServiceLayout = findViewById(R.id.on_line_layout);
        cardOnLineServiceJoinText = findViewById(R.id.on_line_service_join_text);
        cardServiceLayout = findViewById(R.id.card_services_layout);
        cardInviteCode = findViewById(R.id.card_invite_code);
        cardArea = findViewById(R.id.card_service_area);
        cardAreaLayout = findViewById(R.id.card_service_area_layout);
        cardReserve = findViewById(R.id.card_service_time);
        cardReserveLayout = findViewById(R.id.card_service_time_layout);
        cardAge = findViewById(R.id.card_age);
        cardAgeLayout = findViewById(R.id.card_age_layout);
        cardNative = findViewById(R.id.card_native_place);
        cardNativeLayout = findViewById(R.id.card_native_place_layout);
        cardDesc = findViewById(R.id.other_info);
        cardTel.setOnTelTextClickListener(this);
        //有用按钮
        findViewById(R.id.experience_useful).setOnClickListener(this);
        //分享按钮
        findViewById(R.id.experience_share).setOnClickListener(this);
        if (mediaInfoResult != null) {
            //添加媒资阅读量
            ParentingExpUtils.addMediaReadCnt(mediaInfoResult.getData().getId());
            loadView(mediaInfoResult.getData());
            loadCard(mediaInfoResult.getData().getAuthor());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (superPlayer != null) {
            superPlayer.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added again here because onStop clears it, so a page brought back from the background
        // keeps the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (superPlayer != null) {
            // Pauses playback while the page is hidden. onResume above resumes it.
            superPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes 0 to the lock_pattern_autolock system setting as the page goes away, the same
        // value onComplete writes. onPrepared writes 1.
        setLockPatternEnabled(false);
        if (superPlayer != null) {
            superPlayer.onDestroy();
        }
    }

    private void loadView(MediaInfoResult.Data data) {
        ((TextView) findViewById(R.id.id_title)).setText(data.getName());
        superPlayer.setTitle(data.getName());
        superPlayer.setShowTopControl(false);
        superPlayer.setLive(false);
        // Chained player setup. The network listener is turned on, so the four toasts below fire
        // on network changes. onPrepared adds a play count and writes 1 to the lock setting, and
        // onComplete writes 0. The info and error listeners do nothing, and play starts the video
        // URL from the data.
        superPlayer.setNetChangeListener(true).setOnNetChangeListener(this).onPrepared(new SuperPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                ParentingExpUtils.addMediaPlayCnt(mediaInfoResult.getData().getId());
                setLockPatternEnabled(true);
            }
        }).onComplete(new Runnable() {
            @Override
            public void run() {
                setLockPatternEnabled(false);
            }
        }).onInfo(new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
            }
        }).onError(new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
            }
        }).play(data.getVideo());
        superPlayer.setPlayerWH(0, 0);
        // Counters are shown as plain numbers, using string concatenation to turn the ints into
        // text.
        zanNum.setText("" + data.getUseful());
        // The like image is enabled only while the item is not liked. isUse of 1 means the current
        // user already liked it.
        zanImg.setEnabled(!(data.getIsUse() == 1));
        playNum.setText("" + data.getPlayCnt());
        shareNum.setText("" + data.getShareCnt());
    }

    private void loadCard(MediaInfoResult.Author author) {
        // With no author the whole card keeps its layout defaults and nothing is filled.
        if (author == null) {
            return;
        }
        // Loads the avatar cropped to a circle, with the default card avatar as placeholder.
        GlideAttach.loadCircleTransForm(this, cardAvatar, author.getPic(), R.drawable.img_default_card_avatar);
        // Name, phone and WeChat follow the same rule: an empty value hides its view, any other
        // value is shown as is.
        if (TextUtils.isEmpty(author.getName())) {
            cardName.setVisibility(View.GONE);
        } else {
            cardName.setText(author.getName());
        }
        if (TextUtils.isEmpty(author.getPhone())) {
            cardTel.setVisibility(View.GONE);
        } else {
            cardTel.setText(author.getPhone());
        }
        if (TextUtils.isEmpty(author.getWxAccount())) {
            cardWechat.setVisibility(View.GONE);
        } else {
            cardWechat.setText(author.getWxAccount());
        }

        // The online-service block appears only when the author has a code. It then shows the
        // invite code and the getMyGood text.
        if (!TextUtils.isEmpty(author.getCode()) || !TextUtils.isEmpty(author.getCode())) {
            cardOnLineServiceLayout.setVisibility(View.VISIBLE);
            cardInviteCode.setText(author.getCode());
            cardOnLineServiceJoinText.setText(author.getMyGood());
        } else {
            cardOnLineServiceLayout.setVisibility(View.GONE);
        }

        // A null or empty service list hides the services row.
        if (author.getServerItem() == null || author.getServerItem().isEmpty()) {
            cardServiceLayout.setVisibility(View.GONE);
        } else {
            String services = "";
            for (String serverItem : author.getServerItem()) {
                if (TextUtils.isEmpty(services)) {
                    services = serverItem;
                } else {
                    services = services + "　" + serverItem;
                }
            }
            cardService.setText(services);
        }

        // Service areas use the same rule as services: a null or empty list hides the row,
        // otherwise the entries are joined with a full-width space.
        if (author.getServerArea() == null || author.getServerArea().isEmpty()) {
            cardAreaLayout.setVisibility(View.GONE);
        } else {
            String serviceAreas = "";
            if (author.getServerArea() != null) {
                for (String serverArea : author.getServerArea()) {
                    if (TextUtils.isEmpty(serviceAreas)) {
                        serviceAreas = serverArea;
                    } else {
                        serviceAreas = serviceAreas + "　" + serverArea;
                    }
                }
            }
            cardArea.setText(serviceAreas);
        }

        // An empty description hides the whole other-info block, not just the text view.
        if (TextUtils.isEmpty(author.getDesc())) {
            findViewById(R.id.other_info_view).setVisibility(View.GONE);
        } else {
            cardDesc.setText(author.getDesc());
            // The span helpers run after setText so that they act on the description already in
            // the view.
            CustomURLSpan.setURLSpan(Color.TRANSPARENT, cardDesc);
            CustomPhoneNumberSpan.setPhoneNumberSpan(Color.TRANSPARENT, cardDesc);
        }

        // Booking date, age and native place apply only to type 2 authors. Every other type hides
        // all three rows in the else branch.
        if (author.getType() == 2) {
            // The booking date is shown only when the author is available and has a nonzero start
            // time. It is formatted as yyyy.MM.dd.
            if (author.getAvailable() == 0 || author.getsTime() == 0) {
                cardReserveLayout.setVisibility(View.GONE);
            } else {
                cardReserveLayout.setVisibility(View.VISIBLE);
                cardReserve.setText(TimeStampUtils.timeStampToString("yyyy.MM.dd", author.getsTime()));
            }
            if (author.getBirthday() == 0) {
                cardAgeLayout.setVisibility(View.GONE);
            } else {
                // A birthday of 0 is treated as unknown and hides the age row. Any other value is
                // turned into an age by TimeStampUtils.
                cardAge.setText(TimeStampUtils.getAgeForYear(author.getBirthday()));
            }
            // Province and city each get a trailing hyphen, and the county does not. For example,
            // province "P", city "C" and county "D" give "P-C-D", while "P", "C" and an empty
            // county give "P-C-". The row is hidden only when all three are empty.
            String nativePlace = (TextUtils.isEmpty(author.getProvince()) ? "" : (author.getProvince() + "-"))
                    + (TextUtils.isEmpty(author.getCity()) ? "" : (author.getCity() + "-"))
                    + (TextUtils.isEmpty(author.getCounty()) ? "" : (author.getCounty()));
            if (nativePlace.isEmpty()) {
                cardNativeLayout.setVisibility(View.GONE);
            } else {
                cardNative.setText(nativePlace);
            }
        } else {
            cardReserveLayout.setVisibility(View.GONE);
            cardAgeLayout.setVisibility(View.GONE);
            cardNativeLayout.setVisibility(View.GONE);
        }
    }

    private void exit() {
        // collection is 1 only when mediaInfoResult was present at creation, so the data is never
        // dereferenced here when it is null. For example, an item opened with collection 1 and
        // uncollected on this page posts event 106 with its id, then the activity finishes.
        if (collection == 1 && mediaInfoResult.getData().getCollection() != 1) {
            EventBusUtils.post(106, mediaInfoResult.getData().getId());
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here without calling super. The player gets the first chance to
        // consume it; otherwise a pending collection removal is posted before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (superPlayer != null && superPlayer.onBackPressed()) {
                return true;
            }
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                exit();
                break;
            case R.id.id_right_btn:
                if (mediaInfoResult != null) {
                    // Collecting sends the media id, but uncollecting sends a different key. The
                    // local flag and icon change right away, without waiting for the request.
                    if (mediaInfoResult.getData().getCollection() == 0) {//未收藏
                        ParentingExpUtils.addCollection(mediaInfoResult.getData().getId());
                        mediaInfoResult.getData().setCollection(1);
                        ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_experience_collection);
                        PromptUtils.showToast(R.string.collection_success);
                    } else {
                        // The removal key is the decimal user id followed by the media id, parsed
                        // as a long. For example, user 12 and media 345 give 12345.
                        ParentingExpUtils.delCollection(Long.parseLong("" + UserInfoUtils.getUserId() + mediaInfoResult.getData().getId()));
                        mediaInfoResult.getData().setCollection(0);
                        ((ImageView) findViewById(R.id.id_right_btn)).setImageResource(R.mipmap.img_experience_un_collection);
                        PromptUtils.showToast(R.string.cancel_collection_success);
                    }
                }
                break;
            case R.id.experience_useful:
                if (mediaInfoResult != null) {
                    //点击点赞前，检测当前状态
                    if (mediaInfoResult.getData().getIsUse() == 1) {
                        //已点赞，使用次数减一
                        mediaInfoResult.getData().setIsUse(2);
                        mediaInfoResult.getData().setUseful(mediaInfoResult.getData().getUseful() - 1);
                        UmengUtils.onEvent("experience_details_zan_cancel");//点赞取消
                    } else {
                        mediaInfoResult.getData().setIsUse(1);
                        mediaInfoResult.getData().setUseful(mediaInfoResult.getData().getUseful() + 1);
                        UmengUtils.onEvent("experience_details_zan");//点赞
                    }
                    zanImg.setEnabled(!(mediaInfoResult.getData().getIsUse() == 1));
                    zanNum.setText("" + mediaInfoResult.getData().getUseful());
                    ParentingExpUtils.mediaUseful(mediaInfoResult.getData().getId());
                }
                break;
            case R.id.experience_share:
                // Without data there is nothing to share, so a load-failed toast is shown and the
                // switch returns early.
                if (mediaInfoResult == null) {
                    PromptUtils.showToast(R.string.video_info_load_failed);
                    return;
                }
                // The dialog is created once and reused. Its share info and experience id are
                // refreshed on every open, so they always match the current media.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this, this);
                }
                shareDialog.setShareInfo(ShareInfoManager.getShareExperienceShareInfo(this, UserInfoUtils.getUserId(), mediaInfoResult.getData().getId(), mediaInfoResult.getData().getName()));
                shareDialog.setExperienceId(mediaInfoResult.getData().getId());
                UmengUtils.onEvent("experience_details_share");//分享
                shareDialog.show();
                break;
        }
    }

    @Override
    public void onWifi() {
        // These four callbacks show a toast on each network change the player reports.
        PromptUtils.showToast("当前网络环境是WIFI");
    }

    @Override
    public void onMobile() {
        PromptUtils.showToast("当前网络环境是手机网络");
    }

    @Override
    public void onDisConnect() {
        PromptUtils.showToast("网络链接断开");
    }

    @Override
    public void onNoAvailable() {
        PromptUtils.showToast("无网络链接");
    }

    /**
     * 返回
     **/
    @Override
    public void onBackPressed() {
        // The player can consume back, for example to leave its own full-screen state. Only when
        // it does not does the default handling run.
        if (superPlayer != null && superPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for these two request codes are passed to the Tencent SDK, together with the
        // share listener of the QQ API returned by SupportFactory for index 2.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2, this)).getShareListener());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((WeiboApi) SupportFactory.getApi(4, this)).getmWeiboShareAPI().handleWeiboResponse(intent, this);
    }

    @Override
    public void shareSuccess(int shareType) {

    }

    @Override
    public void shareFail(int shareType) {

    }

    @Override
    public void shareCancel(int shareType) {

    }

    @Override
    public void shareClick(int shareType) {
        // Only a share click changes the page. It raises the local share count by one, for example
        // from 7 to 8, and shows it, whatever the outcome of the share.
        mediaInfoResult.getData().setShareCnt(mediaInfoResult.getData().getShareCnt() + 1);
        shareNum.setText("" + mediaInfoResult.getData().getShareCnt());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the info title and sets canScroll. Portrait does the reverse. The player
        // then gets the change so it can adjust its own layout.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                findViewById(R.id.info_title).setVisibility(View.GONE);
                canScroll = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                canScroll = false;
                findViewById(R.id.info_title).setVisibility(View.VISIBLE);
                break;
        }
        if (superPlayer != null) {
            superPlayer.onConfigurationChanged(newConfig);
        }
    }

    public void setLockPatternEnabled(boolean enabled) {
        // Stores the flag under the lock_pattern_autolock key in Settings.System, through
        // setBoolean below.
        setBoolean(LOCK_PATTERN_ENABLED_KEY_AUTO, enabled);
    }

    /**
     * Writes the flag as 1 or 0 into Settings.System. This needs the WRITE_SETTINGS permission,
     * and without it the write is skipped.
     */
    private void setBoolean(String key, boolean value) {
        try {
            Settings.System.putInt(getContentResolver(), key, value ? 1 : 0);
        } catch (SecurityException | IllegalArgumentException e) {
            // The setting cannot be written on this device.
        }
    }

    /**
     * Settings.System key written by setLockPatternEnabled.
     */
    private static final String LOCK_PATTERN_ENABLED_KEY_AUTO = "lock_pattern_autolock";

    @Override
    public void onTelTextClick(View view) {
        // A tap on the author's phone number only logs an analytics event here.
        UmengUtils.onEvent("experience_details_call");
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Weibo error codes 0, 1 and 2 map to success, fail and cancel, each reported with
            // share type 5. Other codes and a null response are ignored.
            switch (baseResponse.errCode) {
                case 0:
                    shareSuccess(5);
                    break;
                case 1:
                    shareFail(5);
                    break;
                case 2:
                    shareCancel(5);
                    break;
            }
        }
    }
}
