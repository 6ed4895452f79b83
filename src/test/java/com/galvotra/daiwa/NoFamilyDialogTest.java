/*
 * Starting from a reset phone state, the family check must answer no and leave a no-family prompt
 * showing. Clicking the prompt's add button must then start family creation and dismiss the
 * prompt.
 */
package com.galvotra.daiwa;

import android.app.Activity;
import android.app.Dialog;

import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.info.CreateFamilyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Without a current family the app prompts to add one; "add" opens family creation.
 */
@RunWith(RobolectricTestRunner.class)
public class NoFamilyDialogTest {

    @Test
    public void noFamilyPromptLeadsToFamilyCreation() {
        freshPhone();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(FamilyUtils.isHaveFamily(activity));

        // getLatestDialog returns the dialog most recently shown in this test, which is the prompt
        // that the family check opened, not one from an earlier step.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof NoFamilyDialog && prompt.isShowing());
        prompt.findViewById(R.id.no_baby_prompt_dialog_add).performClick();
        assertEquals(CreateFamilyActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertFalse(prompt.isShowing());
    }
}
