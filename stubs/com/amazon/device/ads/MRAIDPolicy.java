// Stand-in for Amazon Publisher Services' MRAIDPolicy (not served by any registry).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    AUTO_DETECT,
    DFP,
    CUSTOM,
    NONE
}
