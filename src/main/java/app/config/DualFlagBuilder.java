/*
 * Holds two optional divider flags, and build() yields a DesignStyleConfiguration, filling each
 * unset flag from a default DesignStyleConfiguration.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class DualFlagBuilder {
    private Boolean showDividerForHProductCard;
    private Boolean showDividerForShoppingListItem;

    public final void setShowDividerForHProductCard(Boolean showDividerForHProductCard) {
        this.showDividerForHProductCard = showDividerForHProductCard;
    }

    public final void setShowDividerForShoppingListItem(Boolean showDividerForShoppingListItem) {
        this.showDividerForShoppingListItem = showDividerForShoppingListItem;
    }

    @NotNull
    public final DesignStyleConfiguration build() {
        // The flag local is reused for both.
        Boolean flag = this.showDividerForHProductCard;
        // Example: setting only showDividerForShoppingListItem to true yields the default card
        // flag and true for the list item.
        boolean defaultShowDividerForHProductCard = flag != null ? flag : new DesignStyleConfiguration().getShowDividerForHProductCard();
        flag = this.showDividerForShoppingListItem;
        boolean defaultShowDividerForShoppingListItem = flag != null ? flag : new DesignStyleConfiguration().getShowDividerForShoppingListItem();
        // Both arguments are booleans, so their order, with the card flag first, is not checked by
        // the compiler.
        return new DesignStyleConfiguration(defaultShowDividerForHProductCard, defaultShowDividerForShoppingListItem);
    }
}
