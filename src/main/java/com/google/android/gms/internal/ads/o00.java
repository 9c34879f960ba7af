package com.google.android.gms.internal.ads;

import android.os.IInterface;

/**
 * It extends IInterface, so implementations can sit behind a Binder.
 */
public interface o00 extends IInterface {
	
    boolean zze(d5.a_2 wrapper);
}
