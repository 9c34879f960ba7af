/*
 * Checks that FontCache.getTypeface loads a font from the app's assets, returns the very same
 * Typeface for a repeated path, and gives null for a path with no asset behind it.
 */
package com.belnorex.lock.video.photo.hide.locker.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontCacheTest {
    @Test
    public void loadsAnAssetFontOnceAndMissingGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        Typeface font = FontCache.getTypeface("fonts/Nirmala.ttf", context);
        assertNotNull(font);
        // assertSame demands the identical object, so loading the font a second time would fail
        // this check.
        assertSame(font, FontCache.getTypeface("fonts/Nirmala.ttf", context));
        assertNull(FontCache.getTypeface("fonts/missing.ttf", context));
    }
}
