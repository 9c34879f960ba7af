package com.belnorex.lock.video.photo.hide.locker.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transition of the photo pager. DEPTH slides the leaving page away while the entering one
 * fades and grows in from behind.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {
    public enum TransformType {
        DEPTH
    }

    private static final float MIN_SCALE = 0.75f;
    private final TransformType transformType;

    public ReaderViewPagerTransformer(TransformType transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position >= 1) {
            page.setAlpha(position <= -1 || position >= 1 ? 0f : 1f);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
