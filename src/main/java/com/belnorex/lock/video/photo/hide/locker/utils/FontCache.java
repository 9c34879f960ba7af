/*
 * Loads Typeface objects from the app assets and keeps each one in a static map keyed by the asset
 * path, so a font file is read once per process and later calls return the same object.
 */
package com.belnorex.lock.video.photo.hide.locker.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                // A failed load returns null and stores nothing, so the next call for this name
                // tries the asset again.
                return null;
            }

            fontCache.put(fontName, typeface);
        }

        return typeface;
    }
}
