/*
 * Exposes one getter that returns a Kotlin Pair of two strings.
 */
package app.ui.config;

import kotlin.Pair;

public interface ConfigValueProvider {
    public Pair<String, String> getValues();
}
