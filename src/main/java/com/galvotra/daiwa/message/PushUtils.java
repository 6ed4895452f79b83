/*
 * Chooses and drives one of several device push services. registerPushService picks a channel: the
 * caller's nonzero value, or one detected by getSystem from system properties. It records that
 * channel in the static sChannelType and starts the matching service. unregisterPushService later
 * reads the same field to stop whichever service was started, so stopping must come before the
 * next registration, as changeChannelType does. The push token lives in shared preferences, a
 * handler re-initializes the Getui service every five minutes, and newNewsFeedMessage debounces
 * news-feed events onto the main looper.
 */
package com.galvotra.daiwa.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.TokenResult;
import com.igexin.sdk.PushManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.message.getui.GXIntentService;
import com.galvotra.daiwa.message.getui.GXPushService;
import com.galvotra.daiwa.message.huaweiPush.HuaweiPushMessageReceiver;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.support.SupportConstants;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

public class PushUtils {
  private static final String LOG_TAG = "PushUtils";
  /**
   * Channel chosen by the last registerPushService call; it stays 0 until then, and with 0
   * unregisterPushService matches no case and does nothing.
   */
  private static int sChannelType;
  /**
   * getSystem returns 1, 2, 3 and 4 as literals, so these codes must stay equal to those numbers;
   * the Vivo and Oppo codes have no case in either switch, so registering with them starts
   * nothing.
   */
  private static final int GETUI_PUSH_CHANNEL = 1;
  private static final int HUAWEI_PUSH_CHANNEL = 2;
  private static final int XIAOMI_PUSH_CHANNEL = 3;
  private static final int MEIZU_PUSH_CHANNEL = 4;
  private static final int VIVO_PUSH_CHANNEL = 5;
  private static final int OPPO_PUSH_CHANNEL = 6;

  /**
   * Created lazily on the first Getui registration and kept for the life of the process.
   */
  private static ActivePushHandler activePushHandler;
  private static final long ACTIVE_PUSH_DELAYED_MINUTE = 300000; // 5 分钟
  /**
   * Created lazily by newNewsFeedMessage and bound to the main looper.
   */
  private static PostNewNewsFeedMessageHandler postNewNewsFeedMessageHandler;

  /**
   * 获取推送设备的Id（一般是token）
   */
  public static String getDeviceId() {
    // Returns null until a token has been stored.
    return SPUtils.getSharedPreferences().getString("user_push_token", null);
  }

  public static void setDeviceId(String deviceId) {
    // commit writes synchronously, so a following getDeviceId sees the new value.
    SPUtils.getEditor().putString("user_push_token", deviceId).commit();
  }

  public static void changeChannelType(Activity activity, int channelType) {
    // Must run first, because registerPushService overwrites sChannelType and the stop would
    // otherwise target the new channel.
    unregisterPushService(activity);
    registerPushService(activity, channelType);
  }

  /**
   * 注册推送服务
   */
  public static void registerPushService(final Activity activity, final int channelType) {
    // Zero means auto-detect, e.g. registerPushService(a, 0) on a device whose properties carry a
    // MIUI key sets channel 3.
    if (channelType != 0) {
      sChannelType = channelType;
    } else {
      sChannelType = getSystem();
    }
    switch (sChannelType) {
      case HUAWEI_PUSH_CHANNEL:
        // Getui's service is stopped before each vendor channel is started.
        PushManager.getInstance().stopService(activity);
        // When the receiver's sPushState flag is already set, init and connect are skipped and
        // message reception is only re-enabled.
        if (!HuaweiPushMessageReceiver.sPushState) {
          HMSAgent.init(activity);
          HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
              XLog.d(LOG_TAG, "HMS connect end:" + rst);
              // Only result code 0 turns reception on and requests a token; the token callback
              // ignores its arguments.
              if (rst == 0) {
                HMSAgent.Push.enableReceiveNormalMsg(true);
                HMSAgent.Push.enableReceiveNotifyMsg(true);
                HMSAgent.Push.getToken(new GetTokenHandler() {
                  @Override
                  public void onResult(int rtnCode, TokenResult tokenResult) {
                  }
                });
              }
            }
          });
        } else {
          HMSAgent.Push.enableReceiveNormalMsg(true);
          HMSAgent.Push.enableReceiveNotifyMsg(true);
        }
        break;
      case XIAOMI_PUSH_CHANNEL:
        PushManager.getInstance().stopService(activity);
        // Registers with Xiaomi only from the app's main process; in other processes only the
        // logger below is set.
        if (shouldInit(activity)) {
          MiPushClient.registerPush(activity, SupportConstants.MI_PUSH_APP_ID, SupportConstants.MI_PUSH_APP_KEY);
        }
        // Routes Xiaomi SDK log lines into XLog under this class's tag; the SDK's tag is ignored.
        Logger.setLogger(activity, new LoggerInterface() {
          @Override
          public void setTag(String tag) {
          }

          @Override
          public void log(String s, Throwable throwable) {
            XLog.d(LOG_TAG, s, throwable);
          }

          @Override
          public void log(String s) {
            XLog.d(LOG_TAG, s);
          }
        });
        break;
      case MEIZU_PUSH_CHANNEL:
        PushManager.getInstance().stopService(activity);
        com.meizu.cloud.pushsdk.PushManager.register(activity, SupportConstants.MEIZU_PUSH_APP_ID, SupportConstants.MEIZU_PUSH_APP_KEY);
        break;
      case GETUI_PUSH_CHANNEL:
        PushManager.getInstance().initialize(activity.getApplicationContext(), GXPushService.class);
        PushManager.getInstance().registerPushIntentService(activity.getApplicationContext(), GXIntentService.class);
        if (activePushHandler == null) {
          activePushHandler = new ActivePushHandler();
        }
        // the time to throw that delayed msg.
        activePushHandler.sendEmptyMessageDelayed(1, ACTIVE_PUSH_DELAYED_MINUTE);
        break;
    }
  }

  /**
   * 注销推送服务
   */
  public static void unregisterPushService(Context context) {
    switch (sChannelType) {
      case HUAWEI_PUSH_CHANNEL:
        HMSAgent.Push.enableReceiveNormalMsg(false);
        HMSAgent.Push.enableReceiveNotifyMsg(false);
        break;
      case XIAOMI_PUSH_CHANNEL:
        MiPushClient.unregisterPush(context);
        break;
      case MEIZU_PUSH_CHANNEL:
        com.meizu.cloud.pushsdk.PushManager.unRegister(context, SupportConstants.MEIZU_PUSH_APP_ID, SupportConstants.MEIZU_PUSH_APP_KEY);
        break;
      case GETUI_PUSH_CHANNEL:
        // Cancels the pending five-minute re-initialization before stopping Getui.
        activePushHandler.removeMessages(1);
        PushManager.getInstance().stopService(context);
        break;
    }
  }

  public static int getChannelType() {
    return sChannelType;
  }

  /**
   * True only when the current pid appears in the running-process list under a name equal to the
   * package name, which is the app's main process; false if no entry matches.
   */
  private static boolean shouldInit(Context context) {
    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
    String mainProcessName = context.getPackageName();
    int myPid = android.os.Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 获取手机的类型
   */
  public static int getSystem() {
    // Stays 1 (Getui) when reading properties throws.
    int result = 1;
    // Below API 26 build.prop is read directly; from 26 on the hidden SystemProperties.get is
    // called by reflection. Both branches test MIUI keys, then EMUI, then Flyme, so a device
    // carrying both MIUI and EMUI keys reports 3.
    if (Build.VERSION.SDK_INT < 26) {
      try {
        Properties properties = new Properties();
        properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        if (properties.getProperty("ro.miui.ui.version.code", null) != null
                || properties.getProperty("ro.miui.ui.version.name", null) != null
                || properties.getProperty("ro.miui.internal.storage", null) != null) {
          result = 3;
        } else if (properties.getProperty("ro.build.hw_emui_api_level", null) != null
                || properties.getProperty("ro.build.version.emui", null) != null
                || properties.getProperty("ro.confg.hw_systemversion", null) != null) {
          result = 2;
        } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
          result = 4;
        } else {
          result = 1;
        }
      } catch (Throwable ignored) {
        ignored.printStackTrace();
      }
    } else  {
      try {
        @SuppressLint("PrivateApi") Class<?> systemProperties = Class.forName("android.os.SystemProperties");
        Method get = systemProperties.getMethod("get", new Class<?>[]{String.class, String.class});
        // isEmpty counts both null and "" as absent.
        if (!TextUtils.isEmpty((String) get.invoke(systemProperties, "ro.miui.ui.version.code", null))
                || !TextUtils.isEmpty((String) get.invoke(systemProperties, "ro.miui.ui.version.name", null))
                || !TextUtils.isEmpty((String) get.invoke(systemProperties, "ro.miui.internal.storage", null))) {
          result = 3;
        } else if (!TextUtils.isEmpty((String) get.invoke(systemProperties, "ro.build.hw_emui_api_level", null))
                || !TextUtils.isEmpty((String) get.invoke(systemProperties, "ro.build.version.emui", null))
                || !TextUtils.isEmpty((String) get.invoke(systemProperties, KEY_EMUI_CONFIG_HW_SYS_VERSION, null))) {
          result = 2;
        } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
          result = 4;
        } else {
          result = 1;
        }
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } catch (Throwable ignord) {
      }
    }
    return result;
  }

  /**
   * 获取魅族系统操作版本标识符
   */
  public static String getMeizuFlymeOSFlag() {
    // Yields "" when the property is missing or unreadable, so callers can call toLowerCase
    // without a null check.
    return getSystemProperty("ro.build.display.id", "");
  }

  /**
   * 获取操作系统信息
   */
  private static String getSystemProperty(String key, String defaultValue) {
    try {
      Class<?> clz = Class.forName("android.os.SystemProperties");
      Method get = clz.getMethod("get", String.class, String.class);
      // get is static, so the receiver argument to invoke is not used.
      return (String) (get.invoke(clz, key, defaultValue));
    } catch (Exception e) {
    }
    // Any reflection failure returns defaultValue.
    return defaultValue;
  }

  /**
   * Debounces within two seconds: a new call removes the pending message, so only the last values
   * are posted. E.g. calls at 0 s and 1 s post once, at 3 s, with the second call's avatar and
   * familyId.
   */
  public static void newNewsFeedMessage(Context context, String userAvatar, long familyId) {
    Looper looper = context.getMainLooper();
    if (postNewNewsFeedMessageHandler == null) {
      // Bound to the main looper, so the event is posted on the main thread whatever thread calls
      // this.
      postNewNewsFeedMessageHandler = new PostNewNewsFeedMessageHandler(looper);
    }
    postNewNewsFeedMessageHandler.removeMessages(1);
    Message message = new Message();
    Bundle data = new Bundle();
    data.putString("userAvatar", userAvatar);
    data.putLong("familyId", familyId);
    message.setData(data);
    message.what = 1;
    postNewNewsFeedMessageHandler.sendMessageDelayed(message, 2000L);
  }

  private static class PostNewNewsFeedMessageHandler extends Handler {
    public PostNewNewsFeedMessageHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      String userAvatar = message.getData().getString("userAvatar");
      long familyId = message.getData().getLong("familyId");
      // Posts an event with code 8 carrying the two values taken from the message bundle.
      EventBusUtils.build(8).put("userAvatar", userAvatar).put("familyId", familyId).post();
    }
  }

  /**
   * Bound to the looper of the thread that first registers Getui. Each message re-initializes
   * Getui and schedules the next, so the loop repeats every five minutes until
   * unregisterPushService removes it.
   */
  private static class ActivePushHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Clears other queued messages so several registrations collapse into one loop.
      removeMessages(1);
      // The application context is used because this handler holds no activity.
      PushManager.getInstance().initialize(DWApplication.getAppContext(), GXPushService.class);
      PushManager.getInstance().registerPushIntentService(DWApplication.getAppContext(), GXIntentService.class);
      sendEmptyMessageDelayed(1, ACTIVE_PUSH_DELAYED_MINUTE);
    }
  }

  /**
   * System property keys used in vendor detection.
   */
  private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
  private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
  private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
  private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
  private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
  private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
}
