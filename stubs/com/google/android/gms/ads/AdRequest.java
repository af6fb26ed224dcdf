// Stand-in for Google Mobile Ads' AdRequest (not served by any registry): the error codes a load reports; an AdMob
// banner's request.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
