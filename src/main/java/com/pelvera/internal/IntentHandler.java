package com.pelvera.internal;

import android.content.Intent;

/**
 * Gets the intents XoneService is started with, once it is initialized.
 */
interface IntentHandler {
    void handleIntent(Intent intent);
}
