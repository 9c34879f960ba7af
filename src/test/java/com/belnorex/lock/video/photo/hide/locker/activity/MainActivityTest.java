/*
 * Drives MainActivity on a tall screen with external storage present and all-files access granted,
 * checking its start state, each navigation drawer row and the back button. Drawer rows are
 * clicked through the RecyclerView at adapter positions one to nine, position zero being the
 * header, and each click's effect is read either as a fragment swap in content_frame or as the
 * next started intent. Back first closes an open drawer, then shows the rate-us dialog, whose
 * three buttons close it, open the store, or finish the screen.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.gartavo.lib.ui.AppAdsActivity;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import app.elviza.AlbumFragment;
import app.elviza.VideoHideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp") // tall enough for the header and all nine rows to be laid out
public class MainActivityTest {

    private MainActivity start() { // with all-files access, so the album screen asks for nothing
        ShadowEnvironment.addExternalDir("sdcard");
        // Access is granted through the app-ops shadow for this uid and package, before the
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets posted work finish before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void startsOnPhotoHideHidesBannerPlaceholderAndMenuOpensMoreApps() {
        MainActivity activity = start();
        assertEquals("Photo Hide", ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertTrue(content(activity) instanceof AlbumFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_placeholder).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The share menu item leads to AppAdsActivity rather than a share sheet.
        assertEquals(AppAdsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDrawerRowReachesItsCase() {
        MainActivity activity = start();
        List<IDrawerItem> items = activity.drawer.getDrawerItems();
        // A null name marks the divider at index 3; every other item is Nameable and compared by
        // its text.
        String[] names = {"Photo Hide", "Video Hide", "Setting", null, "Like", "About Us", "Share", "Help", "Privacy"};
        assertEquals(names.length, items.size());
        for (int k = 0; k < names.length; k++) {
            if (names[k] == null) assertTrue(items.get(k) instanceof DividerDrawerItem);
            else assertEquals(names[k], ((Nameable) items.get(k)).getName().getText());
        }

        RecyclerView list = activity.drawer.getRecyclerView();
        // Indexed by adapter position minus one: a Class means a fragment or an activity, a String
        // a market URI, the chooser action or an About_Us id, and null no visible effect.
        Object[] expected = {null, VideoHideFragment.class, SettingActivity.class, null,
                "market://details?id=" + activity.getPackageName(), "1", Intent.ACTION_CHOOSER, "2", "3"};
        for (int position = 9; position >= 1; position--) { // back to front, so Photo Hide replaces Video Hide last
            Fragment before = content(activity);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            // Position 4 is the divider row, which has no name view or centred layout.
            if (position != 4) {
                TextView name = row.findViewById(R.id.material_drawer_name);
                assertEquals(names[position - 1], name.getText().toString());
                assertEquals(R.id.material_drawer_item_centered_primary, list.getAdapter().getItemViewType(position));
                assertTrue(row instanceof LinearLayout); // the centred layout, not the library's own
            }
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Position 1 always expects AlbumFragment, since by then position 2 has put
            // VideoHideFragment in the frame.
            Object want = position == 1 ? AlbumFragment.class : expected[position - 1];
            // Branches run in order: null means nothing changes, a Fragment class means no
            // activity and a new instance in the frame, any other class an activity, then strings
            // by value: the chooser action, a market: URI, and otherwise the id passed to
            // About_Us, e.g. position 8 expects id "2".
            if (want == null) {
                assertNull(started);
                assertSame(before, content(activity));
            } else if (want instanceof Class && Fragment.class.isAssignableFrom((Class<?>) want)) {
                assertNull(started);
                assertNotSame(before, content(activity));
                assertEquals(want, content(activity).getClass());
            } else if (want instanceof Class) {
                assertEquals(((Class<?>) want).getName(), started.getComponent().getClassName());
            } else if (want.equals(Intent.ACTION_CHOOSER)) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            } else if (((String) want).startsWith("market:")) {
                assertEquals(want, started.getDataString());
            } else {
                assertEquals(About_Us.class.getName(), started.getComponent().getClassName());
                assertEquals(want, started.getStringExtra("id"));
            }
        }
    }

    @Test
    public void backClosesOpenDrawerOtherwiseAsksForRating() {
        MainActivity activity = start();
        // The drawer opens without animation, so it is fully open at once.
        activity.drawer.getDrawerLayout().openDrawer(GravityCompat.START, false);
        assertTrue(activity.drawer.isDrawerOpen());
        activity.onBackPressed();
        // Sixty 16 ms steps cover about 960 ms, each followed by computeScroll so the drawer's
        // drag helper moves the panel.
        for (int frame = 0; frame < 60; frame++) { // Robolectric draws no frames: step the slide by hand
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawer.getDrawerLayout().computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.drawer.isDrawerOpen());
        // Closing the drawer took the back press, so no rate-us dialog has been made yet.
        assertNull(activity.rateUsDialog);

        activity.onBackPressed(); // closed drawer: rate-us dialog; its cross only closes it
        assertTrue(activity.rateUsDialog.isShowing());
        activity.rateUsDialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(activity.rateUsDialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed(); // rate us: store page, screen stays
        activity.rateUsDialog.findViewById(R.id.btnrateus).performClick();
        assertFalse(activity.rateUsDialog.isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed(); // later: leaves the app
        activity.rateUsDialog.findViewById(R.id.btnlater).performClick();
        assertFalse(activity.rateUsDialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
