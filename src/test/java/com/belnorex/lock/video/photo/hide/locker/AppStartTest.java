/*
 * Resolves the app's launcher intent, runs that activity, then builds whichever activity it
 * started, so the assertions fix which screen a cold start lands on: PIN setup when no PIN is
 * stored, the lock screen when one is. The launch test also prints the visible texts of the
 * reached screen, depth first, and renders its decor view to a PNG.
 */
package com.belnorex.lock.video.photo.hide.locker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.activity.PinLockScreenActivity;
import com.belnorex.lock.video.photo.hide.locker.activity.SetLockPinActivity;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app from its launcher entry and follows the splash to the screen it opens. Also the
 * README's start command: with -Dpin=NNNN a PIN is taken as already set; it prints the texts of
 * the screen reached and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launch() throws IOException {
        // With no pin property the default is empty, start stores nothing, and SetLockPinActivity
        // is the expected screen.
        String pin = System.getProperty("pin", "");
        Activity screen = start(pin);
        assertEquals(pin.isEmpty() ? SetLockPinActivity.class : PinLockScreenActivity.class, screen.getClass());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which is why start calls visible();
        // Bitmap.createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist already.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    @Test
    public void lockScreenOnceAPinIsSet() {
        assertEquals(PinLockScreenActivity.class, start("2580").getClass());
    }

    private static Activity start(String pin) {
        Context app = RuntimeEnvironment.getApplication();
        if (!pin.isEmpty()) {
            // Both preferences are written before the splash is built, so it sees them when it
            // starts.
            SharedPref.setSharedPrefData(app, SharedPref.pinLock, pin);
            SharedPref.setSharedPrefData(app, SharedPref.oneTime, "1");
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        // Runs what is queued on the main looper so the splash's start of the next activity is
        // recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window so the decor view is measured and laid out for drawing.
        return Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A missing class becomes an AssertionError, failing the test without a checked
            // exception in start's signature.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts inside a hidden
        // group are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
