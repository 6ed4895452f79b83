package com.galvotra.daiwa;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import dk.zenvenix.ActivityManager;

/**
 * Before each test (loaded in the test's sandbox): drops the activities and event subscribers that earlier tests of
 * the same sandbox left in the app's static registries, so they are neither seen again nor kept in memory.
 */
public class TestCleanup implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ActivityManager.getInstance().getmActivities().clear();
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
