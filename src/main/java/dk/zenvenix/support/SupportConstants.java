package dk.zenvenix.support;

/**
 * App ids the sign-in, share and push SDKs are registered with. The values are placeholders of
 * this build; a release build puts the ids of its own developer accounts here.
 */
public class SupportConstants {
    public static final String WX_APP_ID = "wx_app_id";
    public static final String WX_APP_SECRET = "wx_app_secret";
    public static final String QQ_APP_ID = "qq_app_id";
    public static final String WEIBO_APPKEY = "weibo_app_key";
    public static final String MI_PUSH_APP_ID = "mi_push_app_id";
    public static final String MI_PUSH_APP_KEY = "mi_push_app_key";
    public static final String MEIZU_PUSH_APP_ID = "meizu_push_app_id";
    public static final String MEIZU_PUSH_APP_KEY = "meizu_push_app_key";
}
