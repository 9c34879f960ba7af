package com.belnorex.lock.video.photo.hide.locker.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.belnorex.lock.video.photo.hide.locker.activity.SetLockPinActivity;
import com.belnorex.lock.video.photo.hide.locker.activity.Splash_Screen_Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        // The process starts on the splash: no ad may show there; the splash asks for one.
        ActivityController<Splash_Screen_Activity> splash = Robolectric.buildActivity(Splash_Screen_Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, logs("The app open ad is not ready yet."));
        assertEquals(1, logs("onAdFailedToLoad: No fill."));
        ActivityController<SetLockPinActivity> screen = Robolectric.buildActivity(SetLockPinActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();

        // Leave the app (the process stop is dispatched after a delay) and come back: the ad
        // is not there, so the return asks for one again, which the no fill before allows.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("The app open ad is not ready yet."));
        assertEquals(2, logs("onAdFailedToLoad: No fill."));
    }

    private static long logs(String message) {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .filter(log -> log.msg.equals(message)).count();
    }
}
