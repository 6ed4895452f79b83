/*
 * Drives post uploads end to end under Robolectric against the stub backend. Each test writes
 * upload tasks to the upload table and starts them through the upload helpers, then checks what
 * lands in the stub Store's files and posts tables. setUp starts the backend and creates a user
 * with a session token. Before starting uploads, each test puts either that token or another value
 * under the dw_user_token preference. await polls while draining the main looper, so work posted
 * there by upload threads runs between checks. fetch reads a stored file back over HTTP so its
 * bytes can be compared.
 */
package com.galvotra.daiwa.upload;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.lib.constant.EventBusKeys;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadUtils;
import com.galvotra.daiwa.upload.async.FileType;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.Task;
import com.galvotra.daiwa.upload.async.UploadWay;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.storage.sp.SPUtils;
import stubserver.Sessions;
import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background upload of a post's files: kept in the upload table, retried, and stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Application context, used for the cache directory where test files are written and for the
     * window service.
     */
    private Context app;
    /**
     * Id of the user row created in setUp; the upload tasks carry it as their owner.
     */
    private long userId;
    /**
     * Session token for that user; tests write it to the token preference when uploads should
     * succeed.
     */
    private String token;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        // Inserts the user straight into the stub Store and reads back the _id the insert
        // generated.
        userId = (Long) Store.table("users").insert(Store.row("nickname", "Ann")).get("_id");
        token = (String) Sessions.create(userId).get("token");
    }

    /**
     * Creates a file of size bytes in the cache directory. Byte i is (byte) i, so values run
     * 0..127, then -128..-1, and repeat every 256 bytes. A 2048-byte file holds eight such runs,
     * which lets the byte comparison after upload catch truncation or reordering.
     */
    private File write(String name, int size) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                data[i] = (byte) i;
            }
            out.write(data);
        }
        return file;
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, so it gives up after about ten seconds plus idling
     * time. Both null and Boolean.FALSE mean not yet, so the callable may return either a result
     * object or a boolean. Any other value is returned as soon as it appears.
     */
    private static <T> T await(Callable<T> until) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Work that upload threads post to the main looper runs only when the test idles that
            // looper. Without this, main-thread callbacks would never run while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            T value = until.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static byte[] fetch(String url) throws IOException {
        // Reads the whole response body from the stub server; the caller compares it byte for byte
        // with what the Store holds.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void postPictureIsKeptAndRetriedAfterAFailure() throws Exception {
        File picture = write("first.jpg", 2048);
        // Group id 555 here matches the _id of the temp post data and the later lookup by group.
        // The JSON extra repeats the file's 2048-byte size.
        Task task = new Task(0, picture.getPath(), null, "first.jpg", 0, 555, 7, userId, picture.length(), 0, 0,
                Function.FIRST.getValue(), FileType.IMAGE.getValue(), 0, 0, 0, UploadWay.DEFAULT.getValue(),
                "{\"size\":2048,\"w\":10,\"h\":10}");
        FirstAsyncUploadHelp help = FirstAsyncUploadHelp.getInstance();
        // Registers the post this task belongs to, so the helper has a post to report as failed.
        help.addTempData(new Gson().fromJson("{\"_id\":555,\"babyId\":7,\"content\":\"first words\"}", FirstResult.Data.class));
        // The task is stored before it starts, so the kept row can be read back after the
        // failures.
        AsyncUploadDBHelp.insertUploadTasks(Collections.singletonList(task));

        // the session has ended: every try fails, and after the last the post is kept as failed
        SPUtils.getEditor().putString("dw_user_token", "ended").commit();
        help.startUpload(Collections.singletonList(task));
        // getFailedData stays null until the helper gives up, and await returns the post data as
        // soon as it is set.
        FirstResult.Data failed = await(help::getFailedData);
        assertEquals(555, failed.get_id());
        List<Task> kept = AsyncUploadDBHelp.getUnUploadTaskByGroupID(Function.FIRST, 555);
        assertEquals(1, kept.size());
        // The kept row's retry count has gone one past MAX_RETRY_TIME, and no file reached the
        // server.
        assertEquals(AsyncUploadUtils.MAX_RETRY_TIME + 1, kept.get(0).getRetryTime());
        assertTrue(Store.table("files").list(f -> true).isEmpty());

        // logged in again, the feed's retry sends the kept picture
        SPUtils.getEditor().putString("dw_user_token", token).commit();
        // Resets the retry count of the kept rows before they are started again.
        AsyncUploadDBHelp.zeroRetryTime(555, Function.FIRST.getValue());
        // The rows are read back from the table rather than reusing task, so the restarted tasks
        // carry the reset count.
        for (Task retry : AsyncUploadDBHelp.getUnUploadTaskByGroupID(Function.FIRST, 555)) {
            AsyncUploadUtils.startAsyncUploadTask(retry, false);
        }
        Map<String, Object> stored = await(() -> Store.table("files").find(f -> "image".equals(f.get("kind"))));
        assertTrue(((String) stored.get("path")).startsWith("/files/first/"));
        // The stored bytes must equal what the local stub server on port 8080 serves at the stored
        // path.
        assertArrayEquals((byte[]) stored.get("data"), fetch("http://127.0.0.1:8080" + stored.get("path")));
    }

    @Test
    public void postWithAPictureAndAVideoIsSentWithBoth() throws Exception {
        FamilyTestSupport.login("13900000011");
        long familyId = FamilyTestSupport.createFamily("小宝家", "家庭");
        // Temp post 888 uses the new family as babyId and shares its id with the two tasks' group
        // id.
        FirstAsyncUploadHelp.getInstance().addTempData(new Gson().fromJson("{\"_id\":888,\"babyId\":" + familyId + ",\"content\":\"会走路了\"}", FirstResult.Data.class));
        // The picture task already has a URL; the video task has none until the test sets one.
        Task picture = new Task(0, "a.jpg", "http://127.0.0.1:8080/files/a.jpg", "a.jpg", 0, 888, familyId, 0, 2048, 0, 0,
                Function.FIRST.getValue(), FileType.IMAGE.getValue(), 0, 0, 0, UploadWay.DEFAULT.getValue(), "{\"size\":2048,\"w\":10,\"h\":10}");
        Task video = new Task(0, "b.mp4", null, "b.mp4", 0, 888, familyId, 0, 4096, 0, 1,
                Function.FIRST.getValue(), FileType.VIDEO.getValue(), 0, 0, 0, UploadWay.VOD.getValue(), "{\"vid\":\"v1\",\"img\":\"b.jpg\"}");
        AsyncUploadDBHelp.insertUploadTasks(Arrays.asList(picture, video));

        // the video's upload is the group's last: the post goes out with the picture too
        video.setUrl("v1");
        EventBusUtils.post(EventBusKeys.ASYNC_UPLOAD_VIDEO_COVER_SUCCESS, video);
        // Polls the posts table until a post with this content exists, then checks that both media
        // fields were sent.
        Map<String, Object> post = await(() -> Store.table("posts").find(p -> "会走路了".equals(p.get("content"))));
        assertNotNull(post.get("images"));
        assertNotNull(post.get("video"));
    }

    @Test
    public void videoUploadShowsItsProgressWindow() throws Exception {
        // Allows overlay windows, so the progress window can be added through the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        File video = write("clip.mp4", 4096);
        File cover = write("clip.jpg", 512);
        // A VOD video task for group 777; its JSON extra points img at the cover file written
        // above.
        Task task = new Task(0, video.getPath(), null, "clip.mp4", 0, 777, 7, userId, video.length(), 0, 0,
                Function.FIRST.getValue(), FileType.VIDEO.getValue(), 0, 0, 0, UploadWay.VOD.getValue(),
                "{\"img\":\"" + cover.getPath() + "\"}");
        // A valid token, so this upload succeeds on the first try.
        SPUtils.getEditor().putString("dw_user_token", token).commit();

        AsyncUploadUtils.startAsyncUploadTask(task, false);
        Map<String, Object> stored = await(() -> Store.table("files").find(f -> "video".equals(f.get("kind"))));
        // The whole 4096-byte video must reach the server.
        assertEquals(4096, ((byte[]) stored.get("data")).length);

        assertTrue(TestUploadSpeedDialog.getInstance().isShowing());
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View window = null;
        // Scans every view that Robolectric's window manager holds and keeps the last one that
        // contains the progress list.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.upload_speed_list) != null) {
                window = view;
            }
        }
        assertNotNull(window);
        final RecyclerView list = window.findViewById(R.id.upload_speed_list);
        // Each round measures and lays out the list at 500x500, because RecyclerView adds child
        // views only during layout and nothing lays out this window here. The loop ends once the
        // first row reads 777, the task's group id, followed by 成功 ("success").
        String text = await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 500, 500);
            if (list.getChildCount() == 0) {
                return null;
            }
            String shown = ((TextView) list.getChildAt(0).findViewById(R.id.upload_speed_progress_text)).getText().toString();
            return shown.equals("777成功") ? shown : null;
        });
        assertEquals("777成功", text);
    }
}
