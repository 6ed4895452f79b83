/*
 * Checks where the splash screen sends the user under Robolectric. With no stored login it starts
 * login. With a stored login it checks it and starts the main screen, connected to the messaging
 * client, and an expired token logs the user out and starts login. When permissions are denied,
 * the server-pick dialog still leads on to the main screen. Screens resets storage, the stub
 * server and the messaging client before each test; launch starts the splash from the icon intent
 * and returns the class of the screen it starts.
 */
package com.galvotra.daiwa.launcher;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvotra.daiwa.R;

import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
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
import stubserver.AccountHandler;

import static com.galvotra.daiwa.family.FamilyTestSupport.row;
import static com.galvotra.daiwa.family.FamilyTestSupport.texts;
import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.open;
import static com.galvotra.daiwa.launcher.Screens.waitFor;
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

    /**
     * Each test starts from a fresh install with storage write and phone-state read granted, so
     * the splash only waits on a permission request where a test denies them.
     */
    @Before
    public void setUp() {
        freshPhone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The intent the home screen sends when the app icon is tapped: ACTION_MAIN with
     * CATEGORY_LAUNCHER.
     */
    private static Intent icon() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Returns only the class name of the screen the splash starts; that screen is never opened.
     */
    private String launch() {
        start(LauncherActivity.class, icon());
        return waitForStart().getComponent().getClassName();
    }

    /**
     * The same splash is launched twice. Before TestBackend.login it goes to login; after it, it
     * goes to the main screen and the messaging client reports CONNECTED.
     */
    @Test
    public void storedLoginIsCheckedAndLandsOnTheMainScreen() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch());

        TestBackend.login("13800138000");
        assertEquals(MainActivity.class.getName(), launch());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
    }

    /**
     * Two families are created and the second is picked in the list. Once the server has stored
     * the pick under the user's baby field, a restarted splash opens a main screen showing the
     * second family's nick.
     */
    @Test
    public void theFamilyPickedInTheListIsShownAfterARestart() throws Exception {
        TestBackend.login("13800138000");
        FamilyTestSupport.createFamily("小明之家", "家庭");
        FamilyTestSupport.createFamily("小红之家", "家庭");
        start(LauncherActivity.class, icon());
        MainActivity main = open(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.main_no_family_view).isShown());
        click(main, R.id.main_family_list);
        // built as FamilyTestSupport builds it, so that the list answers once its pages stand
        FamilyListActivity list = FamilyTestSupport.screen(FamilyListActivity.class, waitForStart());
        // The list sits in the first fragment's RecyclerView. Row 1 is the family that the final
        // check expects to see after the restart.
        RecyclerView all = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.family_list);
        waitFor(() -> texts(all, R.id.family_list_family_nick).size() == 2);
        row(all, 1).findViewById(R.id.family_list_family_info).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        // Waiting for the server record means the restart cannot run before the pick has been
        // saved.
        waitFor(() -> AccountHandler.userByPhone("13800138000").get("baby") != null);

        start(LauncherActivity.class, icon());
        MainActivity again = open(MainActivity.class);
        TextView nick = again.findViewById(R.id.main_family_nick);
        waitFor(() -> nick.isShown() && "小红之家".equals(nick.getText().toString()));
    }

    /**
     * The stored token is replaced with one the server does not know, so the splash's login check
     * fails. It starts login, shows the expired toast and clears the stored login.
     */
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
        // customHost is cleared so that the only host the following login can use is the one
        // picked in the dialog.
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
