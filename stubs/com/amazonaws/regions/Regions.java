// Stand-in for the AWS Android SDK (not served by the registry): only the members the code calls.
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
