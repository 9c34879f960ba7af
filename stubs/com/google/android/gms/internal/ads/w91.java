// Stand-in for the Google Mobile Ads SDK's internal listener interface w91 that l11 implements.
package com.google.android.gms.internal.ads;

public interface w91 {
    void Z(de0 value);

    void y(cy2 value);
}
