package app.config;

import org.jetbrains.annotations.NotNull;

public final class PairFlagBuilder {
    private Boolean first;
    private Boolean second;

    public final void setFirst(Boolean first) {
        this.first = first;
    }

    public final void setSecond(Boolean second) {
        this.second = second;
    }

    @NotNull
    public final ShoppingListConfiguration build() {
        // first enables the shopping list and second enables reordering; each null takes the
        // default configuration's flag.
        Boolean first = this.first;
        boolean defaultShoppingListEnabled = first != null ? first : new ShoppingListConfiguration().isShoppingListEnabled();
        first = this.second;
        boolean defaultReorderEnabled = first != null ? first : new ShoppingListConfiguration().isReorderEnabled();
        return new ShoppingListConfiguration(defaultShoppingListEnabled, defaultReorderEnabled);
    }
}
