// Stand-in for the Google Mobile Ads SDK's internal type de0 (named by l11; no members used).
package com.google.android.gms.internal.ads;

public class de0 {
}
