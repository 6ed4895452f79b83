/*
 * Renders a shareable invitation image for up to three scheduled live broadcasts and lets the user
 * share or save it. onCreate reads the broadcast list and a parallel list of lecturer nicknames
 * from the intent extras. initView then picks a background for one, two or three entries and calls
 * drawText once per entry plus once for a footer, each call replacing targetBitmap with the result
 * of drawing text onto it. The finished bitmap is shown in an ImageView, and the share button
 * saves it to a file whose path the share dialog callbacks use and delete. Weibo share results
 * arrive through onCreate or onNewIntent and end in onResponse, which posts an event and closes
 * the screen.
 */
package com.galvotra.lite.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.galvotra.custom.LiteShareDialog;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.lite.R;
import com.galvotra.lite.liteutils.ImagePressUtils;
import com.galvotra.lite.model.entity.ShareDirecEntity;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.support.SupportConstants;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.util.List;

/**
 * Serves as the click listener for the back and share buttons and as the Weibo response handler
 * passed to handleWeiboResponse.
 */
public class DirecShareActivity extends AppCompatActivity implements View.OnClickListener, IWeiboHandler.Response {

    private ImageView backIv, shareIv;
    private ImageView shareBitmap;
    /**
     * Working image; every drawing step reassigns it to the bitmap returned by drawTextToBitmap,
     * so later steps draw onto the earlier result.
     */
    Bitmap targetBitmap;
    /**
     * Shared measurement rectangle: each getTextBounds call overwrites it, and drawTextToBitmap
     * receives whatever was measured last.
     */
    Rect bounds = new Rect();
    /**
     * paint1 draws 32dp black titles and the headline, paint2 draws 26dp gray detail lines, and
     * paint3 draws the 32dp blue name; all are set up in initView before drawText runs.
     */
    private Paint paint1, paint2, paint3;
    /**
     * Broadcast entries from the "direc" extra; the list size selects the layout, and only the
     * first three entries are drawn.
     */
    List<LiteDirecAllEntity.DataBean.ListBean> listBeans;
    /**
     * Parallel to listBeans: entry i takes its lecturer nicknames from index i, so this list needs
     * at least as many items as there are drawn entries.
     */
    List<ShareDirecEntity> shareDirecEntities;
    private FirstResult.Data newsFeed;
    /**
     * One builder per entry for the lecturer line; they are created in initView and only appended
     * to in drawText, so each entry must be drawn once per initView.
     */
    private StringBuilder stringBuilder1;
    private StringBuilder stringBuilder2;
    private StringBuilder stringBuilder3;
    private StringBuilder stringBuilder4;
    /**
     * File of the saved share image; it is set on each share click and read by the dialog
     * callbacks.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direc_share);
        ImmersionBar.with(this).reset().statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color._555)
                .init();
        ((WeiboApi) SupportFactory.getApi(4
                , this)).getmWeiboShareAPI().handleWeiboResponse(getIntent(), this);
        // Both extras must be read before initView, which measures and draws from them straight
        // away.
        listBeans = getIntent().getParcelableArrayListExtra("direc");
        shareDirecEntities = getIntent().getParcelableArrayListExtra("player");
        initView();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // errCode 0, 1 and 2 each post a distinct event number; any other code, or a null
        // response, posts nothing, and the activity finishes in every case.
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case 0:
                    EventBusUtils.post(134);
                    break;
                case 1:
                    EventBusUtils.post(136);
                    break;
                case 2:
                    EventBusUtils.post(135);
                    break;
            }
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A response delivered to the running instance arrives as a new intent, so it is handled
        // here with a freshly created API and the same onResponse.
        WeiboShareSDK.createWeiboAPI(this, SupportConstants.WEIBO_APPKEY).handleWeiboResponse(intent, this);
    }

    public void initView() {
        stringBuilder1 = new StringBuilder();
        stringBuilder2 = new StringBuilder();
        stringBuilder3 = new StringBuilder();
        stringBuilder4 = new StringBuilder();
        backIv = (ImageView) findViewById(R.id.direc_share_back);
        backIv.setOnClickListener(this);
        shareIv = (ImageView) findViewById(R.id.direc_share_to);
        shareIv.setOnClickListener(this);
        shareBitmap = (ImageView) findViewById(R.id.direc_share_iv);
        paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setColor(getResources().getColor(R.color.black));
        paint1.setTextSize(ImagePressUtils.dp2px(this, 32f));
        paint1.setStrokeWidth(4);
        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(getResources().getColor(R.color._999));
        paint2.setTextSize(ImagePressUtils.dp2px(this, 26f));
        paint2.setStrokeWidth(4);
        paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3.setColor(getResources().getColor(R.color.blue));
        paint3.setTextSize(ImagePressUtils.dp2px(this, 32f));
        paint3.setStrokeWidth(4);
        // Chooses the background by entry count: one, two, or three or more; with more than three
        // entries, those after the third are not drawn.
        if (listBeans.size() == 1) {
            targetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_direc_bg_1);
            drawText(1, listBeans.get(0));
        }
        if (listBeans.size() == 2) {
            targetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_direc_bg_2);
            drawText(1, listBeans.get(0));
            drawText(2, listBeans.get(1));
        }
        if (listBeans.size() >= 3) {
            targetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_direc_bg_3);
            drawText(1, listBeans.get(0));
            drawText(2, listBeans.get(1));
            drawText(3, listBeans.get(2));
        }
        // The footer is always drawn last, and its positions depend on listBeans.size() so that it
        // sits below the last drawn entry.
        drawText(4, null);
        shareBitmap.setImageBitmap(targetBitmap);

    }

    /**
     * Draws one entry's three lines (title, lecturer line, time) for num 1 to 3, or the footer for
     * num 4, where listBean is ignored and may be null. Each y is a fraction of the current bitmap
     * height plus a fixed offset, and x is always 200.
     */
    public void drawText(int num, LiteDirecAllEntity.DataBean.ListBean listBean) {
        if (num == 1) {
            // The title is measured and then drawn at 7/24 of the height; at a height of 2400 that
            // is 2400*7/24 = 700. Multiplying before dividing leaves integer truncation to the
            // last step.
            paint1.getTextBounds(listBean.getTitle(), 0, listBean.getTitle().length(), bounds);
            // The lecturer line starts with a label and two spaces, followed by nickname1 plus two
            // spaces and then nickname2; each nickname is skipped when null.
            stringBuilder1.append("讲师：").append("  ");
            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, listBean.getTitle(),
                    paint1, bounds, 200, targetBitmap.getHeight() * 7 / 24);
            if (shareDirecEntities.get(0).getNickname1() != null) {
                stringBuilder1.append(shareDirecEntities.get(0).getNickname1()).append("  ");
            } else {
                stringBuilder1.append("");
            }
            if (shareDirecEntities.get(0).getNickname2() != null) {
                stringBuilder1.append(shareDirecEntities.get(0).getNickname2());
            } else {
                stringBuilder1.append("");
            }
            if (listBean.getPlayer() != null) {
                for (int i = 0; i < listBean.getPlayer().size(); i++) {
                    Log.i("DirecShareActivity", "drawText:  " + listBean.getPlayer().get(i));
                }
                // The lecturer line is measured only when the entry has a player list; otherwise
                // bounds still holds the title measurement when the line is drawn.
                paint2.getTextBounds(stringBuilder1, 0, stringBuilder1.length(), bounds);
            }

            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, stringBuilder1.toString(),
                    paint2, bounds, 200, targetBitmap.getHeight() * 8 / 24);
            // The time line comes from getPlayTime formatted as yyyy-MM-dd HH:mm and is drawn one
            // twenty-fourth of the height below the lecturer line.
            String text = "时间：" + "  " + TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm",
                    listBean.getPlayTime());
            paint2.getTextBounds(text, 0, text.length(), bounds);
            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, text, paint2, bounds, 200, targetBitmap.getHeight() * 9 / 24);
        } else if (num == 2) {
            // The second entry uses rows 10 to 12 of 24 plus 90 pixels; at a height of 2400 its
            // title lands at 2400*10/24 + 90 = 1090.
            paint1.getTextBounds(listBean.getTitle(), 0, listBean.getTitle().length(), bounds);
            stringBuilder2.append("讲师：").append("  ");
            if (shareDirecEntities.get(1).getNickname1() != null) {
                stringBuilder2.append(shareDirecEntities.get(1).getNickname1()).append("  ");
            } else {
                stringBuilder2.append("");
            }
            if (shareDirecEntities.get(1).getNickname2() != null) {
                stringBuilder2.append(shareDirecEntities.get(1).getNickname2());
            } else {
                stringBuilder2.append("");
            }
            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap,
                    listBean.getTitle(), paint1, bounds, 200, targetBitmap.getHeight() * 10 / 24 + 90);
            if (listBean.getPlayer() != null) {
                for (int i = 0; i < listBean.getPlayer().size(); i++) {
                }
                paint2.getTextBounds(stringBuilder2, 0, stringBuilder2.length(), bounds);
            }
            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, stringBuilder2.toString(),
                    paint2, bounds, 200, targetBitmap.getHeight() * 11 / 24 + 90);
            String text = "时间：" + "  " + TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm",
                    listBean.getPlayTime());
            paint2.getTextBounds(text, 0, text.length(), bounds);
            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, text,
                    paint2, bounds, 200, targetBitmap.getHeight() * 12 / 24 + 90);
        } else if (num == 3) {
            // The third entry uses rows 13 to 15 of 24 plus 180 pixels; for example, its title
            // lands at 2400*13/24 + 180 = 1480.
            paint1.getTextBounds(listBean.getTitle(), 0, listBean.getTitle().length(), bounds);
            stringBuilder3.append("讲师：").append("  ");
            if (shareDirecEntities.get(2).getNickname1() != null) {
                stringBuilder3.append(shareDirecEntities.get(2).getNickname1()).append("  ");
            } else {
                stringBuilder3.append("");
            }
            if (shareDirecEntities.get(2).getNickname2() != null) {
                stringBuilder3.append(shareDirecEntities.get(2).getNickname2());
            } else {
                stringBuilder3.append("");
            }
            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap,
                    listBean.getTitle(), paint1, bounds, 200, targetBitmap.getHeight() * 13 / 24 + 180);
            if (listBean.getPlayer() != null) {
                for (int i = 0; i < listBean.getPlayer().size(); i++) {
                }
                paint2.getTextBounds(stringBuilder3, 0, stringBuilder3.length(), bounds);
            }
            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, stringBuilder3.toString(),
                    paint2, bounds, 200, targetBitmap.getHeight() * 14 / 24 + 180);
            String text = "时间：" + "  " + TimeStampUtils.timeStampToString("yyyy-MM-dd HH:mm",
                    listBean.getPlayTime());
            paint2.getTextBounds(text, 0, text.length(), bounds);
            targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, text, paint2, bounds, 200, targetBitmap.getHeight() * 15 / 24 + 180);
        } else if (num == 4) {
            // The footer holds the current family's baby name, a headline and two instruction
            // lines, the second of which is built around the name.
            String name = BaseUserInfoUtils.getCurrentFamilyInfo().getBaby().getBabyName();
            String text = "2.首页搜索【" + name + "】加入观看";
            // Each measurement overwrites bounds, so all four draws below receive the bounds of
            // text, the last string measured.
            paint3.getTextBounds(name, 0, name.length(), bounds);
            paint1.getTextBounds("邀请你一起看直播啦！", 0, "邀请你一起看直播啦！".length(), bounds);
            paint2.getTextBounds("1.识别二维码下载家共享APP", 0, "1.识别二维码下载家共享APP".length(), bounds);
            paint2.getTextBounds(text, 0, text.length(), bounds);

            // Footer rows follow the background: 20 to 22 of 24 for three or more entries, 17 to
            // 19 for two and 14 to 16 for one, with pixel offsets separating the name, headline
            // and instruction lines. For two entries at a height of 2400, the name sits at
            // 2400*17/24 - 80 = 1620 and the headline at 1760.
            if (listBeans.size() >= 3) {
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, name,
                        paint3, bounds, 200, targetBitmap.getHeight() * 20 / 24 - 80);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, "邀请你一起看直播啦！",
                        paint1, bounds, 200, targetBitmap.getHeight() * 20 / 24 + 60);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, "1.识别二维码下载家共享APP",
                        paint2, bounds, 200, targetBitmap.getHeight() * 22 / 24 - 80);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, text,
                        paint2, bounds, 200, targetBitmap.getHeight() * 22 / 24 + 30);
            } else if (listBeans.size() == 2) {
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, name,
                        paint3, bounds, 200, targetBitmap.getHeight() * 17 / 24 - 80);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, "邀请你一起看直播啦！",
                        paint1, bounds, 200, targetBitmap.getHeight() * 17 / 24 + 60);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, "1.识别二维码下载家共享APP",
                        paint2, bounds, 200, targetBitmap.getHeight() * 19 / 24 - 80);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, text,
                        paint2, bounds, 200, targetBitmap.getHeight() * 19 / 24 + 30);
            } else if (listBeans.size() == 1) {
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, name,
                        paint3, bounds, 200, targetBitmap.getHeight() * 14 / 24 - 100);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, "邀请你一起看直播啦！",
                        paint1, bounds, 200, targetBitmap.getHeight() * 14 / 24 + 40);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, "1.识别二维码下载家共享APP",
                        paint2, bounds, 200, targetBitmap.getHeight() * 16 / 24 - 100);
                targetBitmap = ImagePressUtils.drawTextToBitmap(this, targetBitmap, text,
                        paint2, bounds, 200, targetBitmap.getHeight() * 16 / 24 + 10);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.direc_share_back) {
            finish();
        } else if (v.getId() == R.id.direc_share_to) {
            // One ShareInfo is shared by the callbacks and the dialog; it is final so the
            // anonymous classes can capture it.
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setImage(ImagePressUtils.compressImage(targetBitmap));
            // Each click writes the current bitmap to a new JPEG named by timestamp and overwrites
            // path, which the callbacks below use.
            path = ImagePressUtils.saveBitmap(targetBitmap, System.currentTimeMillis() + ".jpg", this);
            ShareCallback shareCallback = new ShareCallback() {
                @Override
                public void shareClick(int id) {
                    // Reports a share to the server when any channel is clicked, passing no
                    // callback to enqueue.
                    FirstApi.shareCount(BaseUserInfoUtils.getAccessToken(), 1L, String.valueOf(1)).enqueue(null);
                }

                @Override
                public void shareSuccess(int id) {
                    // The temporary file is deleted after a success or a failure; a cancel keeps
                    // it.
                    if (path != null) {
                        ImagePressUtils.deleteBitmap(path);
                    }
                }

                @Override
                public void shareFail(int id) {
                    if (path != null) {
                        ImagePressUtils.deleteBitmap(path);
                    }
                }

                @Override
                public void shareCancel(int id) {

                }
            };
            LiteShareDialog dialog = new LiteShareDialog(DirecShareActivity.this, shareCallback, new LiteShareDialog.ShareCallback() {
                @Override
                public void shareToFriend() {

                }

                @Override
                public void shareToFamily() {
                    // The target activity lives in another module, so it is resolved by name
                    Class<?> clazz = null;
                    try {
                        clazz = Class.forName("com.galvotra.daiwa.user.friend.SelectFriendToForwardActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The forwarding screen receives the saved file path as "uri" and the current
                    // family's baby name as "family".
                    Intent intent = new Intent(DirecShareActivity.this, clazz);
                    Bundle bundle = new Bundle();
                    bundle.putString("uri", path);
                    bundle.putString("family", BaseUserInfoUtils.getCurrentFamilyInfo().getBaby().getBabyName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void shareToWechat() {
                    Log.i("DirecShareActivity", "weChat");

                }

                @Override
                public void shareToQZone() {
                    Log.i("DirecShareActivity", "uri:   " + path);

                }

                @Override
                public void shareToQq() {
                    Log.i("DirecShareActivity", "uri:   " + path);
                }

                @Override
                public void shareToWeibo() {
                    // Fills in the summary, title and link on the same ShareInfo instance that is
                    // handed to the dialog below.
                    shareInfo.setSumy("说点什么吧");
                    shareInfo.setTitle("家共享");
                    shareInfo.setUrl("http://m.familyshare.example");
                }

                @Override
                public void downLoad() {
                    // Saving needs writable external storage; otherwise only a prompt is shown.
                    if (FileUtils.isExternalStorageWritable()) {
                        DirecShareActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Writes targetBitmap to a new JPEG named by timestamp in the app
                                // image folder, separate from the temporary share file.
                                BitmapUtils.saveBitmap(getApplicationContext(), targetBitmap, new File(DwFileManager.getImageFile(), System.currentTimeMillis() + ".jpg"));
                                Toast.makeText(DirecShareActivity.this, "图片已保存至相册", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        PromptUtils.showToast("请检查存储设备后重试");
                    }
                }
            });
            // The image is set again here from what the ImageView renders, after the earlier
            // compressed copy, just before the dialog receives shareInfo.
            shareInfo.setImgSrc(path);
            shareInfo.setImage(BitmapUtils.view2Bitmap(shareBitmap));
            dialog.setShareInfo(shareInfo);
            dialog.show();
        }
    }
}
