/*
 * Callback interface whose single method receives one of four positions: top, bottom, left or
 * right.
 */
package com.belnorex.lock.video.photo.hide.locker.utils;

public interface DrawableClickListener {
    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    public void onClick(DrawablePosition target);
}
