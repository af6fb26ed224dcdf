/*
 * Holds an optional list of Deeplink entries and a logging flag, and build() produces a
 * DeeplinkConfiguration from them.
 */
package app.config;

import com.caltano.platform.objects.KmpList;

import org.jetbrains.annotations.NotNull;

public final class ListBuilder {
    private Boolean logDeeplinkEvents;
    private KmpList<Deeplink> deeplinks;

    public final void setLogDeeplinkEvents(Boolean logDeeplinkEvents) {
        this.logDeeplinkEvents = logDeeplinkEvents;
    }

    public final void setDeeplinks(KmpList<Deeplink> deeplinks) {
        this.deeplinks = deeplinks;
    }

    @NotNull
    public final DeeplinkConfiguration build() {
        // A null in either takes the default.
        KmpList deeplinks = this.deeplinks;
        // Only a null list is replaced; an empty list set by the caller is kept as empty rather
        // than swapped for the default list.
        if (deeplinks == null) {
            deeplinks = new DeeplinkConfiguration().getDeeplinks();
        }

        Boolean logDeeplinkEvents = this.logDeeplinkEvents;
        boolean defaultLogDeeplinkEvents = logDeeplinkEvents != null ? logDeeplinkEvents : new DeeplinkConfiguration().getLogDeeplinkEvents();
        return new DeeplinkConfiguration(deeplinks, defaultLogDeeplinkEvents);
    }
}
