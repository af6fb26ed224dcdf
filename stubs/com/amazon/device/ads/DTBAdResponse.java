// Stand-in for Amazon Publisher Services' DTBAdResponse (not served by any registry): a bid's custom targeting for the
// Ad Manager request (the stand-in's requests never bid).
package com.amazon.device.ads;

import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    private final Map<String, List<String>> customParams;

    public DTBAdResponse(Map<String, List<String>> customParams) {
        this.customParams = customParams;
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        return customParams;
    }
}
