// Stand-in for Amazon Publisher Services' DTBAdSize (not served by any registry): a slot's width, height and id, for a
// bid request that reaches no ad network.
package com.amazon.device.ads;

public class DTBAdSize {
    public DTBAdSize(int width, int height, String slotUuid) {
    }
}
