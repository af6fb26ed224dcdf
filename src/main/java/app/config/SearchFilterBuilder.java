/*
 * Holds an optional list of supported search types and two search switches, and build() returns a
 * SearchConfiguration.
 */
package app.config;

import com.caltano.platform.framework.config.SupportedSearchType;
import com.caltano.platform.objects.KmpList;

import org.jetbrains.annotations.NotNull;

public final class SearchFilterBuilder {
    /**
     * The wildcard type lets a list of any SupportedSearchType subtype be stored.
     */
    private KmpList<? extends SupportedSearchType> supportSearchTypes;
    private Boolean availableAtYourStoreFilterIsEnabled;
    private Boolean nextGenSearchEnabled;

    @NotNull
    public final SearchConfiguration build() {
        // The raw KmpList local accepts either the stored wildcard list or the default's list;
        // only null falls back, so a set empty list stays empty.
        KmpList supportSearchTypes = this.supportSearchTypes;
        if (supportSearchTypes == null) {
            supportSearchTypes = new SearchConfiguration().getSupportSearchTypes();
        }

        Boolean flag = this.availableAtYourStoreFilterIsEnabled;
        boolean defaultAvailableAtYourStoreFilterEnabled = flag != null ? flag : new SearchConfiguration().getAvailableAtYourStoreFilterIsEnabled();
        // The flag local is reused to hold nextGenSearchEnabled.
        flag = this.nextGenSearchEnabled;
        boolean defaultNextGenSearchEnabled = flag != null ? flag : new SearchConfiguration().getNextGenSearchEnabled();
        // Example: setting only nextGenSearchEnabled to true keeps the default type list and the
        // default store-filter flag.
        return new SearchConfiguration(supportSearchTypes, defaultAvailableAtYourStoreFilterEnabled, defaultNextGenSearchEnabled);
    }

    public final void setAvailableAtYourStoreFilterIsEnabled(Boolean availableAtYourStoreFilterIsEnabled) {
        this.availableAtYourStoreFilterIsEnabled = availableAtYourStoreFilterIsEnabled;
    }

    public final void setNextGenSearchEnabled(Boolean nextGenSearchEnabled) {
        this.nextGenSearchEnabled = nextGenSearchEnabled;
    }

    public final void setSupportSearchTypes(KmpList<? extends SupportedSearchType> supportSearchTypes) {
        this.supportSearchTypes = supportSearchTypes;
    }
}
