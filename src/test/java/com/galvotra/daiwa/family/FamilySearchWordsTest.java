/*
 * One Robolectric test drives the hot-search-word screen through an add, an add at a chosen slot,
 * a rename and a delete, then checks the help screen it opens. Each word is shown as a child of
 * HotWordLineBreakLayout labelled with its slot number, and the final state is confirmed through
 * BabyApi.keywords. The test keeps its first reference to the add dialog and types into it again
 * for the second add and for the rename, so it relies on the screen reusing that same dialog.
 */
package com.galvotra.daiwa.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.AddHotSearchWordActivity;
import com.galvotra.daiwa.family.info.AddHotSearchWordInstructionActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordListResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.view.HotWordLineBreakLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guardian manages the family's hot search words. */
@RunWith(RobolectricTestRunner.class)
public class FamilySearchWordsTest {

    /**
     * Reads the label of the i-th word view; the labels have the form "(slot) word".
     */
    private static String label(HotWordLineBreakLayout list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_item_keyword)).getText().toString();
    }

    @Test
    public void guardianAddsEditsAndDeletesHotSearchWords() throws Exception {
        // No @Before method exists here, so the backend is started inside the test.
        TestBackend.start();
        FamilyTestSupport.User guardian = login("13800000001");
        long familyId = createFamily("小明之家", "家庭");
        Intent intent = new Intent().putExtra("familyId", familyId).putExtra("role", 1);
        intent.setClassName("com.galvotra.daiwa", AddHotSearchWordActivity.class.getName());
        Activity screen = Robolectric.buildActivity(AddHotSearchWordActivity.class, intent).setup().get();
        HotWordLineBreakLayout list = screen.findViewById(R.id.add_hot_search_word_list);

        // add "宝宝辅食" at the first free slot, marked for posts
        screen.findViewById(R.id.id_right_text_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_hot_search_word_dialog_edit)).setText("宝宝辅食");
        ((CheckBox) add.findViewById(R.id.cbPubKeyWord)).setChecked(true);
        add.findViewById(R.id.add_hot_search_word_dialog_confirm).performClick();
        // The add is asynchronous, so the test waits until the word view appears; with no slot
        // picked it lands in slot 1.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("(1) 宝宝辅食", label(list, 0));

        // a second one on slot 3, picked in the grid
        screen.findViewById(R.id.id_right_text_btn).performClick();
        ((EditText) add.findViewById(R.id.add_hot_search_word_dialog_edit)).setText("疫苗");
        RecyclerView grid = add.findViewById(R.id.add_hot_search_word_dialog_choose_position_grid);
        // The grid has to be measured and laid out before findViewHolderForAdapterPosition can
        // return its items.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Adapter position 2 is the third slot, which gives the label "(3) 疫苗".
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        add.findViewById(R.id.add_hot_search_word_dialog_confirm).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("(3) 疫苗", label(list, 1));

        // rename the first one through its long-press menu, then delete the second
        list.getChildAt(0).performLongClick();
        // The edit option reopens the add dialog for the chosen word, so confirming it renames
        // that word while keeping its slot.
        ShadowDialog.getLatestDialog().findViewById(R.id.hot_search_word_redact).performClick();
        ((EditText) add.findViewById(R.id.add_hot_search_word_dialog_edit)).setText("辅食");
        add.findViewById(R.id.add_hot_search_word_dialog_confirm).performClick();
        waitFor(() -> label(list, 0).equals("(1) 辅食"));
        // After the rename, index 1 is still the slot-3 word, and that is the one deleted.
        list.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hot_search_word_delete).performClick();
        waitFor(() -> list.getChildCount() == 1);

        // The backend must hold only the renamed word, with its new name and its role.
        FamilyKeywordListResult stored = call(BabyApi.keywords(guardian.token, familyId));
        assertEquals(1, stored.getData().size());
        assertEquals("辅食", stored.getData().get(0).getName());
        assertEquals(1, stored.getData().get(0).getRole());

        screen.findViewById(R.id.news_feed_hot_search_word_instruction).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        // The help link starts a separate screen, built here from the intent it started.
        Activity instruction = Robolectric.buildActivity(AddHotSearchWordInstructionActivity.class, help).setup().get();
        assertTrue(((TextView) instruction.findViewById(R.id.text)).getText().toString().contains("长按热搜词可以编辑或删除"));
    }
}
