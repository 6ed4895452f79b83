/*
 * Callbacks for a chat video upload: progress, then success with a URI, or failure.
 */
package com.galvotra.daiwa.chat;

import android.net.Uri;

public interface OnUploadChatVideoCallback {

    void uploadChatVideoProgress(int progress);

    void uploadChatVideoSuccess(Uri videoUri);

    void uploadChatVideoFailed();

}
