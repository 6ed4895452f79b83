/*
 * Process-wide SQLite helper for the app's database file at schema version 1. The single instance
 * is created lazily on the application context. onCreate builds the four tables the first time the
 * file is opened, and getDatabase hands out the writable connection.
 */
package dk.zenvenix.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dk.zenvenix.SDKApplication;

/**
 * <p>应用数据库: alarms, reminders, upload tasks and publish limits</p>
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "dw.db";
    private static final int DB_VERSION = 1;

    /**
     * Shared by all callers; set once inside the synchronized getInstance.
     */
    private static DBHelper sInstance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DBHelper getInstance() {
        // Same singleton, using the app-wide context from SDKApplication.
        return getInstance(SDKApplication.getAppContext());
    }

    /**
     * Synchronized so concurrent first calls cannot create two helpers. Holding the application
     * context keeps an Activity from being retained by the static field.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper opens the database on the first call, running onCreate if the file is
        // new, and returns the cached connection after that.
        return getWritableDatabase();
    }

    /**
     * Runs only when the database file does not exist yet. The upload_list timestamp default is
     * Unix seconds times 1000, so an insert at second 1000 with no timestamp stores 1000000.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // task alarms (alarm.AlarmDBHelp)
        db.execSQL("CREATE TABLE notification_list (id INTEGER PRIMARY KEY AUTOINCREMENT, user_task TEXT, user_id INTEGER,"
                + " baby_id INTEGER, task_id INTEGER, group_id INTEGER, name TEXT, baby_name TEXT, notify_time INTEGER, notify_id INTEGER)");
        // reminders (notifycation.NotificationHelp)
        db.execSQL("CREATE TABLE notify_list (id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT, baby_id TEXT, user_id TEXT,"
                + " title TEXT, content TEXT, notity_time INTEGER, detail TEXT, video_url TEXT, video_title TEXT, notify_type INTEGER, over INTEGER)");
        // upload tasks (upload.async.AsyncUploadDBHelp)
        db.execSQL("CREATE TABLE upload_list (id INTEGER PRIMARY KEY AUTOINCREMENT, local TEXT, url TEXT, name TEXT,"
                + " timestamp INTEGER DEFAULT (CAST(strftime('%s','now') AS INTEGER) * 1000), groupId INTEGER, familyId INTEGER, userId INTEGER,"
                + " contentLength INTEGER, writeLength INTEGER, position INTEGER, function INTEGER, type INTEGER, updateVersion INTEGER,"
                + " editId INTEGER, retryTime INTEGER, uploadWay INTEGER, extras TEXT, isedit INTEGER)");
        // publish limits (upload.async.PublimitDBHelp)
        db.execSQL("CREATE TABLE publimit_table (id INTEGER PRIMARY KEY AUTOINCREMENT, publimit_babyid_userid TEXT, publimit_count INTEGER)");
    }

    /**
     * Raising DB_VERSION would call this method, which changes nothing, so existing tables stay as
     * onCreate made them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
