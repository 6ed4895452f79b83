package com.galvotra.daiwa.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.StoreListResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import dk.zenvenix.net.retorfit.BaseResult;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.FamilyHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the coupon, points, stored value and store tests: a family with a guardian
 * (manager), a cashier (finance 20) and a member, screens opened as the app opens them.
 */
public final class StoreTestSupport {

    public FamilyTestSupport.User guardian;
    public FamilyTestSupport.User cashier;
    public FamilyTestSupport.User member;
    public long familyId;
    public long storeId;

    /** Starts the server and makes the family; the guardian is then the current user. */
    public static StoreTestSupport family() throws Exception {
        TestBackend.start();
        StoreTestSupport family = new StoreTestSupport();
        family.guardian = FamilyTestSupport.login("13900000001");
        family.familyId = FamilyTestSupport.createFamily("小明之家", "家庭");
        String code = FamilyTestSupport.inviteCode(family.familyId, 3);
        family.cashier = FamilyTestSupport.login("13900000002");
        FamilyTestSupport.join(code);
        family.member = FamilyTestSupport.login("13900000003");
        FamilyTestSupport.join(code);
        FamilyHandler.relationOf(family.familyId, family.cashier.id()).finance = 20;
        FamilyTestSupport.use(family.guardian);
        return family;
    }

    /** Makes user the operator of a store for type (1 coupons, 2 stored value, 3 points), as the guardian does. */
    public void operator(FamilyTestSupport.User user, int type) throws Exception {
        FamilyTestSupport.use(guardian);
        if (storeId == 0) {
            TestBackend.call(BabyApi.sreateStore(UserInfoUtils.getAccessToken(), familyId, "中山路店", "", ""));
            StoreListResult stores = TestBackend.call(BabyApi.getStoreList(UserInfoUtils.getAccessToken(), familyId));
            storeId = stores.getData().get(0).get_id();
        }
        BaseResult set = TestBackend.call(BabyApi.storeManagerSet(UserInfoUtils.getAccessToken(), familyId, storeId, type, 3,
                String.valueOf(user.id())));
        assertEquals(set.getMsg(), 0, set.getCode());
    }

    public static void use(FamilyTestSupport.User user) throws Exception {
        FamilyTestSupport.use(user);
    }

    public static void waitFor(BooleanSupplier condition) {
        FamilyTestSupport.waitFor(condition);
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens activity with intent as the system would (create, start, resume). */
    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        intent.setClassName("com.galvotra.daiwa", activity.getName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Opens the screen that from started last, checking it is of class activity. */
    public static <T extends Activity> T next(Activity from, Class<T> activity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The screen from started for a result (taken off both of the started lists). */
    public static ShadowActivity.IntentForResult forResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Forgets the screens started so far, so next() sees only what follows. */
    public static void drain(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) {
            shadowOf(any).getNextStartedActivityForResult();
        }
    }

    /** Lays the screen out on a phone-sized window, so its lists make their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The shown text view whose text contains text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && !(root instanceof EditText) && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the screen (laid out again) shows text. */
    public static boolean shows(Activity activity, String text) {
        layout(activity);
        return text(activity.getWindow().getDecorView(), text) != null;
    }

    /** The list row (a RecyclerView's child) that shows text. */
    public static View row(Activity activity, String text) {
        layout(activity);
        View view = text(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row with \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Clicks what shows text: the nearest view from it up that takes clicks. */
    public static void click(Activity activity, String text) {
        layout(activity);
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks what shows text within root. */
    public static void click(View root, String text) {
        View view = text(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Reads the QR code an image view shows, as a scanner would. */
    public static String scan(ImageView qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Clicks a button guarded against double taps (ClickUtils): after the guard's interval. */
    public static void tap(View button) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.performClick();
    }

    /** Clicks the confirm button of the prompt dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
    }
}
