// Stand-in for Google Play services (not served by the registry): the location request priorities the code names.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
