package safeparcel;

import android.os.Parcelable;

/**
 * Parcelable base for classes written with ParcelWriter. They hold no file descriptors.
 */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
