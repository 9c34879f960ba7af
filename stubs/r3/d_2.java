// Stand-in for the Google Mobile Ads SDK's AdListener under its obfuscated name r3.d_2
// (e = onAdFailedToLoad).
package r3;

public abstract class d_2 {
    public void e(l_2 loadAdError) {
    }
}
