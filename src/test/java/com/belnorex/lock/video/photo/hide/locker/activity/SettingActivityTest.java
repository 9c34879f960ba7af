/*
 * Robolectric tests for the settings screen. start seeds the vibrate and timeDelay preferences,
 * builds the activity and runs the main looper so that posted work is done before assertions. The
 * tests check that controls show the stored values, that the vibrate switch writes back, that each
 * row launches its screen, and that the slide-delay dialog accepts only whole seconds from 0 to
 * 60.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Preferences are written before the activity is built because it reads them during setup.
     */
    private SettingActivity start(String vibrate, String delay) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPref.setSharedPrefData(app, "vibrate", vibrate);
        SharedPref.setSharedPrefData(app, "timeDelay", delay);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsStoredSettingsAndRowsOpenTheirScreens() {
        SettingActivity activity = start("1", "3");
        assertEquals("Setting", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // A stored timeDelay of "3" shows as "3 seconds".
        assertEquals("3 seconds", ((TextView) activity.findViewById(R.id.txtintervaltime)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_placeholder).getVisibility());

        Switch vibrate = activity.findViewById(R.id.switchVibrate);
        assertTrue(vibrate.isChecked());
        // Each click flips the switch and writes "0" or "1" straight away, so two clicks restore
        // "1".
        vibrate.performClick();
        assertEquals("0", SharedPref.getSharedPrefData(activity, "vibrate"));
        vibrate.performClick();
        assertEquals("1", SharedPref.getSharedPrefData(activity, "vibrate"));

        activity.findViewById(R.id.rowChangePin).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so every row's click is
        // checked against the intent it started.
        assertEquals(ChangePassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rowChangeQuestion).performClick();
        assertEquals(ChangeQuestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rowUpdate).performClick();
        // The update row opens a store details URI built from the package name.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void slideDelayDialogAcceptsOnlyZeroToSixty() {
        SettingActivity activity = start("0", "3");
        assertFalse(((Switch) activity.findViewById(R.id.switchVibrate)).isChecked());
        activity.findViewById(R.id.rowSlideDelay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.txtDelaySecond);
        View set = dialog.findViewById(R.id.btnSet);
        // The dialog opens filled with the stored delay.
        assertEquals("3", input.getText().toString());

        // An empty field gives "Required". Both "61" (out of range) and "." (not a number) give
        // the range error, and the dialog stays open with the stored value unchanged.
        input.setText("");
        set.performClick();
        assertEquals("Required", input.getError().toString());
        for (String wrong : new String[]{"61", "."}) {
            input.setText(wrong);
            set.performClick();
            assertEquals("0 - 60 seconds", input.getError().toString());
        }
        assertTrue(dialog.isShowing());
        assertEquals("3", SharedPref.getSharedPrefData(activity, "timeDelay"));

        // A value of 5 is in range, so it is saved and the dialog closes.
        input.setText("5");
        set.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("5", SharedPref.getSharedPrefData(activity, "timeDelay"));
    }
}
