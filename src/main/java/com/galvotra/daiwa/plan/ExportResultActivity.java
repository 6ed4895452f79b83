/*
 * Shows the exported tasks as a list and, on request, renders the same list into a PDF file.
 * onCreate reads the extras, fills ExportResultAdapter, inflates standalone title and body views
 * for drawing off screen, and prepares the target file from the date range and nicknames. The
 * export button first makes sure write-storage permission is granted, either at once or later
 * through onRequestPermissionsResult. export then runs views2Pdf on a background thread, which
 * draws each row to bitmaps and packs them into A4-height pages through PdfBuildHelp. A message to
 * the main-thread handler then closes the wait dialog and opens ExportResultDialog for the
 * finished file.
 */
package com.galvotra.daiwa.plan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.audioRecord.RecorderUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.result.ExportTasksResult;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.PDFUtils;
import com.galvotra.daiwa.lib.utils.PdfBuildHelp;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.io.IOException;

public class ExportResultActivity extends BaseActivity implements View.OnClickListener{
    private ExportTasksResult result;
    private long startTime;
    private long endTime;
    private ExportResultAdapter adapter;
    private RecyclerView exportDataList;
    private int exportType;

    private ExportTitle exportTitle;
    private ExportBody exportbody;
    private String relationNickName;
    private String familyNick;
    private PdfBuildHelp pdfBuildhelp;
    private File exportFile;

    /**
     * A fixed code that links the request made in isPermission to the answer checked in
     * onRequestPermissionsResult.
     */
    private final static int PERMS_REQUEST_CODE = 0x000000e9;
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_result);

        relationNickName = getIntent().getStringExtra("relationNickName");
        familyNick = getIntent().getStringExtra("familyNick");

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());

        findViewById(R.id.id_right_text_btn).setOnClickListener(this);
        findViewById(R.id.id_right_text_btn).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.id_right_text_btn)).setText(R.string.export);

        // The task data arrives serialized in the intent; endTime here is the last selected day,
        // not the exclusive end that was sent with the request.
        result = (ExportTasksResult)getIntent().getSerializableExtra("dataResult");
        startTime = getIntent().getLongExtra("startTime",0);
        endTime = getIntent().getLongExtra("endTime",0);
        exportType = getIntent().getIntExtra("exportType",0);


        exportDataList = (RecyclerView)findViewById(R.id.export_data_list);
        adapter = new ExportResultAdapter(this);
        // setData leaves the list null when the result has no days, and getItemCount then reports
        // an empty list.
        adapter.setData(result,exportType);
        exportDataList.setAdapter(adapter);

        // These are inflated without a parent and never shown; views2Pdf reuses these two
        // instances for every row by rebinding, measuring and drawing them.
        exportbody = (ExportBody)LayoutInflater.from(this).inflate(R.layout.layout_export_body,null);
        exportTitle = (ExportTitle)LayoutInflater.from(this).inflate(R.layout.layout_export_title,null);
        // Must run after startTime, endTime and the nicknames are read, because the file name is
        // built from them.
        getExportFile();
        pdfBuildhelp = new PdfBuildHelp(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.id_return:
                finish();
                break;
            case R.id.id_right_text_btn:
                // When permission is missing, isPermission starts the system request and export
                // waits for onRequestPermissionsResult.
                if(isPermission())
                {
                    export();
                }
                break;
        }
    }


    // 解析用户的选择
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMS_REQUEST_CODE) {
            // Only answers to this screen's own request code are handled; RecorderUtils decides
            // from grantResults whether permission was granted.
            if (RecorderUtils.onRequestPermissionsResult(grantResults)) {
                // 用户同意了当前请求  => 调用真实逻辑
                export();
            } else {
                // 用户拒绝了当前请求  => 生成提示逻辑
                PromptUtils.showPromptDialog(this,
                        getString(R.string.get_permission_failed),
                        "重新获取",
                        "果断忽略",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.confirm: // 跳转到应用设置页
                                        SystemUtils.openSetting(ExportResultActivity.this);
                                        break;
                                }
                            }
                        });
            }
        }
    }
    private boolean isPermission() {
        // Returns true only when write-storage permission is already granted; otherwise it
        // launches the system request and returns false.
        int hasA = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasA != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS,
                    PERMS_REQUEST_CODE);
            return false;
        }
        return true;
    }



    private void export()
    {
        // The wait dialog stays up until the handler receives the completion message.
        PromptUtils.showWaitDialog(this,R.string.exporting);

        final int startYear = TimeStampUtils.getYearForTimestamp(startTime);
        final int endYear = TimeStampUtils.getYearForTimestamp(endTime);

        // render the pages off the main thread, then notify the handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                views2Pdf();
                // 233 is the value handleMessage checks; the message is sent only after views2Pdf
                // returns, so the dialog receives a file whose pages have all been added.
                Message msg = new Message();
                msg.what = 233;
                handler.sendMessage(msg);
            }
        }).start();

    }
    private  void getExportFile()
    {
        // The year is left out of both dates when they fall in the same year, and written into
        // both when the range crosses years.
        String formatString = "MM月dd日";
        if(TimeStampUtils.getYearForTimestamp(startTime)
                != TimeStampUtils.getYearForTimestamp(endTime))
        {
            formatString = "yyyy年MM月dd日";
        }
        // The name is relationNickName, an underscore, familyNick, then the start and end dates
        // joined by a dash, then a fixed suffix and .pdf; a repeated export of the same range
        // reuses the same path.
        exportFile = new File(DwFileManager.getPdfFile(),relationNickName+"_"+familyNick+TimeStampUtils.timeStampToString( formatString,startTime) + "-" + TimeStampUtils.timeStampToString(formatString,endTime)+"计划"+".pdf");

        if (!exportFile.getParentFile().exists()) {
            exportFile.getParentFile().mkdirs();
        }

        // An existing file is kept as it is; if creating the file fails, the error is only
        // printed.
        if (!exportFile.exists()) {
            try {
                exportFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed on the main
     * thread, so handleMessage runs on the main thread and can work with dialogs.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 233)
            {
                PromptUtils.dismissWaitDialog();
                // Reset after each export so the next export starts from a fresh init in
                // views2Pdf.
                pdfBuildhelp.reset();

                new ExportResultDialog(ExportResultActivity.this,exportFile).show();
            }
        }
    };

    // draws every title/task row into bitmaps, starting a new PDF page whenever the A4 height would be exceeded
    private void views2Pdf()
    {
        // Opens PdfBuildHelp on the target file; addBitmapPage then appends pages to it.
        pdfBuildhelp.init(exportFile);

        Bitmap bitmap = null;
        // Counts the pages written when a row overflows, and is used only for the log line.
        int pageleg = 0;
        for(int i = 0;i < adapter.getDataList().size();i++)
        {

            // A Long entry is a date header and anything else is a task, matching how the adapter
            // builds its list.
            if(adapter.getDataList().get(i) instanceof Long)
            {
                exportTitle.setTitle(TimeStampUtils.timeStampToString("yyyy-MM-dd",(Long)adapter.getDataList().get(i)));
                // Measuring with UNSPECIFIED and laying out at the measured size gives the
                // detached view real dimensions, so view2Bitmap can draw it.
                exportTitle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                exportTitle.layout(0, 0, exportTitle.getMeasuredWidth(),exportTitle.getMeasuredHeight());
                // bitmap holds the rows drawn so far for the current page. A new row is stacked
                // onto it while the total height stays within PDFUtils.getA4Height; otherwise the
                // current bitmap becomes a page and the row starts the next one.
                if(bitmap == null)
                {
                    bitmap = BitmapUtils.view2Bitmap(exportTitle);
                }
                else if(bitmap.getHeight()+BitmapUtils.view2Bitmap(exportTitle).getHeight() > PDFUtils.getA4Height(this))
                {
                    // Example: with an A4 height of 1000 and 950 pixels already stacked, an
                    // 80-pixel row gives 1030, so the 950-pixel bitmap is written as a page and
                    // the row starts a fresh bitmap.
                    pageleg++;
                    System.out.println("page:"+pageleg);
                    if(bitmap != null)
                    {
                        pdfBuildhelp.addBitmapPage(bitmap);
                        bitmap.recycle();
                        bitmap = BitmapUtils.view2Bitmap(exportTitle);
                        // No later overflow will flush the final row, so when it begins a new page
                        // it is written out here.
                        if(i == adapter.getDataList().size()-1)
                        {
                            pdfBuildhelp.addBitmapPage(bitmap);
                            bitmap.recycle();
                        }
                    }
                }
                else
                {
                    // The row is stacked below the bitmap built so far; on the last row, the
                    // merged bitmap is written as the final page.
                    bitmap = BitmapUtils.mergeBitmap(bitmap,BitmapUtils.view2Bitmap(exportTitle));
                    if(i == adapter.getDataList().size()-1)
                    {
                        pdfBuildhelp.addBitmapPage(bitmap);
                        bitmap.recycle();
                    }
                }
            }
            else
            {
                // A start time of 0 marks the adapter's placeholder task, so no time text is
                // written for it.
                if(((ExportTasksResult.ExportTask)adapter.getDataList().get(i)).getsTime() != 0)
                {
                    exportbody.setTime(TimeStampUtils.timeStampToString("HH:mm",((ExportTasksResult.ExportTask)adapter.getDataList().get(i)).getsTime()));
                }
                exportbody.setName(((ExportTasksResult.ExportTask)adapter.getDataList().get(i)).getName());
                exportbody.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                exportbody.layout(0, 0, exportbody.getMeasuredWidth(),exportbody.getMeasuredHeight());
                // Task rows are paged exactly as title rows are.
                if(bitmap == null)
                {
                    bitmap = BitmapUtils.view2Bitmap(exportbody);
                }
                else if(bitmap.getHeight()+BitmapUtils.view2Bitmap(exportbody).getHeight() > PDFUtils.getA4Height(this))
                {
                    pageleg++;
                    System.out.println("page:"+pageleg);
                    if(bitmap != null)
                    {
                        pdfBuildhelp.addBitmapPage(bitmap);
                        bitmap.recycle();
                        bitmap = BitmapUtils.view2Bitmap(exportbody);
                        if(i == adapter.getDataList().size()-1)
                        {
                            pdfBuildhelp.addBitmapPage(bitmap);
                            bitmap.recycle();
                        }
                    }

                }
                else
                {
                    bitmap = BitmapUtils.mergeBitmap(bitmap,BitmapUtils.view2Bitmap(exportbody));
                    if(i == adapter.getDataList().size()-1)
                    {
                        pdfBuildhelp.addBitmapPage(bitmap);
                        bitmap.recycle();
                    }
                }
            }
        }

    }
}
