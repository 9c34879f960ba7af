// Stand-in for the Google Mobile Ads SDK's internal callback d62 (f = hand over a result).
package com.google.android.gms.internal.ads;

public interface d62 {
    void f(Object result);
}
