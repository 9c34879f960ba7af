// Stand-in for the Google Mobile Ads SDK's NativeAd. No ad ever loads, so no instance exists.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
