package safeparcel;

import android.os.Parcel;

/**
 * Writes an object as a header followed by tagged fields. The header and every field start with
 * two ints, an id and the byte size of what follows, so a reader can find each field by id and
 * skip the ones it does not know. A null value written with writeNull has size 0.
 */
public final class ParcelWriter {
    /** Id of the object header that begin writes. */
    static final int OBJECT_HEADER = 0x00004F45;

    private ParcelWriter() {
    }

    /** Starts an object and returns the position that finish needs. */
    public static int begin(Parcel parcel) {
        return beginField(parcel, OBJECT_HEADER);
    }

    /** Ends the object started at start, storing its size in the header. */
    public static void finish(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id);
                parcel.writeInt(0);
            }
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeString(value);
        finishField(parcel, start);
    }

    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        // Size placeholder, filled in by finishField.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
