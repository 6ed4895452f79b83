package com.galvotra.daiwa.wbapi;

import com.sina.weibo.sdk.api.share.BaseResponse;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Weibo hands its share result to the entry screen, which passes it on as an event and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiBoEntryActivityTest {

    public static class Events {
        final List<Integer> keys = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusMessage message) {
            keys.add(message.getKey());
        }
    }

    @Test
    public void shareResultIsPassedOnAndTheScreenCloses() {
        Events events = new Events();
        EventBusUtils.register(events);
        WeiBoEntryActivity entry = Robolectric.buildActivity(WeiBoEntryActivity.class).setup().get();
        BaseResponse cancelled = new BaseResponse();
        cancelled.errCode = 1;
        entry.onResponse(cancelled);
        EventBusUtils.unRegister(events);
        assertEquals("[136]", events.keys.toString());
        assertTrue(entry.isFinishing());
    }
}
