/*
 * Base type for destinations that are also ExternalEvents; its final NamedDestination subtype
 * carries a name exposed read-only through getName.
 */
package app.nav.context;

import app.events.ExternalEvent;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDestination implements ExternalEvent {


    public static final class NamedDestination extends BaseDestination {

        @NotNull
        private String name;

        @NotNull
        public final String getName() {
            return this.name;
        }
    }
}
