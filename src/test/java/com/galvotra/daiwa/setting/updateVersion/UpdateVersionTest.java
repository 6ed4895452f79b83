/*
 * Publishes a release on the stub VersionHandler, opens the login screen and works the
 * UpdateVersionDialog that appears. One test follows a full download, then checks the saved file
 * byte for byte and the server's download counter. The other test deletes the release after the
 * dialog has shown, so that the request for the download address fails. It then checks that the
 * dialog returns to its buttons.
 */
package com.galvotra.daiwa.setting.updateVersion;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.user.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import stubserver.Store;
import stubserver.VersionHandler;

import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.waitFor;
import static com.galvotra.daiwa.launcher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A newer release on the server is offered when the login screen opens; "update" downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {

    @Test
    public void newerReleaseIsOfferedAndDownloaded() throws Exception {
        freshPhone();
        // 300 × 1024 = 307200 bytes, so the progress text must end at "300kb/300kb". Filling with
        // one value lets the saved file be compared exactly.
        byte[] apk = new byte[300 * 1024];
        Arrays.fill(apk, (byte) 7);
        // The returned release row is kept to read its downloads counter at the end.
        Map<String, Object> release = VersionHandler.publish(2, "2.0", "修复了已知问题", false, apk);

        start(LoginActivity.class, null);
        // The dialog appears only after the login screen has heard from the server, so the test
        // waits until the latest dialog is the update one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.new_version_name)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.new_version_detail)).getText().toString());

        dialog.findViewById(R.id.update_version).performClick();
        // The progress layout is visible as soon as update is pressed.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.download_progress_layout).getVisibility());
        TextView progress = dialog.findViewById(R.id.download_progress_text);
        // The file is compared only once the progress shows the full size.
        waitFor(() -> "300kb/300kb".equals(progress.getText().toString()));
        assertTrue(Arrays.equals(apk, Files.readAllBytes(DwFileManager.getUpdateApkFile().toPath())));
        // Exactly one download was counted on the server.
        assertEquals(1, release.get("downloads"));
    }

    @Test
    public void aFailedRequestForTheDownloadAddressBringsTheButtonsOfARequiredUpdateBack() throws Exception {
        freshPhone();
        VersionHandler.publish(2, "2.0", "修复了已知问题", true, new byte[1024]);

        start(LoginActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The releases are removed after the dialog has its version text, so only the following
        // request for the download address finds none.
        Store.table("releases").removeIf(r -> true);

        dialog.findViewById(R.id.update_version).performClick();
        waitForToast("版本不存在");
        // After the failure the buttons come back, the progress is hidden and update is enabled
        // again, so it can be pressed once more.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.download_progress_layout).getVisibility());
        assertTrue(dialog.findViewById(R.id.update_version).isEnabled());
    }
}
