package image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/** Glide options of the more-apps images: kept in the disk cache, original and resized. */
public class ImageOptions {
    public static RequestOptions create() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
