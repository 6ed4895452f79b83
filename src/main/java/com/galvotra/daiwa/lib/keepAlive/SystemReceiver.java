/*
 * Handles system and app broadcasts by their action. Screen off, screen on and
 * close-system-dialogs are only logged. The dismiss action lowers the shared launcher badge count.
 * A connectivity change posts an event and shows a toast when the network is down. Any other
 * action is logged and otherwise ignored.
 */
package com.galvotra.daiwa.lib.keepAlive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SystemReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "SystemReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // 屏幕灭屏广播
            XLog.i(LOG_TAG, "-----锁屏,开启一像素页面------");
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // 屏幕亮屏广播
            XLog.i(LOG_TAG, "-----开锁，关闭一像素页面------");
        } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // 接收Home键
            XLog.i(LOG_TAG, "-----按下HOME健-----");
        } else if (intent.getAction().equals("action_dismiss")) {
            // The check keeps the shared badge count from going below zero, so a dismiss broadcast
            // that arrives at zero changes nothing.
            if (NotificationUtils.badgeCount > 0) {
                // 角标删除
                NotificationUtils.badgeCount--;
                // Pushes the lowered count to the launcher icon, for example 3 becomes 2.
                ShortcutBadger.applyCount(context, NotificationUtils.badgeCount);
            }
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Event 148 is posted on every connectivity broadcast, before the network state below
            // is read and whatever that state is.
            EventBusUtils.post(148);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Without the network info extra, handling ends here, after the event has already
                // been posted.
                if (null != netInfo) {
                    // 判断是否有网
                    if (NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            // 连接Wi-Fi
                        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // 连接中国移动、移动、联通、联通等所有运营商..
                        }
                    } else {
                        // Shown when the state is not CONNECTED or the network reports itself
                        // unavailable, for example right after a disconnect.
                        PromptUtils.showToast("请检查网络环境！");
                    }
                }
            }

        } else {
            XLog.i(LOG_TAG, "收到系统广播：" + intent.getAction());
            return;
        }
    }
}
