/*
 * A bottom sheet shown after a PDF export that offers to share the file through QQApi or
 * WechatApi, or to open it in any app that handles PDFs. The constructor wires each button, and a
 * single onClick switch handles them all.
 */
package com.galvotra.daiwa.plan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.share.ShareInfo;

import java.io.File;

public class ExportResultDialog extends BaseDialog implements View.OnClickListener {

    private Activity mActivity;
    private File file;
    public ExportResultDialog(Activity context,File file) {
        super(context, R.layout.dialog_export_result);
        mActivity = context;
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        this.file = file;

        findViewById(R.id.share_export_result_to_qq).setOnClickListener(this);
        findViewById(R.id.share_export_result_to_wehat).setOnClickListener(this);
        findViewById(R.id.open_export_result_file).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.share_export_result_to_qq:
                QQApi.shareFileForQQ(getContext(),file);
                break;
            case R.id.share_export_result_to_wehat:
                ShareInfo wechatShareInfo = new ShareInfo();
                wechatShareInfo.setFile(file);
                // The factory id and the doShare arguments are passed as given; the file travels
                // inside ShareInfo.
                WechatApi wechatApi = (WechatApi) SupportFactory.getApi(3, getContext());
                wechatApi.doShare(mActivity, 0, 5, wechatShareInfo, null);
                break;
            case R.id.open_export_result_file:
                // 低版本和高版本打开文件的方式
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri data = FileProvider.getUriForFile(getContext(), "com.galvotra.daiwa.FileProvider", file);
                    intent.setDataAndType(data, "application/pdf");
                } else {
                    // Older versions accept a plain file URI; NEW_TASK allows the start from a
                    // context that is not an activity.
                    intent.setDataAndType(Uri.parse("file://" + file.getPath()), "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    // 系统会自动匹配可以打开此文件的App选项
                    getContext().startActivity(Intent.createChooser(intent, "选择"));
                }catch (ActivityNotFoundException e) {
                    // If no app can open the chooser target, the error is only printed and the
                    // dialog stays open.
                    e.printStackTrace();
                }

                break;
        }
    }
}
