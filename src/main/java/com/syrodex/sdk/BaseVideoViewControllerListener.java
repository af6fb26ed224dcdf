package com.syrodex.sdk;

import android.view.View;

/**
 * Interface to communicate with controller
 *
 */
public interface BaseVideoViewControllerListener {
    /**
     * Called on playback error, on dismissal and when the close button is tapped.
     */
    void onClose();
    void onSetContentView(View view);
}
