/*
 * Defines message content tagged "familyShare:first" that carries a family share: two ids, two
 * nicknames, a title, text, an image link and a resource type. Senders build it with
 * buildNewsFeedMessage or the eight-argument constructor. encode turns the fields into UTF-8 JSON
 * bytes and the byte[] constructor reads them back. writeToParcel, the Parcel constructor and
 * CREATOR move it through a Parcel. It extends MessageContent directly, so only these eight fields
 * travel and no inherited text goes with them.
 */
package com.galvotra.daiwa.message.rongyun.message;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家人分享消息
 * 第一条
 *
 */
@MessageTag(value = "familyShare:first", flag = 3)
@SuppressLint("ParcelCreator")
public class NewsFeedMessage extends MessageContent {
    private static final String LOG_TAG = "NewsFeedMessage";
    private long familyId;
    private long fId;
    private String userNick;
    private String familyNick;
    private String title;
    private String content;
    private String imgUrl;
    private int resourceType;

    /**
     * Thin factory over the eight-argument constructor; arguments pass through in the same order.
     */
    public static NewsFeedMessage buildNewsFeedMessage(long familyId, long fId, String userNick, String familyNick, String title, String content, String imgUrl, int resourceType) {
        return new NewsFeedMessage(familyId, fId, userNick, familyNick, title, content, imgUrl, resourceType);
    }

    // 该构造函数可以将通信网络中传过来的符合消息内容格式要求的数据字节数组转换成消息对象
    public NewsFeedMessage(byte[] data) {
        // No parent parsing happens here, so the JSON needs only this class's keys.
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each key is read only when present, so a missing key leaves its field at 0 or null.
            if (jsonObject.has("familyId")) {
                // optLong also converts numeric strings, so "7" gives 7, while a value it cannot
                // convert gives 0.
                this.familyId = jsonObject.optLong("familyId");
            }
            if (jsonObject.has("fId")) {
                this.fId = jsonObject.optLong("fId");
            }
            if (jsonObject.has("userNick")) {
                this.userNick = jsonObject.optString("userNick");
            }
            if (jsonObject.has("familyNick")) {
                this.familyNick = jsonObject.optString("familyNick");
            }
            if (jsonObject.has("title")) {
                this.title = jsonObject.optString("title");
            }
            if (jsonObject.has("content")) {
                // A JSON null value is read by optString as the text "null", not as a Java null.
                this.content = jsonObject.optString("content");
            }
            if (jsonObject.has("imgUrl")) {
                this.imgUrl = jsonObject.optString("imgUrl");
            }
            if (jsonObject.has("resourceType")) {
                this.resourceType = jsonObject.optInt("resourceType");
            }
        } catch (JSONException e) {
            // When the bytes are not a JSON object, the exception comes from building it, so no
            // field is set at all.
            e.printStackTrace();
        }
    }
    //构造NewsFeedMessage类的基本的方法
    public NewsFeedMessage(long familyId, long fId, String userNick, String familyNick, String title, String content, String imgUrl, int resourceType) {
        this.familyId = familyId;
        this.fId = fId;
        this.userNick = userNick;
        this.familyNick = familyNick;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.resourceType = resourceType;
    }

    /**
     * Reads must follow writeToParcel's order exactly: two longs, five strings, then one int.
     */
    public NewsFeedMessage(Parcel in) {
        this.familyId = ParcelUtils.readLongFromParcel(in);
        this.fId = ParcelUtils.readLongFromParcel(in);
        this.userNick = ParcelUtils.readFromParcel(in);
        this.familyNick = ParcelUtils.readFromParcel(in);
        this.title = ParcelUtils.readFromParcel(in);
        this.content = ParcelUtils.readFromParcel(in);
        this.imgUrl = ParcelUtils.readFromParcel(in);
        this.resourceType = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<NewsFeedMessage> CREATOR = new Parcelable.Creator<NewsFeedMessage>() {

        @Override
        public NewsFeedMessage createFromParcel(Parcel source) {
            return new NewsFeedMessage(source);
        }

        @Override
        public NewsFeedMessage[] newArray(int size) {
            return new NewsFeedMessage[size];
        }
    };

    public long getFamilyId() {
        return familyId;
    }

    public long getfId() {
        return fId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getFamilyNick() {
        return familyNick;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getResourceType() {
        return resourceType;
    }

    @Override
    // 该方法是将消息的属性转换成json字符串,将属性名以及值存入JSONObject,  再将JSONObject转换成字节数组
    public byte[] encode() {
        JSONObject jsonValue = new JSONObject();

        try {
            // A null string passed to put removes that key, so encode leaves it out and the
            // decoder keeps the field null.
            jsonValue.put("familyId", familyId);
            jsonValue.put("fId", fId);
            jsonValue.put("userNick", userNick);
            jsonValue.put("familyNick", familyNick);
            jsonValue.put("title", title);
            jsonValue.put("content", content);
            jsonValue.put("imgUrl", imgUrl);
            jsonValue.put("resourceType", resourceType);
        } catch (JSONException e) {
            // After a failed put, encoding still continues with whatever keys were already added.
            e.printStackTrace();
        }

        try {
            return jsonValue.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     */
    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the order the Parcel constructor reads in, so changing one means
        // changing both.
        ParcelUtils.writeToParcel(dest,familyId);
        ParcelUtils.writeToParcel(dest, fId);
        ParcelUtils.writeToParcel(dest, userNick);
        ParcelUtils.writeToParcel(dest, familyNick);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, resourceType);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
