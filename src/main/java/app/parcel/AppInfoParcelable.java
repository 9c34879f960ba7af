/*
 * Holds three immutable strings and writes them into a Parcel as numbered fields 1–3 inside one
 * safe-parcel block. CREATOR, an AppInfoCreator, is the Parcelable factory for reading them back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

public final class AppInfoParcelable extends AbstractSafeParcelable {
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    public AppInfoParcelable(String firstValue, String secondValue, String thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    public static final Parcelable.Creator<AppInfoParcelable> CREATOR = new AppInfoCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        String str = this.firstValue;
        // begin returns the start position that finish needs, so all three field writes must stay
        // between these two calls.
        int start = ParcelWriter.begin(parcel);
        ParcelWriter.writeString(parcel, 1, str, false);
        ParcelWriter.writeString(parcel, 2, this.secondValue, false);
        ParcelWriter.writeString(parcel, 3, this.thirdValue, false);
        ParcelWriter.finish(parcel, start);
    }
}
