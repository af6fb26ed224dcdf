// Stand-in for Google Play services (not served by the registry): only the members the code calls.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
