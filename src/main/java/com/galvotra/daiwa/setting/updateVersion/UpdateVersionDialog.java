/*
 * Offers an app update in a dialog and, when no app store can open the market link, downloads the
 * new apk and launches its installer. setUpdateInfo fills in the texts and decides whether the
 * dialog can be dismissed. The update button then either opens the store or passes this dialog to
 * UpdateVersionUtils.updatePackage as the download callback. Progress callbacks run on the UI
 * thread to drive the bar, and the finished apk is checked against the installed package before
 * install.
 */
package com.galvotra.daiwa.setting.updateVersion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.MarketUtil;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.net.retorfit.download.DownloadCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateVersionDialog extends BaseDialog implements View.OnClickListener, DownloadCallback {

  private static final String LOG_TAG = "UpdateVersionDialog";
  private Activity activity;
  private TextView mVersionName;
  private TextView mUpdateDetail;
  private Button mUpdate;
  private Button mCancel;
  /**
   * Stored by setUpdateInfo and sent with the download request, so setUpdateInfo should run before
   * the update button is used.
   */
  private String versionName;
  private Double version;
  private View progressLayout;
  private TextView progressText;
  private ProgressBar progressBar;
  private View buttonLayout;
  /**
   * Latest byte counts from onProgress, read by buildProgressText and buildProgress.
   */
  private long readLength;
  private long contentLength;

  public UpdateVersionDialog(Activity context) {
    super(context, R.layout.dialog_update_version);
    activity = context;
    mVersionName = (TextView) findViewById(R.id.new_version_name);
    mUpdateDetail = (TextView) findViewById(R.id.new_version_detail);
    mUpdate = (Button) findViewById(R.id.update_version);
    mCancel = (Button) findViewById(R.id.cancel_update);
    mUpdate.setOnClickListener(this);
    mCancel.setOnClickListener(this);

    progressLayout = findViewById(R.id.download_progress_layout);
    buttonLayout = findViewById(R.id.button_layout);
    progressText = (TextView) findViewById(R.id.download_progress_text);
    progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
  }

  public UpdateVersionDialog setUpdateInfo(String versionName, Double version, String msg,
      int status) {
    this.versionName = versionName;
    this.version = version;
    mVersionName.setText(versionName);
    mUpdateDetail.setText(msg);
    // Status 3 hides cancel and blocks dismissal by back or outside touch, leaving update as the
    // only button; status 2 and any other value keep the defaults.
    switch (status) {
      case 2:
        break;
      case 3:
        mCancel.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        break;
    }
    return this;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.update_version:
        // Open an app store if one can handle the market link, otherwise download the apk
        Uri uri = Uri
            .parse(String.format("market://details?id=%s", MarketUtil.getAppProcessName(activity)));
        if (MarketUtil.isIntentSafe(activity, uri)) {
          Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
          goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          activity.startActivity(goToMarket);
        } else {
          // The progress bar replaces the buttons so update cannot be pressed twice; onRequestFail
          // and a failed check in installApk swap them back.
          progressLayout.setVisibility(View.VISIBLE);
          buttonLayout.setVisibility(View.GONE);
          UpdateVersionUtils.updatePackage(version, versionName, this);
          mUpdate.setEnabled(false);
        }
        break;
      case R.id.cancel_update:
        dismiss();
        break;
    }
  }

  /**
   * Integer division floors to whole kilobytes: 512000 of 2048000 bytes gives 500kb/2000kb.
   */
  private String buildProgressText() {
    String readText = (readLength / 1024) + "kb";
    String totalText = (contentLength / 1024) + "kb";
    return readText + "/" + totalText;
  }

  private int buildProgress() {
    // Rounded percent, e.g. 512000 * 100 / 2048000 = 25. With contentLength 0 the float division
    // gives NaN or Infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
    return Math.round(readLength * 100.0f / contentLength);
  }

  @Override
  public void onRequestSucceed(Object tag) {

  }

  /**
   * The apk must parse, name this app's package and carry the same set of signatures as the
   * installed app, with order ignored. Anything else, including NameNotFoundException, yields
   * false.
   */
  private boolean matchesInstalledPackage(File apkFile) {
    PackageManager pm = getContext().getPackageManager();
    String packageName = getContext().getPackageName();
    try {
      PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
      PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      if (archive == null || archive.signatures == null || installed.signatures == null
          || !packageName.equals(archive.packageName)) {
        return false;
      }
      return new HashSet<Signature>(Arrays.asList(archive.signatures))
          .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  private void installApk() {
    // A file that fails the check is not installed, and the buttons come back so the user can
    // retry.
    if (!matchesInstalledPackage(DwFileManager.getUpdateApkFile())) {
      PromptUtils.showToast("下载失败");
      progressLayout.setVisibility(View.GONE);
      buttonLayout.setVisibility(View.VISIBLE);
      mUpdate.setEnabled(true);
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // From Android N, file URIs in intents throw FileUriExposedException for apps targeting N or
    // later, so the file goes through FileProvider with a read grant. getUriForFile needs the
    // authority of a declared provider whose paths cover the file.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Uri contentUri = FileProvider
          .getUriForFile(getContext(), "com.galvotra.daiwa.FileProvider", DwFileManager.getUpdateApkFile());
      intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
    } else {
      intent.setDataAndType(Uri.fromFile(DwFileManager.getUpdateApkFile()), "application/vnd.android.package-archive");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    getContext().startActivity(intent);
  }

  @Override
  public void onRequestCancel() {

  }

  @Override
  public void onRequestFail(Object result) {
    PromptUtils.showToast("下载失败");
    progressLayout.setVisibility(View.GONE);
    buttonLayout.setVisibility(View.VISIBLE);
    mUpdate.setEnabled(true);
  }

  @Override
  public void onProgress(final long readLength, final long contentLength, final boolean isDone) {
    // Views are only updated inside runOnUiThread, whatever thread delivers the progress.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        XLog.i(LOG_TAG,
            "readLength:" + readLength + " contentLength:" + contentLength + " isDone:" + isDone);
        UpdateVersionDialog.this.readLength = readLength;
        UpdateVersionDialog.this.contentLength = contentLength;
        progressText.setText(buildProgressText());
        XLog.i(LOG_TAG, "buildProgress" + buildProgress());
        progressBar.setProgress(buildProgress());
        if (isDone) {
          installApk();
        }
      }
    });

  }
}
