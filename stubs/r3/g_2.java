// Stand-in for the Google Mobile Ads SDK's AdRequest under its obfuscated name r3.g_2
// (a_2 = AdRequest.Builder, g() = build()).
package r3;

public class g_2 {
    protected g_2() {
    }

    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
