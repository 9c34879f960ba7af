package com.google.android.gms.internal.ads;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * A binder-style IInterface with one method that takes an IObjectWrapper and returns a boolean.
 */
public interface o00 extends IInterface {
	
    boolean zze(IObjectWrapper wrapper);
}
