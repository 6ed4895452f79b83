/*
 * Defines message content tagged "TransVoucher" for forwarding or giving a voucher. It carries
 * seven string fields: flag, _id, title, babyNick, babyAvatar, babyId and vId. It can be built
 * from those strings through the constructor or buildNewsFeedMessage, from UTF-8 JSON bytes
 * through the byte[] constructor, or from a Parcel through CREATOR. encode and writeToParcel
 * produce the matching outputs. Every field has a setter, so a decoded message can be edited
 * before it is encoded again. The constructor's parameter order differs from the JSON and Parcel
 * orders, so calls must be matched by name.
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
 * 转发/赠送购物券消息
 *
 */
@MessageTag(value = "TransVoucher", flag = 3)
@SuppressLint("ParcelCreator")
public class ShareOrSendCunponMessage extends MessageContent {
    private static final String LOG_TAG = "NewsFeedMessage";

    /**
     * 当前购物券的id
     *
     * @return
     */
    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    private String vId;//当前购物券的id

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    private String babyId;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


    private String flag;

    /**
     * 消息的标题字段
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 消息的标题字段
     */
    private String title;

    /**
     * 头像
     * @return
     */
    public String getBabyAvatar() {
        return babyAvatar;
    }

    public void setBabyAvatar(String babyAvatar) {
        this.babyAvatar = babyAvatar;
    }

    private String babyAvatar;

    /**
     * 昵称
     * @return
     */
    public String getBabyNick() {
        return babyNick;
    }

    public void setBabyNick(String babyNick) {
        this.babyNick = babyNick;
    }

    private String babyNick;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    private String _id;


    // 该构造函数可以将通信网络中传过来的符合消息内容格式要求的数据字节数组转换成消息对象
    public ShareOrSendCunponMessage(byte[] data) {
        // Every field here is a String, so any key missing from the JSON leaves its field null.
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each key is read only when present in the JSON.
            if (jsonObject.has("flag")) {
                this.flag = jsonObject.optString("flag");
            }
            if (jsonObject.has("_id")) {
                // A JSON null value is read by optString as the text "null", not as a Java null.
                this._id = jsonObject.optString("_id");
            }
            if (jsonObject.has("vId")) {
                this.vId = jsonObject.optString("vId");
            }
            if (jsonObject.has("babyId")) {
                this.babyId = jsonObject.optString("babyId");
            }
            if (jsonObject.has("title")) {
                this.title = jsonObject.optString("title");
            }
            if (jsonObject.has("babyNick")) {
                this.babyNick = jsonObject.optString("babyNick");
            }
            if (jsonObject.has("babyAvatar")) {
                this.babyAvatar = jsonObject.optString("babyAvatar");
            }
        } catch (JSONException e) {
            // When the bytes are not a JSON object, no field is set.
            e.printStackTrace();
        }
    }

    //构造ShareOrSendCunponMessage类的基本的方法
    public ShareOrSendCunponMessage(String babyAvatar, String babyNick, String flag, String title, String _id,String vId,String babyId) {
        // The parameters arrive as avatar, nick, flag, title, _id, vId, babyId, which is not the
        // order that the Parcel and JSON code use.
        this.flag = flag;
        this.title = title;
        this.babyNick = babyNick;
        this.babyAvatar = babyAvatar;
        this._id = _id;
        this.vId = vId;
        this.babyId = babyId;
    }

    /**
     * Returns this class despite its name; the arguments pass straight to the constructor in the
     * same order.
     */
    public static ShareOrSendCunponMessage buildNewsFeedMessage(String babyAvatar, String babyNick, String flag, String title, String _id,String vId,String babyId) {
        return new ShareOrSendCunponMessage(babyAvatar, babyNick, flag, title, _id ,vId ,babyId);
    }

    public ShareOrSendCunponMessage(Parcel in) {
        // Reads flag, _id, title, babyNick, babyAvatar, babyId, vId, which is the exact order
        // writeToParcel writes them in.
        this.flag = ParcelUtils.readFromParcel(in);
        this._id = ParcelUtils.readFromParcel(in);
        this.title = ParcelUtils.readFromParcel(in);
        this.babyNick = ParcelUtils.readFromParcel(in);
        this.babyAvatar = ParcelUtils.readFromParcel(in);
        this.babyId = ParcelUtils.readFromParcel(in);
        this.vId = ParcelUtils.readFromParcel(in);
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ShareOrSendCunponMessage> CREATOR = new Parcelable.Creator<ShareOrSendCunponMessage>() {

        @Override
        public ShareOrSendCunponMessage createFromParcel(Parcel source) {
            return new ShareOrSendCunponMessage(source);
        }

        @Override
        public ShareOrSendCunponMessage[] newArray(int size) {
            return new ShareOrSendCunponMessage[size];
        }
    };

    @Override
    // 该方法是将消息的属性转换成json字符串,将属性名以及值存入JSONObject,  再将JSONObject转换成字节数组
    public byte[] encode() {
        JSONObject jsonValue = new JSONObject();

        try {
            // A null field passed to put removes its key, so the decoder on the other side keeps
            // that field null.
            jsonValue.put("flag", flag);
            jsonValue.put("_id", _id);
            jsonValue.put("title", title);
            jsonValue.put("babyNick", babyNick);
            jsonValue.put("babyAvatar", babyAvatar);
            jsonValue.put("babyId", babyId);
            jsonValue.put("vId", vId);
        } catch (JSONException e) {
            // After a failed put, encoding still goes on with the keys already added.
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
        // This write order must match the Parcel constructor's read order field for field.
        ParcelUtils.writeToParcel(dest, flag);
        ParcelUtils.writeToParcel(dest, _id);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, babyNick);
        ParcelUtils.writeToParcel(dest, babyAvatar);
        ParcelUtils.writeToParcel(dest, babyId);
        ParcelUtils.writeToParcel(dest, vId);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
