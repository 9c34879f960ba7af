// Stand-in for the Google Mobile Ads SDK's AdListener. Since no ad fills, only onAdFailedToLoad
// ever fires.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
