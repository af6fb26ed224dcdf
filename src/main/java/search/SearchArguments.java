/*
 * Stateless argument object for the search screen, kept as a single instance. The private
 * constructor leaves INSTANCE as the only object created here. equals treats any SearchArguments
 * as equal, and hashCode returns one fixed value, so equal objects always share a hash.
 */
package search;

import app.events.Arguments2;
import org.jetbrains.annotations.NotNull;

public final class SearchArguments implements Arguments2 {
    @NotNull
    public static final SearchArguments INSTANCE = new SearchArguments();

    private SearchArguments() {
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Since there are no fields to compare, passing the type check means equal.
        if (!(other instanceof SearchArguments)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return -231214262;
    }

    @Override
    @NotNull
    public String toString() {
        return "SearchArguments";
    }
}
