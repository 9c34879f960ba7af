package safeparcel;

import android.os.Parcel;

/**
 * Reads back the layout ParcelWriter writes.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    /** Reads the object header and returns the position where the object's fields end. */
    public static int readObjectHeader(Parcel parcel) {
        int id = parcel.readInt();
        int size = parcel.readInt();
        if (id != ParcelWriter.OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header, got 0x" + Integer.toHexString(id));
        }
        return parcel.dataPosition() + size;
    }

    /** Reads the id of the next field; its value is read next with a create or skip call. */
    public static int readFieldId(Parcel parcel) {
        return parcel.readInt();
    }

    public static String createString(Parcel parcel) {
        int size = parcel.readInt();
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void skipField(Parcel parcel) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }
}
