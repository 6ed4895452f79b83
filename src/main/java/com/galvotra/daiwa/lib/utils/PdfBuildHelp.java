/*
 * Writes a multi-page PDF in which each added bitmap becomes one page, sized from the screen width
 * and the A4 ratio. Calls must go in order: init, then any number of addBitmapPage, then reset,
 * which closes the document and the file. The open Document, the file stream and the PNG buffers
 * are kept in fields across those calls. isInit gates every step, so calls made out of order are
 * ignored.
 */
package com.galvotra.daiwa.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.RectangleReadOnly;
import com.lowagie.text.pdf.PdfWriter;

import dk.zenvenix.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 将Bitmap转换成PDF文件（A4尺寸）工具类
 */
public class PdfBuildHelp {

    private int pageWidth;//每页的宽（像素）
    private int pageHeight;//每页的高（像素）
    private Document document;
    private FileOutputStream fileOutStream;
    /**
     * PNG buffers for every page added so far; they stay open until reset closes them.
     */
    private List<ByteArrayOutputStream> byteArrayOutputStreams;
    private boolean isInit;


    /**
     * The page size is fixed here from the current screen width, so it is the same for every file
     * this instance writes.
     */
    public PdfBuildHelp(Context context) {
        this.pageWidth = PDFUtils.getA4Width(context);
        this.pageHeight = PDFUtils.getA4Height(context);
    }

    /**
     * 初始化pdf生成器
     *
     * @param pdfFile 生成pdf路径
     */
    public void init(File pdfFile) {
        // A second init before reset is ignored, so the first file stays the target. If opening
        // fails, isInit stays false and later pages are refused.
        if (isInit) {
            return;
        }
        synchronized (this) {
            try {

                fileOutStream = new FileOutputStream(pdfFile);
                document = new Document(new RectangleReadOnly(pageWidth, pageHeight));
                // Binding the writer before open makes everything added afterwards stream into
                // fileOutStream.
                PdfWriter.getInstance(document, fileOutStream);
                document.open();
                byteArrayOutputStreams = new ArrayList<ByteArrayOutputStream>();
                isInit = true;
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加Bitmap页到pdf中
     *
     * @param bitmap 将要添加的Bitmap页
     */
    public void addBitmapPage(Bitmap bitmap) {
        synchronized (this) {
            if (!isInit) {
                LogUtils.e("PdfBuildHelp", "put pdf bitmap page not init!");
                return;
            }
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                byteArrayOutputStreams.add(outputStream);
                Image image = Image.getInstance(outputStream.toByteArray());
                image.setAlignment(Image.ALIGN_LEFT);
                document.add(image);
                // A new page is started after each image, so the next bitmap never shares a page.
                document.newPage();
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void reset() {
        synchronized (this) {
            if (!isInit) {
                return;
            }
            // Clearing isInit first means init may be called again with a new file, and pages
            // added in the meantime are logged and dropped.
            isInit = false;
            // Closing the document finishes the PDF, and only after that is the file stream
            // closed.
            document.close();
            try {
                for (ByteArrayOutputStream byteArrayOutputStream : byteArrayOutputStreams) {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                }
                fileOutStream.flush();
                fileOutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
