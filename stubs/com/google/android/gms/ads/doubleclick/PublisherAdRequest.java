// Stand-in for Google Mobile Ads' PublisherAdRequest (not served by any registry): no ad network is asked, so the
// request's targeting goes nowhere.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    public static final class Builder {
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
