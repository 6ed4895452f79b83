/*
 * Writes log lines to a file on a background thread and exposes level methods named after
 * Android's Log API. Those level methods have empty bodies, so calls to them have no effect. Only
 * inputLog produces output.
 */
package dk.zenvenix;

import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;

public class XLog {

    /**
     * Each call starts its own new thread, so lines from calls made close together may land in the
     * file in a different order. A null logFile throws inside that thread, not in the caller.
     */
    public static void inputLog(final String msg, final File logFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The line holds the HTTP host, a millisecond timestamp in yyyy-MM-dd HH:mm:ss.SSS
                // form, the message and a newline. The file is passed to store as its path string.
                FileUtils.store("HOST : " + HttpUtils.getHttpHost() + "~~~" + TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis()) + ", logMessage: " + msg + "\n", logFile.toString(), true);
            }
        }).start();
    }

    public static void v(String tag, String msg) { //冗余
    }

    public static void v(String tag, String msg, Throwable tr) { //冗余
    }

    public static void d(String tag, String msg) {  //调试
    }

    public static void d(String tag, String msg, Throwable tr) {  //调试
    }

    public static void i(String tag, String msg) { //信息
    }

    public static void i(String tag, String msg, Throwable tr) { //信息
    }

    public static void w(String tag, String msg) { //警告
    }

    public static void w(String tag, String msg, Throwable tr) { //警告
    }

    public static void e(String tag, String msg) { //错误
    }

    public static void e(String tag, String msg, Throwable tr) { //错误
    }

    public static void wtf(String tag, String msg) { //严重错误
    }

    public static void wtf(String tag, String msg, Throwable tr) { //严重错误
    }
}
