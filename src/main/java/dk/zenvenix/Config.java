/*
 * Holds compile-time switches for logging, URL printing and test-host use, plus the channel key
 * name.
 */
package dk.zenvenix;

/**
 * 全局配置信息
 */
public class Config {
    public static final int LOG_LEVEL = 0;
    public static final boolean LOG_ENABLE = true;
    public static final boolean URL_PRINT_ENABLE = true;

    public static final boolean TEST_HOST_ENABLE = false;//是否使用测试Host

    public static final String CHANNEL_NAME = "UMENG_CHANNEL";
}
