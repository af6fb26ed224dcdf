/*
 * Declares operations to check, switch, push, create and select navigation contexts and to read
 * the current config and per-event state. DefaultImpls lets Java callers omit clearBackStack
 * through a bitmask.
 */
package app.nav.context;

import app.events.ExternalEvent;

import org.jetbrains.annotations.NotNull;

public interface ContextManager {

    boolean hasState(@NotNull ExternalEvent event);

    void switchContext(@NotNull ExternalEvent event, boolean clearBackStack);

    void pushContext(@NotNull NavigationConfig context);

    @NotNull
    NavigationNode createContext(@NotNull NavigationConfig config);

    NavigationConfig getCurrentContext();

    void selectContext(String name);

    public static final class DefaultImpls {
        public static void switchContext(ContextManager $super, ExternalEvent next, boolean clearBackStack, int $mask, Object $handler) {
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: switchContext");
            }
            // Bit 2 marks the second parameter, clearBackStack, as omitted: $mask 2 forces false
            // whatever was passed, and $mask 0 keeps the caller's value.
            if (($mask & 2) != 0) {
                clearBackStack = false;
            }
            $super.switchContext(next, clearBackStack);
        }
    }

    ExternalEvent getState(@NotNull ExternalEvent event);
}
