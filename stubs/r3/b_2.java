// Stand-in for the Google Mobile Ads SDK's AdError under its obfuscated name r3.b_2.
package r3;

public class b_2 {
    public b_2(int code, String message, String domain) {
    }
}
