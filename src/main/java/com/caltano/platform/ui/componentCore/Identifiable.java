/*
 * Contract for types that expose a non-null string identifier through getId.
 */
package com.caltano.platform.ui.componentCore;

import org.jetbrains.annotations.NotNull;

public interface Identifiable {
    @NotNull
    String getId();
}
