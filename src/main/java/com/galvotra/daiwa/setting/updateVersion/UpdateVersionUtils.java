/*
 * Asks the server whether a newer version exists and, if one is offered, opens
 * UpdateVersionDialog. It also runs the two-step fetch of the apk URL and its download on that
 * dialog's behalf. checkUpdate is the entry point; updatePackage is called from the dialog's
 * update button, with the dialog as DownloadCallback.
 */
package com.galvotra.daiwa.setting.updateVersion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.SysApi;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.VersionResult;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.net.retorfit.download.DownloadCallback;
import dk.zenvenix.utils.SystemUtils;

public class UpdateVersionUtils {

  private static final String LOG_TAG = "UpdateVersionUtils";

  public static void updatePackage(Double version, String versionName, DownloadCallback downloadCallback) {
    // Runs before the request chain, which writes the download into
    // DwFileManager.getUpdateApkFile().
    DwFileManager.checkUpdateApkFile();
    getAppUrl(version, versionName, downloadCallback);
  }

  /**
   * Two requests: appDownCount answers with the apk URL in its data, then that URL is downloaded
   * into the update apk file. A failure of the first request is passed to downloadCallback as a
   * failed download, then its message shows.
   */
  private static void getAppUrl(Double version, String versionName, final DownloadCallback downloadCallback) {
    SysApi.appDownCount(version, versionName)
        .enqueue(new RequestCallback<StringResult>() {
          @Override
          public void onRequestSucceed(StringResult result) {
            XLog.i(LOG_TAG, "更新地址：" + result.getData());
            // The same callback receives both the progress and the final outcome of the download.
            SysApi.download(downloadCallback, result.getData(), DwFileManager.getUpdateApkFile())
                .enqueue(downloadCallback);
          }

          @Override
          public void onRequestCancel() {

          }

          @Override
          public void onRequestFail(StringResult result) {
            downloadCallback.onRequestFail(result);
            PromptUtils.showToast(result.getMsg());
          }
        });
  }

  public static void checkUpdate(final Activity activity, final boolean isPrompt) {
    // With update version code 999 no request is sent; only the test_not_need_update toast is
    // shown.
    if (SystemUtils.getUpdateVersionCode() == 999) {
      PromptUtils.showToast(R.string.test_not_need_update);
      return;
    }
    // The wait dialog is dismissed on both the success path and the failure path.
    PromptUtils.showWaitDialog(activity, R.string.loading);
    SysApi.version().enqueue(new RequestCallback<VersionResult>() {
      @Override
      public void onRequestSucceed(VersionResult result) {
        // Any status other than 1 offers an update, and the status is passed on so the dialog can
        // decide whether cancel is allowed. Status 1 shows a toast only when isPrompt is true, so
        // silent checks stay quiet.
        if (result.getData().getStatus() != 1) {
          new UpdateVersionDialog(activity)
              .setUpdateInfo(result.getData().getTitle(), result.getData().getVersion(),
                  result.getData().getMsg(), result.getData().getStatus()).show();

        } else {
          if (isPrompt) {
            PromptUtils.showToast(R.string.not_need_update);
          }
        }
        PromptUtils.dismissWaitDialog();
      }

      @Override
      public void onRequestCancel() {

      }

      @Override
      public void onRequestFail(VersionResult result) {
        PromptUtils.dismissWaitDialog();
        // Code 80001 gets a prompt dialog whose confirm view opens the app's package page in a
        // viewer; every other failure only toasts the server message.
        if (result.getCode() == 80001) {
          PromptUtils.showPromptDialog(activity, result.getMsg(), activity.getString(R.string.confirm)
              , null, false,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  if(view.getId() == R.id.confirm){
                    Uri uri = Uri
                            .parse("http://android.myapp.com/myapp/detail.htm?apkName=com.galvotra.daiwa");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(goToMarket);
                  }
                }
              });
        } else {
          PromptUtils.showToast(result.getMsg());
        }
      }
    });
  }
}
