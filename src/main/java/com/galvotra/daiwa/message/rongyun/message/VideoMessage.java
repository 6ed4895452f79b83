/*
 * Defines a RongIM custom message tagged DW:VideoMsg and counted by RongIM. It carries a video's
 * address, cover address, width, height and length. obtain builds one locally, storing the local
 * file path in videoUrl and the local cover path in imageUrl until the setters replace them.
 * encode writes these fields plus localPath and mediaUrl as UTF-8 JSON, and the byte-array
 * constructor reads the same keys back. The parcel path reuses the same encoding, so the key names
 * on the two sides must stay in step.
 */
package com.galvotra.daiwa.message.rongyun.message;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.message.MediaMessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频消息: the local video file, its cover, size and length; after upload videoUrl and
 * imageUrl hold the remote addresses.
 */
@MessageTag(value = "DW:VideoMsg", flag = MessageTag.ISCOUNTED)
@SuppressLint("ParcelCreator")
public class VideoMessage extends MediaMessageContent {
    private String videoUrl;
    private String imageUrl;
    private int videoWidth;
    private int videoHeight;
    private int videoTime;

    /**
     * Used only by obtain, which fills every field itself.
     */
    private VideoMessage() {
    }

    /**
     * Missing keys leave the strings null and the ints 0. Malformed bytes only print the stack
     * trace, leaving an object with those defaults.
     */
    public VideoMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // The has() check is needed because optString returns an empty string for an absent
            // key. encode drops null values, since org.json's put with null removes the key, so
            // without it a null would decode as empty text.
            videoUrl = json.has("videoUrl") ? json.optString("videoUrl") : null;
            imageUrl = json.has("imageUrl") ? json.optString("imageUrl") : null;
            videoWidth = json.optInt("videoWidth");
            videoHeight = json.optInt("videoHeight");
            videoTime = json.optInt("videoTime");
            // The local path and media URL are set only when present, leaving the parent's values
            // untouched otherwise.
            if (json.has("localPath")) {
                setLocalPath(Uri.parse(json.optString("localPath")));
            }
            if (json.has("mediaUrl")) {
                setMediaUrl(Uri.parse(json.optString("mediaUrl")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param localUri video file (file:// uri); its path is also the video to upload
     * @param time     length in seconds
     * @param img      local path of the cover picture
     */
    public static VideoMessage obtain(Uri localUri, int time, int width, int height, String img) {
        VideoMessage message = new VideoMessage();
        message.setLocalPath(localUri);
        message.videoUrl = localUri.getPath();
        message.imageUrl = img;
        message.videoTime = time;
        message.videoWidth = width;
        message.videoHeight = height;
        return message;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoTime() {
        return videoTime;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("videoUrl", videoUrl);
            json.put("imageUrl", imageUrl);
            json.put("videoWidth", videoWidth);
            json.put("videoHeight", videoHeight);
            json.put("videoTime", videoTime);
            // A null Uri puts null, which removes the key, so decoding leaves the value unset.
            json.put("localPath", getLocalPath() == null ? null : getLocalPath().toString());
            json.put("mediaUrl", getMediaUrl() == null ? null : getMediaUrl().toString());
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns null when encoding fails, and writeToParcel then writes that null.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries exactly the encode() output, and createFromParcel decodes it with the
        // byte-array constructor.
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source.createByteArray());
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };
}
