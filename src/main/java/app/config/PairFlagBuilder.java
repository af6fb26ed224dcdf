/*
 * Holds two optional shopping-list switches, and build() returns a ShoppingListConfiguration, each
 * unset switch taking the value that an is-prefixed getter of a default ShoppingListConfiguration
 * reports.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class PairFlagBuilder {
    private Boolean shoppingListEnabled;
    private Boolean reorderEnabled;

    public final void setShoppingListEnabled(Boolean shoppingListEnabled) {
        this.shoppingListEnabled = shoppingListEnabled;
    }

    public final void setReorderEnabled(Boolean reorderEnabled) {
        this.reorderEnabled = reorderEnabled;
    }

    @NotNull
    public final ShoppingListConfiguration build() {
        // Each null takes the default configuration's flag.
        Boolean flag = this.shoppingListEnabled;
        boolean defaultShoppingListEnabled = flag != null ? flag : new ShoppingListConfiguration().isShoppingListEnabled();
        flag = this.reorderEnabled;
        boolean defaultReorderEnabled = flag != null ? flag : new ShoppingListConfiguration().isReorderEnabled();
        // Both arguments are booleans in the order shopping list, then reorder; the compiler would
        // not catch a swap.
        return new ShoppingListConfiguration(defaultShoppingListEnabled, defaultReorderEnabled);
    }
}
