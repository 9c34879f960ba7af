// Stand-in for the Google Mobile Ads SDK's internal type lo0: a wrapper around a po0.
package com.google.android.gms.internal.ads;

public class lo0 {
    public final po0 a;

    public lo0(po0 source) {
        this.a = source;
    }
}
