package com.belnorex.lock.video.photo.hide.locker.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomFontAppTest {
    @Test
    public void processStartWithoutAnAdLoadsOneAndNoFillAllowsTheNext() throws Exception {
        // Robolectric makes manifest providers only on use; at process start the platform makes
        // this one before any activity, and it attaches ProcessLifecycleOwner.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.belnorex.lock.video.photo.hide.locker.androidx-startup");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, noFillReports());
        assertFalse(isLoadingAd());

        // Leave the app (the process stop is dispatched after a delay) and come back.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, noFillReports());
        assertFalse(isLoadingAd());
    }

    private static long noFillReports() {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .filter(log -> log.msg.equals("onAdFailedToLoad: No fill.")).count();
    }

    private static boolean isLoadingAd() throws Exception {
        Field managerField = CustomFontApp.class.getDeclaredField("appOpenAdManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(RuntimeEnvironment.getApplication());
        Field loading = manager.getClass().getDeclaredField("isLoadingAd");
        loading.setAccessible(true);
        return loading.getBoolean(manager);
    }
}
