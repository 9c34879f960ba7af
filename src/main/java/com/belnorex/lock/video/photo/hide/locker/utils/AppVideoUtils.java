package com.belnorex.lock.video.photo.hide.locker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.belnorex.lock.video.photo.hide.locker.model.HideVideoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The video side of AppUtils: hidden videos and their thumbnails live in folders of their own in
 * the vault, and share/play copies go to AppUtils.sharePath, inherited here.
 */
public class AppVideoUtils extends AppUtils {
    public static String VideoPath = RootPath + ".videos/";
    /** A thumbnail is stored here under the hidden video's file name. */
    public static String thumbPath = RootPath + ".thumbs/";
    /** Video album the picked videos are hidden into; set when an album is opened. */
    public static String FolderName = "";

    public AppVideoUtils(Context context) {
        super(context);
    }

    /**
     * Copies one video into the vault, records it with its original path under the album, and
     * writes a thumbnail when the platform gives a frame. The caller removes the original and its
     * gallery entry.
     */
    public void getVideoLock(String path, String folderName, int index) throws IOException {
        createDirectory(VideoPath);
        File hidden = new File(VideoPath, System.currentTimeMillis() + "_" + index);
        copyFile(new File(path), hidden);
        dbHelper.addHideVideoInfo(new HideVideoModel(hidden.getAbsolutePath(), path, folderName));
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null) {
            createDirectory(thumbPath);
            FileOutputStream out = new FileOutputStream(thumbPath + hidden.getName());
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
    }

    /** Moves a hidden video back to its original path and deletes its row. */
    @Override
    public void getUnlock(String currentPath, String originalPath, String id) {
        try {
            moveFile(new File(currentPath), new File(originalPath));
            dbHelper.deleteExportVideo(id);
            scanFile(context, originalPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
