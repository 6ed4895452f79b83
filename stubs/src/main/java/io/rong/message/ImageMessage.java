// Stands in for RongCloud IM (message): a picture message (thumbnail, local file, then its URL).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {
    private Uri thumUri;
    private boolean full;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = readPaths(Json.parse(data));
        thumUri = Json.uri(json, "thumUri");
        full = json.optBoolean("full");
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.setLocalPath(localUri);
        message.full = isFull;
        return message;
    }

    /**
     * The real ImageMessage also has isFull and getRemoteUri; here the full flag is only carried
     * in the encoded bytes.
     */
    public Uri getThumUri() {
        return thumUri;
    }

    private JSONObject json() {
        return Json.put(Json.put(putPaths(new JSONObject()), "thumUri", thumUri), "full", full);
    }

    @Override
    public byte[] encode() {
        return Json.bytes(json());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
