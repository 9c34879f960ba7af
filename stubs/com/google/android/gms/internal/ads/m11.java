// Stand-in for the Google Mobile Ads SDK's internal type m11 (only named by l11/oo0, no members used).
package com.google.android.gms.internal.ads;

public class m11 {
}
