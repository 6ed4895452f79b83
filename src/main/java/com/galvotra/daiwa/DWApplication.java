package com.galvotra.daiwa;

import android.content.Context;
import android.net.Uri;

import com.galvotra.daiwa.lib.base.BaseApplication;
import com.galvotra.daiwa.message.rongyun.HelloMessage;
import com.galvotra.daiwa.message.rongyun.message.CustomSystemMessage1;
import com.galvotra.daiwa.message.rongyun.message.NewsFeedMessage;
import com.galvotra.daiwa.message.rongyun.message.ShareOrSendCunponMessage;
import com.galvotra.daiwa.message.rongyun.message.VideoMessage;
import com.galvotra.daiwa.message.rongyun.messageProvider.LocationMessageProvider;
import com.galvotra.daiwa.message.rongyun.messageProvider.NewsFeedMessageProvider;
import com.galvotra.daiwa.message.rongyun.messageProvider.ShareOrSendMessageProvider;
import com.galvotra.daiwa.message.rongyun.messageProvider.VideoMessageProvider;
import com.galvotra.daiwa.message.rongyun.pluginModule.SendCunponPlugin;
import com.galvotra.daiwa.message.rongyun.pluginModule.VideoPlugin;
import com.galvotra.daiwa.plan.JhDataTime;
import com.galvotra.daiwa.plan.JhDataTimeCopyBean;

import dk.zenvenix.utils.SecurityUtils;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application: BaseApplication sets up the base layer (SP, cache, Glide, prompts,
 * notifications); this class holds the app-wide state its screens share.
 */
public class DWApplication extends BaseApplication {

    private static DWApplication instance;
    private static VideoCacheProxy proxy;

    /**
     * Executor choice of the custom task being edited: "0" none, "1" chosen, "3" all.
     */
    public static String selectType = "0";
    /**
     * Set when the notify times of the custom task change.
     */
    public static boolean changeTime;
    /**
     * Which news feed list the feed screens show (1-4), 0 before one is picked.
     */
    public static int isZhongyaoNew;

    /**
     * Executor selection (per member and date) of the custom task being edited, and the saved copy
     * it is restored from; both lists stay index-aligned.
     */
    public List<JhDataTime> aList = new ArrayList<>();
    public List<JhDataTimeCopyBean> jhDataTimeCopyBeanList = new ArrayList<>();
    private int allStatus;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Chat: message types, how chat shows them and the input panel's plugins
        RongIM.init(this);
        RongIM.registerMessageType(HelloMessage.class);
        RongIM.registerMessageType(CustomSystemMessage1.class);
        RongIM.registerMessageType(NewsFeedMessage.class);
        RongIM.registerMessageType(ShareOrSendCunponMessage.class);
        RongIM.registerMessageType(VideoMessage.class);
        RongIM.registerMessageTemplate(new NewsFeedMessageProvider());
        RongIM.registerMessageTemplate(new ShareOrSendMessageProvider());
        RongIM.registerMessageTemplate(new VideoMessageProvider());
        RongIM.registerMessageTemplate(new LocationMessageProvider());
        RongExtensionManager.getInstance().registerExtensionModule(new IExtensionModule() {
            @Override
            public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
                return Arrays.asList(new SendCunponPlugin(), new VideoPlugin());
            }
        });
    }

    public static DWApplication getInstance() {
        return instance;
    }

    /**
     * Forgets the executor selection.
     */
    public void clear() {
        aList = new ArrayList<>();
        jhDataTimeCopyBeanList = new ArrayList<>();
    }

    public int getAllStatus() {
        return allStatus;
    }

    public void setAllStatus(int allStatus) {
        this.allStatus = allStatus;
    }

    public static synchronized VideoCacheProxy getProxy(Context context) {
        if (proxy == null) {
            proxy = new VideoCacheProxy(new File(context.getApplicationContext().getCacheDir(), "video-cache"));
        }
        return proxy;
    }

    /**
     * Video cache: the first play streams from the network while a copy is stored; later plays
     * of the same url use the stored copy.
     */
    public static class VideoCacheProxy {
        private final File dir;
        private final Set<String> loading = new HashSet<>();

        VideoCacheProxy(File dir) {
            this.dir = dir;
        }

        public String getProxyUrl(String url) {
            File file = new File(dir, SecurityUtils.MD5.digest2HEX(url));
            if (file.exists()) {
                return Uri.fromFile(file).toString();
            }
            cache(url, file);
            return url;
        }

        private synchronized void cache(final String url, final File file) {
            if (!loading.add(url)) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File temp = new File(dir, file.getName() + ".download");
                    try {
                        dir.mkdirs();
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            connection.disconnect();
                        }
                        temp.renameTo(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        temp.delete();
                    } finally {
                        synchronized (VideoCacheProxy.this) {
                            loading.remove(url);
                        }
                    }
                }
            }).start();
        }
    }
}
