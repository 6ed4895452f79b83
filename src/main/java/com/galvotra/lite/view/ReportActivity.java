/*
 * Sends a report about the room whose id comes in the intent, with the user's description and
 * contact details, through the report presenter. Both fields are required; an empty one shows a
 * toast and nothing is sent. The back button and the system back key both open LivingActivity and
 * finish this screen. toastTice shows the thank-you message.
 */
package com.galvotra.lite.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.lite.R;
import com.galvotra.lite.presenter.ILiteReportPresenterImpl;
import com.galvotra.lite.presenter.interfac.ILiteReportPresenter;
import com.galvotra.lite.view.interfac.ILiteReportView;

public class ReportActivity extends AppCompatActivity implements View.OnClickListener, ILiteReportView {

    private ImageView backIv;
    private EditText contentEt;
    private EditText contactEt;
    private Button submitBtn;
    private ILiteReportPresenter iLiteReportPresenter;
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // The room id defaults to 0 when the extra is absent.
        roomId=getIntent().getLongExtra("roomId",0);
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .init();
        initView();
    }

    public void initView() {
        iLiteReportPresenter = new ILiteReportPresenterImpl();
        iLiteReportPresenter.attachView(this);
        backIv = (ImageView) findViewById(R.id.lite_report_back);
        backIv.setOnClickListener(this);
        contentEt = (EditText) findViewById(R.id.lite_content);
        contactEt = (EditText) findViewById(R.id.lite_contact);
        submitBtn = (Button) findViewById(R.id.lite_report_btn);
        submitBtn.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lite_report_back) {
            startActivity(new Intent(ReportActivity.this,LivingActivity.class));
            finish();
        } else if (v.getId() == R.id.lite_report_btn) {
            submitReport(contentEt.getText().toString(),contactEt.getText().toString());
        }
    }

    public void submitReport(String content, String contact) {
        // The content is checked first, so with both fields empty only the content prompt appears.
        if (TextUtils.isEmpty(content)){
            Toast.makeText(this,"请填写举报内容",Toast.LENGTH_SHORT).show();;
            return;
        }
        if (TextUtils.isEmpty(contact)){
            Toast.makeText(this,"请填写联系方式",Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when both fields are non-empty.
        iLiteReportPresenter.roomReport(roomId,content,contact);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced, and super is not called, so back always lands on
        // LivingActivity.
        startActivity(new Intent(ReportActivity.this,LivingActivity.class));
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void toastTice() {
        // View callback that thanks the user for the report.
        Toast.makeText(this,"已经举报哦，感谢您的监督，我们将尽快处理",Toast.LENGTH_SHORT).show();
    }
}
