// Stand-in for Amazon Publisher Services' DTBAdResponse (not served by any registry): a bid's custom targeting for the
// Ad Manager request (the stand-in's requests never bid).
package com.amazon.device.ads;

import java.util.List;
import java.util.Map;

public interface DTBAdResponse {
    Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams();
}
