// Stand-in for the Google Mobile Ads SDK's AdListener. Callers override both the real names and
// the obfuscated ones (e = onAdFailedToLoad, i = onAdLoaded; d and o are taken as onAdClosed and
// onAdOpened, which never fire since no ad fills), so each real callback falls through to its
// obfuscated twin.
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

    public void onAdClosed() {
        d();
    }

    public void d() {
    }

    public void onAdOpened() {
        o();
    }

    public void o() {
    }
}
