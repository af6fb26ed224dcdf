/*
 * A singleton marker value: the private constructor leaves instance as its only object, and
 * equals, hashCode and toString give it value-like behaviour.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class EmbraceSdkConfig {
    @NotNull
    public static final EmbraceSdkConfig instance = new EmbraceSdkConfig();

    private EmbraceSdkConfig() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality depends on type alone, so any object of this class compares equal.
        return other instanceof EmbraceSdkConfig;
    }

    @Override
    public int hashCode() {
        return -508893747;
    }

    @Override
    public @NotNull String toString() {
        return "EmbraceSdkConfig";
    }
}
