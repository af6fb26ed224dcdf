/*
 * Stateless singleton: the private constructor leaves INSTANCE as its only instance.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class DefaultHolder {
    @NotNull
    public static final DefaultHolder INSTANCE = new DefaultHolder();

    private DefaultHolder() {}
}
