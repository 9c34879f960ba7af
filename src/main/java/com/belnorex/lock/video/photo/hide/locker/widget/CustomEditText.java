/*
 * Text field that turns a finger lift over one of its compound drawables into a callback naming
 * that drawable's side. The sides are tested right, left, top, then bottom, and the first hit
 * consumes the event. Any other touch goes to the EditText's own handling.
 */
package com.belnorex.lock.video.photo.hide.locker.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.belnorex.lock.video.photo.hide.locker.utils.DrawableClickListener;

/**
 * An EditText that reports taps on its compound drawables to a DrawableClickListener.
 */
public class CustomEditText extends AppCompatEditText {

    /**
     * Null until set; while null, every touch goes straight to the EditText.
     */
    private DrawableClickListener clickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is tested, so down and move events still reach the EditText, and the hit
        // test uses the position where the finger lifts.
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            // left, top, right, bottom
            Drawable[] drawables = getCompoundDrawables();
            float x = event.getX();
            float y = event.getY();
            // The right hit zone runs from the right padding inward by the drawable's width: for a
            // width of 500, padding of 20 and a drawable 48 wide, any x of 432 or more hits.
            if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width()) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                return true;
            }
            if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width()) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                return true;
            }
            if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height()) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                return true;
            }
            if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height()) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                return true;
            }
        }
        // Taps outside every drawable zone, or made while no listener is set, keep the EditText's
        // normal behaviour.
        return super.onTouchEvent(event);
    }
}
