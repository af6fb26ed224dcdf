// Stand-in for Google Mobile Ads' AdManagerAdRequest (not served by any registry): the custom targeting sent.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdManagerAdRequest extends AdRequest {
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }

    public Map<String, String> getCustomTargeting() { return customTargeting; }

    public static final class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        /** Several values of a key, sent as one comma-separated value. */
        public Builder addCustomTargeting(String key, java.util.List<String> values) {
            customTargeting.put(key, String.join(",", values));
            return this;
        }

        /** The page the ad is shown beside: no ad service here reads it. */
        public Builder setContentUrl(String url) {
            return this;
        }

        /** An adapter's extras: no mediation adapter runs here. */
        public Builder addNetworkExtrasBundle(Class<?> adapter, android.os.Bundle extras) {
            return this;
        }

        public AdManagerAdRequest build() { return new AdManagerAdRequest(new LinkedHashMap<>(customTargeting)); }
    }
}
