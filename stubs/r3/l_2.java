// Stand-in for the Google Mobile Ads SDK's LoadAdError under its obfuscated name r3.l_2.
package r3;

public class l_2 extends b_2 {
    public l_2(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every stand-in load reports: no ad service, so no ad (code 3). */
    public static l_2 noFill() {
        return new l_2(3, "No fill.", "com.google.android.gms.ads");
    }
}
