/*
 * Keeps a record of each hidden photo and video in an SQLite database with two matching tables,
 * one row per item holding an auto-assigned id, a current path, a folder name and a second path.
 * Rows are added through the add methods, listed per folder or all at once newest first, moved to
 * another folder by id, and deleted by id. Every method opens the database itself through
 * getWritableDatabase or getReadableDatabase and none closes it, so all calls on one helper share
 * the connection that SQLiteOpenHelper keeps open. Both tables are created together in onCreate
 * the first time the file is opened.
 */
package com.belnorex.lock.video.photo.hide.locker.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnorex.lock.video.photo.hide.locker.model.HidePhotoModel;
import com.belnorex.lock.video.photo.hide.locker.model.HideVideoModel;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * onCreate runs only for a file that has no tables yet, so changing the schema in the CREATE
     * strings does not reach a database already on the device.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * The file opened is AppUtils.DatabasePath followed by this name, so changing either part
     * opens a different, empty database. The folder is created first, as opening needs it.
     */
    private static final String DATABASE_NAME = "Lock It Photo Video Hide Locker";
    private static final String TABLE_HIDE_PHOTO = "hidePhoto";

    /**
     * The raw SQL in UpdateFolderImage, deleteExportImage and gethidepicData spells these column
     * names out literally, so renaming a constant here does not rename them there.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_IMAGE_CURRENT_PATH = "imgCurrentPath";
    private static final String KEY_FOLDER_NAME = "folderName";
    private static final String KEY_IMAGE_PATH = "imgPath";


    private static final String TABLE_HIDE_VIDEO = "hideVideo";

    /**
     * Same column names as the photo table; UpdateFolderVideo, deleteExportVideo and
     * gethideVideoData also write these names literally.
     */
    private static final String KEY_VIDEO_ID = "id";
    private static final String KEY_VIDEO_CURRENT_PATH = "videoCurrentPath";
    private static final String KEY_VIDEO_FOLDER_NAME = "folderName";
    private static final String KEY_VIDEO_PATH = "videoPath";


    /**
     * Column order here fixes the positions 0 to 3 that getHidePhotoDetail reads. AUTOINCREMENT
     * makes every new id larger than any id used before, which is what gives gethidepicData its
     * newest-first order.
     */
    String CREATE_TABLE_IMAGE = "CREATE TABLE " + TABLE_HIDE_PHOTO + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_IMAGE_CURRENT_PATH + " TEXT," +
            KEY_FOLDER_NAME + " TEXT," +
            KEY_IMAGE_PATH + " TEXT" + ")";


    /**
     * Same layout as the photo table, and getHideVideoDetail depends on this column order in the
     * same way.
     */
    String CREATE_TABLE_VIDEO = "CREATE TABLE " + TABLE_HIDE_VIDEO + "("
            + KEY_VIDEO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_VIDEO_CURRENT_PATH + " TEXT," +
            KEY_VIDEO_FOLDER_NAME + " TEXT," +
            KEY_VIDEO_PATH + " TEXT" + ")";


    public DBHelper(Context context) {

        super(context, AppUtils.createDirectory(AppUtils.DatabasePath) + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables must exist, because every other method addresses them by name.
        db.execSQL(CREATE_TABLE_IMAGE);
        db.execSQL(CREATE_TABLE_VIDEO);

    }


    /**
     * Moves one photo row to another folder by rewriting its folderName. The id arrives as text
     * and is compared with the INTEGER column, and SQLite converts numeric text for that
     * comparison, so "5" matches row 5. Returns true whether or not any row matched.
     */
    public boolean UpdateFolderImage(String name, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update hidePhoto SET folderName=? where id=?", new Object[]{name, id});
        return true;
    }

    /**
     * Video counterpart of UpdateFolderImage, with the same always-true result.
     */
    public boolean UpdateFolderVideo(String name, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update hideVideo SET folderName=? where id=?", new Object[]{name, id});
        return true;
    }


    /**
     * Empty, so raising DATABASE_VERSION would run this and leave existing tables and rows exactly
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * The id is left out, so SQLite assigns the next one. insert signals failure by returning -1,
     * and that value is dropped here, so callers see no error.
     */
    public void addHidePicInfo(HidePhotoModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues dataToSend = new ContentValues();
        dataToSend.put(KEY_IMAGE_CURRENT_PATH, model.getImgCurrentPath());
        dataToSend.put(KEY_IMAGE_PATH, model.getImgPath());
        dataToSend.put(KEY_FOLDER_NAME, model.getFolderName());
        db.insert(TABLE_HIDE_PHOTO, null, dataToSend);

    }

    /**
     * Video counterpart of addHidePicInfo; the id is assigned by SQLite in the same way.
     */
    public void addHideVideoInfo(HideVideoModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues dataToSend = new ContentValues();
        dataToSend.put(KEY_VIDEO_CURRENT_PATH, model.getVideoCurrentPath());
        dataToSend.put(KEY_VIDEO_PATH, model.getVideoPath());
        dataToSend.put(KEY_VIDEO_FOLDER_NAME, model.getFolderName());
        db.insert(TABLE_HIDE_VIDEO, null, dataToSend);

    }

    /**
     * Removes the row with this id. An id with no row changes nothing.
     */
    public void deleteExportImage(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from hidePhoto where id=?", new Object[]{id});
    }

    public void deleteExportVideo(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from hideVideo where id=?", new Object[]{id});
    }

    /**
     * Gives every photo row whose folderName equals the argument, in whatever order SQLite returns
     * them because no ORDER BY is given. The list is empty, not null, when nothing matches.
     */
    public List<HidePhotoModel> getHidePhotoDetail(String folderName) {

        List<HidePhotoModel> hidePhotoModelList = new ArrayList<>();

        // Select the rows of one folder
        String selectQuery = "SELECT * FROM " + TABLE_HIDE_PHOTO + " where folderName=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{folderName});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HidePhotoModel hidePhotoModel = new HidePhotoModel();


                // Reads by column position, so this relies on the CREATE_TABLE_IMAGE order: id,
                // imgCurrentPath, folderName, imgPath.
                hidePhotoModel.setId(cursor.getString(0));
                hidePhotoModel.setImgCurrentPath(cursor.getString(1));
                hidePhotoModel.setFolderName(cursor.getString(2));
                hidePhotoModel.setImgPath(cursor.getString(3));

                hidePhotoModelList.add(hidePhotoModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return hidePhotoModelList;

    }

    public List<HideVideoModel> getHideVideoDetail(String folderName) {

        List<HideVideoModel> hideVideoModelList = new ArrayList<>();

        // Select the rows of one folder
        String selectQuery = "SELECT * FROM " + TABLE_HIDE_VIDEO + " where folderName=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{folderName});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HideVideoModel hideVideoModel = new HideVideoModel();

                // Reads by position in the CREATE_TABLE_VIDEO order: id, videoCurrentPath,
                // folderName, videoPath.
                hideVideoModel.setId(cursor.getString(0));
                hideVideoModel.setVideoCurrentPath(cursor.getString(1));
                hideVideoModel.setFolderName(cursor.getString(2));
                hideVideoModel.setVideoPath(cursor.getString(3));

                hideVideoModelList.add(hideVideoModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return hideVideoModelList;

    }


    /**
     * Gives all video rows newest first, so ids 1, 2, 3 come back as 3, 2, 1. Unlike
     * getHideVideoDetail, an empty table gives null, not an empty list. Any exception from the
     * query also gives null after its stack trace is printed, so callers must check for null.
     */
    public ArrayList<HideVideoModel> gethideVideoData() {
        ArrayList<HideVideoModel> videolist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();


        try {
            Cursor c = db.rawQuery("SELECT * FROM hideVideo ORDER BY id DESC", null);

            if (c.moveToFirst()) {
                for (; !c.isAfterLast(); c.moveToNext()) {
                    HideVideoModel model = new HideVideoModel();

                    // Columns are looked up by name here, so their order in the table does not
                    // matter to this method.
                    model.setId(c.getString(c.getColumnIndex("id")));
                    model.setFolderName(c.getString(c.getColumnIndex("folderName")));
                    model.setVideoCurrentPath(c.getString(c.getColumnIndex("videoCurrentPath")));
                    model.setVideoPath(c.getString(c.getColumnIndex("videoPath")));


                    videolist.add(model);

                }
                c.close();
                return videolist;
            } else {
                c.close();
                return null;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Photo counterpart of gethideVideoData, with the same newest-first order and the same null
     * for an empty table or a failed query.
     */
    public ArrayList<HidePhotoModel> gethidepicData() {
        ArrayList<HidePhotoModel> imageList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor c = db.rawQuery("SELECT * FROM hidePhoto ORDER BY id DESC", null);

            if (c.moveToFirst()) {
                for (; !c.isAfterLast(); c.moveToNext()) {
                    HidePhotoModel model = new HidePhotoModel();

                    model.setId(c.getString(c.getColumnIndex("id")));
                    model.setFolderName(c.getString(c.getColumnIndex("folderName")));
                    model.setImgCurrentPath(c.getString(c.getColumnIndex("imgCurrentPath")));
                    model.setImgPath(c.getString(c.getColumnIndex("imgPath")));

                    imageList.add(model);

                }
                c.close();
                return imageList;
            } else {
                c.close();
                return null;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
