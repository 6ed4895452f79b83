/*
 * Defines chat message content tagged "system:custom" that adds family and resource details to an
 * ordinary text message. It moves between three forms: UTF-8 JSON bytes through the byte[]
 * constructor and encode, a Parcel through the Parcel constructor, CREATOR and writeToParcel, and
 * a plain object from obtain. Each of these calls the TextMessage parent first, so the inherited
 * text travels alongside the seven extra fields in the same JSON object or Parcel. The extra
 * fields have getters only, so they are fixed once decoded.
 */
package com.galvotra.daiwa.message.rongyun.message;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 *
 */
@MessageTag(value = "system:custom", flag = 3)
@SuppressLint("ParcelCreator")
public class CustomSystemMessage1 extends TextMessage {
    private static final String LOG_TAG = "CustomSystemMessage";
    /**
     * Each field is set only when its key is present in incoming JSON; otherwise it stays 0 or
     * null.
     */
    private long familyId;
    private long fId;
    private String userNick;
    private String familyNick;
    private String title;
    private String imageURL;
    private int resourceType;

    /**
     * Leaves every extra field at its default; obtain uses it and then sets only the inherited
     * text.
     */
    public CustomSystemMessage1() {

    }

    // 该构造函数可以将通信网络中传过来的符合消息内容格式要求的数据字节数组转换成消息对象
    public CustomSystemMessage1(byte[] data) {
        // The parent reads its own text keys from these same bytes first, and the extra keys are
        // then read from the same JSON.
        super(data);
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("familyId")) {
                // optLong also converts numeric strings, so "42" gives 42, while a value it cannot
                // convert gives 0.
                this.familyId = jsonObject.optLong("familyId");
            }
            if (jsonObject.has("fId")) {
                this.fId = jsonObject.optLong("fId");
            }
            if (jsonObject.has("userNick")) {
                // A JSON null value comes back from optString as the text "null", not as a Java
                // null.
                this.userNick = jsonObject.optString("userNick");
            }
            if (jsonObject.has("familyNick")) {
                this.familyNick = jsonObject.optString("familyNick");
            }
            if (jsonObject.has("title")) {
                this.title = jsonObject.optString("title");
            }
            if (jsonObject.has("imageURL")) {
                this.imageURL = jsonObject.optString("imageURL");
            }
            if (jsonObject.has("resourceType")) {
                this.resourceType = jsonObject.optInt("resourceType");
            }
        } catch (JSONException e) {
            // When the bytes are not a JSON object, no extra field is set and they all keep their
            // defaults.
            e.printStackTrace();
        }
    }

    /**
     * Only the inherited text is set; encode still writes the zero family ids and resource type.
     */
    public static CustomSystemMessage1 obtain(String content) {
        CustomSystemMessage1 model = new CustomSystemMessage1();
        model.setContent(content);
        return model;
    }

    public CustomSystemMessage1(Parcel in) {
        // The parent's data is read first because writeToParcel writes it first, and the seven
        // reads below must follow the exact write order.
        super(in);
        this.familyId = ParcelUtils.readLongFromParcel(in);
        this.fId = ParcelUtils.readLongFromParcel(in);
        this.userNick = ParcelUtils.readFromParcel(in);
        this.familyNick = ParcelUtils.readFromParcel(in);
        this.title = ParcelUtils.readFromParcel(in);
        this.imageURL = ParcelUtils.readFromParcel(in);
        this.resourceType = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<CustomSystemMessage1> CREATOR = new Parcelable.Creator<CustomSystemMessage1>() {

        @Override
        public CustomSystemMessage1 createFromParcel(Parcel source) {
            return new CustomSystemMessage1(source);
        }

        @Override
        public CustomSystemMessage1[] newArray(int size) {
            return new CustomSystemMessage1[size];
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

    public String getimageURL() {
        return imageURL;
    }

    public int getResourceType() {
        return resourceType;
    }

    @Override
    // 该方法是将消息的属性转换成json字符串,将属性名以及值存入JSONObject,  再将JSONObject转换成字节数组
    public byte[] encode() {
        JSONObject jsonValue;

        try {
            // The inherited text goes into the same object, so the receiver's TextMessage part
            // reads it back.
            jsonValue = new JSONObject(new String(super.encode(), "UTF-8"));
            jsonValue.put("familyId", familyId);
            jsonValue.put("fId", fId);
            // A null string passed to put removes the key rather than storing it, so the receiver
            // leaves that field null.
            jsonValue.put("userNick", userNick);
            jsonValue.put("familyNick", familyNick);
            jsonValue.put("title", title);
            jsonValue.put("imageURL", imageURL);
            jsonValue.put("resourceType", resourceType);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // A failure returns null instead of partial bytes.
            return null;
        }

        try {
            return jsonValue.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data is written first so the Parcel constructor can read it back before the extra
        // fields.
        super.writeToParcel(dest,flags);
        ParcelUtils.writeToParcel(dest, familyId);
        ParcelUtils.writeToParcel(dest, fId);
        ParcelUtils.writeToParcel(dest, userNick);
        ParcelUtils.writeToParcel(dest, familyNick);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, imageURL);
        ParcelUtils.writeToParcel(dest, resourceType);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
