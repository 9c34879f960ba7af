// Stand-in for the Google Mobile Ads SDK's internal type lo0: a wrapper around a po0 (nothing
// here reads what it wraps, so it keeps nothing).
package com.google.android.gms.internal.ads;

public class lo0 {
    public lo0(po0 source) {
    }
}
