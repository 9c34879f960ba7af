/*
 * Round-trips an AppInfoParcelable with a null middle string through a Parcel. It checks each
 * value and that reading stops where the object ends.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoParcelableTest {
    @Test
    public void roundTripGivesTheStringsBack() {
        Parcel parcel = Parcel.obtain();
        new AppInfoParcelable("first", null, "third").writeToParcel(parcel, 0);
        parcel.writeString("after");
        // Rewinds to 0 so reading starts at the object header.
        parcel.setDataPosition(0);
        AppInfoParcelable read = AppInfoParcelable.CREATOR.createFromParcel(parcel);
        assertEquals("first", read.firstValue);
        // The middle value, written as null, comes back as null.
        assertNull(read.secondValue);
        assertEquals("third", read.thirdValue);
        // The reader stops at the object's end, so what follows is intact.
        assertEquals("after", parcel.readString());
        parcel.recycle();
    }
}
