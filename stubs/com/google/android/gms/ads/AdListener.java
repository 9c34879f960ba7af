// Stand-in for the Google Mobile Ads SDK's AdListener. Callers override both the real names and
// the obfuscated ones (e = onAdFailedToLoad, i = onAdLoaded), so each real callback falls through
// to its obfuscated twin. d and o (taken as onAdClosed and onAdOpened) never fire since no ad
// fills.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        e(loadAdError);
    }

    public void e(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
        i();
    }

    public void i() {
    }

    public void d() {
    }

    public void o() {
    }
}
