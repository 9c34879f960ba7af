/*
 * Keeps app settings in the private preferences file named MyPref. Two lists of album names, one
 * for images and one for videos, are stored as JSON string arrays through Gson, and adding a name
 * reads the whole list, appends to it and writes it back. Other settings are single strings read
 * and written by key, with the key constants here naming them. The static methods fetch the
 * preferences from the given context on each call and write with commit, which stores the change
 * before returning.
 */
package com.belnorex.lock.video.photo.hide.locker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPref {
    private SharedPreferences sharedPref;
    public static final String MyPref = "MyPref";
    public static final String ALBUM_IMAGES = "albumImages";
    public static final String ALBUM_VIDEOS = "albumVideos";
    public static final String oneTime = "oneTime";
    public static final String timeDelay = "timeDelay";
    public static final String pinLock = "pinLock";
    public static final String vibrate = "vibrate";
    public static final String securityQue = "securityQue";
    public static final String securityAns = "securityAns";


    public SharedPref(Context context) {
        sharedPref = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no list was ever saved, otherwise a fresh mutable copy; stored ["A","B"]
     * gives [A, B]. Arrays.asList yields a fixed-size list, so copying it into an ArrayList is
     * what lets addAlbumImage append.
     */
    public static List<String> getAlbumImage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        List<String> knownDevices = new ArrayList<>();
        if (sharedPreferences.contains(ALBUM_IMAGES)) {
            String jsonFavorites = sharedPreferences.getString(ALBUM_IMAGES, null);
            Gson gson = new Gson();
            String[] favoriteItems = gson.fromJson(jsonFavorites, String[].class);
            List<String> favorites = Arrays.asList(favoriteItems);
            knownDevices = new ArrayList(favorites);
        } else
            return null;

        return knownDevices;
    }

    /**
     * Video counterpart of getAlbumImage, which also returns null when nothing has been saved.
     */
    public static List<String> getAlbumVideo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        List<String> knownDevices = new ArrayList<>();

        if (sharedPreferences.contains(ALBUM_VIDEOS)){
            String jsonFavorites = sharedPreferences.getString(ALBUM_VIDEOS, null);
            Gson gson = new Gson();
            String[] favoriteItems = gson.fromJson(jsonFavorites, String[].class);
            List<String> favorites = Arrays.asList(favoriteItems);
            knownDevices = new ArrayList(favorites);
        } else
            return null;

        return knownDevices;
    }

    /**
     * Replaces the whole stored list; for example, [A] is written as the JSON text ["A"].
     */
    public static void saveAlbumImage(Context context, List<String> device) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String jsonFavorites= gson.toJson(device);
        editor.putString(ALBUM_IMAGES, jsonFavorites);
        editor.commit();
    }

    /**
     * Replaces the whole stored video list, just as saveAlbumImage does for images.
     */
    public static void saveAlbumVideo(Context context, List<String> device) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String jsonFavorites= gson.toJson(device);
        editor.putString(ALBUM_VIDEOS, jsonFavorites);
        editor.commit();
    }

    /**
     * Appends without checking for duplicates, so adding A twice stores it twice. When no list
     * exists yet, it starts from an empty one.
     */
    public static void addAlbumImage(Context context, String device) {
        List<String> favorites = getAlbumImage(context);
        if (favorites == null)
            favorites = new ArrayList<String>();
        favorites.add(device);
        saveAlbumImage(context,favorites);
    }

    /**
     * Video counterpart of addAlbumImage, with the same duplicate and empty-list handling.
     */
    public static void addAlbumVideo(Context context, String device) {
        List<String> favorites = getAlbumVideo(context);
        if (favorites == null)
            favorites = new ArrayList<String>();
        favorites.add(device);
        saveAlbumVideo(context,favorites);
    }

    /**
     * A key that was never set reads as the string "0", for example pinLock before any value is
     * stored under it.
     */
    public static String getSharedPrefData(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    /**
     * Storing "0" cannot be told apart on read from never storing the key, because
     * getSharedPrefData returns "0" in both cases.
     */
    public static void setSharedPrefData(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
