// Stand-in for the Google Mobile Ads SDK's AdRequest (no ad service behind it).
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
