/*
 * Drives the store list, the add and edit screen, store settings and the operator screens as the
 * guardian of the family built by StoreTestSupport.family. Outcomes are checked through BabyApi
 * calls to the stub server or through CouponHandler roles, not only on screen. Screens started for
 * a result are opened by hand with the started intent. Their result is then handed back with
 * receiveResult. Next opens whatever the previous screen started last, so the order of clicks
 * matters.
 */
package com.galvotra.daiwa.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.launcher.Screens;
import com.galvotra.daiwa.newsFeed.ChooseLocationActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.StoreListResult;
import com.galvotra.daiwa.store.activity.AddStoreActivity;
import com.galvotra.daiwa.store.activity.SettingStoreActivity;
import com.galvotra.daiwa.store.activity.SettingStoreManagerActivity;
import com.galvotra.daiwa.store.activity.StoreListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.CouponHandler;
import stubserver.FamilyHandler;
import stubserver.PlaceHandler;

import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static com.galvotra.daiwa.store.StoreTestSupport.click;
import static com.galvotra.daiwa.store.StoreTestSupport.confirm;
import static com.galvotra.daiwa.store.StoreTestSupport.next;
import static com.galvotra.daiwa.store.StoreTestSupport.open;
import static com.galvotra.daiwa.store.StoreTestSupport.shows;
import static com.galvotra.daiwa.store.StoreTestSupport.waitFor;
import static com.galvotra.daiwa.user.UserInfoUtils.getAccessToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family's stores, made, edited and deleted by the guardian, and their operators. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * Rebuilt before each test, which leaves the guardian as the current user.
     */
    private StoreTestSupport family;

    @Before
    public void setUp() throws Exception {
        family = StoreTestSupport.family();
    }

    /**
     * Reads the stores straight from the server with the current token, independent of what any
     * screen shows.
     */
    private StoreListResult stores() {
        return call(BabyApi.getStoreList(getAccessToken(), family.familyId));
    }

    @Test
    public void guardianCreatesAStoreThatTheListShows() {
        StoreListActivity list = open(StoreListActivity.class, new Intent().putExtra("familyId", family.familyId));
        // Before anything is added, the list shows its empty placeholder.
        waitFor(() -> shows(list, "暂无数据"));

        list.findViewById(R.id.ll_add).performClick();
        // forResult takes this start off both started lists, so later next calls do not pick it up
        // again.
        ShadowActivity.IntentForResult started = StoreTestSupport.forResult(list);
        AddStoreActivity add = StoreTestSupport.open(AddStoreActivity.class, started.intent);
        ((EditText) add.findViewById(R.id.etStorename)).setText("中山路店");
        ((EditText) add.findViewById(R.id.etConInfo)).setText("电话 0571-1234");
        add.findViewById(R.id.tv_save_cunpon).performClick();
        waitFor(add::isFinishing);
        // The add screen's result is handed back to the list by hand, after which the list is
        // expected to show the new store.
        shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        waitFor(() -> shows(list, "中山路店"));
        // The contact text is stored as the store's desc.
        assertEquals("电话 0571-1234", stores().getData().get(0).getDesc());
    }

    @Test
    public void guardianEditsThenDeletesAStore() {
        // The store is created through the API so the test begins at editing.
        call(BabyApi.sreateStore(getAccessToken(), family.familyId, "中山路店", "", ""));
        StoreListActivity list = open(StoreListActivity.class, new Intent().putExtra("familyId", family.familyId));
        waitFor(() -> shows(list, "中山路店"));
        click(list, "中山路店");
        SettingStoreActivity settings = next(list, SettingStoreActivity.class);

        // This click opens a dialog whose edit and delete entries are used below.
        settings.findViewById(R.id.llDelStore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_menu_store_edit).performClick();
        AddStoreActivity edit = next(settings, AddStoreActivity.class);
        EditText name = edit.findViewById(R.id.etStorename);
        assertEquals("中山路店", name.getText().toString());
        name.setText("解放路店");
        edit.findViewById(R.id.tv_save_cunpon).performClick();
        waitFor(edit::isFinishing);
        // Saving the edit also finishes the settings screen, not only the edit screen.
        assertTrue(settings.isFinishing());
        assertEquals("解放路店", stores().getData().get(0).getName());
        waitFor(() -> shows(list, "解放路店"));

        click(list, "解放路店");
        SettingStoreActivity again = next(list, SettingStoreActivity.class);
        again.findViewById(R.id.llDelStore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_menu_store_del).performClick();
        // Deleting asks for confirmation, which is given through the latest dialog's confirm
        // button.
        confirm();
        waitFor(again::isFinishing);
        assertEquals(0, stores().getData().size());
    }

    @Test
    public void guardianMakesTheCashierTheStoresCouponOperator() {
        call(BabyApi.sreateStore(getAccessToken(), family.familyId, "中山路店", "", ""));
        // The store id is read from the server so it can be compared with the role the operator
        // receives.
        long storeId = stores().getData().get(0).get_id();
        Activity operators = openVoucherOperators();

        waitFor(() -> shows(operators, family.cashier.info.getNickname()));
        click(operators, family.cashier.info.getNickname());
        operators.findViewById(R.id.llSaveManager).performClick();
        waitFor(operators::isFinishing);
        // Only the coupon role is set: voucher holds the store id, while recharge stays 0.
        assertEquals(storeId, CouponHandler.storeRoles(family.familyId, family.cashier.id()).get("voucher"));
        assertEquals(0L, CouponHandler.storeRoles(family.familyId, family.cashier.id()).get("recharge"));
    }

    // a row ticked in a searched list is that row's user
    @Test
    public void guardianPicksAnOperatorFromASearch() {
        call(BabyApi.sreateStore(getAccessToken(), family.familyId, "中山路店", "", ""));
        long storeId = stores().getData().get(0).get_id();
        // The member is given the cashier's finance value before the operator screen loads.
        FamilyHandler.relationOf(family.familyId, family.member.id()).finance = 20;
        Activity operators = openVoucherOperators();

        waitFor(() -> shows(operators, family.cashier.info.getNickname()));
        ((EditText) operators.findViewById(R.id.search_edit)).setText(family.member.info.getNickname());
        click(operators, family.member.info.getNickname());
        operators.findViewById(R.id.llSaveManager).performClick();
        waitFor(operators::isFinishing);
        assertEquals(storeId, CouponHandler.storeRoles(family.familyId, family.member.id()).get("voucher"));
        // The cashier, who was listed before the search, is not given the voucher role.
        assertEquals(0L, CouponHandler.storeRoles(family.familyId, family.cashier.id()).get("voucher"));
    }

    /** Opens the store list, the store 中山路店 and its coupon operators. */
    private Activity openVoucherOperators() {
        StoreListActivity list = open(StoreListActivity.class, new Intent().putExtra("familyId", family.familyId));
        waitFor(() -> shows(list, "中山路店"));
        click(list, "中山路店");
        SettingStoreActivity settings = next(list, SettingStoreActivity.class);
        // This row opens the coupon operators screen.
        settings.findViewById(R.id.rlvoucher).performClick();
        return next(settings, SettingStoreManagerActivity.class);
    }

    // the store's address is picked from the places near where the device is
    @Test
    public void guardianPicksTheStoresAddress() {
        // One place is registered at 30.2592, 120.1644. Its title, address and city are what the
        // picker shows.
        PlaceHandler.place(30.2592, 120.1644, "title", "湖滨银泰", "address", "延安路258号", "city", "杭州市");
        // Location permission is granted so the add screen can take a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StoreListActivity list = open(StoreListActivity.class, new Intent().putExtra("familyId", family.familyId));
        list.findViewById(R.id.ll_add).performClick();
        AddStoreActivity add = open(AddStoreActivity.class, StoreTestSupport.forResult(list).intent);
        ((EditText) add.findViewById(R.id.etStorename)).setText("湖滨店");
        // The phone is put at 30.27, 120.16 near the place, before the address field is tapped.
        Screens.phoneAt(30.27, 120.16, "杭州市");
        add.findViewById(R.id.tvStoreAddress).performClick();
        ShadowActivity.IntentForResult choose = StoreTestSupport.forResult(add);
        ChooseLocationActivity picker = open(ChooseLocationActivity.class, choose.intent);
        waitFor(() -> shows(picker, "延安路258号"));
        click(picker, "湖滨银泰");
        // The picker's result is handed back by hand, and the address field then shows the place's
        // title.
        shadowOf(add).receiveResult(choose.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("湖滨银泰", ((TextView) add.findViewById(R.id.tvStoreAddress)).getText().toString());
        add.findViewById(R.id.tv_save_cunpon).performClick();
        waitFor(add::isFinishing);
        FirstResult.Location stored = stores().getData().get(0).getLocation();
        assertEquals("湖滨银泰", stored.getName());
        // The stored location holds the place's coordinates, 30.2592 and 120.1644, not the phone's
        // 30.27 and 120.16.
        assertEquals(Arrays.asList(30.2592, 120.1644), stored.getLoc());
    }

    // a closed add screen takes no more fixes
    @Test
    public void closedAddStoreScreenLetsGoOfTheLocation() {
        // The screen is destroyed before any position arrives. The later phoneAt must therefore
        // leave its location null.
        AddStoreActivity add = Robolectric.buildActivity(AddStoreActivity.class, new Intent().putExtra("familyId", family.familyId)).setup().destroy().get();
        Screens.phoneAt(30.27, 120.16, "杭州市");
        assertNull(add.getLocationObj());
    }
}
