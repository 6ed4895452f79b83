/*
 * Handles the two activity results of an avatar change. A photo-picker result is handed to UCrop
 * for a square crop, and the crop result is then shown as a circle in the given ImageView and
 * uploaded. The host activity has to forward its onActivityResult calls here. The upload goes
 * through PublicApi with the access token and the path given to the constructor. Its outcome is
 * posted on the event bus as 23 on success and 24 on failure.
 */
package com.galvotra.daiwa.lib.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;
import com.galvotra.daiwa.lib.net.api.PublicApi;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

public class UpdateAvatarHelp {

    /**
     * Passed unchanged to requestUpdateAvatar on every upload.
     */
    private String path;
    private Activity mActivity;
    private ImageView mAvatarView;

    public UpdateAvatarHelp(Activity activity, ImageView avatar, String path) {
        mActivity = activity;
        mAvatarView = avatar;
        this.path = path;
    }

    /**
     * Results other than RESULT_OK are ignored, and so are request codes other than these two.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 选择图片后进入裁剪
                case 233:
                    Uri pic;
                    // Without result data no crop is started.
                    if (data != null) {
                        ArrayList<String> imagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Only the first selected path is used. The crop is written to a separate
                        // file in the app cache, so the source photo stays untouched.
                        pic = Uri.fromFile(new File(imagePaths.get(0)));
                        // The file name is fixed, so each crop overwrites the previous one in the
                        // cache directory.
                        Uri cropOut = Uri.fromFile(new File(mActivity.getCacheDir(), "avatar_crop.jpg"));
                        // The 1:1 ratio and the 300 by 300 cap give a square avatar of at most 300
                        // pixels per side. UCrop reports back to the activity with
                        // UCrop.REQUEST_CROP, which is handled by the next case.
                        UCrop.of(pic, cropOut)
                                .withAspectRatio(1, 1)
                                .withMaxResultSize(300, 300)
                                .start(mActivity);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // The crop is shown and uploaded only if a bitmap can be decoded from the crop
                    // output. A crop that cannot be decoded is neither shown nor uploaded, and no
                    // toast appears.
                    Bitmap cropbitmap = BitmapUtils.getBitmapForUri(mActivity, UCrop.getOutput(data));
                    if (cropbitmap != null) {
                        GlideAttach.loadCircleTransForm(mActivity, mAvatarView, cropbitmap);
                        uploadPortrait(UCrop.getOutput(data));
                    }
                    break;
            }
        }
    }

    private void uploadPortrait(Uri localPath) {
        // A null URI skips the request and shows the failure toast instead.
        if (localPath != null) {
            File file = BitmapUtils.getFileForUri(localPath);
            PublicApi.requestUpdateAvatar(UserUtils.getAccessToken(), file, path)
                    .execute(new RequestCallback<StringResult>() {
                        @Override
                        public void onRequestSuccess(StringResult dataResult) {
                            EventBusUtils.post(23, dataResult);
                        }

                        @Override
                        public void onRequestFailure(StringResult dataResult) {
                            EventBusUtils.post(24, dataResult);
                        }
                    });
        } else {
            PromptUtils.showToast(com.galvotra.daiwa.lib.R.string.update_avatar_failed);
        }
    }
}
