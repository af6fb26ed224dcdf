// Stand-in for the Button SDK's (not served) offer of an app: its preview, opened from the featured-apps button.
// The stand-in's Button gives no offers, so none is ever made.
package com.usebutton.sdk.models;

import android.content.Context;

public class AppAction {
    private final Preview preview;

    public AppAction(Preview preview) {
        this.preview = preview;
    }

    public Preview getPreview() {
        return preview;
    }

    /** Opens the offer's preview: the stand-in has no preview screen to open. */
    public void invokePreview(Context context) {
    }
}
