package app.config;

import org.jetbrains.annotations.NotNull;

public final class DualFlagBuilder {
    private Boolean primary;
    private Boolean secondary;

    public final void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public final void setSecondary(Boolean secondary) {
        this.secondary = secondary;
    }

    @NotNull
    public final DesignStyleConfiguration build() {
        // primary sets the divider on horizontal product cards and secondary the divider on
        // shopping list items. The primary local is reused for both.
        Boolean primary = this.primary;
        boolean defaultShowDividerForHProductCard = primary != null ? primary : new DesignStyleConfiguration().getShowDividerForHProductCard();
        primary = this.secondary;
        boolean defaultShowDividerForShoppingListItem = primary != null ? primary : new DesignStyleConfiguration().getShowDividerForShoppingListItem();
        return new DesignStyleConfiguration(defaultShowDividerForHProductCard, defaultShowDividerForShoppingListItem);
    }
}
