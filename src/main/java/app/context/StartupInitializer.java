/*
 * Contract for startup work that is handed an Android Context to initialize with.
 */
package app.context;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface StartupInitializer {
    void initialize(@NotNull Context context);
}
