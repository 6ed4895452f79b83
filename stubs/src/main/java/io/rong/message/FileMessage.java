// Stands in for RongCloud IM (message): a file message (name, size, local file, then its URL).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import java.io.File;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {
    private String name;
    private long size;

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        JSONObject json = readPaths(Json.parse(data));
        name = Json.string(json, "name");
        size = json.optLong("size");
    }

    public static FileMessage obtain(Uri localUrl) {
        FileMessage message = new FileMessage();
        message.setLocalPath(localUrl);
        message.name = localUrl.getLastPathSegment();
        if (localUrl.getPath() != null) {
            message.size = new File(localUrl.getPath()).length();
        }
        return message;
    }

    /**
     * The real FileMessage also exposes getSize and the file type; here the size only travels in
     * the encoded bytes.
     */
    public String getName() {
        return name;
    }

    @Override
    public byte[] encode() {
        return Json.bytes(Json.put(Json.put(putPaths(new JSONObject()), "name", name), "size", size));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
