/*
 * Image view that hands its reset and selected visuals to PinImageEffects.
 */
package com.belnorex.lock.video.photo.hide.locker.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import pinlockview.PinImageEffects;

public class PinImageView extends ImageView {

    public void reset() {
        PinImageEffects.applyReset(this);
    }

    public PinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only selecting applies an effect; deselecting just updates the state, so callers restore the
     * look with reset.
     */
    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);

        if (isSelected) {
            PinImageEffects.applySelected(this);
        }
    }
}
