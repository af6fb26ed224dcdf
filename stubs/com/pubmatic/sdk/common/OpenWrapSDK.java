// Stand-in for PubMatic OpenWrap's OpenWrapSDK (not served by any registry): keeps the app-wide settings; no
// ad network is reached. The members carry the shrunk names the app calls: c sets the application info,
// d the location, a a switch the app turns off (which one the shrunk name doesn't tell).
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBLocation;

public final class OpenWrapSDK {
    private static boolean switchA = true;
    private static POBApplicationInfo applicationInfo;
    private static POBLocation location;

    private OpenWrapSDK() {
    }

    public static void a(boolean on) { switchA = on; }

    public static void c(POBApplicationInfo info) { applicationInfo = info; }

    public static POBApplicationInfo getApplicationInfo() { return applicationInfo; }

    public static void d(POBLocation pobLocation) { location = pobLocation; }

    public static POBLocation getLocation() { return location; }
}
