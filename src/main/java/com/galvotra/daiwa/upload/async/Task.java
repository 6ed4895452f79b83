/*
 * Plain holder for one upload file's state. The constructor sets every field except isEdit, which
 * stays 0 until setIsEdit is called. Only local, url, contentLength, retryTime, extras and isEdit
 * can change later; the other fields keep their constructor values.
 */
package com.galvotra.daiwa.upload.async;

/**
 * One file of a background upload, a row of upload_list. Files of one post share its groupId
 * (the draft's _id); position orders the pictures; function, type and way take the values of the
 * Function, FileType and UploadWay enums. url stays empty until the file is uploaded.
 */
public class Task {
    private long id;
    private String local;
    private String url;
    private String name;
    private long timestamp;
    private long groupId;
    private long familyId;
    private long userId;
    private long contentLength;
    /**
     * Has no setter, so it keeps the value passed to the constructor.
     */
    private long writeLength;
    private int position;
    private int function;
    private int type;
    private int updateVersion;
    private long editId;
    /**
     * Changeable through setRetryTime, and counted per file because each Task is one file.
     */
    private int retryTime;
    private int way;
    private String extras;
    /**
     * Not a constructor argument: a new Task holds 0 here until setIsEdit is called.
     */
    private int isEdit;

    /**
     * All arguments are positional, and many share a type (eight longs, six ints, four Strings),
     * so two swapped arguments still compile. The argument order must match the field list above.
     */
    public Task(long id, String local, String url, String name, long timestamp, long groupId, long familyId, long userId,
                long contentLength, long writeLength, int position, int function, int type, int updateVersion,
                long editId, int retryTime, int way, String extras) {
        this.id = id;
        this.local = local;
        this.url = url;
        this.name = name;
        this.timestamp = timestamp;
        this.groupId = groupId;
        this.familyId = familyId;
        this.userId = userId;
        this.contentLength = contentLength;
        this.writeLength = writeLength;
        this.position = position;
        this.function = function;
        this.type = type;
        this.updateVersion = updateVersion;
        this.editId = editId;
        this.retryTime = retryTime;
        this.way = way;
        this.extras = extras;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getFamilyId() {
        return familyId;
    }

    public long getUserId() {
        return userId;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * Can be changed after construction, unlike writeLength.
     */
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getWriteLength() {
        return writeLength;
    }

    public int getPosition() {
        return position;
    }

    public int getFunction() {
        return function;
    }

    public int getType() {
        return type;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public long getEditId() {
        return editId;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public int getWay() {
        return way;
    }

    public String getExtras() {
        return extras;
    }

    /**
     * A free-form String that can be replaced after construction.
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }
}
