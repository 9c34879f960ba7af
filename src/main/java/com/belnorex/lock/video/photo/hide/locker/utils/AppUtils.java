package com.belnorex.lock.video.photo.hide.locker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belnorex.lock.video.photo.hide.locker.model.HidePhotoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Paths of the vault on external storage and the file work behind hiding and unlocking photos.
 * The vault folder starts with a dot, so the gallery does not scan it. The database lives directly
 * in it, because the framework creates only the last folder of an absolute database path.
 */
public class AppUtils {
    public static String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.LockItVault/";
    public static String DatabasePath = RootPath;
    public static String ImagePath = RootPath + ".photos/";
    public static String sharePath = RootPath + "share/";
    /** Album the picked photos are hidden into; set when an album is opened. */
    public static String FolderName = "";

    Context context;
    DBHelper dbHelper;

    public AppUtils(Context context) {
        this.context = context;
        this.dbHelper = new DBHelper(context);
    }

    /** Creates the folder and its parents; returns the path as given. */
    public static String createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }

    /** Renames when both paths share a file system, else copies and deletes the source. */
    public static void moveFile(File source, File target) throws IOException {
        createDirectory(target.getParent());
        if (!source.renameTo(target)) {
            copyFile(source, target);
            source.delete();
        }
    }

    /** Removes the gallery rows of one file from a MediaStore collection. */
    public static void deleteFromMediaStore(Context context, Uri collection, File file) {
        context.getContentResolver().delete(collection, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    /** Lets the gallery index a file that came back out of the vault. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Copies one photo into the vault and records it with its original path under the album.
     * The caller removes the original and its gallery entry.
     */
    public void getImageLock(String path, String folderName, int index) throws IOException {
        createDirectory(ImagePath);
        File hidden = new File(ImagePath, System.currentTimeMillis() + "_" + index);
        copyFile(new File(path), hidden);
        dbHelper.addHidePicInfo(new HidePhotoModel(hidden.getAbsolutePath(), path, folderName));
    }

    /** Moves a hidden photo back to its original path and deletes its row. */
    public void getUnlock(String currentPath, String originalPath, String id) {
        try {
            moveFile(new File(currentPath), new File(originalPath));
            dbHelper.deleteExportImage(id);
            scanFile(context, originalPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deletePhotoFromGallery(File file, Context context) {
        deleteFromMediaStore(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }
}
