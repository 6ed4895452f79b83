package com.galvotra.lite;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.lite.view.AddLiteDirecActivity;
import com.galvotra.lite.view.PlayerSelectorActivity;
import com.galvotra.lite.view.fragment.LiteDirectroyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static com.galvotra.lite.LiveTestSupport.await;
import static com.galvotra.lite.LiveTestSupport.launch;
import static com.galvotra.lite.LiveTestSupport.layout;
import static com.galvotra.lite.LiveTestSupport.texts;
import static com.galvotra.lite.LiveTestSupport.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiteDirectoryTest {

    private LiveTestSupport.Device host;
    private LiveTestSupport.Device teacher;

    @Before
    public void setUp() throws Exception {
        LiveTestSupport.start();
        host = LiveTestSupport.login("13800000001");
        LiveTestSupport.createFamily(host, "小明家");
        teacher = LiveTestSupport.login("13800000003");
        LiveTestSupport.join(host, teacher, 2);
    }

    /** Passes the result a started screen set back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void guardianAddsAProgrammeEntryWithTwoSpeakers() throws Exception {
        use(host);
        AddLiteDirecActivity add = launch(AddLiteDirecActivity.class, new Intent()).get();
        ((EditText) add.findViewById(R.id.add_direc_input)).setText("绘本共读");
        add.findViewById(R.id.add_direc_player_root).performClick();

        PlayerSelectorActivity selector = launch(PlayerSelectorActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).get();
        RecyclerView players = selector.findViewById(R.id.player_selector_rv);
        await(() -> players.getAdapter() != null && players.getAdapter().getItemCount() == 2);
        layout(selector.getWindow().getDecorView());
        players.getChildAt(0).performClick();
        players.getChildAt(1).performClick();
        selector.findViewById(R.id.player_selector_save).performClick();
        assertTrue(selector.isFinishing());
        returnResult(selector, add);

        add.findViewById(R.id.add_direc_save).performClick();
        await(add::isFinishing);
        Map<String, Object> entry = Store.table("directories").find(d -> "绘本共读".equals(d.get("title")));
        assertEquals(Arrays.asList(host.id(), teacher.id()), entry.get("player"));

        AppCompatActivity family = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        family.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiteDirectroyFragment()).commitNow();
        RecyclerView directory = family.findViewById(R.id.lite_direc_rv);
        await(() -> directory.getAdapter() != null);
        layout(family.getWindow().getDecorView());
        List<String> shown = texts(directory);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("绘本共读", "爸爸", teacher.user.getNickname())));
    }

    @Test
    public void anEntryWithoutATitleIsRefused() throws Exception {
        use(host);
        AddLiteDirecActivity add = launch(AddLiteDirecActivity.class, new Intent()).get();
        add.findViewById(R.id.add_direc_save).performClick();
        assertEquals("直播标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Store.table("directories").size());
    }
}
