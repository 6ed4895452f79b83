/*
 * Stores upload tasks as rows of the "upload_list" table in the shared database reached through
 * DBHelper.getInstance().getDatabase(), and reads them back as Task objects. A task is inserted
 * once. Later calls change single columns as an upload moves on: writeLength by row id, and url,
 * local path with contentLength, or retryTime by the groupId, position, function and type keys.
 * Readers select rows by id, by function and groupId, by an empty url, or by retryTime, and each
 * builds a Task from the same column set, then sets isedit afterwards. All methods are static and
 * hold no state of their own; every value lives in the table, and "id" and "timestamp" are read
 * here but never written, so their values come from the table definition.
 */
package com.galvotra.daiwa.upload.async;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import dk.zenvenix.storage.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步上传数据库操作
 */
public class AsyncUploadDBHelp {
    private static final String LOG_TAG = "AsyncUploadDBHelp";

    /**
     * Copies every field of the task except id and timestamp into a new row. The task's own id is
     * not written, so the row's id is assigned by the table rather than taken from the object.
     */
    public static void insertUploadTask(Task task) {

        ContentValues values = new ContentValues();
        values.put("local", task.getLocal());
        values.put("url", task.getUrl());
        values.put("name", task.getName());
        values.put("groupId", task.getGroupId());
        values.put("familyId", task.getFamilyId());
        values.put("userId", task.getUserId());
        values.put("contentLength", task.getContentLength());
        values.put("writeLength", task.getWriteLength());
        values.put("position", task.getPosition());
        values.put("function", task.getFunction());
        values.put("type", task.getType());
        values.put("updateVersion", task.getUpdateVersion());
        values.put("editId", task.getEditId());
        values.put("retryTime", task.getRetryTime());
        // The column is named "uploadWay" while the getter is getWay(); the readers below pass
        // "uploadWay" back into the same constructor slot.
        values.put("uploadWay", task.getWay());
        values.put("extras", task.getExtras());
        // isedit is stored alongside the other columns but is not a constructor argument, so every
        // reader restores it through setIsEdit after building the Task.
        values.put("isedit", task.getIsEdit());

        // insert returns the new row id, or -1 on failure, and that value is dropped here. The
        // caller's Task therefore never learns its row id.
        DBHelper.getInstance().getDatabase().insert("upload_list", null, values);

    }

    /**
     * A null list does nothing. Tasks are inserted one by one in list order with no enclosing
     * transaction, so an exception partway through leaves the earlier rows stored.
     */
    public static void insertUploadTasks(List<Task> list) {
        if (list != null) {
            for (Task task : list) {
                insertUploadTask(task);
            }
        }
    }

    public static void deleteById(long id) {
        StringBuilder builder = new StringBuilder();
        // The id is concatenated straight into the where clause; for example, id 42 gives "id=42".
        // An id with no row deletes nothing and raises no error.
        builder.append("id=" + id);

        DBHelper.getInstance().getDatabase().delete("upload_list", builder.toString(), null);
    }

    /**
     * Deletes every row of one group under the given function, whatever its position, type or url.
     * function must not be null because getValue() is called on it. For example, a function value
     * of 2 and groupId 15 give the clause "function=2 and groupId=15".
     */
    public static void deleteByGroupId(Function function, long groupId) {
        StringBuilder builder = new StringBuilder();
        builder.append("function=" + function.getValue() + " and " + "groupId=" + groupId);
        DBHelper.getInstance().getDatabase().delete("upload_list", builder.toString(), null);
    }

    /**
     * Replaces only the writeLength of the row with this id. The value overwrites the stored one
     * instead of adding to it, so callers pass the running total.
     */
    public static void updateProgress(long ID, long writeLength) {
        ContentValues values = new ContentValues();
        values.put("writeLength", writeLength);
        StringBuilder builder = new StringBuilder();
        builder.append("id=" + ID);
        DBHelper.getInstance().getDatabase().update("upload_list", values, builder.toString(), null);
    }

    /**
     * Matches rows on groupId, position, function and type together. Here function is a raw int
     * compared directly with the stored column, not a Function. Giving a row a non-empty url is
     * what drops it from getUnUploadTask and getUnUploadTaskByGroupID, since those keep only rows
     * whose url is null or empty.
     */
    public static void updateUrl(long groupId, int position, int function, int type, String url){
        ContentValues values = new ContentValues();
        values.put("url", url);
        StringBuilder builder = new StringBuilder();
        // Builds the clause from the four keys joined by "and". For example, groupId 15, position
        // 0, function 2 and type 1 give "groupId=15 and position=0 and function=2 and type=1".
        builder.append("groupId=" + groupId +
                " and "+"position="+position+
                " and "+"function="+function+
                " and "+"type="+type);
        DBHelper.getInstance().getDatabase().update("upload_list", values, builder.toString(), null);
    }

    /**
     * Writes the local path and contentLength in one update so that both describe the same file.
     * It uses the same four-key match as updateUrl, and every row sharing those keys is changed.
     */
    public static void updateLocalPath(long groupId, int position, int function, int type, String localPath, long contentLength){
        ContentValues values = new ContentValues();
        values.put("local", localPath);
        values.put("contentLength", contentLength);
        StringBuilder builder = new StringBuilder();
        builder.append("groupId=" + groupId +
                " and "+"position="+position+
                " and "+"function="+function+
                " and "+"type="+type);
        DBHelper.getInstance().getDatabase().update("upload_list", values, builder.toString(), null);
    }

    /**
     * Stores an absolute count rather than incrementing, so the caller supplies the new value,
     * such as 3 after a third attempt. Any value above 3 puts the row into getRetryTimeOutTask
     * results.
     */
    public static void updateRetryTime(long groupId, int position, int function, int type, int retryTime){
        ContentValues values = new ContentValues();
        values.put("retryTime", retryTime);
        StringBuilder builder = new StringBuilder();
        builder.append("groupId=" + groupId +
                " and "+"position="+position+
                " and "+"function="+function+
                " and "+"type="+type);
        DBHelper.getInstance().getDatabase().update("upload_list", values, builder.toString(), null);
    }

    /**
     * Sets retryTime to 0 for every row of the group under this function, whatever its position or
     * type. This takes all of them out of getRetryTimeOutTask and leaves them tied in the ordering
     * that getRetryTimeMaxTaskByGroupID uses.
     */
    public static void zeroRetryTime(long groupId, int function){
        ContentValues values = new ContentValues();
        values.put("retryTime", 0);
        StringBuilder builder = new StringBuilder();
        builder.append("groupId=" + groupId +
                " and "+"function="+function);
        DBHelper.getInstance().getDatabase().update("upload_list", values, builder.toString(), null);
    }

    /**
     * Returns the task stored under this row id, or null when no row has it.
     */
    public static Task getTaskById(long ID) {
        StringBuilder builder = new StringBuilder();
        builder.append("id=" + ID);
        // A null column list selects every column, which the constructor call below needs because
        // it reads all of them by name.
        Cursor cursor = DBHelper.getInstance().getDatabase().query("upload_list", null, builder.toString(), null, null, null, null);
        // A fresh cursor sits before the first row, so one moveToNext lands on the first match,
        // the same as moveToFirst.
        if (cursor.moveToNext()) {
            // Each column index is looked up by name, so the table's column order does not matter.
            // A column missing from the table makes getColumnIndex return -1 for that getter.
            Task task = new Task(
                    cursor.getLong(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("local")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getLong(cursor.getColumnIndex("timestamp")),
                    cursor.getLong(cursor.getColumnIndex("groupId")),
                    cursor.getLong(cursor.getColumnIndex("familyId")),
                    cursor.getLong(cursor.getColumnIndex("userId")),
                    cursor.getLong(cursor.getColumnIndex("contentLength")),
                    cursor.getLong(cursor.getColumnIndex("writeLength")),
                    cursor.getInt(cursor.getColumnIndex("position")),
                    cursor.getInt(cursor.getColumnIndex("function")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getInt(cursor.getColumnIndex("updateVersion")),
                    cursor.getLong(cursor.getColumnIndex("editId")),
                    cursor.getInt(cursor.getColumnIndex("retryTime")),
                    cursor.getInt(cursor.getColumnIndex("uploadWay")),
                    cursor.getString(cursor.getColumnIndex("extras"))
            );
            task.setIsEdit(cursor.getInt(cursor.getColumnIndex("isedit")));
            if (cursor != null) {
                cursor.close();
            }
            return task;
        }
        return null;
    }

    /**
     * Returns every task of the group under this function, including those that already have a
     * url, in the order the query yields them, since no orderBy is given. It returns null rather
     * than an empty list when nothing matches, so callers must check for null.
     */
    public static List<Task> getTaskByGroupID(Function function, long groupId) {
        StringBuilder builder = new StringBuilder();
        builder.append("function=" + function.getValue() + " and " + "groupId=" + groupId);

        Cursor cursor = DBHelper.getInstance().getDatabase().query("upload_list", null, builder.toString(), null, null, null, null);

        // moveToFirst is false on an empty result, which skips to the close and the null return
        // below.
        if (cursor != null && cursor.moveToFirst()) {
            List<Task> list = new ArrayList<Task>();
            do {
                Task task = new Task(
                        cursor.getLong(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("local")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getLong(cursor.getColumnIndex("timestamp")),
                        cursor.getLong(cursor.getColumnIndex("groupId")),
                        cursor.getLong(cursor.getColumnIndex("familyId")),
                        cursor.getLong(cursor.getColumnIndex("userId")),
                        cursor.getLong(cursor.getColumnIndex("contentLength")),
                        cursor.getLong(cursor.getColumnIndex("writeLength")),
                        cursor.getInt(cursor.getColumnIndex("position")),
                        cursor.getInt(cursor.getColumnIndex("function")),
                        cursor.getInt(cursor.getColumnIndex("type")),
                        cursor.getInt(cursor.getColumnIndex("updateVersion")),
                        cursor.getLong(cursor.getColumnIndex("editId")),
                        cursor.getInt(cursor.getColumnIndex("retryTime")),
                        cursor.getInt(cursor.getColumnIndex("uploadWay")),
                        cursor.getString(cursor.getColumnIndex("extras"))
                );
                task.setIsEdit(cursor.getInt(cursor.getColumnIndex("isedit")));
                list.add(task);
            } while (cursor.moveToNext());

            if (cursor != null) {
                cursor.close();
            }

            return list;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Scans the whole table across all functions and groups and keeps rows whose url is null or
     * empty. The result is null only when the table has no rows at all. For example, three rows
     * that all have urls give an empty list, while zero rows give null.
     */
    public static List<Task> getUnUploadTask() {
        Cursor cursor = DBHelper.getInstance().getDatabase().query("upload_list", null, null, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            List<Task> list = new ArrayList<Task>();
            do {
                // TextUtils.isEmpty treats null and "" alike, so a url that was never written and
                // one set to "" both count as not uploaded.
                if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("url")))){
                    list.add(
                            new Task(
                                    cursor.getLong(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("local")),
                                    cursor.getString(cursor.getColumnIndex("url")),
                                    cursor.getString(cursor.getColumnIndex("name")),
                                    cursor.getLong(cursor.getColumnIndex("timestamp")),
                                    cursor.getLong(cursor.getColumnIndex("groupId")),
                                    cursor.getLong(cursor.getColumnIndex("familyId")),
                                    cursor.getLong(cursor.getColumnIndex("userId")),
                                    cursor.getLong(cursor.getColumnIndex("contentLength")),
                                    cursor.getLong(cursor.getColumnIndex("writeLength")),
                                    cursor.getInt(cursor.getColumnIndex("position")),
                                    cursor.getInt(cursor.getColumnIndex("function")),
                                    cursor.getInt(cursor.getColumnIndex("type")),
                                    cursor.getInt(cursor.getColumnIndex("updateVersion")),
                                    cursor.getLong(cursor.getColumnIndex("editId")),
                                    cursor.getInt(cursor.getColumnIndex("retryTime")),
                                    cursor.getInt(cursor.getColumnIndex("uploadWay")),
                                    cursor.getString(cursor.getColumnIndex("extras"))
                            )
                    );
                    // The task added just above is the last element, so setIsEdit applies to the
                    // row read in this pass of the loop.
                    list.get(list.size() - 1).setIsEdit(cursor.getInt(cursor.getColumnIndex("isedit")));
                }
            } while (cursor.moveToNext());

            if (cursor != null) {
                cursor.close();
            }

            return list;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns the group's task with the highest retryTime under this function, or null when the
     * group has no rows. For example, rows with retryTime 1, 4 and 2 give the task with 4. On a
     * tie, whichever tied row the database returns first wins.
     */
    public static Task getRetryTimeMaxTaskByGroupID(Function function, long groupId) {
        StringBuilder builder = new StringBuilder();
        builder.append("function=" + function.getValue() + " and " + "groupId=" + groupId);

        // "retryTime DESC" goes in the orderBy argument, so the first row the cursor reaches is
        // the one with the largest count.
        Cursor cursor = DBHelper.getInstance().getDatabase().query("upload_list", null, builder.toString(), null, null, null, "retryTime DESC");

        if (cursor != null && cursor.moveToFirst()) {
            Task task = new Task(
                    cursor.getLong(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("local")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getLong(cursor.getColumnIndex("timestamp")),
                    cursor.getLong(cursor.getColumnIndex("groupId")),
                    cursor.getLong(cursor.getColumnIndex("familyId")),
                    cursor.getLong(cursor.getColumnIndex("userId")),
                    cursor.getLong(cursor.getColumnIndex("contentLength")),
                    cursor.getLong(cursor.getColumnIndex("writeLength")),
                    cursor.getInt(cursor.getColumnIndex("position")),
                    cursor.getInt(cursor.getColumnIndex("function")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getInt(cursor.getColumnIndex("updateVersion")),
                    cursor.getLong(cursor.getColumnIndex("editId")),
                    cursor.getInt(cursor.getColumnIndex("retryTime")),
                    cursor.getInt(cursor.getColumnIndex("uploadWay")),
                    cursor.getString(cursor.getColumnIndex("extras"))
            );
            task.setIsEdit(cursor.getInt(cursor.getColumnIndex("isedit")));

            if (cursor != null) {
                cursor.close();
            }

            return task;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    public static List<Task> getRetryTimeOutTask(Function function) {
        StringBuilder builder = new StringBuilder();
        // tasks that have been retried more than 3 times
        builder.append("function=" + function.getValue() + " and " + "retryTime>" + 3);
        // The threshold lives only in this clause and applies across all groups of the function. A
        // row reaches it only through updateRetryTime, and zeroRetryTime moves a group back below
        // it.
        Cursor cursor = DBHelper.getInstance().getDatabase().query("upload_list", null, builder.toString(), null, null, null, null);
        // As in the other list readers, this returns null rather than an empty list when no row
        // exceeds the threshold.
        if (cursor != null && cursor.moveToFirst()) {
            List<Task> list = new ArrayList<Task>();
            do {
                list.add(
                        new Task(
                                cursor.getLong(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("local")),
                                cursor.getString(cursor.getColumnIndex("url")),
                                cursor.getString(cursor.getColumnIndex("name")),
                                cursor.getLong(cursor.getColumnIndex("timestamp")),
                                cursor.getLong(cursor.getColumnIndex("groupId")),
                                cursor.getLong(cursor.getColumnIndex("familyId")),
                                cursor.getLong(cursor.getColumnIndex("userId")),
                                cursor.getLong(cursor.getColumnIndex("contentLength")),
                                cursor.getLong(cursor.getColumnIndex("writeLength")),
                                cursor.getInt(cursor.getColumnIndex("position")),
                                cursor.getInt(cursor.getColumnIndex("function")),
                                cursor.getInt(cursor.getColumnIndex("type")),
                                cursor.getInt(cursor.getColumnIndex("updateVersion")),
                                cursor.getLong(cursor.getColumnIndex("editId")),
                                cursor.getInt(cursor.getColumnIndex("retryTime")),
                                cursor.getInt(cursor.getColumnIndex("uploadWay")),
                                cursor.getString(cursor.getColumnIndex("extras"))
                        )
                );
                list.get(list.size() - 1).setIsEdit(cursor.getInt(cursor.getColumnIndex("isedit")));
            } while (cursor.moveToNext());

            if (cursor != null) {
                cursor.close();
            }

            return list;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Applies the same empty-url filter as getUnUploadTask, but narrows the rows to one function
     * and group in SQL first, while the url test still runs in Java. It returns null when the
     * group has no rows, and an empty list when all of the group's rows already have urls.
     */
    public static List<Task> getUnUploadTaskByGroupID(Function function, long groupId) {
        StringBuilder builder = new StringBuilder();
        builder.append("function=" + function.getValue() + " and " + "groupId=" + groupId);

        Cursor cursor = DBHelper.getInstance().getDatabase().query("upload_list", null, builder.toString(), null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            List<Task> list = new ArrayList<Task>();
            do {
                if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("url")))) {
                    list.add(
                            new Task(
                                    cursor.getLong(cursor.getColumnIndex("id")),
                                    cursor.getString(cursor.getColumnIndex("local")),
                                    cursor.getString(cursor.getColumnIndex("url")),
                                    cursor.getString(cursor.getColumnIndex("name")),
                                    cursor.getLong(cursor.getColumnIndex("timestamp")),
                                    cursor.getLong(cursor.getColumnIndex("groupId")),
                                    cursor.getLong(cursor.getColumnIndex("familyId")),
                                    cursor.getLong(cursor.getColumnIndex("userId")),
                                    cursor.getLong(cursor.getColumnIndex("contentLength")),
                                    cursor.getLong(cursor.getColumnIndex("writeLength")),
                                    cursor.getInt(cursor.getColumnIndex("position")),
                                    cursor.getInt(cursor.getColumnIndex("function")),
                                    cursor.getInt(cursor.getColumnIndex("type")),
                                    cursor.getInt(cursor.getColumnIndex("updateVersion")),
                                    cursor.getLong(cursor.getColumnIndex("editId")),
                                    cursor.getInt(cursor.getColumnIndex("retryTime")),
                                    cursor.getInt(cursor.getColumnIndex("uploadWay")),
                                    cursor.getString(cursor.getColumnIndex("extras"))
                            )
                    );
                    list.get(list.size() - 1).setIsEdit(cursor.getInt(cursor.getColumnIndex("isedit")));
                }
            } while (cursor.moveToNext());

            if (cursor != null) {
                cursor.close();
            }

            return list;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
