/*
 * Receives one non-null error of any Throwable subtype the caller chooses.
 */
package com.selrator.appex.registration.networking.data;

import org.jetbrains.annotations.NotNull;

public interface ArityErrorListener {

    <T extends Throwable> void onErrorOccurred(@NotNull T throwable);
}
