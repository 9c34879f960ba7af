/*
 * Rebuilds an AppInfoParcelable from a safe-parcel layout. readObjectHeader returns the end
 * position of the object, and each pass reads one field header and dispatches on its id, passing
 * fields 1, 2 and 3 to the constructor in that order. Any field not present in the parcel stays
 * null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * Reads the fields AppInfoParcelable.writeToParcel writes, by id 1 to 3; unknown ids are skipped.
 */
public final class AppInfoCreator implements Parcelable.Creator<AppInfoParcelable> {
    @Override
    public AppInfoParcelable createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String firstValue = null;
        String secondValue = null;
        String thirdValue = null;
        // Stopping at the header's end rather than the parcel's end leaves any later data for the
        // caller; skipField keeps the position moving, so unknown ids still end the loop.
        while (parcel.dataPosition() < end) {
            switch (ParcelReader.readFieldId(parcel)) {
                case 1:
                    firstValue = ParcelReader.createString(parcel);
                    break;
                case 2:
                    secondValue = ParcelReader.createString(parcel);
                    break;
                case 3:
                    thirdValue = ParcelReader.createString(parcel);
                    break;
                default:
                    ParcelReader.skipField(parcel);
                    break;
            }
        }
        return new AppInfoParcelable(firstValue, secondValue, thirdValue);
    }

    @Override
    public AppInfoParcelable[] newArray(int size) {
        return new AppInfoParcelable[size];
    }
}
