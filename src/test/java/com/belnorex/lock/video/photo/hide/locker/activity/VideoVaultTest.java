/*
 * Robolectric tests for the video vault: the album grid in MainActivity, importing through
 * VideoPickerActivity, the picker's empty-gallery and error dialogs, and actions on hidden videos
 * in HiddenVideoActivity. The Videos provider adds a video table to VaultTestKit's gallery and
 * picks the table by Uri. setUp installs Videos, runs AsyncTask subclasses inline, clears the
 * static selections and opens DBHelper so tests can check hidden records. Helpers create gallery
 * videos, hide them through AppVideoUtils.getVideoLock, and settle, which drains background work
 * and advances the main looper before each assertion.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.model.HideVideoModel;
import com.belnorex.lock.video.photo.hide.locker.model.VideoViewInfo;
import com.belnorex.lock.video.photo.hide.locker.utils.AppVideoUtils;
import com.belnorex.lock.video.photo.hide.locker.utils.DBHelper;
import com.belnorex.lock.video.photo.hide.locker.utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The qualifiers give a 400 by 1200 dp screen. The tests read grid rows through getChildAt, which
 * only returns rows that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class VideoVaultTest {
    final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Read directly to check which hidden video records each album holds.
     */
    DBHelper db;

    /** VaultTestKit's gallery with a video table too; fail makes query return null. */
    public static class Videos extends VaultTestKit.Gallery {
        /**
         * Static, so every provider instance sees it; setUp sets it back to false.
         */
        static boolean fail;
        public boolean onCreate() {
            super.onCreate();
            db.execSQL("create table video(bucket_id integer, bucket_display_name text, _data text, mime_type text, duration integer, _size integer, date_added integer)");
            return true;
        }
        /**
         * Uris with a "video" path segment use the video table; every other Uri uses images.
         */
        static String table(Uri u) { return u.getPathSegments().contains("video") ? "video" : "images"; }
        /**
         * When fail is set, query returns null, which drives the picker's sdcard-error path.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return fail ? null : db.query(table(u), p, s, a, null, null, o); }
        public Uri insert(Uri u, ContentValues v) { db.insert(table(u), null, v); return u; }
        public int delete(Uri u, String s, String[] a) { return db.delete(table(u), s, a); }
    }

    @Before
    public void setUp() {
        // reset installs the plain Gallery first; Videos then replaces it under the same authority
        // so that both tables exist.
        VaultTestKit.reset();
        VaultTestKit.allFilesAccess(true);
        Videos.fail = false;
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // AsyncTask subclasses run inline
        VideoPickerActivity.selectedPaths.clear();
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    int galleryRows() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(VIDEOS, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** A real file in the gallery plus its MediaStore row; exists=false leaves the file out. */
    String galleryVideo(String bucket, String name, boolean exists) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket + "/" + name);
        if (exists) {
            file.getParentFile().mkdirs();
            // The content is "<name> frames", so "one.mp4" gives 14 bytes, the size checked in the
            // info dialog.
            try (FileOutputStream out = new FileOutputStream(file)) { out.write((name + " frames").getBytes()); }
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.BUCKET_ID, (long) bucket.hashCode());
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        // Every row claims 2 MiB whatever the real content.
        row.put(MediaStore.Video.Media.SIZE, 2L * 1024 * 1024);
        // nanoTime increases from call to call, so a row created later has a larger date_added and
        // sorts as newer.
        row.put(MediaStore.Video.Media.DATE_ADDED, System.nanoTime());
        RuntimeEnvironment.getApplication().getContentResolver().insert(VIDEOS, row);
        return file.getAbsolutePath();
    }

    String hide(String bucket, String name, String album) throws Exception {
        String path = galleryVideo(bucket, name, true);
        // Hides the file into album with 0 as the last argument, then deletes the gallery file so
        // only the hidden copy is left on disk. The gallery path is returned.
        new AppVideoUtils(RuntimeEnvironment.getApplication()).getVideoLock(path, album, 0);
        new File(path).delete();
        return path;
    }

    /** Lets background runs (AsyncTask.execute) finish, then the main looper draw what they posted. */
    static void settle() throws Exception {
        VaultTestKit.drain();
        // Advancing the clock by 100 ms also runs messages that were posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    MainActivity openVideoHide() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The drawer item at adapter position 2 opens the video hide screen; the tests check the
        // title "Video Hide".
        main.drawer.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        return main;
    }

    GridView albumGrid(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.gridFolderName);
    }

    void quickAction(GridView grid, int row, int item) throws Exception {
        // The dots on a row open a popup, and item picks the action by position: 0 Rename, 1
        // Delete, 2 Unlock all.
        grid.getChildAt(row).findViewById(R.id.dots).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(item);
        settle();
    }

    static Dialog confirm(String text) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // null leaves the name field alone, for sheets that only ask for confirmation.
        if (text != null) ((EditText) sheet.findViewById(R.id.editAlbumName)).setText(text);
        sheet.findViewById(R.id.btnDialogConfirm).performClick();
        settle();
        return sheet;
    }

    static String label(GridView grid, int row) {
        // A label holds the album name and its count of hidden videos, such as "Trips (1)".
        return ((TextView) grid.getChildAt(row).findViewById(R.id.txtFolderName)).getText().toString();
    }

    @Test
    public void videoAlbumsShowDefaultCreateOpenRenameUnlockDelete() throws Exception {
        MainActivity main = openVideoHide();
        assertEquals("Video Hide", ((TextView) main.findViewById(R.id.txtToolbarTitle)).getText().toString());
        GridView grid = albumGrid(main);
        assertEquals("Default (0)", label(grid, 0));

        // A video is hidden into "Trips" before the album exists, so the new album shows a count
        // of 1 as soon as it is created.
        String original = hide("Camera", "a.mp4", "Trips");
        main.findViewById(R.id.fabAddFolder).performClick();
        settle();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.editAlbumName);
        // An empty name keeps the sheet open with a field error. "Trip 2" is refused by a toast
        // because it contains a digit and a space. "Trips" is accepted: it closes the sheet and is
        // stored after Default.
        assertTrue(confirm("").isShowing());
        assertEquals("Required Field", name.getError().toString());
        assertTrue(confirm("Trip 2").isShowing());
        assertEquals("Folder Name Must be Only Characters", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm("Trips").isShowing());
        assertEquals(Arrays.asList("Default", "Trips"), SharedPref.getAlbumVideo(main));

        // Opening an album starts HiddenVideoActivity with the name in folderName and also sets
        // the static AppVideoUtils.FolderName.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HiddenVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Trips", open.getStringExtra("folderName"));
        assertEquals("Trips", AppVideoUtils.FolderName);

        assertEquals("Trips (1)", label(grid, 1));
        quickAction(grid, 1, 0); // Rename
        // After the rename the label still counts 1, so the hidden record follows the album's new
        // name.
        confirm("Clips");
        assertEquals(Arrays.asList("Default", "Clips"), SharedPref.getAlbumVideo(main));
        assertEquals("Clips (1)", label(grid, 1));

        quickAction(grid, 1, 2); // Unlock all: back in the gallery, row gone
        // Unlock all restores the gallery file, removes the album's records and drops the label's
        // count to 0.
        assertTrue(new File(original).exists());
        assertEquals(0, db.getHideVideoDetail("Clips").size());
        assertEquals("Clips (0)", label(grid, 1));

        hide("Camera", "b.mp4", "Clips");
        String hidden = db.getHideVideoDetail("Clips").get(0).getVideoCurrentPath();
        quickAction(grid, 1, 1); // Delete
        // Delete with confirmation removes the hidden file, its records and the album itself,
        // leaving only Default in the grid.
        confirm(null);
        assertFalse(new File(hidden).exists());
        assertEquals(0, db.getHideVideoDetail("Clips").size());
        assertEquals(Arrays.asList("Default"), SharedPref.getAlbumVideo(main));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void importHidesPickedGalleryVideo() throws Exception {
        String picked = galleryVideo("Camera", "trip.mp4", true);
        String beach = galleryVideo("Camera", "beach.mp4", true);
        // This row has no file behind it; the picker lists 2 buckets, not 3, so it makes no
        // bucket.
        galleryVideo("Gone", "lost.mp4", false); // row without a file: no bucket
        galleryVideo("WhatsApp", "chat.mp4", true);
        // The bytes are read before the import, because the import removes this file.
        byte[] bytes = Files.readAllBytes(new File(picked).toPath());

        MainActivity main = openVideoHide();
        // Taps Default at position 0; no view is needed to start the album screen.
        albumGrid(main).performItemClick(null, 0, 0);
        HiddenVideoActivity hidden = Robolectric.buildActivity(HiddenVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.llNoVideo).getVisibility());
        hidden.findViewById(R.id.addbtn).performClick();
        Intent pick = shadowOf(hidden).getNextStartedActivity();

        VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class, pick).setup().get();
        ListView folders = picker.findViewById(R.id.gridFolderName);
        // WhatsApp holds the newest row and comes first with 1 video; Camera has 2.
        assertEquals(2, folders.getAdapter().getCount());
        VideoViewInfo newest = (VideoViewInfo) picker.folders.get(0), camera = (VideoViewInfo) picker.folders.get(1);
        assertEquals("WhatsApp 1 Camera 2", newest.getName() + " " + newest.getCount() + " " + camera.getName() + " " + camera.getCount());
        folders.performItemClick(null, 1, 1);
        settle();
        GridView videos = picker.findViewById(R.id.gridFolderVideo);
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(2, videos.getAdapter().getCount());
        // Within a bucket, videos sort newest first, so trip.mp4, added before beach.mp4, is child
        // 1.
        videos.getChildAt(1).findViewById(R.id.thumbnail_image).performClick(); // oldest last
        assertEquals(Arrays.asList(picked), VideoPickerActivity.selectedPaths);
        picker.onBackPressed(); // to the folder list and into the folder again: the mark stays
        folders.performItemClick(null, 1, 1);
        settle();
        // Because the mark survived leaving and reopening the folder, this tap unselects the
        // video. The next tap selects it again before Done.
        videos.getChildAt(1).findViewById(R.id.thumbnail_image).performClick();
        settle();
        assertEquals(View.GONE, videos.getChildAt(1).findViewById(R.id.selectedLayout).getVisibility());
        assertTrue(VideoPickerActivity.selectedPaths.isEmpty());
        videos.getChildAt(1).findViewById(R.id.thumbnail_image).performClick();
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        assertTrue(picker.isFinishing());

        // The import happens here even though RESULT_CANCELED is delivered. Afterwards Default
        // holds one record for the picked path with identical bytes, the original file is gone,
        // and the gallery has 3 rows: 4 were inserted and the picked one was removed.
        shadowOf(hidden).receiveResult(pick, Activity.RESULT_CANCELED, null);
        settle();
        List<HideVideoModel> rows = db.getHideVideoDetail("Default");
        assertEquals(1, rows.size());
        assertEquals(picked, rows.get(0).getVideoPath());
        assertArrayEquals(bytes, Files.readAllBytes(new File(rows.get(0).getVideoCurrentPath()).toPath()));
        assertFalse(new File(picked).exists());
        assertEquals(3, galleryRows());
        assertTrue(VideoPickerActivity.selectedPaths.isEmpty());
        assertEquals(1, ((GridView) hidden.findViewById(R.id.gridHideVideo)).getAdapter().getCount());

        // A plain file now sits where the vault directory was, so copying fails. beach.mp4 stays
        // in place, and the gallery and Default counts do not change.
        File vault = new File(AppVideoUtils.VideoPath); // a copy that fails keeps the picked video
        VaultTestKit.delete(vault);
        assertTrue(vault.createNewFile());
        VideoPickerActivity.selectedPaths.add(beach);
        shadowOf(hidden).receiveResult(pick, Activity.RESULT_OK, null);
        settle();
        assertTrue(new File(beach).exists());
        assertEquals(3, galleryRows());
        assertEquals(1, db.getHideVideoDetail("Default").size());
    }

    @Test
    public void pickerSaysNoVideoOrSdcardError() {
        // With fail false the empty video table gives the no_video message; with fail true the
        // null cursor gives sdcard_error. In both cases the positive button finishes the picker.
        for (boolean fail : new boolean[]{false, true}) {
            Videos.fail = fail;
            VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(picker.getString(fail ? R.string.sdcard_error : R.string.no_video),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.findViewById(android.R.id.button1).performClick();
            // Runs the posted dismissal work before the check that the picker is finishing.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(picker.isFinishing());
        }
    }

    /**
     * Builds the album screen directly, with the same folderName extra the album grid sends.
     */
    HiddenVideoActivity album(String name) {
        return Robolectric.buildActivity(HiddenVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HiddenVideoActivity.class).putExtra("folderName", name)).setup().get();
    }

    @Test
    public void hiddenVideosInfoPlayShareMoveUnlockDelete() throws Exception {
        SharedPref.addAlbumVideo(RuntimeEnvironment.getApplication(), "Default");
        // "Other" exists so that there is an album to move a video into.
        SharedPref.addAlbumVideo(RuntimeEnvironment.getApplication(), "Other");
        hide("Camera", "one.mp4", "Default"); // 14 bytes
        hide("Camera", "two.mp4", "Default");
        hide("Camera", "three.mp4", "Default");
        HiddenVideoActivity activity = album("Default");
        GridView grid = activity.findViewById(R.id.gridHideVideo);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("one.mp4", ((TextView) info.findViewById(R.id.txtVideoName)).getText().toString());
        HideVideoModel video = activity.hiddenVideos.get(0);
        assertEquals(video.getVideoCurrentPath(), ((TextView) info.findViewById(R.id.txtVideoPath)).getText().toString());
        // 14 / 1024 is about 0.0137, which formats as "0.01  KB" (two spaces) under the same
        // default locale.
        assertEquals(String.format("%.02f  KB", 14 / 1024f),
                ((TextView) info.findViewById(R.id.txtVideoSize)).getText().toString());
        // Play copies the hidden file into sharePath under a "LockIt_" name and starts ACTION_VIEW
        // on a content Uri from the app's file provider. The copy's bytes match the hidden file.
        info.findViewById(R.id.llPlay).performClick();
        settle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.belnorex.lock.video.photo.hide.locker.fileprovider", view.getData().getAuthority());
        File copy = new File(AppVideoUtils.sharePath).listFiles()[0];
        assertTrue(copy.getName().startsWith("LockIt_"));
        assertArrayEquals(Files.readAllBytes(new File(video.getVideoCurrentPath()).toPath()), Files.readAllBytes(copy.toPath()));

        // Checking an item here does the job of a long press.
        grid.setItemChecked(0, true); // long press starts the action mode
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOperation).getVisibility());
        // Select All followed by Share sends ACTION_SEND_MULTIPLE with all three content Uris.
        activity.findViewById(R.id.llSelectAll).performClick();
        activity.findViewById(R.id.llShare).performClick();
        settle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        grid.setItemChecked(0, true); // a new selection: Select All selects again
        activity.findViewById(R.id.llSelectAll).performClick();
        // Select All, then a tap on one item, leaves two selected, so the title reads "2 Selected"
        // and Share sends 2 Uris.
        grid.performItemClick(grid.getChildAt(0), 0, 0); // a tap after Select All drops that one
        assertEquals("2 Selected", activity.actionMode.getTitle());
        activity.findViewById(R.id.llShare).performClick();
        settle();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        grid.setItemChecked(0, true);
        activity.findViewById(R.id.llMove).performClick();
        ListView targets = ShadowDialog.getLatestDialog().findViewById(R.id.list_folder);
        // Picks the first entry in the target list; the assertions show the video moving into
        // Other, with 2 left in Default.
        targets.performItemClick(null, 0, 0);
        settle();
        assertEquals(1, db.getHideVideoDetail("Other").size());
        assertEquals(2, grid.getAdapter().getCount());

        // Captured before the unlock, because unlocking changes the list.
        HideVideoModel unlock = activity.hiddenVideos.get(0);
        grid.setItemChecked(0, true);
        activity.findViewById(R.id.llUnlock).performClick();
        settle();
        // Unlocking writes the video back to its original path, removes the hidden copy and leaves
        // 1 item in the grid.
        assertTrue(new File(unlock.getVideoPath()).exists());
        assertFalse(new File(unlock.getVideoCurrentPath()).exists());
        assertEquals(1, grid.getAdapter().getCount());

        String last = activity.hiddenVideos.get(0).getVideoCurrentPath();
        grid.setItemChecked(0, true);
        activity.findViewById(R.id.llDelete).performClick();
        // Deleting the last video with confirmation removes its file and record, empties Default
        // and shows the no-video layout.
        confirm(null);
        assertFalse(new File(last).exists());
        assertEquals(0, db.getHideVideoDetail("Default").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoVideo).getVisibility());
    }
}
