/*
 * Two static helpers: a fixed list of security questions for PIN setup, and a check for a
 * connected active network.
 */
package com.belnorex.lock.video.photo.hide.locker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class DataBinder {

    /** The security questions offered when a PIN is set or the question is changed. */
    public static List<String> fetchQue() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        List<String> questions = new ArrayList<>();
        questions.add("What is your favourite colour?");
        questions.add("What was the name of your first pet?");
        questions.add("In which city were you born?");
        questions.add("What is your favourite food?");
        questions.add("What was the name of your first school?");
        return questions;
    }

    public static boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as offline, so the method returns
        // false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
