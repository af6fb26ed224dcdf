/*
 * Callbacks for an opened URL, a dismissed landing page and a completed click.
 */
package com.syrodex.sdk.ui.mediator;

public interface MRDSecondpartListener {

    abstract void onUrlOpened(String urlString);

    abstract void onLandingDismissed();

    abstract void onClickComplete();

}
