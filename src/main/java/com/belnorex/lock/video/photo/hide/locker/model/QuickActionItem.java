package com.belnorex.lock.video.photo.hide.locker.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu. The id is what the click listener reports.
 */
public class QuickActionItem {
    int actionId;
    String title;
    Drawable icon;

    public QuickActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
