/*
 * Keeps a count for each key string in the publimit_table table of the shared DBHelper database,
 * keyed by the publimit_babyid_userid column. A row is created by insertBabyIdUserId; updateCount
 * and getCountById then match on the same key, and deleteAll empties the table.
 */
package com.galvotra.daiwa.upload.async;

import android.content.ContentValues;
import android.database.Cursor;

import dk.zenvenix.storage.db.DBHelper;

public class PublimitDBHelp {
    private static final String LOG_TAG = "PublimitDBHelp";

    public static long insertBabyIdUserId(String babyIds, int count) {
        ContentValues values = new ContentValues();
        values.put("publimit_babyid_userid", babyIds);
        values.put("publimit_count", count);
        // Returns the new row id, or -1 on error. The key is not checked for an existing row, so
        // repeated inserts can create duplicates.
        return DBHelper.getInstance().getDatabase().insert("publimit_table", null, values);
    }

    public static int updateCount(String babyIds, int count) {
        // Negative counts are stored as 0. Returns the number of rows changed, which is 0 when no
        // row has the key, because update never creates a row.
        if (count < 0) {
            count = 0;
        }
        ContentValues values = new ContentValues();
        values.put("publimit_count", count);
        String selection = "publimit_babyid_userid = ?";
        return DBHelper.getInstance().getDatabase().update("publimit_table", values, selection, new String[]{String.valueOf(babyIds)});
    }

    public static int deleteAll() {
        return DBHelper.getInstance().getDatabase().delete("publimit_table", null, null);
    }

    public static int getCountById(String babyId) {
        String selection = "publimit_babyid_userid = ?";
        Cursor cursor = DBHelper.getInstance().getDatabase().query("publimit_table", null, selection, new String[]{String.valueOf(babyId)}, null, null, null);
        // Only the first matching row is read. With no match the result is 0, the same value as a
        // stored count of 0.
        if (cursor.moveToNext()) {
            int count = cursor.getInt(cursor.getColumnIndex("publimit_count"));
            if (cursor != null){
                cursor.close();
            }
            return count;
        } else {
            return 0;
        }
    }
}
