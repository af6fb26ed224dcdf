package com.localytics.androidx;

/**
 * Specifies callback methods invoked during the lifecycle of showing InApps.
 */
interface InAppListener
{
    /**
     * None of these callbacks carries arguments, so no error or view details are passed.
     */
    void onDismissed();

    void onDisplayed();

    void onError();

    void onReady();
}
