// Stand-in for the Button SDK's browser callback (not served by any registry).
package com.usebutton.sdk.browser;

public interface OnBrowserOpenedListener {
    void onBrowserOpened(Throwable error);
}
