/*
 * Opens the recorder with a 5000 ms minimum and a 60000 ms maximum, then drives its single record
 * button through looper time. Stopping after 2 seconds must be refused with the too-short toast.
 * Stopping after 6 seconds in total must finish the activity with an OK result carrying the clip's
 * media info and its video and thumbnail files.
 */
package com.galvotra.daiwa;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.galvotra.daiwa.videoSelector.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoRecorderActivityTest {

    @Test
    public void recordsAClipOfAtLeastTheShortestLength() {
        AliyunSnapVideoParam param = new AliyunSnapVideoParam.Builder().setResolutionMode(3).setRatioMode(2)
                .setMinDuration(5000).setMaxDuration(60000).build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecorderActivity.class).putExtra("param", param);
        VideoRecorderActivity activity = Robolectric.buildActivity(VideoRecorderActivity.class, intent).setup().get();

        activity.findViewById(R.id.video_recorder_record).performClick();
        // At 2 s, below the 5000 ms minimum, the second click only shows the toast. The next wait
        // adds 4 s, so the third click comes at 6 s, past the minimum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.video_recorder_record).performClick();
        assertEquals(activity.getString(R.string.feed_record_too_short), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.findViewById(R.id.video_recorder_record).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MediaInfo info = (MediaInfo) shadowOf(activity).getResultIntent().getSerializableExtra("mediaInfo");
        assertTrue(info.duration >= 5000);
        assertEquals(720, info.width);
        assertEquals(1280, info.height);
        // File.length returns 0 for a missing file, so these checks require both files to exist
        // and hold data.
        assertTrue(new File(info.filePath).length() > 0);
        assertTrue(new File(info.thumbnailPath).length() > 0);
    }
}
