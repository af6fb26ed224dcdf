package app.config;

import com.caltano.platform.objects.KmpList;

import org.jetbrains.annotations.NotNull;

public final class ListBuilder {
    private Boolean hasMore;
    private KmpList<Deeplink> items;

    public final void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final void setItems(KmpList<Deeplink> items) {
        this.items = items;
    }

    @NotNull
    public final DeeplinkConfiguration build() {
        // items become the deeplink list and hasMore sets whether deeplink events are logged. A
        // null in either takes the default.
        KmpList items = this.items;
        if (items == null) {
            items = new DeeplinkConfiguration().getDeeplinks();
        }

        Boolean hasMore = this.hasMore;
        boolean defaultLogDeeplinkEvents = hasMore != null ? hasMore : new DeeplinkConfiguration().getLogDeeplinkEvents();
        return new DeeplinkConfiguration(items, defaultLogDeeplinkEvents);
    }
}
