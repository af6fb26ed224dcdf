/*
 * Singleton NavigationResult whose private constructor keeps INSTANCE the only instance.
 */
package app.nav.context;

import org.jetbrains.annotations.NotNull;

public final class IdleIntent implements NavigationResult {

    @NotNull
    public static final IdleIntent INSTANCE = new IdleIntent();

    private IdleIntent() {
    }
}
