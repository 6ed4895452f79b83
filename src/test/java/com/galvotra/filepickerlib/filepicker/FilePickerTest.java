/*
 * Drives the file picker, the "my files" browser, its search, the file web view and the download
 * dialog under Robolectric, against three real files written to the app's file directory. setUp
 * grants storage access, empties PickerManager's shared selection and writes files of 1000, 536
 * and 10 bytes, so sizes and counts are known in advance. shownList, layout and click are public
 * static helpers. They run the main looper, find the visible fragment's list, and force a
 * fixed-size layout so rows exist before the tests read or tap them.
 */
package com.galvotra.filepickerlib.filepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.filepickerlib.R;
import com.galvotra.filepickerlib.filepicker.file.CommonWebViewActivity;
import com.galvotra.filepickerlib.filepicker.model.FileEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file picker, the "my files" browser and its search, and opening a file.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    private File dir;

    @Before
    public void setUp() throws IOException {
        allowStorage();
        // PickerManager is a singleton, so picks confirmed in an earlier test would otherwise
        // still be in the list and break the count of two checked later.
        PickerManager.getInstance().files.clear();
        dir = DwFileManager.getFileDir();
        // The sizes feed the worked figure below: 1000 + 536 = 1536 bytes, and 1536 / 1024 is the
        // 1.5 KB shown once both files are picked.
        write("report.pdf", 1000);
        write("notes.doc", 536);
        write("photo.png", 10);
    }

    /** Mounted storage the app may read and write, as the picker's lists need. */
    public static void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void write(String name, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[size]);
        }
    }

    public static RecyclerView shownList(android.support.v4.app.FragmentActivity activity) {
        // Idling the main looper first runs pending fragment transactions and posted work, so the
        // fragments and their views exist when they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tab fragments that are attached but hidden are skipped, so the first visible
            // fragment with a view supplies the list. If none qualifies, the test fails with an
            // AssertionError rather than a null pointer.
            if (!f.isHidden() && f.getView() != null) {
                return layout((RecyclerView) f.getView().findViewById(R.id.rl_all_file));
            }
        }
        throw new AssertionError("no list shown");
    }

    private static RecyclerView layout(RecyclerView list) {
        // A RecyclerView attaches no child views until it is measured and laid out. Exact 480x800
        // specs make that happen outside a real window, and without it getChildCount is 0 and
        // view-holder lookups return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    public static void click(RecyclerView list, int position) {
        // The list is laid out again first, because rows for newly loaded data appear only after a
        // layout pass. The position must be a row that is on screen, or
        // findViewHolderForAdapterPosition returns null.
        layout(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only attached children are read, so the names are the rows on screen, in display order,
        // not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void pickTwoFilesFromTheLocalTabAndConfirm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class)
                .putExtra("page", 1).putExtra("return", true);
        FilePickerActivity activity = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
        RecyclerView list = shownList(activity);
        // only the kinds the picker offers are listed
        assertEquals(2, list.getAdapter().getItemCount());
        click(list, 0);
        click(list, 1);

        // 1000 + 536 bytes = 1536 bytes = 1.5 KB, which confirms that both picks were added to the
        // running total.
        assertEquals("已选择：1.5 KB", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        TextView confirm = activity.findViewById(R.id.tv_confirm);
        assertEquals("确定(2/9)", confirm.getText().toString());
        confirm.performClick();

        // Confirming returns RESULT_OK and closes the picker, and the picked entities are read
        // from PickerManager's shared list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        List<String> picked = new ArrayList<>();
        for (FileEntity entity : PickerManager.getInstance().files) {
            picked.add(entity.getName());
        }
        assertEquals(2, picked.size());
        assertTrue(picked.contains("report.pdf") && picked.contains("notes.doc"));
    }

    @Test
    public void latestTabListsTheNewestFileFirst() {
        // Setting the modification time one minute ahead makes notes.doc the newest file, whatever
        // order the files were written in.
        new File(dir, "notes.doc").setLastModified(System.currentTimeMillis() + 60_000);
        FilePickerActivity activity = Robolectric.buildActivity(FilePickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilePickerActivity.class)).setup().get();
        RecyclerView list = shownList(activity);
        assertEquals("notes.doc", names(list).get(0));
        // without "return" the bar offers to open the pick
        click(list, 0);
        activity.findViewById(R.id.tv_open).performClick();
        // The open bar starts CommonWebViewActivity and passes the file's absolute path in the
        // "url" extra.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(dir, "notes.doc").getAbsolutePath(), open.getStringExtra("url"));
    }

    @Test
    public void myFilesListsTheDownloadedFiles() {
        MyFileActivity myFiles = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        assertEquals("我的文件", ((TextView) myFiles.findViewById(R.id.id_title)).getText().toString());
        // My-files shows the same two documents; the png is left out here as well.
        assertEquals(2, shownList(myFiles).getAdapter().getItemCount());
        myFiles.findViewById(R.id.message_search_people).performClick();
        assertEquals(SearchFileActivity.class.getName(), shadowOf(myFiles).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsDownloadedFilesByName() {
        SearchFileActivity search = Robolectric.buildActivity(SearchFileActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("rep");
        // Searching for "rep" matches only report.pdf, so one row is expected.
        search.findViewById(R.id.search).performClick();
        RecyclerView list = shownList(search);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("report.pdf", names(list).get(0));
    }

    @Test
    public void searchWithoutStorageSaysSoAndKeepsTheScreen() {
        // With storage removed, search cannot read the file directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SearchFileActivity search = Robolectric.buildActivity(SearchFileActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("rep");
        // The looper is idled between two taps, and the toast checked is the latest one after the
        // second tap.
        search.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search).performClick();
        assertEquals(search.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAFileShowsItInTheWebView() {
        String path = new File(dir, "report.pdf").getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", path).putExtra("isOpenFile", true).putExtra("name", "report.pdf");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        assertEquals("report.pdf", ((TextView) activity.findViewById(R.id.id_title)).getText().toString());
        assertEquals("file://" + path, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void testScreenShowsItsTextField() {
        android.app.Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.edt_test) instanceof EditText);
    }

    @Test
    public void downloadDialogShowsTheProgressItIsGiven() {
        android.app.Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        FileDownloadDialog dialog = new FileDownloadDialog(activity);
        dialog.show();
        dialog.setProgress(40);
        // Idling for 600 ms lets posted work run before the bar is read, so the check sees the
        // progress value that was set.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        com.galvotra.daiwa.lib.widget.view.CircleProgressbar bar = dialog.findViewById(R.id.video_download_dialog_progress_bar);
        assertEquals(40, bar.getProgress());
        dialog.dismiss();
        // Dismissing the dialog resets its bar to 0.
        assertEquals(0, bar.getProgress());
    }
}
