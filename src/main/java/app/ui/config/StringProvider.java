/*
 * Exposes a single getter that promises a non-null string value.
 */
package app.ui.config;

import org.jetbrains.annotations.NotNull;

public interface StringProvider {
    @NotNull
    public String getValue();
}
