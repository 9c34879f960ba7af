// Stand-in for the Google Mobile Ads SDK's internal type po0 (the source oo0 wraps; no members used).
package com.google.android.gms.internal.ads;

public class po0 {
}
