// Stand-in for the Google Mobile Ads SDK's AdRequest (no ad service behind it).
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }

        /** Obfuscated name of build(), as some callers use it. */
        public AdRequest g() {
            return build();
        }
    }
}
