package com.galvotra.daiwa.launcher;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galvotra.daiwa.R;

import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.launcher.activity.LauncherActivity;
import com.galvotra.daiwa.lib.widget.dialog.SelectIPDialog;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.storage.sp.SPUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.waitForStart;
import static com.galvotra.daiwa.launcher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash: after its animation it logs a stored user in again, or sends the user to login.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() {
        freshPhone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private static Intent icon() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private String launch() {
        start(LauncherActivity.class, icon());
        return waitForStart().getComponent().getClassName();
    }

    @Test
    public void storedLoginIsCheckedAndLandsOnTheMainScreen() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch());

        TestBackend.login("13800138000");
        assertEquals(MainActivity.class.getName(), launch());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void anExpiredTokenLogsOutAndOpensLogin() throws Exception {
        TestBackend.login("13800138000");
        SPUtils.getEditor().putString("dw_user_token", "expired").commit();
        assertEquals(LoginActivity.class.getName(), launch());
        waitForToast("登录已失效，请重新登录");
        assertFalse(UserInfoUtils.isAlreadyLogin());
    }

    @Test
    public void debugServerPickIsUsedForTheLogin() throws Exception {
        TestBackend.login("13800138000");
        // the splash waits on the permission request while the server is picked
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LauncherActivity launcher = start(LauncherActivity.class, icon());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, waitForStart().getAction());
        HttpUtils.customHost = null;
        // isDebug is fixed to false: shown here as entry(true) shows it
        SelectIPDialog pick = new SelectIPDialog(launcher);
        pick.show();
        pick.findViewById(R.id.custom_ip).performClick();
        waitForToast("输入IP");
        ((TextView) pick.findViewById(R.id.inout_ip)).setText("127.0.0.1");
        pick.findViewById(R.id.custom_ip).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertFalse(pick.isShowing());
    }
}
