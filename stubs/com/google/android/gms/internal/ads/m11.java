// Stand-in for the Google Mobile Ads SDK's internal type m11 (named by l11; no members used).
package com.google.android.gms.internal.ads;

public class m11 {
}
