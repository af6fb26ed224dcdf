// Stand-in for the AWS Android SDK (not served by the registry): only the members the code calls.
package com.amazonaws.regions;

public final class Region {
    private final Regions regions;

    private Region(Regions regions) { this.regions = regions; }

    public static Region getRegion(Regions regions) { return new Region(regions); }
}
