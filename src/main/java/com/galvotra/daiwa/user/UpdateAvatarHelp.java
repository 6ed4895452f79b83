/*
 * Picks, optionally crops, and uploads an image chosen for one of four targets selected by flag.
 * The caller forwards onActivityResult. A picker result whose request code equals flag either
 * uploads a GIF directly or starts a 1:1, 300x300 UCrop into tempImageUri. The crop result is then
 * uploaded with a wait dialog. Request code 4 uploads directly only for the background flag.
 * uploadPortrait sends flag 1 to the user-avatar upload and the others to the family uploads.
 * onDestroy deletes the temp crop file.
 */
package com.galvotra.daiwa.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.upload.UploadUtils;

import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * @描述 更改头像帮助类
 */
public class UpdateAvatarHelp {
    /**
     * 个人头像
     */
    public static final int UPDATE_USER_AVATAR = 1;
    /**
     * 家庭——娃娃的头像
     */
    public static final int UPDATE_FAMILY_AVATAR = 2;
    /**
     * 家庭——亲友的头像
     */
    public static final int UPLOAD_RELATION_AVATAR = 3;
    /**
     * 家庭——首页背景
     */
    public static final int UPDATE_BACKGROUND = 4;

    private Activity activity;
    private Uri tempImageUri;
    private final int flag;
    private long userId;
    private long familyId;

    public UpdateAvatarHelp(Activity activity, long userId, long familyId, int flag) {
        this.activity = activity;
        this.flag = flag;
        this.userId = userId;
        this.familyId = familyId;
        // The crop destination is a timestamped jpg in the app image directory. It is fixed per
        // helper, so repeated crops write to the same file.
        tempImageUri = Uri.fromFile(new File(DwFileManager.getImageFile() + File.separator + "temp_" + System.currentTimeMillis() + ".jpg"));//生成缓存图片的Uri
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> mData = data.getStringArrayListExtra("SELECTED_PHOTOS");//用户所选择的图片地址

            switch (requestCode) {
                case 4://拍照
                    // Only the background target accepts request 4, and it uploads the first
                    // selected path uncropped.
                    if (UPDATE_BACKGROUND == flag&&!SystemUtils.isListEmpty(mData)&&mData!=null&&!mData.isEmpty()) {
                        uploadPortrait(Uri.fromFile(new File(mData.get(0))));
                    }
                    break;
                case UCrop.REQUEST_CROP://裁剪头像
                    // Backgrounds are never cropped, so a crop result is ignored for them.
                    if (UPDATE_BACKGROUND == flag) break;
                    // The cropped file is uploaded only if it decodes to a bitmap; otherwise
                    // nothing happens and no wait dialog is shown.
                    if (BitmapUtils.getBitmapForUri(activity, UCrop.getOutput(data)) != null) {
                        PromptUtils.showWaitDialog(activity, R.string.uploading);
                        uploadPortrait(UCrop.getOutput(data));
                    }
                    break;
                default:
                    if (flag == requestCode && !SystemUtils.isListEmpty(mData)) {
                            // A path ending exactly in ".gif" (case-sensitive) skips cropping so
                            // the GIF is uploaded as is; "a/b.GIF" would go to the crop instead.
                            if(mData.get(0).substring(mData.get(0).length()-4,mData.get(0).length()).equals(".gif")){
                                uploadPortrait(Uri.fromFile(new File(mData.get(0))));
                            }else{
                                UCrop.of(Uri.fromFile(new File(mData.get(0))), tempImageUri)//选择的图片uri及裁剪后存储的图片uri
                                        .withAspectRatio(1, 1)//裁剪框宽高比例
                                        .withMaxResultSize(300, 300)//限制裁剪后图片的大小
                                        .start(activity);
                            }
                    }
                    break;
            }
        }
    }

    private void uploadPortrait(Uri resultUri) {
        if (resultUri != null) {
            File file = BitmapUtils.getFileForUri(resultUri);
            // Every flag except 1 goes to the family path, whose switch handles 2, 3 and 4; any
            // other flag uploads nothing.
            if (flag != UPDATE_USER_AVATAR) uploadFamilyAvatar(familyId, file);
            else uploadUserAvatar(userId, file);
        } else PromptUtils.showToast(R.string.update_avatar_failed);
    }

    private void uploadUserAvatar(long userId, File file) {
        UploadUtils.uploadUserAvatar(userId, file);
    }

    private void uploadFamilyAvatar(long familyId, File file) {
        switch (flag) {
            case UPDATE_FAMILY_AVATAR:
                UploadUtils.uploadBabyAvatar(familyId, file);
                break;
            case UPLOAD_RELATION_AVATAR:
                UploadUtils.uploadRelationAvatar(familyId, file);
                break;
            case UPDATE_BACKGROUND:
                UploadUtils.uploadBackground(familyId, file);
                break;
        }
    }

    public void onDestroy() {
        // Removes only the crop output. Files picked from the gallery are left in place.
        FileUtils.delete(tempImageUri.getPath());//删除裁剪后的图片
    }
}
