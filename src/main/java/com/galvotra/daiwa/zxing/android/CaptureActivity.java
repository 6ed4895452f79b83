/*
 * Reads a QR code from a picture and acts on its text. onCreate turns the "flag" extra into source
 * and sets up the back and album buttons and optional viewfinder colours. Picking an album image
 * leads through onActivityResult to decodeImage, which decodes on a worker thread and posts the
 * outcome back to the main thread. For a join, the final step comes later as an event-bus message,
 * so the activity stays registered on the bus from onCreate until onDestroy.
 */
package com.galvotra.daiwa.zxing.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.zxing.IntentSource;
import com.galvotra.daiwa.lib.widget.zxing.QRFinderView;
import com.galvotra.daiwa.lib.widget.zxing.ViewfinderResultPointCallback;
import com.galvotra.daiwa.zxing.bean.ZxingConfig;
import com.galvotra.daiwa.zxing.decode.DecodeImgCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.greenrobot.eventbus.Subscribe;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

/**
 * QR scanner. The code is read from a picture chosen in the album (the camera preview has no
 * device here). Opened with flag 1 for a result, the text goes back under "scanResult"; opened
 * with flag 0, the text is an invite code and the user joins that family.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener, DecodeImgCallback {

    /**
     * Request code that onActivityResult uses to recognise the answer from the image picker.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 3301;
    /**
     * Cap on a picture's longer side before decoding. For example, a 3000×2000 image scales to
     * 1024×682, since 2000*1024/3000 is 682 in integer arithmetic.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    /**
     * Set once in onCreate. onImageDecodeSuccess uses it to choose between returning the text and
     * joining a family.
     */
    private IntentSource source;
    private QRFinderView finderView;

    /**
     * Puts the flag under "flag", where onCreate reads it with a default of 0.
     */
    public static void startCaptureActivity(Context context, int flag) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so the join outcome can reach
        // onEventMainThread while the screen is open.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_capture);
        // Only flag 1 selects NATIVE_APP_INTENT. A missing extra or any other value falls to NONE,
        // which leads to the join path.
        source = getIntent().getIntExtra("flag", 0) == 1 ? IntentSource.NATIVE_APP_INTENT : IntentSource.NONE;
        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.capture_album).setOnClickListener(this);
        finderView = (QRFinderView) findViewById(R.id.capture_finder_view);
        // A reactColor of 0 counts as not set and leaves the finder view's own colours in place.
        // Otherwise all three values are resolved as colour resource ids.
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config != null && config.getReactColor() != 0) {
            finderView.setColors(getResources().getColor(config.getReactColor()),
                    getResources().getColor(config.getFrameLineColor()), getResources().getColor(config.getScanLineColor()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.capture_album:
                // ACTION_GET_CONTENT with an image type lets any app that supplies images answer
                // the request.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a reply without a content URI, is ignored, and the screen stays as
        // it was.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            decodeImage(data.getData());
        }
    }

    /**
     * Decodes off the main thread; the outcome comes back to this activity's DecodeImgCallback
     * methods on the main thread.
     */
    private void decodeImage(final Uri uri) {
        // A new thread is started for each pick, because reading, scaling and scanning a whole
        // picture is too slow for the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                // The stream is closed however the block ends. Any failure, including an
                // unreadable URI or ZXing finding no code, lands in the catch with result still
                // null, which leads to the failure toast.
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    // decodeStream returns null for data it cannot read as an image. In that case
                    // nothing is scanned and the pick counts as a failure.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
                        if (longSide > MAX_IMAGE_SIDE) {
                            // Both sides are multiplied before dividing, so the aspect ratio
                            // survives integer division. Scaling also bounds the size of the pixel
                            // array below.
                            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_IMAGE_SIDE / longSide,
                                    bitmap.getHeight() * MAX_IMAGE_SIDE / longSide, true);
                        }
                        finderView.startImage(bitmap.getWidth());
                        // One ARGB int per pixel, row by row, with the stride equal to the width;
                        // this is the layout RGBLuminanceSource expects.
                        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // TRY_HARDER trades speed for accuracy, CHARACTER_SET sets how the text
                        // bytes are read, and the result-point callback passes candidate points
                        // found during the scan to finderView.
                        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
                        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(finderView));
                        // MultiFormatReader tries every format it supports and throws when none is
                        // found, so reaching the next statement means a code was read.
                        result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), hints);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The inner Runnable needs a final copy of result to capture.
                final Result decoded = result;
                // Both outcomes show UI or finish the activity, so they must run on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (decoded != null) {
                            onImageDecodeSuccess(decoded);
                        } else {
                            onImageDecodeFailed();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onImageDecodeFailed() {
        // Shown for every failed pick, whether the image could not be read or held no code.
        PromptUtils.showToast(R.string.scan_no_qr_code);
    }

    @Override
    public void onImageDecodeSuccess(Result result) {
        // Opened for a result: the decoded text is returned under "scanResult" and the scanner
        // closes.
        if (source == IntentSource.NATIVE_APP_INTENT) {
            Intent data = new Intent();
            data.putExtra("scanResult", result.getText());
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // The wait dialog covers the join request. Its outcome arrives later through the event
            // bus, not as a return value.
            PromptUtils.showWaitDialog(this, R.string.loading);
            FamilyUtils.joinFamily2InviteCode(result.getText());
        }
    }

    /**
     * Acts only when the message key is 47 and "isJoin" is true. Any other message leaves the
     * screen as it is.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage msg) {
        // 47: joined the family of the scanned invite code
        if (msg.getKey() == 47 && (Boolean) msg.get("isJoin")) {
            PromptUtils.showToast(R.string.add_family_success);
            // Opens the family list with 1 and closes the scanner, so Back does not return to it.
            FamilyListActivity.startFamilyListActivity(this, 1);
            finish();
        }
    }
}
