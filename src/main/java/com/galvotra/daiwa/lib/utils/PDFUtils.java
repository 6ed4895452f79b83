/*
 * Builds single-page PDFs from bitmaps with iText, and derives A4-shaped page sizes in pixels from
 * the screen width.
 */
package com.galvotra.daiwa.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PDFUtils {

    public static void createPDFForIText(File file, Bitmap bitmap) {

        // Each page side is raised to a minimum but never shrunk, so a 400×1000 bitmap gets a
        // 595×1000 page; zero margins place the image at the top-left.
        int w = bitmap.getWidth();
        if (w < 595) {
            w = 595;
        }

        int h = bitmap.getHeight();
        if (h < 842) {
            h = 842;
        }

        Document document = new Document(new Rectangle(w, h), 0, 0, 0, 0);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Any failure in this block is printed and swallowed, so the caller gets no signal and
            // the file may be left empty or partly written.
            FileOutputStream out = new FileOutputStream(file);
            PdfWriter writer = PdfWriter.getInstance(document, out);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value 100; the encoded bytes become
            // the iText image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            Image image = Image.getInstance(baos.toByteArray());
            image.setAlignment(Image.ALIGN_LEFT);
            document.open();
            document.add(image);
            document.close();
            baos.flush();
            baos.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getA4Width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getA4Height(Context context) {
        // Keeps the 210:297 A4 ratio using integer math, multiplying before dividing; width 1080
        // gives 320760 / 210 = 1527, with the remainder dropped.
        return getA4Width(context) * 297 / 210;
    }



}
