package app.config;

import com.caltano.platform.framework.config.SupportedSearchType;
import com.caltano.platform.objects.KmpList;

import org.jetbrains.annotations.NotNull;

/**
 * Collects optional search settings; any left null fall back to the value a default search
 * configuration reports.
 */
public final class SearchFilterBuilder {
    private KmpList<? extends SupportedSearchType> searchTypes;
    private Boolean showFilters;
    private Boolean showSort;

    @NotNull
    public final SearchConfiguration build() {
        KmpList searchTypes = this.searchTypes;
        if (searchTypes == null) {
            searchTypes = new SearchConfiguration().getSupportSearchTypes();
        }

        Boolean showFilters = this.showFilters;
        // showFilters sets the available-at-your-store filter flag.
        boolean defaultAvailableAtYourStoreFilterEnabled = showFilters != null ? showFilters : new SearchConfiguration().getAvailableAtYourStoreFilterIsEnabled();
        // The showFilters local is reused to hold showSort, which feeds the next-gen search flag.
        showFilters = this.showSort;
        boolean defaultNextGenSearchEnabled = showFilters != null ? showFilters : new SearchConfiguration().getNextGenSearchEnabled();
        return new SearchConfiguration(searchTypes, defaultAvailableAtYourStoreFilterEnabled, defaultNextGenSearchEnabled);
    }

    public final void setShowFilters(Boolean showFilters) {
        this.showFilters = showFilters;
    }

    public final void setShowSort(Boolean showSort) {
        this.showSort = showSort;
    }

    public final void setSearchTypes(KmpList<? extends SupportedSearchType> supportSearchTypes) {
        this.searchTypes = supportSearchTypes;
    }
}
