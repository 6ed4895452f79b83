/*
 * Runs the setup screen shown before a live broadcast. It previews the camera through TXLivePusher
 * and asks the presenter to open a room once camera and storage permissions are granted. It lets
 * the user pick a cropped cover, a title from a directory screen, and share targets. The presenter
 * answers through the ILitePreView callbacks: initRoomInfo stores roomId, initCoverUrl replaces
 * coverUrl, and openFailed closes the screen. The start button checks the cover and title, then
 * hands roomId, cover, title, direcId and the record switch to LivingActivity. The presenter is
 * detached in onStop and reattached in onRestart, and the preview stops in onPause and restarts in
 * onResume and onRestart.
 */
package com.galvotra.lite.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tauth.Tencent;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import me.iwf.photopicker.PhotoPicker;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.ImageUtils;
import com.galvotra.lite.liteutils.StatusBarUtiils;
import com.galvotra.lite.presenter.ILiteOpenRoomPresenterImpl;
import com.galvotra.lite.view.interfac.ILitePreView;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.InputMethodUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LitePreViewActivity extends AppCompatActivity implements View.OnClickListener, ILitePreView<LiteOpenRoom> {

    private Button button;
    private TextView choiceTv;
    private ImageView coverIv;
    private EditText editTiTv;

    private ImageView shareWcIv;
    private ImageView shareFrIv;
    private ImageView shareQqIv;
    private ImageView shareSiIv;


    /**
     * Set from the trimmed edit text when start is pressed, or from the directory screen's result.
     */
    private String liteTitle;
    /**
     * Starts as the baby avatar URL. The start check rejects any value containing
     * "/user/head/avatar", so a new cover must replace it through initRoomInfo or initCoverUrl.
     */
    private String coverUrl;
    /**
     * Stays 0 until initRoomInfo runs; onRestart treats 0 as "no room opened yet".
     */
    private long roomId;

    /**
     * Both permissions are requested together, and isGranted turns true only when the grant
     * callback fires.
     */
    private String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
    private boolean isGranted;
    /**
     * Root preview view, used only to post the delayed finish after a failure.
     */
    private View view;

    private ShareCallback shareCallback;

    private Switch switchIv;

    private TXLivePusher mLivePusher;
    private ILiteOpenRoomPresenterImpl iLiteOpenRoomPresenter;
    private TXCloudVideoView txCloudVideoView;

    /**
     * Request code for LiteDirectoryActivity; its result is matched in onActivityResult by
     * resultCode 112, not by this code.
     */
    private static final int CHOICE_DIRECTORY_TITLE = 111;
    /**
     * The picker allows one photo, which is why onActivityResult reads only index 0 of the
     * selection.
     */
    private static final int MAX_COMMENT_PIC_NUMBER = 1;
    /**
     * Stays 0 until the directory screen returns one; it is sent both to that screen and to
     * LivingActivity.
     */
    private long direcId;

    /**
     * A single shared object that initView, onClick, the crop result and the directory result all
     * mutate in place, so a share always sends the latest values.
     */
    private ShareInfo shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtiils.initStatusBarHeight(this);
        setContentView(R.layout.activity_lite_preview);

        // initPermission runs before initView, so the grant may arrive before or after the pusher
        // exists; both paths check this and start the preview and openRoom.
        initPermission();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview that onPause stopped.
        if (mLivePusher != null) {
            mLivePusher.startCameraPreview(txCloudVideoView);
        }
    }


    /**
     * A non-null reply stores the room id and enables start. The cover is overwritten only when
     * the room has a non-empty cover, so otherwise the avatar default stays. A null reply shows a
     * toast, disables start and finishes 1000 ms later.
     */
    @Override
    public void initRoomInfo(LiteOpenRoom liteOpenRoom) {
        if (liteOpenRoom != null) {
            roomId = liteOpenRoom.getData().get_id();
            if (!TextUtils.isEmpty(liteOpenRoom.getData().getCoverUrl())) {
                coverUrl = liteOpenRoom.getData().getCoverUrl();
                GlideAttach.simpleLoad(this, coverIv, coverUrl);
            }
            button.setClickable(true);
        } else {
            Toast.makeText(this, "获取房间信息错误，请重新打开", Toast.LENGTH_LONG).show();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);

            button.setClickable(false);
        }
    }

    /**
     * Upload reply. On null the previous coverUrl is kept, so if it was still the avatar the start
     * check keeps asking for a cover.
     */
    @Override
    public void initCoverUrl(String imageUrl) {
        if (imageUrl != null) {
            coverUrl = imageUrl;
        } else {
            Toast.makeText(this, "图片上传失败，请重新上传", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the server message and finishes after 1000 ms. The start, title and share controls are
     * made unclickable so none of them runs during that second.
     */
    @Override
    public void openFailed(LiteOpenRoom liteOpenRoom) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
        Toast.makeText(this, liteOpenRoom.getMsg(), Toast.LENGTH_LONG).show();
        button.setClickable(false);
        choiceTv.setClickable(false);
        shareWcIv.setClickable(false);
        shareFrIv.setClickable(false);
        shareQqIv.setClickable(false);
        shareSiIv.setClickable(false);
    }

    @Override
    public void shareLiteInfo() {
    }

    /**
     * Builds the screen. The presenter is attached before any openRoom call, the pusher config is
     * set before a preview starts, and shareInfo exists before any click can read it.
     */
    public void initView() {

        iLiteOpenRoomPresenter = new ILiteOpenRoomPresenterImpl();
        iLiteOpenRoomPresenter.attachView(this);

        TXLivePushConfig mPushConfig = new TXLivePushConfig();
        mPushConfig.setTouchFocus(false);

        shareInfo = new ShareInfo();
        // Share summary built from the current family's baby nickname.
        String shareTitle = "一起来【" + BaseUserInfoUtils.getCurrentFamilyInfo().getBaby().getBabyNick() + "】观看直播吧！";
        shareInfo.setSumy(shareTitle);
        // Default share image is the launcher icon. A successful avatar load replaces it, and so
        // does a crop.
        shareInfo.setImage(BitmapUtils.getBitmapForDrawable(getResources().getDrawable(com.galvotra.daiwa.lib.R.mipmap.ic_launcher)));

        Log.i("LitePreViewActivity", "userInfo:  " + BaseUserInfoUtils.getUserInfo().getAvatar());
        Log.i("LitePreViewActivity", "familyInfo:  " + BaseUserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar());

        mLivePusher = new TXLivePusher(this);
        mLivePusher.setConfig(mPushConfig);

        view = findViewById(R.id.preview_view);
        StatusBarUtiils.initStatusBarHeight(this, view);
        txCloudVideoView = findViewById(R.id.preview_tx);

        ImageView closeBtn = findViewById(R.id.preview_close);
        closeBtn.setOnClickListener(this);

        switchIv = findViewById(R.id.preview_switch_btn);
        coverIv = findViewById(R.id.preview_choice_cover);
        coverIv.setOnClickListener(this);
        // The cover shows the avatar and coverUrl holds it, so start refuses to continue until the
        // user picks a real cover.
        GlideAttach.simpleLoad(this,coverIv, BaseUserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar());
        coverUrl = BaseUserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar();

        editTiTv = (EditText) findViewById(R.id.preview_title);

        shareWcIv = findViewById(R.id.preview_share_wechat);
        shareWcIv.setOnClickListener(this);

        shareFrIv = findViewById(R.id.preview_share_friends);
        shareFrIv.setOnClickListener(this);

        shareQqIv = findViewById(R.id.preview_share_qq);
        shareQqIv.setOnClickListener(this);

        shareSiIv = findViewById(R.id.preview_share_sina);
        shareSiIv.setOnClickListener(this);

        button = (Button) findViewById(R.id.preview_begin_btn);
        button.setOnClickListener(this);


        choiceTv = (TextView) findViewById(R.id.preview_choice_title);
        choiceTv.setOnClickListener(this);


        // isGranted is set only inside the AndPermission grant callback. The camera preview and
        // openRoom start here only if that grant was recorded before initView runs; otherwise this
        // screen shows the toast and the grant callback starts them once it arrives.
        if (isGranted) {
            mLivePusher.startCameraPreview(txCloudVideoView);
            iLiteOpenRoomPresenter.openRoom();
        } else {
            Toast.makeText(this, "请授予相机权限，否则该功能无法使用", Toast.LENGTH_LONG).show();
        }

        // All share outcomes are ignored.
        shareCallback = new ShareCallback() {
            @Override
            public void shareSuccess(int shareType) {
            }

            @Override
            public void shareFail(int shareType) {
            }

            @Override
            public void shareCancel(int shareType) {
            }

            @Override
            public void shareClick(int shareType) {
            }
        };

        // Both listener methods return false, so Glide keeps its normal handling. A failed load
        // leaves the launcher icon as the share image.
        GlideAttach.loadShareImg(this, BaseUserInfoUtils.getCurrentFamilyInfo().getBaby().getAvatar(), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                shareInfo.setImage(BitmapUtils.getBitmapForDrawable(resource));
                return false;
            }
        });
    }

    @Override
    public void toastTice() {

    }

    /**
     * Every click, on any control, rebuilds the share URL from the current roomId and trimmed
     * title. Before initRoomInfo arrives the URL carries roomId 0.
     */
    @Override
    public void onClick(View view) {

        shareInfo.setUrl("http://m.live-share.example/live/room/share?roomId=" + roomId + "&title=" + editTiTv.getText().toString().trim());

        // Close leaves the room, stops the preview, hides the keyboard and finishes.
        if (view.getId() == R.id.preview_close) {
            iLiteOpenRoomPresenter.exitRoom(roomId);
            mLivePusher.stopCameraPreview(true);
            InputMethodUtils.hideSoftInput(this);
            finish();
        } else if (view.getId() == R.id.preview_choice_cover) {
            InputMethodUtils.hideSoftInput(this);
            // Request code 233 ties the picker result to its branch in onActivityResult.
            PhotoPicker.builder().setPhotoCount(MAX_COMMENT_PIC_NUMBER).setShowCamera(true).setPreviewEnabled(false).setShowGif(true).start(LitePreViewActivity.this, 233);
        } else if (view.getId() == R.id.preview_choice_title) {
            Intent intent = new Intent(LitePreViewActivity.this, LiteDirectoryActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("direcId", direcId);
            // Passes the current room and directory so the directory screen knows the previous
            // choice.
            startActivityForResult(intent, CHOICE_DIRECTORY_TITLE);
        } else if (view.getId() == R.id.preview_share_wechat) {
            // The title is read at click time, so the share follows whatever is typed now.
            shareInfo.setTitle(editTiTv.getText().toString().trim());
            ((WechatApi) SupportFactory.getApi(3,getApplicationContext())).doShare(LitePreViewActivity.this, 0, 4, shareInfo, shareCallback);
        } else if (view.getId() == R.id.preview_share_friends) {
            shareInfo.setTitle(editTiTv.getText().toString().trim());
            ((WechatApi) SupportFactory.getApi(3,getApplicationContext())).doShare(LitePreViewActivity.this, 1, 4, shareInfo, shareCallback);
        } else if (view.getId() == R.id.preview_share_qq) {
            shareInfo.setTitle(editTiTv.getText().toString().trim());
            ((QQApi) SupportFactory.getApi(2,getApplicationContext())).doShare(0, 0, LitePreViewActivity.this, shareInfo, shareCallback);
        } else if (view.getId() == R.id.preview_share_sina) {
            shareInfo.setTitle(editTiTv.getText().toString().trim());
            ((WeiboApi) SupportFactory.getApi(4,getApplicationContext())).doShare(LitePreViewActivity.this, shareInfo, shareCallback);
        } else if (view.getId() == R.id.preview_begin_btn) {
            liteTitle = editTiTv.getText().toString().trim();
            // Start needs a non-empty cover that is not the avatar path and a trimmed title of at
            // least 2 characters. For example, a custom cover with title "a" fails here, then hits
            // the second branch and gets the minimum-length toast. A cover still set to the avatar
            // gets the choose-cover toast whatever the title is.
            if (!TextUtils.isEmpty(coverUrl) && !coverUrl.contains("/user/head/avatar") && !TextUtils.isEmpty(liteTitle) && liteTitle.length() > 1) {
                Log.i("LitePreViewActivity", "roomId:  " + roomId);

                Intent intent = new Intent(LitePreViewActivity.this, LivingActivity.class);
                intent.putExtra("isAudience", false);
                intent.putExtra("coverUrl", coverUrl);
                intent.putExtra("liteTitle", liteTitle);
                intent.putExtra("direcId", direcId);
                intent.putExtra("isRecord", switchIv.isChecked());
                intent.putExtra("roomId", roomId);

                startActivity(intent);
                // The preview closes itself once the live screen starts; onPause then stops the
                // camera preview.
                finish();
            } else if (!TextUtils.isEmpty(coverUrl) && !coverUrl.contains("/user/head/avatar")) {

                if (TextUtils.isEmpty(liteTitle)) {
                    Toast.makeText(LitePreViewActivity.this, "请选择标题", Toast.LENGTH_SHORT).show();
                } else if (liteTitle.length() < 2) {
                    Toast.makeText(LitePreViewActivity.this, "直播标题最少2个字哦", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LitePreViewActivity.this, "请选择封面图", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back leaves the room the same way the close button does.
        iLiteOpenRoomPresenter.exitRoom(roomId);
        InputMethodUtils.hideSoftInput(this);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 233 && resultCode == RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Crops the first picked photo to a 1:1 square of at most 300x300. The output goes to
            // a timestamped file in the image directory, so each crop gets a fresh name.
            UCrop.of(Uri.fromFile(new File(photos.get(0))), Uri.fromFile(new File(DwFileManager.getImageFile() + File.separator + "litepre_temp_" + System.currentTimeMillis() + ".jpg"))).withAspectRatio(1, 1).withMaxResultSize(300, 300).start(LitePreViewActivity.this);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                // The cropped bitmap is shown and its file uploaded under the current roomId;
                // initCoverUrl receives the reply. If the presenter reports the view detached, it
                // is reattached here.
                Bitmap bitmap = BitmapUtils.getBitmapForUri(this, UCrop.getOutput(data));
                if (bitmap != null) {
                    coverIv.setImageBitmap(bitmap);

                    File file = BitmapUtils.getFileForUri(UCrop.getOutput(data));
                    iLiteOpenRoomPresenter.uploadCover(file, roomId);

                    if (!iLiteOpenRoomPresenter.isViewAttached()) {
                        iLiteOpenRoomPresenter.attachView(this);
                    }
                }

                // This local variable shadows the field, so the field coverUrl is not changed
                // here; only initCoverUrl updates it. The share gets the local path and the
                // bitmap, which may be null.
                String coverUrl = ImageUtils.getRealPathFromUri(this, UCrop.getOutput(data));
                shareInfo.setImgSrc(coverUrl);
                shareInfo.setImage(bitmap);
            }
        } else if (requestCode == 10103 || requestCode == 10104) {
            // results of the QQ share screens
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2,this)).getShareListener());
        } else if (resultCode == 112) {
            // Directory result: the title fills the edit text and the share title. direcId falls
            // back to 0 when the extra is missing.
            liteTitle = data.getStringExtra("liteTitle");
            direcId = data.getLongExtra("direcId", 0);
            editTiTv.setText(liteTitle);
            shareInfo.setTitle(liteTitle);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reattaches the view that onStop detached.
        if (!iLiteOpenRoomPresenter.isViewAttached()) {
            iLiteOpenRoomPresenter.attachView(this);
        }
        // An open-room reply that came while stopped was dropped with the detached view.
        if (roomId == 0 && isGranted) {
            iLiteOpenRoomPresenter.openRoom();
        }

        // Restarts the preview after the screen comes back.
        mLivePusher.startCameraPreview(txCloudVideoView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview whenever the screen leaves the foreground; onResume and onRestart
        // start it again.
        mLivePusher.stopCameraPreview(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the reattach in onRestart and after the crop upload.
        iLiteOpenRoomPresenter.detachView();
    }

    /**
     * The denied callback is empty, so a denial leaves isGranted false and only the toast from
     * initView informs the user.
     */
    public void initPermission() {
        AndPermission.with(this)
                .permission(permissions)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i("LITE", "已授予所有权限");
                        isGranted = true;
                        // mLivePusher is set only once initView has run.
                        if (mLivePusher != null) {
                            mLivePusher.startCameraPreview(txCloudVideoView);
                            iLiteOpenRoomPresenter.openRoom();
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
