package com.galvotra.daiwa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.constant.EventBusKeys;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.storage.db.DBHelper;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.CacheUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest's Application sets up the base layer in onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class DWApplicationTest {

    public static class Subscriber {
        EventBusMessage received;

        @Subscribe
        public void onEvent(EventBusMessage message) {
            received = message;
        }
    }

    @Test
    public void onCreateSetsUpTheBaseLayer() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, DWApplication.getInstance());
        assertSame(app, DWApplication.getAppContext());

        // preferences: what SPUtils writes is in the app's preferences
        SPUtils.getEditor().putString("dw_user_token", "t1").commit();
        assertEquals("t1", SPUtils.getSharedPreferences().getString("dw_user_token", null));

        // event bus: a built message reaches a registered subscriber
        Subscriber subscriber = new Subscriber();
        EventBusUtils.register(subscriber);
        EventBusUtils.build(EventBusKeys.FAMILY_SETFROMUSER).put("familyId", 9L).post();
        EventBusUtils.unRegister(subscriber);
        assertEquals(EventBusKeys.FAMILY_SETFROMUSER, subscriber.received.getKey());
        assertEquals(9L, subscriber.received.get("familyId"));

        // Glide attached with the default avatar: an empty url shows it
        ImageView view = new ImageView(app);
        GlideAttach.loadDefaultTransForm(app, view, "");
        assertEquals(R.mipmap.img_user_default_avatar, shadowOf(view.getDrawable()).getCreatedFromResId());

        // object cache opened: a value comes back from disk once memory is emptied
        CacheUtils.getObjectCache().add("friend_list", "friends");
        CacheUtils.close();
        assertEquals("friends", CacheUtils.getObjectCache().get("friend_list", ""));

        // database: the tables the upload and reminder code write take their rows
        ContentValues task = new ContentValues();
        task.put("local", "/sdcard/a.jpg");
        task.put("function", 1);
        long id = DBHelper.getInstance().getDatabase().insert("upload_list", null, task);
        Cursor cursor = DBHelper.getInstance().getDatabase().query("upload_list", null, "id=" + id, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getLong(cursor.getColumnIndex("timestamp")) > 0);
        cursor.close();
        ContentValues notify = new ContentValues();
        notify.put("task_id", "1");
        notify.put("over", 1);
        assertTrue(DBHelper.getInstance().getDatabase().insert("notify_list", null, notify) > 0);
    }
}
