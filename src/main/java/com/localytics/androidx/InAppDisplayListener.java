/*
 * Callbacks fired when an in-app display opens and when it closes.
 */
package com.localytics.androidx;

interface InAppDisplayListener
{
    void onOpen();

    void onClose();
}
