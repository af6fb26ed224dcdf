/*
 * Callback contract receiving numeric error and warning codes with messages, each paired with a
 * non-null Context.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ErrorCallback {
    void onError(@NotNull Context context, int errorCode, String errorMsg);

    void onWarning(@NotNull Context context, int warningCode, String warningMsg);
}
