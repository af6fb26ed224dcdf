// Stand-in for the Google Maps v1 add-on's MapActivity (the add-on is no registry's): a plain activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
