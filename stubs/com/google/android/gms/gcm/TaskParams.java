// Stand-in for Google Play services GCM network manager (not served by the registry): only the members the code calls.
package com.google.android.gms.gcm;

/** What a task's run is given: its tag. */
public class TaskParams {
    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
