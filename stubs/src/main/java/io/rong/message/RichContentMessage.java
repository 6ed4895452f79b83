// Stands in for RongCloud IM (message): a link card (title, summary, picture, address).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;
    private String imgUrl;
    private String url;

    private RichContentMessage() {
    }

    public RichContentMessage(byte[] data) {
        JSONObject json = Json.parse(data);
        title = Json.string(json, "title");
        content = Json.string(json, "content");
        imgUrl = Json.string(json, "imageUri");
        url = Json.string(json, "url");
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl, String url) {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        message.imgUrl = imgUrl;
        message.url = url;
        return message;
    }

    /**
     * Only the title can be read back here; the real RichContentMessage also has getters for its
     * content, picture and address.
     */
    public String getTitle() {
        return title;
    }

    @Override
    public byte[] encode() {
        JSONObject json = Json.put(Json.put(new JSONObject(), "title", title), "content", content);
        return Json.bytes(Json.put(Json.put(json, "imageUri", imgUrl), "url", url));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<RichContentMessage> CREATOR = new Creator<RichContentMessage>() {
        @Override
        public RichContentMessage createFromParcel(Parcel source) {
            return new RichContentMessage(source.createByteArray());
        }

        @Override
        public RichContentMessage[] newArray(int size) {
            return new RichContentMessage[size];
        }
    };
}
