package com.belnorex.lock.video.photo.hide.locker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Test stand-in for the MediaStore provider: rows (describing real files) per collection uri, in
 * DATE_ADDED order. Understands the selections the pickers use ("col =?" and "col='value'").
 * With fail set, query returns null as a broken provider does.
 */
public class GalleryProvider extends ContentProvider {
    public static final Map<Uri, List<ContentValues>> rows = new HashMap<>();
    public static boolean fail;

    public static void install() {
        rows.clear();
        fail = false;
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
    }

    public static void add(Uri collection, ContentValues row) {
        if (!rows.containsKey(collection)) rows.put(collection, new ArrayList<ContentValues>());
        rows.get(collection).add(row);
    }

    static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) return true;
        String column = selection.substring(0, selection.indexOf('=')).trim();
        String value = args != null ? args[0]
                : selection.substring(selection.indexOf("='") + 2, selection.length() - 1).replace("''", "'");
        return value.equals(row.getAsString(column));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (fail) return null;
        MatrixCursor cursor = new MatrixCursor(projection);
        if (rows.containsKey(uri)) for (ContentValues row : rows.get(uri)) {
            if (!matches(row, selection, args)) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        if (rows.containsKey(uri)) for (Iterator<ContentValues> it = rows.get(uri).iterator(); it.hasNext(); ) {
            if (matches(it.next(), selection, args)) { it.remove(); count++; }
        }
        return count;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
