// Stands in for RongCloud IM (message): base of message bodies that carry a file (local path, then its URL).
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public abstract class MediaMessageContent extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    JSONObject putPaths(JSONObject json) {
        Json.put(json, "localPath", localPath);
        return Json.put(json, "mediaUrl", mediaUrl);
    }

    JSONObject readPaths(JSONObject json) {
        localPath = Json.uri(json, "localPath");
        mediaUrl = Json.uri(json, "mediaUrl");
        return json;
    }
}
