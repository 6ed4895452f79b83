/*
 * Application subclass that runs a set of one-time setups when the process starts. After the
 * parent's startup, it passes the application context to each shared helper in turn: display,
 * cache, system, storage, prompt, notification and image loading. The image helper also receives
 * the default user avatar image for both of its image arguments.
 */
package com.galvotra.daiwa.lib.base;

import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.SDKApplication;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.CacheUtils;
import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

public class BaseApplication extends SDKApplication {
    
    public static boolean x5Inited = false;
    
    @Override
    public void onCreate() {
        // The parent's startup runs first, so anything it prepares already exists when the helpers
        // below are set up.
        super.onCreate();
        DisplayUtils.init(this.getApplicationContext());
        CacheUtils.init(this.getApplicationContext());
        SystemUtils.init(this.getApplicationContext());
        SPUtils.init(this.getApplicationContext());
        PromptUtils.init(this.getApplicationContext());
        NotificationUtils.init(this.getApplicationContext());
        // The same avatar mipmap is passed for both image arguments, so the helper is given one
        // default picture for both cases.
        GlideAttach.init(this.getApplicationContext(), R.mipmap.img_user_default_avatar, R.mipmap.img_user_default_avatar);
    }
    
    public void initX5() {
    }
}
