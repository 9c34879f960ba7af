/*
 * Exercises the photo vault on Robolectric, with VaultTestKit resetting state before each test and
 * supplying gallery photos: importing through ImagePickerActivity into the Documents album, and
 * HiddenImageActivity's grid actions, slideshow and pager. The picker records choices in the
 * static ImagePickerActivity.selectedPaths, which HiddenImageActivity imports when the pick result
 * arrives and clears afterwards. Hidden photos are DBHelper rows whose imgPath keeps the original
 * location and imgCurrentPath the vault copy, so tests check the files at both paths and the album
 * grid count after each action.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import static com.belnorex.lock.video.photo.hide.locker.activity.VaultTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.model.HidePhotoModel;
import com.belnorex.lock.video.photo.hide.locker.utils.AppUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.DBHelper;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {
    /**
     * Reads an album's hidden rows; it is opened in setUp after reset.
     */
    DBHelper db;

    @Before
    public void setUp() {
        reset();
        db = new DBHelper(app());
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void importHidesPickedGalleryPhotosIntoTheTappedAlbum() throws Exception {
        // Two Camera photos and one Screenshots photo make two buckets in the picker.
        File a = photo("Camera", "a.jpg", 1), b = photo("Camera", "b.png", 2), s = photo("Screenshots", "s.png", 3);
        byte[] original = Files.readAllBytes(a.toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        ((GridView) main.findViewById(R.id.gridFolderName)).performItemClick(null, 0, 0);
        // The folder grid's position 0 opened the Documents album, the one the import later lands
        // in.
        Intent open = shadowOf(main).getNextStartedActivity();
        HiddenImageActivity hidden = Robolectric.buildActivity(HiddenImageActivity.class, open).setup().get();
        hidden.findViewById(R.id.addbtn).performClick();
        // The add button starts the picker for a result; the same intent is replayed later as the
        // result's request.
        Intent pick = shadowOf(hidden).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();

        ListView buckets = picker.findViewById(R.id.list);
        assertEquals(2, buckets.getCount());
        assertEquals("Camera", ((TextView) buckets.getAdapter().getView(1, null, buckets).findViewById(R.id.txtTitle)).getText());
        buckets.performItemClick(null, 1, 1);
        GridView images = picker.findViewById(R.id.gallery_grid);
        // The Camera grid lists b.png ahead of a.jpg, so grid position 0 is b and position 1 is a.
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), Arrays.asList(images.getAdapter().getItem(0), images.getAdapter().getItem(1)));
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        assertEquals("2 Selected Images", text(picker, R.id.toolbar_title));
        RecyclerView strip = picker.findViewById(R.id.rc_selected_photos);
        // The selected strip is never laid out here, so its first holder is created and bound by
        // hand; cancelling it removes b, the first pick, leaving a.
        RecyclerView.ViewHolder first = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.selected_photo_cancel).performClick();
        assertEquals("1 Selected Images", text(picker, R.id.toolbar_title));
        assertEquals(1, strip.getAdapter().getItemCount());
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        assertTrue(picker.isFinishing());
        // Reopened with the selection kept, the count starts from it.
        ImagePickerActivity again = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        ((ListView) again.findViewById(R.id.list)).performItemClick(null, 1, 1);
        ((GridView) again.findViewById(R.id.gallery_grid)).performItemClick(null, 1, 1);
        // Tapping a, still selected from before, deselects it, and with nothing selected the title
        // falls back to Import Photos; the next tap selects it again.
        assertEquals("Import Photos", text(again, R.id.toolbar_title));
        ((GridView) again.findViewById(R.id.gallery_grid)).performItemClick(null, 1, 1);
        assertEquals("1 Selected Images", text(again, R.id.toolbar_title));

        // Delivering RESULT_OK makes the album import whatever selectedPaths holds, here only a.
        shadowOf(hidden).receiveResult(pick, Activity.RESULT_OK, null);
        drain();
        List<HidePhotoModel> rows = db.getHidePhotoDetail("Documents");
        assertEquals(1, rows.size());
        assertEquals(a.getPath(), rows.get(0).getImgPath());
        // The vault copy at imgCurrentPath must match the original bytes, while imgPath keeps
        // where it came from.
        assertArrayEquals(original, Files.readAllBytes(new File(rows.get(0).getImgCurrentPath()).toPath()));
        assertFalse(a.exists());
        assertEquals(0, galleryRows(a));
        assertEquals(1, ((GridView) hidden.findViewById(R.id.gridHideImage)).getCount());
        assertTrue(ImagePickerActivity.selectedPaths.isEmpty());

        File vault = new File(AppUtils.ImagePath); // a copy that fails keeps the picked photo
        VaultTestKit.delete(vault);
        // A plain file now sits at the vault path, so the copy cannot create its target there.
        assertTrue(vault.createNewFile());
        ImagePickerActivity.selectedPaths.add(b.getPath());
        shadowOf(hidden).receiveResult(pick, Activity.RESULT_OK, null);
        drain();
        assertTrue(b.exists());
        assertEquals(1, galleryRows(b));
        // The failed import adds no row, leaving the single row from a.
        assertEquals(1, db.getHidePhotoDetail("Documents").size());
    }

    @Test
    public void backFromTheBucketListDropsTheSelection() throws Exception {
        photo("Camera", "a.jpg", 1);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        ((ListView) picker.findViewById(R.id.list)).performItemClick(null, 0, 0);
        ((GridView) picker.findViewById(R.id.gallery_grid)).performItemClick(null, 0, 0);
        // The first back leaves the image grid for the bucket list and keeps the selection; the
        // second clears it and finishes.
        picker.onBackPressed();
        assertEquals(1, ImagePickerActivity.selectedPaths.size());
        picker.onBackPressed();
        assertTrue(ImagePickerActivity.selectedPaths.isEmpty() && picker.isFinishing());
    }

    /** Hides photos named 0.jpg.. into Documents and opens the album. */
    HiddenImageActivity album(int count, String... albums) throws Exception {
        SharedPref.saveAlbumImage(app(), Arrays.asList(albums));
        for (int i = 0; i < count; i++) {
            File f = photo("Camera", i + ".jpg", i);
            // Each photo is hidden under index i, then its source is deleted, as an import would
            // leave it.
            new AppUtils(app()).getImageLock(f.getPath(), "Documents", i);
            f.delete();
        }
        return Robolectric.buildActivity(HiddenImageActivity.class,
                new Intent(app(), HiddenImageActivity.class).putExtra(Constants.FOLDER_NAME, "Documents")).setup().get();
    }

    @Test
    public void selectedPhotosAreSharedUnlockedMovedAndDeleted() throws Exception {
        HiddenImageActivity act = album(4, "Documents");
        GridView grid = act.findViewById(R.id.gridHideImage);
        List<HidePhotoModel> rows = db.getHidePhotoDetail("Documents");

        grid.setItemChecked(0, true); // what a long press does in the modal multi-choice grid
        // Select All after the first checked item selects all four.
        act.findViewById(R.id.llSelectAll).performClick();
        act.findViewById(R.id.llShare).performClick();
        drain();
        Intent send = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Each shared photo is copied into sharePath and offered through the app's FileProvider in
        // grid order, so index 3 is 3.jpg.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(FileProvider.getUriForFile(app(), "com.belnorex.lock.video.photo.hide.locker.fileprovider",
                new File(AppUtils.sharePath, "3.jpg")), uris.get(3));
        assertTrue(new File(AppUtils.sharePath, "0.jpg").exists());
        grid.setItemChecked(0, true); // a new selection: Select All selects again
        act.findViewById(R.id.llSelectAll).performClick();
        grid.performItemClick(grid.getChildAt(0), 0, 0); // a tap after Select All drops that one
        // The action-mode title counts checked items: four from Select All less the tapped one.
        assertEquals("3 Selected", act.actionMode.getTitle());
        act.findViewById(R.id.llShare).performClick();
        drain();
        assertEquals(3, shadowOf(act).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        grid.setItemChecked(0, true);
        act.findViewById(R.id.llUnlock).performClick();
        drain();
        // Unlock restores the photo to imgPath and removes its vault copy and grid cell.
        assertTrue(new File(rows.get(0).getImgPath()).exists());
        assertFalse(new File(rows.get(0).getImgCurrentPath()).exists());
        assertEquals(3, grid.getCount());

        grid.setItemChecked(0, true);
        act.findViewById(R.id.llMove).performClick();
        // Move needs another album to move into; the toast appears while Documents is the only
        // one.
        assertEquals("You have only one folder", ShadowToast.getTextOfLatestToast());
        SharedPref.addAlbumImage(app(), "Private Photo");
        act.findViewById(R.id.llMove).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_folder)).performItemClick(null, 0, 0);
        // After the unlock, grid position 0 holds row 1, so that row's id is the one now in
        // Private Photo.
        assertEquals(rows.get(1).getId(), db.getHidePhotoDetail("Private Photo").get(0).getId());
        assertEquals(2, grid.getCount());

        // With rows 0 and 1 gone, grid positions 0 and 1 hold rows 2 and 3, so deleting position 1
        // removes row 3's vault file and leaves row 2.
        grid.setItemChecked(1, true);
        act.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirm).performClick();
        drain();
        assertFalse(new File(rows.get(3).getImgCurrentPath()).exists());
        assertEquals(1, db.getHidePhotoDetail("Documents").size());
        assertEquals(1, grid.getCount());
    }

    @Test
    public void slideshowShowsEachPhotoForTheDelayThenStops() throws Exception {
        // A delay of "1" makes the slideshow advance once a second.
        SharedPref.setSharedPrefData(app(), "timeDelay", "1");
        HiddenImageActivity act = album(3, "Documents");
        ((GridView) act.findViewById(R.id.gridHideImage)).performItemClick(null, 0, 0);
        act.findViewById(R.id.llPlay).performClick();
        StringBuilder shown = new StringBuilder();
        for (int second = 0; second < 4; second++) {
            // The first wait stops 100 ms short of a second so each reading falls between two
            // steps, e.g. the one at 1.9 s comes after the step at 1 s and before the one at 2 s.
            shadowOf(act.getMainLooper()).idleFor(Duration.ofMillis(second == 0 ? 900 : 1000));
            shown.append(text(act, R.id.txtCurrent));
        }
        assertEquals("1233", shown.toString()); // at 0.9 s, 1.9 s, 2.9 s, 3.9 s
        ImageView play = act.findViewById(R.id.imgPlayPause);
        // Reaching the last photo ends the slideshow, so 3 repeats and the button shows play
        // again.
        assertEquals(R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        act.findViewById(R.id.llLeft).performClick();
        shadowOf(act.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", text(act, R.id.txtCurrent));
        // Pause, then Back, before the first step: the pending step is removed with the slideshow.
        act.findViewById(R.id.llPlay).performClick();
        // The second click, at 300 ms, pauses before the first step at one second, and after
        // another 1.5 s the photo is still 2.
        shadowOf(act.getMainLooper()).idleFor(Duration.ofMillis(300));
        act.findViewById(R.id.llPlay).performClick();
        shadowOf(act.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2", text(act, R.id.txtCurrent));
        assertEquals(R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        act.findViewById(R.id.llPlay).performClick();
        // Back while playing ends the slideshow too, so no step lands afterwards.
        act.onBackPressed();
        shadowOf(act.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2", text(act, R.id.txtCurrent));
    }

    @Test
    public void pagerBrowsesInformsPlaysAndActsOnTheShownPhoto() throws Exception {
        HiddenImageActivity act = album(3, "Documents");
        List<HidePhotoModel> rows = db.getHidePhotoDetail("Documents");
        ((GridView) act.findViewById(R.id.gridHideImage)).performItemClick(null, 0, 0);
        shadowOf(act.getMainLooper()).idle();
        // A tap on grid position 0 opened the pager at the first of three photos.
        assertEquals("1 / 3", text(act, R.id.txtCurrent) + " / " + text(act, R.id.txtTotal));
        act.findViewById(R.id.llRight).performClick();
        shadowOf(act.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page scroll settles
        assertEquals("2", text(act, R.id.txtCurrent));

        // The info dialog describes the shown photo, row 1 (1.jpg), and gives its vault path, not
        // the original one.
        act.findViewById(R.id.llInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("1.jpg", ((TextView) info.findViewById(R.id.txtImgName)).getText().toString());
        assertEquals("4 x 3", ((TextView) info.findViewById(R.id.txtImgResolution)).getText().toString());
        assertEquals(rows.get(1).getImgCurrentPath(), ((TextView) info.findViewById(R.id.txtImgPath)).getText().toString());
        info.dismiss();
        shadowOf(act.getMainLooper()).idle();

        assertTrue(clickLabel(act.findViewById(R.id.layoutPager), "Unlock"));
        // Queues a countdown on AsyncTask's serial executor behind any work already there and
        // waits up to ten seconds for it to run.
        CountDownLatch unlocked = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(unlocked::countDown);
        unlocked.await(10, TimeUnit.SECONDS);
        ViewPager pager = act.findViewById(R.id.viewPager1); // laid out before the task's result
        // An exact 480 by 800 measure gives the pager a size before drain delivers the unlock's
        // result.
        pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        drain();
        assertTrue(new File(rows.get(1).getImgPath()).exists());
        // Unlocking the shown photo leaves two in the album and puts the original file back at
        // imgPath.
        assertEquals("2", text(act, R.id.txtTotal));

        act.findViewById(R.id.llPlay).performClick();
        ImageView play = act.findViewById(R.id.imgPlayPause);
        assertEquals(R.drawable.btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Each back press unwinds one level: stop playback, close the pager, then finish.
        act.onBackPressed();
        assertEquals(R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        act.onBackPressed();
        assertFalse(act.findViewById(R.id.layoutPager).isShown());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
