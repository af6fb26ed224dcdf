// Stand-in for the Button SDK's com.usebutton.sdk.impression.VisibleRateType (not served by any registry).
package com.usebutton.sdk.impression;

public enum VisibleRateType {
    FIXED,
    PERCENT
}
