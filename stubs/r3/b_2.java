// Stand-in for the Google Mobile Ads SDK's AdError under its obfuscated name r3.b_2.
package r3;

public class b_2 {
    private final int code;
    private final String message;
    private final String domain;

    public b_2(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
