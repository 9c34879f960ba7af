// Stand-in for the Google Play services IObjectWrapper under its obfuscated name d5.a_2.
package d5;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
