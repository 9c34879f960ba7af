package res;

import com.belnorex.lock.video.photo.hide.locker.R;

/** Images of the more-apps screens. */
public class DrawableRes {
    public static final int defaultImage = R.drawable.app_default_image;
    public static final int homeIcon = R.drawable.app_home_icon;
}
