package com.belnorex.lock.video.photo.hide.locker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public class Constants {
    /** Intent extra naming the album a hidden-media screen opens. */
    public static final String FOLDER_NAME = "folderName";

    /**
     * Dismisses a dialog that is still showing, unless its screen is already finishing or gone,
     * where dismissing would throw.
     */
    public static void dismissWithCheck(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        dialog.dismiss();
    }
}
