// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback under its obfuscated name
// e4.b_2 (a = onAdFailedToLoad, b = onAdLoaded).
package e4;

import r3.l_2;

public abstract class b_2 {
    public void a(l_2 loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
