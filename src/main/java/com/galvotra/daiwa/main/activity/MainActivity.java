package com.galvotra.daiwa.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.MainService;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.family.FromUserIdDialog;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.base.BaseFragment;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.main.fragment.FindFragmentMain;
import com.galvotra.daiwa.main.fragment.MainFragment;
import com.galvotra.daiwa.main.fragment.MessageFragment;
import com.galvotra.daiwa.main.fragment.MyFragment;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.message.rongyun.RyConnection;
import com.galvotra.daiwa.setting.updateVersion.UpdateVersionUtils;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.async.PublimitDBHelp;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.LoginUtils;
import com.galvotra.daiwa.user.login.activity.LoginActivity;
import com.galvotra.lite.liteutils.TecentConnection;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements RadioButton.OnCheckedChangeListener, Badge.OnDragStateChangedListener {

    private static final int TAB_MAIN = 0;
    private static final int TAB_MESSAGE = 1;
    private static final int TAB_FIND = 2;
    private static final int TAB_MY = 3;

    private int currentPage = 0;
    private boolean receiveOutFamily;

    public static void startMainActivity(Context context, boolean isSelectFamily, boolean isNewTask) {
        Intent intent = new Intent(context, MainActivity.class);
        if (isNewTask){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isSelectFamily", isSelectFamily);
        context.startActivity(intent);
    }

    private RadioGroup main_bottom_navigation;
    private RadioButton mainSelector, messageSelector, findSelector, mySelector;
    // 小红圆圈
    private View messageSelectorBadge, findSelectorBadge;

    private QBadgeView messageSelectorBadgeView, findSelectorBadgeBadgeView;

    // fragments 集合
    private Map<Integer, BaseFragment> fragments;

    // 家庭主页
    private MainFragment mainFragment;
    private String todayTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        // 开启service
        startService(new Intent(this, MainService.class));
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .init();

        main_bottom_navigation = findViewById(R.id.main_bottom_navigation);

        mainSelector = findViewById(R.id.main_selector);
        messageSelector = findViewById(R.id.message_selector);
        findSelector = findViewById(R.id.find_selector);
        mySelector = findViewById(R.id.my_selector);

        messageSelectorBadge = findViewById(R.id.message_selector_badge);
        findSelectorBadge = findViewById(R.id.find_selector_badge);

        messageSelectorBadgeView = new QBadgeView(this);
        messageSelectorBadgeView.setShowShadow(false);
        messageSelectorBadgeView.setBadgeTextSize(10,true);
        messageSelectorBadgeView.setBadgePadding(1,true);
        messageSelectorBadgeView.setOnDragStateChangedListener(this);

        findSelectorBadgeBadgeView = new QBadgeView(this);
        findSelectorBadgeBadgeView.setShowShadow(false);
        findSelectorBadgeBadgeView.setOnDragStateChangedListener(this);

        mainSelector.setOnCheckedChangeListener(this);
        messageSelector.setOnCheckedChangeListener(this);
        findSelector.setOnCheckedChangeListener(this);
        mySelector.setOnCheckedChangeListener(this);

        // 发现页面小红点提示
        if (BadgeUtils.isHaveBadgeNewsFeed()){
            findSelectorBadgeBadgeView.bindTarget(findSelectorBadge).setBadgeNumber(-1);
        }

        if (BadgeUtils.isHaveNewMessage()){
            messageSelectorBadgeView.bindTarget(messageSelectorBadge).setBadgePadding( 4, true ).setBadgeTextSize(7,true).setBadgeText("新");
        }

        UpdateVersionUtils.checkUpdate(this, false);

        selectFragmentShow(currentPage);

        initUnreadCountListener();

        isTodayFirst();
    }

    private void isTodayFirst() {
        SharedPreferences sharedPreferences=SPUtils.getSharedPreferences();
        String lastTime=sharedPreferences.getString("lastTime", "2018-04-15");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayTime= sdf.format(new Date());
        if (!lastTime.equals(todayTime)){
            SPUtils.getEditor().putString("lastTime",todayTime).apply();
            PublimitDBHelp.deleteAll();
            FirstAsyncUploadHelp.getInstance().deleteTempData();
            FirstAsyncUploadHelp.getInstance().deleteFailedData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 首页需要刷新家庭信息
        if (UserInfoUtils.getCurrentFamilyId() != 0){
            FamilyInfoUtils.getFamilyPublicInfo(UserInfoUtils.getCurrentFamilyId());
        }
        if (currentPage == TAB_MAIN && receiveOutFamily){
            FamilyListActivity.startFamilyListActivity(this, 1);
            UserInfoUtils.deleteCurrentFamilyInfo();
            receiveOutFamily = false;
        }

        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                && !RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
            RyConnection.getInstance().connect();
            TecentConnection.getInstance().login();
        }

        NotificationUtils.badgeCount=0;
        ShortcutBadger.applyCount(this,NotificationUtils.badgeCount);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isSelectFamily = intent.getBooleanExtra("isSelectFamily", false);
        int tabPage = intent.getIntExtra("selectPage", TAB_MAIN);
        if (tabPage != currentPage){
            selectFragmentShow(tabPage);
        }

        if (isSelectFamily && mainFragment != null){
            mainFragment.refreshContent();
        }
        int count=NotificationUtils.badgeCount;
        if (count<=0){
            return;
        }else{
            NotificationUtils.badgeCount--;
        }
        ShortcutBadger.applyCount(this,NotificationUtils.badgeCount);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            if (buttonView.getId() == R.id.find_selector && currentPage == TAB_FIND) {
                FindFragmentMain fragment = (FindFragmentMain) fragments.get(currentPage);
                fragment.refreshData();
            } else if (buttonView.getId() == R.id.find_selector) {
                FindFragmentMain fragment= (FindFragmentMain) fragments.get(TAB_FIND);
                if (fragment!=null){
                    fragment.msgRefresh();
                }

            }
            switch (buttonView.getId()){
                case R.id.main_selector:
                    currentPage = TAB_MAIN;
                    break;
                case R.id.message_selector:
                    currentPage = TAB_MESSAGE;
                    break;
                case R.id.find_selector:
                    currentPage = TAB_FIND;
                    break;
                case R.id.my_selector:
                    currentPage = TAB_MY;
                    break;
            }
            showFragment();

            if (currentPage == TAB_MAIN && receiveOutFamily){
                FamilyListActivity.startFamilyListActivity(this, 1);
                UserInfoUtils.deleteCurrentFamilyInfo();
                receiveOutFamily = false;
            }

            if (currentPage == TAB_FIND){
                FindFragmentMain findFragmentMain= (FindFragmentMain) fragments.get(currentPage);
                findFragmentMain.joinOrNo();
                findSelector.setOnCheckedChangeListener(null);
                findSelector.setClickable(true);
                findSelector.setChecked(false);
                int mainCount = main_bottom_navigation.getChildCount();
                for (int i = 0; i < mainCount; i++) {
                    RadioButton radioButton = (RadioButton) main_bottom_navigation.getChildAt(i);
                    radioButton.setChecked(false);
                }
                Drawable nav_up = getResources().getDrawable(R.mipmap.img_find_pressed);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                findSelector.setCompoundDrawables(null, nav_up, null, null);
                findSelector.setTextColor(getResources().getColor(R.color.main_radiobutton_text_color_pressed));
                findSelector.setOnCheckedChangeListener(this);
            }else {
                Drawable drawable = getResources().getDrawable(R.drawable.xml_find_radio_button);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                findSelector.setCompoundDrawables(null, drawable, null ,null);
                findSelector.setTextColor(getResources().getColor(R.color.xml_main_radio_button_text_color));
                findSelector.setOnCheckedChangeListener(this);
            }

        }
    }

    @Subscribe
    public void onEventMainThread(final EventBusMessage message) {
        switch (message.getKey()) {
            case 9:
            case 122:
            case 123:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (messageSelectorBadgeView.getBadgeNumber() == 0){
                            messageSelectorBadgeView.bindTarget(messageSelectorBadge).setBadgeText("新");
                        }
                    }
                });

                break;

            case 8:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findSelectorBadgeBadgeView.bindTarget(findSelectorBadge).setBadgeNumber(-1);
                    }
                });

                break;

            case 35:
                findSelectorBadgeBadgeView.hide(false);
                break;

            case 107:
                if (messageSelectorBadgeView.getBadgeText() != null && messageSelectorBadgeView.getBadgeText().equals("新")){
                    if (!BadgeUtils.isHaveNewFamilyMessage() && !BadgeUtils.isHaveNewFriendMessage() &&!BadgeUtils.isHaveNewMessage()){
                        messageSelectorBadgeView.bindTarget(messageSelectorBadge).setBadgeNumber(0);
                    }
                }
                break;

            case 147:
                receiveOutFamily = true;
                break;

            case 127:
                try {
                    int channelType = (int) message.get("channelType");
                    PushUtils.changeChannelType(this, channelType);
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
                break;

            case 170:
                Activity activity = ActivityManager.getInstance().getmCurrentActivity();
                if (activity == null)
                    return;
                fromUserIdDialog = new FromUserIdDialog(activity, new FromUserIdDialog.Dongjie() {
                    @Override
                    public void dongJie(String text) {

                        if (!TextUtils.isEmpty(text)) {
                            long familyId = (long) message.get("familyId");
                            BabyApi.setFromUser(UserInfoUtils.getAccessToken(),
                                    familyId,
                                    Integer.parseInt(text))
                                    .enqueue(new RequestCallback<BaseResult>() {
                                        @Override
                                        public void onRequestSucceed(BaseResult result) {
                                            fromUserIdDialog.dismiss();
                                            PromptUtils.dismissWaitDialog();
                                            PromptUtils.showToast("设置成功");
                                        }

                                        @Override
                                        public void onRequestFail(BaseResult result) {
                                            PromptUtils.dismissWaitDialog();
                                            Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onRequestCancel() {
                                            PromptUtils.dismissWaitDialog();
                                        }
                                    });
                        } else {
                            Toast.makeText(getApplicationContext(), "亲友ID不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                fromUserIdDialog.setCancelable(false);
                fromUserIdDialog.setAutoDismiss(false);
                fromUserIdDialog.setMaxLength(50);
                fromUserIdDialog.show();
                break;
            case 11000:
                SharedPreferences sharedPreferences = SPUtils.getSharedPreferences();
                boolean isOpenLofin = sharedPreferences.getBoolean("isOpenLofin", false);//第二个参数是没有取到值时的默认值
                if (!isOpenLofin) {
                    LoginUtils.logout();
                    LoginActivity.goInLogin(DWApplication.getAppContext());
                }

                break;

        }
    }

    private void showFragment(){
        if (fragments == null){
            fragments = new HashMap<>();
        }
        Set<Integer> keySet = fragments.keySet();
        for (int key : keySet) {
            if (key != currentPage){
                getSupportFragmentManager().beginTransaction().hide(fragments.get(key)).commitAllowingStateLoss();
            }
        }
        if (fragments.containsKey(currentPage)){
            getSupportFragmentManager().beginTransaction().show(fragments.get(currentPage)).commitAllowingStateLoss();
        }else {
            addFragment();
        }
    }

    private void addFragment(){
        BaseFragment baseFragment = null;
        switch (currentPage){
            case TAB_MAIN:
                baseFragment = mainFragment = new MainFragment();
                break;
            case TAB_MESSAGE:
                baseFragment = new MessageFragment();
                break;
            case TAB_FIND:
                baseFragment = new FindFragmentMain();
                break;
            case TAB_MY:
                baseFragment = new MyFragment();
                break;
        }
        fragments.put(currentPage, baseFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, baseFragment).commitAllowingStateLoss();
    }

    private void selectFragmentShow(int currentPage) {
        switch (currentPage) {
            case TAB_MAIN:
                mainSelector.setChecked(true);
                break;
            case TAB_MESSAGE:
                messageSelector.setChecked(true);
                break;
            case TAB_FIND:
                findSelector.setChecked(true);
                break;
            case TAB_MY:
                mySelector.setChecked(true);
                break;
        }
    }

    @Override
    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
        switch (dragState) {
            case 1:
                if (badge == messageSelectorBadgeView && messageSelectorBadgeView.bindTarget(messageSelectorBadge).getBadgeText() != null && messageSelectorBadgeView.bindTarget(messageSelectorBadge).getBadgeText().equals("新") ){
                    isDragNewMessageBadgeView = true;
                }else {
                    isDragNewMessageBadgeView = false;
                }
                break;
            case 5: //未读数清空
                if (badge == findSelectorBadgeBadgeView){
                    BadgeUtils.clearBadgeNewsFeed();
                    EventBusUtils.post(35);
                } else if (badge == messageSelectorBadgeView){
                    if (isDragNewMessageBadgeView){
                        BadgeUtils.setHaveNewMessage(false);
                        EventBusUtils.post(107);
                    }else{
                        if (BadgeUtils.isHaveNewMessage()){
                            messageSelectorBadgeView.bindTarget(messageSelectorBadge).setBadgeText("新");
                        }
                        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                            @Override
                            public void onSuccess(List<Conversation> conversationList) {
                                if (conversationList != null && conversationList.size() > 0){
                                    for (Conversation conversation : conversationList) {
                                        RongIM.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), null);
                                    }
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
                    }
                }
                break;
        }
    }


    private boolean isDragNewMessageBadgeView;
    private FromUserIdDialog fromUserIdDialog;

    public IUnReadMessageObserver mCountListener = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int i) {
            if (i == 0 && (BadgeUtils.isHaveNewMessage() || BadgeUtils.isHaveNewFriendMessage() || BadgeUtils.isHaveNewFamilyMessage())) {
                messageSelectorBadgeView.bindTarget(messageSelectorBadge).setBadgeText("新");
            } else {
                messageSelectorBadgeView.bindTarget(messageSelectorBadge).setBadgeNumber(i);
            }
        }
    };

    private void initUnreadCountListener() {
        final Conversation.ConversationType[] types = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.DISCUSSION,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE};
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().addUnReadMessageCountChangedObserver(mCountListener, types);
            }
        }, 500);
    }

}
