/*
 * Robolectric tests that drive the PIN screens by tapping their digit keys, then check what lands
 * in shared preferences, toasts, view visibility and the next started activity. Each test builds
 * its activity with setup() and enters PINs through type, which maps every character to a key in
 * KEYS. Stored values are read back through pref. The tests cover first-run setup with a security
 * question, restarting after a mismatch, unlocking after wrong attempts, forgotten-password
 * recovery, changing the PIN from settings, and changing the question.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.utils.DataBinder;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    /**
     * The array index is the digit, so KEYS[3] is R.id.pin3; type depends on this order.
     */
    private static final int[] KEYS = {R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9};
    /**
     * The application context, so pref reads the same stored values the activities write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The static field lives longer than any single test instance, so it is cleared after
        // every test to keep one test's reference out of the next.
        SettingActivity.instance = null;
    }

    private static void type(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            // c - '0' turns '7' into 7. A non-digit character falls outside the array and throws;
            // 'a' - '0' is 49, for example.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    private String pref(String key) {
        // Assertions below expect "0" for keys that have not yet been given a real value.
        return SharedPref.getSharedPrefData(app, key);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen. If nothing was started, getComponent fails on null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunStoresPinThenQuestion() {
        SetLockPinActivity a = Robolectric.buildActivity(SetLockPinActivity.class).setup().get();
        // Entering the same four digits a second time confirms them: the PIN is stored and the
        // question layout appears.
        type(a, "1234");
        type(a, "1234");
        assertEquals("1234", pref("pinLock"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomLayout).getVisibility());

        // Done with an empty answer is refused with a toast, and oneTime stays "0".
        a.findViewById(R.id.btnDone).performClick();
        assertEquals("Please write your answer", ShadowToast.getTextOfLatestToast());
        assertEquals("0", pref("oneTime"));

        // a tap on the answer's right-hand drawable shows the answer
        EditText answer = a.findViewById(R.id.editText);
        // Running the main looper lets layout finish, so getWidth is real; with a width of 0 the
        // touch would land at x = -2.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at x = width - 2, y = 2 falls inside the field's right edge, where the
        // drawable sits.
        answer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, answer.getWidth() - 2, 2, 0));
        assertEquals(144, answer.getInputType());

        ((MaterialSpinner) a.findViewById(R.id.spinner)).setSelectedIndex(2);
        answer.setText("Paris");
        a.findViewById(R.id.btnDone).performClick();
        assertEquals("1", pref("oneTime"));
        // The stored question is the text of entry 2 from DataBinder.fetchQue(), not the index.
        assertEquals(DataBinder.fetchQue().get(2), pref("securityQue"));
        assertEquals("Paris", pref("securityAns"));
        assertEquals(MainActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void setupMismatchStartsOver() {
        SetLockPinActivity a = Robolectric.buildActivity(SetLockPinActivity.class).setup().get();
        type(a, "1234");
        // The confirmation 4321 does not match 1234, so pinLock stays "0" and the question layout
        // stays hidden. The next two entries then count as a fresh first entry and confirmation.
        type(a, "4321");
        assertEquals("0", pref("pinLock"));
        assertEquals(View.GONE, a.findViewById(R.id.bottomLayout).getVisibility());
        type(a, "5678");
        type(a, "5678");
        assertEquals("5678", pref("pinLock"));
    }

    @Test
    public void unlockAndForgotPassword() {
        // Preferences are seeded before the lock screen is built so that it reads them during
        // setup.
        SharedPref.setSharedPrefData(app, "pinLock", "2580");
        SharedPref.setSharedPrefData(app, "securityQue", "Q?");
        SharedPref.setSharedPrefData(app, "securityAns", "blue");
        SharedPref.setSharedPrefData(app, "vibrate", "1");
        PinLockScreenActivity a = Robolectric.buildActivity(PinLockScreenActivity.class).setup().get();
        View forgot = a.findViewById(R.id.txtForgetPass);
        type(a, "1111");
        type(a, "2222");
        // After two wrong PINs the link stays hidden, and the vibrator has been run for 300 ms
        // because vibrate is "1".
        assertEquals(View.GONE, forgot.getVisibility());
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The third wrong PIN reveals the forgot-password link.
        type(a, "3333");
        assertEquals(View.VISIBLE, forgot.getVisibility());

        forgot.performClick();
        assertEquals("Q?", text(a, R.id.edtQue));
        EditText answer = a.findViewById(R.id.edtPass);
        answer.setText("red");
        a.findViewById(R.id.btnDone).performClick();
        // A wrong answer shows a message; the right answer shows the stored PIN in the same view.
        assertEquals("Wrong Answer", text(a, R.id.txtPass));
        answer.setText("blue");
        a.findViewById(R.id.btnDone).performClick();
        assertEquals("Your password is :- 2580", text(a, R.id.txtPass));

        // Back returns to the keypad, and the correct PIN then starts MainActivity and finishes
        // the lock screen.
        a.findViewById(R.id.btnBack).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutLock).getVisibility());
        type(a, "2580");
        assertEquals(MainActivity.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePinTellsSettings() {
        SharedPref.setSharedPrefData(app, "pinLock", "1234");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rowChangePin).performClick();
        // The change screen is built from the exact intent that settings started, so any extras it
        // carries reach the screen.
        ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.old_pin), text(a, R.id.txtPinMsg));
        // A wrong old PIN, then the right old PIN, then the new PIN twice. Only the end state is
        // checked: 4444 is stored, a success toast shows and the screen finishes.
        type(a, "9999");
        type(a, "1234");
        type(a, "4444");
        type(a, "4444");
        assertEquals("4444", pref("pinLock"));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeQuestion() {
        ChangeQuestionActivity a = Robolectric.buildActivity(ChangeQuestionActivity.class).setup().get();
        // An empty answer is refused with a toast and nothing is saved.
        a.findViewById(R.id.btnDone).performClick();
        assertEquals("Please write your answer", ShadowToast.getTextOfLatestToast());
        assertEquals("0", pref("securityAns"));
        ((MaterialSpinner) a.findViewById(R.id.spinner)).setSelectedIndex(1);
        ((EditText) a.findViewById(R.id.editText)).setText("Rex");
        a.findViewById(R.id.btnDone).performClick();
        // The text of question 1 is stored, together with the typed answer, and the screen
        // finishes.
        assertEquals(DataBinder.fetchQue().get(1), pref("securityQue"));
        assertEquals("Rex", pref("securityAns"));
        assertTrue(a.isFinishing());
    }
}
