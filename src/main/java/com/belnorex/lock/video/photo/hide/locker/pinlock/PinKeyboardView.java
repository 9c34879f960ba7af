/*
 * Wires ten digit keys to a PinEntryView. onFinishInflate finds each key through KEY_IDS and uses
 * its index as the digit, so the key at index 7 calls addDigit(7). setPinEntryView must be called
 * before any key is pressed.
 */
package com.belnorex.lock.video.photo.hide.locker.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belnorex.lock.video.photo.hide.locker.R;

/**
 * The digit keys; each press is handed to the linked entry view.
 */
public class PinKeyboardView extends LinearLayout {

    // Indexed by the digit each key stands for.
    private static final int[] KEY_IDS = {R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9};

    private PinEntryView pinEntryView;

    public PinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinEntryView(PinEntryView pinEntryView) {
        this.pinEntryView = pinEntryView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < KEY_IDS.length; i++) {
            // Copied into a final local so each listener keeps its own digit and not the loop's
            // last value.
            final int digit = i;
            findViewById(KEY_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pinEntryView.addDigit(digit);
                }
            });
        }
    }
}
