package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Keys must be non-null; boxed returns let any getter yield null.
 */
public interface RemoteValueSource {

    String getString(@NotNull String key);

    Integer getInt(@NotNull String key);

    Boolean getBoolean(@NotNull String key);
}
