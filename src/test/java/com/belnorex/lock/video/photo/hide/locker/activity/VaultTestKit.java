/*
 * Shared helpers for the vault tests. An in-memory SQLite ContentProvider registered under the
 * MediaStore authority plays the gallery. Helpers write real image files with their gallery rows,
 * set the all-files-access app op, and wait for AsyncTask work and what it posts. reset belongs
 * before each test: it wipes the vault root, clears the picker's static selection, installs a
 * fresh Gallery and registers the external directory. photo and galleryRows then write and count
 * rows through that provider.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnorex.lock.video.photo.hide.locker.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Test side of the photo vault: a gallery (MediaStore) over real image files, and waiting for tasks. */
public class VaultTestKit {
    /** Stands in for the system media provider: one SQLite table of image rows. */
    public static class Gallery extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so each provider setup starts
         * with an empty gallery.
         */
        SQLiteDatabase db;
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match the MediaStore ones the app queries.
            db.execSQL("create table images(bucket_id integer, bucket_display_name text, _data text, date_added integer)");
            return true;
        }
        /**
         * The Uri is ignored and every call goes to the images table, with no grouping.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("images", p, s, a, null, null, o); }
        /**
         * Returns the table Uri it was given rather than a per-row Uri.
         */
        public Uri insert(Uri u, ContentValues v) { db.insert("images", null, v); return u; }
        public int delete(Uri u, String s, String[] a) { return db.delete("images", s, a); }
        /**
         * Updates are not stored; the provider reports 0 rows changed.
         */
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        public String getType(Uri u) { return null; }
    }

    public static Application app() { return RuntimeEnvironment.getApplication(); }

    public static void reset() {
        delete(new File(AppUtils.RootPath));
        // selectedPaths is static, so a selection would otherwise carry over between tests.
        ImagePickerActivity.selectedPaths.clear();
        // Installing the provider again replaces the gallery with an empty one.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir("sdcard"); // the volume all-files access is checked on
    }

    static void delete(File f) {
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // is null for a plain file or a missing path, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    public static void allFilesAccess(boolean granted) {
        // The mode is set for this process's uid and package: MODE_ALLOWED when granted,
        // MODE_ERRORED otherwise.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app().getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Writes a real 4x3 image into DCIM/bucket and adds its gallery row. */
    public static File photo(String bucket, String name, long dateAdded) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket + "/" + name);
        f.getParentFile().mkdirs();
        // Writes a blank 4x3 RGB image, as PNG for a .png name and as JPEG otherwise, so the file
        // really decodes.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), name.endsWith(".png") ? "png" : "jpg", f);
        ContentValues v = new ContentValues();
        // The bucket id is bucket.hashCode(), so photos in the same bucket share one id.
        v.put("bucket_id", bucket.hashCode());
        v.put("bucket_display_name", bucket);
        v.put("_data", f.getAbsolutePath());
        v.put("date_added", dateAdded);
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    public static int galleryRows(File f) {
        // Counts rows whose _data equals the file's absolute path. The result is 0 once the app
        // has removed that row.
        Cursor c = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{f.getAbsolutePath()}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Lets the AsyncTasks (serial executor) finish and runs what they posted, a few rounds deep. */
    public static void drain() throws Exception {
        // Each round queues a countdown behind whatever is already on the serial executor; when it
        // runs, all earlier tasks have finished. Idling the main looper then runs their posted
        // results, which may queue more tasks, hence four rounds.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // Fails the test if the executor has not reached the countdown within 10 seconds.
            assertTrue("a task did not finish", done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the row whose label reads text (rows bound through android:onClick have no id). */
    public static boolean clickLabel(View v, String text) {
        // On a matching label, the click goes to its parent, which is the row.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return ((View) v.getParent()).performClick();
        // Searches depth-first and stops at the first row clicked; returns false if no label
        // matches.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickLabel(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
