// Stand-in for the Google Play services IObjectWrapper.
package com.google.android.gms.dynamic;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
}
