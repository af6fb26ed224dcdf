// Stand-in for the Button SDK's com.usebutton.sdk.impression.CreativeType (not served by any registry).
package com.usebutton.sdk.impression;

public enum CreativeType {
    DETAIL,
    GRID
}
