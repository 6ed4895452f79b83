/*
 * Turns a string into a black-and-white QR bitmap with ZXing, optionally with a logo in the
 * centre. getQRCodeBmp is the shortcut without a logo. getQRCodeBmp2 encodes the text, copies the
 * module matrix into pixels, and draws the logo over them.
 */
package com.galvotra.daiwa.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text into a QR code bitmap.
 */
public class QRUtil {

    /**
     * Requested width and height in pixels.
     */
    private static final int QR_SIZE = 400;

    public static Bitmap getQRCodeBmp(String content) {
        return getQRCodeBmp2(content, null);
    }

    /**
     * Returns null when the content cannot be encoded. A logo, when given, is drawn in the middle
     * at a fifth of the width; the high error correction level keeps the code readable under it.
     */
    public static Bitmap getQRCodeBmp2(String content, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        // Keeps one module of blank margin around the code instead of ZXing's larger default quiet
        // zone.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // Read from the matrix rather than QR_SIZE because ZXing can return a larger matrix when
        // the code does not fit the requested size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) lands at index y * width + x, the layout setPixels
                // expects with stride width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // For a 400-pixel bitmap, logoSize is 80 and left and top are 160, so the logo fills
            // 160 to 240 on both axes.
            int logoSize = width / 5;
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            // A null source rectangle scales the whole logo into that square.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }
}
