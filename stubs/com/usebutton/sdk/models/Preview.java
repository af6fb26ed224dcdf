// Stand-in for the Button SDK's (not served) preview of an offer: the app's icon and its background colour.
package com.usebutton.sdk.models;

import android.net.Uri;

public class Preview {
    private final Uri iconUri;
    private final int backgroundColor;

    public Preview(Uri iconUri, int backgroundColor) {
        this.iconUri = iconUri;
        this.backgroundColor = backgroundColor;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
