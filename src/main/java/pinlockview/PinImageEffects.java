package pinlockview;

import android.widget.ImageView;

import com.belnorex.lock.video.photo.hide.locker.R;

/**
 * Looks of the entry dots: filled once a digit is in, empty after a reset.
 */
public class PinImageEffects {

    public static void applySelected(ImageView imageView) {
        imageView.setImageResource(R.drawable.pin_dot_filled);
    }

    public static void applyReset(ImageView imageView) {
        imageView.setImageResource(R.drawable.pin_dot_empty);
    }
}
