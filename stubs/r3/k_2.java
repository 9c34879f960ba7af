// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback under its obfuscated name
// r3.k_2 (b = onAdDismissedFullScreenContent, c = onAdFailedToShowFullScreenContent,
// e = onAdShowedFullScreenContent).
package r3;

public abstract class k_2 {
    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
