/*
 * Robolectric tests build the custom task editor from the plan screen, fill it through its dialogs
 * and sub-screens, and check the groups and tasks the store holds after saving. openFromPlan
 * starts the plan for a given day, dismisses the first-run hint dialog and builds the editor from
 * the intent the plan started, while addTime picks an hour and minute in the time dialog.
 * Sub-screens are built from the editor's next started-for-result intent, and their result intents
 * are fed back with RESULT_OK. Other tests cover the editor's refusal toasts, the day picker, a
 * recorded voice clip stored as MPEG audio, and the image grid's cells.
 */
package com.galvotra.daiwa.plan;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.media.AudioRecord;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoRecorderActivity;
import com.galvotra.daiwa.lib.widget.nineImageGridView.NineImageGridView;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.newsFeed.FeedTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import dk.zenvenix.net.retorfit.HttpUtils;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomTaskTest extends PlanTestBase {

    /**
     * The plan gets the family extras, a birthday 100 days before today and the given day as
     * zeroTime; saved start times are counted from that day.
     */
    private CustomTaskActivity openFromPlan(long day) {
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class, new Intent()
                .putExtra("familyId", familyId).putExtra("familyNick", "小宝").putExtra("birthday", today - 100 * DAY)
                .putExtra("zeroTime", day).putExtra("role", 1)).setup().get();
        // Lets the plan finish its start-up work before the add button is tapped.
        idle();
        plan.findViewById(R.id.custom_task_add).performClick();
        // the first time a hint about background running comes up; "not now" goes on
        latestDialog().findViewById(R.id.cancel).performClick();
        Intent intent = nextStarted(plan);
        // Confirms the add button started the task editor before it is built from that intent.
        assertEquals(CustomTaskActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CustomTaskActivity.class, intent).setup().get();
    }

    /**
     * Wheels are set by index, and the saved start times show that the index equals the hour or
     * minute: setCurrentItem(20) and (30) give 20:30.
     */
    private void addTime(CustomTaskActivity activity, int hour, int minute) {
        activity.findViewById(R.id.custom_time).performClick();
        ((WheelView) latestDialog().findViewById(R.id.time_hour_wheel)).setCurrentItem(hour);
        ((WheelView) latestDialog().findViewById(R.id.time_minute_wheel)).setCurrentItem(minute);
        latestDialog().findViewById(R.id.confirm).performClick();
        idle();
    }

    @Test
    public void createATaskWithContentPictureVideoTimesAndExecutorThenSeeItOnThePlan() throws Exception {
        long tomorrow = today + DAY;
        CustomTaskActivity activity = openFromPlan(tomorrow);

        activity.findViewById(R.id.custom_title).performClick();
        ((EditText) latestDialog().findViewById(R.id.text_edit)).setText("喂维生素D");
        latestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("喂维生素D", ((TextView) activity.findViewById(R.id.custom_title_content)).getText().toString());

        // Two times give two tasks in the saved group, one per time.
        addTime(activity, 8, 0);
        addTime(activity, 20, 30);

        activity.findViewById(R.id.custom_content).performClick();
        Intent contentIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        TaskCommentActivity content = Robolectric.buildActivity(TaskCommentActivity.class, contentIntent).setup().get();
        ((EditText) content.findViewById(R.id.task_comment_edit)).setText("每天一滴");
        content.findViewById(R.id.id_right_text_btn).performClick();
        // RESULT_OK is passed directly; only the content screen's result intent, which carries the
        // text, is taken from it.
        shadowOf(activity).receiveResult(contentIntent, Activity.RESULT_OK, shadowOf(content).getResultIntent());

        // a picture from the photo picker, uploaded before the task is saved
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.custom_images).performClick();
        // The picker is not built; its intent only names the request that the SELECTED_PHOTOS
        // answer goes to.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(FeedTestBase.picture("drops.png", Color.TRANSPARENT)))));

        // a video clip recorded on the recorder screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.custom_video).performClick();
        Intent recordIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, recordIntent).setup().get();
        recorder.findViewById(R.id.video_recorder_record).performClick();
        // Four seconds on the main looper between the start and stop taps set the length of the
        // clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        recorder.findViewById(R.id.video_recorder_record).performClick();
        shadowOf(activity).receiveResult(recordIntent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_display_view).getVisibility());

        activity.findViewById(R.id.custom_executor).performClick();
        Intent chooseIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ChooseExecutorActivity choose = Robolectric.buildActivity(ChooseExecutorActivity.class, chooseIntent).setup().get();
        // Members load asynchronously, so the row is looked up only once the other member's name
        // appears. The parent of the name's parent is taken as the row holding the check box,
        // which ties this step to the row layout's nesting.
        waitFor(() -> !withText(choose.getWindow().getDecorView(), otherName).isEmpty());
        View otherRow = (View) withText(choose.getWindow().getDecorView(), otherName).get(0).getParent().getParent();
        otherRow.findViewById(R.id.executor_check).performClick();
        choose.findViewById(R.id.id_right_text_btn).performClick();
        shadowOf(activity).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals(otherName, ((TextView) activity.findViewById(R.id.custom_executor_content)).getText().toString().trim());

        activity.findViewById(R.id.id_right_text_btn).performClick();
        // Saving finishes the editor only after its work is done, so finishing is polled.
        waitFor(activity::isFinishing);

        // The group holds the title as name and the content as desc; the picture and video
        // addresses starting with http show that the local files were replaced by uploaded ones.
        assertEquals("喂维生素D", groups().get(0).get("name"));
        assertEquals("每天一滴", groups().get(0).get("desc"));
        List<?> pics = (List<?>) groups().get(0).get("pics");
        assertEquals(1, pics.size());
        assertTrue(String.valueOf(pics.get(0)), String.valueOf(pics.get(0)).startsWith("http"));
        Map<?, ?> video = (Map<?, ?>) groups().get(0).get("video");
        assertTrue(String.valueOf(video), String.valueOf(video.get("url")).startsWith("http"));
        List<Map<String, Object>> tasks = tasks();
        assertEquals(2, tasks.size());
        // sTime is the day's zero time plus the picked time in ms: 8:00 adds 28,800,000 and 20:30
        // adds 72,000,000 + 1,800,000 = 73,800,000, with tasks in that order.
        assertEquals(tomorrow + 8 * 3600_000L, tasks.get(0).get("sTime"));
        assertEquals(tomorrow + 20 * 3600_000L + 30 * 60_000L, tasks.get(1).get("sTime"));
        for (Map<String, Object> task : tasks) {
            // Each task gets the same executor list, holding only the other member.
            assertEquals(Arrays.asList(otherId), task.get("executors"));
        }

        // A fresh plan on tomorrow's day lists the group's name, and switching to the time-line
        // tab lists both times.
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class, new Intent()
                .putExtra("familyId", familyId).putExtra("familyNick", "小宝").putExtra("birthday", today - 100 * DAY)
                .putExtra("zeroTime", tomorrow).putExtra("role", 1)).setup().get();
        waitFor(() -> !withText(plan.findViewById(R.id.home_task), "喂维生素D").isEmpty());
        ((android.widget.RadioButton) plan.findViewById(R.id.home_indicato_time_line)).setChecked(true);
        waitFor(() -> !withText(plan.findViewById(R.id.home_task), "20:30").isEmpty());
        assertFalse(withText(plan.findViewById(R.id.home_task), "08:00").isEmpty());
    }

    @Test
    public void anExecutorPickedBeforeASearchStaysTheOnlyOne() {
        CustomTaskActivity activity = openFromPlan(today + DAY);
        activity.findViewById(R.id.custom_title).performClick();
        ((EditText) latestDialog().findViewById(R.id.text_edit)).setText("洗手");
        latestDialog().findViewById(R.id.confirm).performClick();
        addTime(activity, 8, 0);
        activity.findViewById(R.id.custom_executor).performClick();
        Intent chooseIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ChooseExecutorActivity choose = Robolectric.buildActivity(ChooseExecutorActivity.class, chooseIntent).setup().get();
        View screen = choose.getWindow().getDecorView();
        waitFor(() -> !withText(screen, "妈妈").isEmpty());
        ((View) withText(screen, "妈妈").get(0).getParent().getParent()).findViewById(R.id.executor_check).performClick();
        // a search lists the other member alone, and the choice is saved from there
        ((EditText) choose.findViewById(R.id.executor_search_et)).setText(otherName);
        // The search narrows the list to the other member, so the row picked earlier leaves the
        // screen before saving.
        waitFor(() -> withText(screen, "妈妈").isEmpty());
        choose.findViewById(R.id.id_right_text_btn).performClick();
        shadowOf(activity).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        activity.findViewById(R.id.id_right_text_btn).performClick();
        waitFor(activity::isFinishing);
        // The saved executor is me, the member picked before the search, not the one left listed.
        assertEquals(Arrays.asList(me.get_id()), tasks().get(0).get("executors"));
    }

    @Test
    public void savingTheExecutorsBeforeTheMembersHaveLoadedChoosesNoOne() {
        CustomTaskActivity activity = openFromPlan(today + DAY);
        addTime(activity, 8, 0);
        activity.findViewById(R.id.custom_executor).performClick();
        Intent chooseIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the network is gone, so the member list never comes
        HttpUtils.customHost = "http://127.0.0.2";
        // The host changes after the editor's request was taken and before the chooser is built,
        // so the chooser's member request fails.
        ChooseExecutorActivity choose = Robolectric.buildActivity(ChooseExecutorActivity.class, chooseIntent).setup().get();
        choose.findViewById(R.id.id_right_text_btn).performClick();
        // Saving with no members loaded still finishes the chooser, and the editor's executor
        // field stays empty.
        assertTrue(choose.isFinishing());
        shadowOf(activity).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("", ((TextView) activity.findViewById(R.id.custom_executor_content)).getText().toString());
    }

    @Test
    public void aTaskNeedsATitleAndATime() {
        CustomTaskActivity activity = openFromPlan(today + DAY);
        activity.findViewById(R.id.custom_title).performClick();
        ((EditText) latestDialog().findViewById(R.id.text_edit)).setText("洗手");
        latestDialog().findViewById(R.id.confirm).performClick();
        // no executors before a time, no save without one
        activity.findViewById(R.id.custom_executor).performClick();
        // Choosing executors before any time gives the mush_add_one_time toast, and saving without
        // a time gives please_choose_time.
        assertEquals(activity.getString(R.string.mush_add_one_time), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.id_right_text_btn).performClick();
        assertEquals(activity.getString(R.string.please_choose_time), ShadowToast.getTextOfLatestToast());

        // With a time added, clearing the title and saving gives the plan_name_not_null toast,
        // keeps the editor open and saves no group.
        addTime(activity, 9, 0);
        activity.findViewById(R.id.custom_title).performClick();
        ((EditText) latestDialog().findViewById(R.id.text_edit)).setText("");
        latestDialog().findViewById(R.id.confirm).performClick();
        activity.findViewById(R.id.id_right_text_btn).performClick();
        idle();

        assertEquals(activity.getString(R.string.plan_name_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(groups().isEmpty());
    }

    @Test
    public void pickTheDaysATaskRuns() {
        CustomTaskActivity activity = openFromPlan(today + DAY);
        activity.findViewById(R.id.custom_dates).performClick();
        Intent datesIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CustomTaskNotifyDateActivity dates = Robolectric.buildActivity(CustomTaskNotifyDateActivity.class, datesIntent).setup().get();
        idle();
        // The day three days ahead is formatted as the list shows it, and its row is tapped to add
        // it.
        String third = dk.zenvenix.utils.TimeStampUtils.timeStampToString("yyyy-MM-dd", today + 3 * DAY);
        ((View) withText(dates.findViewById(R.id.date_list), third).get(0).getParent().getParent()).performClick();
        dates.findViewById(R.id.id_right_text_btn).performClick();
        shadowOf(activity).receiveResult(datesIntent, Activity.RESULT_OK, shadowOf(dates).getResultIntent());

        String shown = ((TextView) activity.findViewById(R.id.custom_dates_content)).getText().toString();
        // The day passed as zeroTime is already chosen, so the shown dates hold tomorrow as well
        // as the tapped day.
        assertTrue(shown, shown.contains(dk.zenvenix.utils.TimeStampUtils.timeStampToString("yyyy-MM-dd", today + DAY)));
        assertTrue(shown, shown.contains(third));
    }

    @Test
    public void recordAVoiceClipThatIsUploadedAsMp3WithTheTask() {
        // the microphone: a tone at the pace a device records, each read followed by the position
        // notification the device raises
        AtomicInteger fed = new AtomicInteger();
        // Each read fills the buffer with a 440 Hz tone at 44100 samples per second and amplitude
        // 8000, counting every sample in fed.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * fed.getAndIncrement() / 44100));
                }
                try {
                    // Sleeping size/44100 s keeps real time in step with the samples, so a
                    // 4410-sample read takes 100 ms.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // The callback is reached by reflection, with the record wrapped in a
                // WeakReference.
                ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative",
                        ClassParameter.from(Object.class, new WeakReference<>(record)), ClassParameter.from(int.class, 3),
                        ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
                return size;
            }
        });
        // The played clip's duration follows the samples fed: fed × 1000 / 44100 ms, so 66,150
        // samples give 1500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(fed.get() * 1000 / 44100, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        CustomTaskActivity activity = openFromPlan(today + DAY);
        activity.findViewById(R.id.custom_title).performClick();
        ((EditText) latestDialog().findViewById(R.id.text_edit)).setText("讲故事");
        latestDialog().findViewById(R.id.confirm).performClick();
        addTime(activity, 19, 0);

        activity.findViewById(R.id.custom_audio).performClick();
        activity.findViewById(R.id.custom_task_record_operate).performClick();
        // Stop is tapped only after more than 44100 × 3 / 2 = 66,150 samples, 1.5 s of sound, have
        // been fed.
        waitFor(() -> fed.get() > 44100 * 3 / 2);
        activity.findViewById(R.id.custom_task_record_operate).performClick();
        waitFor(() -> activity.findViewById(R.id.audio_display_view).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.id_right_text_btn).performClick();
        waitFor(activity::isFinishing);

        String audio = (String) groups().get(0).get("audio");
        // The stored file is found by the path that ends the group's audio url.
        byte[] clip = (byte[]) Store.table("files").find(f -> audio.endsWith((String) f.get("path"))).get("data");
        // an MPEG audio frame header, and at 32 kbit/s at least the one second the screen asks for
        assertEquals(0xFF, clip[0] & 0xFF);
        // The first byte 0xFF and the top three bits of the second byte make up the 11-bit frame
        // sync.
        assertEquals(0xE0, clip[1] & 0xE0);
        // 32 kbit/s is 4000 bytes per second, so one second needs at least 4000 bytes.
        assertTrue(String.valueOf(clip.length), clip.length >= 4000);
    }

    @Test
    public void aPictureTakenOffTheGridTakesItsCellAlong() throws Exception {
        // Two pictures are added to the editor's grid and the second is removed; the image view
        // list must then be just the first child, so removing data removes its view too.
        NineImageGridView<String> grid = openFromPlan(today + DAY).findViewById(R.id.custom_images_content);
        String sun = FeedTestBase.picture("sun.png", Color.YELLOW);
        grid.addImageData(new ArrayList<>(Arrays.asList(FeedTestBase.picture("drops.png", Color.TRANSPARENT), sun)));
        grid.deleteImageData(sun);
        assertEquals(Collections.singletonList(grid.getChildAt(0)), grid.getImageViewList());
    }

    @Test
    public void aPictureAddedToAFullGridKeepsTheOnesBefore() {
        NineImageGridView<String> grid = openFromPlan(today + DAY).findViewById(R.id.custom_images_content);
        // FIRST_NEEDLESS_ADD with max size 2 and two pictures fills the grid before c.png is
        // added; the earlier pictures must stay ahead of it.
        grid.setNeedAdd(NineImageGridView.FIRST_NEEDLESS_ADD);
        grid.setMaxSize(2);
        grid.addImageData(new ArrayList<>(Arrays.asList("a.png", "b.png")));
        grid.addImageData("c.png");
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), grid.getImageData());
    }

    @Test
    public void aPictureAddedAfterTheLastOneWasTakenOffIsTheGridsOnlyCell() {
        NineImageGridView<String> grid = openFromPlan(today + DAY).findViewById(R.id.custom_images_content);
        // Adding a picture, removing it and adding another must leave the grid with a single
        // child.
        grid.addImageData("a.png");
        grid.deleteImageData("a.png");
        grid.addImageData("b.png");
        assertEquals(1, grid.getChildCount());
    }
}
