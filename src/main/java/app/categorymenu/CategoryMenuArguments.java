/*
 * Carries no data, so one shared instance stands for the category menu screen's arguments.
 */
package app.categorymenu;

import app.events.Arguments2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoryMenuArguments implements Arguments2 {

    @NotNull
    public static final CategoryMenuArguments INSTANCE = new CategoryMenuArguments();

    private CategoryMenuArguments() {
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Any instance of this class counts as equal because there are no fields to compare.
        return (obj instanceof CategoryMenuArguments) && true;
    }

    @Override
    public int hashCode() {
        // A fixed hash keeps hashCode consistent with equals, since every instance is equal.
        return -1423636566;
    }

    @Override
    @NotNull
    public String toString() {
        return "CategoryMenuScreenArguments";
    }
}
